/*
 * Shows the message center: onCreate places the message list fragment in the window's content
 * view, and the overridden toolbar setup builds a message dialog with a title in place of a
 * toolbar.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.MessageCenterFragment

class MessageCenterActivity : BaseActivity() {
  
    override fun setupToolbar() {
        val builder = MessageDialog.Builder(this@MessageCenterActivity)
        builder.setTitle("消息")
        builder.build()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // replaceFragment is given false as its last argument.
        FragmentUtils.replaceFragment(supportFragmentManager,
            BaseFragment.newInstance(MessageCenterFragment::class.java, null),android.R.id.content,false)
    }
  
}
