/*
 * Shows every note attached to one paragraph as a plain single-line list. The view is a
 * RecyclerView built in code. Once the view exists, the fragment requests the notes with BOOK_ID,
 * CHAPTER_ID and PHASE_INDEX from its arguments and hands the result to the adapter.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.reader.data.bean.UserNote
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.view.base.BaseFragment
import retrofit2.Call

/** 一段文字下所有人的想法（BookNoteListActivity 的参数） */
class BookChatListFragment : BaseFragment() {
    /**
     * Created with the fragment, so the same adapter instance is set on each RecyclerView that
     * inflate builds.
     */
    private val adapter = object : BaseRecyclerAdapter<UserNote, RecyclerViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: RecyclerViewHolder, item: UserNote) {
            holder.setText(android.R.id.text1, item.note)
        }
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(inflater.context).also {
                it.layoutManager = LinearLayoutManager(inflater.context)
                it.adapter = adapter
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are required, and a fragment created without them throws here.
        val args = arguments!!
        APIManager.get().api.getParagraphNotes(args.getString("BOOK_ID"), args.getString("CHAPTER_ID"), args.getInt("PHASE_INDEX"))
                .enqueue(object : ResponseResultCallback<List<UserNote>>() {
                    override fun onSuccess(call: Call<List<UserNote>>, list: List<UserNote>?) {
                        // The response can arrive after the fragment has left its activity, so the
                        // data is set only while the fragment is added. A null list is passed on
                        // as it is.
                        if (isAttach) adapter.setNewData(list)
                    }
                })
    }
}
