/*
 * Wraps the home-page, activity, school, teacher and photo endpoints as asynchronous requests.
 * Each method builds its input, either a string map from RequestParams for read calls or a Gson
 * JsonObject body for the one post. It then obtains a Retrofit Call from JsonApiProvider, hands it
 * to the inherited add and enqueues it. An http-layer callback parses the response into the given
 * bean class and forwards the result to the caller's data-layer ObjectCallback or ListCallback.
 * Single objects go through get and ObjectCallback, paged lists through getList and
 * ListBeanCallback, and the file download skips this pattern entirely.
 */
package cn.evmerix.data.data.api.index;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.course.CourseBean;
import cn.evmerix.data.data.bean.course.TeacherListBean;
import cn.evmerix.data.data.bean.index.ActivityDetailBean;
import cn.evmerix.data.data.bean.index.DetailBean;
import cn.evmerix.data.data.bean.index.IndexBean;
import cn.evmerix.data.data.bean.index.PhotoCategoryListBean;
import cn.evmerix.data.data.bean.index.PhotoDetailBean;
import cn.evmerix.data.data.bean.index.PhotoListInfoBean;
import cn.evmerix.data.data.bean.index.PhotoListResultBean;
import cn.evmerix.data.data.bean.index.SchoolInfoBean;
import cn.evmerix.data.data.bean.index.SchoolResultBean;
import cn.evmerix.data.data.bean.index.TeacherCourseBean;
import cn.evmerix.data.data.bean.index.TeacherInfoBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.api.DownloadApiProvider;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.KeyedListCallback;
import cn.evmerix.data.http.callback.ListBeanCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import retrofit2.Callback;

import java.util.Map;

import retrofit2.Call;

import okhttp3.ResponseBody;

/**
 * 首页 API
 */

public class IndexApi extends CallManager {

    /**
     * Fetches the banner data for one school as a single IndexBean; schoolId is the only query
     * value.
     */
    public void getBanner(int schoolId, ObjectCallback<IndexBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .build();
        // get returns an ApiResponseBean wrapping a JsonObject, which matches the single-object
        // callback used below rather than the list callback.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("home/banner", params);
        // Each tracked request is passed to the inherited add before enqueue, so the call is
        // registered with CallManager before it is started.
        add(call);
        // The http-layer ObjectCallback is written fully qualified because its simple name clashes
        // with the imported data-layer ObjectCallback the caller supplies; IndexBean.class tells
        // it which type to build from the JsonObject payload.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(IndexBean.class, callback));
    }

    /**
     * Paging is driven by pageNo and pageSize, which are put into the String map alongside
     * schoolId and sent unchanged; no range check is made here, so zero or negative values reach
     * the server as given.
     */
    public void getCourseList(int schoolId, int pageNo, int pageSize, ListCallback<CourseBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        // getList expects an ApiResponseListBean wrapping a JsonArray, and ListBeanCallback is
        // told the element type, CourseBean, of the list it passes to the caller.
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("home/course", params);
        add(call);
        call.enqueue(new ListBeanCallback(CourseBean.class, callback));
    }

    /**
     * Takes the same schoolId and paging values as getCourseList and also delivers CourseBean
     * items; only the endpoint path differs.
     */
    public void getActivityList(int schoolId, int pageNo, int pageSize, ListCallback<CourseBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("home/activity", params);
        add(call);
        call.enqueue(new ListBeanCallback(CourseBean.class, callback));
    }

    /**
     * Looks up one activity by its id and delivers it as an ActivityDetailBean.
     */
    public void getActivityDetail(int id, ObjectCallback<ActivityDetailBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("id", id)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("activity/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(ActivityDetailBean.class, callback));
    }

    /**
     * Sends a JSON body instead of a query map. The activity id is nested in its own object, so id
     * 5 yields {"activity":{"id":5},"studentName":...,"mobile":...} with the other six fields at
     * the top level.
     */
    public void applyActivity(int id, String studentName, int age, String school, String classes, String parentsName, String mobile, ObjectCallback<EmptyBean> callback) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", id);
        JsonObject params = new JsonObject();
        params.add("activity", activity);
        params.addProperty("studentName", studentName);
        params.addProperty("age", age);
        params.addProperty("school", school);
        params.addProperty("classes", classes);
        params.addProperty("parentsName", parentsName);
        params.addProperty("mobile", mobile);
        // post is the only JsonApiProvider call in this class that takes a JsonObject body; the
        // reply is still parsed as a single object, here into EmptyBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("activity/apply", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(EmptyBean.class, callback));
    }

