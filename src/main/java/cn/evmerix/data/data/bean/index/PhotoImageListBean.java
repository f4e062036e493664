/*
 * One image or video inside a photo album. It is Serializable, and since every field is a
 * primitive or a String, an instance serialises whole.
 */
package cn.evmerix.data.data.bean.index;

import java.io.Serializable;

public class PhotoImageListBean implements Serializable {

    public int id;
    public int type;
    public String url;
    public String coverImage;
    public String remark;
    public String videoTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getRemark() {
        return remark;
    }

    public String getVideoTime() {
        return videoTime;
    }

    /** type 1 is an image; any other type is a video. */
    public boolean isVideo() {
        // Type 0, 2, or a missing type, which reads as 0, all count as video.
        return type != 1;
    }
}
