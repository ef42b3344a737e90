/*
 * Renders withdraw plans as text cells, with the amount and the note on two lines, and tracks one
 * tapped plan. The click handler stores the tapped position and redraws all cells, which moves the
 * highlight. getSelectedPosition returns -1 until a first tap.
 */
package com.galnolix.sugeng.view.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.WithdrawPlan

/** 提现方案网格；点选一项，未选为 -1 */
class WithdrawPlanAdapter(plans: MutableList<WithdrawPlan>) : BaseQuickAdapter<WithdrawPlan, BaseViewHolder>(R.layout.item_withdraw_plan, plans) {
    private var selectedPosition = -1

    fun getSelectedPosition() = selectedPosition

    override fun convert(helper: BaseViewHolder, item: WithdrawPlan) {
        // The root of the item layout must be a TextView, or this cast throws.
        val view = helper.itemView as TextView
        view.text = "${item.amount}元\n${item.note}"
        view.setBackgroundColor(if (helper.adapterPosition == selectedPosition) Color.parseColor("#33FD8137") else Color.parseColor("#F5F5F5"))
        view.setOnClickListener {
            // adapterPosition is read at click time, not at bind time, so it matches the cell's
            // current place in the list.
            selectedPosition = helper.adapterPosition
            notifyDataSetChanged()
        }
    }
}
