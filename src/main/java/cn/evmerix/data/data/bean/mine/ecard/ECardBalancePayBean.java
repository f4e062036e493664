/*
 * E-card balance payment reply holding only an integer status.
 */
package cn.evmerix.data.data.bean.mine.ecard;

public class ECardBalancePayBean {

    public int status;

    public int getStatus() {
        return status;
    }
}
