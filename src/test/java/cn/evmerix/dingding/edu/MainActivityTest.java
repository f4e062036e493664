/*
 * Checks the launcher activity's tab screen under Robolectric. It confirms that the package's
 * launch intent names MainActivity and that one of four tagged fragments is shown at a time. It
 * also checks that a recreated activity keeps exactly four fragments in the tab container, that
 * back must be pressed twice to finish, and that a JumpToMainTab event posted on the default
 * EventBus checks the course tab. Each test builds its own activity from the launch intent and
 * idles the main looper after each action, so that posted work has run before anything is
 * asserted.
 */
package cn.evmerix.dingding.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.dingding.edu.event.JumpToMainTab;
import cn.evmerix.dingding.edu.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Asks the package manager for this package's launch intent and checks that it names
     * MainActivity before building from it, so the test fails if the manifest's launcher entry
     * moves to another class.
     */
    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs whatever the activity posted while it was being created, such as fragment
        // transactions, so the tab fragments exist when they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds a tab by the tag it was added with; a missing tag gives null, and the callers'
     * isHidden call would then throw.
     */
    private static Fragment tab(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void launcherShowsHomeAndTabsSwitchFragments() {
        MainActivity activity = launch();
        assertFalse(tab(activity, "home").isHidden());
        assertTrue(tab(activity, "course").isHidden());
        assertTrue(tab(activity, "message").isHidden());
        assertTrue(tab(activity, "mine").isHidden());

        ((RadioButton) activity.findViewById(R.id.mainTabMessage)).performClick();
        // The click's effect is asserted only after idling, because the tab switch may be posted
        // to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(activity, "home").isHidden());
        assertFalse(tab(activity, "message").isHidden());

        ((RadioButton) activity.findViewById(R.id.mainTabMine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(activity, "message").isHidden());
        assertFalse(tab(activity, "mine").isHidden());
    }

    @Test
    public void recreatedScreenKeepsFourTabsWithHomeShown() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // recreate destroys the activity and builds it again from its saved state. Counting the
        // fragments that sit in mainFragmentLayout then checks that the restored tabs are not
        // joined by a second set, which would give eight instead of four.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.mainFragmentLayout).count());
        assertFalse(tab(activity, "home").isHidden());
        assertTrue(tab(activity, "mine").isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = launch();
        // The first press leaves the activity running and only shows a toast; the second press,
        // made straight after it, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次返回键退出"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpToMainTabSelectsCourseTab() {
        MainActivity activity = launch();
        // An index of 1 stands for the course tab here, as the checked radio button and the
        // visible fragment below confirm once the looper has delivered the event.
        EventBus.getDefault().post(new JumpToMainTab(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mainTabCourse, ((RadioGroup) activity.findViewById(R.id.mainRadioGroup)).getCheckedRadioButtonId());
        assertFalse(tab(activity, "course").isHidden());
        assertTrue(tab(activity, "home").isHidden());
    }
}
