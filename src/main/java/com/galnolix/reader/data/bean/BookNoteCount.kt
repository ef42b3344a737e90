package com.galnolix.reader.data.bean

/** 某段的想法数；paraghIndex 与分页的段号一致（标题为 0）。 */
class BookNoteCount(val paraghIndex: Int, val noteCount: Int)
