/*
 * Pages through other purchase records; each request forwards offset and pageSize unchanged, and
 * all paging state lives in the base presenter.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.PurchaseRecord;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 其他消费记录 */
public class OtherPurchaseRecordPresenter extends PagedPresenter<PurchaseRecord> {
    public OtherPurchaseRecordPresenter(ListView view) {
        super(view);
    }

    @Override
    protected Call<List<PurchaseRecord>> requestPage(int offset, int pageSize) {
        return api.getOtherPurchaseRecords(offset, pageSize);
    }
}
