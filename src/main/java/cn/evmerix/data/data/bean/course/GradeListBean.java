/*
 * One grade option with its id and name.
 */
package cn.evmerix.data.data.bean.course;

public class GradeListBean {

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
