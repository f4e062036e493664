/*
 * One class hour of a course, carrying only its name.
 */
package cn.evmerix.data.data.bean.course;

public class CourseHourListBean {

    public String name;

    public String getName() {
        return name;
    }
}
