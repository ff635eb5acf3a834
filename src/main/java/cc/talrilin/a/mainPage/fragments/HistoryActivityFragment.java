/*
 * Shows the user's activity history page in a WebView inside UserHistoryActivity. onCreateView
 * binds the views, reads the optional fragment_url argument into mClear and loads the page. A
 * custom WebViewClient keeps that page in the WebView, opens every other link in
 * ActivityDetailActivity, drives a progress dialog and swaps the WebView for an error text when
 * the main page fails. When mClear is non-empty, the page's clear() script function is called
 * after each load finishes.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;
import cc.talrilin.a.mainPage.ActivityDetailActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserHistoryActivity;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

public class HistoryActivityFragment extends Fragment {

    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.web_view)
    WebView webView;
    private UserHistoryActivity mActivity;
    private String mClear;

    public HistoryActivityFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not UserHistoryActivity; the client below uses
        // it for the progress dialog and to start detail screens.
        this.mActivity = (UserHistoryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_activity, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();

        System.out.println("3333333333");
        if(bundle != null){
            // Defaults to an empty string, so a missing key or missing arguments both leave
            // clear() uncalled.
            mClear = bundle.getString("fragment_url", "");
            System.out.println("4444");
        }
        System.out.println("2222222");
        getAddWebview();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void getAddWebview() {
        final String url = UrlConfiguration.mH5MyHistoryActivity;

        webView.clearHistory();
        webView.loadUrl(url);

        WebViewUtil.initWebView(webView);

        webView.loadUrl(UrlConfiguration.mH5MyHistoryActivity);

        webView.setWebViewClient(new WebViewClient() {
            // Set by either onReceivedError overload and reset in onPageStarted, so onPageFinished
            // does not show the WebView again over a failed load.
            boolean isErr;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never navigates on its own:
                // the history URL is reloaded explicitly, and every other URL goes to
                // ActivityDetailActivity as the web_url extra.
                if (UrlConfiguration.mH5MyHistoryActivity.equals(url)) {
                    webView.loadUrl(url);
                } else {
                    Intent intent = new Intent(mActivity, ActivityDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!mActivity.isFinishing()) {
                    ProgressDialog.showProgressDialog(mActivity);
                }
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(mActivity);
                // If image loading was off while the page loaded, it is switched on here and stays
                // on for later loads.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(mClear)) {
                    // 已经加载完成, 调用js
                    webView.loadUrl("javascript:clear()");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The newer overload also reports failed images and scripts; only a main-frame
                // error replaces the page with the error text.
                if (request.isForMainFrame()) {
                    isErr = true;
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

        });
    }
}
