/*
 * Shows the detail screen for one activity. The activity id arrives as an intent extra and is sent
 * in a repository request. On success, the header title, deadline text and sign-up button are
 * filled in, and a web page for the same id is loaded into the embedded web view. On failure, the
 * empty area shows the error text instead. After a login check, tapping the sign-up button opens a
 * dialog whose success callback re-runs the detail request, so the button reflects the new state.
 */
package cn.evmerix.dingding.edu.adapter.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.base.EmptyView;
import cn.evmerix.base.base.HeadBar;
import cn.evmerix.data.data.bean.index.ActivityBean;
import cn.evmerix.data.data.bean.index.ActivityDetailBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.api.index.IndexApi;
import cn.evmerix.data.http.ApiUrls;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.helper.LoginGuard;
import cn.evmerix.dingding.edu.helper.WebCookieHelper;
import cn.evmerix.dingding.edu.ui.course.SignUpDialogFragment;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public final class ActivityDetailActivity extends BaseHeadActivity implements View.OnClickListener {
    /**
     * Owns the detail request; this activity's onDestroy calls the repository's onDestroy.
     */
    private final IndexApi repository = new IndexApi();
    /**
     * Set from the intent in onCreate and -1 when the extra is absent; that value then goes
     * unchanged into the detail request, the web URL and the sign-up dialog.
     */
    private int activityId;
    /**
     * Created lazily by findCachedView, mapping view ids to the views found for them.
     */
    private HashMap viewCache;
    public static final ActivityDetailLauncher Companion = new ActivityDetailLauncher();

    public static final class ActivityDetailLauncher {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a context that is not itself an
         * activity.
         */
        public final void start(Context context, int activityId) {
            Intent intent = new Intent(context, ActivityDetailActivity.class);
            intent.putExtra("activityId", activityId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Private, so the static Companion field is the only instance.
         */
        private ActivityDetailLauncher() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the window surface uses a translucent pixel format.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_activity_detail);
        this.activityId = getIntent().getIntExtra("activityId", -1);

        // Order matters here: initView configures the web view before getDetail's success path
        // loads a URL into it.
        initView();
        initListener();
        getDetail();
    }

    public final void initView() {

        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        WebView webView = (WebView) findCachedView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // WebClient keeps link navigation inside this view rather than leaving the screen.
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private final void initWebData() {
        // For activityId 7, this is baseUrl() followed by index.html#/activity?id=7.
        String url = ApiUrls.baseUrl() + "index.html#/activity?id=" + this.activityId;
        WebView webView = (WebView) findCachedView(R.id.webView);
        // Cookies are set for this exact URL before loadUrl, so the first page request carries
        // them.
        WebCookieHelper.cookieSetter.setCookie(this, webView, url);
        webView.loadUrl(url);
    }

    private final void getDetail() {
        // The success object is cast to ActivityDetailBean; showDetail copes with a null result by
        // using null name, end time and status.
        this.repository.getActivityDetail(this.activityId, new ObjectCallback() {
            @Override
            public void onSuccess(Object o) {
                this.showDetail((ActivityDetailBean) o);
            }

            @SuppressLint("SetTextI18n")
            public void showDetail(ActivityDetailBean result) {
                // The page loads only on success, and loads again each time a sign-up triggers a
                // refresh.
                initWebData();

                HeadBar headBar = getHeadBar();
                Integer status = null;
                ActivityBean activity;
                String name;
                if (result != null && (activity = result.getActivity()) != null) {
                    name = activity.getName();
                } else {
                    name = null;
                }
                headBar.setTitle(name);

                TextView tvTime = (TextView) findCachedView(R.id.tv_time);
                // When the result or its activity is null, endTimeStr is null and StringBuilder
                // appends the text "null" after the fixed label.
                StringBuilder builder = new StringBuilder().append("\u6d3b\u52a8\u622a\u6b62\u62a5\u540d\u65f6\u95f4\n");
                String endTimeStr;
                if (result != null && (activity = result.getActivity()) != null) {
                    endTimeStr = activity.getEndTimeStr();
                } else {
                    endTimeStr = null;
                }
                tvTime.setText(builder.append(endTimeStr).toString());

                // Status stays null when result is null; no branch below then runs, and the time
                // view and button keep their previous look.
                if (result != null) {
                    status = result.getStatus();
                }

                // 0: open for sign-up, 1: already signed up, 2: sign-up closed
                if (status != null && status.intValue() == 0) {
                    ((TextView) findCachedView(R.id.tv_time)).setTextColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.white));
                    ((TextView) findCachedView(R.id.tv_time)).setBackgroundColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.orange1));
                    TextView tvSignUp = (TextView) findCachedView(R.id.tv_signUp);
                    // Enabling the button lets a tap reach onClick and start the sign-up dialog.
                    tvSignUp.setEnabled(true);
                    tvSignUp.setText("\u62a5\u540d");
                } else if (status != null && status.intValue() == 1) {
                    ((TextView) findCachedView(R.id.tv_time)).setTextColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.black2));
                    ((TextView) findCachedView(R.id.tv_time)).setBackgroundColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.white));
                    TextView tvSignUp = (TextView) findCachedView(R.id.tv_signUp);
                    tvSignUp.setEnabled(false);
                    tvSignUp.setText("\u5df2\u62a5\u540d");
                } else if (status != null && status.intValue() == 2) {
                    ((TextView) findCachedView(R.id.tv_time)).setTextColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.black2));
                    ((TextView) findCachedView(R.id.tv_time)).setBackgroundColor(ContextCompat.getColor(ActivityDetailActivity.this, R.color.white));
                    TextView tvSignUp = (TextView) findCachedView(R.id.tv_signUp);
                    tvSignUp.setEnabled(false);
                    tvSignUp.setText("\u62a5\u540d\u5df2\u622a\u6b62");
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                // A fixed fallback title is used because no activity name is available on error.
                getHeadBar().setTitle("\u6d3b\u52a8\u8be6\u60c5");
                EmptyView emptyView = getEmptyView();
                String info;
                // A null error or null info falls back to an empty message.
                if (error == null || (info = error.getInfo()) == null) {
                    info = "";
                }
                emptyView.setImageAndText(R.drawable.ic_default_activity_registration, info);
                getEmptyView().showEmptyArea();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private final void initListener() {
        ((TextView) findCachedView(R.id.tv_signUp)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login check is evaluated last, so it runs only for taps on the sign-up button; if it
        // returns false, nothing else happens.
        if (v != null && v.getId() == R.id.tv_signUp && LoginGuard.requireLogin(this)) {
            SignUpDialogFragment fragment = SignUpDialogFragment.Companion.getInstance(this.activityId);
            fragment.show(this.getFragmentManager(), "fragment");
            // A successful submit re-runs getDetail, which reloads the page and updates the button
            // state.
            fragment.setMSubmitSuccessListener(new SignUpDialogFragment.OnSubmitSuccessListener() {
                @Override
                public void onSuccess() {
                    // Reload the detail so the sign-up state is refreshed
                    getDetail();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the repository's request handling along with the activity.
        this.repository.onDestroy();
        ((WebView) findCachedView(R.id.webView)).destroy();
    }

    // Looks up a view by id, caching the result for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A null entry counts as a miss, so a view not found is looked up again on the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Later lookups go back to findViewById; the map itself is kept for reuse.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
