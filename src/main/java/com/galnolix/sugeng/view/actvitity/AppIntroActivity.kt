/*
 * Runs a three-page intro on a custom ViewPager, each page an AppIntroCommonFragment given its
 * 1-based position in the "appintro_position" argument. onCreate fills the shared fragments list
 * that FragmentAdapter reads directly. onPostCreate then applies the saved page, fixes pageCount
 * and builds the indicator, which PageChangeListener keeps in step with swipes. Back steps through
 * pages before leaving.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.FrameLayout

import com.galnolix.common.util.ViewUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.view.appIntro.AppIntroIndicator
import com.galnolix.sugeng.view.appIntro.AppIntroViewPager
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.AppIntroCommonFragment

class AppIntroActivity : PermissionActivity() {

    /**
     * Created lazily in setupIndicator; PageChangeListener dereferences it with !!, so it must
     * exist before any page-selected callback.
     */
    var indicator: AppIntroIndicator? = null
        private set

    /**
     * Set from fragments.size in onPostCreate and 0 before that; onPageSelected only moves the
     * indicator when it is above 1.
     */
    var pageCount: Int = 0
        private set

    private lateinit var mPagerAdapter: FragmentAdapter

    /**
     * Page to show when the pager is set up: 0 on a fresh start, the saved index after recreation.
     */
    private var currentItem: Int = 0
    /**
     * Last page reported by onPageSelected; -1 until a selection happens, and that -1 is what
     * setupIndicator hands the indicator on a fresh start.
     */
    private var currentPosition:Int = -1

    // a colour left at 1 is not applied to the indicator
    private var selectedColor = 1
    private var unselectedColor = 1

    val fragments = mutableListOf<Fragment>()

    override fun isBackEnabled(): Boolean = false

    override fun isSlideBackEnabled(): Boolean = false

    override fun onBackPressed() {
        // When the pager's isFirstPage check passes, normal back handling runs; otherwise the back
        // key only moves one page back.
        if (findViewById<AppIntroViewPager>(R.id.appintro_view_pager).isFirstPage(fragments.size)) {
            super.onBackPressed()
        } else {
            findViewById<AppIntroViewPager>(R.id.appintro_view_pager).goToPreviousPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_intro)
        mPagerAdapter = FragmentAdapter(supportFragmentManager)
        findViewById<AppIntroViewPager>(R.id.appintro_view_pager).adapter = mPagerAdapter
        findViewById<AppIntroViewPager>(R.id.appintro_view_pager).addPageChangeListener(PageChangeListener())
        selectedColor = ContextCompat.getColor(this, R.color.black)
        unselectedColor = ContextCompat.getColor(this, R.color.white_b2)
        findViewById<AppIntroViewPager>(R.id.appintro_view_pager).setScrollDurationFactor(1.0)

        val bundle1 = Bundle()
        bundle1.putInt("appintro_position", 1)
        val oneCommonFragment = BaseFragment.newInstance(AppIntroCommonFragment::class.java, bundle1)

        val bundle2 = Bundle()
        bundle2.putInt("appintro_position", 2)
        val twoCommonFragment = BaseFragment.newInstance(AppIntroCommonFragment::class.java, bundle2)

        val bundle3 = Bundle()
        bundle3.putInt("appintro_position", 3)
        val threeCommonFragment = BaseFragment.newInstance(AppIntroCommonFragment::class.java, bundle3)

        fragments.add(oneCommonFragment)
        fragments.add(twoCommonFragment)
        fragments.add(threeCommonFragment)

        // The adapter reads the live list, so it must be told after the three fragments are added.
        mPagerAdapter.notifyDataSetChanged()
        setFullScreen(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done here rather than in onCreate because Android calls onRestoreInstanceState in
        // between, and that is where currentItem gets its saved value.
        findViewById<AppIntroViewPager>(R.id.appintro_view_pager).currentItem = currentItem
        pageCount = fragments.size
        setupIndicator()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentItem = savedInstanceState.getInt("currentItem")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager's live page rather than the currentItem field, which only holds the
        // value used at setup.
        outState.putInt("currentItem", findViewById<AppIntroViewPager>(R.id.appintro_view_pager).currentItem)
    }

    private fun setupIndicator() {
        if (indicator == null) {
            indicator = AppIntroIndicator()
        }

        val indicatorContainer = findViewById<FrameLayout>(R.id.appintro_indicator_container)
        indicatorContainer.addView(indicator!!.createView(this))

        indicator!!.setReversed(false)
        indicator!!.initialize(pageCount)

        if (selectedColor != 1) {
            indicator!!.setSelectedColor(selectedColor)
        }
        if (unselectedColor != 1) {
            indicator!!.setUnselectedColor(unselectedColor)
        }

        indicator!!.selectPosition(currentPosition)
    }


    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        override fun onPageSelected(position: Int) {
            if (pageCount > 1) {
                indicator!!.selectPosition(position)
            }

            currentPosition = position
            // With three pages, position 2 marks the indicator container invisible and any earlier
            // position clears that again.
            if(currentPosition == fragments.size - 1){
                ViewUtils.setInvisible(findViewById<FrameLayout>(R.id.appintro_indicator_container),true)
            }else{
                ViewUtils.setInvisible(findViewById<FrameLayout>(R.id.appintro_indicator_container),false)
            }
        }

        override fun onPageScrollStateChanged(state: Int) { }
    }

    inner class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
