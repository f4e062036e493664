/*
 * Course detail reply: the course, flags such as collected, free and bought, and its teacher and
 * class-hour lists.
 */
package cn.evmerix.data.data.bean.course;

import java.util.List;

public class CourseDetailBean {

    public CourseBean course;
    /**
     * The getter is named isIsCollect because the field name already starts with is.
     */
    public boolean isCollect;
    /**
     * busStatus and isExperience have no getters and are read as fields.
     */
    public int busStatus;
    public boolean isExperience;
    public boolean isFree;
    public boolean isBuy;
    /**
     * Both lists are null when the JSON omits them.
     */
    public List<TeacherListBean> teacherList;
    public List<CourseHourListBean> courseHourList;

    public CourseBean getCourse() {
        return course;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public boolean isIsBuy() {
        return isBuy;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public List<CourseHourListBean> getCourseHourList() {
        return courseHourList;
    }
}
