/*
 * Logged-in profile: User's id, name and avatar plus the account fields. UserManager stores it in
 * preferences as JSON.
 */
package com.galnolix.sugeng.app.user;

import com.galnolix.sugeng.app.account.User;

/** 登录用户的资料，token 随登录结果下发 */
public class UserInfo extends User {
    public String token;
    /** 1 男，2 女 */
    public int sex;
    public String birthday;
    public String mobile;
    public boolean is_bind_weixin;
    public String weixin_nickname;
    public boolean is_bind_qq;
    public String qq_nickname;
    public int unreadMsgCount;
}
