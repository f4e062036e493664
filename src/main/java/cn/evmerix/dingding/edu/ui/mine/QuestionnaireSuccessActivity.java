/*
 * Confirms a submitted questionnaire and fetches the cash coupon list once to show the first
 * coupon. onCreate sets the layout, then runs initHead and loadCoupon. The coupon item gets its
 * data and a click handler only when the returned list has at least one element; otherwise it
 * stays as the layout defines it. Tapping it returns to the main home screen and, 500 ms later,
 * posts JumpToMainTab(1) through EventPostRunnable. onDestroy forwards the destroy to the
 * repository.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.data.data.bean.mine.CashCouponBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.remote.PersonalService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.ui.MainActivity;
import cn.evmerix.dingding.edu.view.ItemSelectCoupon;

/**
 * 调查问卷提交成功.<br><br>
 */
public final class QuestionnaireSuccessActivity extends BaseHeadActivity {
    private final PersonalService repository = new PersonalService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questionnaire_success);

        initHead();
        loadCoupon();
    }

    /**
     * 初始化头部
     */
    public void initHead() {
        getHeadBar().setTitle("提交成功");

        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载抵用券
     */
    private void loadCoupon() {
        // The request arguments are passed exactly as given and the callback only reads the first
        // element, so one coupon at most is shown.
        repository.listCashCoupons(1, 0, 1, new ListCallback<CashCouponBean>() {
            @Override
            public void onSuccess(ListData<CashCouponBean> data) {
                // Null data or a null list counts as size 0, so nothing below runs and a failed or
                // empty fetch leaves the coupon view untouched.
                int size = 0;
                if (data != null && data.getList() != null) {
                    size = data.getList().size();
                }

                if (size > 0) {
                    CashCouponBean bean = null;
                    if (data != null && data.getList() != null) {
                        // The date text joins the start and end strings as "有效期\n" + start + "-" +
                        // end; with start "A" and end "B" it reads "有效期\nA-B".
                        bean = data.getList().get(0);
                    }

                    ((ItemSelectCoupon) findViewById(R.id.itemSelectCoupon)).setType(ItemSelectCoupon
                            .Type.NOTUSE);
                    ((ItemSelectCoupon) findViewById(R.id.itemSelectCoupon)).setTitle(bean == null ?
                            null : bean.getName());
                    ((ItemSelectCoupon) findViewById(R.id.itemSelectCoupon)).setMoney(bean == null ?
                            null : bean.getPrice());
                    ((ItemSelectCoupon) findViewById(R.id.itemSelectCoupon)).setDate("有效期\n" + (bean ==
                            null ? null : bean.getValidStartTimeStr()) + "-" + (bean == null ? null : bean
                            .getValidEndTimeStr
                                    ()));

                    ((ItemSelectCoupon) findViewById(R.id.itemSelectCoupon)).setOnClickListener
                            (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new Handler is created inside the click handler, so the delayed
                            // post runs on the main thread's looper 500 ms after backToHomeMain is
                            // called, not in the same step.
                            MainActivity.Companion.backToHomeMain(QuestionnaireSuccessActivity.this);

                            // 延迟 500 毫秒后发送 EventBus 事件
                            new Handler().postDelayed(new EventPostRunnable(), 500);
                        }
                    });
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // A null error bean still shows a toast, with null passed as its text.
                ToastUtil.show(QuestionnaireSuccessActivity.this, errorBean == null ? null : errorBean.getInfo());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The repository is told to stop after the activity's own teardown, so a reply that is
        // still pending is not meant to reach this finished screen.
        repository.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context) {
            Intent intent = new Intent(context, QuestionnaireSuccessActivity.class);
            context.startActivity(intent);
        }
    }

    public static final Companion companion = new Companion();
}
