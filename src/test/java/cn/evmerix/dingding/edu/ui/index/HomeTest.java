/*
 * Drives the home tab and the screens it leads to with Robolectric, while AppServer answers the
 * app's requests, and checks what each screen shows, what it stores and which activity it starts
 * next. Each test starts MainActivity or a single screen, then polls with waitFor until the loaded
 * views match. The helper next pops the application's next started intent and asserts its target
 * class, so started activities are consumed one by one in order. Views are located by the
 * recursive find walk because list rows and pager pages repeat the same ids.
 */
package cn.evmerix.dingding.edu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import cn.evmerix.base.WebActivity;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.ApiUrls;
import cn.evmerix.dingding.edu.EduStoragePaths;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDialogFragment;
import cn.evmerix.dingding.edu.ui.course.TeacherDetailActivity;
import cn.evmerix.dingding.edu.view.ItemHomeActivityView;
import cn.evmerix.dingding.edu.view.ItemHomeCourseView;
import cn.evmerix.dingding.edu.view.ItemHomeTeacherView;
import cn.evmerix.dingding.edu.view.ItemSchoolView;
import cn.evmerix.dingding.edu.view.album.ItemAlbumDetailView;
import cn.evmerix.dingding.edu.view.album.ItemGridAlbumView;
import cn.evmerix.server.AppServer;
import cn.evmerix.view.banner.BannerView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs, from the running app against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest extends ScreensTestBase {

    @Test
    public void homePageShowsTheBannerAndKeepsTheChosenSchool() {
        // The property is cleared right after home() returns, yet the location label still shows
        // the city, so the label must be filled while the tab loads.
        System.setProperty("amap.city", "杭州市");
        IndexFragment home = home();
        System.clearProperty("amap.city");
        View page = home.getView();
        TextView school = page.findViewById(R.id.tvSchool);
        // Loading the tab stores the school it shows, id 1, in the session.
        assertEquals(1, (int) UserSession.getSchoolId());
        assertEquals(2, bannerCount(page));
        assertEquals("杭州市", ((TextView) page.findViewById(R.id.tvLocation)).getText().toString());

        // A one-element array lets the anonymous listener write the id it receives; it stays 0 if
        // the listener is never called.
        final int[] told = {0};
        home.setOnSchoolChangeListener(new IndexFragment.OnSchoolChangeListener() {
            @Override
            public void onSchoolChanged(int schoolId) {
                told[0] = schoolId;
            }
        });
        school.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list position 1 chooses school id 2, as the listener and session checks below
        // show.
        dialog.getListView().performItemClick(null, 1, 1);
        // The school name and the banners reload asynchronously, so both are polled together; the
        // new school has one banner where the first had two.
        waitFor(() -> "第一中学".contentEquals(school.getText()) && bannerCount(page) == 1);
        assertEquals(2, told[0]);
        assertEquals(2, (int) UserSession.getSchoolId());
    }

    @Test
    public void aKeptSchoolReachesTheCourseTabOnANewStart() {
        // Saving school 2 before MainActivity starts makes the course tab load that school's
        // courses on its first start.
        UserSession.saveSchoolId(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView courses = main.getSupportFragmentManager().findFragmentByTag("course").getView().findViewById(R.id.recyclerView);
        // 第一中学 has one category with one course: its title row and that course.
        waitFor(() -> courses.getAdapter().getItemCount() == 2);
    }

    @Test
    public void homeEntriesOpenMySchoolAndTheAlbums() {
        View page = home().getView();
        // find with View.class and an id returns every view under the page with that id, and the
        // first one is tapped.
        find(page, View.class, R.id.iv_my_school).get(0).performClick();
        // The tap only queues an intent; next checks its target and open builds the activity from
        // it.
        MySchoolActivity school = open(MySchoolActivity.class, next(MySchoolActivity.class));
        View news = school.findViewById(R.id.recyclerView);
        // tv_summary is checked for null because findViewById gives null until the school data has
        // been bound.
        waitFor(() -> find(news, ItemSchoolView.class, 0).size() == 2 && school.findViewById(R.id.tv_summary) != null);
        assertEquals("市实验小学", ((TextView) school.findViewById(R.id.tv_summary)).getText().toString());
        assertEquals("实验小学秋季运动会圆满落幕", ((TextView) find(news, ItemSchoolView.class, 0).get(0).findViewById(R.id.tvTitle)).getText().toString());

        find(page, View.class, R.id.iv_album).get(0).performClick();
        AlbumListActivity albums = open(AlbumListActivity.class, next(AlbumListActivity.class));
        View categories = albums.findViewById(R.id.recyclerView);
        waitFor(() -> find(categories, ItemGridAlbumView.class, 0).size() == 2);
        // The first category row holds two cover images, and tapping the second one opens album 2.
        GridLayout covers = find(categories, ItemGridAlbumView.class, 0).get(0).findViewById(R.id.gridLayout);
        assertEquals(2, covers.getChildCount());
        covers.getChildAt(1).performClick();
        assertEquals(2, next(PhotoAlbumDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void homeTabsOpenCoursesActivitiesAndTeachers() {
        View page = home().getView();
        ViewPager pager = page.findViewById(R.id.indexViewPager);
        // Pages 0 and 1 are populated without paging, which matches ViewPager's default of keeping
        // one neighbouring page; the teachers on page 2 appear only after setCurrentItem.
        waitFor(() -> find(pager, ItemHomeCourseView.class, 0).size() == 5 && find(pager, ItemHomeActivityView.class, 0).size() == 2);
        find(pager, ItemHomeCourseView.class, 0).get(0).performClick();
        // The first course row carries courseId 1, and the second activity row carries activityId
        // 2.
        assertEquals(1, next(CourseDetailActivity.class).getIntExtra("courseId", 0));
        find(pager, ItemHomeActivityView.class, 0).get(1).performClick();
        assertEquals(2, next(ActivityDetailActivity.class).getIntExtra("activityId", 0));

        pager.setCurrentItem(2);
        waitFor(() -> find(pager, ItemHomeTeacherView.class, 0).size() == 3);
        find(pager, ItemHomeTeacherView.class, 0).get(0).performClick();
        // The first teacher row is teacher 2, not teacher 1.
        assertEquals(2, next(TeacherDetailActivity.class).getIntExtra("teacherId", 0));
    }

    @Test
    public void activitySignUpIsRecordedAndTheDetailReloads() {
        // Signing up needs a logged-in session.
        login();
        ActivityDetailActivity detail = open(ActivityDetailActivity.class, new Intent().putExtra("activityId", 1));
        TextView button = detail.findViewById(R.id.tv_signUp);
        // The button gets the sign-up text only after the detail has loaded, and the activity's
        // time in 2100 keeps it enabled.
        waitFor(() -> "报名".contentEquals(button.getText()));
        assertTrue(button.isEnabled());
        assertEquals("亲子运动会", ((TextView) detail.findViewById(R.id.headTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().contains("2100-01-01"));
        // The description is a web page under the API base URL, and the login cookie is copied
        // into the web view's cookie store for that URL.
        String page = ApiUrls.baseUrl() + "index.html#/activity?id=1";
        assertEquals(page, ((WebView) detail.findViewById(R.id.webView)).getUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains(AppServer.SESSION_COOKIE + "="));

        button.performClick();
        // Idling lets the dialog fragment commit before it is looked up by the tag "fragment".
        idle();
        View form = ((SignUpDialogFragment) detail.getFragmentManager().findFragmentByTag("fragment")).getView();
        int[] fields = {R.id.ed_name, R.id.ed_age, R.id.ed_school, R.id.ed_classes, R.id.ed_family};
        String[] values = {"李小明", "9", "实验小学", "三年级2班", "王芳"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        View submit = form.findViewById(R.id.btn_submit);
        // With the five fields filled but the phone empty, submit stays disabled, and entering the
        // phone enables it.
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13800000001");
        assertTrue(submit.isEnabled());
        // An age too large for a number is refused before anything is sent.
        ((EditText) form.findViewById(R.id.ed_age)).setText("99999999999");
        submit.performClick();
        assertEquals("年龄格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.progressBarLayout).getVisibility());
        ((EditText) form.findViewById(R.id.ed_age)).setText("9");
        submit.performClick();
        // After a valid submit the detail reloads, the button turns to the signed-up text and is
        // disabled, and exactly one row is added to the server's activityApplies table.
        waitFor(() -> "已报名".contentEquals(button.getText()));
        assertFalse(button.isEnabled());
        assertEquals(1, AppServer.get().table("activityApplies").size());
    }

    @Test
    public void activityDetailShowsClosedSignUpAndErrorsInTheEmptyView() {
        // Activity 2 is past its sign-up deadline, so even without a login the button shows the
        // closed text and is disabled.
        ActivityDetailActivity closed = open(ActivityDetailActivity.class, new Intent().putExtra("activityId", 2));
        TextView button = closed.findViewById(R.id.tv_signUp);
        waitFor(() -> "报名已截止".contentEquals(button.getText()));
        assertFalse(button.isEnabled());

        ActivityDetailActivity missing = open(ActivityDetailActivity.class, new Intent().putExtra("activityId", 99));
        // For the unknown id 99 the server's error text goes into the empty view instead of the
        // content; base_empty_area is null-checked because it exists only once the error has been
        // handled.
        waitFor(() -> missing.findViewById(R.id.base_empty_area) != null && missing.findViewById(R.id.base_empty_area).getVisibility() == View.VISIBLE);
        assertEquals("活动不存在", ((TextView) missing.findViewById(R.id.emptyTextView)).getText().toString());
    }

    @Test
    public void albumDetailShowsDatedRowsAndPreviewDownloadsSharesAndPlays() {
        login();
        PhotoAlbumDetailActivity album = open(PhotoAlbumDetailActivity.class, new Intent().putExtra("id", 1));
        View days = album.findViewById(R.id.recyclerView);
        // Album 1 has two day rows: the first holds two photos and the second holds a video.
        waitFor(() -> find(days, ItemAlbumDetailView.class, 0).size() == 2);
        assertEquals("秋季运动会", ((Toolbar) album.findViewById(R.id.coordinator_toolbar)).getTitle().toString());
        ItemAlbumDetailView day = find(days, ItemAlbumDetailView.class, 0).get(0);
        assertEquals("2024-09-15", ((TextView) day.findViewById(R.id.tv_time)).getText().toString());
        GridLayout photos = day.findViewById(R.id.gridLayout);
        assertEquals(2, photos.getChildCount());
        // The tap goes to the inner img view rather than to the grid cell itself.
        photos.getChildAt(0).findViewById(R.id.img).performClick();

        PreViewAlbumActivity preview = open(PreViewAlbumActivity.class, next(PreViewAlbumActivity.class));
        TextView title = preview.findViewById(R.id.headTitle);
        TextView remark = preview.findViewById(R.id.prePhoto_tv);
        // The preview title shows position over total; the first photo has no remark, so the
        // remark text is hidden, while the second photo has one.
        assertEquals("1/2", title.getText().toString());
        assertEquals(View.GONE, remark.getVisibility());
        ((ViewPager) preview.findViewById(R.id.prephoto_vp)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        assertEquals("百米赛跑", remark.getText().toString());

        // The right header button opens a popup, and its check_box_share entry saves the current
        // photo as photo1.png in the download directory, then reports it in a toast.
        preview.findViewById(R.id.HeadRightImageButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.check_box_share).performClick();
        waitFor(() -> "下载成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(EduStoragePaths.DOWNLOAD_DIR, "photo1.png").length() > 0);

        preview.findViewById(R.id.HeadRightImageButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.check_box_collect).performClick();
        // The share start is awaited, and the started intent may be a chooser wrapping the send
        // intent in EXTRA_INTENT, so both forms are accepted.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent share = chooser.hasExtra(Intent.EXTRA_INTENT) ? (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        // The shared text is a download page link carrying the file name and a code parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("index.html#/download?name="));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("&code=DD0001"));

        ItemAlbumDetailView videoDay = find(days, ItemAlbumDetailView.class, 0).get(1);
        ((GridLayout) videoDay.findViewById(R.id.gridLayout)).getChildAt(0).findViewById(R.id.img).performClick();
        PreViewAlbumActivity video = open(PreViewAlbumActivity.class, next(PreViewAlbumActivity.class));
        // A video item's page shows preVideoView, and tapping its parent opens WebActivity on the
        // file URL served by AppServer.
        View player = find(video.findViewById(R.id.prephoto_vp), View.class, R.id.preVideoView).get(0);
        assertEquals(View.VISIBLE, player.getVisibility());
        ((View) player.getParent()).performClick();
        assertEquals(AppServer.get().url() + "files/photo3.png", next(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void teacherDetailShowsTheTeacherAndOpensTheirCourses() {
        TeacherDetailActivity teacher = open(TeacherDetailActivity.class, new Intent().putExtra("teacherId", 2));
        View list = teacher.findViewById(R.id.recyclerView);
        // Teacher 2's list has three course rows, each with a tvNum, plus one row for the teacher.
        waitFor(() -> find(list, View.class, R.id.tvNum).size() == 3 && find(list, ItemHomeTeacherView.class, 0).size() == 1);
        assertEquals("张老师", ((TextView) find(list, ItemHomeTeacherView.class, 0).get(0).findViewById(R.id.tvTitle)).getText().toString());
        TextView learners = find(list, TextView.class, R.id.tvNum).get(0);
        assertEquals("12人报名", learners.getText().toString());
        ((View) learners.getParent().getParent()).performClick();
        assertEquals(1, next(CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    /** The app as a launcher starts it, with the home tab loaded for the first school. */
    private static IndexFragment home() {
        // Callers get a fully loaded tab, because this waits for the first school's name and both
        // of its banners.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        TextView school = home.getView().findViewById(R.id.tvSchool);
        waitFor(() -> "实验小学".contentEquals(school.getText()) && bannerCount(home.getView()) == 2);
        return home;
    }

    /**
     * Counts the pages of the first BannerView's inner ViewPager, its child 0, and gives 0 while
     * no banner, pager or adapter exists yet, so it can be polled before the data arrives.
     */
    private static int bannerCount(View page) {
        List<BannerView> banners = find(page, BannerView.class, 0);
        ViewPager pager = banners.isEmpty() ? null : (ViewPager) banners.get(0).getChildAt(0);
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static void login() {
        // Logs in as the parent account and then requires the session to hold a valid cookie.
        login("13800000001", "parent123");
        assertTrue(UserSession.hasValidCookie());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, and the single idle afterwards runs the work posted
        // during startup.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last, which must be of the given class. */
    private static Intent next(Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // start in order; if nothing was started the intent is null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of simulated time,
        // moving the clock forward.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (and its frames) until the condition holds, or fails after 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // Each poll idles first, so posted and delayed work makes progress between checks of the
        // condition.
        AppServer.idleUntil(() -> {
            idle();
            return done.getAsBoolean();
        });
    }

    /** The views under root of the class (and with the id, unless 0), in layout order. */
    @SuppressWarnings("unchecked")
    private static <V extends View> List<V> find(View root, Class<V> type, int id) {
        List<V> found = new ArrayList<>();
        // A pre-order walk: the root is tested first, then each child subtree in index order.
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) found.add((V) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type, id));
        }
        return found;
    }
}
