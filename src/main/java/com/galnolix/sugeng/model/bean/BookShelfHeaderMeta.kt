/*
 * Immutable bookshelf-header values; as a data class it gets value equality and copy.
 */
package com.galnolix.sugeng.model.bean

data class BookShelfHeaderMeta(
    val isSigned: Boolean,
    val background: String,
    val link: String,
    val readTime: Int,
    val signDays: Int,
    val isGuest: Boolean
)
