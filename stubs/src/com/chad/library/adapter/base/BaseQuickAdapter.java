// Stand-in for the list-adapter library's BaseQuickAdapter: the com.fold adapter (BaseRecyclerAdapter), which has
// the same members, with this library's view holder.
package com.chad.library.adapter.base;

import android.view.View;

import com.fold.recyclyerview.BaseRecyclerAdapter;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Always builds a plain BaseViewHolder, where the library makes the K subclass by reflection.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /** Takes a list of any element type, as its callers hand it. */
    @SuppressWarnings("unchecked")
    @Override
    public void setNewData(List data) {
        super.setNewData(data);
    }

    /** setPreLoadNumber：库只接受大于 1 的值；这里总在最后一项时加载更多，即 0、1 的效果 */
    public void setPreLoadNumber(int preLoadNumber) { }
}
