/*
 * Holds a code string and a list of UserListBean entries. The getter caps how many users it hands
 * out.
 */
package cn.evmerix.data.data.bean.mine;

import java.util.List;

public class ShareHomeBean {

    private String code;
    private List<UserListBean> userList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // Returns at most the first seven users
    public List<UserListBean> getUserList() {
        // For example, a stored list of ten users yields subList(0, 7), a view backed by the
        // stored list, while a null list or one of seven or fewer is returned as is.
        if (userList != null && userList.size() > 7)
            return userList.subList(0, 7);
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }
}
