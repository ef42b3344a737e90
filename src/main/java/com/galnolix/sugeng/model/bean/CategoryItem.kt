/*
 * Immutable value pairing a category's Int id with name and background strings.
 */
package com.galnolix.sugeng.model.bean

data class CategoryItem(
    val background: String,
    val id: Int,
    val name: String
)
