/*
 * An activity with cover, introduction and a boxed Long time. It shares its simple name with
 * index.ActivityBean, so imports must name the right package.
 */
package cn.evmerix.data.data.bean.mine;

public class ActivityBean {

    public int id;
    public String coverImage;
    public String name;
    public String introduce;
    public Long time;

    public int getId() {
        return id;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Long getTime() {
        return time;
    }
}
