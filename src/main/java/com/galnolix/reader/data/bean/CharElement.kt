package com.galnolix.reader.data.bean

/** 一个字符在页上的位置；startEle 是它在章内的序号 */
class CharElement(val content: Char, val xStart: Int, val yStart: Int, val xEnd: Int, val yEnd: Int, val startEle: Int)
