/*
 * Fades a view in or out using its animator. Delays and durations are in milliseconds, and the
 * shared instance holds no state.
 */
package cn.evmerix.dingding.edu.helper;

import android.view.View;

/**
 * 渐隐、渐显一个 view（预览页的标题栏和说明）
 */
public class ViewHelper {

    public static final ViewHelper instance = new ViewHelper();

    public void hideView(final View view, int startDelay, int duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setStartDelay(startDelay).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    public void showView(View view, int startDelay, int duration) {
        // Canceling drops any running fade, and a canceled animation's end action does not run. A
        // hide interrupted here therefore never sets the view GONE afterwards.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(startDelay).setDuration(duration);
    }
}
