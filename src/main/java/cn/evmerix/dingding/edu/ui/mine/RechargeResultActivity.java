/*
 * Shows the result of a recharge payment from a boolean extra that the launcher sets. On success,
 * onCreate shows the success text and a success title. On failure, it shows the failure text, the
 * tv_again_pay view and a failure title. Tapping tv_again_pay or the head bar's back button closes
 * the screen, and views are read through a per-activity id cache.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.dingding.edu.R;

import java.util.HashMap;

public final class RechargeResultActivity extends BaseHeadActivity {
    public static final Companion companion = new Companion();
    private HashMap viewCache;
    /**
     * The true initializer is overwritten in onCreate before any view is configured.
     */
    private boolean mIsSuccess = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recharge_result);
        // If the extra is absent, getBooleanExtra returns the false default, so the screen takes
        // the failure branch.
        this.mIsSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (this.mIsSuccess) {
            TextView tvSuccess = (TextView) findCachedView(R.id.tv_success);
            // Only the outcome's own text is switched on here.
            tvSuccess.setVisibility(View.VISIBLE);
            getHeadBar().setTitle("支付成功");
        } else {
            TextView tvFail = (TextView) findCachedView(R.id.tv_Fail);
            tvFail.setVisibility(View.VISIBLE);
            TextView tvAgainPay = (TextView) findCachedView(R.id.tv_again_pay);
            tvAgainPay.setVisibility(View.VISIBLE);
            getHeadBar().setTitle("支付失败");
        }
        ((TextView) findCachedView(R.id.tv_again_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RechargeResultActivity.this.finish();
            }
        });
        // Titles are set above by branch; this only adds the back action, which also closes the
        // screen.
        initHead();
    }

    public final void initHead() {
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RechargeResultActivity.this.finish();
            }
        });
    }

    // Looks up views by id once and caches them
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the view cache; a no-op when nothing was cached yet.
     */
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * isSuccess is the payment outcome. It is stored under "isSuccess", which must match the
         * key onCreate reads.
         */
        public final void start(Context context, boolean isSuccess) {
            Intent intent = new Intent(context, RechargeResultActivity.class);
            intent.putExtra("isSuccess", isSuccess);
            context.startActivity(intent);
        }
    }
}
