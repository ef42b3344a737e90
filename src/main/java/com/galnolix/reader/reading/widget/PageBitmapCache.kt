/*
 * Holds two screen-sized RGB_565 bitmaps, the current page and the next, shared through a single
 * process-wide instance. The getters recreate a bitmap that was dropped or recycled. swapBuffers
 * exchanges the two slots, and copyToNext duplicates the current page into the next slot.
 */
package com.galnolix.reader.reading.widget

import android.graphics.Bitmap

class PageBitmapCache(private val width: Int, private val height: Int) {
    private var buffers = arrayOfNulls<Bitmap>(2)

    init {
        buffers[0] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        buffers[1] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    }

    val pageBitmap: Bitmap
        get() {
            if (buffers[0] == null) {
                buffers[0] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            }

            if (buffers[0]!!.isRecycled) {
                buffers[0] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            }

            return buffers[0]!!
        }

    val nextBitmap: Bitmap
        get() {
            if (buffers[1] == null) {
                buffers[1] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            }

            if (buffers[1]!!.isRecycled) {
                buffers[1] = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            }

            return buffers[1]!!
        }

    fun recycle() {
        // Only the references are dropped; the getters allocate fresh bitmaps on the next access.
        buffers[0] = null
        buffers[1] = null
    }

    fun swapBuffers() {
        val tmp = buffers[0]
        buffers[0] = buffers[1]
        buffers[1] = tmp
    }

    /**
     * 复制内容
     */
    fun copyToNext() {
        // The copy is mutable so it can be drawn into; when the current slot is null, the next
        // slot is cleared too.
        buffers[1] = if (buffers[0] == null) null else buffers[0]!!.copy(Bitmap.Config.RGB_565, true)
    }

    companion object {

        private var current: PageBitmapCache? = null

        @JvmStatic
        fun getInstance(width: Int, height: Int): PageBitmapCache {
            // After the first call, width and height are ignored until clearInstance.
            if (current == null) {
                current = PageBitmapCache(width, height)
            }
            return current!!
        }

        fun clearInstance() {
            if (current != null) {
                // current is dropped, so the next getInstance allocates at the size it is given.
                current!!.recycle()
                current = null
            }
        }
    }

}
