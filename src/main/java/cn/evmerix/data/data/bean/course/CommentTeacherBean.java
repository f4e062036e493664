/*
 * Holds one TeacherListBean in a private teacher field, with a matching getter and setter and no
 * other logic.
 */
package cn.evmerix.data.data.bean.course;

public class CommentTeacherBean {

    private TeacherListBean teacher;

    public TeacherListBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherListBean teacher) {
        this.teacher = teacher;
    }
}
