/*
 * Wraps a single PhotoListBean under a photo field, with a plain getter and setter.
 */
package cn.evmerix.data.data.bean.index;

public class PhotoListInfoBean {

    /**
     * photo : {}
     */

    private PhotoListBean photo;

    public PhotoListBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoListBean photo) {
        this.photo = photo;
    }
}
