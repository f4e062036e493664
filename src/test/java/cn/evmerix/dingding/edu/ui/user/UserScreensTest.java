/*
 * Tests login, password reset and session expiry against AppServer. Screens are built with
 * Robolectric and filled through type. The tests then wait on AppServer.idleUntil or awaitToast
 * for the server's replies. Before each test the instance registers on the default EventBus and
 * counts ExtraData events, which a successful login is expected to post once.
 */
package cn.evmerix.dingding.edu.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.dingding.edu.event.ExtraData;
import cn.evmerix.server.AppServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user screens (login, registration, password reset, binding a student, the result page) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends ScreensTestBase {

    /**
     * Collects ExtraData events posted while the test is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ExtraData event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the text straight on the view. TextView.setText still calls text watchers, so button
     * enablement updates as if the user had typed. StudentScreensTest imports this too.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }


    @Test
    public void loginShowsServerMessageThenKeepsUserAndCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.editPhone, "13800000001");
        type(activity, R.id.editPass, "wrong-pass");
        // With the wrong password the server's message is shown as a toast, and the screen stays
        // open.
        click(activity, R.id.btnLogin);
        awaitToast("账号或密码错误");
        assertFalse(activity.isFinishing());

        type(activity, R.id.editPass, "parent123");
        click(activity, R.id.btnLogin);
        // After a good login the activity finishes. The session then holds the user with the
        // student list the server sent.
        AppServer.idleUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李小明", UserSession.getUser().studentList.get(0).realName);
        assertEquals(1, events.size());
    }

    @Test
    public void loginButtonWaitsForElevenDigitsAndSixCharacters() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.editPhone, "1380000000");
        type(activity, R.id.editPass, "parent123");
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
        type(activity, R.id.editPhone, "13800000001");
        type(activity, R.id.editPass, "12345");
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
        type(activity, R.id.editPass, "123456");
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());

        // A number that does not start with 1 is refused before any request.
        type(activity, R.id.editPhone, "23800000001");
        click(activity, R.id.btnLogin);
        assertEquals("请输入格式有误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetByTextedCodeThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForget);
        ForgetPassActivity activity = Robolectric.buildActivity(ForgetPassActivity.class, next(login, ForgetPassActivity.class)).setup().get();
        type(activity, R.id.editPhone, "13800000001");
        click(activity, R.id.tvGetCode);
        awaitToast("验证码已发送");
        type(activity, R.id.editCode, "wrong");
        type(activity, R.id.editPass, "new-pass");
        click(activity, R.id.btnSubmit);
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());

        // The code is read from AppServer for the number that asked for it. Afterwards the new
        // password must work for login.
        type(activity, R.id.editCode, AppServer.get().smsCode("13800000001"));
        click(activity, R.id.btnSubmit);
        AppServer.idleUntil(activity::isFinishing);
        login("13800000001", "new-pass");
        assertTrue(UserSession.hasValidCookie());
    }

    @Test
    public void unauthorizedReplyEndsSessionAndOpensLogin() {
        login("13800000001", "parent123");
        AppServer.start(); // the server forgets every session: the account was used elsewhere
        // Any authenticated call after the restart gets an unauthorized reply. The app is then
        // expected to clear the cookie and user and start LoginActivity.
        ScreensTestBase.<UserBean>await(cb -> new UserApi().getUserInfo(cb));
        AppServer.idleUntil(() -> !UserSession.hasValidCookie());
        assertNull(UserSession.getUser());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
