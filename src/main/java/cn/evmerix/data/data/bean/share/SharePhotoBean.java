/*
 * Photo sharing data: an invite code, a name and a cover image, each with a getter.
 */
package cn.evmerix.data.data.bean.share;

public class SharePhotoBean {

    public String inviteCode;
    public String name;
    public String coverImage;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
