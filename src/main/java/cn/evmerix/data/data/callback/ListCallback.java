/*
 * Callback for list requests: onSuccess receives ListData, onError an ApiErrorBean, onFinish marks
 * completion.
 */
package cn.evmerix.data.data.callback;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

public abstract class ListCallback<T> {
    public abstract void onSuccess(ListData<T> data);

    public abstract void onFinish();

    public abstract void onError(ApiErrorBean apiError);
}
