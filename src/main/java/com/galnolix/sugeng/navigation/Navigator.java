/*
 * Starts activities as new tasks from any Context, and picks the login or phone-binding screen
 * from UserManager state. Each helper builds an Intent and passes it to startActivityNewTask. That
 * method adds FLAG_ACTIVITY_NEW_TASK, so the call also works from a non-Activity context such as
 * an Application.
 */
package com.galnolix.sugeng.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.view.actvitity.BindingPhoneNumActivity;
import com.galnolix.sugeng.view.actvitity.LoginActivity;

import java.io.Serializable;

public class Navigator {

    /**
     * Sends a logged-out user to LoginActivity and a logged-in user without a bound phone number
     * to BindingPhoneNumActivity; when both checks pass, nothing is started.
     */
    public static void navigateByLoginState(Context context) {
        boolean isLogin = UserManager.getInstance().isLogin();
        boolean isBindingPhoneNum = UserManager.getInstance().isBindingPhoneNum();
        if (!isLogin) {
            startActivity(context, LoginActivity.class);
        } else if (isLogin && !isBindingPhoneNum) {
            startActivity(context, BindingPhoneNumActivity.class);
        }
    }


    public static void startActivityNewTask(Context context, Intent intent) {
        // A null context turns every helper here into a silent no-op instead of a crash.
        if (context == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        if (context == null || clazz == null) return;
        Intent intent = new Intent(context, clazz);
        startActivityNewTask(context, intent);
    }

    public static void startActivityWithExtras(Context context,
                                               Class<? extends Activity> clazz,
                                               Bundle extras) {
        // Null extras abort silently, so no activity is started.
        if (extras == null) return;
        Intent intent = new Intent(context, clazz);
        intent.putExtras(extras);
        startActivityNewTask(context, intent);
    }

    public static void startActivityWithExtra(Context context,
                                               Class<? extends Activity> clazz,
                                               String extraName, Serializable data) {
        // A null extra name aborts silently, while a null data value is still put into the Intent.
        if (extraName == null) return;
        Intent intent = new Intent(context, clazz);
        intent.putExtra(extraName, data);
        startActivityNewTask(context, intent);
    }
}
