/*
 * Wraps a paged list response, mapping "result" to the status code, "msg" to the message, and
 * "data.page" to a ListData. The caller passes the element class to getData, and it is stored on
 * the page so ListData.getList can convert the raw JsonArray later.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.ApiResult;
import cn.evmerix.data.http.ErrorCodes;

import com.google.gson.annotations.SerializedName;

/**
 * 分页列表请求结果
 */
public class ApiResponseListBean<T> implements ApiResult {

    /**
     * Builds a local failure with the default error code; the raw type lets it be assigned to any
     * parameterization.
     */
    public static ApiResponseListBean create(String info) {
        ApiResponseListBean apiResponseListBean = new ApiResponseListBean<>();
        apiResponseListBean.code = ErrorCodes.errorCodeDefault;
        apiResponseListBean.info = info;
        return apiResponseListBean;
    }

    public static ApiResponseListBean create(int code, String info) {
        ApiResponseListBean apiResponseListBean = new ApiResponseListBean<>();
        apiResponseListBean.code = code;
        apiResponseListBean.info = info;
        return apiResponseListBean;
    }

    @SerializedName("result")
    private int code;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @SerializedName("msg")
    private String info;

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public void setInfo(String info) {
        this.info = info;
    }

    @SerializedName("data")
    private DataBean<T> data;

    /**
     * Requires the response to contain "data" with a "page" object; ListBeanCallback catches the
     * exception thrown when either is absent.
     */
    public ListData<T> getData(Class<T> clazz) {
        return data.getPage(clazz);
    }

    @Override
    public boolean isSuccess() {
        // Only a positive result counts as success; for example 1 succeeds, while 0 or -1 fail.
        return code > 0;
    }

    /**
     * Mirrors the "data" object, whose only read field is "page"; getPage sets the element class
     * on that page before returning it.
     */
    class DataBean<T> {
        private ListData<T> page;

        public ListData<T> getPage(Class<T> clazz) {
            page.setClazz(clazz);
            return page;
        }
    }
}
