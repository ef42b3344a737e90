/*
 * A single shared instance that writes bookshelf rows, stamping each book with a uid so every user
 * keeps separate rows.
 */
package com.galnolix.sugeng.model.data

import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.bean.BookInfo
import com.google.gson.Gson

/**
 * 书架：每个用户一份书籍记录
 */
class BookShelfDataRepo private constructor() {

    /** 把书存到 uid 的书架上，最新章节存为 JSON 供书架显示 */
    fun saveBookShelfRecord(book: BookInfo?, uid: String) {
        // A null book is ignored without error.
        if (book == null) return
        book.uid = uid
        if (book.latestChapter != null) {
            // Without a latest chapter, lastChapterJson keeps whatever value it already had.
            book.lastChapterJson = Gson().toJson(book.latestChapter)
        }
        book.save()
    }

    /** 当前用户书架上这本书的记录随阅读更新（如 lastRead） */
    fun setBookIsReadUpdate(book: BookInfo) {
        // Takes the current user's uid, so update targets the row keyed by this bid and that uid.
        book.uid = UserManager.getInstance().uid.toString()
        book.update()
    }

    companion object {
        private val INSTANCE = BookShelfDataRepo()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
