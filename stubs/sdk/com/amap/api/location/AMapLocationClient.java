// Stand-in for the AMap location SDK (not served by any registry; a location service is not rebuilt).
// startLocation reports the city named by the system property "amap.city" (the setting that stands for the
// device's position) to the listener on the main thread; with no setting it reports error 12 (no location).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                String city = System.getProperty("amap.city");
                listener.onLocationChanged(city == null
                        ? new AMapLocation(null, 12, "no location available")
                        : new AMapLocation(option.needAddress ? city : null, 0, "success"));
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
