/*
 * Binds purchase records with a fixed recharge avatar, the type, the time and a combined amount
 * string, and always hides the row indicator.
 */
package com.galnolix.sugeng.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.common.widget.RoundedImageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.PurchaseRecord

class PurchaseRecordAdapter : BaseQuickAdapter<PurchaseRecord, BaseViewHolder> {

    constructor() : super(R.layout.fragment_purchase_records_list_item)

    override fun convert(helper: BaseViewHolder?, record: PurchaseRecord?) {
        if (helper == null || record == null) {
            return
        }

        val avatar = helper.getView<RoundedImageView>(R.id.record_avatar)
        avatar.setImageResource(R.drawable.avatr_recharge)
        helper.setText(R.id.record_type, record.type)
        helper.setText(R.id.record_coin, formatAmount(record))
        helper.setText(R.id.record_time, record.time)
        // setVisible(false) makes the indicator invisible while it still keeps its space.
        helper.setVisible(R.id.img_indicator, false)
    }

    /**
     * Appends only the nonzero parts, each with its label. For example, recharge 100, gift 0 and
     * cash 10.0 give "100 充值币 10.0 元". A null record or all-zero amounts give an empty string.
     */
    private fun formatAmount(record: PurchaseRecord?): String {
        val builder = StringBuilder()
        if (record != null) {
            if (record.rechargeAmount != 0) {
                builder.append("${record.rechargeAmount} 充值币 ")
            }
            if (record.giveAmount != 0) {
                builder.append("${record.giveAmount} 赠送币 ")
            }
            if (record.cashAmount != 0F) {
                builder.append("${record.cashAmount} 元")
            }
        }
        return builder.toString()
    }

}
