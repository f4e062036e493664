package cn.evmerix.data.data.bean.message;

public class MessageReadBean {

    /**
     * false while a message is still unread.
     */
    public boolean isRead;

    public boolean isRead() {
        return isRead;
    }
}
