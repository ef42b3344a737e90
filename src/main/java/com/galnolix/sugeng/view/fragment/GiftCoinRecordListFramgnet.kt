/*
 * Shows a record list filtered by a type argument, which newInstance stores as either "valid" or
 * "invalid". createPresenter reads that argument and finishes the host activity if it is missing
 * or empty. Otherwise it saves the value in type before building the presenter, and createAdapter
 * then hands the same type to the adapter.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.fold.recyclyerview.flexibledivider.FlexibleDividerDecoration
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.GiftCoinRecordListPresenter
import com.galnolix.sugeng.view.adapter.GiftCoinRecordAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

/**
 * 礼金记录列表
 */
class GiftCoinRecordListFramgnet : BaseListFragment<Any, GiftCoinRecordListPresenter, GiftCoinRecordAdapter>() {

    /**
     * Empty until createPresenter stores the argument, so the adapter gets the real type only if
     * the presenter is created before the adapter.
     */
    var type: String = ""

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Dividers are 1dp tall with 15dp insets on both sides.
        return HorizontalDividerItemDecoration.Builder(context)
            .margin(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f))
            .size(ConvertUtils.dp2px(1.0f))
            .colorResId(R.color.comment_divider)
            .visibilityProvider(object : FlexibleDividerDecoration.VisibilityProvider {
                override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean {
                    // With a header, hides the divider under it (position 0) and under the last row.
                    return (mListAdapter as GiftCoinRecordAdapter).headerLayoutCount > 0 && (position == 0
                            || position == (mListAdapter as GiftCoinRecordAdapter).itemCount - 1)
                }

            }).build()
    }

    override fun createPresenter(): GiftCoinRecordListPresenter? {
        val type = arguments?.getString(KEY_TYPE)
        return if (TextUtils.isEmpty(type)) {
            activity?.finish()
            null
        } else {
            // TextUtils.isEmpty is true for null, so this assertion only runs on a non-empty
            // string.
            this.type = type!!
            GiftCoinRecordListPresenter(this, type)
        }
    }

    override fun createAdapter(): GiftCoinRecordAdapter {
        return GiftCoinRecordAdapter(type)
    }

    companion object {
        private const val KEY_TYPE = "data_type"

        fun newInstance(type: String): GiftCoinRecordListFramgnet {
            val bundle = Bundle()
            // Any value other than "valid" maps to "invalid"; e.g. newInstance("all") stores
            // "invalid".
            if (TextUtils.equals(type, "valid")){
                bundle.putString(KEY_TYPE, "valid")
            }else{
                bundle.putString(KEY_TYPE, "invalid")
            }
            val framgnet = GiftCoinRecordListFramgnet()
            framgnet.arguments = bundle
            return framgnet
        }
    }
}
