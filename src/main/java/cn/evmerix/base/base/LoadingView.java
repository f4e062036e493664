/*
 * Wraps the inflated loading stub and toggles its area between VISIBLE and GONE; the progress bar
 * is bound but not touched by these methods.
 */
package cn.evmerix.base.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.evmerix.base.R;

/**
 * 基类加载中的UI显示
 */
public class LoadingView {
    private FrameLayout loadingArea;
    private ProgressBar progressBar;

    public LoadingView(View loading) {
        bindViews(loading);
    }

    private void bindViews(View view) {
        loadingArea = view.findViewById(R.id.base_loading_area);
        progressBar = view.findViewById(R.id.base_progressBar);
    }

    public void showLoading() {
        loadingArea.setVisibility(View.VISIBLE);
    }
    public void hideLoading() {
        // GONE also frees the area's layout space.
        loadingArea.setVisibility(View.GONE);
    }

}
