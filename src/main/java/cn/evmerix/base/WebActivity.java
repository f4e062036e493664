/*
 * Shows a web page in a WebView under the head bar from BaseHeadActivity, taking the start URL and
 * an optional token from the launching Intent. A non-empty token is kept in extraHeaders and sent
 * as an X-API-Token request header on the first load and on every later link that shares the start
 * URL's scheme, host and port. Other links load without it. Every link opens inside this same
 * WebView, and the page title is copied into the head bar as loading progresses.
 */
package cn.evmerix.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseHeadActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用WebView显示网页
 */
public class WebActivity extends BaseHeadActivity {
    String pageTitle = "";
    String apiToken = "";

    Map<String, String> extraHeaders = new HashMap<>();


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also passes the token that onCreate turns into the X-API-Token header.
     */
    public static void startWithToken(Context context, String url, String apiToken) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("X-API-Token", apiToken);
        context.startActivity(intent);
    }

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before getHeadBar, because the head stub is only bound when BaseHeadActivity
        // adds this layout to its content area.
        setContentView(R.layout.activity_web);
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        mWebView = findViewById(R.id.web_view);


        apiToken = getIntent().getStringExtra("X-API-Token");
        if (!TextUtils.isEmpty(apiToken)) {
            extraHeaders.put("X-API-Token", apiToken);
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("url"), extraHeaders);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageTitle != view.getTitle()) {
                    pageTitle = view.getTitle();
                    getHeadBar().setTitle(pageTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSameOrigin(getIntent().getStringExtra("url"), url)) {
                    mWebView.loadUrl(url, extraHeaders);
                } else {
                    mWebView.loadUrl(url);
                }
                // Returning true tells WebView the load is handled here, since the URL was already
                // passed to loadUrl above.
                return true;
            }
        });

    }

    private static boolean isSameOrigin(String baseUrl, String url) {
        if (baseUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * The head bar's back button steps back through WebView history first and closes the activity
     * only when there is no page to return to.
     */
    private void goBackOrFinish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


}
