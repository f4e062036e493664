/*
 * Pairs a time string with a list of PhotoImageListBean items, all through plain accessors.
 * Nothing here parses the time or copies the list.
 */
package cn.evmerix.data.data.bean.index;

import java.util.List;

public class PhotoListResultBean {

    /**
     * Kept as a String, so no date parsing or validation happens here.
     */
    private String time;
    private List<PhotoImageListBean> photoImageList;

    public List<PhotoImageListBean> getPhotoImageList() {
        return photoImageList;
    }

    public void setPhotoImageList(List<PhotoImageListBean> photoImageList) {
        this.photoImageList = photoImageList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
