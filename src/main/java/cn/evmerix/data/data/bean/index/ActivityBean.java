/*
 * An activity with its end time given as text; it is separate from mine.ActivityBean.
 */
package cn.evmerix.data.data.bean.index;

public class ActivityBean {

    public int id;
    public String name;
    public String endTimeStr;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }
}
