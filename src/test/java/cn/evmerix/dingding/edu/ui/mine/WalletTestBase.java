package cn.evmerix.dingding.edu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.data.data.a.ObjectCallback;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the wallet tests share: the server with user 1 logged in, screens started as the app starts them, lists, texts. */
public abstract class WalletTestBase {

    protected final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppServer.start();
        UserSession.clearSession();
        EventBus.getDefault().register(this);
        boolean[] done = {false};
        new UserApi().login("13800000001", "parent123", new ObjectCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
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

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    protected static JsonObject user() {
        return AppServer.get().find("users", 1);
    }

    protected static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The screen that starter opens from an activity, started as the app starts it. */
    protected static <T extends Activity> T open(Activity from, Class<T> type, Consumer<Activity> starter) {
        starter.accept(from);
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    protected static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static RecyclerView list(View root, int count) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        AppServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    protected static RecyclerView list(Activity activity, int count) {
        return list(activity.getWindow().getDecorView(), count);
    }

    /** The row at an adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
