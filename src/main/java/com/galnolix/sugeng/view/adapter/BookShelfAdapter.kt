package com.galnolix.sugeng.view.adapter

/**
 * 书架列表；书架非空时末尾是一个“添加书籍”项
 */
class BookShelfAdapter {
    object ADD_BOOK {
        /** “添加书籍”项的 bid，不与真实书籍相同 */
        fun generateBid() = "add_book"
    }
}
