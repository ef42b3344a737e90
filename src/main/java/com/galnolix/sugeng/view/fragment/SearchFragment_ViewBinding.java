/*
 * Butter Knife binder for SearchFragment. The constructor fills the four bound fields from the
 * inflated root, failing with the quoted field name if an id is missing or has the wrong type.
 * unbind sets them to null once and throws on a second call.
 */
package com.galnolix.sugeng.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.sugeng.R;
import com.galnolix.sugeng.view.widget.searchview.SearchView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mHotSearch = Utils.findRequiredView(source, R.id.ll_hot, "field 'mHotSearch'");
    target.mHistoryRecord = Utils.findRequiredView(source, R.id.ll_history, "field 'mHistoryRecord'");
    // Cast to LinearLayout, so ll_history_top must be a LinearLayout in the layout.
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history_top, "field 'mLlHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // SearchFragment's text watcher and onDestroyView check mSearchView for null, which is the
    // value it gets here.
    target.mSearchView = null;
    target.mHotSearch = null;
    target.mHistoryRecord = null;
    target.mLlHistory = null;
  }
}
