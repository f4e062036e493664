/*
 * Delivers a paged list response to a ListCallback. It reads ApiResponseListBean.getData with the
 * element class, so the ListData pages come from the server's paging fields. Error handling
 * matches the other callbacks: login conflicts (401 or 411, or an error body with code 401) show a
 * toast and post HttpCachePlaceholder, and other failures become ApiErrorBean. onFinish runs once
 * on every path.
 */
package cn.evmerix.data.http.callback;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.AppContext;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.ErrorCodes;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.data.http.cache.HttpCachePlaceholder;

import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListBeanCallback<T> implements Callback<ApiResponseListBean<JsonArray>> {

    ListCallback callback;
    /**
     * Passed to getData, which stores it on the page for later typed conversion by
     * ListData.getList.
     */
    Class clazz;

    public ListBeanCallback(Class clazz, ListCallback callback) {
        this.callback = callback;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(Call<ApiResponseListBean<JsonArray>> call, Response<ApiResponseListBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            try {
                ApiResponseListBean<JsonArray> result = response.body();
                if (result.isSuccess()) {
                    // Throws if "data" or "page" is absent; the catch below turns that into an
                    // onFailure call.
                    ListData listData = result.getData(clazz);
                    callback.onSuccess(listData);
                } else {
                    callback.onError(ApiErrorBean.create(result.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
                // Returning skips this method's onFinish, because onFailure already calls it.
                return;
            }
        } else if (response.code() == 401 || response.code() == 411) {
            // Only onFinish reaches the listener here, not onError.
            ToastUtils.showToast("您的账号已在其他设备上登录", AppContext.context);
            EventBus.getDefault().post(new HttpCachePlaceholder());
        } else {
            try {
                // An error body that is not ApiErrorBean JSON, or that cannot be read, falls to
                // the catch and reports the HTTP code and message.
                ApiErrorBean apiError = JsonUtil.parseObject(response.errorBody().string(), ApiErrorBean.class);
                if (apiError.getCode() == 401) {
                    ToastUtils.showToast("您的账号已在其他设备上登录", AppContext.context);
                    EventBus.getDefault().post(new HttpCachePlaceholder());
                } else {
                    callback.onError(ApiErrorBean.create(response.code(), apiError.getInfo()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(ApiErrorBean.create(response.code(), response.message()));
            }
        }
        callback.onFinish();
    }

    @Override
    public void onFailure(Call<ApiResponseListBean<JsonArray>> call, Throwable t) {
        t.printStackTrace();
        try {
            ApiErrorBean error;
            // Also treats "Unable to resolve host", the DNS lookup failure, as a network error.
            if (t.getMessage().contains("unexpected end of stream on okhttp3.Address@") || t.getMessage().contains("Failed to connect to") || t.getMessage().contains("Unable to resolve host")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "无法链接网络，请检查网络是否通畅");
            } else if (t.getMessage().contains("timeout")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "链接超时，请检查网络是否通畅");
            } else if (t.getMessage().contains("Canceled")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("JSON Array")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("BEGIN_ARRAY")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("com.google.gson.JsonObject")) {
                error = ApiErrorBean.create("");
            } else {
                error = ApiErrorBean.create(t.getMessage());
            }
            callback.onError(error);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for example when the throwable has a null message; the exception's own
            // message is reported instead of a network message.
            callback.onError(ApiErrorBean.create(e.getMessage()));
        }
        callback.onFinish();
    }

}
