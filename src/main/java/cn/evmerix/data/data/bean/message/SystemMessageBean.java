/*
 * A system message with a read flag and a boxed Long time that stays null when absent.
 */
package cn.evmerix.data.data.bean.message;

public class SystemMessageBean {

    public String content;
    public Long time;
    public boolean isRead;

    public String getContent() {
        return content;
    }

    public Long getTime() {
        return time;
    }

    public boolean isRead() {
        return isRead;
    }
}
