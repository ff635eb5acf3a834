/*
 * Shows a gift page in a WebView, loaded from the URL given in the starting intent's web_url
 * extra. The page title is copied into the header, a progress dialog is shown while a page loads,
 * and an error text replaces the WebView when the main page fails. The page's scripts can call a
 * talrilinBridge object to open login or sign-up screens or to copy text. Login is started with
 * request code 1, and onActivityResult reloads the page when it returns RESULT_OK. The share
 * button opens a ShareFragment, and the chosen type sends the starting URL and last title through
 * ShareUtil.
 */
package cc.talrilin.a.mainPage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.ShareFragment;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.utils.ShareUtil;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

public class GiftDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the page URL; GiftFragment uses it when it forwards a tapped link here.
     */
    public static final String WEB_URL = "web_url";
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    /**
     * Set once in onCreate, so shares always send the starting URL, not pages reached later inside
     * the WebView.
     */
    private String mUrl;
    /**
     * Last title reported by the chrome client; it stays null until the first title arrives, and a
     * share before then passes null.
     */
    private String mTitleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(WEB_URL);
        setContentView(R.layout.activity_gift_detail);
        // Must come after setContentView so the ids exist; initWidget relies on the bound fields.
        ButterKnife.bind(this);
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
        // Paired with the onResume call so the analytics session covers only the time the screen
        // is in front.
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        WebViewUtil.initWebView(webView);
        // Registered before loadUrl so scripts on the first page can already reach talrilinBridge.
        webView.addJavascriptInterface(new TalrilinBridge(), "talrilinBridge");
        webView.loadUrl(mUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
                // Kept in a field as well as the header because the share handler reads it later.
                mTitleStr = title;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Per-load flag that is reset in onPageStarted, set by either error callback and read
            // in onPageFinished. Without it a failed load would end by hiding the error text and
            // showing the blank WebView again.
            boolean isErr = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(GiftDetailActivity.this);   //开始加载网页时显示进度条
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(GiftDetailActivity.this);//网页加载完关闭进度条
                // If automatic image loading is off when a page finishes, it is switched on, so it
                // stays on for every later page.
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
                // Older error callback; it carries no request, so every error it reports hides the
                // page.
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

    @OnClick({R.id.btn_back, R.id.tv_share})
    public void onClick(View view) {
        // The binder routes both the back and share buttons here; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_share:
                shareFragment();
                break;
        }
    }

    private void shareFragment() {
        final ShareFragment shareFragment = new ShareFragment();
        shareFragment.setOperationListener(new ShareFragment.ShareOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                // The dialog is dismissed first, and type 0 shares to friends, type 1 to moments,
                // and any other type only closes the dialog.
                shareFragment.dismiss();
                String title = mTitleStr;
                String description = "";
                // The app icon is decoded again on every share and used as the thumbnail, with an
                // empty description.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

                if (type == 0) {
                    ShareUtil.shareWeiXin(GiftDetailActivity.this, ShareUtil.ShareType.friend, mUrl,
                            title, description, bitmap);
                } else if (type == 1) {
                    ShareUtil.shareWeiXin(GiftDetailActivity.this, ShareUtil.ShareType.moment, mUrl,
                            title, description, bitmap);
                }
            }
        });
        shareFragment.show(getSupportFragmentManager(), "share_dialog_fragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is used by both login launches in the bridge, so a successful login reloads the
        // page, and the page can then see the logged-in state.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            webView.reload();
        }
    }

    public class TalrilinBridge {   //高版本需要加注解 @JavascriptInterface 否则js调不到

        @JavascriptInterface
        public void signActivityAndId(String title, String activityId) {
            CurrentUserBean userBean = AccountManager.getCurrentUser();
            Intent intent;
            // With no current user the login screen opens with code 1 instead; title and
            // activityId are not passed on, so the page must call again after reloading.
            if (userBean == null) {
                intent = new Intent(GiftDetailActivity.this, UserLoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                // A logged-in user goes straight to sign-up with both values as string extras; it
                // is started without a request code, so nothing reloads afterwards.
                intent = new Intent(GiftDetailActivity.this, ActivitySignUpActivity.class);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("activity_title", title);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void copyToNative(String content) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(content);
            // The toast repeats the copied text followed by a fixed suffix.
            Toast.makeText(GiftDetailActivity.this, content + "已复制到剪贴板",
                    Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void nativeLogin() {
            Intent intent;
            // Opens login whether or not a user is already logged in, using the same code 1 so a
            // successful login reloads the page.
            intent = new Intent(GiftDetailActivity.this, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }
}
