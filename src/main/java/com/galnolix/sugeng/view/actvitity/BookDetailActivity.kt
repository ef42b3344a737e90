/*
 * Opens a book's detail page by passing one string extra, under BookDetailFragment's extra key, to
 * a BookDetailFragment that fills the content area.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.orhanobut.logger.Logger

import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.fragment.BookDetailFragment

class BookDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.getStringExtra(BookDetailFragment.getExtraKey())
        val fragment = BookDetailFragment.newInstance(data)
        // When newInstance returns null for the given string, the screen logs and closes instead
        // of staying open with nothing in it.
        if (fragment != null) {
            FragmentUtils.replaceFragment(supportFragmentManager, fragment, android.R.id.content, false)
        } else {
            Logger.d("fragment is null")
            finish()
        }

    }

    companion object {
        fun start(context: Context?, data: String?) {
            // A null context or a null or empty data string launches nothing.
            context?.let { c ->
                if (!TextUtils.isEmpty(data)) {
                    Navigator.startActivityWithExtra(c, BookDetailActivity::class.java, BookDetailFragment.getExtraKey(), data)
                }
            }
        }
    }

}
