package cn.evmerix.dingding.edu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.evmerix.dingding.edu.R;

/**
 * One day of the sign-in week: orange while still to be signed, grey once signed.
 */
public class SignView extends AppCompatTextView {

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.wallet_bg_sign_day);
    }

    public void setSignViewEnable(boolean enable) {
        setEnabled(enable);
    }
}
