/*
 * Balance payment reply that carries an order id.
 */
package cn.evmerix.data.data.bean.course;

public class BalancePayBean {

    public int orderId;

    public int getOrderId() {
        return orderId;
    }
}
