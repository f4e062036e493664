/*
 * Drives the course tab, course detail, sign-up, payment, order detail and review screens against
 * AppServer, whose tables the tests read and edit directly. Every activity opened through open is
 * recorded, so that tearDown can destroy it and reset PayHelper's test answer, and setUp zeroes
 * ShowActivity's last-launch time. Results from the server arrive asynchronously, so the tests
 * wait with AppServer.idleUntil for a visible effect, such as a text, an item count, a toast or a
 * started activity, instead of idling once. Flows that cross screens are joined by hand: next
 * reads the started intent, open starts it, and receiveResult hands a result back.
 */
package cn.evmerix.dingding.edu.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.data.data.bean.course.BuyConfirmBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ScreensTestBase;
import cn.evmerix.dingding.edu.ui.user.ShowActivity;
import cn.evmerix.libpay.PayHelper;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The course tab, course detail and the sign-up and payment flow against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest extends ScreensTestBase {

    /**
     * Controllers of the activities opened through open; activities built directly with
     * Robolectric, such as the fragment host, are not in it and are not torn down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The result page ignores a launch within a second of the last one, which may be the previous test's.
        Field lastLaunch = ShowActivity.class.getDeclaredField("currentTime");
        lastLaunch.setAccessible(true);
        // setLong with a null target writes the static field; zero puts the last launch far in the
        // past, so the first result page of this test is not ignored.
        lastLaunch.setLong(null, 0);
    }

    /** Screens left open would still take the bus's pay and go-home events in the next test. */
    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in lifecycle order, so nothing from
        // this test is still open when the next one starts.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // Resets the payment answer, so that a paid answer set by one test does not carry into the
        // next.
        PayHelper.answerPaidForTest(false);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void login() {
        // The account every test that needs a session logs in with.
        login("13800000001", "parent123");
    }

    private static void awaitText(Activity activity, int id, String text) {
        // Polls, because the screen fills the view only after the server answers; it keeps idling
        // until the exact text appears.
        AppServer.idleUntil(() -> text.equals(text(activity, id)));
    }

    /** Runs the frames due within a second (layout passes, ViewPager pages, dialogs, the result page's debounce). */
    private static void settle() {
        // First the main looper's clock moves a second forward. Then the loop waits until
        // System.currentTimeMillis has also moved a second on, while AppServer keeps being idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long end = System.currentTimeMillis() + 1000;
        AppServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the result page the activity opens and checks its type. */
    private static Intent awaitShow(Activity activity, ShowActivity.Type type) {
        // peek leaves the intent queued, so that next can take it and check its class.
        AppServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next(activity, ShowActivity.class);
        assertEquals(type, intent.getSerializableExtra("type"));
        return intent;
    }

    /** Lays the list out and clicks the row at position (or the view id inside it). */
    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080 by 4000 px, so that the asked position has a
        // bound holder; findViewHolderForAdapterPosition returns null for a row that was not laid
        // out, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject user() {
        // Reread after each call, so balance changes made by the server are seen.
        return AppServer.get().find("users", 1);
    }

    /** Picks the user's student through SelectStudentActivity, as the sign-up screens do. */
    private void pickStudent(Activity signUp, int id) {
        click(signUp, id);
        Intent pick = next(signUp, SelectStudentActivity.class);
        // Robolectric records the started intent without starting it, so the picker is built from
        // that intent here.
        SelectStudentActivity picker = open(SelectStudentActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Waits until the picker's list has the user's students before clicking the first row.
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        // Hands the picker's result code and intent back to the sign-up screen as its
        // onActivityResult would receive them, matched to the started intent.
        shadowOf(signUp).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李小明", text(signUp, R.id.tv_select_students));
    }

    @Test
    public void courseTabLoadsTheChosenSchoolsCategoriesAndOpensThem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CourseFragment fragment = new CourseFragment();
        // The school arrives before the tab's view exists, as at the app's start.
        fragment.setSchoolId(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Waits for the item count that school 1's data gives; in that list row 0 carries the more
        // link and row 1 is a course.
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() == 7);

        // The more link opens the category's full list and passes schoolId, categoryId and name
        // along.
        row(list, 0).findViewById(R.id.tvMore).performClick();
        Intent more = next(host, CourseDetailedListActivity.class);
        assertEquals(1, more.getIntExtra("schoolId", 0));
        assertEquals(1, more.getIntExtra("categoryId", 0));
        assertEquals("艺术素养", more.getStringExtra("name"));
        row(list, 1).performClick();
        assertEquals(1, next(host, CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void categoryListKeepsItsRowsWhenALaterPageIsEmptyAndFiltersByGrade() throws Exception {
        JsonArray courses = AppServer.get().table("courses");
        // Adds 19 copies of course 5 with the ids 100 to 118, so that the category list fills a
        // whole first page.
        for (int id = 100; id < 119; id++) {
            JsonObject copy = AppServer.get().find("courses", 5).deepCopy();
            copy.addProperty("id", id);
            courses.add(copy);
        }
        Intent intent = new Intent().putExtra("schoolId", 1).putExtra("categoryId", 2).putExtra("name", "科技创新");
        CourseDetailedListActivity activity = open(CourseDetailedListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both conditions are needed: the year filter bar is shown, and the list has its 21 items,
        // 20 courses and a footer row at position 20.
        AppServer.idleUntil(() -> activity.findViewById(R.id.ll_year).getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 21);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_course).getVisibility());

        // A course is taken down meanwhile, so the second page comes back empty.
        courses.remove(courses.size() - 1);
        row(list, 20);
        // RecyclerView.setScrollState is private; setting DRAGGING by reflection makes the screen
        // see a drag start at the end of the list without a touch sequence.
        Method scrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        scrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // After the empty second page the footer shows the end text, while the empty-state view
        // stays gone and the list stays visible, so the first page's rows are kept.
        AppServer.idleUntil(() -> "没有更多了".equals(((TextView) row(list, 20)).getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        click(activity, R.id.check_box_year);
        // The year popup is a private field read by reflection; performItemClick(1) picks its
        // second entry, whose label then becomes the check box text.
        Field popup = CourseDetailedListActivity.class.getDeclaredField("mYearPopupWindow");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(activity)).performItemClick(1);
        assertEquals("四年级", text(activity, R.id.check_box_year));
        // Choosing a grade reloads the list with the filter applied, so it drops to 20 items with
        // a different first course.
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("乐高搭建体验", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void courseDetailFillsBothTabsCollectsSharesAndOpensTheSignUps() {
        login();
        CourseDetailActivity activity = open(CourseDetailActivity.class, new Intent().putExtra("courseId", 1));
        // rl_layout becomes visible once the detail has loaded, and the title and price texts are
        // checked only after that.
        AppServer.idleUntil(() -> activity.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        assertEquals("少儿创意美术", text(activity, R.id.tvTitle));
        assertEquals("￥980.00", text(activity, R.id.tvPrice));
        assertEquals("￥1200.00", text(activity, R.id.tvTotalPrice));
        assertEquals("12人已购买", text(activity, R.id.tvBuyCount));
        // settle lets the ViewPager's pages be created and their lists filled before the location,
        // teachers and menu are read.
        settle();
        assertEquals("实验小学艺术楼201", text(activity, R.id.tvLocation));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.ry_teacher)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.ry_menu)).getAdapter().getItemCount());

        click(activity, R.id.ivMore);
        // The ivMore menu is a PopupWindow, so its content view is taken as the latest popup shown
        // by the application.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rl_check_box_collect).performClick();
        awaitToast("收藏成功");
        assertTrue(((CheckBox) menu.findViewById(R.id.check_box_collect)).isChecked());
        // Collecting writes a row to the server's collects table; exactly one row is expected.
        assertEquals(1, AppServer.get().table("collects").size());
        menu.findViewById(R.id.check_box_share).performClick();
        awaitToast("分享成功");
        // Sharing starts a chooser-style intent whose EXTRA_INTENT holds the shared text; that
        // text must contain the course code.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("code=DD0001"));

        // Both sign-up choices are tried in turn on the same detail screen: the buy choice must
        // open SignUpPayActivity and the free choice SignUpTryActivity, each for course 1.
        for (int choice : new int[]{R.id.tv_buy_course, R.id.tv_free_course}) {
            click(activity, R.id.tv_signUp);
            settle();
            // The bottom sheet is found by the tag it was shown with, after settle has run its
            // transaction and created its view.
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NiceBottomSheetDialog");
            dialog.getView().findViewById(choice).performClick();
            settle();
            Intent signUp = shadowOf(activity).getNextStartedActivity();
            assertEquals(choice == R.id.tv_buy_course ? SignUpPayActivity.class.getName() : SignUpTryActivity.class.getName(), signUp.getComponent().getClassName());
            assertEquals(1, signUp.getIntExtra("courseId", 0));
        }
    }

    @Test
    public void courseDetailRecreatedFillsTheKeptTabs() {
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("courseId", 1)).setup();
        opened.add(controller);
        AppServer.idleUntil(() -> controller.get().findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        settle();
        // A turn of the screen: the pages come back from the saved state before the detail loads again.
        CourseDetailActivity activity = controller.recreate().get();
        AppServer.idleUntil(() -> activity.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        settle();
        // The location text and the three menu items show that the restored pages were filled
        // again and not left empty.
        assertEquals("实验小学艺术楼201", text(activity, R.id.tvLocation));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.ry_menu)).getAdapter().getItemCount());
    }

    @Test
    public void signUpIsClosedWhenTheCourseIsFullOrEnded() {
        // In the server data course 2 is full and course 3 has ended; the button shows the reason
        // and is disabled in both cases.
        CourseDetailActivity full = open(CourseDetailActivity.class, new Intent().putExtra("courseId", 2));
        awaitText(full, R.id.tv_signUp, "报名人数已满");
        assertFalse(full.findViewById(R.id.tv_signUp).isEnabled());
        CourseDetailActivity ended = open(CourseDetailActivity.class, new Intent().putExtra("courseId", 3));
        awaitText(ended, R.id.tv_signUp, "该课程已结束");
        assertFalse(ended.findViewById(R.id.tv_signUp).isEnabled());
    }

    @Test
    public void freeTrialNeedsAStudentThenRecordsTheOrderOnce() {
        login();
        SignUpTryActivity activity = open(SignUpTryActivity.class, new Intent().putExtra("courseId", 4));
        awaitText(activity, R.id.tv_price, "￥450.00");
        assertEquals("￥0.00", text(activity, R.id.tv_current_price));
        // Paying before a student is picked only shows a toast and starts nothing.
        click(activity, R.id.tv_pay);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        pickStudent(activity, R.id.tv_select_students);
        click(activity, R.id.tv_pay);
        // The free order is created as order 2 and stored with free set to true.
        assertEquals(2, awaitShow(activity, ShowActivity.Type.PAY_SUCC).getIntExtra("courseOrderId", 0));
        assertTrue(AppServer.get().find("courseOrders", 2).get("free").getAsBoolean());
        // settle waits out the result page's one-second guard, so the second launch is not
        // ignored; that second attempt opens PAY_FAIL, so the trial is recorded only once.
        settle();
        click(activity, R.id.tv_pay);
        awaitShow(activity, ShowActivity.Type.PAY_FAIL);
    }

    @Test
    public void payButtonRefusesWithoutStudentAndWithACouponAbovePrice() {
        login();
        // No confirmation: the course is gone.
        SignUpPayActivity gone = open(SignUpPayActivity.class, new Intent().putExtra("courseId", 99));
        // Course 99 has no row, so the confirmation fails with a toast, and the pay button still
        // asks for a student first.
        awaitToast("该课程已被下架~");
        click(gone, R.id.tv_pay);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        SignUpPayActivity activity = open(SignUpPayActivity.class, new Intent().putExtra("courseId", 5));
        awaitText(activity, R.id.tv_current_price, "￥10.00");
        pickStudent(activity, R.id.ry_select_students);
        click(activity, R.id.layout_coupon);
        Intent pick = next(activity, SelectCouponActivity.class);
        // Coupon row 2 is turned into the bean the picker would return and handed back as JSON
        // under "bean" with RESULT_OK, as SelectCouponActivity does.
        CashCouponBean fifty = JsonUtil.fromJson(AppServer.get().find("couponUsers", 2).toString(), CashCouponBean.class);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bean", JsonUtil.toJson(fifty)));
        // With this coupon the shown price becomes ￥0.00, paying is refused, and the balance stays
        // at 300.
        assertEquals("￥0.00", text(activity, R.id.tv_current_price));
        click(activity, R.id.tv_pay);
        assertEquals("现金券大于当前商品价格，无法支付", ShadowToast.getTextOfLatestToast());
        assertEquals(300, user().get("balance").getAsInt());
    }

    @Test
    public void balancePayTakesThePriceLessTheCouponFromTheWallet() {
        login();
        SignUpPayActivity activity = open(SignUpPayActivity.class, new Intent().putExtra("courseId", 5));
        awaitText(activity, R.id.tv_current_price, "￥10.00");
        // The ￥20 coupon is applied from the start, the current price is ￥10.00, and balance
        // payment is preselected.
        assertEquals("-￥20", text(activity, R.id.tv_coupon));
        assertTrue(((RadioButton) activity.findViewById(R.id.balancePay)).isChecked());
        pickStudent(activity, R.id.ry_select_students);
        click(activity, R.id.tv_pay);
        assertEquals(2, awaitShow(activity, ShowActivity.Type.PAY_SUCC).getIntExtra("courseOrderId", 0));
        assertTrue(activity.isFinishing());
        // The balance goes from 300 to 290, which is the ￥10.00 due; the used coupon row 1 changes
        // its status to 2, and course 5's buyNum rises to 3.
        assertEquals(290, user().get("balance").getAsInt());
        assertEquals(2, AppServer.get().find("couponUsers", 1).get("status").getAsInt());
        assertEquals(3, AppServer.get().find("courses", 5).get("buyNum").getAsInt());
    }

    @Test
    public void alipayAnswersUnpaidAndAPaidWeChatOrderOpensItsDetail() {
        login();
        SignUpPayActivity activity = open(SignUpPayActivity.class, new Intent().putExtra("courseId", 4));
        awaitText(activity, R.id.tv_balance, "账户余额￥300.00");
        // For course 4 Alipay is preselected. Since PayHelper answers unpaid here, the order is
        // created but stays unpaid and the result page shows PAY_FAIL.
        assertTrue(((RadioButton) activity.findViewById(R.id.aliPay)).isChecked());
        pickStudent(activity, R.id.ry_select_students);
        click(activity, R.id.tv_pay);
        awaitShow(activity, ShowActivity.Type.PAY_FAIL);
        assertFalse(AppServer.get().find("courseOrders", 2).get("paid").getAsBoolean());

        // settle clears the result page's guard before the WeChat attempt; that attempt is
        // answered as paid, creates order 3 and opens PAY_SUCC.
        settle();
        PayHelper.answerPaidForTest(true);
        ((RadioButton) activity.findViewById(R.id.wechatPay)).setChecked(true);
        click(activity, R.id.tv_pay);
        assertEquals(3, awaitShow(activity, ShowActivity.Type.PAY_SUCC).getIntExtra("courseOrderId", 0));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsReviewIsRecordedOnce() {
        login();
        SignUpDetailActivity detail = open(SignUpDetailActivity.class, new Intent().putExtra("courseId", 1));
        awaitText(detail, R.id.tv_order_number, "202409010930000001");
        assertEquals("￥450.00", text(detail, R.id.tv_course_price));
        assertEquals("￥600.00", text(detail, R.id.tv_actual_price));
        assertEquals("-￥20", text(detail, R.id.tv_coupon_price));
        // The amount paid is the course price less the coupon: ￥450.00 minus ￥20 gives ￥430.00.
        assertEquals("￥430.00", text(detail, R.id.tv_actual_payment));
        assertEquals("李小明", text(detail, R.id.tv_select_students));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_comment).getVisibility());

        click(detail, R.id.tv_comment);
        // The review screen is built from the intent that the order detail started.
        CommentTeacherActivity comment = open(CommentTeacherActivity.class, next(detail, CommentTeacherActivity.class));
        awaitText(comment, R.id.tvTitle, "李老师");
        click(comment, R.id.btnSubmit);
        // Submitting records one appraisal for order 1 and also finishes the order detail screen.
        assertEquals(1, awaitShow(comment, ShowActivity.Type.APPRAISE_SUCC).getIntExtra("courseOrderId", 0));
        assertTrue(detail.isFinishing());
        assertEquals(1, AppServer.get().table("appraises").size());

        SignUpDetailActivity again = open(SignUpDetailActivity.class, new Intent().putExtra("courseId", 1));
        awaitText(again, R.id.tv_comment, "已评价");
        // Reopened, the detail shows the order as reviewed and disables the review button, so a
        // second review cannot be sent.
        assertFalse(again.findViewById(R.id.tv_comment).isEnabled());
    }

    @Test
    public void backHomeFromTheResultPageClosesTheSignUpScreens() {
        CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("courseId", 1));
        SignUpPayActivity pay = open(SignUpPayActivity.class, new Intent().putExtra("courseId", 1));
        SignUpTryActivity trial = open(SignUpTryActivity.class, new Intent().putExtra("courseId", 1));
        // All four screens are still open, since none is destroyed before tearDown; pressing
        // btnRight on the PAY_SUCC page must finish the detail and both sign-up screens.
        ShowActivity show = open(ShowActivity.class, new Intent().putExtra("type", ShowActivity.Type.PAY_SUCC));
        click(show, R.id.btnRight);
        assertTrue(detail.isFinishing() && pay.isFinishing() && trial.isFinishing());
    }

    @Test
    public void couponPickerRefusesACouponAbovePriceAndReturnsAnother() {
        login();
        BuyConfirmBean confirm = new BuyConfirmBean();
        // Only actualPrice is set, to 30: coupon row 1 is refused as above that price, and row 0,
        // worth 20, is returned.
        confirm.actualPrice = 30;
        SelectCouponActivity activity = open(SelectCouponActivity.class, new Intent().putExtra("bean", JsonUtil.toJson(confirm)));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() >= 2);

        row(list, 1).performClick();
        assertEquals("现金券大于当前商品价格，无法选择", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CashCouponBean coupon = JsonUtil.fromJson(shadowOf(activity).getResultIntent().getStringExtra("bean"), CashCouponBean.class);
        assertEquals(20, coupon.price);
    }
}
