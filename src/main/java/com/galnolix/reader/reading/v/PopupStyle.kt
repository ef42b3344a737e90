/*
 * Supplies BaseQuickAdapter's load-more footer from the popup_style layout, mapping its black,
 * brown and green style buttons to the end, fail and loading views.
 */
package com.galnolix.reader.reading.v

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.galnolix.sugeng.R

class PopupStyle : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.popup_style
    }

    override fun getLoadEndViewId(): Int {
        return R.id.btn_style_black
    }

    override fun getLoadFailViewId(): Int {
        return R.id.btn_style_brown
    }

    override fun getLoadingViewId(): Int {
        return R.id.btn_style_green
    }
}
