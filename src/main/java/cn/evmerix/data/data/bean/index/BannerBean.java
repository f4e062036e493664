/*
 * Describes one banner entry as public fields. It covers an image, a link with type and id fields,
 * ordering rank, status and a creation time kept as a long.
 */
package cn.evmerix.data.data.bean.index;

public class BannerBean {

    public int id;
    public int type;
    public String image;
    public String url;
    public int status;
    public int rank;
    public String name;
    public String description;
    public int urlType;
    public int interiorType;
    public int urlId;
    public long createTime;

    /**
     * Returns the raw image string unchanged, adding no host or prefix.
     */
    public String getImageUrl() {
        return image;
    }
}
