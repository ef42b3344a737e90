/*
 * Reads a whole asset file into memory; if opening or reading throws an IOException, it logs the
 * error and returns null.
 */
package com.galnolix.sugeng.config

import android.content.Context
import android.util.Log
import java.io.IOException
import java.io.InputStream

object AssetLoader {
    fun readAsset(context: Context, name: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(name)
            return inputStream.readBytes()
        } catch (e: IOException) {
            Log.d("asset", "failed $e")
        } finally {
            // This runs on both the success path and the failure path, and the null check covers a
            // failure inside open().
            inputStream?.close()
        }
        return null
    }
}
