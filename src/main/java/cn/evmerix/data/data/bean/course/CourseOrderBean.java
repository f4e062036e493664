/*
 * One course order: order number, time as text, prices and the student.
 */
package cn.evmerix.data.data.bean.course;

import cn.evmerix.data.data.bean.user.StudentListBean;

public class CourseOrderBean {

    public int id;
    public String orderNo;
    public String time;
    public double actualPrice;
    public double totalPrice;
    /**
     * cashCouponPrice is an int while the other prices are doubles, the same as
     * CashCouponBean.price.
     */
    public int cashCouponPrice;
    public StudentListBean student;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
