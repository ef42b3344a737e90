/*
 * Fixed set of reading themes. The private constructor means only the six companion instances
 * exist, so themes can be compared by identity and looked up by name. Bitmap themes also carry an
 * assets path for their background image.
 */
package com.galnolix.reader.data.bean

import android.graphics.Color

/** 阅读背景；每种主题只有一个实例，bitmapSrc 为 assets 中的背景图 */
class ReadTheme private constructor(val name: String, val bgColor: Int, val fontColor: Int, val bitmapSrc: String? = null) {
    /**
     * Every theme shares one accent colour, and underlines reuse it.
     */
    val starFilterColor = Color.parseColor("#3CB8A7")
    val underlineColor = starFilterColor

    fun isBitmapBgTheme() = bitmapSrc != null

    companion object {
        private val GREEN = ReadTheme("GREEN", Color.parseColor("#CCE8CF"), Color.parseColor("#263036"))
        private val YELLOW = ReadTheme("YELLOW", Color.parseColor("#F5E9C9"), Color.parseColor("#3D3426"), "theme/yellow.png")
        private val BROWN = ReadTheme("BROWN", Color.parseColor("#CEC29C"), Color.parseColor("#3B2E1E"), "theme/brown.png")
        private val GRAY = ReadTheme("GRAY", Color.parseColor("#E2E2E2"), Color.parseColor("#262626"))
        private val BLUE = ReadTheme("BLUE", Color.parseColor("#D6E4EE"), Color.parseColor("#1F2D3A"), "theme/blue.png")
        private val NIGHT = ReadTheme("NIGHT", Color.parseColor("#0B0C0D"), Color.parseColor("#5C5F62"))

        @JvmStatic fun THEME_GREEN() = GREEN
        @JvmStatic fun THEME_YELLOW() = YELLOW
        @JvmStatic fun THEME_BROWN() = BROWN
        @JvmStatic fun THEME_GRAY() = GRAY
        @JvmStatic fun THEME_BLUE() = BLUE
        @JvmStatic fun THEME_NIGHT() = NIGHT

        /**
         * Searches only GREEN, YELLOW, BROWN, GRAY and BLUE; NIGHT, an unknown name or null all
         * give null.
         */
        @JvmStatic fun byName(name: String?) = listOf(GREEN, YELLOW, BROWN, GRAY, BLUE).firstOrNull { it.name == name }
    }
}
