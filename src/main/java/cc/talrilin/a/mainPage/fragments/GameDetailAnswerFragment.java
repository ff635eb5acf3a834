/*
 * Lists the answers for one question in a pull-to-refresh list, fetched page by page from the
 * server with the signed-in user's token and the question id from the fragment arguments. The
 * first page is loaded into result and shown through AnswerAdapter once its request finishes.
 * Pulling down reloads page one, while loading more fetches the next page into result1, which is
 * then appended to result. Each row shows the poster, status and counts. Its like and report icons
 * send PUT requests on background threads, and their outcome is applied back on the UI thread
 * through the activity kept in mActivity.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.AnswerCallBack;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.views.ProgressDialog1;
import cc.talrilin.a.views.ProgressDialog2;
import cc.talrilin.a.views.PullToRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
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
 * 游戏详情-解答
 */
public class GameDetailAnswerFragment extends Fragment {

    public static final String DATA_GAME_LIST = "game_list";
    public static final String DATA_GAME_STATE = "game_state";
    public static final String DATA_LETTER_LIST = "letter_list";
    public static final String TAB_TYPE = "tab_type";

    // web地址
    private String mUrl;
    /**
     * Question id, sent as qid with every page request.
     */
    private String mGameId;
    @BindView(R.id.lv_web_view)
    PullToRefreshListView lvWebView;


    /**
     * Answers currently shown. The adapter reads this list directly, so it must be non-null before
     * initView attaches the adapter.
     */
    private List<AnswerBean.ContentBean.DataBean> result;
    /**
     * Last page requested. onLoadMore increments it before requesting, and a failed load steps it
     * back.
     */
    private int pageIndex;
    private Map<String, String> params;
    private AnswerAdapter answerAdapter;

