/*
 * Fragment version of the web screen. It reads the start URL and an optional token from its
 * arguments and loads the page with JavaScript on. The X-API-Token header is sent only to links
 * that share the start URL's scheme, host and port. It inflates the same activity_web layout, has
 * no head bar or back handling, and loads every link in this WebView rather than handing it off.
 */
package cn.evmerix.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 用WebView显示网页
 */
public class WebFragment extends BaseFragment {

    private WebView mWebView;
    String apiToken = "";
    Map<String, String> extraHeaders = new HashMap<>();


    public static WebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Argument keys match WebActivity's Intent extras, "url" and "X-API-Token".
     */
    public static WebFragment newInstanceWithToken(String url,String apiToken) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("X-API-Token", apiToken);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web, container, false);
        mWebView = view.findViewById(R.id.web_view);

        apiToken = getArguments().getString("X-API-Token");
        // An absent or empty token leaves extraHeaders empty, so loads carry no extra header.
        if (!TextUtils.isEmpty(apiToken)) {
            extraHeaders.put("X-API-Token", apiToken);
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(getArguments().getString("url"), extraHeaders);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle arguments = getArguments();
                // Reads the start URL again on each navigation; with no arguments isSameOrigin
                // gets null and returns false, so the header is not sent.
                String baseUrl = arguments == null ? null : arguments.getString("url");
                if (isSameOrigin(baseUrl, url)) {
                    mWebView.loadUrl(url, extraHeaders);
                } else {
                    mWebView.loadUrl(url);
                }
                // True means handled: the URL was already given to loadUrl, so WebView does not
                // load it a second time.
                return true;
            }
        });

        return view;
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


}
