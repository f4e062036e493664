/*
 * Robolectric tests for the shared screen bases: a head-bar activity with its empty and loading
 * areas, a head-bar fragment whose view is torn down and rebuilt, the web screen's back button,
 * and the region picker fed from a database copied out of a raw resource. Each test builds its
 * screen with Robolectric.buildActivity and setup, then drives it through real clicks, fragment
 * transactions and main-looper idling and checks the views by id. The region test first makes one
 * copy fail partway, then lets a full copy run inline, and its pick helper turns the picker's
 * wheels and fires their change listener by hand before pressing OK.
 */
package cn.evmerix.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.base.EmptyView;
import cn.evmerix.base.base.HeadBar;
import cn.evmerix.base.base.LoadingView;
import cn.evmerix.base.region.RegionDatabaseLoader;
import cn.evmerix.base.region.RegionSelectDialog;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /** A screen on the head base, as the app's screens build it: content first, then head/empty/loading on use. */
    public static class HeadScreen extends BaseHeadActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The test expects the base to place this layout inside its content area, which is why
            // web_view is found as the first child of contentArea below.
            setContentView(R.layout.activity_web);
        }
    }

    @Test
    public void headScreenShowsHeadEmptyAndLoading() {
        // setup() takes the activity through create, start and resume before the head bar is used.
        final HeadScreen activity = Robolectric.buildActivity(HeadScreen.class).setup().get();
        HeadBar head = activity.getHeadBar();
        head.setTitle("我的收藏");
        head.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.headTitle)).getText().toString());

        ViewGroup contentArea = activity.findViewById(R.id.contentArea);
        // The content comes first in contentArea and the empty area is a later child of the same
        // container, hidden until something shows it.
        assertSame(activity.findViewById(R.id.web_view), contentArea.getChildAt(0));
        EmptyView empty = activity.getEmptyView();
        View emptyArea = activity.findViewById(R.id.base_empty_area);
        assertSame(contentArea, emptyArea.getParent());
        assertEquals(View.GONE, emptyArea.getVisibility());
        // A one-element array lets the anonymous listener count clicks, since Java inner classes
        // can only capture effectively final locals.
        final int[] reloads = {0};
        empty.showEmptyWithImage(R.drawable.nav_icon_back, "没有相关数据~");
        empty.setReloadVisible(true);
        empty.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloads[0]++;
            }
        });
        assertEquals(View.VISIBLE, emptyArea.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyImageView).getVisibility());
        assertEquals("没有相关数据~", ((TextView) activity.findViewById(R.id.emptyTextView)).getText().toString());
        // The click reaches the listener set after the empty area was shown with reload visible,
        // so one press gives exactly one reload.
        activity.findViewById(R.id.base_reload).performClick();
        assertEquals(1, reloads[0]);
        empty.hideEmptyArea();
        assertEquals(View.GONE, emptyArea.getVisibility());

        LoadingView loading = activity.getLoadingView();
        loading.showLoading();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_loading_area).getVisibility());
        loading.hideLoading();
        assertEquals(View.GONE, activity.findViewById(R.id.base_loading_area).getVisibility());

        View back = activity.findViewById(R.id.headBackButton);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back button runs the listener set at the start of the test, which finishes the
        // activity.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A part on the head base, as the app's list fragments build it: addContent in onCreateView. */
    public static class HeadPart extends BaseHeadFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base's onCreateView runs first and the fragment returns what addContent gives
            // back, so the fragment's root is the wrapper holding headTitle, which the rebuild
            // test looks up under getView().
            super.onCreateView(inflater, container, savedInstanceState);
            return addContent(new FrameLayout(inflater.getContext()));
        }
    }

    @Test
    public void headFragmentShowsHeadAgainAfterItsViewIsRebuilt() {
        HeadScreen activity = Robolectric.buildActivity(HeadScreen.class).setup().get();
        HeadPart part = new HeadPart();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow attaches the fragment and creates its view at once, so getHeadBar works on the
        // next line.
        fragments.beginTransaction().add(android.R.id.content, part).commitNow();
        part.getHeadBar().setTitle("课程");
        // Replacing with addToBackStack destroys the part's view but keeps the fragment;
        // executePendingTransactions runs the asynchronous commit, and popBackStackImmediate calls
        // onCreateView again to build a new view.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();

        part.getHeadBar().setTitle("我的课程");
        // The title must land in the rebuilt view, so a head bar still tied to the first,
        // discarded view fails here.
        assertEquals("我的课程", ((TextView) part.getView().findViewById(R.id.headTitle)).getText().toString());
    }

    @Test
    public void webBackWalksHistoryThenFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1/a");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/a", shadow.getLastLoadedUrl());
        // The web client returns true and loads the link itself, so the shadow's last loaded URL
        // moves to /b.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/b"));
        assertEquals("http://127.0.0.1/b", shadow.getLastLoadedUrl());
        // The shadow's history is filled by hand with two entries, giving the page something to go
        // back to.
        shadow.pushEntryToHistory("http://127.0.0.1/a");
        shadow.pushEntryToHistory("http://127.0.0.1/b");

        View back = activity.findViewById(R.id.headBackButton);
        back.performClick();
        // With history present the first click goes back once instead of finishing.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After that step there is no page left to go back to, so the second click finishes the
        // activity.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionPickerHandsBackChosenIdsAndNames() throws Exception {
        HeadScreen activity = Robolectric.buildActivity(HeadScreen.class).setup().get();
        // init copies R.raw.city on an AsyncTask: run it in place so the file is whole before the picker opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A copy that fails midway leaves no database behind, so the next init copies again.
        RegionDatabaseLoader.init(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                final Resources real = super.getResources();
                // The wrapping Resources reuses the real assets, metrics and configuration and
                // changes only openRawResource.
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new FilterInputStream(real.openRawResource(id)) {
                            int reads;

                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                // The first read hands over at most 1024 bytes and every later
                                // read throws, so the copy stops after writing part of the file.
                                if (reads++ > 0) throw new IOException("no space left on device");
                                return super.read(b, off, Math.min(len, 1024));
                            }
                        };
                    }
                };
            }
        });
        // Checks the state the second init starts from: nothing exists at dbPath after the aborted
        // copy.
        assertFalse(new File(RegionDatabaseLoader.dbPath).exists());
        RegionDatabaseLoader.init(activity);

        // Indexes 2, 1 and 1 pick 广东省, 深圳市 and 南山区 from the lists asserted in pick, and the
        // listener reports ids 3, 302 and 30202 along with those names.
        Object[] shenzhen = pick(activity, 2, 1, 1);
        assertArrayEquals(new Object[]{3, 302, 30202, "广东省", "深圳市", "南山区"}, shenzhen);
        // City index 2 is 东莞市, which has no district list, so the area id comes back as 0 and the
        // area name as an empty string.
        Object[] dongguan = pick(activity, 2, 2, -1);
        assertArrayEquals(new Object[]{3, 303, 0, "广东省", "东莞市", ""}, dongguan);
    }

    /** Opens the picker, turns the wheels as a user would and presses OK; area -1 expects no district list. */
    private static Object[] pick(HeadScreen activity, int province, int city, int area) {
        // Filled by the listener when OK is pressed; it stays all nulls if the listener never
        // runs.
        final Object[] got = new Object[6];
        RegionSelectDialog picker = RegionSelectDialog.newInstance().setOnRegionSelectedListener(
                new RegionSelectDialog.OnRegionSelectedListener() {
                    @Override
                    public void onRegionSelected(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
                        Object[] values = {provinceId, cityId, areaId, provinceName, cityName, areaName};
                        System.arraycopy(values, 0, got, 0, 6);
                    }
                });
        picker.show(activity.getSupportFragmentManager(), "region");
        // Idling the main looper lets the dialog fragment's show transaction run so getDialog
        // returns the built dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        NumberPicker provinces = dialog.findViewById(R.id.provinceView);
        NumberPicker cities = dialog.findViewById(R.id.cityView);
        NumberPicker areas = dialog.findViewById(R.id.areaView);
        // Before any turn the province wheel lists four provinces and the district wheel already
        // holds a list for the starting selection.
        assertArrayEquals(new String[]{"北京市", "浙江省", "广东省", "海南省"}, provinces.getDisplayedValues());
        assertArrayEquals(new String[]{"东城区", "西城区", "海淀区"}, areas.getDisplayedValues());

        // Turning the province wheel reloads the city wheel and resets the district wheel to the
        // first city's districts.
        turn(provinces, province);
        assertArrayEquals(new String[]{"广州市", "深圳市", "东莞市", "中山市"}, cities.getDisplayedValues());
        assertArrayEquals(new String[]{"越秀区", "天河区"}, areas.getDisplayedValues());
        turn(cities, city);
        // With no districts the wheel is hidden rather than left showing the previous list.
        if (area < 0) {
            assertFalse(areas.getVisibility() == View.VISIBLE);
        } else {
            assertArrayEquals(new String[]{"福田区", "南山区"}, areas.getDisplayedValues());
            // The district wheel is only set, not turned, since no other list depends on it; 南山区
            // in the result shows that OK reads its current value.
            areas.setValue(area);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so anything the OK click posts to the main looper has run before got is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    /**
     * NumberPicker.setValue does not call the OnValueChangeListener, so turn calls it by hand with
     * the old and new values, as a user scroll would deliver them.
     */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }
}
