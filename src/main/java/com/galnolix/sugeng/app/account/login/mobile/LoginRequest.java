/*
 * Body of the code login request; Gson sends the fields as the keys mobile and authcode.
 */
package com.galnolix.sugeng.app.account.login.mobile;

/** 手机号验证码登录的请求体 */
public class LoginRequest {
    public String mobile;
    public String authcode;
}
