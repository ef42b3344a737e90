/*
 * One laid-out text line with its chapter range; drawing later fills in its glyph positions and
 * bounds.
 */
package com.galnolix.reader.data.bean

import android.graphics.Rect

/** 一行文字；endIndex 含在内，areaRect 与 content 在绘制时填写 */
class LineInfo(val lineStr: String, val paragphId: Int, val startIndex: Int, val endIndex: Int) {
    /**
     * First non-blank index, or the length if the line is all blank: "  ab" gives 2, "   " gives
     * 3.
     */
    val whiteSpaceOffset = lineStr.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) lineStr.length else it }
    val areaRect = Rect()
    val content = mutableListOf<CharElement>()

    companion object {
        @JvmStatic
        fun create(line: LineInfo) = LineInfo(line.lineStr, line.paragphId, line.startIndex, line.endIndex)
            .also { it.areaRect.set(line.areaRect) }
    }
}
