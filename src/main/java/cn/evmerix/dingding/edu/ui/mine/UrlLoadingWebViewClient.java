package cn.evmerix.dingding.edu.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cn.evmerix.data.http.ApiUrls;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class UrlLoadingWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String s) {
        if (view != null && s != null) {
            String base = ApiUrls.baseUrl();
            if (base != null && s.startsWith(base)) {
                view.loadUrl(s);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    // Lets startActivity work from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }

        return true;
    }
}
