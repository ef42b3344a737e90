/*
 * Pages category items through getCategoryGrid with the same type on every request; type is final,
 * so one presenter serves one kind.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.CategoryItem;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 男生（male）或女生（female）的分类 */
public class CategoryGridPresenter extends PagedPresenter<CategoryItem> {
    private final String type;

    public CategoryGridPresenter(String type, ListView view) {
        super(view);
        this.type = type;
    }

    @Override
    protected Call<List<CategoryItem>> requestPage(int offset, int pageSize) {
        return api.getCategoryGrid(type, offset, pageSize);
    }
}
