/*
 * Shows one ranking as a book list with load-more turned off and the normal loading style.
 * createFragment stores the rank id and unit under the keys that createPresenter reads back. The
 * unit goes to BookInfoAdapter, and tapping a row opens BookDetailActivity with that book's bid.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.orhanobut.logger.Logger

import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.RankingListPresenter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.adapter.BookInfoAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.base.BaseListFragment

class RankingListFragment : BaseListFragment<Any, RankingListPresenter, BookInfoAdapter>() {

    /**
     * Both fields start empty and are filled in createPresenter, so createAdapter sees the real
     * unit only if the base class creates the presenter first.
     */
    private var mRankId: String = ""
    private var unit: String = ""

    override fun createAdapter(): BookInfoAdapter {
        return BookInfoAdapter(unit)
    }

    override fun createPresenter(): RankingListPresenter {
        // A missing key falls back to an empty string. Without arguments the host activity is
        // finished, but a presenter is still returned with the empty rank id.
        arguments?.run {
            mRankId = this.getString("rank_id") ?: ""
            unit = this.getString("UNIT_KEY") ?: ""
        } ?: let {
            Logger.d("mRankId id 为空退出")
            activity?.finish()
        }

        return RankingListPresenter(this, mRankId)
    }

    override fun isLoadMoreEnable(): Boolean = false

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.margin(ConvertUtils.dp2px(95f), 0)
        builder.size(ConvertUtils.dp2px(1f))
        builder.colorResId(R.color.comment_divider)
        // When a header is present, the dividers at position 0 and at the last position are
        // hidden; for example, with 10 items the dividers at 0 and 9 are hidden.
        builder.visibilityProvider { position, parent -> (mListAdapter.headerLayoutCount > 0 && (position == 0 || position == mListAdapter.itemCount - 1)) }
        return builder.build()
    }

    override fun useNormalLoading(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val book = adapter.data[position] as BookInfo?
            BookDetailActivity.start(context, book?.bid)
        }
        // Adds 6dp of top padding to the list, with no padding on the sides or bottom.
        mRecyclerView.setPadding(0, ConvertUtils.dp2px(6f), 0, 0)
    }

    companion object {

        fun createFragment(rankId: String, unit: String): RankingListFragment {
            val bundle = Bundle()
            bundle.putString("rank_id", rankId)
            bundle.putString("UNIT_KEY", unit)
            return BaseFragment.newInstance(RankingListFragment::class.java, bundle)
        }
    }

}
