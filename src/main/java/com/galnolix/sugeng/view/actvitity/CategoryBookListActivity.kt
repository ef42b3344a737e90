/*
 * Opens a book list for one category name. start passes the name as an extra, and onCreate shows
 * it as the title and places a CategoryBookListFragmentV2 built from the same name into the
 * container.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.fragment.CategoryBookListFragmentV2

class CategoryBookListActivity : BaseActivity() {

    private var titleView: TextView? = null

    override fun setupToolbar() {
        // titleView stays null until this runs; if it is still null, onCreate's safe call skips
        // setting the title.
        titleView = MessageDialog.Builder(this).build().titleView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_two_fragment)
        val name = intent.getStringExtra(EXTRA_NAME)
        titleView?.setText(name)
        FragmentUtils.replaceFragment(supportFragmentManager,
                CategoryBookListFragmentV2.newInstance(name),
                android.support.design.R.id.container,
                false)
    }

    companion object {

        private const val EXTRA_NAME = "name"

        /**
         * Exposes the private key so other code can read the extra under the same name.
         */
        val extraName: String
            get() = EXTRA_NAME

        /**
         * A null activity starts nothing.
         */
        fun start(activity: Activity?, name: String) {
            activity?.let {
                val intent = Intent(it, CategoryBookListActivity::class.java)
                intent.putExtra(extraName, name)
                it.startActivity(intent)
            }
        }
    }
}
