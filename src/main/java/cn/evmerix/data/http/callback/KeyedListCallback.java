/*
 * Adapts a Retrofit response whose data is a JsonObject into a ListCallback page, taking the array
 * stored under a caller-given key. Successful responses become a single synthetic ListData page.
 * Login conflicts (HTTP 401 or 411, or an error body with code 401) show a toast and post an
 * HttpCachePlaceholder event. Other errors and transport failures are turned into ApiErrorBean
 * messages. Each path ends with exactly one onFinish call, either in onResponse or in onFailure.
 */
package cn.evmerix.data.http.callback;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.AppContext;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.ErrorCodes;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.data.http.cache.HttpCachePlaceholder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the array under the given key of the response data as a single page.
 */
public class KeyedListCallback<T> implements Callback<ApiResponseBean<JsonObject>> {

    /**
     * Element class handed to ListData so that getList can produce typed items.
     */
    private Class clazz;
    private ListCallback listCallback;
    /**
     * Name of the field inside the response data that must hold a JSON array.
     */
    private String key;

    public KeyedListCallback(Class clazz, String key, ListCallback callback) {
        this.clazz = clazz;
        this.listCallback = callback;
        this.key = key;
    }

    @Override
    public void onResponse(Call<ApiResponseBean<JsonObject>> call, Response<ApiResponseBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            ApiResponseBean<JsonObject> result = response.body();
            try {
                if (result.isSuccess()) {
                    JsonObject jsonObject = result.getData();
                    // A missing data object or a missing key is reported as "no data" rather than
                    // as an empty page.
                    if (jsonObject != null && jsonObject.has(key)) {
                        JsonArray jsonArray = jsonObject.get(key).getAsJsonArray();
                        // For example, an array of 5 items becomes pageNo 1, pageSize 5,
                        // totalPages 1 and totalCount 5, with no previous or next page.
                        ListData listData = new ListData<>(clazz, jsonArray, 1, jsonArray.size(), 1, jsonArray.size(), false, false, 1, 1, 1);
                        listCallback.onSuccess(listData);
                    } else {
                        listCallback.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    listCallback.onError(ApiErrorBean.create(result.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null body or a non-array value under the key lands here; the method returns so
                // that only onFailure's onFinish runs.
                onFailure(call, e);
                return;
            }
        } else if (response.code() == 401 || response.code() == 411) {
            ToastUtils.showToast("您的账号已在其他设备上登录", AppContext.context);
            EventBus.getDefault().post(new HttpCachePlaceholder());
        } else {
            try {
                // Reads the error body as ApiErrorBean JSON; if the body is not parseable, the
                // catch below reports the HTTP status line instead.
                ApiErrorBean apiError = JsonUtil.parseObject(response.errorBody().string(), ApiErrorBean.class);
                if (apiError.getCode() == 401) {
                    ToastUtils.showToast("您的账号已在其他设备上登录", AppContext.context);
                    EventBus.getDefault().post(new HttpCachePlaceholder());
                } else {
                    listCallback.onError(ApiErrorBean.create(response.code(), apiError.getInfo()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                listCallback.onError(ApiErrorBean.create(response.code(), response.message()));
            }
        }
        listCallback.onFinish();
    }

    @Override
    public void onFailure(Call<ApiResponseBean<JsonObject>> call, Throwable t) {
        t.printStackTrace();
        try {
            ApiErrorBean error;
            // Failures are classified by substrings of the exception message; a null message
            // throws here and falls to the catch, which reports a network error.
            if (t.getMessage().contains("unexpected end of stream on okhttp3.Address@") || t.getMessage().contains("Failed to connect to")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "无法链接网络，请检查网络是否通畅");
            } else if (t.getMessage().contains("timeout")) {
                error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "链接超时，请检查网络是否通畅");
            } else if (t.getMessage().contains("Canceled")) {
                // Cancellations and Gson shape mismatches produce an error with an empty message.
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("com.google.gson.JsonObject")) {
                error = ApiErrorBean.create("");
            } else if (t.getMessage().contains("BEGIN_ARRAY")) {
                error = ApiErrorBean.create("");
            } else {
                error = ApiErrorBean.create(t.getMessage());
            }
            listCallback.onError(error);
        } catch (Exception e) {
            ApiErrorBean error = ApiErrorBean.create(ErrorCodes.errorCodeNetwork, "无法链接网络，请检查网络是否通畅");
            listCallback.onError(error);
        }
        listCallback.onFinish();
    }
}
