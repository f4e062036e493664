/*
 * Groups the personal-area requests: wallet and cash coupons, course favourites, activities,
 * sign-in, courses, questionnaires, feedback, service photos, invitations and wallet recharge.
 * Reads build a query map with RequestParams and call getObject, getObjectQuery for the sign list,
 * or getList for paged results; writes build a JSON body and call postObject. Each call is passed
 * to the inherited registerCall and then enqueued. Object replies go through the http-layer
 * ObjectCallback with the target bean class, and list replies go through ListBeanCallback with the
 * item class. The caller's callback is handed over as is, so parsing and error reporting happen in
 * those adapters, not in this class.
 */
package cn.evmerix.data.data.remote;

import cn.evmerix.base.util.BitmapSizing;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.PayResultBean;
import cn.evmerix.data.data.bean.WeChatPayBean;
import cn.evmerix.data.data.bean.course.CollectOrCancelResultBean;
import cn.evmerix.data.data.bean.course.CourseListBean;
import cn.evmerix.data.data.bean.course.MyCourseDetailBean;
import cn.evmerix.data.data.bean.mine.ActivityBean;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.bean.mine.CollectBean;
import cn.evmerix.data.data.bean.mine.GetCashCouponBean;
import cn.evmerix.data.data.bean.mine.QuestionnaireBean;
import cn.evmerix.data.data.bean.mine.ShareHomeBean;
import cn.evmerix.data.data.bean.mine.SignListBean;
import cn.evmerix.data.data.bean.mine.UploadFeedbackBean;
import cn.evmerix.data.data.bean.mine.UserListBean;
import cn.evmerix.data.data.bean.mine.WalletDetailBean;
import cn.evmerix.data.data.bean.mine.WalletRechargeBean;
import cn.evmerix.data.data.bean.mine.servicesPhotoBean;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.ListBeanCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * Declares no fields; the only state a request touches here is whatever registerCall keeps in
 * CallManager.
 */
public class PersonalService extends CallManager {

    /**
     * 获取钱包详情
     * <p>
     * Tags: Personal
     */
    public void getWalletDetail(final ObjectCallback<WalletDetailBean> callback) {
        // The wallet detail request sends an empty query map. getCashCoupon, getSignList,
        // getServicesPhoto, getShareHome and getWalletRechargePackages build the same empty map.
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("personal/wallet/detail", params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(WalletDetailBean.class, callback));
    }

    /**
     * 获取现金券
     *
     * Tags： personal
     */
    public void getCashCoupon(final ObjectCallback<GetCashCouponBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("personal/wallet/cashCoupon",params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(GetCashCouponBean.class, callback));
    }

