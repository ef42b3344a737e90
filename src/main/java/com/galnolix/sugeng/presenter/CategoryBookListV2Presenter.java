/*
 * Filters by a single name parameter, set once in the constructor and reused for every page.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.view.base.ListView;

import java.util.HashMap;

/** 一个分类（按名称）下的书籍 */
public class CategoryBookListV2Presenter extends BookListPresenter2 {
    public CategoryBookListV2Presenter(String name, ListView view) {
        super(view);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        setParamMap(map);
    }
}
