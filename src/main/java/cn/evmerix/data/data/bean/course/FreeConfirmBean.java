/*
 * Confirmation data for a free class: the hour, a price and the course.
 */
package cn.evmerix.data.data.bean.course;

public class FreeConfirmBean {

    public CourseHourListBean hour;
    public double price;
    public CourseBean course;

    public double getPrice() {
        return price;
    }

    public CourseBean getCourse() {
        return course;
    }
}
