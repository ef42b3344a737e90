/*
 * Pages through one ranking's books, sending the fixed rankId with each page's offset and pageSize
 * so all pages come from the same ranking.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.BookInfo;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 一个榜单的书，按榜单的计数从高到低 */
public class RankingListPresenter extends PagedPresenter<BookInfo> {
    /**
     * Fixed at construction, so a different ranking needs a new presenter.
     */
    private final String rankId;

    public RankingListPresenter(ListView view, String rankId) {
        super(view);
        this.rankId = rankId;
    }

    @Override
    protected Call<List<BookInfo>> requestPage(int offset, int pageSize) {
        return api.getRankingList(rankId, offset, pageSize);
    }
}
