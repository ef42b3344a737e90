// Stand-in for the list-adapter library's LoadMoreView: the layout and the view ids a load-more footer is drawn from.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadEndViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadingViewId();
}
