/*
 * Checks two helpers against a session that exists only as a cookie in UserSession's cookie jar.
 * WebCookieHelper must copy that cookie into the web view's CookieManager for a URL on the same
 * host. LoginGuard must start LoginActivity and return false when there is no session, and must
 * return true and start nothing when there is one.
 */
package cn.evmerix.dingding.edu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Collections;

import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.ui.user.LoginActivity;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /** A session as the API client keeps it: the server's persistent cookie in the client's jar. */
    private static void logIn() {
        HttpUrl server = HttpUrl.get("http://127.0.0.1/");
        // The cookie expires one hour ahead (3600_000 ms), which makes it persistent and still
        // valid, so the jar keeps it and reports a session.
        Cookie session = new Cookie.Builder().domain("127.0.0.1").name("SESSION").value("abc")
                .expiresAt(System.currentTimeMillis() + 3600_000L).build();
        UserSession.getCookieJar().saveFromResponse(server, Collections.singletonList(session));
    }

    @Test
    public void webCookieHelperPutsTheSessionCookieOnTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        logIn();
        // Although the URL carries a fragment and a query, the cookie is set and read back for it
        // as "SESSION=abc".
        String url = "http://127.0.0.1/index.html#/activity?id=3";
        WebCookieHelper.cookieSetter.setCookie(activity, new WebView(activity), url);
        assertEquals("SESSION=abc", CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void loginGuardOpensLoginWithoutASessionAndPassesWithOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing first makes the guard start from no session, whatever ran earlier in the same
        // process.
        UserSession.clearSession();
        assertFalse(LoginGuard.requireLogin(activity));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn();
        assertTrue(LoginGuard.requireLogin(activity));
        // With a session the guard starts no activity, so the queue of started activities stays
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
