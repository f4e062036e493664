/*
 * Carries a payment result as an integer order id and an order string.
 */
package cn.evmerix.data.data.bean;

public class PayResultBean {

    public int orderId;
    public String orderString;
}
