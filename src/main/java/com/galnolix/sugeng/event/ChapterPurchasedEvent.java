/*
 * Event posted with the purchased chapter; the final field fixes it at construction.
 */
package com.galnolix.sugeng.event;

import com.galnolix.sugeng.model.bean.BookChapter;

/** 章节购买成功，data 带 cid 和下载地址 */
public class ChapterPurchasedEvent {
    public final BookChapter data;

    public ChapterPurchasedEvent(BookChapter data) {
        this.data = data;
    }
}
