/*
 * Dialog with no title and a transparent window background that shows the dialog_integral_problem
 * layout. The ivFinish view in that layout closes it.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.evmerix.dingding.edu.R;

public class IntegralDialogFragment  extends DialogFragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Inflated with no parent, so the dialog gets the view as its whole content.
        View view = inflater.inflate(R.layout.dialog_integral_problem,null);
        view.findViewById(R.id.ivFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
