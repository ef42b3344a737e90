/*
 * Connects AboutUsActivity's fields and click handling to views in a given layout, and implements
 * Butter Knife's Unbinder. The constructor looks up each view by numeric id and fails if a view is
 * absent or has the wrong type. It keeps the three clickable views so that unbind can detach their
 * listeners. unbind may run only once per binding; it clears the activity's view fields and the
 * stored views.
 */
package com.galnolix.sugeng.view.actvitity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null here marks the binding as already released.
     */
    private AboutUsActivity target;

    private View userPactView;
    private View userSecrecyView;
    private View contactUsView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.logoIcon = Utils.findRequiredViewAsType(source, 2131296682, "field 'logoIcon'", ImageView.class);
        target.versionCode = Utils.findRequiredViewAsType(source, 2131297142, "field 'versionCode'", TextView.class);
        View view;
        // The description string names the field and method for the error raised when the view
        // cannot be found.
        view = Utils.findRequiredView(source, 2131297135, "field 'userPact' and method 'onViewClicked'");
        target.userPact = Utils.castView(view, 2131297135, "field 'userPact'", TextView.class);
        userPactView = view;
        // Each clickable view forwards to the same onViewClicked, which tells them apart by view
        // id. DebouncingOnClickListener filters out repeated rapid clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131297138, "field 'userSecrecy' and method 'onViewClicked'");
        target.userSecrecy = Utils.castView(view, 2131297138, "field 'userSecrecy'", TextView.class);
        userSecrecyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131297007, "field 'contactUs' and method 'onViewClicked'");
        target.contactUs = Utils.castView(view, 2131297007, "field 'contactUs'", TextView.class);
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws IllegalStateException instead of clearing again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.logoIcon = null;
        target.versionCode = null;
        target.userPact = null;
        target.userSecrecy = null;
        target.contactUs = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the target activity.
        userPactView.setOnClickListener(null);
        userPactView = null;
        userSecrecyView.setOnClickListener(null);
        userSecrecyView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
    }
}
