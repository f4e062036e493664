package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush client SDK (no registry serves it; the push service cannot be had here):
 * the alias calls are only logged, and no push ever arrives.
 */
public class JPushInterface {

    private static final String TAG = "JPush";

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.d(TAG, "deleteAlias " + sequence);
    }
}
