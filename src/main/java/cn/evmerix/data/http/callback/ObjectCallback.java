/*
 * Converts a response whose data is a JsonObject into an instance of a caller-given class with
 * Gson, and passes it to the data-layer ObjectCallback listener. Handling outside success is
 * shared with the list callbacks: login conflicts trigger a toast and an HttpCachePlaceholder
 * event, HTTP errors are parsed as ApiErrorBean, and transport failures are classified by message
 * text. onFinish is called once per response, either here or in onFailure.
 */
package cn.evmerix.data.http.callback;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.AppContext;
import cn.evmerix.data.http.ErrorCodes;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.cache.HttpCachePlaceholder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the data object of a response into the given class.
 */

public class ObjectCallback<T> implements Callback<ApiResponseBean<JsonObject>> {

    /**
     * Fully qualified because this class shares the simple name ObjectCallback with the listener
     * type.
     */
    cn.evmerix.data.data.callback.ObjectCallback callback;
    Class clazz;

    public ObjectCallback(Class clazz, cn.evmerix.data.data.callback.ObjectCallback callback) {
        this.callback = callback;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(Call<ApiResponseBean<JsonObject>> call, Response<ApiResponseBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            ApiResponseBean<JsonObject> result = response.body();
            try {
                if (result.isSuccess()) {
                    // A successful result with null data is reported as "no data".
                    if (result.getData() != null) {
                        // Gson maps the JsonObject onto clazz; a shape mismatch throws and is
                        // routed to onFailure by the catch.
                        callback.onSuccess(new Gson().fromJson(result.getData(), clazz));
                    } else {
                        callback.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    callback.onError(ApiErrorBean.create(result.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
                // Returns so that onFinish is not called twice, since onFailure ends with its own
                // onFinish.
                return;
            }
        } else if (response.code() == 401 || response.code() == 411) {
            ToastUtils.showToast("您的账号已在其他设备上登录", AppContext.context);
            EventBus.getDefault().post(new HttpCachePlaceholder());
        } else {
            try {
                // Reads the error body once; an unreadable or non-JSON body reports the HTTP code
                // and message instead.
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
    public void onFailure(Call<ApiResponseBean<JsonObject>> call, Throwable t) {
        t.printStackTrace();
        try {
            ApiErrorBean error;
            // Unlike ListBeanCallback, DNS failures ("Unable to resolve host") are not matched
            // here and fall through to the raw message.
            if (t.getMessage().contains("unexpected end of stream on okhttp3.Address@") || t.getMessage().contains("Failed to connect to")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "无法链接网络，请检查网络是否通畅");
            } else if (t.getMessage().contains("timeout")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "链接超时，请检查网络是否通畅");
            } else if (t.getMessage().contains("Canceled")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("com.google.gson.JsonObject")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("BEGIN_ARRAY")) {
                error = ApiErrorBean.create("");
            } else {
                error = ApiErrorBean.create(t.getMessage());
            }
            callback.onError(error);
        } catch (Exception e) {
            // Covers a null exception message by reporting the generic network error.
            ApiErrorBean error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "无法链接网络，请检查网络是否通畅");
            callback.onError(error);
        }
        callback.onFinish();
    }

}
