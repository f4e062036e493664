/*
 * Envelope of a single-object API reply. Gson maps the JSON keys result, msg and data onto code,
 * info and data, and isSuccess treats any positive code as success. The static create methods
 * build a reply without data from a code and a text.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.ApiResult;
import cn.evmerix.data.http.ErrorCodes;

import com.google.gson.annotations.SerializedName;

/**
 * 对象请求结果: result / msg / data
 */
public class ApiResponseBean<T> implements ApiResult {

    public static ApiResponseBean create(String info) {
        // Uses ErrorCodes.errorCodeDefault as the code.
        return create(ErrorCodes.errorCodeDefault, info);
    }

    public static ApiResponseBean create(int code, String info) {
        // The raw type is used here, and data stays null.
        ApiResponseBean apiResponseBean = new ApiResponseBean<>();
        apiResponseBean.code = code;
        apiResponseBean.info = info;
        return apiResponseBean;
    }

    @SerializedName("result")
    private int code;

    @SerializedName("msg")
    private String info;

    @SerializedName("data")
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Zero and negative codes are failures; for example, result 1 succeeds and result -1
        // fails.
        return code > 0;
    }
}
