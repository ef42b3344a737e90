/*
 * Loads one book list page by page and shows its title. loadData replaces the inherited request
 * flow with a call whose reply wraps a title and the books. Results are appended to or replace the
 * shared items list and are pushed to the ListView through refreshData, while loading and
 * pageOffset follow the same rules as in PagedPresenter. setListId must be called before loadData,
 * because listId is appended to the list API URL.
 */
package com.galnolix.sugeng.presenter;

import android.widget.TextView;

import com.galnolix.common.util.NetworkUtils;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.BookInfo;
import com.galnolix.sugeng.model.bean.BookList;
import com.galnolix.sugeng.view.base.ListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BookListPresenter extends PagedPresenter<BookInfo> {
    private String listId;

    private TextView titleView;

    /**
     * titleView is held strongly, unlike the view, and is written on each successful reply.
     */
    public BookListPresenter(ListView view, TextView titleView) {
        super(view);
        this.titleView = titleView;
    }

    @Override
    public void loadData(int pageSize, boolean refresh) {
        // Without a connection the view gets error code 4, and neither the offset nor the list is
        // touched.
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
        Call<BookList> call = APIManager.get().getApi().getBookMoreList(APIManager.get().getBookListAPIUrl() + listId, pageOffset, pageSize);
        // The offset advances before the reply arrives, so a quick second call asks for the next
        // page; onFail rolls it back.
        pageOffset += pageSize;
        call.enqueue(new ResponseResultCallback<BookList>() {

            @Override
            protected void onSuccess(Call<BookList> call, BookList data) {
                loading = false;
                if(data != null) {
                    String title = data.getTitle();
                    titleView.setText(title);
                    List<BookInfo> mList = data.getData();
                    if (mList != null && !mList.isEmpty()) {
                        // A later page is appended, while a refresh replaces items with a copy of
                        // the reply.
                        if(!refresh) {
                            items.addAll(mList);
                        }else{
                            items = new ArrayList<>(mList);
                        }
                        if (isViewAttached()) {
                            getView().refreshData(items, refresh, null);
                        }
                    }else{
                        // An empty list, like a null body or a 204 reply, is reported with error
                        // code 6.
                        if(isViewAttached()){
                            APIError error = new APIError(6);
                            if(isViewAttached()) {
                                getView().refreshData(null, refresh, error);
                            }
                        }
                    }
                }else{
                    APIError error = new APIError(6);
                    if(isViewAttached()) {
                        getView().refreshData(null, refresh, error);
                    }
                }
            }

            @Override
            protected void onFail(Call<BookList> call, APIError error) {
                loading = false;
                if(isViewAttached()){
                    // Every failure except code 3 undoes the advance, clamped at zero. For
                    // example, with pageSize 8 a failed request sent at offset 16 had moved
                    // pageOffset to 24, and this puts it back to 16 so the next call retries that
                    // page. The rollback only happens while the view is attached.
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
            protected void onResponse204(Call<BookList> call) {
                loading = false;
                APIError error = new APIError(6);
                if(isViewAttached()) {
                    getView().refreshData(null, refresh, error);
                }
            }
        });
    }

    public BookListPresenter setListId(String id){
        listId = id;
        return this;
    }

    @Override
    protected Call<List<BookInfo>> requestPage(int offset, int pageSize) {
        return null;
    }
}
