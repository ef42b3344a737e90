package com.galnolix.sugeng.app.user;

import android.text.TextUtils;

import com.galnolix.common.util.PreferencesUtil;
import com.google.gson.Gson;

/** 当前登录用户（含 id、token），存于偏好设置 */
public class UserManager {
    private static final String KEY_USER = "user_info";
    private static final UserManager INSTANCE = new UserManager();

    private UserInfo user;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager get() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        if (user == null) {
            user = new Gson().fromJson(PreferencesUtil.get(KEY_USER, ""), UserInfo.class);
        }
        return user;
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public UserInfo getLoginUser() {
        return getUserInfo();
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public boolean isBindingPhoneNum() {
        return isLogin() && !TextUtils.isEmpty(user.mobile);
    }

    /** 未登录为 0 */
    public int getUserId() {
        return isLogin() ? user.id : 0;
    }

    public int getUid() {
        return getUserId();
    }

    public int getId() {
        return getUserId();
    }

    public String getToken() {
        return isLogin() ? user.token : null;
    }

    /** 资料里没有 token 时（如刷新资料）沿用当前 token */
    public void saveUserInfo(UserInfo info) {
        if (info.token == null) {
            info.token = getToken();
        }
        user = info;
        PreferencesUtil.put(KEY_USER, new Gson().toJson(info));
    }

    public void clearUserInfo() {
        user = null;
        PreferencesUtil.remove(KEY_USER);
    }
}
