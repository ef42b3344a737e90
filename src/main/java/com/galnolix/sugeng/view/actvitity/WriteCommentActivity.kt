/*
 * Lets a logged-in user write a comment or a reply on a book, launched from a fragment, which gets
 * the result back. startForResult checks login and both ids, then starts this screen for a result
 * with no transition animation. onCreate reads the same extras back and finishes at once if either
 * id is empty. The send button cleans the input and hands it to submitComment, which posts it
 * through APIManager; success or an empty 204 reply finishes with RESULT_OK, while tapping the
 * root view or pressing back finishes with RESULT_CANCELED.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.orhanobut.logger.Logger

import com.galnolix.common.swipeback.BGAKeyboardUtil
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.KeyboardHelper
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.app.user.UserManager

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_write_comment.*

import retrofit2.Call

class WriteCommentActivity : BaseActivity() , KeyboardHelper.KeyboardListener{
    /**
     * Extra keys shared by the launcher and onCreate; callers use the getters to read values back
     * from the result intent.
     */
    companion object NAVIGATOR {

        private val KEY_PARENT_ID = "parent_id"

        private val KEY_BID = "bid"

        private val KEY_EXTRA = "extra"

        /**
         * Used only as the request code through getRequestCode, so callers should match 2000 in
         * onActivityResult.
         */
        private val MAX_LENGTH = 2000

        fun getParentIdKey(): String = KEY_PARENT_ID
        fun getBidKey(): String = KEY_BID
        fun getExtraKey(): String = KEY_EXTRA
        fun getRequestCode(): Int = MAX_LENGTH

        /**
         * A logged-out user is sent to login and nothing is launched; extra may be null, and then
         * no prompt line is shown.
         */
        fun startForResult(fragment: Fragment, parentId: String?, bId: String?, extra: String? = null) {
            if (!UserManager.getInstance().isLoggedIn()) {
                Navigator.navigateByLoginState(fragment.context)
                return
            }
            // TextUtils.isEmpty treats null and "" alike, so either missing id logs and returns
            // without starting the screen.
            if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(bId) || fragment.activity == null) {
                Logger.d("参数空了")
                return
            }

            fragment.startActivityForResult(
                    Intent(fragment.activity, WriteCommentActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        putExtra(getParentIdKey(), parentId)
                        putExtra(getBidKey(), bId)
                        putExtra(getExtraKey(), extra)
                    },
                    getRequestCode()
            )
            // Paired with FLAG_ACTIVITY_NO_ANIMATION and the override in onPause, so the screen
            // opens and closes with no transition.
            fragment.activity?.overridePendingTransition(0,0)
        }
    }


    private var parentId: String? = null
    private var bookId: String? = null
    private var replyPrompt: String? = null
    private var keyboardHelper: KeyboardHelper? = null

    /**
     * Shows the blocking progress first; every callback path that closes the screen or reports
     * failure hides it again.
     */
    private fun submitComment(bookId: String, content: String, parentId: String) {
        ProgressHelper.show(true)
        var map = HashMap<String, String>().apply {
            put("content", content)
            put("parent_id", parentId)
        }
        APIManager.get().api.saveComments(bookId, map).enqueue(object : ResponseResultCallback<CommentItem>() {
            override fun onSuccess(call: Call<CommentItem>?, response: CommentItem?) {
                finishWithResult()
            }

            // The response can arrive after the screen is gone, so UI work is skipped once
            // isDestroyed is true.
            override fun onFail(call: Call<CommentItem>?, error: APIError?) {
                super.onFail(call, error)
                if (!isDestroyed) {
                    ProgressHelper.hide()
                    ToastUtils.showShort("评论失败")
                }
            }

            // Shared by onSuccess and onResponse204, so an empty 204 reply counts as a successful
            // post.
            private fun finishWithResult() {
                if (!isDestroyed) {
                    // A parentId of "0" gets the comment message, and any other id gets the reply
                    // message.
                    if (StringUtils.equals("0", parentId))
                        ToastUtils.showShort("评论成功")
                    else
                        ToastUtils.showShort("回复成功")
                    ProgressHelper.hide()
                    // Returns the launch intent unchanged, so the caller gets parent_id, bid and
                    // extra back with RESULT_OK.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }

            override fun onResponse204(call: Call<CommentItem>?) {
                super.onResponse204(call)
                finishWithResult()

            }
        })

    }

    /**
     * Login is checked again because the session may end while the screen is open.
     */
    private fun onSendClick(view: View) {
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils.showShort("请登陆后再回复")
            ActivityUtils.startActivity(this, LoginActivity::class.java, R.anim.left_in, R.anim.right_out)
            return
        }

        val input = custom_edit_text.text
        // Removes every newline and tab anywhere in the text before trimming, e.g. "a\n b\t"
        // becomes "a b".
        val withoutBreaks = input.replace("\n|\t|\n".toRegex(), "")
        val content = withoutBreaks.trim()
        if (!TextUtils.isEmpty(content)) {
            // onCreate finishes when either id is empty, so both are set by the time send can be
            // clicked.
            submitComment(bookId!!, content, parentId!!)
            BGAKeyboardUtil.closeKeyboard(this)
        } else {
            // Input that is blank after cleaning is cleared, so whitespace does not stay in the
            // box.
            custom_edit_text.clearInput()
            ToastUtils.showShort("请输入点啥呗")
        }

    }

    private fun onCloseClick(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }


    /**
     * Both KeyboardListener callbacks are empty; registering keeps the helper attached without
     * reacting to size changes.
     */
    override fun onKeyboardChanged(height: Int) {

    }

    override fun onKeyboardHidden() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the soft keyboard open on entry and resizes the layout above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setContentView(R.layout.activity_write_comment)
        parentId = intent.getStringExtra(KEY_PARENT_ID)
        bookId = intent.getStringExtra(KEY_BID)
        replyPrompt = intent.getStringExtra(KEY_EXTRA)
        // Finishes before the keyboard listener and click handlers are set up, so onDestroy's
        // null-safe call skips removal in that case.
        if (TextUtils.isEmpty(parentId)
                || TextUtils.isEmpty(bookId)) {
            Logger.d("parent id is null")
            finish()
            return
        }
        keyboardHelper = KeyboardHelper(findViewById(android.R.id.content))
        keyboardHelper?.addKeyboardListener(this)
        custom_edit_text.getRealEdittext()?.requestFocus()
        if (!TextUtils.isEmpty(replyPrompt)) {
            tv_reply_prompt.visibility = View.VISIBLE
            tv_reply_prompt.text = replyPrompt
        }
        btn_send.setOnClickListener(this::onSendClick)
        // Tapping the root view acts as cancel, the same as onCloseClick.
        root.setOnClickListener(this::onCloseClick)
    }


    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper?.removeKeyboardListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Suppresses the exit transition to match the animation-free launch.
        overridePendingTransition(0, 0)
    }

}
