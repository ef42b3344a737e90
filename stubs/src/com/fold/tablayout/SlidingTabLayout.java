// Stand-in for FlycoTabLayout's SlidingTabLayout (package com.fold.tablayout): one tab per page title of a
// ViewPager, the selected one in the accent colour with a sliding indicator.
package com.fold.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private final int selectedColor;
    private ViewPager viewPager;
    private int current;
    private float offset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedValue value = new TypedValue();
        // The tl_ styling attributes in attrs are ignored here, so colours come only from the
        // theme accent and gray; FlycoTabLayout reads them from those attributes, with white
        // defaults.
        selectedColor = context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true) ? value.data : Color.BLACK;
        indicator.setColor(selectedColor);
    }

    /**
     * A null pager adapter just leaves no tabs here, whereas FlycoTabLayout throws
     * IllegalStateException when the pager or its adapter is null.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 按 ViewPager 的适配器重建标签。 */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.GRAY);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        current = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicator);
    }
}
