/*
 * Shows a centered message naming the finished book and its status. The book arrives as a
 * Parcelable extra, and start() puts it there.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.widget.TextView
import com.galnolix.sugeng.model.bean.BookInfo

/** 读到最后一章之后的页面 */
class ReadLastUiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val book = intent.getParcelableExtra<BookInfo>("book_info")
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            // A null bookStatusStr leaves the second line empty.
            text = "《${book?.title}》已读完\n${book?.bookStatusStr ?: ""}"
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, book: BookInfo) {
            // NEW_TASK lets a context that is not an activity, such as the application, start this
            // screen.
            context.startActivity(Intent(context, ReadLastUiActivity::class.java).putExtra("book_info", book)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
