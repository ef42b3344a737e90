/*
 * Adds empty lifecycle hooks to BasePresenter so a host activity or fragment can forward its
 * callbacks, and a subclass overrides only the ones it needs; PagedPresenter, for example, uses
 * onStop and onPause. Nothing here calls the hooks, so the host has to invoke each one itself.
 */
package com.galnolix.sugeng.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnolix.sugeng.view.base.BaseView;

public abstract class LifecyclePresenter<V extends BaseView> extends BasePresenter<V> {

    public LifecyclePresenter(V view) {
        super(view);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public void onDestroyView() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    public void onResume() {
    }

    public void onDetach() {
    }

}
