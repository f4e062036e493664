/*
 * Drives the data layer's API classes end to end against a local AppServer under Robolectric,
 * checking login, session cookies, logout, registration with an SMS code, password reset, paging
 * and error delivery. Calls hand in callbacks made by Result, which records successes, errors and
 * onFinish, and await idles the server until onFinish has run so assertions read a settled result.
 * setUp starts the server and clears the session before each test, so no test inherits another's
 * login.
 */
package cn.evmerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.course.TeacherListBean;
import cn.evmerix.data.data.bean.index.SchoolBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.server.AppServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The data layer through the repositories and callbacks, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Records what a callback receives; done after onFinish. */
    static class Result<T> {
        /**
         * Successes and errors are kept as lists rather than single fields so a test can see when
         * a callback fired more than once.
         */
        final List<T> successes = new ArrayList<>();
        final List<ApiErrorBean> errors = new ArrayList<>();
        /**
         * Set only by onFinish, and await waits on it.
         */
        boolean finished;

        ObjectCallback<T> object() {
            return new ObjectCallback<T>() {
                @Override
                public void onSuccess(T data) {
                    successes.add(data);
                }

                @Override
                public void onFinish() {
                    finished = true;
                }

                @Override
                public void onError(ApiErrorBean apiError) {
                    errors.add(apiError);
                }
            };
        }

        <E> ListCallback<E> list() {
            return new ListCallback<E>() {
                @Override
                public void onSuccess(ListData<E> data) {
                    // Unchecked cast: list results go into the same successes list, so T has to be
                    // the ListData type, as in Result<ListData<TeacherListBean>>.
                    successes.add((T) data);
                }

                @Override
                public void onFinish() {
                    finished = true;
                }

                @Override
                public void onError(ApiErrorBean apiError) {
                    errors.add(apiError);
                }
            };
        }

        Result<T> await() {
            // Waits through AppServer.idleUntil for finished to turn true, so the lists are read
            // only after the call has settled.
            AppServer.idleUntil(() -> finished);
            return this;
        }
    }

    private final UserApi userApi = new UserApi();

    @Before
    public void setUp() {
        AppServer.start();
        UserSession.clearSession();
    }

    private UserBean login(String username, String password) {
        Result<UserBean> login = new Result<>();
        userApi.login(username, password, login.object());
        login.await();
        // Null when the login produced no success, which lets tests assert that a password is
        // rejected.
        return login.successes.isEmpty() ? null : login.successes.get(0);
    }

    @Test
    public void loginSavesUserAndKeepsSessionCookie() {
        assertEquals(1, login("13800000001", "parent123").id);
        assertEquals("小明妈妈", UserSession.getUser().nickname);
        // With this session in place, getUserInfo below returns the user together with the student
        // list.
        assertTrue(UserSession.hasValidCookie());

        Result<UserBean> info = new Result<>();
        userApi.getUserInfo(info.object());
        assertEquals("李小明", info.await().successes.get(0).studentList.get(0).realName);
    }

    @Test
    public void wrongPasswordReachesOnErrorOnceWithServerMessage() {
        Result<UserBean> login = new Result<>();
        userApi.login("13800000001", "wrong", login.object());
        login.await();
        // A rejected login gives exactly one onError with the server's message and no success, and
        // it leaves the session empty.
        assertEquals(0, login.successes.size());
        assertEquals(1, login.errors.size());
        assertEquals("账号或密码错误", login.errors.get(0).getInfo());
        assertNull(UserSession.getUser());
        assertFalse(UserSession.hasValidCookie());
    }

    private void assertInfoRefused() {
        Result<UserBean> info = new Result<>();
        userApi.getUserInfo(info.object());
        info.await();
        // A refused call gives no success and shows the server's message as a toast, which is what
        // this helper checks.
        assertTrue(info.successes.isEmpty());
        assertEquals("您的账号已在其他设备上登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsSessionForLaterCalls() {
        login("13800000001", "parent123");
        // Clearing only the local session is enough for the next call to be refused.
        UserSession.clearSession();
        assertFalse(UserSession.hasValidCookie());
        assertInfoRefused();

        login("13800000001", "parent123");
        Result<EmptyBean> logout = new Result<>();
        // The server-side logout succeeds once, and later calls are refused the same way.
        userApi.logout(logout.object());
        assertEquals(1, logout.await().successes.size());
        assertInfoRefused();
    }

    @Test
    public void registerWithTextedCodeThenResetPassword() {
        Result<EmptyBean> sent = new Result<>();
        userApi.sendRegisterCode("13900000009", sent.object());
        sent.await();
        Result<UserBean> register = new Result<>();
        // A made-up code is rejected with the server's message; the real code is read back from
        // AppServer.smsCode after it was sent.
        userApi.register("13900000009", "first-pass", "000000-wrong", "DD0001", register.object());
        assertEquals("验证码错误", register.await().errors.get(0).getInfo());
        register = new Result<>();
        userApi.register("13900000009", "first-pass", AppServer.get().smsCode("13900000009"), "DD0001", register.object());
        assertEquals("13900000009", register.await().successes.get(0).username);
        // Registering also logs the user in, so the session holds the invite code just bound.
        assertEquals("DD0001", UserSession.getUser().bindInviteCode);

        userApi.sendForgetPasswordCode("13900000009", (sent = new Result<>()).object());
        sent.await();
        Result<EmptyBean> reset = new Result<>();
        userApi.resetPassword("13900000009", "second-pass", AppServer.get().smsCode("13900000009"), reset.object());
        assertEquals(1, reset.await().successes.size());
        // After the reset the old password no longer logs in and the new one does.
        assertNull(login("13900000009", "first-pass"));
        assertNotNull(login("13900000009", "second-pass"));
    }

    @Test
    public void pagedListReportsHasNextUntilLastPage() {
        Result<ListData<TeacherListBean>> first = new Result<>();
        // With three teachers and two per page, page 1 holds two and reports a next page, while
        // page 2 is the last: isHasNext is false and getTotalCount is 3.
        new IndexApi().getTeacherList(1, 1, 2, first.<TeacherListBean>list());
        ListData<TeacherListBean> page1 = first.await().successes.get(0);
        assertTrue(page1.isHasNext());
        assertEquals(2, page1.getList().size());

        Result<ListData<TeacherListBean>> last = new Result<>();
        new IndexApi().getTeacherList(1, 2, 2, last.<TeacherListBean>list());
        ListData<TeacherListBean> page2 = last.await().successes.get(0);
        assertFalse(page2.isHasNext());
        assertEquals(3, page2.getTotalCount());
        assertEquals("陈老师", page2.getList().get(0).nickname);
    }

    @Test
    public void httpErrorReachesOnErrorOnce() {
        Result<EmptyBean> result = new Result<>();
        // An unknown path goes through the raw JSON API, with the http ObjectCallback wrapping the
        // data-layer callback, and the server's 404 arrives once as the error code.
        JsonApiProvider.getJsonApi().get("no/such/path", new HashMap<String, String>())
                .enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class, result.object()));
        result.await();
        assertEquals(1, result.errors.size());
        assertEquals(404, result.errors.get(0).getCode());
    }

    @Test
    public void networkFailureReachesOnErrorOnce() {
        // With the server stopped the request fails at the network level, and the callback gets
        // one error whose code the test expects to be -10090.
        AppServer.get().stop();
        Result<UserBean> info = new Result<>();
        userApi.getUserInfo(info.object());
        assertEquals(1, info.await().errors.size());
        assertEquals(-10090, info.errors.get(0).getCode());

        Result<ListData<SchoolBean>> schools = new Result<>();
        // The list callback path reports the same single error.
        userApi.getSchoolList(schools.<SchoolBean>list());
        assertEquals(1, schools.await().errors.size());
    }
}
