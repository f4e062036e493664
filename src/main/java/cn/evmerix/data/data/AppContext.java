/*
 * Static holder for a Context; init must run before PrefsHelper reads context, which is null until
 * then.
 */
package cn.evmerix.data.data;

import android.content.Context;

import cn.evmerix.data.AppConfig;

public class AppContext {

    public static Context context;

    public static void init(Context con) {
        context = con;
    }

    public static void setDebugMode(boolean isDebug) {
        AppConfig.debugMode = isDebug;
    }
}
