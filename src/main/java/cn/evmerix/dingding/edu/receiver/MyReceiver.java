/*
 * Handles broadcasts from the JPush push service and, for each one, first posts a fresh ItemHolder
 * on the default EventBus and then branches on the intent action. Registration,
 * notification-received, rich-push and connection actions are only logged. A received custom
 * message goes to handleCustomMessage. An opened notification goes to openTargetPage, which reads
 * the EXTRA JSON as a KeyValueItem and starts the matching detail or message screen.
 * bundleToString is a standalone helper that renders every extra as text.
 */
package cn.evmerix.dingding.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity;
import cn.evmerix.dingding.edu.event.ItemHolder;
import cn.evmerix.dingding.edu.model.KeyValueItem;
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity;
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity;
import cn.evmerix.dingding.edu.ui.message.SystemMessageActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Posted before the action is checked, so subscribers hear about every broadcast,
        // including ones that are only logged or unhandled.
        EventBus.getDefault().post(new ItemHolder());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // 处理通知点击跳转
            try {
                // A non-numeric value for types 1, 2 or 4 makes Integer.parseInt throw
                // NumberFormatException, including a null value. It is caught here, so the tap
                // opens nothing and only logs, instead of crashing the receiver.
                openTargetPage(bundle, context);
            } catch (NumberFormatException e) {
                Log.e(TAG, "[MyReceiver] 通知的value不是数字: " + e.getMessage());
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Reads the flag from the intent itself and defaults to false when it is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, so the result starts with a newline
        // unless the bundle is empty.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with typed getters and
            // not as strings.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is logged and skipped, so it adds no line at all.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Adds one line per JSON field, each tagged with the outer EXTRA key. For
                    // example, {"type":1,"value":"7"} gives two lines: "[type - 1]" and "[value -
                    // 7]".
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA adds no lines, and the loop goes on with the remaining
                    // bundle keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 自定义消息的处理，当前为空实现
     */
    private void handleCustomMessage(Context context, Bundle bundle) {

    }

    private void openTargetPage(Bundle bundle, Context context) {
        // EXTRA maps onto KeyValueItem. type picks the page, and value carries the target id as a
        // decimal string for types 1, 2 and 4. Types 3 and 5 both open the message center and
        // ignore value. Any other type, or a missing or unparsable EXTRA, opens nothing.
        KeyValueItem extra = JsonUtil.fromJson(bundle.getString("cn.jpush.android.EXTRA"), KeyValueItem.class);
        // A missing or unparsable EXTRA, which JsonUtil returns as null here, is ignored silently.
        if (extra == null) {
            return;
        }
        switch (extra.type) {
            case 1: // 活动详情
                ActivityDetailActivity.Companion.start(context, Integer.parseInt(extra.value));
                break;
            case 2: // 课程详情
                CourseDetailActivity.Companion.start(context, Integer.parseInt(extra.value));
                break;
            case 3: // 消息中心
                SystemMessageActivity.Companion.start(context);
                break;
            case 4: // 报名详情
                SignUpDetailActivity.Companion.start(context, Integer.parseInt(extra.value));
                break;
            // Opens the same screen as type 3.
            case 5:
                SystemMessageActivity.Companion.start(context);
                break;
        }
    }
}
