/*
 * A teacher listed with a course: profile text, avatar, grade and specialities.
 */
package cn.evmerix.data.data.bean.course;

import java.util.List;

public class TeacherListBean {

    public int id;
    public String nickname;
    public String introduce;
    public String avatar;
    /**
     * This is a boxed Float, so a missing grade stays null instead of becoming 0.
     */
    public Float grade;
    public List<String> specialityList;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAvatar() {
        return avatar;
    }

    public Float getGrade() {
        return grade;
    }
}
