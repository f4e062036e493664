/*
 * Summary of one course inside a category: id, name, introduction and cover image.
 */
package cn.evmerix.data.data.bean.course;

public class CourseListBean {

    public int id;
    public String name;
    public String introduce;
    public String coverImage;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
