/*
 * Requests an SMS code for a phone number and, only after the server accepts, turns the given
 * button into a 60-second countdown. One shared instance keeps the success flag and the running
 * timer. A login screen calls sendAuthCode, checks isAuthCodeSent before submitting, and calls
 * release when it leaves.
 */
package com.galnolix.sugeng.app.account.login.mobile;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galnolix.common.util.ToastUtils;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** 发送手机验证码，发送成功后按钮倒计时 60 秒 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private boolean authCodeSent;
    private CountDownTimer timer;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** 最近一次请求验证码是否成功 */
    public boolean isAuthCodeSent() {
        return authCodeSent;
    }

    public void sendAuthCode(String mobile, TextView button) {
        // Reset before the request, so a failed or still pending request never reports an earlier
        // success.
        authCodeSent = false;
        APIManager.get().getApi().sendAuthCode(mobile).enqueue(new ResponseResultCallback<ResponseBody>() {
            @Override
            protected void onSuccess(Call<ResponseBody> call, ResponseBody data) {
                authCodeSent = true;
                button.setEnabled(false);
                // Ticks every 1000 ms for 60000 ms. With 59,400 ms left, onTick shows 59s because
                // integer division drops the remainder; onFinish enables the button again.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long left) {
                        button.setText(left / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        button.setEnabled(true);
                        button.setText("重新获取");
                    }
                }.start();
            }

            @Override
            protected void onFail(Call<ResponseBody> call, APIError error) {
                ToastUtils.showShort("发送失败 " + error.errorUserMsg);
            }
        });
    }

    /** 离开页面时停止倒计时 */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        authCodeSent = false;
    }
}
