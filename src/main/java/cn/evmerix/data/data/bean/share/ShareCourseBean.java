/*
 * Share reply wrapping a single CourseBean.
 */
package cn.evmerix.data.data.bean.share;

import cn.evmerix.data.data.bean.course.CourseBean;

public class ShareCourseBean {

    public CourseBean course;

    public CourseBean getCourse() {
        return course;
    }
}
