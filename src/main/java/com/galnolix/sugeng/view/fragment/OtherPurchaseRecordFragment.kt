/*
 * Lists purchase records through the shared list base class, which receives a
 * PurchaseRecordAdapter, an OtherPurchaseRecordPresenter bound to this fragment and the divider
 * set up below.
 */
package com.galnolix.sugeng.view.fragment

import android.support.v7.widget.RecyclerView

import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.OtherPurchaseRecordPresenter
import com.galnolix.sugeng.view.adapter.PurchaseRecordAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

class OtherPurchaseRecordFragment : BaseListFragment<Any, OtherPurchaseRecordPresenter, PurchaseRecordAdapter>() {
    override fun createAdapter(): PurchaseRecordAdapter =
            PurchaseRecordAdapter()

    /**
     * Dividers are 1dp lines in comment_divider, inset 78dp on the left and not on the right. The
     * visibility provider returns true for each position whose divider is hidden.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.margin(ConvertUtils.dp2px(78f), 0)
        builder.size(ConvertUtils.dp2px(1f))
        builder.colorResId(R.color.comment_divider)
        builder.visibilityProvider { position, parent ->
            return@visibilityProvider mListAdapter.headerLayoutCount > 0 && position == 0 && position == mListAdapter.itemCount
        }
        return builder.build()
    }

    override fun createPresenter(): OtherPurchaseRecordPresenter =
            OtherPurchaseRecordPresenter(this)
}
