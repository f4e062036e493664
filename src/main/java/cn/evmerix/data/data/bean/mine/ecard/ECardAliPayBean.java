/*
 * E-card Alipay reply: an integer status plus a body string.
 */
package cn.evmerix.data.data.bean.mine.ecard;

public class ECardAliPayBean {

    public int status;
    public String body;

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
