// Stand-in for the list-adapter library's BaseViewHolder under its obfuscated name: the com.fold view holder
// (RecyclerViewHolder) under the member names its callers use.
package b.c.a;

import android.view.View;

import com.fold.recyclyerview.RecyclerViewHolder;

public class c extends RecyclerViewHolder {

    public c(View view) {
        super(view);
    }

    public c c(int... viewIds) { addOnClickListener(viewIds); return this; }

    public View e(int viewId) { return getView(viewId); }

    public c g(int viewId, boolean visible) { setGone(viewId, visible); return this; }

    public c h(int viewId, CharSequence text) { setText(viewId, text); return this; }

    public c i(int viewId, int color) { setTextColor(viewId, color); return this; }

    public c j(int viewId, boolean visible) { setVisible(viewId, visible); return this; }
}
