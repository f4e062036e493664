/*
 * Settings screen that shows the app version, an about entry and a log-out button. The log-out
 * button is visible only while the session holds a valid cookie when the screen is created.
 * Log-out first asks for confirmation and then calls the user service. Local state is torn down
 * only on success: web cookies are removed, e-card authorization is cleared, the push alias is
 * deleted, the session is cleared and a Flag event is posted. A toast is shown and the screen
 * closes. On error, only the server's message is toasted.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.event.Flag;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.smtt.sdk.CookieManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class SettingActivity extends BaseHeadActivity {
    public static final Companion companion = new Companion();
    private HashMap viewCache;
    /**
     * Used only by the log-out flow in showQuitDialog.
     */
    private final UserApi mRepository = new UserApi();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // Views are configured before listeners are attached; both go through findCachedView, so
        // they share the same cached view instances.
        initView();
        initListener();
    }

    private final void initView() {
        getHeadBar().setTitle("设置");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        TextView textView = (TextView) findCachedView(R.id.tvVersionNum);
        // The text is "V" followed by whatever DensityUtil.getVersion returns; a version of 2.1
        // shows as V2.1.
        textView.setText("V" + DensityUtil.getVersion(this));
        // The button's visibility reflects the cookie state at creation only; nothing in this
        // class checks it again.
        if (UserSession.hasValidCookie()) {
            Button btnSecede = (Button) findCachedView(R.id.btnSecede);
            btnSecede.setVisibility(View.VISIBLE);
            return;
        }
        Button btnSecede = (Button) findCachedView(R.id.btnSecede);
        btnSecede.setVisibility(View.GONE);
    }

    private final void initListener() {
        ((TextView) findCachedView(R.id.tvAbout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutUsActivity.companion.start(SettingActivity.this);
            }
        });
        ((Button) findCachedView(R.id.btnSecede)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showQuitDialog();
            }
        });
        ((TextView) findCachedView(R.id.tvVersion)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
    }

    private final void showQuitDialog() {
        // Only the positive button has a callback, so cancelling makes no service call.
        new MaterialDialog.Builder(this).content("确定退出该账号？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction which) {
                mRepository.logout(new ObjectCallback<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean emptyBean) {
                        // The teardown steps run only after the server confirms the logout.
                        CookieManager.getInstance().removeAllCookie();
                        UserSession.setECardAuthorized(false);
                        // deleteAlias reads the current user's id from UserSession, so it has to
                        // run before clearSession.
                        JPushInterface.deleteAlias(SettingActivity.this, UserSession.getUser().id);
                        UserSession.clearSession();
                        // The event is posted after the session is cleared, so any subscriber that
                        // reads UserSession already sees the logged-out state.
                        EventBus.getDefault().post(new Flag());
                        ToastUtils.showToast("退出成功", SettingActivity.this);
                        SettingActivity.this.finish();
                    }

                    @Override
                    public void onError(ApiErrorBean apiErrorBean) {
                        // A null error bean passes null as the toast text instead of dereferencing
                        // it.
                        ToastUtils.showToast(apiErrorBean != null ? apiErrorBean.getInfo() : null, SettingActivity.this);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Drops every cached view; does nothing if the cache was never created.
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

        public final void start(Context context) {
            context.startActivity(new Intent(context, SettingActivity.class));
        }
    }
}
