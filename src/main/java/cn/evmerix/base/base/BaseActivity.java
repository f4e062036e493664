/*
 * Base activity that owns one ProgressDialog per activity. The dialog is created on first use,
 * reused afterwards, and dismissed when the activity is destroyed.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类，封装进度条显示
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * 获取progressDialog
     */
    public ProgressDialog getProgressDialog() {
        // Null until showLoading or showProgressDialog has run once.
        return progressDialog;
    }

    /**
     * 显示加载中进度框
     */
    public void showLoading() {
        showProgressDialog("正在加载…");
    }


    /**
     * 显示进度框
     */
    public void showProgressDialog(String showText) {
        // The dialog is built lazily on the first call; later calls only change its message and
        // show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(showText);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } else {
            progressDialog.setMessage(showText);
        }
        progressDialog.show();

    }

    /**
     * 关闭进度框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a window that is
        // going away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
