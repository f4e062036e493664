/*
 * Collect or cancel reply holding a message and a boolean status.
 */
package cn.evmerix.data.data.bean.course;

public class CollectOrCancelResultBean {

    public String message;
    public boolean status;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
