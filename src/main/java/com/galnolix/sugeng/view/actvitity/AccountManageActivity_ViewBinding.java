/*
 * Binds AccountManageActivity's fields by looking up each view id in the source view, then
 * attaches one shared click listener to eight of those views that forwards every click to
 * target.onViewClicked. unbind() does nothing, so the fields keep their views after unbinding.
 */
package com.galnolix.sugeng.view.actvitity;

import android.view.View;

import com.galnolix.sugeng.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife 的绑定：AccountManageActivity 的 @BindView 字段与 @OnClick */
public class AccountManageActivity_ViewBinding implements Unbinder {

    public AccountManageActivity_ViewBinding(AccountManageActivity target, View source) {
        // Each lookup is assigned straight to the field's type; an id missing from the layout
        // leaves that field null.
        target.mUserAvatar = source.findViewById(R.id.mUserAvatar);
        target.mUserName = source.findViewById(R.id.mUserName);
        target.mUserId = source.findViewById(R.id.mUserId);
        target.mUserSex = source.findViewById(R.id.mUserSex);
        target.mUserBirthdayDate = source.findViewById(R.id.mUserBirthdayDate);
        target.mSelectChannel = source.findViewById(R.id.mSelectChannel);
        target.userPhone = source.findViewById(R.id.userPhone);
        target.userWeChatName = source.findViewById(R.id.userWeChatName);
        target.mRlUserName = source.findViewById(R.id.mRlUserName);
        target.mRlUserSex = source.findViewById(R.id.mRlUserSex);
        target.mRlUserBirthday = source.findViewById(R.id.mRlUserBirthday);
        target.mTvLogout = source.findViewById(R.id.mTvLogout);
        target.userQQName = source.findViewById(R.id.userQQName);
        target.mRlSelectChannel = source.findViewById(R.id.mRlSelectChannel);
        // One debouncing listener is shared by all eight views, so a rapid second click, even on a
        // different view, is dropped.
        View.OnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        // Only these ids respond to clicks; mUserId, mUserSex, mUserBirthdayDate, mSelectChannel
        // and userPhone are bound but get no listener. Each id must exist in the layout, because
        // the result of findViewById is used without a null check.
        for (int id : new int[]{R.id.mUserAvatar, R.id.mRlUserName, R.id.mRlUserSex, R.id.mRlUserBirthday,
                R.id.mRlSelectChannel, R.id.mTvLogout, R.id.userWeChatName, R.id.userQQName}) {
            source.findViewById(id).setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
    }
}
