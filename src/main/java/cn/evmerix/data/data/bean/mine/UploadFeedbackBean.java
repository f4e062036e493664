/*
 * Holds an origin path, a name and a src; only name has a getter.
 */
package cn.evmerix.data.data.bean.mine;

public class UploadFeedbackBean {

    public String originPath;
    public String name;
    public String src;

    public String getName() {
        return name;
    }
}
