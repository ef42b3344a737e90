/*
 * Builds a status bar setup for a fragment's activity. The setters only record a color and a font
 * choice, and nothing reaches the window until init applies them.
 */
package com.galnolix.common.bar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** 沉浸式状态栏：内容延伸到状态栏下，设置状态栏颜色与字体深浅 */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        // The color resource is resolved against the activity immediately.
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** 仅魅族 Flyme 系统有效 */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        // Existing visibility flags are kept, and the two layout flags let content lay out beneath
        // the status bar.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LIGHT_STATUS_BAR, which gives dark status bar icons, is added for darkFont and cleared
        // otherwise, so an earlier dark setting is undone.
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 不持有任何资源，无需释放 */
    public void destroy() {
    }
}
