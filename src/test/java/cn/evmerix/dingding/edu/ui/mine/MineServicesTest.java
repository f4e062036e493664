/*
 * Exercises the mine tab's share, feedback and settings screens under Robolectric, with AppServer
 * holding the rows that each request reads and writes. Each test opens a screen by tapping the tab
 * through MineTestBase helpers, works its views, and then checks toasts, started intents, the
 * clipboard and what the server stored. Replies arrive asynchronously, so the tests wait on an
 * expected toast or on a list's item count rather than assuming a reply has landed.
 */
package cn.evmerix.dingding.edu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.data.data.bean.mine.UserListBean;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.adapter.InviteAdapter;
import cn.evmerix.dingding.edu.event.Flag;
import cn.evmerix.dingding.edu.ui.user.InviteUserActivity;
import cn.evmerix.server.AppServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Invite and share, feedback and settings, from the mine tab against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest extends MineTestBase {

    /**
     * The share screen lists users whose bindInviteCode matches the logged-in user's code, so a
     * row is seeded for the invited user before logging in.
     */
    @Test
    public void shareShowsCodeAndInvitedUsersCopiesAndShares() {
        // A user who registered with the invite code DD0001.
        AppServer.get().table("users").add(new JsonParser().parse("{'id':9,'nickname':'小红爸爸','avatar':'','bindInviteCode':'DD0001'}"));
        login("13800000001", "parent123");
        ShareActivity share = start(ShareActivity.class, open(mineTab(), R.id.tvShare, ShareActivity.class));

        // Two items are waited for: the one invited user, followed by the trailing "add" avatar.
        List<UserListBean> avatars = ((InviteAdapter) list(share, 2).getAdapter()).getUsers();
        assertEquals("DD0001", text(share, R.id.tvInvitationCode));
        assertEquals("小红爸爸", avatars.get(0).nickname);
        // The "add" avatar is the drawable numbered 2131230907.
        assertEquals(2131230907, R.drawable.ic_invite_add);
        // The add avatar is not a network image but an android.resource URI built from the package
        // name and that drawable's id.
        assertEquals("android.resource://cn.evmerix.dingding.edu/2131230907", avatars.get(1).avatar);

        // Tapping the code copies it to the system clipboard and toasts "copied".
        share.findViewById(R.id.tvInvitationCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DD0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.ivWechat).performClick();
        awaitToast("已分享");
        // The share goes out as a chooser, so the text sits in the wrapped EXTRA_INTENT rather
        // than on the chooser itself.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message prints the whole share text if the assertion fails.
        assertTrue(text, text.contains(AppServer.get().url() + "index.html#/download?name=") && text.contains("&code=DD0001&url="));

        // Tapping an avatar of a real invited user opens the full invited-users list.
        list(share, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        InviteUserActivity users = start(InviteUserActivity.class, next(share, InviteUserActivity.class));
        // paged waits for one row plus the loading footer.
        assertEquals("小红爸爸", text(paged(users, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tvName));
    }

    @Test
    public void feedbackNeedsPhoneOrEmailUploadsAtMostFourPhotosAndSendsThemAgainOnASecondSubmit() throws Exception {
        login("13800000001", "parent123");
        FeedBackActivity feedback = start(FeedBackActivity.class, open(mineTab(), R.id.tvFeedback, FeedBackActivity.class));
        // Submit stays disabled until the feedback box has text.
        assertFalse(feedback.findViewById(R.id.btnSubmit).isEnabled());
        ((TextView) feedback.findViewById(R.id.edit_feedback)).setText("   ");
        ((TextView) feedback.findViewById(R.id.editWay)).setText("微信abc");
        // The counter counts the three spaces against the 200-character limit.
        assertEquals("3/200", text(feedback, R.id.tv_show_sum));
        feedback.findViewById(R.id.btnSubmit).performClick();
        // "微信abc" is neither a phone number nor an email, so the submit is refused locally.
        assertEquals("请输入正确的手机号码或邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.editWay)).setText("parent@example.com");

        // The grid's first cell is the add cell; tapping it opens the picker.
        list(feedback, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Five images are picked, but only four are kept.
        pick(feedback, photo("1.png"), photo("2.png"), photo("3.png"), photo("4.png"), photo("5.png"));
        // Four photos fill the grid: no add cell is left.
        assertEquals(4, list(feedback, 4).getAdapter().getItemCount());
        // The server refuses blank feedback after the photos went up; the next submit sends the same photos.
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The content is only whitespace, and this refusal comes back after the upload step.
        awaitToast("请输入200字以内的反馈内容");
        ((TextView) feedback.findViewById(R.id.edit_feedback)).setText("希望增加周末的课程");
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast("提交成功，感谢您的反馈！");
        assertTrue(feedback.isFinishing());
        JsonObject sent = AppServer.get().table("feedbacks").get(0).getAsJsonObject();
        // The stored row joins content, contact and the four upload names in pick order.
        assertEquals("希望增加周末的课程 parent@example.com feedback1.jpg,feedback2.jpg,feedback3.jpg,feedback4.jpg",
                sent.get("content").getAsString() + " " + sent.get("contact").getAsString() + " " + sent.get("images").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a missing photo file then decodes to nothing and its upload fails
    public void feedbackSubmittedAgainAfterAFailedUploadOrWhileUploadingUploadsEachPhotoOnce() throws Exception {
        login("13800000001", "parent123");
        FeedBackActivity feedback = start(FeedBackActivity.class, open(mineTab(), R.id.tvFeedback, FeedBackActivity.class));
        ((TextView) feedback.findViewById(R.id.edit_feedback)).setText("希望增加周末的课程");
        ((TextView) feedback.findViewById(R.id.editWay)).setText("parent@example.com");
        // Tapping the add cell opens the picker that pick answers.
        list(feedback, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(feedback, photo("1.png"), photo("2.png"), photo("3.png"));
        // Deleting the second file makes its upload fail while the first and third succeed.
        new File(photo("2.png").getPath()).delete();
        feedback.findViewById(R.id.btnSubmit).performClick();
        // One failed upload stops the submit before feedback is posted.
        awaitToast("图片上传失败，请稍后重试");

        // Writes the file again, so the retried upload of photo 2 can succeed.
        photo("2.png");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // A second tap while the first submit is still uploading must not post twice or upload
        // again.
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast("提交成功，感谢您的反馈！");
        // Exactly one feedback row exists despite three taps.
        assertEquals(1, AppServer.get().table("feedbacks").size());
        assertEquals("feedback1.jpg,feedback2.jpg,feedback3.jpg", AppServer.get().table("feedbacks").get(0).getAsJsonObject().get("images").getAsString());
        // Three upload rows in total: photos 1 and 3 from the first attempt and photo 2 from the
        // retry, so nothing was uploaded twice.
        assertEquals(3, AppServer.get().table("uploads").size());
    }

    @Test
    public void settingsLogOutOnlyWithASession() {
        // Opened before any login, so the logout button must be hidden.
        SettingActivity settings = start(SettingActivity.class, open(mineTab(), R.id.tvSetting, SettingActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.btnSecede).getVisibility());
        assertTrue(text(settings, R.id.tvVersionNum).startsWith("V"));
        settings.findViewById(R.id.tvAbout).performClick();
        // About is reachable without a session.
        next(settings, AboutUsActivity.class);

        login("13800000001", "parent123");
        // A fresh tab is built after login so that it reflects the session.
        MineFragment tab = mineTab();
        settings = start(SettingActivity.class, open(tab, R.id.tvSetting, SettingActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnSecede).getVisibility());
        settings.findViewById(R.id.btnSecede).performClick();
        // Logging out asks for confirmation first.
        confirm();
        awaitToast("退出成功");
        assertTrue(settings.isFinishing());
        // The session cookie is gone after the logout.
        assertFalse(UserSession.hasValidCookie());
        // The Flag event is caught by MineTestBase's catch-all subscriber, which records every
        // posted event in events.
        assertTrue(events.stream().anyMatch(e -> e instanceof Flag));
        // The mine tab follows the logout, and asks for a login again.
        assertEquals("登录/注册", text(tab.getView(), R.id.tvName));
        tab.getView().findViewById(R.id.tvShare).performClick();
        // With no session, the share entry routes to login instead of the share screen.
        next(tab.getActivity(), cn.evmerix.dingding.edu.ui.user.LoginActivity.class);
    }
}
