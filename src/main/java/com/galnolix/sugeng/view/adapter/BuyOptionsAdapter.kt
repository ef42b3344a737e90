/*
 * Binds purchase options: each label gives a chapter count plus any discount, unavailable options
 * are dimmed, and the selected row is tinted.
 */
package com.galnolix.sugeng.view.adapter

import android.graphics.Color
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BuyOption

/** 购买选项：默认选中第一项；不可用的选项变灰 */
class BuyOptionsAdapter : BaseRecyclerAdapter<BuyOption, RecyclerViewHolder>(R.layout.item_buy_option) {
    /**
     * Starts at 0 so the first option is selected by default; the setter does not refresh rows.
     */
    private var selectedPosition = 0

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(helper: RecyclerViewHolder, item: BuyOption) {
        var text = if (item.isAllRest) "全部剩余${item.chapterAmount}章" else "后${item.chapterAmount}章"
        // Only discounts from 0.01 to 0.99 are shown: 0.85 becomes " 8.5折", and 0.8 becomes "8.0",
        // which is trimmed to " 8折".
        if (item.discount in 0.01f..0.99f) text += String.format(" %.1f折", item.discount * 10).replace(".0", "")
        helper.setText(R.id.tv_option, text)
        // Dimming is visual only; it does not block clicks here.
        helper.itemView.alpha = if (item.isEneable) 1f else 0.4f
        helper.itemView.setBackgroundColor(if (helper.adapterPosition == selectedPosition) Color.parseColor("#33FD8137") else Color.TRANSPARENT)
    }
}
