/*
 * Fragment counterpart of BaseActivity: one ProgressDialog, built on first use against the host
 * activity, reused for later messages and dismissed in onDestroy.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /**
     * 获取progressDialog
     */
    public ProgressDialog getProgressDialog() {
        // Null until a progress dialog has been shown once.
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
        if (progressDialog == null) {
            // Uses getActivity(), so this must be called while the fragment is attached to an
            // activity.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(showText);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } else {
            progressDialog.setMessage(showText);
            progressDialog.show();
        }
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
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }
}
