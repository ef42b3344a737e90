/*
 * Provides the withdrawal-record list with what BaseListFragment requires: a presenter bound to
 * this fragment, an adapter, and a divider decoration. The decoration checks mListAdapter when
 * dividers are drawn.
 */
package com.galnolix.sugeng.view.fragment

import android.support.v7.widget.RecyclerView
import com.fold.recyclyerview.flexibledivider.FlexibleDividerDecoration
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.WithdrawRecord as WithdrawPost
import com.galnolix.sugeng.presenter.WithdrawRecordsPresenter
import com.galnolix.sugeng.view.adapter.WithdrawRecordsAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

class WithdrawRecordLIstFramgnet : BaseListFragment<WithdrawPost, WithdrawRecordsPresenter, WithdrawRecordsAdapter>() {
    override fun createAdapter(): WithdrawRecordsAdapter {
        return WithdrawRecordsAdapter()
    }

    override fun createPresenter(): WithdrawRecordsPresenter {
        return WithdrawRecordsPresenter(this)
    }

    /**
     * Builds 1dp dividers inset 15dp from both edges, with the sizes converted from dp to pixels
     * for the current screen.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
                .margin(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f))
                .size(ConvertUtils.dp2px(1f))
                .colorResId(R.color.comment_divider)
                .visibilityProvider(object : FlexibleDividerDecoration.VisibilityProvider {
                    // Dividers at position 0 and at itemCount - 1 are hidden only when a header
                    // exists; with a header and itemCount 4, positions 0 and 3 lose theirs, and
                    // with no header every divider shows.
                    override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean {
                        return mListAdapter.headerLayoutCount > 0 && (position == 0 || position == mListAdapter.itemCount - 1)
                    }

                })
                .build()
    }
}
