/*
 * Mutable page record that PageView.showPage passes to the drawing delegate; its start and end
 * fields bound the page's paragraphs and chapter characters.
 */
package com.galnolix.reader.data.bean

/** 一页：章内页序、行、段落与字符范围 */
class PageData {
    enum class PageType { TEXT, FULL_AD }

    @JvmField var bookIndex = 0
    @JvmField var title: String? = null
    @JvmField var lineInfos: List<LineInfo> = emptyList()
    @JvmField var titleLines = 0
    @JvmField var startParaghId = 0
    @JvmField var endParaghId = 0
    @JvmField var startElement = 0
    @JvmField var endElement = 0
    @JvmField var pageType = PageType.TEXT
}
