/*
 * One chat message: time as text, the sender's nickname and avatar, the content, the sender id, a
 * type code, and whether the sender is a teacher.
 */
package cn.evmerix.data.data.bean.message;

public class ChatMessageBean {

    public String time;
    public String nickname;
    public String content;
    public String avatar;
    /**
     * Gson maps the isTeacher key by field name, and the getter shares that name.
     */
    public boolean isTeacher;
    public int userId;
    public int type;

    public String getTime() {
        return time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public boolean isTeacher() {
        return isTeacher;
    }
}
