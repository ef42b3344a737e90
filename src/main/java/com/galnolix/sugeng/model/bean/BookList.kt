/*
 * A titled list of books; title and data may both be null.
 */
package com.galnolix.sugeng.model.bean

class BookList(val title: String?, val data: List<BookInfo>?)
