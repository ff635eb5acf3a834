/*
 * Shows one of two H5 pages in a WebView, picked by the tab_position argument: position 0 loads
 * the user's published questions and any other position loads the user's replies.
 */
package cc.talrilin.a.mainPage.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.WebViewUtil;

public class AnswerChildFragment extends Fragment {

    @BindView(R.id.web_view)
    WebView webView;

    private int mTabPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_webview, container, false);
        ButterKnife.bind(this, view);

        initWebView();
        return view;
    }

    private void initWebView() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            // 拿到tab位置值
            mTabPosition = bundle.getInt("tab_position");
        }

        WebViewUtil.initWebView(webView, getActivity(), false);

        String url;
        if (mTabPosition == 0) {
            // 我的求助
            url = UrlConfiguration.mH5MyPublishQuestion;
        } else {
            // 我的回答
            url = UrlConfiguration.mH5MyReplyQuestion;
        }

        webView.loadUrl(url);
    }
}
