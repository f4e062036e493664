package cn.evmerix.libpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import cn.evmerix.libpay.event.PayFailEvent;
import cn.evmerix.libpay.event.PaySuccessEvent;

/**
 * Stand-in for the Alipay and WeChat payment SDKs, which cannot be had here: no payment is made.
 * Every payment answers unpaid (PayFailEvent); only a test's own call to answerPaidForTest(true)
 * makes it answer paid (PaySuccessEvent).
 */
public class PayHelper {

    private static final String TAG = "PayHelper";
    private static boolean paidForTest;

    private final String weChatAppId;

    public PayHelper(Context context, Activity activity, String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    /** For tests only: true makes the following payments answer paid. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * @param orderString 服务端签好的支付宝订单串
     */
    public void payWithAlipay(String orderString) {
        Log.d(TAG, "alipay order " + orderString);
        answer();
    }

    /**
     * @param payRequest 微信支付参数 appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void payWithWeChat(JSONObject payRequest) {
        Log.d(TAG, "wechat pay " + weChatAppId + " " + payRequest);
        answer();
    }

    private void answer() {
        EventBus.getDefault().post(paidForTest ? new PaySuccessEvent() : new PayFailEvent());
    }
}
