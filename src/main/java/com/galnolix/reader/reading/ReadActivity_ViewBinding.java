/*
 * Binds the reading screen's views from a root view into ReadActivity's fields and sends taps on
 * nine controls to the single target.click method, then undoes all of it in unbind. The
 * constructor runs on the UI thread after the layout holding these ids exists, and every lookup is
 * required, so a missing or mistyped view fails at bind time instead of leaving a null field. The
 * nine View fields keep the views that carry listeners so that unbind can detach them. unbind is
 * valid exactly once: it clears target, and a second call throws.
 */
package com.galnolix.reader.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnolix.common.widget.RoundTextView;
import com.galnolix.reader.reading.widget.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a repeated
     * call.
     */
    private ReadActivity target;

    /**
     * Kept only so unbind can remove this view's listener; the same View object is also stored in
     * the matching target field.
     */
    private View categoryView;

    private View nightModeView;

    private View settingView;

    private View addBookmarkView;

    private View bookmarkListView;

    private View downloadAllView;

    private View buyView;

    /**
     * iv_more and iv_share have no field on the activity, so this field and shareView are the only
     * references through which their listeners can be cleared.
     */
    private View moreView;

    private View shareView;

    /**
     * The description strings passed to each Utils lookup name the field and/or method, so a
     * failed lookup or cast reports which binding broke.
     */
    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target, View source) {
        this.target = target;

        // Reused as scratch for each clickable view: found once, cast into the activity field,
        // remembered locally, then given its listener.
        View view;
        target.mPvPage = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.read_pv_page, "field 'mPvPage'", PageView.class);
        target.mTvPageTip = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
        target.readerBottomView = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.read_ll_bottom_menu, "field 'readerBottomView'", LinearLayout.class);
        target.mBtnPreChapter = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.btn_pre_chapter, "field 'mBtnPreChapter'", TextView.class);
        target.mSbChapterProgress = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
        target.mBtnNxtChapter = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.btn_nxt_chapter, "field 'mBtnNxtChapter'", TextView.class);
        // The view is found untyped first and cast separately, so that one lookup serves both the
        // typed field and the click listener; the message names both because a failure breaks
        // both.
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.read_tv_category, "field 'mTvCategory' and method 'click'");
        target.mTvCategory = Utils.castView(view, com.galnolix.sugeng.R.id.read_tv_category, "field 'mTvCategory'", ImageView.class);
        categoryView = view;
        // The debouncing listener filters out rapid repeat taps, so one double tap does not run
        // click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All nine listeners call the same method, so click must tell the controls apart,
                // for example by the tapped view's id.
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.read_tv_night_mode, "field 'mTvNightMode' and method 'click'");
        target.mTvNightMode = Utils.castView(view, com.galnolix.sugeng.R.id.read_tv_night_mode, "field 'mTvNightMode'", ImageView.class);
        nightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.read_tv_setting, "field 'mTvSetting' and method 'click'");
        target.mTvSetting = Utils.castView(view, com.galnolix.sugeng.R.id.read_tv_setting, "field 'mTvSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.tv_add_bookmark, "field 'mBtnAddBookMark' and method 'click'");
        target.mBtnAddBookMark = Utils.castView(view, com.galnolix.sugeng.R.id.tv_add_bookmark, "field 'mBtnAddBookMark'", TextView.class);
        addBookmarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.tv_bookmark_list, "field 'mBtnBookMarkList' and method 'click'");
        target.mBtnBookMarkList = Utils.castView(view, com.galnolix.sugeng.R.id.tv_bookmark_list, "field 'mBtnBookMarkList'", TextView.class);
        bookmarkListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.tv_download_whole_book, "field 'mBtnDownloadAll' and method 'click'");
        target.mBtnDownloadAll = Utils.castView(view, com.galnolix.sugeng.R.id.tv_download_whole_book, "field 'mBtnDownloadAll'", TextView.class);
        downloadAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The toolbar and root are bound as fields only and get no listener, so unbind just nulls
        // them.
        target.mToolbar = Utils.findRequiredViewAsType(source, com.galnolix.sugeng.R.id.reader_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRoot = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.root, "field 'mRoot'");
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.tv_buy, "field 'mTopBtnBuy' and method 'click'");
        target.mTopBtnBuy = Utils.castView(view, com.galnolix.sugeng.R.id.tv_buy, "field 'mTopBtnBuy'", RoundTextView.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // Bound for its click only: the message names just the method, and no activity field
        // receives this view.
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.iv_more, "method 'click'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, com.galnolix.sugeng.R.id.iv_share, "method 'click'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    /**
     * Nulls every field this binding set on the activity, then removes each listener and drops the
     * local view references; subclasses overriding it must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReadActivity target = this.target;
        // target is null only after an earlier unbind, so a second call fails here instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind is detected even though the field cleanup below
        // follows.
        this.target = null;

        target.mPvPage = null;
        target.mTvPageTip = null;
        target.readerBottomView = null;
        target.mBtnPreChapter = null;
        target.mSbChapterProgress = null;
        target.mBtnNxtChapter = null;
        target.mTvCategory = null;
        target.mTvNightMode = null;
        target.mTvSetting = null;
        target.mBtnAddBookMark = null;
        target.mBtnBookMarkList = null;
        target.mBtnDownloadAll = null;
        target.mToolbar = null;
        target.mRoot = null;
        target.mTopBtnBuy = null;

        // Each anonymous listener captures target, so removing it stops the view tree from keeping
        // the activity reachable after unbind.
        categoryView.setOnClickListener(null);
        categoryView = null;
        nightModeView.setOnClickListener(null);
        nightModeView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        addBookmarkView.setOnClickListener(null);
        addBookmarkView = null;
        bookmarkListView.setOnClickListener(null);
        bookmarkListView = null;
        downloadAllView.setOnClickListener(null);
        downloadAllView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
