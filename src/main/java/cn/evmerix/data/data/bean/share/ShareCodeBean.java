/*
 * Holds one InviteCodeBean under a user field, with a plain getter and setter.
 */
package cn.evmerix.data.data.bean.share;

public class ShareCodeBean {

    /**
     * user : {}
     */

    private InviteCodeBean user;

    public InviteCodeBean getUser() {
        return user;
    }

    public void setUser(InviteCodeBean user) {
        this.user = user;
    }

}
