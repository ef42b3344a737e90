/*
 * Shows the details of one comment. LAUNCHER.start bundles the book id, parent comment id and user
 * name, and onCreate passes that bundle unchanged as the arguments of a CommentInfoFragment.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.CommentInfoFragment

class CommentInfoActivity : BaseActivity() {
    override fun setupToolbar() {
        val args = this.intent?.extras

        val userName = args!!.get("USER_NAME") as? String

        val builder = MessageDialog.Builder(this)
        builder.setTitle("评论详情")
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No layout is set; the fragment goes straight into android.R.id.content.
        FragmentUtils.replaceFragment(supportFragmentManager,
                BaseFragment.newInstance(CommentInfoFragment::class.java, this.intent.extras),
                android.R.id.content,
                false)
    }


    companion object LAUNCHER {

        /**
         * A null context, or an empty user name, book id or parent id, makes this return without
         * starting anything.
         */
        fun start(context: Context?, userName: String?, bookId: String?, parentId: String?) {
            if (context == null) {
                return
            }

            if (TextUtils.isEmpty(userName)) {
                return
            }

            if (TextUtils.isEmpty(bookId)) {
                return
            }

            if (TextUtils.isEmpty(parentId)) {
                return
            }

            // setupToolbar reads "USER_NAME" from these extras, and the same bundle becomes the
            // fragment's arguments.
            val bundle = Bundle()
            bundle.putString("book_id", bookId)
            bundle.putString("PARENT_ID", parentId)
            bundle.putString("USER_NAME", userName)

            Navigator.startActivityWithExtras(context,
                    CommentInfoActivity::class.java,
                    bundle
            )
        }
    }
}
