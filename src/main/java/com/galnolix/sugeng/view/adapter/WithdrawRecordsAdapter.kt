/*
 * Fills the shared purchase-record row with one withdrawal's status, its amount followed by 元, and
 * its date. The avatar and the indicator views are switched off through setGone in the same chain.
 */
package com.galnolix.sugeng.view.adapter

import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.WithdrawRecord

/** 提现记录：状态、金额、日期 */
class WithdrawRecordsAdapter : BaseRecyclerAdapter<WithdrawRecord, RecyclerViewHolder>(R.layout.fragment_purchase_records_list_item) {
    override fun convert(helper: RecyclerViewHolder, item: WithdrawRecord) {
        helper.setText(R.id.record_type, item.status).setText(R.id.record_coin, "${item.amount} 元").setText(R.id.record_time, item.date)
                .setGone(R.id.record_avatar, false).setGone(R.id.img_indicator, false)
    }
}
