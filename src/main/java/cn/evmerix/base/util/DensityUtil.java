/*
 * Converts dp values to pixels using the screen density, and reads the app's version name.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * dp 换算与版本号
 */
public class DensityUtil {

    public static float dp2px(float dp, Context context) {
        // For example, 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    //versionName, 取不到时为空串
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
