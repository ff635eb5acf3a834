/*
 * Shows the current user's answer history as a paged pull-to-refresh list, and lets each row send
 * a like or a report request to the server. onCreateView reads the signed-in user, puts the access
 * token into the shared params map and requests page 1. answerCallBack stores that page in result
 * and rebuilds the adapter. Pulling down reloads page 1 into result, while loading more fetches
 * the next page into result1 and appends it to result. The adapter reads result on every bind, so
 * result must hold data before an adapter is set.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.AswerDetail2Activity;
import cc.talrilin.a.bean.AnswerBean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.AnswerCallBack;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserHistoryActivity;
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
 * Must be attached to a UserHistoryActivity, because onAttach casts the host activity to that type
 * and the adapter uses it as context and UI-thread runner.
 */
public class HistoryAnswerFragment extends Fragment {


    private CurrentUserBean mUserBean;
    private UserHistoryActivity mActivity;
    private PullToRefreshListView lvAnswer;
    private BitmapUtils utils;
    /**
     * The list the adapter shows; page-1 loads replace it and load-more pages are appended to it.
     * It stays null until the first successful page-1 response.
     */
    private List<AnswerBean.ContentBean.DataBean> result;
    /**
     * Holds only the most recent load-more page until onAfter appends it to result; it is reset to
     * null before each such request.
     */
    private List<AnswerBean.ContentBean.DataBean> result1;
    private AnswerAdapter answerAdapter;
    private TextView tvWebErr;
    private String token;
    /**
     * The last page number requested by a load-more or reset by a refresh; a failed load-more
     * steps it back so the same page is asked for again.
     */
    private int pageIndex;
    /**
     * One map is shared by every list request: "token" is set once in onCreateView and "pages" is
     * overwritten with each page number before a request is sent.
     */
    private Map<String, String> params;
    private ResponseCode mResponseCode;
    private ResponseCode mResponseCode1;

    public HistoryAnswerFragment() {
        // Required empty public constructor
    }

