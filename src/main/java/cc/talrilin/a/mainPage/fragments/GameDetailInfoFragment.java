/*
 * Shows a web page whose address arrives as the fragment_url argument, with a progress dialog
 * during loads and an error text when the main page fails. Link clicks go through onLink, which
 * subclasses override to open their own screens. The default returns false, so the WebView follows
 * the link itself.
 */
package cc.talrilin.a.mainPage.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cc.talrilin.a.R;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

/**
 * 游戏详情——详情网页
 */
public class GameDetailInfoFragment extends Fragment {

    WebView webView;
    TextView tvWebErr;

    private String mUrl; // 地址

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why data arrives through arguments instead.
     */
    public GameDetailInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail_info, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        tvWebErr = (TextView) view.findViewById(R.id.tv_web_err);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string; with no bundle at all, mUrl stays null.
            mUrl = bundle.getString("fragment_url", "");
        }

        initWidget();

        return view;
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        WebViewUtil.initWebView(webView);

        // With an empty or null address nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            // 加载URL
            webView.loadUrl(mUrl);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The return value decides: true stops WebView from loading the link, and false
                // lets it navigate.
                return onLink(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Needs a live, non-finishing host; while the fragment is detached, getActivity
                // returns null.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    ProgressDialog.showProgressDialog(getActivity());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (null != getActivity()) {
                    ProgressDialog.hideProgressDialog(getActivity());
                }
                // If image loading was off, it is turned back on after the page finishes.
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
                // Failures of resources inside the page, such as images, are ignored; only the
                // main page triggers the error text.
                if (request.isForMainFrame()) {
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 网页内点击链接: returns true if the app handled the link, false (default) to load it in place.
     */
    protected boolean onLink(String url) {
        // The default keeps navigation inside this WebView.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears child views and destroys the WebView to release it, so webView is unusable
        // afterwards.
        webView.removeAllViews();
        webView.destroy();
    }
}
