/*
 * A conversation with a teacher on the message home: content, time as text, avatar and teacher id,
 * each with a getter.
 */
package cn.evmerix.data.data.bean.message;

public class MessageHomeListBean {

    public String time;
    public String teacherName;
    public String content;
    public String avatar;
    public int teacherId;

    public String getTime() {
        return time;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTeacherId() {
        return teacherId;
    }
}
