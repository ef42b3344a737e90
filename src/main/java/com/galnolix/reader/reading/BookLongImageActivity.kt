/*
 * Lays out an excerpt of book text with a signature line and captures the scroll view as one long
 * image for sharing. onCreate fills the two text views from the extras written by start and wires
 * all four share buttons to onClick. A tap shows a progress indicator and, after layout, schedules
 * the capture through the handler. ImageSaver then reports the saved path to ImageGenCallback,
 * which stores it in imagePath.
 */
package com.galnolix.reader.reading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.reader.core.util.ImageSaver
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.view.base.BaseActivity

class BookLongImageActivity : BaseActivity(), View.OnClickListener {
    var scrollView: ViewGroup? = null
    var imagePath: String? = ""

    override fun onClick(view: View?) {
        // imagePath starts as an empty string, so the first tap proceeds. After a successful
        // capture it holds a path, so later taps do nothing.
        if (TextUtils.isEmpty(imagePath)) {
            ProgressHelper.show()
            findViewById<LinearLayout>(R.id.share_content_root).post { scheduleCapture() }
        }
    }

    private val captureRunnable = Runnable {
        if (scrollView != null) {
            ImageSaver.save(scrollView!!, "", ImageGenCallback(this@BookLongImageActivity))
        }
    }

    private fun scheduleCapture() {
        // Each tap first removes any pending capture. Rapid taps before imagePath is set therefore
        // produce a single capture, 150 ms after the last tap.
        handler.removeCallbacks(captureRunnable)
        handler.postDelayed(captureRunnable, 150)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_long_image)
        findViewById<TextView>(R.id.tv_share_text).text = intent.getStringExtra("text")
        findViewById<TextView>(R.id.tv_share_info).text = intent.getStringExtra("share")
        scrollView = findViewById<ScrollView>(R.id.scroll_view)
        findViewById<ImageView>(R.id.btn_share_qq).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_share_qzone).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_share_wechat).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_share_moment).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            finish()
        }
    }

    companion object {
        /** 摘录的文字和落款（谁摘录于哪天） */
        @JvmStatic
        fun start(context: Context, text: String, share: String) {
            context.startActivity(Intent(context, BookLongImageActivity::class.java).putExtra("text", text).putExtra("share", share))
        }
    }
}
