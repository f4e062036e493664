package cn.evmerix.dingding.edu;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.evmerix.base.util.ToastUtils;

/**
 * The app's toast entry: the shared base toast with the context first.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.showToast(msg, context);
    }

    public static void show(Fragment fragment, String msg) {
        show(fragment.getActivity(), msg);
    }
}
