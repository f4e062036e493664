/*
 * Describes a user as public fields, covering identity, contact, grade, type, integral, balance,
 * invite codes, specialities and a student list. A few helpers derive values from these fields.
 * The teacher check reads type, and the display name prefers nickname over username. The encoded
 * name URL-encodes that display name.
 */
package cn.evmerix.data.data.bean.user;

import java.net.URLEncoder;
import java.util.List;

public class UserBean {

    public int id;

    public String nickname;

    public String mobile;

    public String introduce;

    public int hot;

    public Object speciality;

    public String address;

    public String bindInviteCode;

    public int grade;

    public String username;

    public String realName;

    public String avatar;

    public int type;

    public int integral;

    public int balance;

    public String inviteCode;

    public List<String> specialityList;

    public List<StudentListBean> studentList;

    public boolean isTeacher() {
        // Only a type equal to 1 counts as a teacher; every other value, including the default 0,
        // returns false.
        return type == 1;
    }

    public String getDisplay() {
        // Only null is checked here, so any non-null nickname is returned even when username is
        // set.
        if (nickname != null) {
            return nickname;
        }
        return username;
    }

    public String getEncodeName(){
        // Requires getDisplay to return a non-null name; URLEncoder.encode throws a
        // NullPointerException when both nickname and username are null.
        return URLEncoder.encode(getDisplay());
    }
}
