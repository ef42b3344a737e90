package com.galnolix.reader.data.bean

/** 翻页动画；SIMULATION 按 COVER 绘制，SCROLL 按 SLIDE 绘制 */
enum class PageAnimMode { COVER, SLIDE, SIMULATION, SCROLL, NONE }
