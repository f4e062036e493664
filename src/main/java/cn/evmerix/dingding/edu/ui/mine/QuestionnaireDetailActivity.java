/*
 * Shows one questionnaire as a web page in a Tencent X5 WebView and reacts to the page's submit
 * result. onCreate reads the id extra, then initView enables JavaScript, installs
 * UrlLoadingWebViewClient and exposes JsCallback to the page under the name "app". After that,
 * initData sets cookies for the URL and loads it. The page reports back through app.success with
 * JSON: result "1" opens the success screen and closes this one, and any other result shows the
 * msg text. Back steps through web history before finishing.
 */
package cn.evmerix.dingding.edu.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.http.ApiUrls;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.helper.WebCookieHelper;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷调查详情.<br><br>
 */
public final class QuestionnaireDetailActivity extends BaseHeadActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);

        Intent intent = getIntent();
        // A missing extra gives -1, which is still put into the page URL.
        int id = intent.getIntExtra("id", -1);

        initView();
        initData(id);
    }

    @SuppressLint("JavascriptInterface")
    public void initView() {
        getHeadBar().setTitle("调查问卷");

        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptBack();
            }
        });

        WebSettings settings = ((WebView) findViewById(R.id.webView)).getSettings();
        settings.setJavaScriptEnabled(true);

        ((WebView) findViewById(R.id.webView)).setWebViewClient(new UrlLoadingWebViewClient());

        ((WebView) findViewById(R.id.webView)).addJavascriptInterface(new
                JsCallback(), "app");
    }

    public void initData(int id) {
        // The id goes into the hash route, so id 7 loads baseUrl() +
        // "index.html#/questionnaire?id=7".
        String url = ApiUrls.baseUrl() + "index.html#/questionnaire?id=" + id;

        // Cookies are set before loadUrl so the first page request already carries them.
        WebCookieHelper.cookieSetter.setCookie(this, (WebView) findViewById(R.id.webView), url);
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
    }

    private void attemptBack() {
        // Back first walks the page's own history, such as a previous hash route, and closes the
        // screen only when there is nothing left to go back to.
        if (((WebView) findViewById(R.id.webView)).canGoBack()) {
            ((WebView) findViewById(R.id.webView)).goBack();
        } else {
            finish();
        }
    }

    public final class JsCallback {
        @JavascriptInterface
        public void success(String jsonStr) throws JSONException {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws JSONException when "result" or later "msg" is absent, and
                // success passes that exception on to its caller.
                String result = jsonObject.getString("result");

                if ("1".equals(result)) {
                    QuestionnaireSuccessActivity.companion.start(QuestionnaireDetailActivity.this);
                    // Closing after starting the success screen keeps the submitted questionnaire
                    // off the back stack.
                    finish();
                } else {
                    // The bridge runs on the page's thread: the toast is shown on the main thread.
                    final String msg = jsonObject.getString("msg");
                    runOnUiThread(() -> ToastUtil.show(QuestionnaireDetailActivity.this, msg));
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, int id) {
            Intent intent = new Intent(context, QuestionnaireDetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    public static final Companion companion = new Companion();
}
