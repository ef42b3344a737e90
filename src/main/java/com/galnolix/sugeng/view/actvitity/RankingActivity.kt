/*
 * Shows ranking channels as ViewPager tabs. onCreate starts the loading animation and fetches the
 * channel list asynchronously. A successful result refills the shared tabChannels list and
 * refreshes the adapter and tab strip. A failure or a null body shows an error layout instead,
 * whose retry button repeats the fetch.
 */
package com.galnolix.sugeng.view.actvitity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.adapter.RankingPagerAdapter
import com.galnolix.sugeng.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_ranking.*
import retrofit2.Call

class RankingActivity : BaseActivity() {

    private var pagerAdapter: RankingPagerAdapter? = null
    private var errorView: View? = null
    private var errorTextView: TextView? = null
    private var retryButton: TextView? = null
    private var loadingAnimation: AnimationDrawable? = null
    /**
     * The same list instance is handed to RankingPagerAdapter, so it is cleared and refilled in
     * place rather than reassigned; reassigning it would leave the adapter on the old list.
     */
    private val tabChannels = mutableListOf<TabChannel>()

    override fun setupToolbar() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle("排行榜")
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)
        pagerAdapter = RankingPagerAdapter(supportFragmentManager, tabChannels)
        viewpager.adapter = pagerAdapter
        tabs_ranking.setViewPager(viewpager)
        // A null background leaves loadingAnimation null, and the later ?. calls then do nothing;
        // a background of any other type makes this cast throw.
        loadingAnimation = progress_wheel.background as AnimationDrawable?
        loadingAnimation?.start()
        loadChannels()
    }

    private fun loadChannels() {
        APIManager.get().api.getRankingChannel()
            .enqueue(object : ResponseResultCallback<List<TabChannel>>() {
                override fun onFail(call: Call<List<TabChannel>>, error: APIError) {
                    // The network reply can arrive after the activity is destroyed, so view work
                    // is skipped then.
                    if (isDestroyed) {
                        return
                    }
                    showErrorView()
                }

                override fun onSuccess(
                    call: Call<List<TabChannel>>,
                    channels: List<TabChannel>?
                ) {
                    if (isDestroyed) {
                        return
                    }
                    // Clearing before the null check means a null body also empties the list.
                    tabChannels.clear()
                    if (channels != null) {
                        // Keeps every page alive, e.g. 5 channels retain all 5 fragments. An empty
                        // list still takes this branch and shows an empty tab strip, not the error
                        // view.
                        viewpager.offscreenPageLimit = channels.size
                        tabChannels.addAll(channels)
                        pagerAdapter?.notifyDataSetChanged()
                        tabs_ranking?.notifyDataSetChanged()
                        tabs_ranking?.visibility = View.VISIBLE
                        dismissProgress()
                    } else {
                        showErrorView()
                    }
                }
            })
    }

    private fun dismissProgress() {
        progress_wheel?.visibility = View.GONE
        loadingAnimation?.stop()
    }

    /**
     * Stops the animation so it does not keep running after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
    }

    /**
     * Can run several times, after each failed load. The ViewStub is inflated only on the first
     * call, and later calls reuse errorView.
     */
    fun showErrorView() {
        dismissProgress()
        if (errorView == null) {
            errorView = viewstub_error_layout?.inflate()
        }
        // errorView must be non-null here, because the cast to a non-null TextView throws when
        // findViewById is not reached.
        errorTextView = errorView?.findViewById<View>(R.id.txt_error) as TextView
        errorTextView?.text = "没有相关数据，请刷新"
        retryButton = errorView?.findViewById<View>(R.id.txt_refresh) as TextView
        // The listener is set again on each call and replaces the previous one. loadChannels only
        // queues the request, so the progress views are restored before any reply arrives.
        retryButton?.setOnClickListener {
            loadChannels()
            errorView?.visibility = View.GONE
            progress_wheel.visibility = View.VISIBLE
            loadingAnimation?.start()
        }
        errorView?.visibility = View.VISIBLE
    }
}
