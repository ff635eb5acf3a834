/*
 * Shows a paged, pull-to-refresh list of questions in a tab of MainActivity, and lets the user
 * like or report a question, search, publish a question, or filter the list by selected games.
 * Requests go through OkHttpUtils with one shared params map that holds the token, the page number
 * and, after a filter, the game ids. answerCallBack replaces the list held in result, and a
 * one-off callback in getMoreAnswerDataFromSever appends the next page from result1. The game list
 * is fetched the first time the right-hand drawer opens and grouped into letter-keyed maps. Those
 * maps drive LetterSelectView and are passed as extras to the detail and publish screens.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.AswerDetail2Activity;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.AnswerBean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.GameListBean;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.AnswerCallBack;
import cc.talrilin.a.httpCallback.GameListCallback;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.mainPage.PublishQuestionActivity;
import cc.talrilin.a.mainPage.SearchGameActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.views.LetterSelectView;
import cc.talrilin.a.views.ProgressDialog1;
import cc.talrilin.a.views.ProgressDialog2;
import cc.talrilin.a.views.PullToRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class Answer2Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "Answer2Fragment";
    /**
     * These keys name the intent extras that carry the tab type and the game maps to
     * AswerDetail2Activity and PublishQuestionActivity.
     */
    public static final String TAB_TYPE = "tab_type";
    public static final String DATA_GAME_LIST = "game_list";
    public static final String DATA_GAME_STATE = "game_state";
    public static final String DATA_LETTER_LIST = "letter_list";
    /**
     * This is set in onAttach, and every intent, toast and SPUtil call in this fragment uses it as
     * the Context.
     */
    private MainActivity mActivity;
    /**
     * result backs the adapter and is replaced on each page-1 load. result1 holds the next page
     * only until onAfter appends it to result.
     */
    private List<AnswerBean.ContentBean.DataBean> result,result1;
    private AnswerAdapter answerAdapter;
    private BitmapUtils utils;
    private String token;
    private ResponseCode mResponseCode, mResponseCode1;
    /**
     * This holds the games picked in the drawer, read on confirm and turned into the
     * comma-separated qid value.
     */
    private List<GameListBean.ContentBean> mSelectedGames;
    /**
     * This becomes true only once grouping has produced at least one letter, and it stops the
     * ll_interest click from fetching the game list again.
     */
    private boolean mHaveGameList;
    /**
     * Maps each first_name group key to its games, in sorted order.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData = new HashMap<>();
    /**
     * This holds one false flag per game in mAllData under the same key, so both maps have
     * matching list sizes.
     */
    private HashMap<String, List<Boolean>> mAllState = new HashMap<>();
    /**
     * The group keys in the order they were first met in the sorted list, which fixes the order of
     * the letter index.
     */
    private ArrayList<String> mAllLetter = new ArrayList<>();
    /**
     * The current user is refreshed in onCreateView and in onStart. A null value routes like,
     * report and publish clicks to the login screen.
     */
    private CurrentUserBean mUserBean;
    /**
     * This single map is reused by every question-list request. Keys put by one request, such as
     * qid, stay in it for later ones.
     */
    private Map<String, String> params;
    /**
     * Fetched game lists are grouped only when the response and its content are non-null, and
     * errors are just printed.
     */
    private GameListCallback mGameListCallback = new GameListCallback() {
        @Override
        public void parseStatusCode(int code) {

        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(GameListBean response) {
            if (response == null || response.getContent() == null) {
                return;
            }
            initGameListData(response);
        }
    };
    /**
     * These fields are assigned by the generated ViewBinder during ButterKnife.bind in
     * onCreateView, and they stay null until then.
     */
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_interest)
    LinearLayout llInterest;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lv_answer)
    PullToRefreshListView lvAnswer;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.lsv_select_games)
    LetterSelectView lsvSelectGames;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * This callback is shared by the page-1 load and the filtered load. Both replace result
     * instead of appending to it.
     */
    private AnswerCallBack answerCallBack = new AnswerCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }
        @Override
        public void onAfter() {
            super.onAfter();

            // onAfter runs after onResponse or onError, so result already reflects this request.
            // It stays null only if no load has ever succeeded.
            if (result==null) {
                tvWebErr.setVisibility(View.VISIBLE);
                lvAnswer.setVisibility(View.GONE);
            }else {
                lvAnswer.onRefreshComplete(true);
                // A new adapter is created and set on each successful load, so the list redraws
                // from the freshly assigned result.
                initView();
                answerAdapter.notifyDataSetChanged();
            }

        }
        @Override
        public void parseStatusCode(int code) {
          mResponseCode = ResponseCode.getType(code);
        }
        @Override
        public void onError(Call call, Exception e) {
            // Only the error text is shown here. The list visibility is decided in onAfter,
            // depending on whether an earlier result exists.
            tvWebErr.setVisibility(View.VISIBLE);
        }
        @Override
        public void onResponse(AnswerBean response) {
            // When the status is not successful, result keeps its previous value, and onAfter
            // shows that earlier list again.
            if (response == null||response.getStatus() != ResponseCode.successful.getKey()) {
                return;
            }
            result = response.getContent().getData();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer2, container, false);
        // The views must be bound before the listeners below and initWidget touch them.
        ButterKnife.bind(this, view);
        utils = new BitmapUtils(mActivity);
        mUserBean = AccountManager.getCurrentUser();
        params = new HashMap<>();
        // A guest sends an empty token, so the first page can still be requested without a login.
        if (mUserBean == null) {
            params.put("token", "");
        } else {
            token = mUserBean.getAccess_token();
            params.put("token", token);
        }
        // The request is asynchronous, so setting pageIndex right after it still happens before
        // any load-more can read it.
        getAnswerDataFromServer(1);
        pageIndex = 1;
        lvAnswer.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging, so the next load-more asks for page 2.
                pageIndex = 1;
                getAnswerDataFromServer(1);
                if (answerAdapter != null)
                    answerAdapter.notifyDataSetChanged();

            }

            @Override
            public void onLoadMore() {
                // The pre-increment sends the next page number, for example 1 becomes 2. The error
                // handler decrements it again.
                getMoreAnswerDataFromSever(++pageIndex);
            }
        });

        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, AswerDetail2Activity.class);
                // One is subtracted from position before indexing result, so position 1 opens the
                // question at index 0.
                intent.putExtra("AnswerId", result.get(position - 1).getId());
                intent.putExtra("AnswerToken", token);
                intent.putExtra(TAB_TYPE, 1);
                // The game maps are sent as they stand. They are empty until the drawer has been
                // opened at least once.
                intent.putExtra(DATA_GAME_LIST, mAllData);
                intent.putExtra(DATA_GAME_STATE, mAllState);
                intent.putExtra(DATA_LETTER_LIST, mAllLetter);
                startActivity(intent);
            }
        });
        llInterest.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tvPublishQuestion.setOnClickListener(this);
        initWidget();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mUserBean = AccountManager.getCurrentUser();
        // A user who logged in or out on another screen is picked up here, and the token key is
        // updated in the shared params.
        token = mUserBean == null ? null : mUserBean.getAccess_token();
        params.put("token", mUserBean == null ? "" : token);
        // A non-empty refreshItem value set elsewhere in preferences triggers one reload of page 1
        // when the fragment starts.
        String refresh = (String) SPUtil.get(mActivity,"refreshItem","");
        if (!TextUtils.isEmpty(refresh)) {
            pageIndex = 1;
            getAnswerDataFromServer(1);
        }
        // The flag is cleared unconditionally, so each flag that is set causes only one reload.
        SPUtil.put(mActivity, "refreshItem", "");
    }

    private void initWidget() {
        // Locking the drawer closed stops swipe gestures from opening it, so it opens only through
        // the ll_interest click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The publish button is disabled while the drawer covers the list and enabled
                // again on close.
                tvPublishQuestion.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                tvPublishQuestion.setClickable(true);
                // The selection is wiped only after the close animation ends. That lets
                // btn_confirm read the selection in addInterest first.
                lsvSelectGames.clearData();
            }
        });
    }

    private void addInterest() {
        // A null selection skips the filtered reload entirely.
        mSelectedGames = lsvSelectGames.getSelectData();
        if (mSelectedGames == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // The ids are joined with commas, so ids 3 and 7 give "3,7". A null entry adds nothing.
        for (int i = 0; i < mSelectedGames.size(); i++) {
            GameListBean.ContentBean item = mSelectedGames.get(i);
            if (item == null) {
                continue;
            }
            int id = item.getId();
            if (i == 0) {
                ids.append(id);
            } else {
                ids.append(",").append(id);
            }
        }
        pageIndex = 1;
        // The filtered load restarts at page 1 and replaces result through answerCallBack.
        getAnswerDataFromServer1(1, ids.toString());
    }

    //加入兴趣之后的数据获取
    private void getAnswerDataFromServer1(int i, String ids) {
        // The page number is appended to the list URL and also sent as the pages parameter.
        String mUrl = UrlConfiguration.mAnswerList +i;
        params.put("pages",""+i);
        // qid stays in the shared params, so later refreshes and load-more requests also carry
        // this game filter.
        params.put("qid", ids);
        OkHttpUtils
                .post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(answerCallBack);
    }

    //获取游戏列表接口
    private void getGameList() {
        // The game list needs an access token, so a guest gets a not-logged-in toast and no
        // request is made.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(mActivity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", userBean.getAccess_token());
            OkHttpUtils
                    .post()
                    .url(UrlConfiguration.mUrlGameList)
                    .params(params)
                    .build()
                    .execute(mGameListCallback);
        }
    }

    //初始化游戏列表数据
    private void initGameListData(GameListBean bean) {
        // An empty list returns early, which leaves mHaveGameList false so the next drawer open
        // fetches again.
        List<GameListBean.ContentBean> list = bean.getContent();
        if (list.isEmpty()) {
            return;
        }
        // 给list集合排序
        Collections.sort(list, new Comparator<GameListBean.ContentBean>() {
            @Override
            public int compare(GameListBean.ContentBean o1, GameListBean.ContentBean o2) {
                // Null entries compare as equal to anything. Other items are ordered by
                // first_name, which puts equal names next to each other for the grouping below.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getFirst_name().compareTo(o2.getFirst_name());
            }
        });

        // ls and state collect the current group. Each group is flushed into the maps when
        // first_name changes, and once more at the last element.
        List<GameListBean.ContentBean> ls = new ArrayList<>();
        List<Boolean> state = new ArrayList<>();
        // The first element's name seeds the current group, so the loop never flushes an empty
        // group.
        String last = list.get(0).getFirst_name();
        for (int k = 0; k < list.size(); k++) {
            GameListBean.ContentBean item = list.get(k);
            // For sorted names A, A, B, items 0 and 1 join group A, and item 2 flushes A with two
            // games and starts group B.
            if (last.equals(item.getFirst_name())) {
                ls.add(item);
                state.add(false);
            } else {
                // mAllLetter is appended to and never cleared, so a second successful fetch would
                // add duplicate letters.
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
                last = item.getFirst_name();
                ls = new ArrayList<>();
                ls.add(item);
                state = new ArrayList<>();
                state.add(false);
            }
            // The last group is flushed here because no later name change would do it. In the A,
            // A, B example, this stores B with one game.
            if (k == list.size() - 1) {
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
            }
        }
        // The drawer view is initialised and mHaveGameList is set only when grouping produced
        // data.
        if (mAllLetter.size() == 0 || mAllData.size() == 0 || mAllState.size() == 0) {
            return;
        }
        mHaveGameList = true;
        // The view receives the maps themselves, so it shares the same HashMap and list instances.
        lsvSelectGames.initData(false, mAllLetter, mAllData, mAllState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login launched from the publish button. A successful login goes
        // straight on to the publish screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(mActivity, PublishQuestionActivity.class);
            intent.putExtra(DATA_GAME_LIST, mAllData);
            intent.putExtra(DATA_GAME_STATE, mAllState);
            intent.putExtra(DATA_LETTER_LIST, mAllLetter);
            startActivity(intent);
        }
    }
    /**
     * The last page requested for the current list. It is reset to 1 on every full reload and
     * rolled back when load-more fails.
     */
    private int pageIndex;
    private void getAnswerDataFromServer(int number) {
        // Together with the URL, the page number is written into params, so a later request
        // without a pages put would reuse it.
        String mUrl = UrlConfiguration.mAnswerList +number;
        params.put("pages",""+number);
        OkHttpUtils
                .post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(answerCallBack);
    }

    private void initView() {
        // The adapter reads result directly, so result must be non-null before this runs. onAfter
        // checks that.
        answerAdapter=new AnswerAdapter();
        lvAnswer.setAdapter(answerAdapter);
    }

    private class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is taken live from result, so appending to result and calling
            // notifyDataSetChanged shows the new rows.
            return result.size();
        }

        @Override
        public AnswerBean.ContentBean.DataBean getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag, and the click listeners
         * are replaced on every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The layout is inflated and its subviews looked up only for a new row. Recycled rows
            // reuse the holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.answer_lv_item, null);
                holder.ivAnswerItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_answer_item_icon);
                holder.tvAnswerItemName = (TextView) convertView.findViewById(R.id.tv_answer_item_name);
                holder.tvAnswerItemTime = (TextView) convertView.findViewById(R.id.tv_answer_item_time);
                holder.tvAnswerItemHelping = (TextView) convertView.findViewById(R.id.tv_answer_item_helping);
                holder.ivAnswerItemK = (ImageView) convertView.findViewById(R.id.iv_answer_item_k);
                holder.tvAnswerItemNumber = (TextView) convertView.findViewById(R.id.tv_answer_item_number);

                holder.ivAnswerToreport = (ImageView) convertView.findViewById(R.id.iv_answer_toreport);
                holder.ivAnswerReply = (ImageView) convertView.findViewById(R.id.iv_answer_reply);
                holder.ivAnswerSupport = (ImageView) convertView.findViewById(R.id.iv_answer_support);
                holder.ivAnswerVisittimes = (ImageView) convertView.findViewById(R.id.iv_answer_visittimes);

                holder.tvAnswerContent = (TextView) convertView.findViewById(R.id.tv_answer_content);
                holder.tvAnswerReply = (TextView) convertView.findViewById(R.id.tv_answer_reply);
                holder.tvAnswerSupport = (TextView) convertView.findViewById(R.id.tv_answer_support);
                holder.tvAnswerVisittimes = (TextView) convertView.findViewById(R.id.tv_answer_visittimes);
                holder.tvAnswerItemGameName = (TextView) convertView.findViewById(R.id.tv_answer_item_gamename);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            AnswerBean.ContentBean.DataBean data = getItem(position);
            String imageAvater = data.getAvatar();
            String imageUrl;
            // An avatar already starting with "http" is used as is. Any other value is treated as
            // a path and given the image base prefix.
            if (imageAvater.startsWith("http")) {
                imageUrl = imageAvater;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage + imageAvater;
            }
            utils.display(holder.ivAnswerItemIcon, imageUrl);

            holder.tvAnswerItemName.setText(data.getNickname());

            holder.tvAnswerItemTime.setText(data.getCreate_time());

            String status = data.getStatus();
            // Status "0" shows the help-seeking label and its background. Any other value,
            // including null, shows the resolved label.
            if (TextUtils.equals("0", status)) {
                holder.tvAnswerItemHelping.setText("求助中");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
            } else {
                holder.tvAnswerItemHelping.setText("已解决");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
            }
            holder.tvAnswerItemNumber.setText(data.getIntegral());

            String content = data.getContent();
            holder.tvAnswerContent.setText(content);
            holder.tvAnswerItemGameName.setText(data.getGamename());

            holder.tvAnswerVisittimes.setText(data.getView());
            holder.tvAnswerSupport.setText(data.getLike());
            holder.tvAnswerReply.setText(data.getRe_count());
            // The like icon is reset on each bind, so a recycled row does not keep the highlight
            // from another question.
            holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
            Integer.parseInt(data.getLike());
            final String id = data.getId();
            // The question id is written into the like icon's tag. The async like callback
            // compares it to check whether the row still shows this question.
            holder.ivAnswerSupport.setTag(id);
            //点赞
            holder.ivAnswerSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 3 is used for the login screen here, and onActivityResult does
                    // nothing for it.
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 3);
                    } else {
                        // The like is sent as a PUT form with the token, the question id as rid,
                        // and type "2".
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("access_token", mUserBean.getAccess_token());
                                formBuilder.add("rid",id);
                                formBuilder.add("type","2");
                        RequestBody formBody = formBuilder.build();
                        final Request request = new Request.Builder().url(UrlConfiguration.mSocailListISupport).put(formBody).build();
                        // The blocking execute() call runs on a separate thread so the network
                        // request stays off the UI thread.
                        final OkHttpClient client = new OkHttpClient();
                        Thread thread  = new Thread(){
                            @Override
                            public void run() {
                                try {
                                    Response response = client.newCall(request).execute();
                                    String result=response.body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    // The status is read on the worker thread. The row is updated
                                    // only inside runOnUiThread, because views may only be touched
                                    // on the UI thread.
                                    final String status = supportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            // A row reused for another question by now is left alone.
                                            boolean sameRow = TextUtils.equals(id, (String) holder.ivAnswerSupport.getTag());
                                            if (TextUtils.equals("200", status)) {
                                                // The question keeps its new count, so its row shows it when bound again.
                                                data.setLike(supportBean.getContent());
                                            }
                                            // The new count and the highlighted icon are shown
                                            // only when the request succeeded and the row still
                                            // holds this question.
                                            if (TextUtils.equals("200", status) && sameRow) {
                                                holder.tvAnswerSupport.setText(supportBean.getContent());
                                                holder.ivAnswerSupport.setImageResource(R.drawable.praise_yellow);
                                            } else if (TextUtils.equals("201", status)) {
                                                // For status "201", the server message is shown
                                                // whatever the row now displays, and only the icon
                                                // reset depends on the row.
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                if (sameRow) {
                                                    holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
                                                }
                                            }
                                        }
                                    });
                                }catch (IOException | RuntimeException e){
                                    // Network, parsing or null-body failures are only printed, and
                                    // the row stays as it was.
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }
                }
            });

            //举报
            holder.ivAnswerToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 3);
                    } else {
                        // Reporting uses the same form fields as liking, but is sent to the report
                        // URL.
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", mUserBean.getAccess_token());
                            formBuilder.add("rid",id);
                            formBuilder.add("type","2");
                        RequestBody formBody = formBuilder.build();
                        final Request request = new Request.Builder().url(UrlConfiguration.mSocailListIToReport).put(formBody).build();
                        final OkHttpClient client = new OkHttpClient();
                        Thread thread = new Thread(){
                            @Override
                            public void run() {
                                try {
                                    Response response = client.newCall(request).execute();
                                    String result = response.body().string();
                                    Gson gson = new Gson();
                                    // Here the status is an int, so it is turned into a string to
                                    // compare with "200" and "201".
                                    final ToReport toReportBean = gson.fromJson(result, ToReport.class);
                                    final int status = toReportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each outcome shows a different dialog. A background
                                            // thread sleeps two seconds and then asks the dialog
                                            // class to hide it.
                                            if (TextUtils.equals("200", ""+ status)) {
                                                ProgressDialog1.showProgressDialog(mActivity);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ProgressDialog1.hideProgressDialog(mActivity);
                                                    }
                                                }.start();
                                            } else if (TextUtils.equals("201", "" + status)) {

                                                ProgressDialog2.showProgressDialog(mActivity);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ProgressDialog2.hideProgressDialog(mActivity);
                                                    }
                                                }.start();
                                            }
                                        }
                                    });
                                } catch (IOException | RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the subviews of one row so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        CircleImageView ivAnswerItemIcon;
        ImageView ivAnswerReply;
        ImageView ivAnswerSupport;
        ImageView ivAnswerVisittimes;
        TextView tvAnswerContent;
        TextView tvAnswerItemName;
        TextView tvAnswerItemGameName;
        ImageView ivAnswerItemK;
        TextView tvAnswerItemTime;
        TextView tvAnswerItemHelping;
        TextView tvAnswerReply;
        TextView tvAnswerSupport;
        TextView tvAnswerVisittimes;
        TextView tvAnswerItemNumber;
        ImageView ivAnswerToreport;
    }

    @Override
    public void onClick(View v) {
        // All five clickable views bound in onCreateView share this handler, and they are told
        // apart by view id.
        switch (v.getId()) {
            case R.id.ll_interest:
                drawerLayout.openDrawer(Gravity.RIGHT);
                // The drawer opens at once, and the game list is requested only until one fetch
                // has filled the maps.
                if (!mHaveGameList) {
                    getGameList();
                }
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mActivity, SearchGameActivity.class);
                intent.putExtra("search_type", "1");
                intent.putExtra("tab_index", "0");
                startActivity(intent);
                break;
            case R.id.tv_publish_question:
                // A guest is sent to login with request code 1, and onActivityResult then opens
                // the publish screen.
                if (mUserBean == null) {
                    Intent intent1 = new Intent(mActivity, UserLoginActivity.class);
                    startActivityForResult(intent1, 1);
                } else {
                    Intent intent2 = new Intent(mActivity, PublishQuestionActivity.class);
                    intent2.putExtra(TAB_TYPE, 1);
                    intent2.putExtra(DATA_GAME_LIST, mAllData);
                    intent2.putExtra(DATA_GAME_STATE, mAllState);
                    intent2.putExtra(DATA_LETTER_LIST, mAllLetter);
                    // A logged-in user goes straight to the publish screen with code 2, which
                    // onActivityResult does not handle.
                    startActivityForResult(intent2, 2);
                }

                break;
            case R.id.btn_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_confirm:
                // The drawer is closed before addInterest, and the animated close delays clearData
                // until after the selection is read.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                addInterest();
                break;
            default:
                break;
        }
    }

    /**
     * Loads page i and appends it to result, using its own callback so answerCallBack's
     * replace-on-load behaviour is not triggered.
     */
    public void getMoreAnswerDataFromSever(int i) {
        String mUrl = UrlConfiguration.mAnswerList +i;
        params.put("pages", ""+i);
        OkHttpUtils
                .post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new AnswerCallBack() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The footer is completed whether or not the page arrived, so the list
                        // leaves its loading state in either case.
                        lvAnswer.onRefreshComplete(true);
                        if (result1!=null) {
                            // This assumes result and answerAdapter already exist from an earlier
                            // page-1 load. Clearing result1 stops the same page from being
                            // appended twice.
                            result.addAll(result1);
                            result1 = null;
                            answerAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void parseStatusCode(int code) {
                        mResponseCode1 = ResponseCode.getType(code);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The page index is rolled back so the next load-more asks for the same
                        // page. For example, after a failed page 3 it is back at 2, and the retry
                        // asks for 3.
                        Answer2Fragment.this.pageIndex = i - 1;
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(AnswerBean response) {
                        // A failed status leaves result1 null, so onAfter appends nothing and
                        // pageIndex stays advanced.
                        if (response == null||response.getStatus() != ResponseCode.successful.getKey()) {
                            return;
                        }
                        result1 = response.getContent().getData();

                    }
                });

    }


}
