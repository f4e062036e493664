/*
 * One album in a category: id, name and cover image; id has no getter.
 */
package cn.evmerix.data.data.bean.index;

public class PhotoListBean {

    public int id;
    public String name;
    public String coverImage;

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
