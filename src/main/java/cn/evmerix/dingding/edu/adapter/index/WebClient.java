package cn.evmerix.dingding.edu.adapter.index;

import b.w;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@w(Od = {1, 1, 9}, Oe = {1, 0, 2}, Of = "\0\u001f\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\t", Og = {"cn/evmerix/dingding/edu/adapter/index/ActivityDetailActivity$initView$2", "Lcom/tencent/smtt/sdk/WebViewClient;", "()V", "shouldOverrideUrlLoading", "", "p0", "Lcom/tencent/smtt/sdk/WebView;", "p1", "", "app_release"}, k = 1)
public final class WebClient extends WebViewClient {
    // Keeps every navigation inside the same web view
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }

        return true;
    }

    WebClient() {
    }
}
