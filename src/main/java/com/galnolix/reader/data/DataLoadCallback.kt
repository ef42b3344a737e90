/*
 * Receives loaded data as Any, or a notice that none exists.
 */
package com.galnolix.reader.data

interface DataLoadCallback {
    fun onRecordLoaded(data: Any)

    fun onDataNotAvailable()
}
