/*
 * Holds the payment parameters the server returns for a WeChat Pay order; Gson fills the public
 * fields by name.
 */
package cn.evmerix.data.data.bean;

import com.google.gson.annotations.SerializedName;

public class WeChatPayBean {

    public String mchId;
    public String prepayId;
    /**
     * package is a Java keyword, so the JSON key is mapped onto packageX.
     */
    @SerializedName("package")
    public String packageX;
    public String nonceStr;
    public String timestamp;
    public String sign;
    /**
     * orderId has no getter and is read directly as a field.
     */
    public int orderId;

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
