/*
 * Holds a single integral count with a plain getter and setter.
 */
package cn.evmerix.data.data.bean.mine;

public class TicketHeadBean {

    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
