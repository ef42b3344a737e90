/*
 * Pages through gift-coin records for one fixed type, which is forwarded with each page request so
 * that every page comes from the same record set.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.GiftCoinRecord;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 礼金记录，type 为 valid（可使用）或 invalid（已失效） */
public class GiftCoinRecordListPresenter extends PagedPresenter<GiftCoinRecord> {
    /**
     * Set once in the constructor and sent unchanged with every page, so one presenter instance
     * never mixes valid and invalid records.
     */
    private final String type;

    public GiftCoinRecordListPresenter(ListView view, String type) {
        super(view);
        this.type = type;
    }

    @Override
    protected Call<List<GiftCoinRecord>> requestPage(int offset, int pageSize) {
        return api.getGiftCoinRecords(type, offset, pageSize);
    }
}
