/*
 * Shows the main gift tab. It has a header with the current user's avatar, name and ID, and a
 * WebView with the gift home page in which each link tap opens a GiftDetailActivity instead of
 * navigating in place. Every onResume rereads the current user from AccountManager. With no user
 * it clears the header, and with a user it posts the access token to the user-info URL and fills
 * the header from the reply. The status code parsed from each reply is stored and handed to
 * AccountManager.checkInvalid when the request ends. The host is cast to MainActivity, so the
 * fragment only works inside that activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.RequestUserBean;
import cc.talrilin.a.httpCallback.RequestUserCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserCenterActivity;
import cc.talrilin.a.userCenter.UserGiftActivity;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class GiftFragment extends Fragment {
    @BindView(R.id.ll_title_root)
    LinearLayout llTitleRoot;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_my_gift)
    TextView tvMyGift;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    /**
     * Set in onAttach by a cast, so attaching to any other activity throws ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Refreshed on every resume; null means nobody is logged in, and the click handlers then route
     * to login.
     */
    private CurrentUserBean mUserBean;
    /**
     * Holds the last code given to parseStatusCode, and it is read in onAfter when each request
     * ends.
     */
    private ResponseCode mStatusCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = ((MainActivity) activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        // Binding happens before initWebView, which uses the bound webView field.
        ButterKnife.bind(this, view);
        initWebView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or the user center refreshes the header.
        getUserInfo();
    }

    private void initWebView() {
        WebViewUtil.initWebView(webView);
        webView.loadUrl(UrlConfiguration.mH5MainGift);
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation the page attempts opens a new detail screen with that URL, and
            // returning true stops this WebView from loading it, so the tab stays on the gift home
            // page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(mActivity, GiftDetailActivity.class);
                intent.putExtra(GiftDetailActivity.WEB_URL, url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog is skipped when the host is missing or already finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ProgressDialog.showProgressDialog(mActivity);   //开始加载网页时显示进度条
                }
                // There is no error flag here. Each page start shows the WebView again, and an
                // error later in that load hides it again.
                tvWebErr.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden whenever a host exists, even a finishing one, so a dialog shown earlier
                // is still dismissed.
                if (mActivity != null) {
                    ProgressDialog.hideProgressDialog(mActivity);       //网页加载完关闭进度条
                }
                // Turns on automatic image loading once a page finishes, if it was off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @SuppressWarnings("deprecation") //这个表明不检查过期的方法。
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older error callback with no request; every error it reports swaps in the error
                // text.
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

    @OnClick({R.id.iv_avatar, R.id.ll_search, R.id.tv_my_gift})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_avatar:
                // Uses the user read at the last onResume; with none, the tap opens login instead
                // of the user center.
                if (mUserBean == null) {
                    intent = new Intent(mActivity, UserLoginActivity.class);
                } else {
                    intent = new Intent(mActivity, UserCenterActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_search:
                intent = new Intent(mActivity, SearchGameActivity.class);
                // Both extras are strings, not ints, so the search screen must read them with
                // getStringExtra.
                intent.putExtra("search_type", "1");
                intent.putExtra("tab_index", "0");
                startActivity(intent);
                break;
            case R.id.tv_my_gift:
                if (mUserBean == null) {
                    intent = new Intent(mActivity, UserLoginActivity.class);
                } else {
                    intent = new Intent(mActivity, UserGiftActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    private void getUserInfo() {
        mUserBean = AccountManager.getCurrentUser();
        // With no user, nothing is requested: the name and ID are cleared and the default avatar
        // is loaded.
        if (mUserBean == null) {
            tvUserName.setText("");
            tvUserEmail.setText("");
            Glide.with(mActivity).load(R.drawable.icon_default_avatar).into(ivAvatar);
        } else {
            Map<String, String> params = new HashMap<>();
            // The access token is the only request parameter; the reply is handled by
            // mUserInfoCallback.
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post()
                    .url(UrlConfiguration.mUrlFetchUserInfo)
                    .params(params)
                    .build()
                    .execute(mUserInfoCallback);
        }
    }

    /**
     * Created once with the fragment and reused by every user-info request, so all requests share
     * the same callbacks and mStatusCode.
     */
    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(mActivity);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(mActivity);
            // Runs when each request ends and hands the last parsed status code to AccountManager
            // for checking.
            AccountManager.checkInvalid(mActivity, mStatusCode);
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        // Failures are ignored, so the header keeps whatever it showed before.
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(RequestUserBean response) {
            // Drops the reply if the fragment is no longer attached or the reply has no content,
            // so views are only updated while attached.
            if (!isAdded() || response == null || response.getContent() == null) return;
            RequestUserBean.ContentBean bean = response.getContent();
            // If the avatar URL fails to load, Glide shows the default avatar instead.
            Glide.with(mActivity)
                    .load(bean.getAvatar_url())
                    .error(R.drawable.icon_default_avatar)
                    .into(ivAvatar);
            tvUserName.setText(bean.getName());
            // The user id is shown in the email text view, prefixed with "ID:".
            tvUserEmail.setText("ID:" + bean.getUid());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; the WebView must not be used after this point.
        webView.removeAllViews();
        webView.destroy();
    }
}
