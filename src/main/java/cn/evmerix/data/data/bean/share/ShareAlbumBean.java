/*
 * Wraps a single SharePhotoBean under a photo field, with a plain getter and setter.
 */
package cn.evmerix.data.data.bean.share;

public class ShareAlbumBean {

    /**
     * photo : {}
     */

    private SharePhotoBean photo;

    public SharePhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(SharePhotoBean photo) {
        this.photo = photo;
    }
}
