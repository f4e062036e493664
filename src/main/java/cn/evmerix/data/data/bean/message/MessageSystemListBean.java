/*
 * One system message in a list: name, content, time as text and a type code, plus urlId, which has
 * no getter.
 */
package cn.evmerix.data.data.bean.message;

public class MessageSystemListBean {

    public String name;
    public String content;
    public String time;
    public int type;
    public int urlId;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
