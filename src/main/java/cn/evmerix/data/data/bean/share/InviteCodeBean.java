/*
 * Invite code data: the code plus an avatar and a name that go with it.
 */
package cn.evmerix.data.data.bean.share;

public class InviteCodeBean {

    public String inviteCode;
    public String avatar;
    public String name;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
