/*
 * Gates actions on login: callers go on only when requireLogin returns true. Otherwise the login
 * screen has already been started and false comes back.
 */
package cn.evmerix.dingding.edu.helper;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.ui.user.LoginActivity;

/**
 * 需要登录的操作先经过这里：登录有效时放行，否则打开登录页
 */
public class LoginGuard {

    public static boolean requireLogin(Context context) {
        if (UserSession.hasValidCookie()) {
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
