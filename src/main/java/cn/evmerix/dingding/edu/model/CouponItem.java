/*
 * Carries a selected flag that starts true, and getCouponType maps the charged code to a tier
 * number.
 */
package cn.evmerix.dingding.edu.model;

/**
 * One recharge package: code is the amount charged, amount the bonus given with it.
 */
public class CouponItem {
    private int code;
    private double amount;
    private boolean isSelect = true;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Codes 1000, 2000, 5000 and 10000 map to tiers 1 to 4; any other code, such as 3000, falls
     * back to 1, the same as 1000.
     */
    public int getCouponType() {
        switch (code) {
            case 1000:
                return 1;
            case 2000:
                return 2;
            case 5000:
                return 3;
            case 10000:
                return 4;
            default:
                return 1;
        }
    }
}
