package cn.evmerix.dingding.edu;

import android.webkit.WebView;

/**
 * Shows an HTML fragment (such as a course's content) in a WebView.
 */
public class WebViewUtils {

    public static void load(WebView webView, String baseUrl, String html) {
        webView.loadDataWithBaseURL(baseUrl, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
