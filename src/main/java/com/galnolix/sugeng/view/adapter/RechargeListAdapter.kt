/*
 * A selectable grid of recharge plans, built from plain TextViews. Tapping a row records it as
 * selected, redraws every row to move the highlight, and reports the position and plan to the
 * listener.
 */
package com.galnolix.sugeng.view.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.galnolix.sugeng.model.bean.RechargePlan

/** 充值方案网格；点选一项后回调 RechargeItemClickListener，未选为 -1 */
class RechargeListAdapter(private val items: MutableList<RechargePlan>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means nothing is selected; it is reset whenever new items are set.
     */
    private var selectedPosition = -1
    private var listener: RechargeItemClickListener? = null

    interface RechargeItemClickListener {
        fun onItemClick(position: Int, item: RechargePlan)
    }

    fun getSelectedPosition() = selectedPosition

    /**
     * Returns null for out-of-range positions, including -1.
     */
    fun getItem(position: Int) = items.getOrNull(position)

    /**
     * Replaces the contents of the list passed to the constructor in place. Passing that same list
     * would empty it before the copy.
     */
    fun setItems(list: List<RechargePlan>) {
        items.clear()
        items.addAll(list)
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: RechargeItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        // Padding is in pixels.
        view.setPadding(0, 24, 0, 24)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val plan = items[position]
        val view = holder.itemView as TextView
        // Red-packet plans show the gift share truncated to whole percent: a giftProportion of
        // 0.155 shows 15%.
        view.text = if (plan.id == RechargePlan.LUCKY_MONEY_RECHARGE)
            "红包余额${plan.price}元 兑换${plan.coin}书币\n多赠送${(plan.giftProportion * 100).toInt()}%（${plan.bonus}币）"
        else "${plan.coin}书币\n${plan.price}元" + if (plan.bonus > 0) "\n送${plan.bonus}币" else ""
        view.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#33FD8137") else Color.parseColor("#F5F5F5"))
        view.setOnClickListener {
            // adapterPosition is read at click time, not the position at bind time.
            selectedPosition = holder.adapterPosition
            // A full redraw clears the old highlight and draws the new one.
            notifyDataSetChanged()
            // The plan reported is the one captured when the row was bound.
            listener?.onItemClick(selectedPosition, plan)
        }
    }
}
