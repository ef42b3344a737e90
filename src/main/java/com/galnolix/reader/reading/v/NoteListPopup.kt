/*
 * Shows the user's notes in a fixed-size, non-focusable popup list at a given window position and
 * lets each note be deleted through the API. A row's delete button goes through NoteAdapter's
 * listener. An empty noteId only shows a toast; otherwise a progress indicator appears and
 * deleteNote is enqueued with DeleteNoteCallback. When the server answers 204, the callback hides
 * the progress and, if the popup is still showing, posts a bus event and closes it. Rows are not
 * removed from the adapter here.
 */
package com.galnolix.reader.reading.v

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.reader.data.bean.UserNote
import com.galnolix.reader.reading.NoteAdapter
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 显示已有笔记的列表弹窗
 */
class NoteListPopup(private val context: Context,
                    listData: List<UserNote>,
                    editable: Boolean)
    : PopupWindow() {

    init {
        val mRootView = LayoutInflater.from(context)
                .inflate(R.layout.popup_note_list, null, false)
        contentView = mRootView

        width = ConvertUtils.dp2px(312f)
        height = ConvertUtils.dp2px(200f)

        isOutsideTouchable = true
        isFocusable = false

        val rvNoteList = mRootView.findViewById<RecyclerView>(R.id.rv_note_list)
        val adapter = NoteAdapter()
        rvNoteList.adapter = adapter
        rvNoteList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // 列表分割线
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        // Divider lines are inset 38dp on the left and 0 on the right, and are drawn 1dp thick in
        // colorLine.
        dividerBuilder.margin(ConvertUtils.dp2px(38f), 0)
        dividerBuilder.size(ConvertUtils.dp2px(1f))
        dividerBuilder.colorResId(R.color.colorLine)
        rvNoteList.addItemDecoration(dividerBuilder.build())

        adapter.setNewData(listData)

        adapter.listener = object : NoteAdapter.NoteActionListener {
            override fun onItemClick(position: Int, note: UserNote) {
                if (TextUtils.isEmpty(note.noteId)) {
                    ToastUtils.showShort("note id 是空")
                } else {
                    ProgressHelper.show()

                    APIManager.get().api.deleteNote(note.noteId)
                            .enqueue(DeleteNoteCallback(this@NoteListPopup))
                }
            }
        }

        val vCorner = mRootView.findViewById<View>(R.id.corner)
        val vMask = mRootView.findViewById<View>(R.id.mask)
        if (editable) {
            vMask.visibility = View.VISIBLE
            vCorner.visibility = View.GONE
        } else {
            vMask.visibility = View.GONE
            vCorner.visibility = View.VISIBLE
        }

        // A tap on the root layout that no child consumes closes the popup.
        contentView.setOnClickListener { dismiss() }
    }

    private fun postRefreshEvent() {
        // The event is posted through the app-wide EventDispatcher with only code 13 set, so any
        // subscriber matching that code reacts.
        val event = BusEvent<Any>()
        event.code = 13

        EventDispatcher.getInstance().post(event)
    }

    companion object {

        fun show(parent: View, x: Int, y: Int,
                 listData: List<UserNote>,
                 editable: Boolean): NoteListPopup {
            val context = parent.context
            val popup = NoteListPopup(context, listData, editable)
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y)

            return popup
        }
    }

    /**
     * The nested class holds the popup explicitly, which keeps the popup referenced until the
     * delete request finishes.
     */
    private class DeleteNoteCallback(private val popup: NoteListPopup) : ResponseResultCallback<ResponseBody>() {

        override fun onResponse204(call: Call<ResponseBody>) {
            super.onResponse204(call)

            ProgressHelper.hide()

            // A reply that arrives after the popup was closed only hides the progress and posts
            // nothing.
            if (popup.isShowing) {
                popup.postRefreshEvent()
                popup.dismiss()
            }
        }

        override fun onFail(call: Call<ResponseBody>, error: APIError) {
            super.onFail(call, error)

            // In this override a failure only hides the progress; the popup stays open and the
            // note stays listed.
            ProgressHelper.hide()
        }

        override fun onSuccess(call: Call<ResponseBody>, body: ResponseBody) {

        }
    }
}
