package com.galnolix.sugeng.view.base;

import com.galnolix.sugeng.model.api.APIError;

import java.util.List;

/** 分页列表界面 */
public interface ListView<T> extends BaseView {
    /**
     * 成功时 data 为已加载的全部条目、error 为 null；失败时 data 为 null。
     * refresh 为 true 表示第一页（替换列表）。
     */
    void refreshData(List<T> data, boolean refresh, APIError error);
}
