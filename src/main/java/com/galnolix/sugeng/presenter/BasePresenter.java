/*
 * Holds the view through a WeakReference so a presenter that outlives its screen does not keep it
 * in memory. Callers check isViewAttached, or null-check getView, before each use, because either
 * detachView or garbage collection can empty the reference.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.view.base.BaseView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {
    protected WeakReference<V> viewRef;

    public BasePresenter(V view) {
        if (view == null) {
            throw new NullPointerException("View cannot be null!");
        }
        viewRef = new WeakReference<>(view);
    }

    public final void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
