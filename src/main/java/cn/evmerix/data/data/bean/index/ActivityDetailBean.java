/*
 * Activity detail reply: the activity plus an integer status code.
 */
package cn.evmerix.data.data.bean.index;

public class ActivityDetailBean {

    public ActivityBean activity;
    public int status;

    public ActivityBean getActivity() {
        return activity;
    }

    public int getStatus() {
        return status;
    }
}
