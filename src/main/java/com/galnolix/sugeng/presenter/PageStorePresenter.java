/*
 * Runs a bookstore page through the bookstore presenter for the given channel id, then on its own
 * fetches the channel list to fill in a title view.
 */
package com.galnolix.sugeng.presenter;

import android.widget.TextView;

import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.RankingChannel;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 书城的一个页面：pageId 为频道 id，模块同书城频道；标题取该频道的名称 */
public class PageStorePresenter extends BookStorePresenter {
    public PageStorePresenter(ListView view, final String pageId, final TextView titleView) {
        super(view, pageId);
        // Without a title view, the channel-list request is skipped entirely and only the page
        // content loads.
        if (titleView == null) return;
        api.getBookStoreTab().enqueue(new ResponseResultCallback<List<RankingChannel>>() {
            @Override
            protected void onSuccess(Call<List<RankingChannel>> call, List<RankingChannel> tabs) {
                // Every channel whose typeId matches sets the text, so with duplicates the last
                // match wins; with no match, the view keeps whatever text it had.
                for (RankingChannel tab : tabs) if (tab.typeId.equals(pageId)) titleView.setText(tab.title);
            }
        });
    }
}