    /**
     * 兑换现金券
     *
     * Tags： personal
     */
    public void exchangeCashCoupon(final int id, final ObjectCallback<EmptyBean> callback){
        // The coupon id goes in a JSON body for the POST. Success carries no data, hence
        // EmptyBean.
        JsonObject params = new JsonObject();
        params.addProperty("id",id);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("personal/wallet/cashCoupon/exchange",params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class,callback));
    }

    /**
     * 获取现金券列表
     *
     * Tags： personal
     */
    public void listCashCoupons(final int status, final int pageNo, final int pageSize, final ListCallback<CashCouponBean> callback) {
        // status filters the coupon list. Its value is passed through unchecked, as are pageNo and
        // pageSize.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("status", status)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();

        // getList yields an ApiResponseListBean over a JSON array, which ListBeanCallback turns
        // into CashCouponBean items for the caller's ListCallback.
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("personal/cash/coupon/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(CashCouponBean.class,callback));
    }

    /**
     * 收藏或取消已收藏的课程
     * <p>
     * Tags: Course
     */
    public void collectOrCancelCourse(final int id, final ObjectCallback<CollectOrCancelResultBean> callback) {
        JsonObject body = new JsonObject();
        // Only the course id is sent. No argument here chooses between collecting and cancelling,
        // and CollectOrCancelResultBean carries the reply.
        body.addProperty("id", id);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("course/collectOrCancel", body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(CollectOrCancelResultBean.class, callback));
    }

    /**
     * 获取收藏列表
     *
     * Tags： personal
     */
    public void listCollects(final int pageNo, final int pageSize, final ListCallback<CollectBean> callback) {
        // The argument order is pageNo then pageSize, which differs from listCourses,
        // listQuestionnaires and listShareUsers; swapping them at a call site still compiles
        // because both are ints.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();

        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("personal/collect/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(CollectBean.class,callback));
    }

    /**
     * 取消收藏
     * <p>
     * Tags: Personal
     */
    public void cancelCollects(final String collectIds, final ObjectCallback<EmptyBean> callback){
        JsonObject body = new JsonObject();
        // All ids travel as a single string property, and this method does no splitting or
        // joining.
        body.addProperty("collectIds",collectIds);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("personal/collect/cancel",body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class,callback));
    }

    /**
     * 获取活动列表
     *
     * Tags:Personal
     */
    public void listActivities(final int pageNo, final int pageSize, final ListCallback<ActivityBean> callback){
        // Paged the same way as listCollects, with ActivityBean as the item class.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();

        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("personal/activity/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(ActivityBean.class,callback));
    }

    /**
     * 获取签到列表
     */

    public void getSignList(final ObjectCallback<SignListBean> callback){
        Map<String, String> params = new RequestParams()
                .builder()
                .build();
        // This call uses getObjectQuery, while the other object reads in this class use getObject.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObjectQuery("personal/sign/list", params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(SignListBean.class,callback));
    }

    public void createSign(final ObjectCallback<EmptyBean> callback){
        // Sign-in posts an empty JSON object, and the reply is parsed into EmptyBean.
        JsonObject body = new JsonObject();
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("personal/sign/create", body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class,callback));
    }
    /**
     * 获取课程列表
     * <p>
     * Tags: Personal
     */
    public void listCourses(final int type, final int pageSize, int pageNo, final ListCallback<CourseListBean> callback) {
        // Arguments arrive as type, pageSize, pageNo, and all three become query values. pageNo is
        // not final but is never reassigned.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("type", type)
                .put("pageSize", pageSize)
                .put("pageNo", pageNo)
                .build();

        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("personal/course/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(CourseListBean.class, callback));
    }

    /**
     * 获取我的课程详情
     *
     * Tags: Personal
     */
    public void getMyCourseDetail(final int id, final ObjectCallback<MyCourseDetailBean> callback){
        // The course id is sent as a query value rather than in a body.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("id", id)
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("personal/course/detail", params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(MyCourseDetailBean.class, callback));
    }

    /**
     * 发现问卷列表
     *
     * Tags:questionnaire
     */
    public void listQuestionnaires(final int schoolId, final int pageSize, final int pageNo, final ListCallback<QuestionnaireBean> callback){
        // schoolId is sent alongside the paging values, and the endpoint sits outside the
        // personal/ path.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("schoolId", schoolId)
                .put("pageSize", pageSize)
                .put("pageNo", pageNo)
                .build();
        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("questionnaire/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(QuestionnaireBean.class,callback));
    }

    /**
     * 上传反馈信息
     *
     * Tags： personal
     */
    public void uploadFeedbackData(final String data, final ObjectCallback<UploadFeedbackBean> callback){
        JsonObject params = new JsonObject();
        // The incoming string is run through BitmapSizing.encodeImage, and only its result is sent
        // as the "data" field; the original string is not sent.
        String imageName = BitmapSizing.encodeImage(data);
        params.addProperty("data",imageName);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("upload/feedback",params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(UploadFeedbackBean.class,callback));
    }

    /**
     * 提交反馈信息
     *
     * Tags: personal
     */

    public void createFeedback(final String content, final String contact, final String images, final ObjectCallback<EmptyBean> callback){
        // Content, contact and images are each added as string properties, with images sent as one
        // string. With Gson, a null argument becomes a JSON null in the body.
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("contact", contact);
        body.addProperty("images", images);
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("feedback/create", body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(EmptyBean.class, callback));
    }

    /**
     * 获取服务图片
     */
    public void getServicesPhoto(final ObjectCallback<servicesPhotoBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        // Service photos come from an endpoint outside the personal/ path, still with an empty
        // query map.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("services/photo",params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(servicesPhotoBean.class, callback));
    }

    /**
     * 邀请好友
     */
    public void getShareHome(final ObjectCallback<ShareHomeBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("personal/share/home",params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ShareHomeBean.class, callback));
    }

    /**
     * 邀请好友列表
     */
    public void listShareUsers(final int pageSize, final int pageNo, final ListCallback<UserListBean> callback) {
        // Takes pageSize before pageNo, the reverse of listCollects.
        Map<String, String> params = new RequestParams()
                .builder()
                .put("pageSize", pageSize)
                .put("pageNo", pageNo)
                .build();

        Call<ApiResponseListBean<JsonArray>> call = JsonApiProvider.getJsonApi().getList("personal/share/list", params);
        registerCall(call);

        call.enqueue(new ListBeanCallback<>(UserListBean.class, callback));
    }

    /***
     * 钱包充值模块数据
     */
    public void getWalletRechargePackages(final ObjectCallback<WalletRechargeBean> callback){
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("personal/wallet/recharge/package", params);
        registerCall(call);

        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(WalletRechargeBean.class, callback));
    }

    /**
     *支付宝钱包充值支付
     */
    public void alipayRecharge(final int type, final ObjectCallback<PayResultBean> callback) {
        JsonObject params = new JsonObject();
        // The wallet recharge sends only an integer type and no amount, unlike the e-card recharge
        // methods.
        params.addProperty("type", type);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("alipay/recharge/pay",params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(PayResultBean.class, callback));
    }

    /**
     *微信钱包充值支付
     */
    public void wechatRecharge(final int type, final ObjectCallback<WeChatPayBean> callback){
        JsonObject params = new JsonObject();
        // Same body as alipayRecharge; only the endpoint and the WeChatPayBean result type differ.
        params.addProperty("type", type);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("wechat/recharge/pay",params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(WeChatPayBean.class, callback));
    }

}
