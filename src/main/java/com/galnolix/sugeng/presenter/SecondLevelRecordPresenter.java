/*
 * Pages the detail entries of one purchase record at a given level through the inherited
 * PagedPresenter flow. requestPage passes the current user token from UserManager, the record id
 * and the level along with each offset and page size.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.model.bean.BuyRecordTowLevel;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

public class SecondLevelRecordPresenter extends PagedPresenter<BuyRecordTowLevel> {
    private int level;
    private String recordId;

    public SecondLevelRecordPresenter(ListView view, String recordId, int level) {
        super(view);
        this.recordId = recordId;
        this.level = level;
    }

    @Override
    protected Call<List<BuyRecordTowLevel>> requestPage(int offset, int pageSize) {
        return api.getSecondLevelDetail(UserManager.getInstance().getToken(), recordId,level, offset, pageSize);
    }
}
