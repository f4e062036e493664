/*
 * Shows a head bar whose back button closes the screen, and the version from
 * DensityUtil.getVersion with "V" in front. Other screens open it through the static companion's
 * start, which needs only a context.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.dingding.edu.R;

/**
 * 关于我们: the app's name and version.
 */
public final class AboutUsActivity extends BaseHeadActivity {
    /**
     * One shared launcher, so callers write AboutUsActivity.companion.start(context).
     */
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
        getHeadBar().setTitle("关于我们");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvVersionNum)).setText("V" + DensityUtil.getVersion(this));
    }

    public static final class Companion {
        /**
         * Private, so this static instance is the only launcher.
         */
        private Companion() {
        }

        public void start(Context context) {
            context.startActivity(new Intent(context, AboutUsActivity.class));
        }
    }
}
