/*
 * Holds an avatar's source string and name as public fields.
 */
package cn.evmerix.data.data.bean.user;

public class UserAvatarBean {

    public String src;
    public String name;
}
