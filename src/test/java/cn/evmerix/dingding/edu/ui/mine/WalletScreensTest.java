/*
 * Tests the wallet screens (points exchange, daily sign-in, wallet recharge and the campus card)
 * against AppServer's seeded data. Each test opens a screen from a host activity through
 * WalletTestBase helpers, drives it, and checks the views, toasts and changed rows in AppServer's
 * tables. Some checks call PersonalService directly to see a refusal that the UI only disables,
 * and the card tests feed redirect URLs straight to the web view client.
 */
package cn.evmerix.dingding.edu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.server.AppServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's screens (points exchange, daily sign-in, recharge, the campus card) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends WalletTestBase {

    @Test
    public void pointsBuyACouponOnlyWhenThereAreEnough() {
        // Opens through the companion's start, as the app itself does.
        ExchangeTicketActivity screen = open(host(), ExchangeTicketActivity.class, ExchangeTicketActivity.Companion::start);
        RecyclerView rows = list(screen, 3); // the points and two coupons
        // The first row shows the user's 120 points.
        assertEquals("120", text(row(rows, 0), R.id.tvIntegral));
        // Each offer shows the validity its coupon gets: today to today plus its validDays.
        assertEquals("有效期\n" + LocalDate.now() + "至" + LocalDate.now().plusDays(30), text(row(rows, 1), R.id.tvDate));
        row(rows, 0).findViewById(R.id.tvIntegralHelp).performClick();
        // Runs the pending transaction, so the help fragment is added before it is looked up.
        screen.getFragmentManager().executePendingTransactions();
        assertTrue(screen.getFragmentManager().findFragmentByTag("integral").isAdded());

        row(rows, 2).performClick(); // 500 points
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Exchanging asks for confirmation first.
        assertEquals("确定兑换现金券吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        awaitToast("积分不足，无法兑换");
        // A refused exchange leaves the points unchanged.
        assertEquals(120, user().get("integral").getAsInt());

        row(rows, 1).performClick(); // 100 points
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        awaitToast("兑换成功");
        // 120 minus 100 leaves 20, shown once the points row reloads.
        AppServer.idleUntil(() -> "20".equals(text(row(rows, 0), R.id.tvIntegral)));
        // The new coupon is row 5 of couponUsers.
        JsonObject coupon = AppServer.get().find("couponUsers", 5);
        assertEquals("十元现金券", coupon.get("name").getAsString());
        assertEquals(1, coupon.get("status").getAsInt());
    }

    @Test
    public void signingInOnceADayGrowsTheRunPastAWeek() {
        // Signs for each of the seven previous days, a run of seven that ends yesterday.
        for (int day = 1; day <= 7; day++) {
            JsonObject sign = new JsonObject();
            sign.addProperty("id", day);
            sign.addProperty("userId", 1);
            sign.addProperty("date", LocalDate.now().minusDays(day).toString());
            AppServer.get().table("signs").add(sign);
        }
        SignDialogFragment sign = new SignDialogFragment();
        sign.show(host().getSupportFragmentManager(), "sign");
        // Idles so the dialog fragment creates its view.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = sign.getView();
        // Waits for the run loaded from the server.
        AppServer.idleUntil(() -> "连续签到7天".equals(text(dialog, R.id.tvSignDay)));
        // The seventh day's cell is not enabled.
        assertFalse(dialog.findViewById(R.id.signView7).isEnabled());
        dialog.findViewById(R.id.btnImmediatelySign).performClick();
        awaitToast("签到成功");
        assertEquals("连续签到8天", text(dialog, R.id.tvSignDay));
        // The sign-in button is disabled after signing today.
        assertFalse(dialog.findViewById(R.id.btnImmediatelySign).isEnabled());

        // A one-element array lets the anonymous callback store a value.
        String[] refusal = {null};
        // Calls the service directly to see the server refuse a second sign-in on the same day.
        new PersonalService().createSign(new ObjectCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                refusal[0] = "signed twice";
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ApiErrorBean error) {
                // Keeps the server's refusal text.
                refusal[0] = error.getInfo();
            }
        });
        AppServer.idleUntil(() -> refusal[0] != null);
        assertEquals("今天已签到", refusal[0]);
        // Still eight rows: the second sign-in stored nothing.
        assertEquals(8, AppServer.get().table("signs").size());
    }

    @Test
    public void walletRechargeNeedsAPackageAndShowsTheUnpaidResult() {
        RechargeActivity screen = open(host(), RechargeActivity.class,
                from -> RechargeActivity.Companion.start(from, RechargeActivity.RechargeType.RECHARGE));
        // Waits for the four packages.
        RecyclerView packages = list(screen, 4);
        // The wallet balance is loaded before paying.
        AppServer.idleUntil(() -> "￥300.00".equals(text(screen, R.id.tvAccountBalance)));
        // Paying with no package chosen is refused locally.
        click(screen, R.id.btnPay);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // The second package shows its bonus.
        assertEquals("送120.00元", text(row(packages, 1), R.id.tvLargess));
        row(packages, 1).performClick();
        // Chooses Alipay as the method.
        click(screen, R.id.aliPay);
        click(screen, R.id.btnPay);
        // Waits until the pay flow starts the next screen.
        AppServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        BaseHeadActivity result = Robolectric.buildActivity(RechargeResultActivity.class, next(screen, RechargeResultActivity.class)).setup().get();
        // The order is unpaid, so the result screen shows the failure view.
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_Fail).getVisibility());
        assertEquals("支付失败", result.getHeadBar().getTitle());
        JsonObject order = AppServer.get().find("rechargeOrders", 1);
        // The order records the chosen package's amount.
        assertEquals(2000, order.get("amount").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void theCardIsAuthorisedByTheRedirectsOwnCode() {
        OneCardActivity signIn = open(host(), OneCardActivity.class, from -> OneCardActivity.Companion.start(from, true));
        WebView web = signIn.findViewById(R.id.webView);
        // The provider's login page is not intercepted and loads in the web view.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://provider.example/login?customer_code=C9&response_type=code"));
        // The return URL carrying a code is intercepted, and the code is sent to the server.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "http://app.example/mastercard/return.html?state=s1&code=AB12"));
        // The sign-in screen finishes once the server accepts the code.
        AppServer.idleUntil(signIn::isFinishing);
        assertEquals("AB12", AppServer.get().find("cards", 1).get("code").getAsString());
        // The session marks the card as authorised.
        assertTrue(UserSession.isECardAuthorized());

        E_CardActivity card = Robolectric.buildActivity(E_CardActivity.class, next(signIn, E_CardActivity.class)).setup().get();
        // Waits for the card balance.
        AppServer.idleUntil(() -> "￥50.00".equals(text(card, R.id.tvCardBalance)));
        // The bind screen is opened by tapping bind card on the card screen.
        Activity bind = open(card, BindCardSolutionActivity.class, from -> click(from, R.id.tvBindCard));
        ((TextView) bind.findViewById(R.id.editCardSolution)).setText("123456789");
        // The holder's name is shown from the card.
        assertEquals("张小明", text(bind, R.id.tvName));
        click(bind, R.id.btnBind);
        // The bind tap toasts this text.
        assertEquals("绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardIsRechargedFromTheWalletWithinItsBalance() {
        // An access token marks the card as authorised, so no sign-in is needed.
        AppServer.get().find("cards", 1).addProperty("accessToken", "token");
        E_CardActivity card = open(host(), E_CardActivity.class, E_CardActivity.Companion::start);
        RechargeActivity screen = open(card, RechargeActivity.class, from -> click(from, R.id.tvCardRecharge));
        // Card recharge pays from the wallet balance, which is checked once loaded.
        AppServer.idleUntil(() -> ((Checkable) screen.findViewById(R.id.balancePay)).isChecked());
        row(list(screen, 6), 5).performClick(); // 5000, more than the wallet's 300
        click(screen, R.id.btnPay);
        // The amount exceeds the wallet, so paying is refused.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        row(list(screen, 6), 0).performClick(); // 50
        click(screen, R.id.btnPay);
        awaitToast("充值成功");
        // 300 minus 50 leaves 250 in the wallet.
        assertEquals(250, user().get("balance").getAsInt());
        // The card's mainFare rises to 100.
        assertEquals(100, AppServer.get().find("cards", 1).get("mainFare").getAsInt());

        ReCordActivity records = open(card, ReCordActivity.class, from -> click(from, R.id.tvCardRecord));
        // The newest record is the balance recharge.
        assertEquals("余额充值", text(row(list(records, 4), 0), R.id.tvTitle));
    }

    @Test
    public void cardRecordsOfAnUnauthorisedCardAreRefused() {
        // Opens the records for a card without an access token.
        open(host(), ReCordActivity.class, ReCordActivity.companion::start);
        awaitToast("访问消费记录未授权，请在登录页面勾选授权后再尝试");
    }
}
