/*
 * Pages the entries of one purchase record for the logged-in user and remembers the book the
 * record belongs to. loadData replaces the inherited flow with a call whose reply wraps a book and
 * a list of entries. The book is kept for getBook, and the entries go into the shared items list
 * and on to the ListView. Offset handling and error codes follow PagedPresenter.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.common.util.NetworkUtils;
import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.BookInfo;
import com.galnolix.sugeng.model.bean.BuyRecordFirstLevel;
import com.galnolix.sugeng.view.base.ListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FirstLevelRecordPresenter extends PagedPresenter<BuyRecordFirstLevel.DataBean> {
    private String recordId;

    private BookInfo book;

    public FirstLevelRecordPresenter(ListView view, String id) {
        super(view);
        recordId = id;
    }

    @Override
    public void loadData(int pageSize, boolean refresh) {
        // With no connection the view gets error code 4 before any state changes.
        if (!NetworkUtils.isConnected()) {
            APIError error = new APIError(4);
            if (isViewAttached()) {
                getView().refreshData(null, refresh, error);
            }
            return;
        }
        if (refresh) {
            reset();
        }

        loading = true;
        Call<BuyRecordFirstLevel> call = APIManager.get().getApi()
                .getRecordDetail(UserManager.getInstance().getToken(),recordId,pageOffset, pageSize);
        // The offset is advanced before the reply arrives; failures other than code 3 roll it
        // back.
        pageOffset += pageSize;
        call.enqueue(new ResponseResultCallback<BuyRecordFirstLevel>() {
            @Override
            protected void onSuccess(Call<BuyRecordFirstLevel> call, BuyRecordFirstLevel data) {
                loading = false;
                if (data != null) {
                    // book is overwritten by every non-null reply, including replies with no
                    // entries, and stays null until the first one arrives.
                    book = data.getBook();
                    List<BuyRecordFirstLevel.DataBean> datas = data.getData();
                    if (datas != null && !datas.isEmpty()) {
                        // Later pages are appended, while a refresh swaps in a copy of the reply.
                        if (!refresh) {
                            items.addAll(datas);
                        } else {
                            items = new ArrayList<>(datas);
                        }
                        if (isViewAttached()) {
                            getView().refreshData(items, refresh, null);
                        }
                    } else {
                        // An empty entry list, a null body and a 204 reply all reach the view as
                        // error code 6.
                        if (isViewAttached()) {
                            APIError error = new APIError(6);
                            if (isViewAttached()) {
                                getView().refreshData(null, refresh, error);
                            }
                        }
                    }

                } else {
                    APIError error = new APIError(6);
                    if (isViewAttached()) {
                        getView().refreshData(null, refresh, error);
                    }
                }
            }

            @Override
            protected void onFail(Call<BuyRecordFirstLevel> call, APIError error) {
                loading = false;
                if (isViewAttached()) {
                    // For example, with pageSize 10 a failed request sent at offset 20 had already
                    // moved pageOffset to 30, and this puts it back to 20. The clamp keeps it from
                    // going below zero.
                    if (error.errorCode != 3) {
                        pageOffset = pageOffset - pageSize;
                        if (pageOffset < 0) {
                            pageOffset = 0;
                        }
                    }
                    getView().refreshData(null, refresh, error);
                }
            }

            @Override
            protected void onResponse204(Call<BuyRecordFirstLevel> call) {
                loading = false;
                APIError error = new APIError(6);
                if (isViewAttached()) {
                    getView().refreshData(null, refresh, error);
                }
            }
        });
    }

    @Override
    protected Call<List<BuyRecordFirstLevel.DataBean>> requestPage(int offset, int pageSize) {
        return null;
    }

    public BookInfo getBook() {
        return book;
    }
}
