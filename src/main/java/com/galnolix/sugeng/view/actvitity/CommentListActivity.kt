/*
 * Shows a book's comments in two swipeable tabs, hottest and newest. Both tabs are
 * CommentListFragment instances built from the same intent extras and told apart by commentType.
 * start packs the book id and a SOURCE_TYPE that picks the opening tab. The back icon finishes the
 * screen and hides the keyboard.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.fold.tablayout.SlidingTabLayout
import com.galnolix.common.util.ActivityUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.view.adapter.FragmentTabAdapter
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.CommentListFragment

class CommentListActivity : BaseActivity() {

    /**
     * Hides the soft keyboard only when the input method is active and a focused view still has a
     * window token; otherwise it does nothing.
     */
    private fun hideKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (currentFocus != null && currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_comment_back).setOnClickListener {
            finish()
            // finish() only schedules the close, so the focused view is still there for the
            // keyboard call.
            hideKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)

        val tabTitles = ArrayList<String>()
        tabTitles.add("最热评论")
        tabTitles.add("最新评论")
        // The page index follows this list order: index 0 is hotFragment (type 0), index 1 is
        // lastedFragment (type 1).
        val fragments = ArrayList<CommentListFragment>()
        val hotFragment = BaseFragment.newInstance(CommentListFragment::class.java, intent.extras)
        hotFragment.commentType = 0
        val lastedFragment = BaseFragment.newInstance(CommentListFragment::class.java, intent.extras)
        lastedFragment.commentType = 1
        fragments.add(hotFragment)
        fragments.add(lastedFragment)

        // Tab titles and fragments are matched by index, so both lists must keep the same order
        // and length.
        findViewById<ViewPager>(R.id.comment_viewpager).adapter = FragmentTabAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<SlidingTabLayout>(R.id.comment_tabs_ranking).setViewPager(findViewById<ViewPager>(R.id.comment_viewpager))
        if (intent.extras != null) {
            // SOURCE_TYPE picks the opening page: 0 opens the hottest comments and 1 the newest. A
            // missing key falls back to 0.
            findViewById<ViewPager>(R.id.comment_viewpager).currentItem = intent?.extras?.getInt("SOURCE_TYPE", 0) ?: 0
        }

        setupBackButton()
    }

    companion object {

        /**
         * A null activity or an empty book id returns without starting anything. sourceType must
         * be non-null, because the non-null assertion below throws otherwise.
         */
        fun start(activity: Activity?, bookId: String?, sourceType: Int?) {
            if (activity == null) return
            if (TextUtils.isEmpty(bookId)) {
                return
            }
            val bundle = Bundle()
            bundle.putString("book_id", bookId)
            bundle.putInt("SOURCE_TYPE", sourceType!!)
            ActivityUtils.startActivity(bundle,
                    activity,
                    CommentListActivity::class.java,
                    R.anim.slide_in_up,
                    R.anim.slide_still)
        }


    }
}
