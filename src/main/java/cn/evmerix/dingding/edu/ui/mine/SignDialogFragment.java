/*
 * Daily check-in dialog over a seven-day strip. When created, it fetches the sign-in state: the
 * streak length and whether today is signed. It disables the first streak-length day views and
 * enables the sign button only when today is unsigned. A successful sign disables the next day
 * view, shows the streak plus one and turns the button off. The button starts disabled, so no sign
 * request can be sent before the state has loaded.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.mine.SignListBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.view.SignView;

import java.util.ArrayList;
import java.util.List;

public class SignDialogFragment extends DialogFragment implements View.OnClickListener {

	private List<SignView> signViews;
	/**
	 * Collected into signViews in this order, so list index j is day j+1 of the strip.
	 */
	private SignView signView1, signView2, signView3, signView4, signView5, signView6, signView7;
	private TextView signDayText;
	private ImageView finishImage;
	private Button signButton;
	private int rank; //连续签到的天数
	/**
	 * Stays null until loadSignInfo succeeds; sign() then sets it to true.
	 */
	private Boolean isSigned;
	private PersonalService repository = new PersonalService();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set, so this comes
		// first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so only the inflated layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dialog_sign,null);



		initView(view);
		// Runs after initView because the callback writes to signDayText, signViews and
		// signButton.
		loadSignInfo();

		return view;
	}

	private void initView(View view) {
		signView1 = (SignView) view.findViewById(R.id.signView1);
		signView2 = (SignView) view.findViewById(R.id.signView2);
		signView3 = (SignView) view.findViewById(R.id.signView3);
		signView4 = (SignView) view.findViewById(R.id.signView4);
		signView5 = (SignView) view.findViewById(R.id.signView5);
		signView6 = (SignView) view.findViewById(R.id.signView6);
		signView7 = (SignView) view.findViewById(R.id.signView7);

		signDayText = (TextView) view.findViewById(R.id.tvSignDay);

		finishImage = (ImageView) view.findViewById(R.id.ivFinish);

		signViews = new ArrayList<>();
		signViews.add(signView1);
		signViews.add(signView2);
		signViews.add(signView3);
		signViews.add(signView4);
		signViews.add(signView5);
		signViews.add(signView6);
		signViews.add(signView7);

		signButton = (Button) view.findViewById(R.id.btnImmediatelySign);

		finishImage.setOnClickListener(this);
		signButton.setOnClickListener(this);
		// Kept disabled until loadSignInfo reports that today is not yet signed.
		signButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnImmediatelySign:
				sign();
				break;
			case R.id.ivFinish:
				this.dismiss();
				break;
		}
	}

	private void loadSignInfo() {
		repository.getSignList(new ObjectCallback<SignListBean>() {
			@Override
			public void onSuccess(SignListBean result) {
				// Example: rank 3 and not signed disables views 0 to 2, shows the three-day text
				// and enables the button.
				rank = result.getRank();
				isSigned = result.isIsSign();
				signDayText.setText(String.format("连续签到%s天",result.getRank()));
				disableSignedViews(rank);
				updateSignButton(isSigned);
			}

			@Override
			public void onError(ApiErrorBean result) {
				ToastUtils.showToast(result.getInfo(),getActivity());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void sign() {
		repository.createSign(new ObjectCallback<EmptyBean>() {
			@Override
			public void onSuccess(EmptyBean result) {
				ToastUtils.showToast("签到成功",getActivity());
				signViews.get(Math.min(rank, signViews.size() - 1)).setSignViewEnable(false);// rank索引从0开始计算，所以比连续签到次数小1，正好用作数组下标；七天以上停在最后一天
				isSigned = true;
				// The field rank is not incremented; with rank 3, view index 3 is disabled and the
				// text shows 4.
				signDayText.setText(String.format("连续签到%s天",rank + 1));
				updateSignButton(isSigned);

			}

			@Override
			public void onError(ApiErrorBean result) {
				ToastUtils.showToast(result.getInfo(),getActivity());
			}

			@Override
			public void onFinish() {
			}
		});
	}


	/**
	 * The button's enabled state is always the negation of isSigned.
	 */
	private void updateSignButton(boolean isSigned) {
		if (isSigned) {
			signButton.setEnabled(false);
		}else {
			signButton.setEnabled(true);
		}
	}


	/**
	 * Disables views 0 to i-1, at most all seven. With i = 0, no view is disabled.
	 */
	private void disableSignedViews(int i) {
		for (int j = 0; j < Math.min(i, signViews.size()); j++) {
			signViews.get(j).setSignViewEnable(false);
		}
	}
}
