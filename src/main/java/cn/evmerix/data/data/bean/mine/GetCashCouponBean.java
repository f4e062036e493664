/*
 * Pairs an integer integral count with a list of CashCouponBean entries. Both are reached through
 * plain accessors, and the list is stored by reference.
 */
package cn.evmerix.data.data.bean.mine;

import java.util.List;

public class GetCashCouponBean {

    /**
     * Stored as given; no lower or upper bound is enforced.
     */
    private int integral;
    private List<CashCouponBean> cashCouponList;

    public List<CashCouponBean> getCashCouponList() {
        return cashCouponList;
    }

    public void setCashCouponList(List<CashCouponBean> cashCouponList) {
        this.cashCouponList = cashCouponList;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
