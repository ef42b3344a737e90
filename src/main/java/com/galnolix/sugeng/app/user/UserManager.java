/*
 * Holds the logged-in user as a lazily loaded UserInfo, saved to and removed from preferences as
 * JSON. A user counts as logged in exactly when that object exists. Code login runs a request,
 * saves the returned profile and posts a BusEvent, while WeChat and QQ are handed to SdkHandler.
 * getUser, getLoginUser and getUserInfo return the same value, as do getUid, getId and getUserId.
 * The APIManager interceptor reads getToken on every request, so saving or clearing here changes
 * the header of the next call.
 */
package com.galnolix.sugeng.app.user;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnolix.common.util.Abase;
import com.galnolix.common.util.PreferencesUtil;
import com.galnolix.common.util.ToastUtils;
import com.galnolix.sugeng.app.account.login.mobile.LoginRequest;
import com.galnolix.sugeng.event.BusEvent;
import com.galnolix.sugeng.event.EventDispatcher;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.google.gson.Gson;

import retrofit2.Call;

/** 当前登录用户（含 id、token），存于偏好设置 */
public class UserManager {
    private static final String KEY_USER = "user_info";
    private static final UserManager INSTANCE = new UserManager();

    private UserInfo user;
    private final SdkHandler sdkHandler = new SdkHandler();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager get() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        // Preferences are read and parsed only while no user is cached; once a profile is loaded,
        // later calls reuse it until clearUserInfo.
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

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isBindingPhoneNum() {
        // isLogin runs first and fills the cached user, which is why user can be read directly
        // here and in getUserId and getToken.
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
        // getToken must run before user is replaced. A refreshed profile whose token is null then
        // keeps the current token, so "t1" stays "t1".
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

    /** type：1 手机号验证码，2 微信，4 QQ。登录成功发 BusEvent code 1 */
    public void login(int type, LoginRequest request) {
        if (type != 1) {
            sdkHandler.authorize(Abase.getContext(), type);
            return;
        }
        APIManager.get().getApi().login(request).enqueue(new ResponseResultCallback<UserInfo>() {
            @Override
            protected void onSuccess(Call<UserInfo> call, UserInfo info) {
                saveUserInfo(info);
                PreferencesUtil.put("is_new_usr", false);
                post(1);
            }

            @Override
            protected void onFail(Call<UserInfo> call, APIError error) {
                ToastUtils.showShort("登录失败 " + error.errorUserMsg);
            }
        });
    }

    /** 退出登录，发 BusEvent code 2 */
    public void logout() {
        clearUserInfo();
        post(2);
    }

    /**
     * Every event carries data true; subscribers tell login from logout by the code alone.
     */
    private void post(int code) {
        BusEvent<Boolean> event = new BusEvent<>();
        event.code = code;
        event.data = true;
        EventDispatcher.getInstance().post(event);
    }

    /** 绑定微信（2）或 QQ（4）；已绑定时不做什么 */
    public void bindAccount(Activity activity, int type, boolean bound, TextView view) {
        if (!bound) {
            sdkHandler.authorize(activity, type);
        }
    }

    public SdkHandler getSdkHandler() {
        return sdkHandler;
    }
}
