/*
 * Pages through recharge records by passing offset and pageSize unchanged to the recharge-records
 * endpoint.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.PurchaseRecord;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 充值记录 */
public class RechargeRecordsPresenter extends PagedPresenter<PurchaseRecord> {
    public RechargeRecordsPresenter(ListView view) {
        super(view);
    }

    @Override
    protected Call<List<PurchaseRecord>> requestPage(int offset, int pageSize) {
        return api.getRechargeRecords(offset, pageSize);
    }
}
