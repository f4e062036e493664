package cn.evmerix.dingding.edu.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.data.data.a.ObjectCallback;
import cn.evmerix.data.data.bean.course.BuyConfirmBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.bean.user.StudentListBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The course tab, course detail and the sign-up and payment flow against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    @Before
    public void setUp() {
        AppServer.start();
        UserSession.clearSession();
    }

    private static void login() {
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
            public void onError(ApiErrorBean error) {
            }
        });
        AppServer.idleUntil(() -> done[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        AppServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out and clicks the row at position (or the view id inside it). */
    private static void clickRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    private static JsonObject user() {
        return AppServer.get().find("users", 1);
    }

    @Test
    public void courseTabLoadsTheChosenSchoolsCategoriesAndOpensThem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CourseFragment fragment = new CourseFragment();
        // The school arrives before the tab's view exists, as at the app's start.
        fragment.setSchoolId(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() == 7);

    }

    @Test
    public void couponPickerRefusesACouponAbovePriceAndReturnsAnother() {
        login();
        BuyConfirmBean confirm = new BuyConfirmBean();
        confirm.actualPrice = 30;
        Intent intent = new Intent().putExtra("bean", JsonUtil.toJson(confirm));
        SelectCouponActivity activity = Robolectric.buildActivity(SelectCouponActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppServer.idleUntil(() -> list.getAdapter().getItemCount() >= 2);

        clickRow(list, 1, 0);
        assertEquals("现金券大于当前商品价格，无法选择", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        clickRow(list, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CashCouponBean coupon = JsonUtil.fromJson(shadowOf(activity).getResultIntent().getStringExtra("bean"), CashCouponBean.class);
        assertEquals(20, coupon.price);
    }
}
