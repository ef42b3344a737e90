/*
 * Base class for paged lists. onViewCreated creates the presenter and the adapter. initViews then
 * wires the RecyclerView, load-more and pull-to-refresh, and initData asks for the first page. The
 * presenter answers through refreshData, which stops the loading indicators and then either hands
 * the whole list to the adapter or passes the error to handleError. isEnd records that the last
 * page was reached, and every first-page request resets it to false.
 */
package com.galnolix.sugeng.view.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fold.recyclyerview.BaseRecyclerAdapter;
import com.galnolix.sugeng.R;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.presenter.PagedPresenter;

import java.util.List;

/**
 * 分页列表：T 条目，P 分页 presenter，A 列表 adapter。
 * 布局里 recycler_view 为列表，可有下拉刷新 list_swipeLayout 和加载中 loading。
 * 第一页为空或失败时列表显示错误页（点击重新加载），之后的页失败时显示“加载失败”。
 */
public abstract class BaseListFragment<T, P extends PagedPresenter, A extends BaseRecyclerAdapter>
        extends BaseFragment implements ListView<T>, SwipeRefreshLayout.OnRefreshListener {
    protected P mPresenter;
    protected A mListAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created the first time an error arrives while the list is empty, then reused as the
     * adapter's empty view.
     */
    protected View mErrorView;
    protected View mNormalLoading;
    protected boolean isEnd;
    /**
     * True only when the subclass asks for a loading view and the layout contains one. This keeps
     * start and stopLoadingView away from a null view when they are reached through this flag.
     */
    protected boolean isShowLoading;

    /** 可返回 null（如缺少参数时） */
    protected abstract P createPresenter();

    protected abstract A createAdapter();

    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    protected int getErrorLayout() {
        return R.layout.layout_list_error;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected boolean isLoadMoreEnable() {
        return true;
    }

    protected boolean isSwipeLayoutEnable() {
        return true;
    }

    /** 第一次加载时显示加载中 */
    protected boolean useNormalLoading() {
        return false;
    }

    /** 没有更多时不显示底部提示 */
    protected boolean goneLoadMoreEnd() {
        return false;
    }

    protected int getLimit() {
        return PagedPresenter.DEFAULT_PAGE_SIZE;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews needs the adapter, and initData needs the presenter.
        mPresenter = createPresenter();
        mListAdapter = createAdapter();
        initViews(view);
        initData();
    }

    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mListAdapter.bindToRecyclerView(mRecyclerView);
        if (isLoadMoreEnable()) {
            // Each load-more asks for getLimit() items with refresh false, which marks a following
            // page rather than the first.
            mListAdapter.setOnLoadMoreListener(() -> mPresenter.loadData(getLimit(), false), mRecyclerView);
        }
        mSwipeRefreshLayout = view.findViewById(R.id.list_swipeLayout);
        if (mSwipeRefreshLayout != null) {
            // The listener is attached even when refresh is disabled, so a subclass that enables
            // the layout later still gets onRefresh.
            mSwipeRefreshLayout.setEnabled(isSwipeLayoutEnable());
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        mNormalLoading = view.findViewById(R.id.loading);
        isShowLoading = useNormalLoading() && mNormalLoading != null;
    }

    /** 列表为空且没有在加载时加载第一页 */
    protected void initData() {
        // A second call while a load is running, or after items exist, does nothing.
        if (mPresenter != null && !mPresenter.isLoading() && mPresenter.isListEmpty()) {
            if (isShowLoading) {
                startLoadingView();
            }
            isEnd = false;
            mPresenter.loadData(getLimit(), true);
        }
    }

    protected void startLoadingView() {
        mNormalLoading.setVisibility(View.VISIBLE);
    }

    protected void stopLoadingView() {
        mNormalLoading.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        isEnd = false;
        // Reloads from the first page and clears isEnd, so paging can continue after the list had
        // reached its end.
        mPresenter.loadData(getLimit(), true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refreshData(List<T> data, boolean refresh, APIError error) {
        // The loading indicators are cleared on success and on error alike.
        if (isShowLoading) {
            stopLoadingView();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (error != null) {
            handleError(error);
            return;
        }
        // data is the full loaded list, not only the new page, so replacing the adapter data
        // covers both the first page and later pages.
        mListAdapter.setNewData(data);
        mListAdapter.loadMoreComplete();
    }

    /** error 为 null 时按列表为空处理 */
    protected void handleError(APIError error) {
        // An empty adapter means nothing is shown yet, so any error, even codes 3 or 6, shows the
        // error view. Tapping that view calls onRefresh.
        if (mListAdapter.getData().isEmpty()) {
            if (mErrorView == null) {
                mErrorView = LayoutInflater.from(getContext()).inflate(getErrorLayout(), mRecyclerView, false);
                mErrorView.setOnClickListener(v -> onRefresh());
            }
            mListAdapter.setEmptyView(mErrorView);
        } else if (error != null && (error.errorCode == 3 || error.errorCode == 6)) {
            isEnd = true;
            mListAdapter.loadMoreEnd(goneLoadMoreEnd());
        } else {
            // Any other failure puts the load-more footer in its failed state.
            mListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // The presenter is null when createPresenter returned null, which is why these
            // lifecycle methods check it.
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
