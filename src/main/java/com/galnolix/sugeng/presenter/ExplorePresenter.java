/*
 * Supplies the explore-page cards in pages: the paging base asks requestPage for each slice, and
 * offset and pageSize go straight to the explore endpoint.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.ExploreData;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 发现页的卡片 */
public class ExplorePresenter extends PagedPresenter<ExploreData> {
    public ExplorePresenter(ListView view) {
        super(view);
    }

    /** 还没有载入任何一页 */
    public boolean isFirstPage() {
        // Reports the list's emptiness as the paging base keeps it; this method does no paging
        // bookkeeping of its own.
        return isListEmpty();
    }

    @Override
    protected Call<List<ExploreData>> requestPage(int offset, int pageSize) {
        return api.getExploreBooks(offset, pageSize);
    }
}
