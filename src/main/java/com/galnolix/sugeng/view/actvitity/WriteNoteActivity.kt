/*
 * Lets a logged-in user write a note on a selected passage of a book chapter, started as a plain
 * activity with no result. startActivity checks login and that book id, chapter id and passage
 * text are present, then passes them with three position integers as extras and fades in. onCreate
 * reads the extras back and shows the passage above the input. The send button cleans the input
 * and calls publishNote, which sends all seven values as string form fields. A reply with a body
 * posts two bus events through EventDispatcher and closes the screen; a failure shows a message
 * and keeps the screen open.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View

import com.orhanobut.logger.Logger

import com.galnolix.common.swipeback.BGAKeyboardUtil
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookNote
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.app.user.UserManager

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_write_note.*

import retrofit2.Call

class WriteNoteActivity : BaseActivity() {

    /**
     * Extra keys shared by startActivity and onCreate; the getters expose them to other classes.
     */
    companion object {

        private val KEY_BID = "bid"

        private val KEY_CHAPTER_ID = "CHAPTER_ID"

        private val KEY_PHASE_INDEX = "PHASE_INDEX"

        private val KEY_START_ELEMENT = "START_ELEMENT"

        private val KEY_END_ELEMENT = "END_ELEMENT"

        private val KEY_TEXT = "TEXT"

        fun getChapterIdKey(): String = KEY_CHAPTER_ID
        fun getPhaseIndexKey(): String = KEY_PHASE_INDEX
        fun getBidKey(): String = KEY_BID
        fun getStartElementKey(): String = KEY_START_ELEMENT
        fun getEndElementKey(): String = KEY_END_ELEMENT
        fun getTextKey(): String= KEY_TEXT

        /**
         * phaseIndex, startElement and endElement may be null here; onCreate reads any missing one
         * as 0.
         */
        fun startActivity(activity: FragmentActivity, bookId: String?, chapterId: String?, text: String?,
                          phaseIndex:Int?,startElement:Int?,endElement:Int?) {
            if (!UserManager.getInstance().isLoggedIn()) {
                Navigator.navigateByLoginState(activity)
                return
            }
            // Only the three strings are checked; the integer positions are not.
            if (TextUtils.isEmpty(chapterId)
                    || TextUtils.isEmpty(bookId)
                    || TextUtils.isEmpty(text) ) {
                Logger.d("参数空了")
                return
            }
            activity.startActivity(
                    Intent(activity, WriteNoteActivity::class.java).apply {
                        putExtra(getBidKey(), bookId)
                        putExtra(getChapterIdKey(), chapterId)
                        putExtra(getPhaseIndexKey(),phaseIndex)
                        putExtra(getStartElementKey(),startElement)
                        putExtra(getEndElementKey(),endElement)
                        putExtra(getTextKey(),text)
                    }
            )
            // Fade in on open; onPause applies the same pair when leaving.
            activity.overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out)

        }
    }


    private var chapterId: String? = null
    private var bookId: String? = null
    private var text: String? = null
    /**
     * Stored as nullable but always assigned in onCreate, where a missing extra gives 0, so the !!
     * in onSendClick never meets null.
     */
    private var phaseIndex: Int? = null
    private var startElement: Int? = null
    private var endElement: Int? = null


    /**
     * Posts event code 13 carrying the chapter id, the only value this screen sends for that code.
     */
    private fun postChapterEvent() {
        val busEvent = BusEvent<String>().apply {
            code = 13
            data = chapterId
        }
        EventDispatcher.getInstance().post(busEvent)
    }

    /**
     * Posts event code 14 carrying an integer; finishPublish passes the reward from the server
     * reply.
     */
    private fun postPhaseEvent(index: Int) {
        val busEvent = BusEvent<Int>().apply {
            code = 14
            data = index
        }
        EventDispatcher.getInstance().post(busEvent)
    }

    private fun onSendClick(view: View) {
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils.showShort("请登陆后再发表想法")
            ActivityUtils.startActivity(this, LoginActivity::class.java,R.anim.left_in, R.anim.right_out)
            return
        }

        // Same cleaning as comments: newlines and tabs are removed anywhere and the ends trimmed,
        // so "x\ty \n" becomes "xy".
        val input = custom_edit_text.text
        val withoutBreaks = input.replace("\n|\t|\n".toRegex(), "")
        val note = withoutBreaks.trim()
        if (!TextUtils.isEmpty(note)) {
            // The strings are non-empty or onCreate would have finished, and the integers default
            // to 0.
            publishNote(bookId!!, chapterId!!, note, text!!, phaseIndex!!, startElement!!, endElement!!)
            BGAKeyboardUtil.closeKeyboard(this)
        } else {
            // Input that is blank after cleaning is cleared and a prompt is shown instead of
            // sending.
            custom_edit_text.clearInput()
            ToastUtils.showShort("请输入点啥呗")
        }

    }

    private fun onCloseClick(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Every value goes as a string field, e.g. phaseIndex 3 becomes "3" under key phaseIndex.
     */
    private fun publishNote(bookId: String, chapterId: String, note: String, text: String,
                             phaseIndex: Int, startElement: Int, endElement: Int) {
        ProgressHelper.show(true)
        var map = HashMap<String, String>().apply {
            put("bid", bookId)
            put("cid", chapterId)
            put("note", note)
            put("text", text)
            put("phaseIndex", phaseIndex.toString())
            put("startElement", startElement.toString())
            put("endElement", endElement.toString())

        }
        APIManager.get().api.publishNote(map).enqueue(object : ResponseResultCallback<BookNote>() {
            override fun onSuccess(call: Call<BookNote>?, response: BookNote?) {
                // Only a non-null body leads to finishPublish; with a null body this callback does
                // nothing further.
                response?.let {
                    finishPublish(it.reward)
                }
            }

            override fun onFail(call: Call<BookNote>?, error: APIError?) {
                super.onFail(call, error)
                // Guards UI calls for replies that arrive after the activity is destroyed.
                if (!isDestroyed) {
                    ProgressHelper.hide()
                    ToastUtils.showShort("想法发布失败")
                }
            }

            // Hides the progress, then posts the phase event before the chapter event and closes;
            // nothing is passed back to the caller.
            private fun finishPublish(reward: Int) {
                if (!isDestroyed) {
                    ToastUtils.showShort("想法发布成功")
                    ProgressHelper.hide()
                    postPhaseEvent(reward)
                    postChapterEvent()
                    finish()
                }

            }

            override fun onResponse204(call: Call<BookNote>?) {
                super.onResponse204(call)

            }
        })

    }


    /**
     * Back closes the screen with RESULT_CANCELED, the same as tapping the root view.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_note)
        chapterId = intent.getStringExtra(KEY_CHAPTER_ID)
        bookId = intent.getStringExtra(KEY_BID)
        text = intent.getStringExtra(KEY_TEXT)
        // getIntExtra returns 0 when the key is absent, so each position is never null after this.
        phaseIndex = intent.getIntExtra(KEY_PHASE_INDEX, 0)
        startElement = intent.getIntExtra(KEY_START_ELEMENT,0)
        endElement = intent.getIntExtra(KEY_END_ELEMENT,0)

        // Missing strings close the screen before any view is wired, matching the checks in
        // startActivity.
        if (TextUtils.isEmpty(chapterId)
                || TextUtils.isEmpty(bookId)
                || TextUtils.isEmpty(text) ) {
            Logger.d("cid id is null")
            finish()
            return
        }
        custom_edit_text.getRealEdittext()?.requestFocus()
        // The passage text is shown above the input so the user can see what the note refers to.
        if (!TextUtils.isEmpty(text)) {
            tv_reply_prompt.visibility = View.VISIBLE
            tv_reply_prompt.text = text
        }
        btn_send.setOnClickListener(this::onSendClick)
        // Tapping the root view cancels through onCloseClick.
        root.setOnClickListener(this::onCloseClick)
    }

    override fun onPause() {
        super.onPause()
        // Plays the fade pair when the screen is paused or closed, matching the launch transition.
        overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out)
    }

}
