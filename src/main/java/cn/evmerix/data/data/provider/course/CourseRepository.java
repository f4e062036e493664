/*
 * Wraps each course, payment, coupon and appraisal endpoint in a method that builds its
 * parameters, creates a Retrofit call through JsonApiProvider, registers it with the inherited
 * CallManager list and enqueues it with an adapter that hands results to the caller's callback.
 * Read methods send query maps built by RequestParams, and write methods post a Gson JsonObject
 * body. Single objects are parsed by the http ObjectCallback adapter given a bean class, top-level
 * arrays by ListBeanCallback, and arrays nested under a key by KeyedListCallback. Every method
 * calls add before enqueue, so one onDestroy on this repository cancels each request it started.
 */
package cn.evmerix.data.data.provider.course;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.PayResultBean;
import cn.evmerix.data.data.bean.WeChatPayBean;
import cn.evmerix.data.data.bean.course.BalancePayBean;
import cn.evmerix.data.data.bean.course.BuyConfirmBean;
import cn.evmerix.data.data.bean.course.CommentTeacherBean;
import cn.evmerix.data.data.bean.course.CourseDetailBean;
import cn.evmerix.data.data.bean.course.CourseHomeBean;
import cn.evmerix.data.data.bean.course.CourseInfoBean;
import cn.evmerix.data.data.bean.course.CourseListBean;
import cn.evmerix.data.data.bean.course.FreeConfirmBean;
import cn.evmerix.data.data.bean.course.TeacherListBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.bean.user.StudentListBean;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.KeyedListCallback;
import cn.evmerix.data.http.callback.ListBeanCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import retrofit2.Call;

import java.util.Map;

/**
 * Api repository for course related operations.
 * 网络读写管理
 */

public class CourseRepository extends CallManager {


    //课程模块顶级页面
    public void loadCourseHome(int schoolId, final ObjectCallback<CourseHomeBean> callback) {
        // putInt treats -1 as "not set", so schoolId -1 sends no schoolId at all.
        Map<String, String> params = new RequestParams().builder().
                putInt("schoolId", schoolId).build();
        // Object endpoints use get plus the ObjectCallback adapter, which is given the bean class
        // and the caller's callback.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/home", params);
        // Registered so onDestroy cancels it together with every other call this repository made.
        add(call);
        // The adapter is written with its full package because the simple name ObjectCallback
        // already means the imported caller-side callback type used in the method signatures.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(CourseHomeBean.class, callback));
    }

    //课程模块公共页面
    public void loadCourseInfo(int schoolId, int categoryId, final ObjectCallback<CourseInfoBean> callback) {
        // Both ids pass through putInt, so a caller can leave either out of the query by giving
        // -1; the resulting map goes to get unchanged.
        Map<String, String> params = new RequestParams().builder()
                .putInt("schoolId", schoolId)
                .putInt("categoryId", categoryId)
                .build();
        // Same "course/list" path as the list loaders, but fetched with get and parsed as a single
        // CourseInfoBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/list", params);
        // Registering before enqueue means the call is already in the list if onDestroy runs while
        // the request is still pending.
        add(call);
        // Parses the response object into CourseInfoBean, which is different from the
        // CourseListBean items that the same path yields through getList.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(CourseInfoBean.class, callback));
    }

    //课程模块公共页面/通过Subject获取列表
    public void loadCourseListBySubject(int schoolId, int categoryId, int subjectId, int gradeId, int pageNo, int pageSize, final ListCallback<CourseListBean> callback) {
        // Any id of -1 is dropped. For example, subjectId -1 and gradeId -1 make this the same
        // request as loadCourseListByCategory.
        Map<String, String> params = new RequestParams().builder()
                .putInt("schoolId", schoolId)
                .putInt("categoryId", categoryId)
                .putInt("pageNo", pageNo)
                .putInt("pageSize", pageSize)
                .putInt("subjectId", subjectId)
                .putInt("gradeId", gradeId)
                .build();
        // getList returns an ApiResponseListBean wrapping a JsonArray, so the list adapter is used
        // instead of the object adapter, with CourseListBean as the element class.
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("course/list", params);
        add(call);
        // The caller's ListCallback receives the parsed items as a ListData wrapper through this
        // adapter.
        call.enqueue(new ListBeanCallback<>(CourseListBean.class, callback));
    }

