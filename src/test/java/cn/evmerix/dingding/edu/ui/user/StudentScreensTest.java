/*
 * Tests the student flows with Robolectric against AppServer: registration leading into a first
 * bind, binding and editing a student, and the result page's buttons. Each test builds activities
 * from the intents the previous screen started and types into fields. It then waits on
 * AppServer.idleUntil for the server's replies. Wheel choices go through pick, which opens the
 * BottomSelectAgeDialog, sets the NumberPicker value directly and confirms. Before each test the
 * instance registers on the default EventBus, so GoHomeEvent posts land in homeEvents.
 */
package cn.evmerix.dingding.edu.ui.user;

import static cn.evmerix.dingding.edu.ui.user.UserScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.dingding.edu.event.GoHomeEvent;
import cn.evmerix.dingding.edu.service.UserInfoIntentService;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity;
import cn.evmerix.server.AppServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Registration into a first bind, binding and editing a student with the wheel picker, and the result page. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest extends ScreensTestBase {

    /**
     * Collects every GoHomeEvent posted while the test is registered. The result page test expects
     * exactly one, after the appraise button.
     */
    private final List<Object> homeEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(GoHomeEvent event) {
        homeEvents.add(event);
    }

    @Before
    public void setUp() {
        // Registering before any screen is built makes sure no post is missed.
        EventBus.getDefault().register(this);
        ReflectionHelpers.setStaticField(ShowActivity.class, "currentTime", 0L); // its one-second guard against double starts
    }

    /**
     * Builds BindingActivity with the extras the app passes: the mode, whether this is a first
     * bind, and the student as JSON (null for a new one). endShowResult is set to true, and under
     * it a successful bind is expected to open the result page.
     */
    private static BindingActivity binding(BindingActivity.Type type, boolean firstBind, String student) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class)
                .putExtra("type", type).putExtra("isFirstBind", firstBind).putExtra("strStudentBean", student).putExtra("endShowResult", true);
        BindingActivity activity = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        AppServer.idleUntil(() -> activity.findViewById(R.id.tvSchool).hasOnClickListeners()); // the schools have loaded
        return activity;
    }

    /** Opens the wheel from the view, turns it to position and confirms. */
    private static void pick(BindingActivity activity, int viewId, int position) {
        click(activity, viewId);
        // Idling after the click runs the dialog fragment's transaction, so the dialog can be
        // found by its "Dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSelectAgeDialog dialog = (BottomSelectAgeDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        NumberPicker picker = dialog.getView().findViewById(R.id.numberPicker);
        // setValueInternal with true is called by reflection so the picker's value-change listener
        // fires as if the wheel were turned. NumberPicker.setValue does not notify listeners.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ClassParameter.from(int.class, position), ClassParameter.from(boolean.class, true));
        dialog.getView().findViewById(R.id.tvSure).performClick();
        // This idle lets the dialog dismiss and its choice reach the activity's field and submit
        // button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the student from AppServer's users table, so assertions see what the server stored,
     * not the app's cached user.
     */
    private static JsonObject student(int index) {
        return AppServer.get().find("users", 1).getAsJsonArray("studentList").get(index).getAsJsonObject();
    }

    @Test
    public void registrationWithTextedCodeLeadsToFirstBindWhichMayBeSkipped() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        type(register, R.id.editPhone, "13900000001");
        // Asking for a code makes AppServer issue one for this number; smsCode reads it back
        // further down.
        click(register, R.id.tvGetCode);
        UserScreensTest.awaitToast("验证码已发送");
        type(register, R.id.editCode, "wrong");
        type(register, R.id.editPass, "secret1");
        click(register, R.id.btnSubmit);
        // A wrong code gets the server's error toast, and the screen stays open for another try.
        UserScreensTest.awaitToast("验证码错误");
        assertFalse(register.isFinishing());

        type(register, R.id.editCode, AppServer.get().smsCode("13900000001"));
        click(register, R.id.btnSubmit);
        AppServer.idleUntil(register::isFinishing);
        assertEquals("13900000001", UserSession.getUser().username);
        // Registration is expected to log the new number in and start BindingActivity as a first
        // bind.
        Intent intent = next(register, BindingActivity.class);
        assertTrue(intent.getBooleanExtra("isFirstBind", false));

        BindingActivity bind = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        // Only a first bind shows the skip link. In the bind test below, with firstBind false, it
        // is GONE.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tvIgnore).getVisibility());
        click(bind, R.id.tvIgnore);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        next(bind, MainActivity.class);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindingNeedsEveryFieldThenShowsResultAndRefreshesKeptUser() {
        login("13800000001", "parent123");
        BindingActivity activity = binding(BindingActivity.Type.BIND, false, null);
        assertEquals(View.GONE, activity.findViewById(R.id.tvIgnore).getVisibility());
        type(activity, R.id.editName, "李小红");
        type(activity, R.id.editGrade, "一年级");
        type(activity, R.id.editClass, "1班");
        View submit = activity.findViewById(R.id.btnSubmit);
        pick(activity, R.id.tvAge, 6);
        // Here wheel position 6 shows age 7 on the field, and 7 is also the age stored on submit.
        assertEquals("7岁", text(activity, R.id.tvAge));
        // Submit is enabled only while every field is filled. It stays off with no school, turns
        // on once one is picked, and turns off again when the class is cleared.
        assertFalse(submit.isEnabled()); // no school yet
        pick(activity, R.id.tvSchool, 1);
        assertEquals("第一中学", text(activity, R.id.tvSchool));
        assertTrue(submit.isEnabled());
        type(activity, R.id.editClass, "");
        assertFalse(submit.isEnabled());
        type(activity, R.id.editClass, "1班");

        click(activity, R.id.btnSubmit);
        AppServer.idleUntil(activity::isFinishing);
        // The new student is at index 1 because user 1 already has one at index 0.
        assertEquals(ShowActivity.Type.SUBMIT, next(activity, ShowActivity.class).getSerializableExtra("type"));
        assertEquals("第一中学", student(1).get("schoolName").getAsString());
        assertEquals(7, student(1).get("age").getAsInt());

        // Submitting also starts UserInfoIntentService. Running that intent by hand refreshes the
        // session user, which should then list two students, the new one second.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UserInfoIntentService.class, service).create().handleIntent();
        AppServer.idleUntil(() -> UserSession.getUser().studentList.size() == 2);
        assertEquals("李小红", UserSession.getUser().studentList.get(1).realName);
    }

    @Test
    public void bindingKeepsTheHundredthSchoolOfALongList() {
        // Adds 99 schools, ids 3 to 101, all of type 1, to make the school list long. Position 99
        // is then expected to show and store the school added with id 100.
        for (int id = 3; id <= 101; id++) {
            JsonObject school = new JsonObject();
            school.addProperty("id", id);
            school.addProperty("type", 1);
            school.addProperty("name", "学校" + id);
            AppServer.get().table("schools").add(school);
        }
        login("13800000001", "parent123");
        BindingActivity activity = binding(BindingActivity.Type.BIND, false, null);
        type(activity, R.id.editName, "李小红");
        type(activity, R.id.editGrade, "一年级");
        type(activity, R.id.editClass, "1班");
        pick(activity, R.id.tvAge, 6);
        pick(activity, R.id.tvSchool, 99);
        assertEquals("学校100", text(activity, R.id.tvSchool));
        click(activity, R.id.btnSubmit);
        AppServer.idleUntil(activity::isFinishing);
        assertEquals("学校100", student(1).get("schoolName").getAsString());
    }

    @Test
    public void editingToAnotherSchoolNeedsItsNameAndReturnsOk() {
        login("13800000001", "parent123");
        // Edit mode takes the session's first student as JSON and pre-fills the form, so submit
        // starts enabled.
        BindingActivity activity = binding(BindingActivity.Type.EDIT, false, JsonUtil.toJson(UserSession.getUser().studentList.get(0)));
        assertEquals("李小明", text(activity, R.id.editName));
        assertEquals("9岁", text(activity, R.id.tvAge));
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());

        // In this data, position 2 is the "other school" entry. Choosing it keeps submit off until
        // a name is typed into editSchool.
        pick(activity, R.id.tvSchool, 2);
        assertEquals("其他学校", text(activity, R.id.tvSchool));
        assertFalse(activity.findViewById(R.id.btnSubmit).isEnabled()); // the school's name is still empty
        type(activity, R.id.editSchool, "希望小学");
        click(activity, R.id.btnSubmit);
        AppServer.idleUntil(activity::isFinishing);
        // A successful edit returns RESULT_OK. The server keeps the typed name with schoolType 3,
        // and the age stays 9.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("希望小学", student(0).get("schoolName").getAsString());
        assertEquals(3, student(0).get("schoolType").getAsInt());
        assertEquals(9, student(0).get("age").getAsInt());
    }

    @Test
    public void resultPageButtonsFollowItsType() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // PAY_SUCC is started through the companion with course 7, which the left button passes on
        // as courseId.
        ShowActivity.Companion.start(host, 7, ShowActivity.Type.PAY_SUCC, ShowActivity.Companion.getREQUEST_CODE());
        ShowActivity paid = Robolectric.buildActivity(ShowActivity.class, next(host, ShowActivity.class)).setup().get();
        assertEquals("付款成功！", text(paid, R.id.tvTitle));
        click(paid, R.id.btnLeft);
        assertEquals(7, next(paid, SignUpDetailActivity.class).getIntExtra("courseId", 0));

        ShowActivity submitted = show(ShowActivity.Type.SUBMIT);
        assertEquals("您还可以绑定更多学生", text(submitted, R.id.tvInfo));
        click(submitted, R.id.btnLeft);
        // From SUBMIT the left button starts another BIND with endShowResult false.
        Intent bind = next(submitted, BindingActivity.class);
        assertEquals(BindingActivity.Type.BIND, bind.getSerializableExtra("type"));
        assertFalse(bind.getBooleanExtra("endShowResult", true));

        ShowActivity failed = show(ShowActivity.Type.PAY_FAIL);
        assertEquals("重新支付", text(failed, R.id.btnLeft));
        // PAY_FAIL's left button only finishes the page and starts nothing.
        click(failed, R.id.btnLeft);
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        ShowActivity appraised = show(ShowActivity.Type.APPRAISE_SUCC);
        // APPRAISE_SUCC's right button posts one GoHomeEvent, starts MainActivity and finishes the
        // page.
        click(appraised, R.id.btnRight);
        assertEquals(1, homeEvents.size());
        next(appraised, MainActivity.class);
        assertTrue(appraised.isFinishing());
    }

    /**
     * Builds ShowActivity with only the type extra, unlike the companion start used for PAY_SUCC.
     */
    private static ShowActivity show(ShowActivity.Type type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
    }
}
