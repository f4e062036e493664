package cn.evmerix.libpay.event;

/**
 * 支付失败或未支付
 */
public class PayFailEvent {
}
