/*
 * E-card WeChat Pay reply: an integer status and the WeChatPayBean parameters in body.
 */
package cn.evmerix.data.data.bean.mine.ecard;

import cn.evmerix.data.data.bean.WeChatPayBean;

public class ECardWXPayBean {

    public int status;
    public WeChatPayBean body;

    public int getStatus() {
        return status;
    }

    public WeChatPayBean getBody() {
        return body;
    }
}
