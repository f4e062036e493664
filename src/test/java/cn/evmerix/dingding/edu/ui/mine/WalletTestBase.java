package cn.evmerix.dingding.edu.ui.mine;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What the wallet tests share beside ScreensTestBase: user 1 logged in, screens started as the app starts them, lists. */
public abstract class WalletTestBase extends ScreensTestBase {

    @Before
    public void logIn() {
        login("13800000001", "parent123");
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
}
