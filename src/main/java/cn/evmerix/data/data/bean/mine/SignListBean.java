/*
 * One sign list entry: its rank and whether it is signed, read through isIsSign.
 */
package cn.evmerix.data.data.bean.mine;

public class SignListBean {

    public int rank;
    public boolean isSign;

    public int getRank() {
        return rank;
    }

    public boolean isIsSign() {
        return isSign;
    }
}
