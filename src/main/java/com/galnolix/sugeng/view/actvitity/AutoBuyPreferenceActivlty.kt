/*
 * Screen for the auto-buy preference list: the toolbar gets a fixed title and the whole content
 * area holds one AutoBuyPrefListFragment.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle

import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.AutoBuyPrefListFragment

class AutoBuyPreferenceActivlty : BaseActivity() {

    override fun setupToolbar() {
        // build() puts the title on the ActionBar; the returned dialog is not kept.
        val builder = MessageDialog.Builder(this)
        builder.setTitle("自动购买")
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is created with no arguments and replaces whatever is in
        // android.R.id.content; !! makes a null from newInstance throw here.
        FragmentUtils.replaceFragment(supportFragmentManager, BaseFragment.newInstance(AutoBuyPrefListFragment::class.java, null)!!, android.R.id.content, false)
    }
}
