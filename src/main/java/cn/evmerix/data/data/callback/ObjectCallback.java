/*
 * Declares the callback a caller passes for a single-object request: a success with the parsed
 * value, an API error, and a finish notification.
 */
package cn.evmerix.data.data.callback;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

import org.json.JSONException;

public abstract class ObjectCallback<T> {
    /**
     * onSuccess may throw JSONException, unlike ListCallback.onSuccess.
     */
    public abstract void onSuccess(T data) throws JSONException;

    public abstract void onFinish();

    public abstract void onError(ApiErrorBean apiError);
}
