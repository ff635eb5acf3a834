/*
 * Shows a game screen with a header (avatar, name, ID, sign-in button), three tabs and a WebView
 * that loads one of three H5 game pages. onCreateView binds the views and sets up the tabs and the
 * WebView, and every onResume reloads the current user and, when logged in, posts the access token
 * to fetch profile and sign-in state. Links in the page and calls through the JavaScript bridge
 * open GameDetailActivity or the login screen with REQUEST_ENTER_DETAIL, and an OK result reloads
 * the page. Both HTTP callbacks write the shared mStatusCode, which their onAfter passes to
 * AccountManager.checkInvalid.
 */
package cc.talrilin.a.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.RequestUserBean;
import cc.talrilin.a.bean.TabEntity;
import cc.talrilin.a.bean.UserSignBean;
import cc.talrilin.a.httpCallback.RequestUserCallback;
import cc.talrilin.a.httpCallback.UserSignCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserCenterActivity;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class GameFragment extends Fragment {

    @BindView(R.id.rl_title_root)
    RelativeLayout rlTitleRoot;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.nav_tab)
    CommonTabLayout navTab;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;

    /**
     * Shared by the detail and login screens started from here; onActivityResult reloads the
     * WebView when any of them returns RESULT_OK.
     */
    private static final int REQUEST_ENTER_DETAIL = 1;
    /**
     * Context for intents, dialogs, Glide and resources; set in onAttach, so the host must be a
     * MainActivity or the cast throws ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Holds the code parsed by whichever request ran last; read in that request's onAfter.
     */
    private ResponseCode mStatusCode;
    /**
     * Null when nobody is logged in; refreshed on every onResume and checked by onClick and sign()
     * to choose between login and signed-in actions.
     */
    private CurrentUserBean mUserBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // Binding has to happen before initData, which uses navTab, webView and tvWebErr.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, so a login or logout done on
        // another screen shows up in the header.
        getUserInfo();
    }

    private void initData() {
        // Array order fixes tab positions: 0 recommend, 1 all, 2 subscribe, matching the branches
        // in onTabSelect.
        String[] mTabTitles = new String[]{getString(R.string.nav_recommend), getString(R.string.nav_all), getString(R.string.nav_subscribe)};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTabTitles.length; i++) {
            tabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }
        navTab.setTabData(tabEntities);
        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each position loads its own page; any other position loads nothing.
                if (position == 0) {
                    webView.loadUrl(UrlConfiguration.mH5GameRecommend);
                } else if (position == 1) {
                    webView.loadUrl(UrlConfiguration.mH5GameAll);
                } else if (position == 2) {
                    webView.loadUrl(UrlConfiguration.mH5GameSubscribe);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        WebViewUtil.initWebView(webView);
        // Exposes TalrilinBridge to the page's JavaScript as the object talrilinBridge.
        webView.addJavascriptInterface(new TalrilinBridge(), "talrilinBridge");
        // The recommend page is loaded up front so content appears without a tab click.
        webView.loadUrl(UrlConfiguration.mH5GameRecommend);
        webView.setWebViewClient(new WebViewClient() {
            // Per-load flag, reset in onPageStarted, so an error hides the WebView only for the
            // load that failed; onPageFinished reads it.
            private boolean isError;

            // The reservation page loads in place; other links open the game detail screen when they carry an id
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the url itself. Example: a link
                // with "?id=42" starts GameDetailActivity with game_id "42" and the current page
                // stays; a link without an id is also blocked and nothing happens.
                boolean overrideLoading = true;
                if (UrlConfiguration.mH5GameSubscribe.equals(url)) {
                    overrideLoading = false;
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String id = uri.getQueryParameter("id");
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(mActivity, GameDetailActivity.class);
                            intent.putExtra("game_id", id);
                            startActivityForResult(intent, REQUEST_ENTER_DETAIL);
                        }
                    }
                }
                return overrideLoading;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // No dialog is shown over an activity that is finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ProgressDialog.showProgressDialog(mActivity);
                }
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mActivity != null) {
                    ProgressDialog.hideProgressDialog(mActivity);
                }
                // Turns automatic image loading on once a page has finished, if it was off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // When an error was reported during this load, the error text stays shown and the
                // WebView stays hidden.
                if (!isError) {
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback form; it marks any reported error, with no main-frame check.
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error view; a failed image or script
                // inside the page leaves the page visible.
                if (request.isForMainFrame()) {
                    isError = true;
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.iv_avatar, R.id.ll_search, R.id.tv_sign})
    public void onClick(View view) {
        // The view ids handled here are the three listed in @OnClick and wired by the ViewBinder.
        switch (view.getId()) {
            case R.id.iv_avatar:
                Intent intent;
                // Logged out opens login; logged in opens the user center.
                if (mUserBean == null) {
                    intent = new Intent(mActivity, UserLoginActivity.class);
                } else {
                    intent = new Intent(mActivity, UserCenterActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_search:
                // Opens game search with these extras for SearchGameActivity to read.
                intent = new Intent(mActivity, SearchGameActivity.class);
                intent.putExtra("search_type", 3);
                intent.putExtra("search_type", "3");
                intent.putExtra("tab_index", "3");
                startActivity(intent);
                break;
            case R.id.tv_sign:
                if (mUserBean == null) {
                    intent = new Intent(mActivity, UserLoginActivity.class);
                    // Started for a result so that a successful login returning RESULT_OK reloads
                    // the web page.
                    startActivityForResult(intent, REQUEST_ENTER_DETAIL);
                } else {
                    String signState = mActivity.getResources().getString(R.string.edit_sign);
                    String signStr = tvSign.getText().toString();
                    // Signing is only requested while the button shows the edit_sign label; once
                    // signed it shows the server's description, and tapping it does nothing.
                    if (signState.equals(signStr)) {
                        sign();
                    }
                }
                break;
        }
    }

    /**
     * Handles the profile request from getUserInfo, showing a progress dialog from onBefore until
     * onAfter.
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
            AccountManager.checkInvalid(mActivity, mStatusCode);
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(RequestUserBean response) {
            // isAdded skips the update if the fragment was detached before the response arrived.
            if (isAdded() && response != null && response.getContent() != null) {
                RequestUserBean.ContentBean bean = response.getContent();
                Glide.with(mActivity).load(bean.getAvatar_url()).error(R.drawable.icon_default_avatar).into(ivAvatar);
                tvUserName.setText(bean.getName());
                // Example: uid 1024 is shown as "ID:1024".
                tvUserEmail.setText("ID:" + bean.getUid());
                RequestUserBean.ContentBean.CheckInBean signBean = bean.getCheck_in();
                if (signBean != null) {
                    // Status 1 shows the server's description; any other status shows the
                    // edit_sign label, which lets a tap call sign().
                    if (signBean.getStatus() == 1) {
                        tvSign.setText(signBean.getDesc());
                    } else {
                        tvSign.setText(mActivity.getResources().getString(R.string.edit_sign));
                    }
                }
            }
        }
    };

    private void getUserInfo() {
        mUserBean = AccountManager.getCurrentUser();
        // Logged out: clear the header and show the default avatar without a request.
        if (mUserBean == null) {
            tvUserName.setText("");
            tvUserEmail.setText("");
            tvSign.setText(mActivity.getResources().getString(R.string.edit_sign));
            Glide.with(mActivity)
                    .load(R.drawable.icon_default_avatar)
                    .into(ivAvatar);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            // Asynchronous; the result comes back through mUserInfoCallback.
            OkHttpUtils.post().url(UrlConfiguration.mUrlFetchUserInfo).params(params).build().execute(mUserInfoCallback);
        }
    }

    /**
     * Handles the sign-in request sent by sign(), updating tvSign from the reply.
     */
    private UserSignCallback mSignCallback = new UserSignCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(mActivity);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(mActivity);
            AccountManager.checkInvalid(mActivity, mStatusCode);
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(UserSignBean response) {
            if (response != null && response.getContent() != null) {
                UserSignBean.ContentBean bean = response.getContent();
                // On status 1 the description replaces the label; otherwise a toast is shown and
                // the label reset so the user can tap again.
                if (bean.getStatus() == 1) {
                    tvSign.setText(bean.getDesc());
                } else {
                    Toast.makeText(mActivity, "签到失败", Toast.LENGTH_SHORT).show();
                    tvSign.setText(mActivity.getResources().getString(R.string.edit_sign));
                }
            }

        }
    };

    private void sign() {
        // Checked again since sign() sends the token of mUserBean.
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post().url(UrlConfiguration.mUrlUserSign).params(params).build().execute(mSignCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ENTER_DETAIL || requestCode == 1) && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is torn down empty.
        webView.removeAllViews();
        webView.destroy();
    }

    public class TalrilinBridge {
        @JavascriptInterface
        public void enterGameDetail(String id) {
            Intent intent = new Intent(mActivity, GameDetailActivity.class);
            intent.putExtra("game_id", id);
            startActivityForResult(intent, REQUEST_ENTER_DETAIL);
        }

        @JavascriptInterface
        public void nativeLogin() {
            // An OK result from login reloads the page through onActivityResult.
            Intent intent = new Intent(mActivity, UserLoginActivity.class);
            startActivityForResult(intent, REQUEST_ENTER_DETAIL);
        }
    }
}
