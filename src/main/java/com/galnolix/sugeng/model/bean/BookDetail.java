/*
 * Book page data: the book, first chapter cid, latest-chapter tip, comments plus their total
 * count, recommended books, and formatted price and reader counts.
 */
package com.galnolix.sugeng.model.bean;

import java.util.List;

public class BookDetail {
    public BookInfo book;
    public String firstChapterCid;
    public String latestChapterTip;
    public List<CommentItem> comments;
    public int commentsTotal;
    public List<BookInfo> recommends;
    public String copyright_statement;
    public String priceFormated;
    public String readUvFormated;
}
