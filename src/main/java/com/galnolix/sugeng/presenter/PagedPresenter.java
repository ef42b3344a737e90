/*
 * Drives offset-based paging for a ListView. A subclass supplies requestPage, and loadData sends
 * that request, advances pageOffset ahead of the reply, and merges each result into items before
 * calling refreshData. filterResult lets a subclass reshape a page first. reset clears the offset,
 * the loading flag and the list, and runs on construction and on every refresh. onStop cancels the
 * pending request, and onPause clears the loading flag that callers read through isLoading.
 */
package com.galnolix.sugeng.presenter;

import android.support.annotation.Nullable;

import com.galnolix.common.util.EmptyUtils;
import com.galnolix.common.util.NetworkUtils;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.APIService;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.view.base.ListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class PagedPresenter<T> extends LifecyclePresenter<ListView> {

    protected List<T> items;

    protected int pageOffset;
    protected boolean loading;

    /**
     * This is a mutable static shared by every presenter. loadData takes the page size as an
     * argument, so this value matters only where a caller passes it in.
     */
    public static int DEFAULT_PAGE_SIZE = 8;

    protected APIService api;
    /**
     * Holds the latest request so onStop can cancel it; each loadData overwrites it.
     */
    protected Call<List<T>> request;

    public PagedPresenter(ListView view) {
        super(view);
        items = new ArrayList<>();
        api = APIManager.get().getApi();
        reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, the last request is cancelled unless it is cancelled already.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

    }

    protected abstract Call<List<T>> requestPage(int offset, int pageSize);

    @Override
    public void onPause() {
        super.onPause();
        loading = false;
    }

    public void loadData(final int pageSize, final boolean refresh) {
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
        // For example, with pageSize 8 the calls go out at offsets 0, 8 and 16, because the offset
        // is advanced right after the request is built rather than when the reply arrives.
        request = requestPage(pageOffset, pageSize);
        pageOffset += pageSize;
        // A subclass that returns null gets error code 3 and has the advance undone, clamped at
        // zero, but only while the view is attached.
        if (request == null) {
            loading = false;
            if (isViewAttached()) {
                APIError error = new APIError(3);
                getView().refreshData(null, refresh, error);
                pageOffset = pageOffset - pageSize;
                if (pageOffset < 0) {
                    pageOffset = 0;
                }
            }
            return;
        }
        request.enqueue(new ResponseResultCallback<List<T>>() {
            @Override
            protected void onResponse204(Call<List<T>> call) {
                loading = false;
                APIError error = new APIError(6);
                if (isViewAttached()) {
                    getView().refreshData(null, refresh, error);
                }
            }

            @Override
            protected void onFail(Call<List<T>> call, APIError error) {
                loading = false;
                if (isViewAttached()) {
                    // Code 3 keeps the advance, and every other failure undoes it so the next call
                    // asks for the same page again.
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
            protected void onSuccess(Call<List<T>> call, List<T> data) {
                loading = false;
                // filterResult runs before the empty check, so a subclass can turn an empty page
                // into a non-empty one or the other way round.
                data = filterResult(data);
                if (!data.isEmpty()) {
                    if (!refresh) {
                        items.addAll(data);
                    } else {
                        items = new ArrayList<>(data);
                    }
                    if (isViewAttached()) {
                        getView().refreshData(items, refresh, null);
                    }
                } else {
                    APIError error = new APIError(6);
                    if (isViewAttached()) {
                        getView().refreshData(null, refresh, error);
                    }
                }
            }
        });
    }

    protected List<T> filterResult(@Nullable List<T> data) {
        return data;
    }

    public boolean isListEmpty() {
        return EmptyUtils.isEmpty(items);
    }

    public boolean isLoading() {
        return loading;
    }

    protected void reset() {
        pageOffset = 0;
        loading = false;
        items = new ArrayList<>();
    }
}
