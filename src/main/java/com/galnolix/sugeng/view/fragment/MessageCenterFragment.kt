/*
 * Shows the message list through BaseListFragment, supplying a MessageCenterPresenter, a
 * MessageAdapter and an inset divider. Tapping a message's container view opens the comment detail
 * screen for that message's book, bid and parent id.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.fold.recyclyerview.flexibledivider.FlexibleDividerDecoration
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.MessageCenterPresenter
import com.galnolix.sugeng.model.bean.Message
import com.galnolix.sugeng.view.actvitity.CommentInfoActivity
import com.galnolix.sugeng.view.adapter.MessageAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

class MessageCenterFragment : BaseListFragment<Message, MessageCenterPresenter, MessageAdapter>() {

    override fun createPresenter() = MessageCenterPresenter(this)

    override fun createAdapter() = MessageAdapter()

    /**
     * Dividers are 1dp high, inset 60dp on the left and 0 on the right, and use the
     * comment_divider colour.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
                .margin(ConvertUtils.dp2px(60f), 0)
                .size(ConvertUtils.dp2px(1f))
                .colorResId(R.color.comment_divider)
                .visibilityProvider(object : FlexibleDividerDecoration.VisibilityProvider {
                    // Dividers are hidden only when the adapter has a header, and then only at the
                    // first and last positions. With one header and an itemCount of 6, positions 0
                    // and 5 are hidden and 1 to 4 are shown.
                    override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean {
                        if (mListAdapter.headerLayoutCount > 0) {
                            if (position == 0 || position == mListAdapter.itemCount - 1) {
                                return true
                            }
                        }
                        return false
                    }
                })
                .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // The as? cast leaves messageItem null for an item that is not a Message. Every
            // argument then becomes null, and Any?.toString() turns the null parentId into the
            // text "null".
            val messageItem = item as? Message
            when (view.id) {
                R.id.message_layout_container -> {
                    // 跳转到评论详情页
                    CommentInfoActivity.LAUNCHER.start(context, messageItem?.bookName,
                            messageItem?.bid, messageItem?.parentId.toString())
                }
            }
        }
    }
}
