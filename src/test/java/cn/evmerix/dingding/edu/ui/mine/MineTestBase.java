package cn.evmerix.dingding.edu.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.server.AppServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the mine tab's tests share beside ScreensTestBase: the mine tab in a host, events, lists, dialogs, photos. */
public abstract class MineTestBase extends ScreensTestBase {

    protected final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /** The mine tab, as MainActivity adds it, in a plain host. */
    protected static MineFragment mineTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps a view of the mine tab and answers the screen it starts. */
    protected static Intent open(MineFragment tab, int id, Class<?> expected) {
        tab.getView().findViewById(id).performClick();
        return next(tab.getActivity(), expected);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(cn.evmerix.dingding.edu.R.id.recyclerView);
        AppServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** A paged list once it shows this many rows: it ends with the loading footer. */
    protected static RecyclerView paged(Activity activity, int rows) {
        return list(activity, rows + 1);
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** A picked image, as the system picker hands it back. */
    protected static Uri photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the activity opened last with these images. */
    protected static void pick(Activity activity, Uri... photos) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.content.ClipData clip = android.content.ClipData.newRawUri(null, photos[0]);
        for (int i = 1; i < photos.length; i++) clip.addItem(new android.content.ClipData.Item(photos[i]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }
}
