/*
 * Draws a view into a bitmap and writes it as a PNG file in the cache directory, reporting the
 * result through Callback on the calling thread.
 */
package app.reader.core.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.ScrollView
import java.io.File
import java.io.FileOutputStream

/** 把视图（滚动视图取其全部内容）画成 PNG 存到缓存目录，回调文件路径，失败时为 null */
object ImageSaver {
    interface Callback {
        fun onImageSaved(path: String?)
    }

    fun save(view: ViewGroup, name: String, callback: Callback) {
        val content = if (view is ScrollView && view.childCount > 0) view.getChildAt(0) else view
        val path = try {
            // A view that has not been laid out has width or height 0, which makes createBitmap
            // throw, so the catch reports null.
            val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
            content.draw(Canvas(bitmap))
            // An empty name is replaced by the current time in milliseconds, and an existing file
            // with the same name is overwritten.
            val file = File(view.context.cacheDir, name.ifEmpty { System.currentTimeMillis().toString() } + ".png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        } catch (e: Exception) {
            null
        }
        callback.onImageSaved(path)
    }
}
