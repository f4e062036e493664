/*
 * Holds a single SystemMessageBean under a systemMessage field, exposed by a plain getter and
 * setter with no extra logic.
 */
package cn.evmerix.data.data.bean.message;

public class MessageInfoBean {

    /**
     * systemMessage : {}
     */

    private SystemMessageBean systemMessage;

    public SystemMessageBean getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(SystemMessageBean systemMessage) {
        this.systemMessage = systemMessage;
    }
}
