/*
 * Drives the mine tab and the cash coupon screen against AppServer, with user 1 logged in by the
 * base class. The first test hosts a MineFragment in a bare activity. It checks that each wallet
 * entry starts its screen and that the sign entry shows a dialog. The second test opens the coupon
 * screen and waits for its lists to fill. It then follows the empty expired tab and an unused
 * coupon to the screens they start.
 */
package cn.evmerix.dingding.edu.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.ui.mine.cashCoupon.MineTicketActivity;
import cn.evmerix.server.AppServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet's entries on the mine tab, and the cash coupons they lead to. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabTest extends WalletTestBase {

    /**
     * Adds a fresh MineFragment to a new host's content area. commitNow runs the transaction at
     * once, so getView is non-null when this returns.
     */
    private static View mineTab() {
        AppCompatActivity host = host();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    @Test
    public void theMineTabOpensEachWalletScreen() {
        View tab = mineTab();
        // The two arrays are parallel: entries[i] must start screens[i], so their orders must
        // match.
        int[] entries = {R.id.tvCashCoupon, R.id.tvExchangeTicket, R.id.tvRecharge, R.id.tvOneCard};
        Class<?>[] screens = {MineTicketActivity.class, ExchangeTicketActivity.class, RechargeActivity.class, OneCardActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            // The fragment's context is the host activity, and next reads the intents that
            // activity started.
            next((android.app.Activity) tab.getContext(), screens[i]);
        }
        tab.findViewById(R.id.tvSign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its "sign" tag in the child manager of the host's first fragment,
        // the mine tab. The wait ends once that fragment is a SignDialogFragment.
        AppServer.idleUntil(() -> ((AppCompatActivity) tab.getContext()).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("sign") instanceof SignDialogFragment);
    }

    @Test
    public void couponTabsListByStatusAndAnUnusedOneLeadsToTheCourseTab() {
        AppServer.get().table("couponUsers").remove(3); // the only expired coupon: the third tab is empty
        MineTicketActivity screen = open(host(), MineTicketActivity.class, MineTicketActivity.Companion::start);
        RecyclerView unused = list(screen.getCashCouponFragmentNotUse().getView(), 3); // two coupons and the footer
        View expired = screen.getCashCouponFragmentOverdue().getView();
        AppServer.idleUntil(() -> expired.findViewById(R.id.base_empty_area) != null
                && expired.findViewById(R.id.base_empty_area).getVisibility() == View.VISIBLE);
        // With no expired coupons, the reload button on the empty area is expected to lead to the
        // exchange screen rather than reload.
        expired.findViewById(R.id.base_reload).performClick();
        next(screen, ExchangeTicketActivity.class);

        row(unused, 0).performClick();
        // The intent the unused coupon started is replayed into a real MainActivity. The
        // half-second idle gives it time to select a tab before the course tab is checked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next(screen, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((RadioButton) home.findViewById(R.id.mainTabCourse)).isChecked());
    }
}