    //课程模块公共页面/通过CategoryId获取列表
    public void loadCourseListByCategory(int schoolId, int categoryId, int pageNo, int pageSize, final ListCallback<CourseListBean> callback) {
        // Unlike the subject variant, subjectId and gradeId are never put here, so the server sees
        // only school, category and paging.
        Map<String, String> params = new RequestParams().builder()
                .putInt("schoolId", schoolId)
                .putInt("categoryId", categoryId)
                .putInt("pageNo", pageNo)
                .putInt("pageSize", pageSize)
                .build();
        // pageNo and pageSize follow the -1 rule too: passing -1 omits them from the query.
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("course/list", params);
        // Added to the same call list as every other request, so paging through categories leaves
        // one entry per page requested until onDestroy.
        add(call);
        call.enqueue(new ListBeanCallback<>(CourseListBean.class, callback));
    }

    //查询列表
    public void searchCourses(int schoolId, String name, int pageNo, int pageSize, final ListCallback<CourseListBean> callback) {
        // The search text goes through putString, while schoolId, pageNo and pageSize keep the
        // putInt rule where -1 leaves them out.
        Map<String, String> params = new RequestParams().builder()
                .putInt("schoolId", schoolId)
                .putString("name", name)
                .putInt("pageNo", pageNo)
                .putInt("pageSize", pageSize)
                .build();
        // Search has its own path, course/search/list, but returns the same array shape and bean
        // as the category list.
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("course/search/list", params);
        add(call);
        call.enqueue(new ListBeanCallback<>(CourseListBean.class, callback));
    }

    //课程模块详情页面
    public void loadCourseDetail(int id, final ObjectCallback<CourseDetailBean> callback) {
        // A single id selects the course. Passing -1 here would send no id at all because putInt
        // drops it.
        Map<String, String> params = new RequestParams().builder()
                .putInt("id", id)
                .build();
        // The detail page response is one JSON object, read through get.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(CourseDetailBean.class, callback));
    }

    //免费确认页面
    public void loadFreeConfirm(int id, final ObjectCallback<FreeConfirmBean> callback) {
        // The id identifies the course whose free-claim confirmation data is loaded before
        // createFreeCourse is called.
        Map<String, String> params = new RequestParams().builder()
                .putInt("id", id)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/freeConfirm", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(FreeConfirmBean.class, callback));
    }

    //获取我的课程中的学员列表
    public void loadStudents(int id, final ListCallback<StudentListBean> callback) {
        // The id is the one course id that the student list is queried for.
        Map<String, String> params = new RequestParams().builder()
                .putInt("id", id)
                .build();
        // Read as an object response. KeyedListCallback is given "studentList" as the key holding
        // the entries.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/queryStudent", params);
        add(call);
        // The entries are not at the top level. They sit in an array under studentList inside the
        // response object, which is why a keyed adapter is used.
        call.enqueue(new KeyedListCallback<StudentListBean>(StudentListBean.class, "studentList", callback));
    }

    //点击免费领取课程
    public void createFreeCourse(int courseId, int studentId, final ObjectCallback<BalancePayBean> callback) {
        // The POST body is a JsonObject, not RequestParams, so there is no -1 filtering and every
        // property is always sent.
        JsonObject params = new JsonObject();
        // Ints are added as JSON numbers, so courseId 12 is sent as "courseId":12 and not as a
        // string.
        params.addProperty("courseId", courseId);
        params.addProperty("studentId", studentId);
        // The request goes out with post and the JsonObject as the body rather than as a query
        // map.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("course/freeCreate", params);
        add(call);
        // The free claim replies with the same BalancePayBean shape as balance payment.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(BalancePayBean.class, callback));
    }

    //立即购买页面
    public void loadBuyConfirm(int id, final ObjectCallback<BuyConfirmBean> callback) {
        // Loads the purchase confirmation for one course id before an order is created.
        Map<String, String> params = new RequestParams().builder()
                .putInt("id", id)
                .build();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("course/buyConfirm", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(BuyConfirmBean.class, callback));
    }

    //创建购买订单
    public void createBuyOrder(int courseId, int studentId, int payType, int cashCouponId, final ObjectCallback<EmptyBean> callback) {
        // Every property is added unconditionally. For example, cashCouponId -1 is posted
        // literally as -1, not omitted as putInt would omit it.
        JsonObject params = new JsonObject();
        params.addProperty("courseId", courseId);
        params.addProperty("studentId", studentId);
        // payType travels in the body here, whereas the pay methods below choose the channel by
        // endpoint path.
        params.addProperty("payType", payType);
        params.addProperty("cashCouponId", cashCouponId);
        // The reply is parsed into EmptyBean, so the caller's onSuccess learns only that the order
        // call succeeded.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("course/buyCreate", params);
        add(call);
        // As everywhere in this class, errors and completion are reported through the caller's
        // onError and onFinish by way of the adapter.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class, callback));
    }

