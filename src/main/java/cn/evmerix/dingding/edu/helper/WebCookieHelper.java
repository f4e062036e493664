/*
 * Copies the app's login cookie into the web view's cookie store, so pages at the given URL see
 * the user as logged in. setCookie turns on cookie and third-party cookie acceptance, writes the
 * session cookie for that URL and flushes it to storage.
 */
package cn.evmerix.dingding.edu.helper;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import cn.evmerix.data.data.user.UserSession;

/**
 * 网页沿用 App 的登录：把登录 cookie 写进网页的 CookieManager
 */
public class WebCookieHelper {

    public static final CookieSetter cookieSetter = new CookieSetter();

    public static class CookieSetter {

        /**
         * 在 loadUrl 之前调用；没有登录 cookie 时什么也不写
         */
        public void setCookie(Context context, WebView webView, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            String cookie = UserSession.getCookieString();
            if (cookie != null) {
                cookieManager.setCookie(url, cookie);
                cookieManager.flush();
            }
        }
    }
}
