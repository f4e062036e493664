/*
 * Exercises the message tab, system messages, address book, chat, course notices and
 * push-notification handling with Robolectric against AppServer. Screens are started through
 * launch, which records each ActivityController so that tearDown can end it after the test, and
 * follow launches the screen named by the base class's next for the source activity. Text is
 * located by await, which polls AppServer.idleUntil until a shown, non-editable TextView with
 * exactly that text appears after a full layout pass, and row climbs from that view to its list
 * row. The test instance also counts ItemHolder events from EventBus while it is registered.
 */
package cn.evmerix.dingding.edu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity;
import cn.evmerix.dingding.edu.event.ItemHolder;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity;
import cn.evmerix.dingding.edu.ui.course.TeacherDetailActivity;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message tab, system messages, address book, chat, course notices and push, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends ScreensTestBase {

    /**
     * Controllers of the screens launched in this test, kept so tearDown can end each one's
     * lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * ItemHolder events received while this instance is registered on the default EventBus.
     */
    private final List<Object> pushes = new ArrayList<>();

    /**
     * Receives events only while registered, which happens in the push test alone.
     */
    @Subscribe
    public void onEvent(ItemHolder event) {
        pushes.add(event);
    }

    @After
    public void tearDown() {
        // Each screen is paused, then stopped, then destroyed, the order Android's lifecycle
        // follows after resume.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts a screen through the intent that the last tap or start method produced on from. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        return launch(type, next(from, type));
    }

    /** The shown TextView (not a text box) with this text, after a layout pass of the whole window; null if none. */
    private static TextView find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080×1920 makes RecyclerViews create and bind
        // the rows that fit before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        // EditText extends TextView, so typed text is excluded explicitly; isShown needs the view
        // and every ancestor to be visible, so hidden copies are skipped.
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, the first match in child order wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView await(Activity activity, String text) {
        // Polls until the text appears, then searches once more to return the view, and each
        // search repeats the layout pass.
        AppServer.idleUntil(() -> find(activity, text) != null);
        return find(activity, text);
    }

    /** The list row that holds view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void messageTabShowsSystemRowAndDotsUntilMessagesAreListed() {
        login("13800000001", "parent123");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.mainTabMessage).performClick();
        View tabDot = main.findViewById(R.id.main_unread_number_tip);
        // The tab's unread dot appears once the unread messages have loaded.
        AppServer.idleUntil(() -> tabDot.getVisibility() == View.VISIBLE);
        // The system-message row shows the latest message text and its own unread dot.
        View systemRow = row(await(main, "系统消息"));
        assertNotNull(find(systemRow, "您已成功报名Scratch编程入门"));
        View rowDot = systemRow.findViewById(R.id.tvNumberRedTip);
        assertEquals(View.VISIBLE, rowDot.getVisibility());

        systemRow.performClick();
        await(follow(main, SystemMessageActivity.class), "报名成功");
        // The page refreshes on the push signal: everything has been listed, so both dots go.
        EventBus.getDefault().post(new ItemHolder());
        AppServer.idleUntil(() -> tabDot.getVisibility() == View.GONE);
        AppServer.idleUntil(() -> rowDot.getVisibility() == View.GONE);

        // The address-book entry on the message tab starts ContactsListActivity, and only its
        // intent is checked here.
        find(main, "通讯录").performClick();
        next(main, ContactsListActivity.class);
    }

    @Test
    public void systemMessagesOpenTheScreenOfTheirType() {
        login("13800000001", "parent123");
        // A bare Activity hosts the Companion start call, so the intent it starts can be read back
        // with follow.
        Activity host = launch(Activity.class, new Intent());
        SystemMessageActivity.Companion.start(host);
        SystemMessageActivity list = follow(host, SystemMessageActivity.class);

        row(await(list, "报名成功")).performClick();
        SignUpDetailActivity order = follow(list, SignUpDetailActivity.class);
        // The sign-up detail loads the order asynchronously, and its order number shows once
        // loaded.
        AppServer.idleUntil(() -> "202409010930000001".equals(((TextView) order.findViewById(R.id.tv_order_number)).getText().toString()));
        // Each message type opens its own screen: sign-up success opens the order, the activity
        // notice opens activity 1 and the new-course notice opens course 1.
        row(await(list, "活动通知")).performClick();
        assertEquals(1, next(list, ActivityDetailActivity.class).getIntExtra("activityId", 0));
        row(await(list, "课程上新")).performClick();
        assertEquals(1, next(list, CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void addressBookOpensCourseNoticesForAGroupAndChatForAPerson() {
        login("13800000001", "parent123");
        Activity host = launch(Activity.class, new Intent());
        ContactsListActivity.Companion.start(host);
        ContactsListActivity book = follow(host, ContactsListActivity.class);

        View course = row(await(book, "Scratch编程入门"));
        // A course group row shows a text avatar of the name's first letter and hides the image
        // avatar.
        assertEquals("S", ((TextView) course.findViewById(R.id.tvAvatar)).getText().toString());
        assertEquals(View.GONE, course.findViewById(R.id.cvAvatar).getVisibility());
        course.performClick();
        // Tapping the group row opens the course notices of course 4.
        assertEquals(4, next(book, CourseNotifyActivity.class).getIntExtra("courseId", 0));

        View teacher = row(await(book, "李老师"));
        // A person row shows the image avatar instead, and tapping it opens a chat with user 3.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.cvAvatar).getVisibility());
        teacher.performClick();
        assertEquals(3, next(book, ChatActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void addressBookWithoutPaidCoursesShowsEmptyState() {
        // An order of the teacher's course left unpaid (the pay stand-in answers unpaid) adds nothing.
        JsonObject unpaid = AppServer.get().find("courseOrders", 1).deepCopy();
        unpaid.addProperty("id", 2);
        unpaid.addProperty("courseId", 3);
        unpaid.addProperty("paid", false);
        AppServer.get().table("courseOrders").add(unpaid);
        // For this teacher account no paid order remains, so the list shows the empty text.
        login("13800000004", "teacher123");
        Activity host = launch(Activity.class, new Intent());
        ContactsListActivity.Companion.start(host);
        await(follow(host, ContactsListActivity.class), "没有相关数据~");
    }

    @Test
    public void chatListsBothSidesAndKeepsWhatIsSent() {
        login("13800000001", "parent123");
        Activity host = launch(Activity.class, new Intent());
        ChatActivity.Companion.start(host, 3, "李老师");
        ChatActivity chat = follow(host, ChatActivity.class);
        // The chat with user 3 lists the parent's earlier message as well as the teacher's
        // replies.
        await(chat, "李老师好，孩子第一次学编程，需要准备什么吗？");

        // Tapping the other side's avatar opens that user's teacher page under the same id 3.
        row(await(chat, "您好，带上耳机就可以了。")).findViewById(R.id.cvAvatar).performClick();
        assertEquals(3, next(chat, TeacherDetailActivity.class).getIntExtra("teacherId", 0));

        ((TextView) chat.findViewById(R.id.etContent)).setText("谢谢老师");
        // Sending clears the input and adds the message, which the server keeps as chat message 3
        // from user 1 to user 3.
        chat.findViewById(R.id.btnSend).performClick();
        await(chat, "谢谢老师");
        assertEquals("", ((TextView) chat.findViewById(R.id.etContent)).getText().toString());
        JsonObject kept = AppServer.get().find("chatMessages", 3);
        assertEquals(1, kept.get("fromId").getAsInt());
        assertEquals(3, kept.get("toId").getAsInt());
    }

    @Test
    public void courseNoticesOpenTheTeacherAndTakeNewNotices() {
        login("13800000001", "parent123");
        Activity host = launch(Activity.class, new Intent());
        CourseNotifyActivity.Companion.start(host, 4, "Scratch编程入门");
        // The notices intent is kept so the same screen can be reopened later under a different
        // login.
        Intent notices = next(host, CourseNotifyActivity.class);
        CourseNotifyActivity parent = launch(CourseNotifyActivity.class, notices);
        row(await(parent, "本周五的课程改到科技楼306教室。")).findViewById(R.id.cvAvatar).performClick();
        assertEquals(3, next(parent, TeacherDetailActivity.class).getIntExtra("teacherId", 0));

        // Clearing the session before the teacher logs in makes the second screen run as the
        // teacher, who posts the new notice.
        UserSession.clearSession();
        login("13800000003", "teacher123");
        CourseNotifyActivity teacher = launch(CourseNotifyActivity.class, notices);
        ((TextView) teacher.findViewById(R.id.etContent)).setText("下周一放假一次");
        teacher.findViewById(R.id.btnSend).performClick();
        // The new notice row shows the sender's name, and the server stores it as course message 2
        // of course 4.
        assertNotNull(find(row(await(teacher, "下周一放假一次")), "李老师"));
        assertEquals(4, AppServer.get().find("courseMessages", 2).get("courseId").getAsInt());
    }

    @Test
    public void openedPushOpensTheScreenOfItsTypeAndEveryBroadcastSignals() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        Class<?>[] screens = {ActivityDetailActivity.class, CourseDetailActivity.class, SystemMessageActivity.class,
                SignUpDetailActivity.class, SystemMessageActivity.class};
        String[] idExtras = {"activityId", "courseId", null, "courseId", null};
        // Push types 1 to 5 map in order onto screens, and the value 7 in the JSON extra becomes
        // the int id extra for the types that have one.
        for (int type = 1; type <= 5; type++) {
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                    .putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + ",\"value\":\"7\"}");
            app.sendBroadcast(push);
            // Broadcasts are delivered on the main looper, so idling it runs the receiver before
            // the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), opened.getComponent().getClassName());
            // Starting an activity from outside an activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (idExtras[type - 1] != null) assertEquals(7, opened.getIntExtra(idExtras[type - 1], 0));
        }
        // A received notification, as opposed to an opened one, starts no screen here but still
        // counts as a signal.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        // Six events: one for each opened push and one for the received notification.
        assertEquals(6, pushes.size());
    }

    @Test
    public void openedPushWithoutAUsableExtraOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A null extra, non-JSON text, a missing value and a non-numeric value are each tried.
        String[] extras = {null, "not json", "{\"type\":1}", "{\"type\":2,\"value\":\"abc\"}"};
        for (String extra : extras) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                    .putExtra("cn.jpush.android.EXTRA", extra));
            shadowOf(Looper.getMainLooper()).idle();
            // A null next intent shows that the receiver started nothing for that extra.
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        }
    }
}
