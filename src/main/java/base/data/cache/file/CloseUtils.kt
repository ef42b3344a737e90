/*
 * Closes a stream quietly: null is skipped and an IOException from close is ignored.
 */
package base.data.cache.file

import java.io.Closeable
import java.io.IOException

object CloseUtils {
    @JvmStatic
    fun closeIO(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
