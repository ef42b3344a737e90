/*
 * Pages through withdrawal records by forwarding the base's offset and pageSize to the
 * withdraw-records endpoint, with no filtering here.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.WithdrawRecord;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 提现记录 */
public class WithdrawRecordsPresenter extends PagedPresenter<WithdrawRecord> {
    public WithdrawRecordsPresenter(ListView view) {
        super(view);
    }

    @Override
    protected Call<List<WithdrawRecord>> requestPage(int offset, int pageSize) {
        return api.getWithdrawRecords(offset, pageSize);
    }
}
