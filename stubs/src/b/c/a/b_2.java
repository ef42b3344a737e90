// Stand-in for the list-adapter library's BaseQuickAdapter under its obfuscated name: the com.fold adapter
// (BaseRecyclerAdapter) under the member names its callers use.
package b.c.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fold.recyclyerview.BaseRecyclerAdapter;

import java.util.List;

public abstract class b_2<T, K extends c> extends BaseRecyclerAdapter<T, K> {

    protected Context w_2;

    public b_2(int layoutResId) {
        super(layoutResId);
    }

    public b_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void q(K helper, T item);

    @Override
    protected void convert(K helper, T item) {
        q(helper, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new c(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        w_2 = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    public void g(View footer) { addFooterView(footer); }

    public void i(View header) { addHeaderView(header); }

    public void n(RecyclerView recyclerView) { bindToRecyclerView(recyclerView); }

    public List<T> u() { return getData(); }

    public int A() { return getHeaderLayoutCount(); }

    public boolean O() { return isLoading(); }

    public void R() { loadMoreComplete(); }

    public void S(boolean gone) { loadMoreEnd(gone); }

    public void T() { loadMoreFail(); }

    public void a0(int layoutResId) { setEmptyView(layoutResId); }

    public void d0(boolean enable) { setEnableLoadMore(enable); }

    @SuppressWarnings("unchecked")
    public void i0(List data) { setNewData(data); }

    public void j0(h listener) { setOnItemChildClickListener((adapter, view, position) -> listener.a((b_2) adapter, view, position)); }

    public void l0(h listener) { setOnItemClickListener((adapter, view, position) -> listener.a((b_2) adapter, view, position)); }

    /** setPreLoadNumber：库只接受大于 1 的值；这里总在最后一项时加载更多，即 0、1 的效果 */
    public void o0(int preLoadNumber) { }

    /** 条目 / 子 view 点击回调。 */
    public interface h {
        void a(b_2 adapter, View view, int position);
    }
}
