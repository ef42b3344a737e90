/*
 * Forwards every ReadingRecordSource call to the source passed in, using Kotlin delegation.
 */
package com.galnolix.reader.data

import com.galnolix.reader.data.local.LocalReadingRecordSource

/**
 * 阅读进度仓库，读写本地数据库
 */
class ReadingRecordRepo(localSource: ReadingRecordSource) : ReadingRecordSource by localSource {

    companion object {
        private var INSTANCE: ReadingRecordRepo? = null

        @JvmStatic
        fun getInstance(): ReadingRecordRepo {
            // Built on the first call around LocalReadingRecordSource's instance and reused
            // afterwards.
            return INSTANCE ?: ReadingRecordRepo(LocalReadingRecordSource.getInstance()).also { INSTANCE = it }
        }
    }
}
