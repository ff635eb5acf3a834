/*
 * Shows a two-tab page, with questions at index 0 and community at index 1, inside a single
 * WebView. The URL loaded depends on the selected tab, and cookies are synced for that URL before
 * each load. A right-side drawer holds a LetterSelectView of games. The list is fetched over HTTP
 * the first time the drawer opens, then grouped by first_name into three shared collections, and
 * confirming a selection passes the comma-joined ids to the page's JavaScript update function. The
 * publish button needs a current user; without one it goes to login (request 1) first. Results
 * from publish (2) or detail (4) screens reload the WebView. onAttach must run before onCreateView
 * because the widgets use mActivity.
 */
package cc.talrilin.a.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.GameListBean;
import cc.talrilin.a.bean.TabEntity;
import cc.talrilin.a.httpCallback.GameListCallback;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.LetterSelectView;
import cc.talrilin.a.views.ProgressDialog;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AnswerFragment1 extends Fragment {
    /**
     * Intent extra keys used when starting the publish screens here; the same keys carry the
     * grouped game data.
     */
    public static final String DATA_GAME_LIST = "game_list";
    public static final String DATA_GAME_STATE = "game_state";
    public static final String DATA_LETTER_LIST = "letter_list";
    public static final String TAB_TYPE = "tab_type";
    private MainActivity mActivity;
    @BindView(R.id.nav_tab)
    CommonTabLayout navTab;
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_interest)
    LinearLayout llInterest;
    @BindView(R.id.web_view_question)
    WebView webViewQuestion;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lsv_select_games)
    LetterSelectView lsvSelectGames;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Set only once grouping produced at least one letter. While it stays false, for example after
     * a failed request or when not logged in, every drawer opening tries the fetch again.
     */
    private boolean mHaveGameList;
    private List<GameListBean.ContentBean> mSelectedGames;
    /**
     * Keyed by first_name. Each key maps to the games sharing it, while mAllState holds a parallel
     * list of selection flags of the same length. mAllLetter keeps the keys in sorted order. These
     * same collections are handed to LetterSelectView and put into publish intents.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData = new HashMap<>();
    private HashMap<String, List<Boolean>> mAllState = new HashMap<>();
    private ArrayList<String> mAllLetter = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        // Must come before initWidget, because the bound fields are null until then.
        ButterKnife.bind(this, view);
        initWidget();
        return view;
    }

    private void initWidget() {
        // Swiping cannot open the drawer; it only opens through the ll_interest click, which calls
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //侧边栏打开后禁止发布问题
                tvPublishQuestion.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //侧边栏关闭后可以发布问题
                tvPublishQuestion.setClickable(true);
                // 侧边栏关闭后，清空所有选择数据
                lsvSelectGames.clearData();
            }
        });
        // Tab order fixes index 0 as questions and index 1 as community; navTitle is a parallel
        // array giving the publish button's label for each index.
        String[] mTabTitles = {getString(R.string.nav_answer), getString(R.string.nav_community)};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTabTitles.length; i++) {
            tabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }
        final String[] navTitle = {mActivity.getResources().getString(R.string.nav_question),
                mActivity.getResources().getString(R.string.nav_post)};
        navTab.setTabData(tabEntities);
        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tvPublishQuestion.setText(navTitle[position]);
                // History and cache are cleared so that back navigation and cached pages from the
                // previous tab do not carry over to the new one.
                webViewQuestion.clearHistory();
                webViewQuestion.clearCache(true);
                // The interest filter only applies to the question tab, so it is hidden on
                // community.
                if (position == 0) {
                    llInterest.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    llInterest.setVisibility(View.GONE);
                }
                // 根据所选tab来确定加载的URL
                String tabUrl;
                if (position == 0) {
                    // 全部问题URL
                    tabUrl = UrlConfiguration.mH5MainQuestion;
                } else {
                    // 社区页面URL
                    tabUrl = UrlConfiguration.mH5MainCommunity;
                }
                // Cookies are synced for the exact URL just before loadUrl, the same order used
                // for the initial load.
                WebViewUtil.synCookies(mActivity, tabUrl);
                webViewQuestion.loadUrl(tabUrl);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        String initialUrl;
        // Uses whatever tab navTab reports at creation time, so the first URL matches the selected
        // tab.
        if (navTab.getCurrentTab() == 0) {
            initialUrl = UrlConfiguration.mH5MainQuestion;
        } else {
            initialUrl = UrlConfiguration.mH5MainCommunity;
        }
        //初始化WebView
        WebViewUtil.initWebView(webViewQuestion);
        WebViewUtil.synCookies(mActivity, initialUrl);
        webViewQuestion.loadUrl(initialUrl);
        WebChromeClient webChromeClient = new WebChromeClient();
        webViewQuestion.setWebChromeClient(webChromeClient);
        webViewQuestion.setWebViewClient(new WebViewClient() {
            // Reset on every page start and set by either error callback; onPageFinished reads it
            // to decide between revealing the WebView and keeping the error text shown.
            private boolean isError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links under the question list URL stay in this WebView. Any other URL opens
                // AnswerDetailActivity with request code 4 and returns true, so the WebView does
                // not navigate itself.
                if (url.contains(UrlConfiguration.mH5MainQuestion)) {
                    //问题列表内的链接在当前页面加载
                    webViewQuestion.loadUrl(url);
                    return false;
                } else {
                    // 跳转至答案详情界面
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("tab_index", navTab.getCurrentTab());
                    intent.putExtra("web_url", url);
                    startActivityForResult(intent, 4);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips showing the dialog when the activity is finishing, because a dialog cannot
                // be shown over a finishing activity.
                if (mActivity != null && !mActivity.isFinishing()) {
                    //显示加载动画
                    ProgressDialog.showProgressDialog(mActivity);
                }
                isError = false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (mActivity != null) {
                    //隐藏加载动画
                    ProgressDialog.hideProgressDialog(mActivity);
                }
                // If automatic image loading was turned off, it is switched on once a page
                // finishes, so images arrive after the text.
                if (!webViewQuestion.getSettings().getLoadsImagesAutomatically()) {
                    webViewQuestion.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!isError) {
                    tvWebErr.setVisibility(View.GONE);
                    webViewQuestion.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webViewQuestion.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main document switch to the error view; failed images or
                // scripts leave the page visible.
                if (request.isForMainFrame()) {
                    isError = true;
                    tvWebErr.setVisibility(View.VISIBLE);
                    webViewQuestion.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.ll_search, R.id.ll_interest, R.id.tv_publish_question, R.id.btn_back, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                //跳转至搜索游戏界面
                Intent searchGame = new Intent(mActivity, SearchGameActivity.class);
                // search_type is the tab index plus one (1 for questions, 2 for community), while
                // tab_index is the raw index, both as strings.
                searchGame.putExtra("search_type", String.valueOf(navTab.getCurrentTab() + 1));
                searchGame.putExtra("tab_index", String.valueOf(navTab.getCurrentTab()));
                startActivity(searchGame);
                break;
            case R.id.ll_interest:
                // 打开侧边栏选择兴趣
                drawerLayout.openDrawer(Gravity.RIGHT);
                if (!mHaveGameList) {
                    // 如果之前没有获取过游戏列表，则在此进行获取
                    getGameList();
                }
                break;
            case R.id.btn_back:
                //侧边栏关闭
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_confirm:
                //侧边栏关闭
                drawerLayout.closeDrawer(Gravity.RIGHT);
                //加载选择兴趣后的问题界面
                addInterest();
                break;
            case R.id.tv_publish_question:
                //发布问题
                CurrentUserBean userBean = AccountManager.getCurrentUser();
                // Not logged in: login starts with request 1, and onActivityResult opens the
                // publish screen after a successful login.
                if (userBean == null) {
                    //未登录，跳转至登录界面
                    Intent login = new Intent(mActivity, UserLoginActivity.class);
                    startActivityForResult(login, 1);
                } else {
                    Intent intent;
                    if (navTab.getCurrentTab() == 0) {
                        intent = new Intent(mActivity, PublishQuestionActivity.class);
                        // Question publishing also receives the grouped game collections; these
                        // are empty if the drawer list was never fetched.
                        intent.putExtra(TAB_TYPE, navTab.getCurrentTab() + 1);
                        intent.putExtra(DATA_GAME_LIST, mAllData);
                        intent.putExtra(DATA_GAME_STATE, mAllState);
                        intent.putExtra(DATA_LETTER_LIST, mAllLetter);
                    } else {
                        intent = new Intent(mActivity, PublishPostActivity.class);
                        intent.putExtra(TAB_TYPE, navTab.getCurrentTab() + 1);
                    }
                    // Request code 2 makes a successful publish reload the list in
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids of the selected games, skipping null entries, and passes them to the page. For
     * example, ids 3 and 7 give javascript:update('3,7'). An empty selection gives update(''), and
     * a null selection sends nothing.
     */
    private void addInterest() {
        // 添加兴趣
        mSelectedGames = lsvSelectGames.getSelectData();
        if (mSelectedGames != null) {
            // 遍历所获数据链表，取出id拼接成字符串
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < mSelectedGames.size(); i++) {
                GameListBean.ContentBean item = mSelectedGames.get(i);
                if (item != null) {
                    int id = item.getId();
                    if (i == 0) {
                        ids.append(id);
                    } else {
                        ids.append(",").append(id);
                    }
                }
            }
            webViewQuestion.loadUrl("javascript:update('" + ids + "')");
        }
    }

    /**
     * Without a current user, only a toast is shown and mHaveGameList stays false, so the next
     * drawer opening retries.
     */
    private void getGameList() {
        // 获取游戏列表
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(mActivity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", userBean.getAccess_token());
            OkHttpUtils.post()
                    .url(UrlConfiguration.mUrlGameList)
                    .params(params)
                    .build()
                    .execute(mGameListCallback);
        }
    }

    /**
     * Errors are only printed; a response with null content is ignored, so the drawer stays empty
     * and the flag stays unset.
     */
    private GameListCallback mGameListCallback = new GameListCallback() {
        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(GameListBean response) {
            if (response != null && response.getContent() != null) {
                initGameListData(response);
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {

        }
    };

    /**
     * Sorts the games by first_name, then groups them in one pass. For example, names B, A, B sort
     * to A, B, B and give letters [A, B], data A→[a] and B→[b1, b2], and states [false] and
     * [false, false]. An empty list returns before list.get(0) is reached.
     */
    private void initGameListData(GameListBean response) {
        // 对游戏列表进行初步解析
        List<GameListBean.ContentBean> list = response.getContent();
        if (list.isEmpty()) {
            return;
        }
        // 首先对链表内容进行排序
        Collections.sort(list, new Comparator<GameListBean.ContentBean>() {
            @Override
            public int compare(GameListBean.ContentBean lhs, GameListBean.ContentBean rhs) {
                return lhs == null || rhs == null ? 0 : lhs.getFirst_name().compareTo(rhs.getFirst_name());
            }
        });
        List<GameListBean.ContentBean> ls = new ArrayList<>();
        List<Boolean> state = new ArrayList<>();
        // Seeded from the first element so that the first item joins the first group instead of
        // causing an empty flush.
        String last = list.get(0).getFirst_name();
        for (int k = 0; k < list.size(); k++) {
            final GameListBean.ContentBean item = list.get(k);
            if (last.equals(item.getFirst_name())) {
                ls.add(item);
                state.add(false);
            } else {
                // A new name closes the current group: its lists are stored under the old name,
                // and fresh lists start with the current item.
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
                last = item.getFirst_name();
                ls = new ArrayList<>();
                ls.add(item);
                state = new ArrayList<>();
                state.add(false);
            }
            // Groups are otherwise stored only when a different name appears, so the last group
            // needs this explicit flush on the final element.
            if (k == list.size() - 1) {
                // 当遍历到最后一个元素时，将前面的信息加入总表
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
            }
        }
        if (mAllLetter.size() != 0 && mAllData.size() != 0 && mAllState.size() != 0) {
            // 成功获取到信息后将变量值置为true
            mHaveGameList = true;
            // The view receives the same collections that this fragment keeps, not copies made
            // here.
            lsvSelectGames.initData(false, mAllLetter, mAllData, mAllState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, the publish screen is started without a request code, so returning from it
        // does not trigger the reload branch.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 登陆结果返回后调取此方法
            Intent intent = new Intent(mActivity, navTab.getCurrentTab() == 0 ? PublishQuestionActivity.class : PublishPostActivity.class);
            intent.putExtra(TAB_TYPE, navTab.getCurrentTab() + 1);
            intent.putExtra(DATA_GAME_LIST, mAllData);
            intent.putExtra(DATA_GAME_STATE, mAllState);
            intent.putExtra(DATA_LETTER_LIST, mAllLetter);
            startActivity(intent);
        }
        else if ((requestCode == 2 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
            // 发布界面或详情界面返回后，刷新列表
            webViewQuestion.clearHistory();
            String url;
            if (navTab.getCurrentTab() == 0) {
                // 全部问题URL
                url = UrlConfiguration.mH5MainQuestion;
            } else {
                // 社区页面URL
                url = UrlConfiguration.mH5MainCommunity;
            }
            WebViewUtil.synCookies(mActivity, url);
            webViewQuestion.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, because the WebView cannot be used after
        // destroy.
        webViewQuestion.removeAllViews();
        webViewQuestion.destroy();
    }
}
