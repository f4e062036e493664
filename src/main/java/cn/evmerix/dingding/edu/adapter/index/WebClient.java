/*
 * Web view client that loads every requested URL in the same view instead of handing it elsewhere.
 */
package cn.evmerix.dingding.edu.adapter.index;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public final class WebClient extends WebViewClient {
    // Keeps every navigation inside the same web view
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }

        // Returning true marks the URL as handled here, even when view is null.
        return true;
    }

    WebClient() {
    }
}
