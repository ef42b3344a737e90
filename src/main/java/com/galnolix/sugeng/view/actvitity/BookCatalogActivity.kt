/*
 * Hosts BookCatalogFragment, handing it the launch intent's extras as arguments. setupToolbar
 * reads the BookInfo from those extras, shows its title and keeps it in bookInfo, which the
 * purchase handler later needs to open the reader. useEventBus returning true turns on the base
 * class's EventBus handling, through which ChapterPurchasedEvent arrives.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.orhanobut.logger.Logger

import com.galnolix.common.ActivityStackManager
import com.galnolix.common.util.FragmentUtils
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.event.ChapterPurchasedEvent
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.BookCatalogFragment

import org.greenrobot.eventbus.Subscribe

class BookCatalogActivity : BaseActivity() {

    private var bookInfo: BookInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentUtils.replaceFragment(supportFragmentManager, BaseFragment.newInstance(BookCatalogFragment::class.java, intent.extras), android.R.id.content, false)
    }

    override fun useEventBus() = true

    @Subscribe
    fun handlePurchaseSucess(event: ChapterPurchasedEvent) {
        Logger.i("wtf", "rececvice purchase success on catalog activity")
        try {
            // If no ReadActivity is on the activity stack and the event carries chapter data, a
            // reader is opened at that chapter; otherwise this screen just closes.
            if (ActivityStackManager.getInstance().findActivity(ReadActivity::class.java) == null && event.data != null) {
                // bookInfo is only filled when the extra had a non-empty title, so it can be null
                // here.
                ReadActivity.startAtChapter(this, bookInfo, event.data.cid, event.data.url)
            } else {
                finish()
            }
        } catch (e: Exception) {
        }
    }

    override fun setupToolbar() {
        // The builder is used only to reach titleView; the dialog itself is not kept.
        val dialog = MessageDialog.Builder(this).build()
        val bookInfo = intent?.extras?.getParcelable<BookInfo>(bookInfoKey)
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.title)) {
            this.bookInfo = bookInfo
            dialog?.titleView?.let { it.text = bookInfo.title }
        }
    }

    companion object {
        val bookInfoKey = "book_info"
        val lastUpdateKey = "last_update"
        val showLockKey = "show_lock"

        /**
         * Returns without doing anything when the book or context is null; the lastUpdate extra is
         * left out entirely when null or empty.
         */
        fun start(context: Context?, bookInfo: BookInfo?, lastUpdate: String?, showLock: Boolean) {
            if(bookInfo == null || context == null) return
            val tarIntent = Intent(context, BookCatalogActivity::class.java)
            tarIntent.putExtra(bookInfoKey, bookInfo)
            tarIntent.putExtra(showLockKey, showLock)
            if (!TextUtils.isEmpty(lastUpdate)) {
                tarIntent.putExtra(lastUpdateKey, lastUpdate)
            }
            context.startActivity(tarIntent)
        }
    }


}
