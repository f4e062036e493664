/*
 * Opens navigation to a point by trying an amap URI first. If no app resolves it, the same intent
 * is re-pointed at a geo: URI.
 */
package cn.evmerix.dingding.edu.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 导航到一个点：交给高德地图（坐标为高德坐标）；没装高德时交给能处理 geo: 的地图
 */
public class AmapNavigator {

    public static void navigate(Context context, double longitude, double latitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // geo: puts latitude first, so navigate(ctx, 116.4, 39.9) gives
            // geo:39.9,116.4?q=39.9,116.4.
            intent.setData(Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
        }
        context.startActivity(intent);
    }
}
