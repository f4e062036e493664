/*
 * A course category with its icon and its courses; courseList is null when the JSON omits it.
 */
package cn.evmerix.data.data.bean.course;

import java.util.List;

public class CourseCategoryBean {

    public int id;
    public String name;
    public String icon;
    public List<CourseListBean> courseList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
