/*
 * Sends account and profile requests: login, logout, registration and password reset with SMS
 * codes, profile edits, avatar upload, school lookup, and binding, editing or unbinding a student.
 * Reads use GET with a query map from RequestParams, and writes POST a Gson JsonObject body. Every
 * method registers its Call with the inherited CallManager through add before enqueueing it.
 * Results reach the caller through an http-layer callback built with the expected bean class. Only
 * login and register write local state: they store the returned user through UserSession before
 * the caller is told of success.
 */
package cn.evmerix.data.data.user;

import cn.evmerix.base.util.BitmapSizing;
import cn.evmerix.base.util.EncryptUtil;
import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.index.SchoolBean;
import cn.evmerix.data.data.bean.user.UserAvatarBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.api.JsonApiProvider;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;

public class UserApi extends CallManager {

    public void login(String username, String password, final ObjectCallback<UserBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        // The password is passed through EncryptUtil.encrypt before it goes into the body;
        // register and resetPassword do the same, so all three send it in one form.
        body.addProperty("password", EncryptUtil.encrypt(password));
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/login", body);
        add(call);
        // The caller's callback is wrapped rather than passed on directly, so a successful login
        // can be persisted first; errors and the finish signal are forwarded unchanged.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(UserBean.class, new ObjectCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) throws JSONException {
                handleUser(user);
            }

            // Saving happens before callback.onSuccess, so code in the caller's onSuccess that
            // reads UserSession.getUser sees the new user; if saving throws, the caller's
            // onSuccess is not reached.
            public void handleUser(final UserBean user) throws JSONException {
                UserSession.saveUser(user);
                callback.onSuccess(user);
            }

            @Override
            public void onError(ApiErrorBean error) {
                callback.onError(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }));
    }

    /**
     * Sends an empty JSON body and hands the response straight to the caller's callback; no local
     * user data or cookies are cleared here.
     */
    public void logout(final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/logout", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }

    public void sendRegisterCode(String mobile, final ObjectCallback<EmptyBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .putString("mobile", mobile)
                .build();

        // The mobile number goes as the "mobile" query parameter; sendForgetPasswordCode sends the
        // same parameter to a different path.
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("msm/register/mobileCode", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    public void register(String username, String password, String mobileCode, String code, final ObjectCallback<UserBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", EncryptUtil.encrypt(password));
        body.addProperty("mobileCode", mobileCode);
        // The code argument is sent under the key "inviteCode", next to the SMS code under
        // "mobileCode".
        body.addProperty("inviteCode", code);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/register", body);
        add(call);
        // Same wrapper as login: the new user is saved through UserSession before the caller's
        // onSuccess runs, and errors and finish are passed through.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(UserBean.class, new ObjectCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) throws JSONException {
                handleUser(user);
            }

            public void handleUser(final UserBean user) throws JSONException {
                UserSession.saveUser(user);
                callback.onSuccess(user);
            }

            @Override
            public void onError(ApiErrorBean error) {
                callback.onError(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }));
    }


    public void sendForgetPasswordCode(String mobile, final ObjectCallback<EmptyBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .putString("mobile", mobile)
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("msm/forgetPassword/mobileCode", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    public void resetPassword(String mobile, String password, String mobilecode, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        // The mobile number is sent under the key "username", not "mobile".
        body.addProperty("username", mobile);
        body.addProperty("password", EncryptUtil.encrypt(password));
        body.addProperty("mobileCode", mobilecode);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/resetPassword", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));

    }


    /**
     * Fetches the current user with no query values; unlike login, the result is not written to
     * UserSession here.
     */
    public void getUserInfo(final ObjectCallback<UserBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("security/info", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(UserBean.class, callback));
    }


    public void uploadAvatar(String picUrl, final ObjectCallback<UserAvatarBean> callback) {
        JsonObject body = new JsonObject();
        // picUrl is handed to BitmapSizing.encode and the returned string is posted under "data";
        // the encoding runs on the calling thread before the request is queued.
        String avatar = BitmapSizing.encode(picUrl);
        body.addProperty("data", avatar);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("upload/avatar", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(UserAvatarBean.class, callback));
    }


    /**
     * editNickname, editSpeciality and editIntroduce each post one field to its own security/edit
     * path and report through an EmptyBean callback.
     */
    public void editNickname(String nickname, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("nickname", nickname);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/edit/nickname", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    public void editSpeciality(String speciality, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        // Each single space becomes a comma, so "math art" is sent as "math,art" and "a  b" with
        // two spaces as "a,,b"; a null speciality throws NullPointerException before any request
        // is made.
        speciality = speciality.replaceAll(" ", ",");
        body.addProperty("speciality", speciality);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/edit/speciality", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    public void editIntroduce(String introduce, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("introduce", introduce);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/edit/introduce", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    /**
     * Uses get, and the list is read from the "schoolList" key of the response.
     */
    public void getSchoolList(final ListCallback<SchoolBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().get("security/getSchool", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.KeyedListCallback(SchoolBean.class, "schoolList", callback));

    }


    /**
     * Body keys differ from parameter names: name goes as realName, stage as schoolType, school as
     * schoolId, the int grade as age, gradename as grade, classname as classes and studentname as
     * outid.
     */
    public void bindStudent(String name, int stage, int school, String schoolname, int grade, String gradename, String classname, String studentname, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("realName", name);
        body.addProperty("schoolType", stage);
        body.addProperty("schoolId", school);
        body.addProperty("schoolName", schoolname);
        body.addProperty("age", grade);
        body.addProperty("grade", gradename);
        body.addProperty("classes", classname);
        body.addProperty("outid", studentname);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/bind/student", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    /**
     * Posts the same fields as bindStudent with the same key mapping, plus the id argument under
     * "id".
     */
    public void editStudent(int id, String name, int stage, int school, String schoolname, int grade, String gradename, String classname, String studentname, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("realName", name);
        body.addProperty("schoolType", stage);
        body.addProperty("schoolId", school);
        body.addProperty("schoolName", schoolname);
        body.addProperty("age", grade);
        body.addProperty("grade", gradename);
        body.addProperty("classes", classname);
        body.addProperty("outid", studentname);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/edit/student", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }


    public void unbindStudent(int studentid, final ObjectCallback<EmptyBean> callback) {
        JsonObject body = new JsonObject();
        // Only the student id is sent, under "id", to security/relieve/student.
        body.addProperty("id", studentid);
        Call<ApiResponseBean<JsonObject>> call =
                JsonApiProvider.getJsonApi().post("security/relieve/student", body);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }

}
