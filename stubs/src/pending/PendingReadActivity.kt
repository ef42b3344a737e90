// Smallest declaration of issue 9's ReadActivity (its source is still out of the build): delete when issue 9 merges.
package com.galnolix.reader.reading

import android.content.Context
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.base.BaseActivity

class ReadActivity : BaseActivity() {
    companion object {
        fun start2(context: Context?, bookInfo: BookInfo?) {}

        fun startAtChapter(context: Context?, bookInfo: BookInfo?, chapterId: String, downloadUrl: String? = "") {}
    }
}
