/*
 * Runs an authorization-code login for the e-card service inside a Tencent SDK WebView. The
 * launcher says whether to clear cookies, and onCreate then sets up the page and loads the
 * authorize URL. A WebViewClient catches the redirect that carries the code and hands the code to
 * access. access asks ECardService to exchange the code for a token, then opens E_CardActivity on
 * success. The header back button and the system back key share attemptBack, which steps back
 * through the web history before closing the screen.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.data.data.bean.mine.ecard.ECardAccessToken;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.remote.ECardService;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public final class OneCardActivity extends BaseHeadActivity {
    /**
     * Static launcher that passes the cleanCookie flag through the Intent.
     */
    public static final OneCardLauncher Companion = new OneCardLauncher();
    private HashMap viewCache;
    /**
     * Must match the redirect_uri sent in the authorize request, because redirects are recognised
     * by this prefix.
     */
    private static final String REDIRECT_URI = "http://app.example/mastercard/return.html";
    private final ECardService mRepository = new ECardService();

    public static final class OneCardLauncher {
        private OneCardLauncher() {
        }

        public final void start(Context context, boolean cleanCookie) {
            Intent intent = new Intent(context, OneCardActivity.class);
            intent.putExtra("cleanCookie", cleanCookie);
            context.startActivity(intent);
        }
    }

    /**
     * Gives callers the same ECardService instance this screen uses.
     */
    public final ECardService getMRepository() {
        return this.mRepository;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_one_card);
        getHeadBar().setTitle("一卡通");
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneCardActivity.this.attemptBack();
            }
        });
        // Defaults to true, so an Intent without the extra also clears all cookies before the
        // login page loads.
        if (getIntent().getBooleanExtra("cleanCookie", true)) {
            CookieManager.getInstance().removeAllCookie();
        }
        WebView webView = (WebView) findCachedViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The authorize page runs in the WebView with JavaScript turned on.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    // The authorization redirect carries the code in its own code parameter
                    if (url.startsWith(REDIRECT_URI) && Uri.parse(url).getQueryParameter("code") != null) {
                        // The URL is parsed a second time here to read the code for access.
                        String code = Uri.parse(url).getQueryParameter("code");
                        OneCardActivity.this.access(code);
                        // Returning true keeps the WebView from loading the redirect page, because
                        // the code is handled in the app.
                        return true;
                    }
                }
                // Every other URL, including a redirect without a code, gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        ((WebView) findCachedViewById(R.id.webView)).loadUrl("https://open.17wanxiao.com/api/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=" + REDIRECT_URI + "&response_type=code&customer_code=YOUR_CUSTOMER_CODE&display=2&login_type=ecard");
    }

    public final void access(String code) {
        // Set before the token request, so it stays true even when onError runs.
        UserSession.setECardAuthorized(true);
        this.mRepository.fetchAccessToken(code, new ObjectCallback<ECardAccessToken>() {
            @Override
            public void onSuccess(ECardAccessToken token) {
                // Finishing after the launch means back does not return to the login page.
                E_CardActivity.Companion.start(OneCardActivity.this);
                OneCardActivity.this.finish();
            }

            @Override
            public void onError(ApiErrorBean bean) {
                // On failure the user stays on the web page and gets the server's error text.
                ToastUtil.show(OneCardActivity.this, bean != null ? bean.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Works like the cache in the other screens: a miss calls findViewById and stores the result
     * under the id.
     */
    public View findCachedViewById(int i) {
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

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Example: after the login page has moved to a second page, the first back press returns to
     * the first page and the next one closes the screen.
     */
    public final void attemptBack() {
        if (((WebView) findCachedViewById(R.id.webView)).canGoBack()) {
            ((WebView) findCachedViewById(R.id.webView)).goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        attemptBack();
    }
}
