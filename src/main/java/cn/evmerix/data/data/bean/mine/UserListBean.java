/*
 * A user in a list, shown by avatar and nickname.
 */
package cn.evmerix.data.data.bean.mine;

public class UserListBean {

    public String avatar;
    public String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
