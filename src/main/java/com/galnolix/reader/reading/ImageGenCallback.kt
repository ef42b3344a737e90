/*
 * Receives ImageSaver's result for BookLongImageActivity. It records the path and hides the
 * progress indicator. On a null or empty path it shows a short toast and closes the activity.
 */
package com.galnolix.reader.reading

import android.text.TextUtils
import android.util.Log
import app.reader.core.util.ImageSaver
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.config.ProgressHelper

internal class ImageGenCallback(private val activity: BookLongImageActivity) : ImageSaver.Callback {
    override fun onImageSaved(path: String?) {
        activity.imagePath = path
        ProgressHelper.hide()
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort("生成失败")
            activity.finish()
        }else{
            Log.d("wtf","gen path $path")
        }
    }
}