    /**
     * Uses the same "school/list" path as getSchoolList, but through get and the object callback,
     * so the response is read as one SchoolInfoBean instead of a paged array.
     */
    public void getSchoolInfo(int schoolId, ObjectCallback<SchoolInfoBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("school/list", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(SchoolInfoBean.class, callback));
    }

    /**
     * Reads "school/list" as a paged array of SchoolResultBean, sending schoolId together with the
     * paging values.
     */
    public void getSchoolList(int schoolId, int pageNo, int pageSize, ListCallback<SchoolResultBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("school/list", params);
        add(call);
        call.enqueue(new ListBeanCallback(SchoolResultBean.class, callback));
    }

    /**
     * Takes the detail record's id, not a schoolId, and parses the reply into DetailBean.
     */
    public void getSchoolDetail(int id, ObjectCallback<DetailBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("id", id)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("school/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(DetailBean.class, callback));
    }

    /**
     * Teacher listing is paged the same way as the course list, keyed by schoolId, with
     * TeacherListBean as the element type.
     */
    public void getTeacherList(int schoolId, int pageNo, int pageSize, ListCallback<TeacherListBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("home/teacher", params);
        add(call);
        call.enqueue(new ListBeanCallback(TeacherListBean.class, callback));
    }

    /**
     * Sends the teacher's id under the name "teacherId" and delivers a single TeacherInfoBean.
     */
    public void getTeacherDetail(int teacherId, ObjectCallback<TeacherInfoBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("teacherId", teacherId)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("teacher/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(TeacherInfoBean.class, callback));
    }

    /**
     * Shares the "teacher/detail" path with getTeacherDetail; the list shape is selected only by
     * calling getList with ListBeanCallback, and each item is a TeacherCourseBean.
     */
    public void getTeacherCourses(int teacherId, int pageNo, int pageSize, ListCallback<TeacherCourseBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("teacherId", teacherId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("teacher/detail", params);
        add(call);
        call.enqueue(new ListBeanCallback(TeacherCourseBean.class, callback));
    }

    public void getPhotoCategories(int schoolId, ListCallback<PhotoCategoryListBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("schoolId", schoolId)
                .build();
        // The categories come back inside an object rather than as a top-level list. That is why
        // getObject returns ApiResponseBean<JsonObject> and KeyedListCallback is given the
        // field name "photoCategoryList", which is expected to match the response field.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("photo/category", params);
        add(call);
        call.enqueue(new KeyedListCallback(PhotoCategoryListBean.class,
                "photoCategoryList", callback));
    }

    /**
     * Reads "photo/list" as a single object with just the id, giving the header information for
     * one album as PhotoListInfoBean.
     */
    public void getPhotoListInfo(int id, ObjectCallback<PhotoListInfoBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("id", id)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("photo/list", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(PhotoListInfoBean.class, callback));
    }


    /**
     * Uses the same "photo/list" path and id as getPhotoListInfo but adds paging and reads the
     * reply as an array of PhotoListResultBean, so the two calls pair as header plus items.
     */
    public void getPhotoList(int id, int pageNo, int pageSize, ListCallback<PhotoListResultBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("id", id)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("photo/list", params);
        add(call);
        call.enqueue(new ListBeanCallback(PhotoListResultBean.class, callback));
    }


    /**
     * type is sent as a second query value next to id; it is not validated here and is passed
     * through as given.
     */
    public void getPhotoDetail(int id, int type, ObjectCallback<PhotoDetailBean> callback) {
        Map<String, String> params = new RequestParams().builder()
                .put("id", id)
                .put("type", type)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("photo/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback(PhotoDetailBean.class, callback));
    }

    /**
     * 文件下载
     * @param url
     */
    public void downloadFile(String url, Callback<ResponseBody> callback){
        // Unlike the other methods, the Call comes from DownloadApiProvider, is not passed to add,
        // and is enqueued directly with the caller's own Retrofit Callback, which receives the raw
        // ResponseBody for url with no bean parsing.
        DownloadApiProvider.getDownloadApi().downloadFile(url).enqueue(callback);
    }

}
