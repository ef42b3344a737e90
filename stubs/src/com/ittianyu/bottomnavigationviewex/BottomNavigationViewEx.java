// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), on the design library's
// BottomNavigationView: switches for shifting and label animation, a per-item icon tint, the current item by index.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: 选中项的文字不再放大。 */
    public void enableAnimation(boolean enable) {
        // Passing true does nothing in this stub, unlike BottomNavigationViewEx, which restores
        // the label scaling that an earlier false call turned off.
        if (!enable) {
            setItemTextAppearanceActive(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Caption);
            setItemTextAppearanceInactive(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Caption);
        }
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setIconTintList(int index, ColorStateList tint) {
        ((BottomNavigationItemView) ((BottomNavigationMenuView) getChildAt(0)).getChildAt(index)).setIconTintList(tint);
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).getItemId() == getSelectedItemId()) return i;
        }
        return -1;
    }
}