    /**
     * Callback for page-1 loads; onResponse keeps the data only when the server status matches
     * ResponseCode.successful, and onAfter then decides between the error text and the list.
     */
    private AnswerCallBack answerCallBack = new AnswerCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // A failed refresh after an earlier success leaves the old result in place, so this
            // branch only hides the list while no page 1 has ever loaded.
            if (result == null) {     //没有数据时，提示网络不可用并隐藏列表
                tvWebErr.setVisibility(View.VISIBLE);
                lvAnswer.setVisibility(View.GONE);
            } else {
                lvAnswer.onRefreshComplete(true);
                // A new adapter is created and set on every page-1 load, so the list is rebound
                // from the replaced result.
                initView();
                answerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            // The mapped status type is stored in mResponseCode.
            mResponseCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            tvWebErr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(AnswerBean response) {
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                result = response.getContent().getData();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if another activity hosts this fragment.
        mActivity = (UserHistoryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_answer, container, false);
        tvWebErr = (TextView) view.findViewById(R.id.tv_web_err);
        lvAnswer = (PullToRefreshListView) view.findViewById(R.id.lv_answer);
        utils = new BitmapUtils(mActivity);
        mUserBean = AccountManager.getCurrentUser();
        params = new HashMap<>();


        // Without a signed-in user no request is sent and no listeners are set, and onCreateView
        // returns no view at all.
        if (mUserBean == null) {
            view = null;
        } else {
            token = mUserBean.getAccess_token();
            params.put("token", token);
            // The request is asynchronous, so setting pageIndex after the call still happens
            // before any response arrives.
            getRecordDataFromServer(1);
            pageIndex = 1;
            lvAnswer.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    pageIndex = 1;
                    // Only page 1 is requested and the old list remains on screen until
                    // answerCallBack.onAfter swaps in the new data; the notify below only redraws
                    // the existing items.
                    getRecordDataFromServer(1);
                    if (answerAdapter != null) {
                        answerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadMore() {
                    // pageIndex is incremented before the request, so from page 1 the first
                    // load-more asks for page 2.
                    pageIndex++;
                    getMoreAnswerDataFromSever(pageIndex);
                }
            });

            lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //用于跳转到回答界面
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, AswerDetail2Activity.class);
                    // The list position is shifted down by one before indexing result, so a tap at
                    // position 1 opens result index 0. The answer id and the user's token are
                    // passed to the detail screen.
                    intent.putExtra("AnswerId", result.get(position - 1).getId());
                    intent.putExtra("AnswerToken", token);
                    startActivity(intent);
                }
            });
        }

        return view;
    }


    /**
     * 从服务器加载指定页的回答记录
     */
    private void getRecordDataFromServer(int number) {
        // The page number is used twice, appended to the list URL and sent as the "pages" form
        // field; for page 3 the URL ends in "3" and pages is "3".
        String mUrl = UrlConfiguration.mAnswerBrowerRecondList + number;
        params.put("pages", "" + number);
        OkHttpUtils.post().url(mUrl)
                .params(params)
                .build().execute(answerCallBack);
    }

    /**
     * 创建适配器并绑定到列表
     */
    private void initView() {
        answerAdapter = new AnswerAdapter();
        lvAnswer.setAdapter(answerAdapter);
    }

    /**
     * Binds each entry of result to a recycled row, and attaches like and report click handlers
     * that call the server off the UI thread.
     */
    private class AnswerAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The adapter is only created after result is non-null, so getCount reads the size
            // directly.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated and their child views looked up once, then kept in a ViewHolder
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.answer_lv_item, null);
                holder.ivAnswerItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_answer_item_icon);//用户头像
                holder.tvAnswerItemName = (TextView) convertView.findViewById(R.id.tv_answer_item_name);//用户昵称
                holder.tvAnswerItemTime = (TextView) convertView.findViewById(R.id.tv_answer_item_time);//回复时间
                holder.tvAnswerItemHelping = (TextView) convertView.findViewById(R.id.tv_answer_item_helping);//是否解决
                holder.ivAnswerItemK = (ImageView) convertView.findViewById(R.id.iv_answer_item_k);//提问k值标记

                holder.tvAnswerItemNumber = (TextView) convertView.findViewById(R.id.tv_answer_item_number);//积分
                holder.ivAnswerToreport = (ImageView) convertView.findViewById(R.id.iv_answer_toreport);//举报
                holder.ivAnswerReply = (ImageView) convertView.findViewById(R.id.iv_answer_reply);//回复
                holder.ivAnswerSupport = (ImageView) convertView.findViewById(R.id.iv_answer_support);//点赞
                holder.ivAnswerVisittimes = (ImageView) convertView.findViewById(R.id.iv_answer_visittimes);//访问次数
                holder.tvAnswerContent = (TextView) convertView.findViewById(R.id.tv_answer_content);//回复内容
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
            // Avatars that already start with "http" are used as given; any other value is treated
            // as a relative path and prefixed, so "a.png" becomes mSocailListImage followed by
            // "a.png".
            if (imageAvater.startsWith("http")) {
                imageUrl = imageAvater;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage + imageAvater;
            }
            utils.display(holder.ivAnswerItemIcon, imageUrl);
            holder.tvAnswerItemName.setText(data.getNickname());
            holder.tvAnswerItemTime.setText(data.getCreate_time());

            String status = data.getStatus();
            // Only the exact string "0" shows the "helping" label; any other status, including
            // null, shows the "solved" label and background.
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
            Integer.parseInt(data.getLike());

            // Captured by both click handlers below, so each handler sends the id of the row it
            // was bound for.
            String id = data.getId();

            holder.ivAnswerSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The like request is a PUT form with the current token, this answer's id as
                    // rid and type 2.
                    final FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", mUserBean.getAccess_token());

                    formBuilder.add("rid", id);
                    formBuilder.add("type", 2 + "");
                    final RequestBody formBody = formBuilder.build();
                    final Request request = new Request.Builder()
                            .url(UrlConfiguration.mSocailListISupport)
                            .put(formBody)
                            .build();
                    final OkHttpClient client = new OkHttpClient();
                    // execute() blocks until the server answers, so the call runs on a new thread
                    // and only the view update is posted back to the UI thread.
                    new Thread() {

                        @Override
                        public void run() {
                            try {
                                Response response = client.newCall(request).execute();
                                System.out.println("我的输出:" + response.code());
                                // The body is read as a string and parsed with Gson into a
                                // SupportBean, whose string status picks the UI reaction.
                                String result = response.body().string();

                                Gson gson = new Gson();
                                final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                final String status = supportBean.getStatus();

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On "200" the like count is replaced with the server's
                                        // content and the icon turns yellow. On "201" the server
                                        // message is shown as a toast and the icon is reset. Any
                                        // other status changes nothing.
                                        if (TextUtils.equals("200", status)) {
                                            holder.tvAnswerSupport.setText(supportBean.getContent());
                                            holder.ivAnswerSupport.setImageResource(R.drawable.praise_yellow);

                                        } else if (TextUtils.equals("201", status)) {
                                            Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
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

            holder.ivAnswerToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The report request sends the same three form fields as the like request, to
                    // the report URL.
                    final FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", mUserBean.getAccess_token());

                    formBuilder.add("rid", id);
                    formBuilder.add("type", 2 + "");
                    final RequestBody formBody = formBuilder.build();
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
                                ToReport toReportBean = gson.fromJson(result, ToReport.class);
                                // Here the status is an int, so it is turned into a string before
                                // being compared with "200" and "201".
                                final int status = toReportBean.getStatus();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.equals("200", status + "")) {
                                            // On "200" the first dialog is shown, and a separate
                                            // thread hides it after about two seconds. On "201"
                                            // the second dialog is shown and hidden the same way.
                                            // Other statuses show nothing.
                                            ProgressDialog1.showProgressDialog(mActivity);
                                            new Thread() {
                                                public void run() {
                                                    SystemClock.sleep(2000);
                                                    ProgressDialog1.hideProgressDialog(mActivity);
                                                }
                                            }.start();

                                        } else if (TextUtils.equals("201", status + "")) {
                                            ProgressDialog2.showProgressDialog(mActivity);
                                            new Thread() {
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

    //提高listview运行效率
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
     * 上拉加载更多调用接口得到另一数据集合,直接追加到result中就可以.
     */
    public void getMoreAnswerDataFromSever(int i) {
        String path = UrlConfiguration.mAnswerBrowerRecondList + i;
        params.put("pages", i + "");
        // Clearing result1 first keeps a page from an earlier load-more from being appended again
        // when this request brings no data.
        result1 = null;
        OkHttpUtils.post().url(path)
                .params(params)
                .build().execute(new AnswerCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The pull-up indicator is finished whatever the outcome; data is appended only
                // when onResponse stored a successful page.
                lvAnswer.onRefreshComplete(true);
                if (result1 != null) {
                    result.addAll(result1);
                    answerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void parseStatusCode(int code) {
                // The mapped status type is stored in mResponseCode1, kept apart from the page-1
                // callback's field.
                mResponseCode1 = ResponseCode.getType(code);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Rolls the page counter back so the next load-more retries the same page; if page
                // 3 fails, pageIndex becomes 2 and the next pull asks for 3 again. A response with
                // a non-success status does not roll it back.
                HistoryAnswerFragment.this.pageIndex = i - 1;
                Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AnswerBean response) {
                // The same success check as the page-1 callback; only a matching status fills
                // result1.
                if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                    result1 = response.getContent().getData();
                }
            }
        });
    }
}
