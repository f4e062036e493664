package cn.evmerix.dingding.edu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.server.AppServer;

import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the server with no session, a login, waiting for a call, the screen started next, texts and toasts. */
public abstract class ScreensTestBase {

    @Before
    public void startServer() {
        AppServer.start();
        UserSession.clearSession();
    }

    /** A test that listened on the bus stops listening. */
    @After
    public void stopListening() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    protected static void login(String username, String password) {
        ScreensTestBase.<UserBean>await(cb -> new UserApi().login(username, password, cb));
    }

    /** Makes a call of the app (a login, or what another area's screen sends) and waits for its end. */
    protected static <T> void await(Consumer<ObjectCallback<T>> call) {
        boolean[] done = {false};
        call.accept(new ObjectCallback<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }

            @Override
            public void onError(ApiErrorBean apiError) {
            }
        });
        AppServer.idleUntil(() -> done[0]);
    }

    /** The screen the activity started last, which must be of the expected class. */
    protected static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void awaitToast(String text) {
        AppServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
