package cc.talrilin.a.userCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.mainPage.GiftDetailActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的礼包——网页
 */
public class UserGiftActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    TextView tvTitle;
    TextView tvWebErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        webView = (WebView) findViewById(R.id.web_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWebErr = (TextView) findViewById(R.id.tv_web_err);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 我的礼包不分享
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        WebViewUtil.initWebView(webView);
        webView.addJavascriptInterface(new TalrilinBridge(), "talrilinBridge");
        webView.loadUrl(UrlConfiguration.mH5MyGift);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            boolean isErr = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(UserGiftActivity.this, GiftDetailActivity.class);
                intent.putExtra(GiftDetailActivity.WEB_URL, url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(UserGiftActivity.this);   //开始加载网页时显示进度条
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(UserGiftActivity.this);//网页加载完关闭进度条
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @SuppressWarnings("deprecation") //这个表明不检查过期的方法。
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                /*这个方法在6.0才出现*/
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public class TalrilinBridge {   //高版本需要加注解 @JavascriptInterface 否则js调不到

        @JavascriptInterface
        public void copyToNative(String content) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(content);
            Toast.makeText(UserGiftActivity.this, content + "已复制到剪贴板",
                    Toast.LENGTH_LONG).show();
        }
    }
}
