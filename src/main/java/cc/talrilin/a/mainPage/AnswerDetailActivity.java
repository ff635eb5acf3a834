/*
 * Shows one web page whose URL arrives as an intent extra, copying the page title into the header,
 * showing a progress dialog while loading, and swapping the web view for an error text when a
 * main-frame load fails. Scripts on the page call TalrilinBridge to open login (request code 1) or
 * the reply screen (request code 3), and onActivityResult reloads the page when either returns
 * RESULT_OK. The current user is read once at start and again after a successful login, and the
 * reply methods use it to decide between login and reply. Leaving through the back button or
 * system back returns RESULT_OK, and the share button offers WeChat friend or moments sharing of
 * the current URL and title.
 */
package cc.talrilin.a.mainPage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.ShareFragment;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.DialogUtil;
import cc.talrilin.a.utils.ShareUtil;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

public class AnswerDetailActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the page URL and the tab index.
     */
    public static final String WEB_URL = "web_url";
    public static final String TAB_INDEX = "tab_index";
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.web_view) WebView webView;
    @BindView(R.id.tv_web_err) TextView tvWebErr;

    /**
     * mTitleStr stays null until the page reports a title, so sharing before that passes a null
     * title.
     */
    private String mUrl, mTitleStr;
    private CurrentUserBean mUserBean;
    /**
     * Passed unchanged to ReplyActivity as "reply_type".
     */
    private int mTabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(WEB_URL);
        // A missing extra gives tab index 0.
        mTabType = getIntent().getIntExtra(TAB_INDEX, 0);
        setContentView(R.layout.activity_answer_detail);
        ButterKnife.bind(this);
        initWidget();
    }

    private void initWidget() {
        // A null user sends the bridge's reply methods to login first.
        mUserBean = AccountManager.getCurrentUser();
        WebViewUtil.initWebView(webView);
        // Registered before loadUrl so the first loaded page can already reach the bridge under
        // the name "talrilinBridge".
        webView.addJavascriptInterface(new TalrilinBridge(), "talrilinBridge");
        webView.loadUrl(mUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
                mTitleStr = title;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(AnswerDetailActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(AnswerDetailActivity.this);
                // Turns automatic image loading on if it is off when a page finishes; the setting
                // then stays on for later loads.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document shows the error text; failed images, scripts and
                // other sub-resources leave the page visible.
                if (request.isForMainFrame()) {
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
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

    @OnClick({R.id.btn_back, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Both back paths return RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_share:
                shareFragment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * The dialog reports type 0 for a WeChat friend share and 1 for a moments share; any other
     * type only closes the dialog. The app icon is decoded on each share as the thumbnail, with an
     * empty description.
     */
    private void shareFragment() {
        final ShareFragment shareFragment = new ShareFragment();
        shareFragment.setOperationListener(new ShareFragment.ShareOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                shareFragment.dismiss();
                String title = mTitleStr;
                String url = mUrl;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                if (type == 0) {
                    ShareUtil.shareWeiXin(AnswerDetailActivity.this, ShareUtil.ShareType.friend, url, title, "", bitmap);
                } else if (type == 1) {
                    ShareUtil.shareWeiXin(AnswerDetailActivity.this, ShareUtil.ShareType.moment, url, title, "", bitmap);
                }
            }
        });
        shareFragment.show(getSupportFragmentManager(), "share_dialog_fragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: login, 3: reply
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mUserBean = AccountManager.getCurrentUser();
            webView.reload();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // After a reply, history is cleared before reloading so the page is fetched again with
            // the new reply.
            webView.clearHistory();
            webView.reload();
        }
    }

    /**
     * The page calls these methods by name through the WebView, on a thread that is not the UI
     * thread.
     */
    public class TalrilinBridge {
        @JavascriptInterface
        public void replyQuestionByIdAndReplyId(String questionId, String floorId) {
            // With no logged-in user, login is opened instead and the reply is not started; the
            // page reloads once login succeeds.
            if (mUserBean == null) {
                Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                // 回复问题的某个楼层
                Intent intent = new Intent(AnswerDetailActivity.this, ReplyActivity.class);
                intent.putExtra("reply_type", mTabType);
                // This method and replyBBsByIdAndReplyId build the same extras and differ only in
                // the posting URL constant.
                intent.putExtra("reply_url", UrlConfiguration.mUrlQuestionPost);
                intent.putExtra("reply_cid", questionId);
                intent.putExtra("reply_floor_id", floorId);
                startActivityForResult(intent, 3);
            }
        }

        @JavascriptInterface
        public void replyBBsByIdAndReplyId(String questionId, String floorId) {
            if (mUserBean == null) {
                Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                // 回复社区的某个楼层
                Intent intent = new Intent(AnswerDetailActivity.this, ReplyActivity.class);
                intent.putExtra("reply_type", mTabType);
                // Community posts use the community URL; questionId is sent as "reply_cid" here
                // too.
                intent.putExtra("reply_url", UrlConfiguration.mUrlCommunityPost);
                intent.putExtra("reply_cid", questionId);
                intent.putExtra("reply_floor_id", floorId);
                startActivityForResult(intent, 3);
            }
        }

        @JavascriptInterface
        public void nativeLogin() {
            // Opens login no matter whether a user is already set.
            Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void showImage(final String url) {
            // Null or empty URLs are ignored; the dialog is posted to the UI thread because this
            // call arrives on a different thread.
            if (!TextUtils.isEmpty(url)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showLargeImageDialog(AnswerDetailActivity.this, url);
                    }
                });
            }
        }
    }

}
