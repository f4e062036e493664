/*
 * Holds a single TeacherListBean from the course package under a teacher field, with a plain
 * getter and setter.
 */
package cn.evmerix.data.data.bean.index;

import cn.evmerix.data.data.bean.course.TeacherListBean;

public class TeacherInfoBean {

    /**
     * teacher : {}
     */

    private TeacherListBean teacher;

    public TeacherListBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherListBean teacher) {
        this.teacher = teacher;
    }
}
