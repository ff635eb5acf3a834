/*
 * A base screen that loads one URL into a WebView. onCreate binds the views, hides the share
 * button and calls initWidget. initWidget configures the WebView, lets a subclass hook in through
 * onWebViewReady and starts loading getPageUrl(). The chrome client copies each page title into
 * the header. The view client hands link clicks to onLink and keeps an error flag per load, so a
 * failed main-frame load keeps the error text showing instead of the page. Subclasses must supply
 * the URL and may override the two hooks.
 */
package cc.talrilin.a.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * 网页页面的基类: shows getPageUrl() in activity_gift_detail with the page's title,
 * a progress dialog while loading and the error view on failure; no share button.
 */
public abstract class BaseWebPageActivity extends BaseActivity implements View.OnClickListener {

    protected WebView webView;
    private TextView tvTitle;
    private TextView tvWebErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in activity_gift_detail.
        setContentView(R.layout.activity_gift_detail);
        webView = (WebView) findViewById(R.id.web_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWebErr = (TextView) findViewById(R.id.tv_web_err);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 网页页面不分享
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

    /**
     * 要加载的网页地址
     */
    protected abstract String getPageUrl();

    /**
     * 网页初始化后、加载前调用，可在此添加 JS 接口
     */
    protected void onWebViewReady() {
    }

    /**
     * 网页内点击链接: returns true if the app handled the link (the WebView does not load it),
     * false to load it in the WebView.
     */
    protected boolean onLink(String url) {
        // By default, every link loads inside this WebView.
        return false;
    }

    private void initWidget() {
        WebViewUtil.initWebView(webView);
        // Runs after WebViewUtil's setup and before loadUrl, so JavaScript interfaces a subclass
        // adds are present for the first page.
        onWebViewReady();
        webView.loadUrl(getPageUrl());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows each page's own title, so it changes as the user follows
                // links.
                tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Reset when each page starts and set by either error callback. onPageFinished only
            // swaps back to the WebView while it is false, since a failed load still ends with
            // onPageFinished.
            boolean isErr = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onLink(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown for every navigation, including links that onLink lets through;
                // onPageFinished hides it.
                ProgressDialog.showProgressDialog(BaseWebPageActivity.this);   //开始加载网页时显示进度条
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(BaseWebPageActivity.this);//网页加载完关闭进度条
                // Turns automatic image loading on after a finished page if it was off, so images
                // load from then on. The check skips a redundant settings write.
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
                if (request.isForMainFrame()) {
                    isErr = true;
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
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
}
