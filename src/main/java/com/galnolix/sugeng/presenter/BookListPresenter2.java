/*
 * Pages books through getCategoryBooks, sending paramMap as the filter along with each page's
 * offset and size.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.BookInfo;
import com.galnolix.sugeng.view.base.ListView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/** 按筛选条件（分类 cid、连载状态 status、付费类型 free）分页的书籍 */
public class BookListPresenter2 extends PagedPresenter<BookInfo> {
    private HashMap<String, String> paramMap = new HashMap<>();

    public BookListPresenter2(ListView view) {
        super(view);
    }

    /** 下次加载起生效 */
    public void setParamMap(HashMap<String, String> paramMap) {
        // The map is kept by reference, so later changes the caller makes to it also reach
        // requests.
        this.paramMap = paramMap;
    }

    /** 加载已结束而列表仍为空 */
    public boolean isLoadFailed() {
        return !isLoading() && isListEmpty();
    }

    @Override
    protected Call<List<BookInfo>> requestPage(int offset, int pageSize) {
        return api.getCategoryBooks(paramMap, offset, pageSize);
    }
}
