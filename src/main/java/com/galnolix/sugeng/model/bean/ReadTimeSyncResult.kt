/*
 * Three Int counts (today, total, unbrokenDay); data-class equality compares all three.
 */
package com.galnolix.sugeng.model.bean

data class ReadTimeSyncResult(
    val today: Int,
    val total: Int,
    val unbrokenDay: Int
)
