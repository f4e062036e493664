/*
 * Wraps one TeacherListBean in a private teacher field, read and written through a plain getter
 * and setter.
 */
package cn.evmerix.data.data.bean.course;

public class AppraiseDetailBean {

    private TeacherListBean teacher;

    public TeacherListBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherListBean teacher) {
        this.teacher = teacher;
    }
}
