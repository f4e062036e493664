/*
 * Shows the campus card's balance and leads to the recharge, records and binding screens. onCreate
 * sends the three entry clicks to onClick and calls ECardService's refreshAccessToken once.
 * onResume fetches the card info each time the screen comes to the front and shows the main
 * balance in a formatted form. The ECardService instance belongs to this activity and is torn down
 * in onDestroy.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.format.MoneyFormat;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.bean.mine.ecard.ECardBean;
import cn.evmerix.data.data.remote.ECardService;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;

/**
 * The campus card home, opened once the card is authorised: the card's balance and its recharge, records and
 * binding screens.
 */
public final class E_CardActivity extends BaseHeadActivity implements View.OnClickListener {
    /**
     * A static launcher instance; MineFragment opens this screen through it.
     */
    public static final E_CardLauncher Companion = new E_CardLauncher();
    private final ECardService mRepository = new ECardService();

    public static final class E_CardLauncher {
        private E_CardLauncher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, E_CardActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_e_card);
        getHeadBar().setTitle("一卡通");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tvCardRecharge).setOnClickListener(this);
        findViewById(R.id.tvCardRecord).setOnClickListener(this);
        findViewById(R.id.tvBindCard).setOnClickListener(this);
        // keeps the card's authorisation flag in step with the server
        mRepository.refreshAccessToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again after a recharge
        mRepository.getUserInfo(new ObjectCallback<ECardBean>() {
            @Override
            public void onSuccess(ECardBean bean) {
                // A null reply or a null body is shown as 0.0 rather than failing.
                double mainFare = bean != null && bean.getBody() != null ? bean.getBody().getMain_fare() : 0.0;
                ((TextView) findViewById(R.id.tvCardBalance)).setText("￥" + MoneyFormat.format(mainFare));
            }

            @Override
            public void onError(ApiErrorBean bean) {
                // A null error bean passes null text to ToastUtil.
                ToastUtil.show(E_CardActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three entries, and the view id picks the screen. Any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.tvCardRecharge:
                // CARDRECHARGE is passed here, while the mine tab's recharge entry passes
                // RECHARGE.
                RechargeActivity.Companion.start(this, RechargeActivity.RechargeType.CARDRECHARGE);
                break;
            case R.id.tvCardRecord:
                ReCordActivity.companion.start(this);
                break;
            case R.id.tvBindCard:
                BindCardSolutionActivity.Companion.start(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes teardown on to the ECardService instance this activity owns.
        mRepository.onDestroy();
    }
}