    //支付宝支付
    public void payByAlipay(int courseId, int studentId, int cashCouponId, final ObjectCallback<PayResultBean> callback) {
        // The three pay calls share one body shape. Only the path selects Alipay, WeChat or
        // balance payment, and each parses a different result bean.
        JsonObject params = new JsonObject();
        // The course, the student and the coupon are identified by the same three ids as in
        // payByWeChat and payByBalance.
        params.addProperty("courseId", courseId);
        params.addProperty("studentId", studentId);
        params.addProperty("cashCouponId", cashCouponId);
        // Posted to alipay/course/pay, and the reply is parsed as PayResultBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("alipay/course/pay", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(PayResultBean.class, callback));
    }

    //微信支付
    public void payByWeChat(int courseId, int studentId, int cashCouponId, final ObjectCallback<WeChatPayBean> callback) {
        // Same body as payByAlipay. Only the path and the result bean differ.
        JsonObject params = new JsonObject();
        params.addProperty("courseId", courseId);
        params.addProperty("studentId", studentId);
        params.addProperty("cashCouponId", cashCouponId);
        // Posted to wechat/course/pay, and the reply is parsed as WeChatPayBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("wechat/course/pay", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(WeChatPayBean.class, callback));
    }

    //余额支付
    public void payByBalance(int courseId, int studentId, int cashCouponId, final ObjectCallback<BalancePayBean> callback) {
        // Same three-field body again, this time for payment from the account balance.
        JsonObject params = new JsonObject();
        params.addProperty("courseId", courseId);
        params.addProperty("studentId", studentId);
        params.addProperty("cashCouponId", cashCouponId);
        // Posted to course/balance/pay, and the reply is parsed as BalancePayBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("course/balance/pay", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(BalancePayBean.class, callback));
    }

    //购买优惠券列表
    public void loadCashCoupons(final ListCallback<CashCouponBean> callback) {
        // A builder with no puts yields an empty map, so the request carries no query parameters.
        Map<String, String> params = new RequestParams().builder()
                .build();
        // Uses getObjectQuery rather than get, with an empty parameter map. The coupons are read from the
        // "couponUserList" key.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObjectQuery("course/queryCashCoupon", params);
        // Registered like every other call, so leaving the coupon screen through onDestroy cancels
        // this request as well.
        add(call);
        call.enqueue(new KeyedListCallback<CashCouponBean>(CashCouponBean.class, "couponUserList", callback));
    }

    //我的课程列表页面 评价老师
    //评价详情
    public void loadCommentDetail(int id, final ObjectCallback<CommentTeacherBean> callback) {
        // The id is passed to the appraisal detail endpoint and follows the same putInt rule as
        // the other query ids.
        Map<String, String> params = new RequestParams().builder()
                .putInt("id", id)
                .build();
        // The path sits under personal/course rather than course, but the request flow is the same
        // as for the other object loaders.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().get("personal/course/appraise/detail", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(CommentTeacherBean.class, callback));
    }

    //提交评论
    public void submitAppraisal(int id, int readyGrade, int contentGrade, int feedbackGrade, final ObjectCallback<TeacherListBean> callback) {
        // Outer body. The order id is not a top-level property here.
        JsonObject params = new JsonObject();
        // The id is nested, giving a body like
        // {"courseOrder":{"id":7},"readyGrade":5,"contentGrade":4,"feedbackGrade":5}.
        JsonObject courseOrder = new JsonObject();
        courseOrder.addProperty("id", id);
        // The order id is attached as a nested object under courseOrder, so it is not a top-level
        // property.
        params.add("courseOrder", courseOrder);
        // Each of the three grades is added at the top level beside courseOrder, with no range
        // check in this method.
        params.addProperty("readyGrade", readyGrade);
        params.addProperty("contentGrade", contentGrade);
        params.addProperty("feedbackGrade", feedbackGrade);
        // Posted to personal/course/appraise/create, and the reply is parsed as TeacherListBean.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().post("personal/course/appraise/create", params);
        add(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(TeacherListBean.class, callback));
    }


}
