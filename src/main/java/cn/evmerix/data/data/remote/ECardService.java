/*
 * Wraps the e-card endpoints: each public method builds either a JSON body for postObject or a
 * query map for getObject, passes the resulting Retrofit call to the inherited registerCall, then
 * enqueues it with the http-layer ObjectCallback, which is given the class to parse into. Token
 * fetch and card info go straight to the caller's callback, while the record method and the three
 * recharge methods wrap it so that a payload status of 403 reaches the caller through onError with
 * a fixed message instead of onSuccess. refreshAccessToken takes no caller callback and only
 * updates the e-card flag in UserSession. Every method returns once the call is enqueued, and
 * results arrive later through callbacks.
 */
package cn.evmerix.data.data.remote;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.provider.CallManager;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.data.bean.mine.ecard.ECardAccessToken;
import cn.evmerix.data.data.bean.mine.ecard.ECardAliPayBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardBalancePayBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardRecordBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardRecordParentBean;
import cn.evmerix.data.data.bean.mine.ecard.ECardWXPayBean;
import cn.evmerix.data.http.api.JsonApiProvider;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ListData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

import org.json.JSONException;

/**
 * 一卡通Service
 */

public class ECardService extends CallManager {

    // 获取一卡通的授权信息
    public void fetchAccessToken(String code, final ObjectCallback<ECardAccessToken> callback) {
        // The code is sent as the only field of the POST body, and the parsed ECardAccessToken is
        // delivered unchanged to the caller's callback.
        JsonObject body = new JsonObject();
        body.addProperty("code", code);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("card/accessToken", body);
        // Registration comes before enqueue here and in every other method of this class.
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardAccessToken.class, callback));
    }

    // 刷新一卡通的授权信息
    public void refreshAccessToken() {
        // The refresh request carries an empty JSON object as its body.
        JsonObject body = new JsonObject();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("card/refreshToken", body);
        registerCall(call);
        // Only the e-card flag in UserSession records the outcome of the refresh; nothing is
        // returned to the caller.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardAccessToken.class, new ObjectCallback<ECardAccessToken>() {
            @Override
            public void onSuccess(ECardAccessToken data) {
                // 根据刷新结果设置标记
                if (data != null && data.getStatus() == 200) {
                    UserSession.setECardAuthorized(true);
                } else {
                    UserSession.setECardAuthorized(false);
                }
            }

            // A failed request leaves the e-card flag at whatever value it already had.
            @Override
            public void onError(ApiErrorBean error) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    // 获取一卡通卡片信息
    public void getUserInfo(final ObjectCallback<ECardBean> callback) {
        // No query parameters are added, so an empty map is sent.
        Map<String, String> params = new RequestParams()
                .builder()
                .build();

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("card/getUserInfo", params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardBean.class, callback));
    }

    // 获取一卡通消费记录
    public void getExpenseRecords(final int pageNo, final int pageSize, final ListCallback<ECardRecordBean> callback) {
        Map<String, String> params = new RequestParams()
                .builder()
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build();

        // pageNo and pageSize travel as query values. The response is parsed as
        // ECardRecordParentBean, whose body holds the JSON array of records, rather than as a list
        // response.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().getObject("card/expense/record", params);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardRecordParentBean.class, new ObjectCallback<ECardRecordParentBean>() {
            @Override
            public void onSuccess(ECardRecordParentBean data) {
                handleRecords(data);
            }

            private void handleRecords(ECardRecordParentBean data) {
                // A 403 inside a successful response becomes an ApiErrorBean with code 403 and a
                // message asking the user to grant authorization on the login page, so for that
                // page the caller gets onError and never onSuccess.
                if (data.getStatus() == 403) {
                    ApiErrorBean apiErrorBean = new ApiErrorBean();
                    apiErrorBean.setCode(403);
                    apiErrorBean.setInfo("访问消费记录未授权，请在登录页面勾选授权后再尝试");
                    callback.onError(apiErrorBean);
                } else {
                    JsonArray jsonArray = data.getBody().getData();
                    // The server sends no total, so a full page is taken to mean more may follow.
                    // With pageSize 20, 20 records gives true and 13 gives false. A last page that
                    // is exactly full still yields true, so the caller may request one more page.
                    boolean hasNextPage = data.getBody().getData().size() == pageSize;
                    // The raw JSON array is handed to ListData with ECardRecordBean as the item
                    // class. Apart from pageNo and hasNextPage, every other paging argument is a
                    // fixed constant.
                    ListData listData = new ListData<>(ECardRecordBean.class,
                            jsonArray, pageNo, 1, 1, 1,
                            false, hasNextPage, 1, 1, 1);
                    callback.onSuccess(listData);
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                // Transport or server errors and the finish signal pass straight through to the
                // caller.
                callback.onError(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }));
    }

    /**
     * 校园卡余额充值
     *
     * @param amount   充值金额
     * @param callback 结果回调
     */
    public void rechargeBalancePay(final double amount, final ObjectCallback<ECardBalancePayBean> callback) {
        JsonObject body = new JsonObject();
        // The recharge amount is sent as a JSON number under "amount". No range check is done
        // here, so zero or negative values reach the server as given.
        body.addProperty("amount", amount);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("card/recharge/balance/pay", body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardBalancePayBean.class, new ObjectCallback<ECardBalancePayBean>() {
            @Override
            public void onSuccess(ECardBalancePayBean data) throws JSONException {
                handleBalancePay(data);
            }

            private void handleBalancePay(ECardBalancePayBean data) throws JSONException {
                // Same 403 rule as the record list, with a message about payment authorization.
                // Any other status forwards the bean untouched.
                if (data.getStatus() == 403) {
                    ApiErrorBean apiErrorBean = new ApiErrorBean();
                    apiErrorBean.setCode(403);
                    apiErrorBean.setInfo("支付操作未授权，请在登录页面勾选授权后再尝试");
                    callback.onError(apiErrorBean);
                } else {
                    callback.onSuccess(data);
                }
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
     * 使用微信支付充值
     */
    public void wechatCardPay(final double amount, final ObjectCallback<ECardWXPayBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);

        // The WeChat recharge differs from the balance recharge only in its endpoint and result
        // type; the 403 handling is the same.
        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("wechat/card/pay", body);
        registerCall(call);
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(ECardWXPayBean.class, new ObjectCallback<ECardWXPayBean>() {
            @Override
            public void onSuccess(ECardWXPayBean data) throws JSONException {
                handleWXPay(data);
            }

            private void handleWXPay(ECardWXPayBean data) throws JSONException {
                if (data.getStatus() == 403) {
                    ApiErrorBean apiErrorBean = new ApiErrorBean();
                    apiErrorBean.setCode(403);
                    apiErrorBean.setInfo("支付操作未授权，请在登录页面勾选授权后再尝试");
                    callback.onError(apiErrorBean);
                } else {
                    callback.onSuccess(data);
                }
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
     * 使用支付宝充值
     */
    public void aliPayCard(final double amount, final ObjectCallback<ECardAliPayBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);

        Call<ApiResponseBean<JsonObject>> call = JsonApiProvider.getJsonApi().postObject("alipay/card/pay", body);
        registerCall(call);
        // The response is first taken as a plain JsonObject so that its status can be read before
        // conversion. Only a non-403 payload is then converted to ECardAliPayBean with a new Gson
        // instance.
        call.enqueue(new cn.evmerix.data.http.callback.ObjectCallback<>(JsonObject.class, new ObjectCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) throws JSONException {
                handleAliPay(data);
            }

            private void handleAliPay(JsonObject data) throws JSONException {
                // The payload needs a numeric "status" member, because getAsInt is called on it
                // without a presence check.
                if (data.get("status").getAsInt() == 403) {
                    ApiErrorBean apiErrorBean = new ApiErrorBean();
                    apiErrorBean.setCode(403);
                    apiErrorBean.setInfo("支付操作未授权，请在登录页面勾选授权后再尝试");
                    callback.onError(apiErrorBean);
                } else {
                    callback.onSuccess(new Gson().fromJson(data, ECardAliPayBean.class));
                }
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
}