    /**
     * Access token saved by the first-page request; it is reused for load-more requests and passed
     * to the detail screen.
     */
    private String token;
    private ResponseCode mResponseCode;
    private ResponseCode mResponseCode1;
    /**
     * Holds a load-more page between its response and onAfter, where it is appended to result and
     * then cleared.
     */
    private List<AnswerBean.ContentBean.DataBean> result1;
    private CurrentUserBean mUserBean;
    /**
     * Set in onAttach and used for toasts, dialogs and runOnUiThread from background callbacks.
     */
    private Activity mActivity;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("fragment_url", "");
            mGameId = bundle.getString("game_id", "");
        }

        utils = new BitmapUtils(getActivity());
        System.out.println("11111:::" + mGameId);
        System.out.println("22222::" + mUrl);
        // The first page is requested before the refresh listener exists; its callback builds the
        // adapter when the request finishes.
        getAnswerDataFromServer1(1);
        pageIndex = 1;
        lvWebView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新后从第一页重新计数
                pageIndex = 1;
                // Repeats the first-page request, whose callback then replaces result and rebuilds
                // the adapter; the notify here only redraws the old data until that happens.
                getAnswerDataFromServer1(1);
                if (answerAdapter != null) {
                    answerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: with pageIndex at 2, this requests page 3 and leaves pageIndex at
                // 3. If that request fails, onError sets it back to 2, so the next pull asks for
                // page 3 again.
                getMoreAnswerDataFromSever(++pageIndex);
            }
        });
        return view;
    }

    /**
     * Requests one page through the shared answerCallBack. The user is read fresh on each call;
     * with nobody signed in it opens the login screen and sends nothing, leaving result unchanged.
     */
    private void getAnswerDataFromServer1(int i) {
        mUserBean = AccountManager.getCurrentUser();
        params = new HashMap<>();
        if (mUserBean == null) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        } else {
            token = mUserBean.getAccess_token();
            params.put("token", token);
            // The page number is appended to the list URL and also sent as pages, so page 2 uses
            // the list URL ending in 2 with pages=2.
            String url = UrlConfiguration.mAnswerList + i;
            params.put("pages", "" + i);
            params.put("qid", mGameId);
            OkHttpUtils.post()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(answerCallBack);
        }

    }

    /**
     * Attaches a new adapter over result and a click handler. It runs after every finished
     * first-page request that has data, so each refresh replaces the adapter.
     */
    private void initView() {
        answerAdapter = new AnswerAdapter();
        lvWebView.setAdapter(answerAdapter);
        lvWebView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AswerDetail2Activity.class);
                // List positions are one ahead of result indices here: position 1 opens
                // result.get(0).
                intent.putExtra("AnswerId", result.get(position - 1).getId());
                intent.putExtra("AnswerToken", token);
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by every first-page request. onResponse only records the data and onAfter decides
     * what to show, so a failed or rejected response leaves result as it was.
     */
    private AnswerCallBack answerCallBack = new AnswerCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // result stays null until a successful response arrives, so a failure before any data
            // swaps the list for the error text. Once data has loaded, later failures keep showing
            // the old list.
            if (result == null) {
                tvWebErr.setVisibility(View.VISIBLE);
                lvWebView.setVisibility(View.GONE);
            } else {

                lvWebView.onRefreshComplete(true);
                initView();
            }

        }

        @Override
        public void parseStatusCode(int code) {
            mResponseCode = ResponseCode.getType(code);
            System.out.println(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Shows the error text without hiding the list.
            tvWebErr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(AnswerBean response) {
            // A null body, or any status other than the successful key, is ignored.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {

                // Replaces rather than appends, which is what lets a refresh start over from page
                // one.
                result = response.getContent().getData();


            }
        }
    };

    /**
     * Fetches page i with the saved token and appends it to the list. It relies on an earlier
     * first-page request: token comes from it, and result and answerAdapter must already exist
     * when a page arrives.
     */
    public void getMoreAnswerDataFromSever(int i) {
        String url = UrlConfiguration.mAnswerList + i;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pages", "" + i);
        params.put("qid", mGameId);
        //    异步加载更多回调解析
        OkHttpUtils.post()
                .url(url)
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
                        // Ends the loading indicator whether or not a page arrived.
                        lvWebView.onRefreshComplete(true);
                        if (result1 != null) {
                            result.addAll(result1);
                            // Cleared so that a later empty or failed load does not append the
                            // same page a second time.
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
                        // Rolls pageIndex back to the page before the failed one, so the next
                        // load-more retries it; a failure on page 3 sets it to 2.
                        GameDetailAnswerFragment.this.pageIndex = i - 1;
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(AnswerBean response) {
                        if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                            result1 = response.getContent().getData();

                        }
                    }
                });
    }

    private BitmapUtils utils;

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        CircleImageView ivAnswerItemIcon;
        TextView tvAnswerItemName;
        TextView tvAnswerItemTime;
        TextView tvAnswerItemHelping;
        ImageView ivAnswerItemK;
        TextView tvAnswerItemNumber;
        ImageView ivAnswerToreport;
        ImageView ivAnswerReply;
        ImageView ivAnswerSupport;
        ImageView ivAnswerVisittimes;
        TextView tvAnswerContent;
        TextView tvAnswerReply;
        TextView tvAnswerSupport;
        TextView tvAnswerVisittimes;
        TextView tvAnswerItemGameName;
    }

    /**
     * Serves rows straight from the fragment's result list, so appends to that list appear after
     * notifyDataSetChanged.
     */
    private class AnswerAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public AnswerBean.ContentBean.DataBean getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated and its views cached only when the list has no recycled row to
            // offer.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.answer_lv_item, null);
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
            // Avatar addresses starting with http are used as they are. Anything else is treated
            // as a path under the image base, so a value of a.png becomes that base followed by
            // a.png.
            if (imageAvater.startsWith("http")) {
                imageUrl = imageAvater;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage + imageAvater;
            }

            utils.display(holder.ivAnswerItemIcon, imageUrl);
            holder.tvAnswerItemName.setText(data.getNickname());
            holder.tvAnswerItemTime.setText(data.getCreate_time());
            String status = data.getStatus();
            // Only a status of exactly "0" marks a question as still seeking help; every other
            // value, null included, shows it as resolved.
            if (TextUtils.equals("0", status)) {
                holder.tvAnswerItemHelping.setText("求助中");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
            } else {
                holder.tvAnswerItemHelping.setText("已解决");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
            }
            holder.tvAnswerItemNumber.setText(data.getIntegral());
            holder.tvAnswerContent.setText(data.getContent());
            holder.tvAnswerItemGameName.setText(data.getGamename());
            holder.tvAnswerVisittimes.setText(data.getView());
            holder.tvAnswerSupport.setText(data.getLike());
            holder.tvAnswerReply.setText(data.getRe_count());
            // The like icon is reset on every bind because a recycled row may still show the
            // highlighted icon from another question.
            holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
            Integer.parseInt(data.getLike());
            //点赞
            final String id = data.getId();
            // Set on every bind, so the tag always names the question the row currently shows; the
            // like callback compares against it.
            holder.ivAnswerSupport.setTag(id);
            final ViewHolder finalHolder = holder;
            holder.ivAnswerSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends access_token, the question id as rid and type 2 as a PUT form to the
                    // like endpoint, using mUserBean from the latest first-page request.
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("access_token", mUserBean.getAccess_token());
                    formBuilder.add("rid", id);
                    formBuilder.add("type", "2");
                    RequestBody formBody = formBuilder.build();
                    final Request request = new Request.Builder()
                            .url(UrlConfiguration.mSocailListISupport)
                            .put(formBody)
                            .build();
                    final OkHttpClient client = new OkHttpClient();
                    // The blocking call runs on its own thread, and the result is carried back to
                    // the UI thread before any view is touched.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Response response = client.newCall(request).execute();
                                System.out.println("我的输出:" + response.code());

                                final String result = response.body().string();
                                Gson gson = new Gson();
                                final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                // The status arrives as a string here and is compared with "200"
                                // and "201" below.
                                final String status = supportBean.getStatus();
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A row reused for another question by now is left alone.
                                        boolean sameRow = TextUtils.equals(id, (String) finalHolder.ivAnswerSupport.getTag());
                                        if (TextUtils.equals("200", status)) {
                                            // The question keeps its new count, so its row shows it when bound again.
                                            data.setLike(supportBean.getContent());
                                        }
                                        if (TextUtils.equals("200", status) && sameRow) {
                                            finalHolder.tvAnswerSupport.setText(supportBean.getContent());
                                            finalHolder.ivAnswerSupport.setImageResource(R.drawable.praise_yellow);
                                        } else if (TextUtils.equals("201", status)) {
                                            Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            if (sameRow) {
                                                finalHolder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
                                            }
                                        }
                                    }
                                });

                            } catch (IOException | RuntimeException e) {
                                // Network failures and parse errors, such as malformed JSON
                                // rejected by Gson, are only logged, and the row keeps its current
                                // state.
                                e.printStackTrace();
                            }
                        }
                    }.start();


                }

            });
            //举报
            holder.ivAnswerToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same form as the like request but sends it to the report
                    // endpoint.
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("access_token", mUserBean.getAccess_token());
                    formBuilder.add("rid", id);
                    formBuilder.add("type", "2");
                    RequestBody formBody = formBuilder.build();
                    final Request request = new Request.Builder()
                            .url(UrlConfiguration.mSocailListIToReport)
                            .put(formBody)
                            .build();
                    final OkHttpClient client = new OkHttpClient();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Response response = client.newCall(request).execute();
                                final String result = response.body().string();
                                Gson gson = new Gson();
                                final ToReport toReportBean = gson.fromJson(result, ToReport.class);
                                // Here the status is an int, turned into a string to compare with
                                // "200" and "201".
                                final int status = toReportBean.getStatus();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.equals("200", "" + status)) {
                                            // A 200 shows the first dialog for about two seconds;
                                            // a helper thread sleeps and then hides it.
                                            ProgressDialog1.showProgressDialog(mActivity);

                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    SystemClock.sleep(2000);
                                                    ProgressDialog1.hideProgressDialog(mActivity);
                                                }
                                            }.start();

                                        } else if (TextUtils.equals("201", "" + status)) {
                                            // A 201 shows the second dialog the same way, and any
                                            // other status shows nothing.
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
                    }.start();

                }
            });


            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
