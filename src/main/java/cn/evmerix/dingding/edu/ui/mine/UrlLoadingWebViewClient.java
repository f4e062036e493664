/*
 * Keeps links under ApiUrls.baseUrl() inside the same WebView and gives any other link to an
 * outside app through ACTION_VIEW, dropping it silently when no app can open it.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cn.evmerix.data.http.ApiUrls;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class UrlLoadingWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null && url != null) {
            String base = ApiUrls.baseUrl();
            if (base != null && url.startsWith(base)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }

        // Returning true in every case, including null view or url, means the WebView never does
        // its own default loading.
        return true;
    }
}
