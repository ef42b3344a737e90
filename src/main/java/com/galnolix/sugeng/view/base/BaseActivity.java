/*
 * Common activity base. onCreate sets the action bar's up arrow, may call the setupToolbar hook,
 * and registers with the default EventBus when useEventBus is true. onDestroy unregisters under
 * the same check. Every setContentView(int) also binds ButterKnife views, and the up arrow is
 * routed to onBackPressed. Subclasses change this behavior by overriding the boolean hooks.
 */
package com.galnolix.sugeng.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.galnolix.common.bar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created while the activity object is built, normally on the main thread, so its posted
     * runnables run there.
     */
    protected final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is null when the theme has no action bar, so the up arrow is set
        // only when a bar exists.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
        if (hasToolbar()) {
            setupToolbar();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after the layout is set lets ButterKnife find the views. Layouts set through the
        // other setContentView overloads are not bound by this class.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Register and unregister are paired only by this check, so useEventBus should return the
        // same value for the activity's whole life.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true tells AppCompat that the up navigation was handled.
        return true;
    }

    /** 为 false 时基类不调用 setupToolbar */
    protected boolean hasToolbar() {
        return true;
    }

    /** 标题栏，在 onCreate 里、setContentView 之前调用 */
    protected void setupToolbar() {
    }

    /** 有 @Subscribe 方法的页面返回 true */
    protected boolean useEventBus() {
        return false;
    }

    /** 标题栏的返回箭头 */
    protected boolean isBackEnabled() {
        return true;
    }

    /** 滑动返回：这里没有手势返回 */
    protected boolean isSlideBackEnabled() {
        return false;
    }

    /** 页面自己的沉浸式状态栏：这里的页面都不设，为 null */
    public ImmersionBar getImmersionBar() {
        return null;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
