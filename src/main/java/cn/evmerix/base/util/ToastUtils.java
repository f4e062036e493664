/*
 * Shows short or long toast messages through one static Toast that every method reuses, so a new
 * message replaces the text and duration of the current toast instead of creating another. The
 * Toast is built from the application context, so the static field holds no Activity.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast = null;

    /**
     * 显示指定R Id的消息
     */
    public static void showToast(int resId, Context context) {
        // A null context, or a null message in the string forms, makes the call do nothing.
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        // getString throws if resId does not name a string resource.
        String msg = appContext.getString(resId);
        if (toast == null) {
            toast = Toast.makeText(appContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 显示自定义消息
     */
    public static void showToast(String msg, Context context) {
        if (context == null || msg == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(appContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLongToast(String msg, Context context) {
        if (context == null || msg == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(appContext.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
