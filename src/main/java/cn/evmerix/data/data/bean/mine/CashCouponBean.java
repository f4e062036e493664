/*
 * A cash coupon: a whole-number price and integral cost, validity start and end as text, and a
 * selection flag.
 */
package cn.evmerix.data.data.bean.mine;

public class CashCouponBean {

    public int id;
    public String name;
    /**
     * price is an int, so a coupon value carries no fractional part.
     */
    public int price;
    public int integral;
    public String validStartTimeStr;
    public String validEndTimeStr;
    /**
     * isSelect has no getter, and it is false when the JSON omits it.
     */
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }

    public String getValidStartTimeStr() {
        return validStartTimeStr;
    }

    public String getValidEndTimeStr() {
        return validEndTimeStr;
    }
}
