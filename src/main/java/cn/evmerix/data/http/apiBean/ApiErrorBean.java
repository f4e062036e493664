/*
 * Holds a failed result, either built locally through create or parsed from an error response
 * body. An OAuth-style error field takes over the message when detail is empty.
 */
package cn.evmerix.data.http.apiBean;

import android.text.TextUtils;

import cn.evmerix.data.http.ApiResult;
import cn.evmerix.data.http.ErrorCodes;

public class ApiErrorBean implements ApiResult {

    private int status;
    private String detail;

    public static ApiErrorBean create(String info) {
        ApiErrorBean apiErrorBean = new ApiErrorBean();
        apiErrorBean.status = ErrorCodes.errorCodeDefault;
        apiErrorBean.detail = info;
        return apiErrorBean;
    }

    public static ApiErrorBean create(int code, String info) {
        ApiErrorBean apiErrorBean = new ApiErrorBean();
        apiErrorBean.status = code;
        apiErrorBean.detail = info;
        return apiErrorBean;
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {
        this.status = code;
    }

    @Override
    public String getInfo() {
        // The error field is used only when detail is empty; "invalid_grant" is replaced with a
        // Chinese wrong-credentials message, for example.
        if (TextUtils.isEmpty(detail) && !TextUtils.isEmpty(error)) {
            if (error.equals("invalid_grant")) {
                return "账号密码不对";
            }
            return error;
        }
        // Never returns null, so callers can show the text directly.
        return detail != null ? detail : "";
    }

    @Override
    public void setInfo(String info) {
        this.detail = info;
    }

    /**
     * Always false, because this type represents only failures.
     */
    @Override
    public boolean isSuccess() {
        return false;
    }

    /**
     * Filled only by JSON deserialization; error_description is never read here.
     */
    private String error;
    private String error_description;
}
