/*
 * Binds each gift-coin record's amount and expiry date, colouring the amount by the status passed
 * to the constructor.
 */
package com.galnolix.sugeng.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.common.util.Abase
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.GiftCoinRecord

class GiftCoinRecordAdapter: BaseQuickAdapter<GiftCoinRecord, BaseViewHolder> {

    /**
     * When null, the let block below skips everything, so rows keep whatever text they held
     * before.
     */
    private var status: String? = null

    constructor(status: String?) : super(R.layout.fragment_gift_coin_records_list_item) {
        this.status = status
    }

    override fun convert(helper: BaseViewHolder?, record: GiftCoinRecord?) {
        if (helper == null || record == null) {
            return
        }
        status?.let {
             // Only the exact value "valid" gets the highlight colour; any other status uses the
             // secondary colour.
             if (TextUtils.equals(it, "valid")) {
                 helper.setTextColor(R.id.gift_coin_title_txt, Abase.getResources().getColor(R.color.text_FD8137))
             } else {
                 helper.setTextColor(R.id.gift_coin_title_txt, Abase.getResources().getColor(R.color.text_9B9a9A))
             }
            helper.setText(R.id.gift_coin_title_txt, record.amount.toString())
            helper.setText(R.id.record_time, "有效期至${record.endTime}")
        }

    }
}
