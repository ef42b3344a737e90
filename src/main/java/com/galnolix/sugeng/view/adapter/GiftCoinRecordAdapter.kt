package com.galnolix.sugeng.view.adapter

import android.text.TextUtils
import b.c.a.b_2
import b.c.a.c
import com.galnolix.common.util.Abase
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.GiftCoinRecord

/**
 * Status is fixed per adapter. "valid" colours the amount with text_FD8137, and any other status
 * uses text_9B9a9A.
 */
class GiftCoinRecordAdapter: b_2<GiftCoinRecord, c> {

    private var status: String? = null

    constructor(status: String?) : super(R.layout.fragment_gift_coin_records_list_item) {
        this.status = status
    }

    override fun q(helper: c?, record: GiftCoinRecord?) {
        if (helper == null || record == null) {
            return
        }
        // With a null status nothing is bound, not even the amount or the end time.
        status?.let {
             if (TextUtils.equals(it, "valid")) {
                 helper.i(R.id.gift_coin_title_txt, Abase.getResources().getColor(R.color.text_FD8137))
             } else {
                 helper.i(R.id.gift_coin_title_txt, Abase.getResources().getColor(R.color.text_9B9a9A))
             }
            helper.h(R.id.gift_coin_title_txt, record.amount.toString())
            helper.h(R.id.record_time, "有效期至${record.endTime}")
        }

    }
}
