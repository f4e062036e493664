/*
 * Purchase confirmation data for a course: the course, its class hours, the prices, the balance
 * and an optional cash coupon.
 */
package cn.evmerix.data.data.bean.course;

import cn.evmerix.data.data.bean.mine.CashCouponBean;
import java.util.List;

public class BuyConfirmBean {

    public CourseBean course;
    public List<CourseHourListBean> courseHourList;
    public double totalPrice;
    public double actualPrice;
    public double balance;
    /**
     * Stays null when the JSON has no cashCouponBean key.
     */
    public CashCouponBean cashCouponBean;
    /**
     * Gson maps the isDiscount key by field name, and the getter becomes isIsDiscount.
     */
    public boolean isDiscount;

    public CourseBean getCourse() {
        return course;
    }

    public List<CourseHourListBean> getCourseHourList() {
        return courseHourList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getBalance() {
        return balance;
    }

    public CashCouponBean getCashCouponBean() {
        return cashCouponBean;
    }

    public boolean isIsDiscount() {
        return isDiscount;
    }
}
