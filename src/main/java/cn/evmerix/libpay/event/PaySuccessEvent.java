package cn.evmerix.libpay.event;

/**
 * 支付成功
 */
public class PaySuccessEvent {
}
