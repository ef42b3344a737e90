// Stand-in for RecyclerView-FlexibleDivider's FlexibleDividerDecoration (package com.fold.recyclyerview.flexibledivider).
package com.fold.recyclyerview.flexibledivider;

import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** 返回 true 时该位置下方不画分割线。 */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
