package cn.evmerix.data.data.a;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

import org.json.JSONException;

public interface ObjectCallback<T> {
    /**
     * onSuccess may throw JSONException, unlike ListCallback.onSuccess.
     */
    void onSuccess(T data) throws JSONException;

    void onFinish();

    void onError(ApiErrorBean apiError);
}
