/*
 * E-card token reply; only its integer status is read.
 */
package cn.evmerix.data.data.bean.mine.ecard;

public class ECardAccessToken {

    public int status;

    public int getStatus() {
        return status;
    }
}
