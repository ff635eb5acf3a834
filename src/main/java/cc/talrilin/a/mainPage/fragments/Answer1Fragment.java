/*
 * Shows the question-and-answer tab: a search entry, a button to publish a question and a
 * right-side drawer for picking games of interest. Tapping the interest entry opens the drawer
 * and, until a list has loaded, posts the user's access token to fetch the game list. The response
 * is sorted and grouped by first letter into three shared collections (mAllData, mAllState,
 * mAllLetter) that feed the drawer's LetterSelectView and are handed to the publish screen.
 * Publishing needs a logged-in user; otherwise login starts first and a successful result leads
 * straight to the publish screen.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cc.talrilin.a.httpCallback.GameListCallback;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.mainPage.PublishQuestionActivity;
import cc.talrilin.a.mainPage.SearchGameActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.views.LetterSelectView;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Answer1Fragment extends Fragment {

    /**
     * Extra keys shared with the publish-question screen for the grouped games, their selection
     * states and the letter order.
     */
    public static final String DATA_GAME_LIST = "game_list";
    public static final String DATA_GAME_STATE = "game_state";
    public static final String DATA_LETTER_LIST = "letter_list";

    /**
     * Extra key telling the publish screen which tab it was opened from; this fragment sends 1.
     */
    public static final String TAB_TYPE = "tab_type";

    @BindView(R.id.nav_tab)
    TextView navTab;
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_interest)
    LinearLayout llInterest;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lsv_select_games)
    LetterSelectView lsvSelectGames;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private MainActivity mActivity;

    /**
     * Games grouped by first letter and keyed by that letter; mAllState holds one false flag per
     * game in the same order, and mAllLetter lists the letters in sorted order. All three are
     * filled together in initGameListData.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData = new HashMap<>();
    private HashMap<String, List<Boolean>> mAllState = new HashMap<>();
    private ArrayList<String> mAllLetter = new ArrayList<>();
    private List<GameListBean.ContentBean> mSelectedGames;
    /**
     * Set only after a response produced at least one group, so an empty or failed request lets
     * the next drawer open try again.
     */
    private boolean mHaveGameList;

    public Answer1Fragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        this.mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        ButterKnife.bind(this, view);
        initWidget();
        return view;
    }

    private void initWidget() {
        // Locked closed stops the user from swiping the drawer open; the openDrawer and
        // closeDrawer calls in onClick still work under this lock.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open the publish button is made unclickable so it cannot be
                // triggered through the drawer; closing restores it.
                super.onDrawerOpened(drawerView);
                // 禁止提问按钮点击
                tvPublishQuestion.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // closeDrawer animates, so this callback runs after addInterest has already read
                // the selection; clearing here discards any picks that were not confirmed.
                super.onDrawerClosed(drawerView);
                // 可以点击问问题
                tvPublishQuestion.setClickable(true);
                // 重置避免下次影响
                lsvSelectGames.clearData();
            }
        });
    }

    @OnClick({R.id.ll_search, R.id.ll_interest, R.id.tv_publish_question,R.id.btn_back, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the game search with search type "1" and tab index "0", both passed as
            // strings.
            case R.id.ll_search:
                Intent searchIntent = new Intent(mActivity, SearchGameActivity.class);
                searchIntent.putExtra("search_type", "1");
                searchIntent.putExtra("tab_index", "0");
                startActivity(searchIntent);
                break;
            case R.id.ll_interest:
                // The drawer opens immediately; the list request only goes out while no group has
                // been loaded yet.
                drawerLayout.openDrawer(Gravity.RIGHT);
                // 判断如果集合为空, 请求网络
                if (!mHaveGameList) {
                    getGameList();
                }
                break;
            case R.id.tv_publish_question:
                // 判断是否已登录
                CurrentUserBean userBean = AccountManager.getCurrentUser();
                // Without a user, login starts with request code 1 and onActivityResult continues
                // to the publish screen on success. A logged-in user goes straight to publishing
                // with request code 2, whose result is not handled here.
                if (userBean == null) {
                    // 未登陆先登录
                    Intent loginIntent = new Intent(mActivity, UserLoginActivity.class);
                    startActivityForResult(loginIntent, 1);
                } else {
                    // 问问题
                    Intent publishIntent = new Intent(mActivity, PublishQuestionActivity.class);
                    publishIntent.putExtra(TAB_TYPE, 1);
                    // HashMap and ArrayList are Serializable, so these go as Serializable extras;
                    // they are still empty if the drawer was never opened or the request failed.
                    publishIntent.putExtra(DATA_GAME_LIST, mAllData);
                    publishIntent.putExtra(DATA_GAME_STATE, mAllState);
                    publishIntent.putExtra(DATA_LETTER_LIST, mAllLetter);
                    startActivityForResult(publishIntent, 2);
                }
                break;
            case R.id.btn_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_confirm:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The selection is read now, before onDrawerClosed clears it once the close
                // animation ends.
                addInterest();
                break;
        }
    }

    private void addInterest() {

        mSelectedGames = lsvSelectGames.getSelectData();

        // A null selection skips the join entirely.
        if (mSelectedGames != null) {
            // 把选中游戏的id拼成字符串
            StringBuilder ids = new StringBuilder();

            for (int i = 0; i < mSelectedGames.size(); i++) {
                GameListBean.ContentBean item = mSelectedGames.get(i);
                if (item != null) {
                    int id = item.getId();
                    // The first index gets no comma, so selected ids 3, 7, 9 give "3,7,9".
                    if (i == 0) {
                        ids.append(id);
                    } else {
                        ids.append(",").append(id);
                    }
                }
            }
        }

    }

    /**
     * 已登录时请求游戏列表
     */
    private void getGameList() {

        // With no user a short toast is shown and no request is made, so mHaveGameList stays
        // false.
        CurrentUserBean userBean = AccountManager.getCurrentUser();

        if (userBean == null) {
            Toast.makeText(mActivity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            String token = userBean.getAccess_token();

            String url = UrlConfiguration.mUrlGameList;
            Map<String, String> params = new HashMap<>();
            params.put("access_token", token);

            // The POST runs asynchronously; mGameListCallback receives the parsed GameListBean.
            OkHttpUtils.post().url(url).params(params).build().execute(mGameListCallback);
        }
    }

    /**
     * 获取游戏列表回调
     */
    private GameListCallback mGameListCallback = new GameListCallback() {
        @Override
        public void onError(Call call, Exception e) {
            // Errors are only printed, which leaves mHaveGameList false so the next drawer open
            // requests again.
            e.printStackTrace();
        }

        @Override
        public void parseStatusCode(int statusCode) {

        }

        @Override
        public void onResponse(GameListBean response) {
            // A null body or null content is ignored.
            if (response != null && response.getContent() != null) {
                initGameListData(response);
            }
        }
    };

    /**
     * 初始化网络获取后的游戏数据
     */
    private void initGameListData(GameListBean bean) {

        List<GameListBean.ContentBean> list = bean.getContent();

        // 空列表没有首字母可分组
        if (list.isEmpty()) {
            return;
        }

        // 按首字母排序
        Collections.sort(list, new Comparator<GameListBean.ContentBean>() {
            @Override
            public int compare(GameListBean.ContentBean lhs, GameListBean.ContentBean rhs) {
                // Null entries compare equal to anything, so the sort never calls getFirst_name on
                // them.
                if (lhs == null || rhs== null) {
                    return 0;
                }
                // String.compareTo orders by UTF-16 code unit, so "A" sorts before "B" and upper
                // case before lower case.
                return lhs.getFirst_name().compareTo(rhs.getFirst_name());
            }
        });

        List<GameListBean.ContentBean> ls = new ArrayList<>();
        List<Boolean> state = new ArrayList<>();
        // Grouping relies on the sort: equal first letters are now adjacent, so one pass can close
        // a group whenever the letter changes.
        String last = list.get(0).getFirst_name();

        for (int k = 0; k < list.size(); k++) {
            GameListBean.ContentBean item = list.get(k);

            // For sorted letters A, A, B: k=0 and k=1 add to the A group; k=2 sees B, stores the
            // two-item A group, then starts a B group holding that item.
            if (last.equals(item.getFirst_name())) {
                // 如果第一个字母相同

                // 添加进集合并添加状态(默认全为false)
                ls.add(item);
                state.add(false);

            } else {
                // 添加到数据集合
                mAllData.put(last, ls);

                // 添加到状态集合
                mAllState.put(last, state);

                // 添加到字母集合
                mAllLetter.add(last);

                // 重置首字母最后元素
                last = item.getFirst_name();

                // 重置集合
                ls = new ArrayList<>();
                ls.add(item);

                // 重置状态
                state = new ArrayList<>();
                state.add(false);
            }

            // 最后一个元素时保存当前分组
            if (k == list.size() - 1) {
                // The last group is never closed by a letter change, so it is stored here; in the
                // example above k=2 is also the last index and saves the B group. A one-item list
                // is saved by this step alone.
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
            }
        }

        // 加载界面并设置状态
        if (mAllLetter.size() != 0 && mAllData.size() != 0 && mAllState.size() != 0) {
            // 有值才刷新界面
            mHaveGameList = true;
            lsvSelectGames.initData(false, mAllLetter, mAllData, mAllState);
        }

    }

    /**
     * 问问题登陆成功后跳转提问页面, 并且把游戏列表数据传递过去
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login (request code 1) is acted on; the publish screen then gets the
        // current collections, which are empty unless the game list loaded earlier.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 登陆成功, 跳转到提问页面并携带信息
            Intent publishIntent = new Intent(mActivity, PublishQuestionActivity.class);
            publishIntent.putExtra(DATA_GAME_LIST, mAllData);
            publishIntent.putExtra(DATA_GAME_STATE, mAllState);
            publishIntent.putExtra(DATA_LETTER_LIST, mAllLetter);
            startActivity(publishIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
