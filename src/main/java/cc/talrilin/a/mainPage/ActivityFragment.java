/*
 * Shows the activity list page in a WebView inside MainActivity and hands every link the user
 * follows to ActivityDetailActivity, so the list itself never navigates away. A progress dialog
 * covers each load, and an error text replaces the WebView when the main page fails. The next load
 * that starts clears the error text again.
 */
package cc.talrilin.a.mainPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

/**
 * 活动——网页
 */
public class ActivityFragment extends Fragment {
    WebView webView;
    TextView tvWebErr;
    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires MainActivity as the host; any other host throws ClassCastException
        // here.
        mActivity = ((MainActivity) activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail_info, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        tvWebErr = (TextView) view.findViewById(R.id.tv_web_err);
        initWebView();
        return view;
    }

    private void initWebView() {
        WebViewUtil.initWebView(webView);
        // Loads the fixed list address from UrlConfiguration; no fragment arguments are read.
        webView.loadUrl(UrlConfiguration.mH5MainActivity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(mActivity, ActivityDetailActivity.class);
                // This key string equals ActivityDetailActivity.WEB_URL, which that screen reads.
                intent.putExtra("web_url", url);
                startActivity(intent);
                // Returning true tells WebView not to load the link itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skipped when the host is gone or finishing, since showing a dialog on a
                // finishing activity can fail.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ProgressDialog.showProgressDialog(mActivity);   //开始加载网页时显示进度条
                }
                // Reset at each start, so a retry after an error shows the page again.
                tvWebErr.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mActivity != null) {
                    ProgressDialog.hideProgressDialog(mActivity);       //网页加载完关闭进度条
                }
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @SuppressWarnings("deprecation") //这个表明不检查过期的方法。
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                /*这个方法在6.0才出现*/
                if (request.isForMainFrame()) {
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are detached before destroy so the WebView can release its resources;
        // webView must not be used afterwards.
        webView.removeAllViews();
        webView.destroy();
    }
}
