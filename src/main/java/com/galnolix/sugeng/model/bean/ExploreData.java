/*
 * Wraps one BookInfo for a card; book has only a getter.
 */
package com.galnolix.sugeng.model.bean;

/** 发现页的一张卡片 */
public class ExploreData {
    private BookInfo book;

    public BookInfo getBook() {
        return book;
    }
}
