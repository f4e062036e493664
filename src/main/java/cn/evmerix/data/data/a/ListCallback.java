package cn.evmerix.data.data.a;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

public interface ListCallback<T> {
    /**
     * Receives the ListData wrapper rather than a bare list.
     */
    void onSuccess(ListData<T> data);

    void onFinish();

    void onError(ApiErrorBean apiError);
}
