/*
 * Bundles a course, its order, its list of course hours, an appraisal flag and an integer status.
 * Every accessor reads or writes its field directly, with no checks or copies, so a list passed to
 * the setter stays shared with the caller. The status field is reached only through the getStaus
 * and setStaus pair.
 */
package cn.evmerix.data.data.bean.course;

import java.util.List;

public class MyCourseDetailBean {

    private CourseBean course;
    private CourseOrderBean courseOrder;
    private List<CourseHourListBean> courseHourList;
    /**
     * Field and getter share the name isAppraise, which Java allows; the setter drops the prefix
     * and is called setAppraise.
     */
    private boolean isAppraise;
    /**
     * Any int is stored as given, since neither accessor checks a range.
     */
    private int status;

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public CourseOrderBean getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(CourseOrderBean courseOrder) {
        this.courseOrder = courseOrder;
    }

    public List<CourseHourListBean> getCourseHourList() {
        return courseHourList;
    }

    public void setCourseHourList(List<CourseHourListBean> courseHourList) {
        this.courseHourList = courseHourList;
    }

    public boolean isAppraise() {
        return isAppraise;
    }

    public void setAppraise(boolean appraise) {
        isAppraise = appraise;
    }

    public int getStaus() {
        return status;
    }

    public void setStaus(int status) {
        this.status = status;
    }
}
