/*
 * One entry of the message home: name, type code and avatar, plus addressBookId, which is read as
 * a field.
 */
package cn.evmerix.data.data.bean.message;

public class MessageHomeBean {

    public String name;
    public int type;
    public String avatar;
    public int addressBookId;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }
}
