/*
 * Tests the mine tab's header and the screens it opens (profile editing, my courses, favourites,
 * activity sign-ups and questionnaires) against AppServer. Each test logs in, opens a screen
 * through the tab, acts on it, and then checks both the views and the rows AppServer now holds,
 * read back through user(id) or table(...). The questionnaire test also plays the part of the page
 * inside the web view: it fetches the page and posts answers over HttpURLConnection with the
 * page's cookie, then hands the reply to the JavaScript bridge on a separate thread, as the page
 * itself would.
 */
package cn.evmerix.dingding.edu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.course.CollectOrCancelResultBean;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity;
import cn.evmerix.dingding.edu.event.JumpToMainTab;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity;
import cn.evmerix.dingding.edu.ui.user.BindingActivity;
import cn.evmerix.dingding.edu.ui.user.LoginActivity;
import cn.evmerix.dingding.edu.ui.user.course.MyCourseActivity;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The mine tab's header and the profile, my courses, favourites, activity sign-up and questionnaire screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestBase {

    /**
     * Waits until the paged list shows count rows plus its footer, lays it out, and returns the
     * view at position.
     */
    private static View row(Activity activity, int count, int position) {
        return paged(activity, count).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks up a user row by id in AppServer's users table, so a test can check what an edit
     * stored.
     */
    private static JsonObject user(int id) {
        return AppServer.get().find("users", id);
    }

    @Test
    public void profileShowsTheUserEditsNameAndAvatarAndUntiesAStudent() throws Exception {
        MineFragment tab = mineTab();
        // While logged out, tapping the header leads to login.
        open(tab, R.id.layoutHeader, LoginActivity.class);
        login("13800000001", "parent123");
        // ExtraData makes the already-built tab refresh its header from the new session, after
        // which it shows the nickname.
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.evmerix.dingding.edu.event.ExtraData());
        assertEquals("小明妈妈", text(tab.getView(), R.id.tvName));

        MineActivity profile = start(MineActivity.class, open(tab, R.id.layoutHeader, MineActivity.class));
        // The first bound student's row in the profile.
        View student = list(profile, 1).findViewHolderForAdapterPosition(0).itemView;
        // The speciality row stays hidden for this parent account; the teacher account in the
        // limits test shows it.
        assertEquals(View.GONE, profile.findViewById(R.id.layoutGoodness).getVisibility());
        student.findViewById(R.id.tvEdit).performClick();
        // Editing a student starts BindingActivity for a result, in EDIT mode, with the student
        // passed as a JSON string.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(BindingActivity.Type.EDIT, edit.getSerializableExtra("type"));
        assertTrue(edit.getStringExtra("strStudentBean").contains("李小明"));

        profile.findViewById(R.id.layoutName).performClick();
        // Types the new nickname into the input dialog.
        dialog().getInputEditText().setText("小明的妈妈");
        confirm();
        awaitToast("修改成功!");
        // The new nickname was stored on the server, not only shown.
        assertEquals("小明的妈妈", user(1).get("nickname").getAsString());
        // The refetched profile is posted as Token: the mine tab's header follows it.
        AppServer.idleUntil(() -> "小明的妈妈".equals(text(tab.getView(), R.id.tvName)));

        profile.findViewById(R.id.layoutAvatar).performClick();
        // Clears earlier toasts, so the wait below cannot be satisfied by the name edit's
        // identical "修改成功!".
        org.robolectric.shadows.ShadowToast.reset();
        pick(profile, photo("me.png"));
        awaitToast("修改成功!");
        // The stored avatar points at AppServer's uploads endpoint under the name avatar.
        assertTrue(user(1).get("avatar").getAsString().startsWith(AppServer.get().url() + "uploads?name=avatar"));
        // the upload's success reloads the profile: let that reply land before the next step
        long uploaded = System.currentTimeMillis();
        // Keeps the looper idling for over a second of wall time, so the profile reload finishes
        // before the untie.
        AppServer.idleUntil(() -> System.currentTimeMillis() - uploaded > 1000);

        // Unties the first student, after confirming.
        list(profile, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUntie).performClick();
        confirm();
        awaitToast("解绑成功");
        // A count of 0 makes list return without waiting, so the emptiness is checked right away.
        assertEquals(0, list(profile, 0).getAdapter().getItemCount());
        // The untie also cleared the server's student list.
        assertEquals(0, user(1).getAsJsonArray("studentList").size());
    }

    @Test
    public void aSessionEndedElsewhereTurnsTheHeaderBackToLogin() {
        login("13800000001", "parent123");
        MineFragment tab = mineTab();
        assertEquals("小明妈妈", text(tab.getView(), R.id.tvName));
        // Clearing AppServer drops the session, so the next call with the old cookie is refused.
        AppServer.get().reset(); // the server forgets the session, as after a login on another device
        // The reply is ignored; the call only provokes the refusal that ends the session on the
        // client.
        MineTestBase.<UserBean>await(cb -> new UserApi().getUserInfo(cb));
        // The header follows the ended session back to the login prompt.
        AppServer.idleUntil(() -> "登录/注册".equals(text(tab.getView(), R.id.tvName)));
    }

    @Test
    public void profileLimitsNameToTwelveSpecialityToFifteenAndSummaryToAHundred() {
        // A profile without a student list (as a new account has) shows no rows.
        user(2).remove("studentList");
        login("13800000002", "teacher123");
        MineActivity profile = start(MineActivity.class, open(mineTab(), R.id.layoutHeader, MineActivity.class));
        // Waits for the profile to load before touching its rows.
        AppServer.idleUntil(() -> text(profile, R.id.tvName).equals("张老师"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutGoodness).getVisibility());
        int[] rows = {R.id.layoutName, R.id.layoutGoodness, R.id.layoutSummary};
        // Limits in the same order as rows: name 12, speciality 15, summary 100.
        int[] limits = {12, 15, 100};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            // new char[n] is filled with '\0', so the replace yields n copies of 字; for the name,
            // 13 characters disable OK and 12 below enable it.
            dialog().getInputEditText().setText(new String(new char[limits[i] + 1]).replace('\0', '字'));
            assertFalse(dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).isEnabled());
            dialog().getInputEditText().setText(new String(new char[limits[i]]).replace('\0', '字'));
            assertTrue(dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).isEnabled());
            // Closes without saving, so each limit is checked alone.
            dialog().dismiss();
        }
        // Tags are typed apart by spaces and kept as a list.
        profile.findViewById(R.id.layoutGoodness).performClick();
        // Three tags separated by spaces.
        dialog().getInputEditText().setText("美术 书法 国画");
        confirm();
        awaitToast("修改成功!");
        // Stored as a JSON array of three strings, not as the typed text.
        assertEquals("[\"美术\",\"书法\",\"国画\"]", user(2).get("specialityList").toString());
    }

    @Test
    public void myCoursesListTheSignUpsAndOpenTheirDetail() {
        login("13800000001", "parent123");
        MyCourseActivity courses = start(MyCourseActivity.class, open(mineTab(), R.id.tvMyCourse, MyCourseActivity.class));
        // One sign-up row plus the loading footer.
        View row = row(courses, 1, 0);
        assertEquals("Scratch编程入门", text(row, R.id.tvTitle));
        row.performClick();
        // The detail opens for course 1, the course that row shows.
        assertEquals(1, next(courses, SignUpDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void favouritesListWhatWasCollectedAndCancelTheSelection() {
        login("13800000001", "parent123");
        PersonalService service = new PersonalService();
        // Collects courses 1 and 2 through the service before opening the screen; id is copied
        // into an effectively final local for the lambda.
        for (int course = 1; course <= 2; course++) {
            int id = course;
            MineTestBase.<CollectOrCancelResultBean>await(cb -> service.collectOrCancelCourse(id, cb));
        }
        MineCollectionActivity favourites = start(MineCollectionActivity.class, open(mineTab(), R.id.tvCollection, MineCollectionActivity.class));
        // Position 1 holds course 1, so course 2 is listed first.
        row(favourites, 2, 1).performClick();
        assertEquals(1, next(favourites, CourseDetailActivity.class).getIntExtra("courseId", 0));

        // The head bar's right button switches the list into selection mode.
        favourites.getHeadBar().getRightButton().performClick();
        // Cancelling with nothing selected is refused locally.
        favourites.findViewById(R.id.tvCancel).performClick();
        assertEquals("请选择取消收藏的课程", ShadowToast.getTextOfLatestToast());
        // Selects the first row, which is course 2.
        row(favourites, 2, 0).findViewById(R.id.checkBox).performClick();
        favourites.findViewById(R.id.tvCancel).performClick();
        awaitToast("取消成功");
        // Two items remain: one row plus the footer.
        AppServer.idleUntil(() -> paged(favourites, 0).getAdapter().getItemCount() == 2);
        // Only course 1's collect row is left on the server.
        assertEquals(1, AppServer.get().table("collects").get(0).getAsJsonObject().get("courseId").getAsInt());

        ((CheckBox) favourites.findViewById(R.id.checkSelect)).setChecked(true);
        favourites.findViewById(R.id.tvCancel).performClick();
        // Waits until the server has no collect rows and the list holds only its footer.
        AppServer.idleUntil(() -> AppServer.get().table("collects").size() == 0 && paged(favourites, 0).getAdapter().getItemCount() == 1);
    }

    @Test
    public void activitySignUpsListWhatTheFormRecorded() {
        login("13800000001", "parent123");
        // Records a sign-up for activity 1 through the same API that the sign-up form uses.
        MineTestBase.<EmptyBean>await(cb -> new IndexApi().applyActivity(1, "李小明", 9, "实验小学", "2班", "王芳", "13800000001", cb));
        MineSignUpActivity signUps = start(MineSignUpActivity.class, open(mineTab(), R.id.tvSignUp, MineSignUpActivity.class));
        View row = row(signUps, 1, 0);
        assertEquals("亲子运动会", text(row, R.id.tvTitle));
        row.performClick();
        // The row opens the detail of activity 1.
        assertEquals(1, next(signUps, ActivityDetailActivity.class).getIntExtra("activityId", 0));
    }

    @Test
    public void questionnaireIsAnsweredOnItsPageAndRewardsACoupon() throws Exception {
        login("13800000001", "parent123");
        MineFragment tab = mineTab();
        // Gives the tab school 1 before the questionnaire list is opened.
        tab.setSchoolId(1);
        QuestionnaireActivity questionnaires = start(QuestionnaireActivity.class, open(tab, R.id.tvQuestionnaire, QuestionnaireActivity.class));
        // Two questionnaires plus the footer.
        View row = row(questionnaires, 2, 0);
        assertEquals("课后兴趣班满意度调查", text(row, R.id.tvTitle));
        row.performClick();
        QuestionnaireDetailActivity detail = start(QuestionnaireDetailActivity.class, next(questionnaires, QuestionnaireDetailActivity.class));

        WebView web = detail.findViewById(R.id.webView);
        // The X5 WebView wraps an android.webkit.WebView, whose shadow records loads and bridges.
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        String url = AppServer.get().url() + "index.html#/questionnaire?id=1";
        // The detail loads the questionnaire page for id 1 from AppServer.
        assertEquals(url, page.getLastLoadedUrl());
        // The session cookie that the web view would send for that page.
        String cookie = CookieManager.getInstance().getCookie(url);
        // The served page hands its reply to app.success, which the bridge handles.
        assertTrue(read(url, null, null).contains("app.success"));

        // The detail registered its bridge under the name app.
        Object bridge = page.getJavascriptInterface("app");
        // Answering one question of two is refused.
        submit(bridge, cookie, "[0]");
        // The refusal is toasted on the main thread, not on the bridge's.
        assertNotEquals("请回答全部问题", ShadowToast.getTextOfLatestToast());
        // Runs the toast that the bridge posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请回答全部问题", ShadowToast.getTextOfLatestToast());
        // A complete answer is accepted and the detail finishes.
        submit(bridge, cookie, "[0,2]");
        assertTrue(detail.isFinishing());
        // The fifth couponUsers row is the coupon awarded for this questionnaire.
        assertEquals("问卷现金券", AppServer.get().table("couponUsers").get(4).getAsJsonObject().get("name").getAsString());

        QuestionnaireSuccessActivity success = start(QuestionnaireSuccessActivity.class, next(detail, QuestionnaireSuccessActivity.class));
        // The success screen loads the awarded coupon's name.
        AppServer.idleUntil(() -> text(success, R.id.tvTitle).equals("问卷现金券"));
        // Using the coupon returns to MainActivity.
        success.findViewById(R.id.itemSelectCoupon).performClick();
        next(success, MainActivity.class);
        // Idles half a second so the tab-switch event, posted with a delay, is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Index 1 is the tab the coupon leads to.
        assertTrue(events.stream().anyMatch(e -> e instanceof JumpToMainTab && ((JumpToMainTab) e).index == 1));
    }

    /** What index.html does on submit, off the main thread: posts the answers with the cookie, hands the reply to app.success. */
    private static void submit(Object bridge, String cookie, String answers) throws Exception {
        // Runs the request off the main thread, as the page's own script does, so the bridge sees
        // a background caller.
        Thread thread = new Thread(() -> {
            try {
                ((QuestionnaireDetailActivity.JsCallback) bridge).success(
                        read(AppServer.get().url() + "api/questionnaire/submit", cookie, "{\"id\":1,\"answers\":" + answers + "}"));
            } catch (org.json.JSONException e) {
                // The bridge's JSONException is rethrown unchecked, since the lambda cannot throw
                // it.
                throw new AssertionError(e);
            }
        });
        thread.start();
        // Joins, so the test resumes only after success has returned.
        thread.join();
    }

    /** GET (or POST of body) with the cookie, as the web view sends it. */
    private static String read(String url, String cookie, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Sends the cookie only when given; the page fetch passes none.
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            if (body != null) {
                // setDoOutput turns the request into a POST carrying the body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only the start of input, so next() returns the whole
                // response.
                return scanner.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            // An IOException, which also covers an error status from getInputStream, becomes an
            // AssertionError so the test fails.
            throw new AssertionError(e);
        }
    }
}
