/*
 * Shows the signed-in account's sent questions and posts in a pull-to-refresh list, and lets the
 * user delete a checked set of them. Page 1 is loaded on create and on refresh; further pages are
 * loaded on load-more or select-all. The page-1 callback stores its rows in mDataBean and rebuilds
 * the adapter in onAfter, while each later page is parked in mDataBean1 and appended. Row
 * checkboxes and the select-all and reelect buttons all feed deleteList, which delete sends to the
 * server and, on success, clears before page 1 is reloaded. Selection controls appear only when
 * the "fragment_url" argument is non-empty.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.AswerDetail2Activity;
import cc.talrilin.a.account.SocailDetailActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.MyAnswerSendQuestionBean;
import cc.talrilin.a.bean.ReceiveDeleteBean;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.httpCallback.MyAnswerSendQuestionCallBack;
import cc.talrilin.a.mainPage.UserAnswerActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.Lables;
import cc.talrilin.a.views.MyGridView;
import cc.talrilin.a.views.PullToRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Must be attached to a UserAnswerActivity, kept in mActivity for inflating rows, toasts, intents
 * and posting network results back to the UI thread.
 */
public class MyAnswerSendQuestionFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyAnswerSendQuestionFragment";

    @BindView(R.id.lv_sendquestion)
    PullToRefreshListView lvSendquestion;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_reelect)
    TextView tvReelect;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    /**
     * Rows currently shown; replaced by each successful page-1 response and grown by appended
     * pages. The row adapter and the item-click handler both index into it.
     */
    private List<MyAnswerSendQuestionBean.ContentBean.DataBean> mDataBean;
    private UserAnswerActivity mActivity;
    private String result;
    private AnswerSendQuestionAdapter mAnswerSendQuestionAdapter;
    private String token;
    private String mClear;
    /**
     * Parallel arrays: the label at index i of lableNames is drawn on the background at index i of
     * imageBackGrounds.
     */
    private String[] lableNames = Lables.getLableNames();
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    /**
     * Holds the "fragment_url" argument; any non-empty value turns on the operation bar and the
     * row checkboxes.
     */
    private String tag2;
    /**
     * Highest page number requested so far. Every page-1 load resets it to 1.
     */
    private int pages;
    /**
     * Form params built by the last page-1 load, holding only the access token; every later page
     * request reuses them.
     */
    private Map<String, String> params;
    private BitmapUtils utils;
    private List<String> cimageList;
    private boolean isMychecked;
    /**
     * isSelectAllChecked and isRreelectChecked are set as an opposite pair by the two buttons, and
     * getView reads them to check or uncheck each freshly built row.
     */
    private boolean isSelectAllChecked;
    private boolean isRreelectChecked;
    /**
     * Ids of checked rows, sent as repeated id[] fields by delete. Unchecking a row removes every
     * copy of its id, not just one.
     */
    private ArrayList<String> deleteList = new ArrayList<>();
    /**
     * Callback shared by all page-1 loads. onResponse only stores the rows; onAfter then stops the
     * spinner and rebuilds the adapter. A failed or error response therefore keeps the previous
     * list on screen.
     */
    private MyAnswerSendQuestionCallBack myAnswerSendQuestionCallBack = new MyAnswerSendQuestionCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void parseStatusCode(int code) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the pull-to-refresh indicator whether or not the request succeeded.
            lvSendquestion.onRefreshComplete(true);
            if (mDataBean != null) {
                // Runs whenever any list is held, so a failed reload still redraws the previous
                // rows with a new adapter.
                initView();
            }
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(MyAnswerSendQuestionBean response) {
            // Only a status equal to ResponseCode.successful's key replaces mDataBean; any other
            // status leaves it as it was.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                mDataBean = response.getContent().getData();

            }
        }
    };
    /**
     * Holds the most recent extra page, which that request's onAfter appends to mDataBean and
     * clears.
     */
    private List<MyAnswerSendQuestionBean.ContentBean.DataBean> mDataBean1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        this.mActivity = (UserAnswerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sendquestion, container, false);
        ButterKnife.bind(this, view);
        // Without arguments tag2 stays null, which TextUtils.isEmpty treats like an empty string,
        // so the operation bar stays hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag2 = bundle.getString("fragment_url", "");
        }
        if (!TextUtils.isEmpty(tag2)) {
            rlOperation.setVisibility(View.VISIBLE);
        }
        // utils is created before the first request starts, because the adapters it serves are
        // built only once a response arrives.
        utils = new BitmapUtils(mActivity);
        getSendQuestionDataFromServer();

        isMychecked = false;
        tvSelectAll.setOnClickListener(this);
        tvReelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        return view;
    }

    /**
     * Requests page 1 for the current account and registers the refresh and load-more listener.
     * With no current user it does neither.
     */
    private void getSendQuestionDataFromServer() {
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            token = mUserBean.getAccess_token();
            String user = mUserBean.getName();

            params = new HashMap<>();
            params.put("access_token", token);

            // The page number is appended directly to the endpoint string, so page 1 is
            // mMyAnswerSendQuestion followed by "1".
            OkHttpUtils
	    .post()
	    .url(UrlConfiguration.mMyAnswerSendQuestion + 1)
	    .params(params)
	    .build()
                .execute(myAnswerSendQuestionCallBack);
            // Resetting here means a load-more after a refresh or a delete asks for page 2 next.
            pages = 1;
            // Registered again on every call, including calls made from refresh and after a
            // successful delete.
            lvSendquestion.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh goes back through the shared page-1 callback. The notify below
                    // redraws the current rows before that reply arrives.
                    getSendQuestionDataFromServer();
                    if (null != mAnswerSendQuestionAdapter) {
                        mAnswerSendQuestionAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadMore() {
                    // Pre-increment: with pages at 1, page 2 is requested and pages becomes 2.
                    getMoreAnswerDataFromSever(++pages);

                }
            });
        }
    }


    /**
     * Called from the page-1 onAfter. It installs a fresh adapter and a fresh item-click listener
     * over whatever mDataBean holds at that moment.
     */
    private void initView() {
        mAnswerSendQuestionAdapter = new AnswerSendQuestionAdapter();

        lvSendquestion.setAdapter(mAnswerSendQuestionAdapter);

        lvSendquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position runs one ahead of the data index, so position 1 reads
                // mDataBean index 0.
                MyAnswerSendQuestionBean.ContentBean.DataBean mData = mDataBean.get(position - 1);
                int ispost = mData.getIspost();
                Intent intent = null;
                // ispost picks the screen and the id passed to it. 0 opens AswerDetail2Activity
                // with the row id, 1 with its qid, 2 opens SocailDetailActivity with the row id,
                // and 3 with its cid.
                switch (ispost) {
                    case 0:
                        intent = new Intent(mActivity, AswerDetail2Activity.class);
                        intent.putExtra("AnswerId", mData.getId());
                        intent.putExtra("AnswerToken", token);
                        break;
                    case 1:
                        intent = new Intent(mActivity, AswerDetail2Activity.class);
                        intent.putExtra("AnswerId", mData.getQid());
                        intent.putExtra("AnswerToken", token);
                        break;
                    case 2:
                        intent = new Intent(mActivity, SocailDetailActivity.class);
                        intent.putExtra("main_id", mData.getId());
                        intent.putExtra("main_token", token);
                        break;
                    case 3:
                        intent = new Intent(mActivity, SocailDetailActivity.class);
                        intent.putExtra("main_id", mData.getCid());
                        intent.putExtra("main_token", token);
                        break;
                    default:
                        break;

                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The select and reelect handlers refresh the adapter only once the first load has built
        // it.
        switch (v.getId()) {
            case R.id.tv_select_all:

                // Loads the pages not shown yet, up to page 5, so that every row can be selected.
                for (int i = pages + 1; i < 6; i++) {
                    getMoreAnswerDataFromSever(i);
                }
                // With pages at 2 the loop requests pages 3, 4 and 5 and pages becomes 5. At 7 the
                // loop does not run and pages stays 7.
                pages = Math.max(pages, 5);

                // The flags take effect on the next bind. The notify below redraws the loaded rows
                // at once, before the extra pages come back.
                isSelectAllChecked = true;
                isRreelectChecked = false;
                if (null != mAnswerSendQuestionAdapter) {
                    mAnswerSendQuestionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                // Deletion runs only after the positive button is pressed; the negative button
                // just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("您确定要删除所选中的条目吗?");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // deleteData sends nothing when no row is checked.
                        deleteData();


                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            case R.id.tv_reelect:
                isSelectAllChecked = false;
                isRreelectChecked = true;
                // Reelect clears the whole selection once; the binds only uncheck the boxes.
                deleteList.clear();
                if (null != mAnswerSendQuestionAdapter) {
                    mAnswerSendQuestionAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With an empty deleteList only a console line is printed, and no request or message follows.
     */
    private void deleteData() {
        if (deleteList.isEmpty()) {
            System.out.println("ispopopopopopOKOJIHJUHUYGHU");
        } else {
            delete();
        }

    }

    /**
     * Sends every id in deleteList as a repeated id[] form field, together with the access token,
     * in one PUT, then reports the result on the UI thread. For example, ids "7" and "9" give
     * access_token, id[]=7, id[]=9.
     */
    public void delete() {
        //上传服务器的过程
        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", token);
        for (int i = 0; i < deleteList.size(); i++) {
            formBuilder.add("id[]", deleteList.get(i));
        }
        RequestBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
	.url(UrlConfiguration.mMyAnswerSendQuestionDelete)
	.put(formBody)
	.build();

        // A new client and a plain thread are made per delete. The call below blocks until the
        // reply is read, so it has to stay off the UI thread.
        final OkHttpClient client = new OkHttpClient();
        new Thread() {
            @Override
            public void run() {
                try {
                    // An IOException or a body that does not parse is only printed, and no toast is
                    // shown for it.
                    final String result = client.newCall(request).execute().body().string();
                    Gson gson = new Gson();
                    final ReceiveDeleteBean deleteBean = gson.fromJson(result, ReceiveDeleteBean.class);
                    // The status is turned into text so that it can be matched against "200".
                    final String status = deleteBean.getStatus() + "";
                    // The toast, deleteList and the adapter are touched only inside this runnable,
                    // on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("200", status)) {
                                Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                                // On success the selection and the select-all flag are cleared and
                                // page 1 is requested again. The rows take the new data when that
                                // reply rebuilds the adapter.
                                deleteList.clear();
                                isSelectAllChecked = false;
                                //铺上数据
                                getSendQuestionDataFromServer();
                                mAnswerSendQuestionAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fetches page i with the params from getSendQuestionDataFromServer, so that method must have
     * run for a logged-in user first. The rows are appended in onAfter once the first load has
     * built mDataBean and the adapter.
     */
    public void getMoreAnswerDataFromSever(int i) {
        OkHttpUtils
  .post()
		.url(UrlConfiguration.mMyAnswerSendQuestion + i)
		.params(params)
		.build()
                .execute(new MyAnswerSendQuestionCallBack() {
                    @Override
                    public void parseStatusCode(int code) {

                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the load-more indicator whatever the outcome.
                        lvSendquestion.onRefreshComplete(true);
                        // Both lists must exist, so a page that returns before page 1 has loaded
                        // is dropped.
                        if (mDataBean1 != null && mDataBean != null) {
                            mDataBean.addAll(mDataBean1);
                            mAnswerSendQuestionAdapter.notifyDataSetChanged();
                        }
                        // Clearing here keeps a later failed page request from appending this page
                        // a second time.
                        mDataBean1 = null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(MyAnswerSendQuestionBean response) {
                        // Only a successful page sets mDataBean1. Otherwise onAfter sees the null
                        // that the previous onAfter left.
                        if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                            mDataBean1 = response.getContent().getData();
                        }
                    }
                });
    }

    /**
     * Adapter over mDataBean that inflates a new row on every call and picks the layout by ispost.
     * Rows with 0 and 2 show counts and a support button, and 2 also shows a label and a picture
     * grid. Rows with 1 and 3 share one layout showing a name, a time and r_content.
     */
    private class AnswerSendQuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDataBean.size();
        }

        @Override
        public MyAnswerSendQuestionBean.ContentBean.DataBean getItem(int position) {
            return mDataBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not server ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final MyAnswerSendQuestionBean.ContentBean.DataBean mData = getItem(position);
            int isPost = mData.getIspost();
            // The row's server id, used both for deletion and for the support request.
            final String id = mData.getId();


            String uid = mData.getUid();
            String avater = mData.getAvatar();
            String time = mData.getCreate_time();
            String name = mData.getNickname();
            String rContent = mData.getR_content();
            String content = mData.getContent();
            String r_image = mData.getR_image();
            String r_state = mData.getR_state();
            final String state = mData.getState();
            String placed_top = mData.getPlaced_top();
            String praisestatus = mData.getPraisestatus();
            String viewCount = mData.getView();
            String like = mData.getLike();
            String count = mData.getCount();
            String reCount = mData.getRe_count();
            String integral = mData.getIntegral();
            List<String> lablesList = mData.getLabels();
            String reading = mData.getReading();
            String gameName = mData.getGame_name();
            // Each row's picture grid is handed this row's own list when its adapter is built.
            cimageList = mData.getCimage();
            if (isPost == 0) {

                view = View.inflate(mActivity, R.layout.answer_lv_item_myanswer_send, null);
                RelativeLayout rlCb = (RelativeLayout) view.findViewById(R.id.rl_cb);

                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

                ImageView ivReply = (ImageView) view.findViewById(R.id.iv_reply);
                ImageView ivVisittimes = (ImageView) view.findViewById(R.id.iv_visittimes);
                final ImageView iv_support = (ImageView) view.findViewById(R.id.iv_support);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvReply = (TextView) view.findViewById(R.id.tv_reply);
                TextView tvVisittimes = (TextView) view.findViewById(R.id.tv_visittimes);
                final TextView tvSupport = (TextView) view.findViewById(R.id.tv_support);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvHelping = (TextView) view.findViewById(R.id.tv_helping);
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                TextView tvGamename = (TextView) view.findViewById(R.id.tv_gamename);

                // The checkbox area shows only when tag2 is set. Under select-all, the first row
                // bound fills deleteList with every loaded id. Later rows then find it as large as
                // mDataBean and add nothing, so 10 loaded rows give 10 ids once.
                if (!TextUtils.isEmpty(tag2)) {
                    rlCb.setVisibility(View.VISIBLE);
                    if (isSelectAllChecked) {
                        // setChecked runs before the change listener below is attached, so the
                        // bind itself never adds or removes ids.
                        cb.setChecked(true);
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                    }
                }

                // A check adds the id and an uncheck removes it.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            deleteList.add(id);
                        } else {
                            deleteList.removeAll(java.util.Collections.singleton(id));
                        }
                    }
                });

                String imageUrl;
                // An avatar starting with "http" is used as given; any other value is treated as a
                // path under mSocailListImage.
                if (avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = UrlConfiguration.mSocailListImage + avater;
                }
                utils.display(ivIcon, imageUrl);

                tvName.setText(name);
                tvTime.setText(time);

                // state "0" gets one badge text and background. Any other state, including null,
                // gets the other.
                if (TextUtils.equals("0", state)) {
                    tvHelping.setText("求助中");
                    tvHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
                } else {
                    tvHelping.setText("已解决");
                    tvHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
                }

                tvNumber.setText(integral);
                tvContent.setText(content);
                tvGamename.setText(gameName);

                tvVisittimes.setText(viewCount);
                tvSupport.setText(like);

                tvReply.setText(reCount);
                // A support tap PUTs the access token, rid set to this row's id, and type "2";
                // social rows send type "1" instead.
                iv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", token);
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "2");
                        RequestBody formBody = formBuilder.build();
                        final Request request = new Request.Builder()
		.url(UrlConfiguration.mSocailListISupport)
		.put(formBody)
		.build();
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Blocking call on its own thread; the outcome reaches the
                                    // widgets through runOnUiThread.
                                    final String result = client.newCall(request).execute().body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    final String status = supportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 200 shows the new count from content and the
                                            // filled icon. Status 201 restores the plain icon.
                                            // Both toast the server message, and any other status
                                            // changes nothing.
                                            if (TextUtils.equals("200", status)) {
                                                tvSupport.setText(supportBean.getContent());
                                                iv_support.setImageResource(R.drawable.praise_yellow);
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else if (TextUtils.equals("201", status)) {
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                iv_support.setImageResource(R.drawable.social_support1);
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
            } else if (isPost == 1) {
                view = View.inflate(mActivity, R.layout.socialdetail_lv_item_myanswer_send, null);
                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

                final ImageView ivTorePort = (ImageView) view.findViewById(R.id.iv_toreport);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

                if (!TextUtils.isEmpty(tag2)) {
                    // In this layout the checkbox itself is shown, rather than a wrapping area.
                    cb.setVisibility(View.VISIBLE);
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                    }
                }

                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                        } else {
                            deleteList.removeAll(java.util.Collections.singleton(id));
                        }
                    }
                });

                // This icon marks rows with ispost 1; rows with ispost 3 get a different image in
                // the same view.
                ivTorePort.setImageResource(R.drawable.myceter_myanswer_answer);
                String imageUrl;
                if (avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = UrlConfiguration.mSocailListImage + avater;
                }
                utils.display(ivIcon, imageUrl);

                tvName.setText(name);
                tvTime.setText(time);
                tvContent.setText(rContent);

            } else if (isPost == 2) {
                view = View.inflate(mActivity, R.layout.social_lv_item_myanswer_send, null);
                RelativeLayout rlCb = (RelativeLayout) view.findViewById(R.id.rl_cb);
                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

                ImageView ivReply = (ImageView) view.findViewById(R.id.iv_reply);
                ImageView ivVisittimes = (ImageView) view.findViewById(R.id.iv_visittimes);
                final ImageView iv_support = (ImageView) view.findViewById(R.id.iv_support);

                TextView tvReply = (TextView) view.findViewById(R.id.tv_reply);
                TextView tvVisittimes = (TextView) view.findViewById(R.id.tv_visittimes);
                final TextView tvSupport = (TextView) view.findViewById(R.id.tv_support);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

                TextView tvBoy = (TextView) view.findViewById(R.id.tv_boy);

                ImageView ivDing = (ImageView) view.findViewById(R.id.iv_ding);
                ImageView ivJing = (ImageView) view.findViewById(R.id.iv_jing);

                final MyGridView gvMyanswerSendPicture = (MyGridView) view.findViewById(R.id.gv_myanswer_send_picture);

                if (!TextUtils.isEmpty(tag2)) {
                    rlCb.setVisibility(View.VISIBLE);
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                    }
                }
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                        } else {
                            deleteList.removeAll(java.util.Collections.singleton(id));
                        }
                    }
                });
                // The name is drawn with fake bold on this row's paint.
                TextPaint tp = tvName.getPaint();
                tp.setFakeBoldText(true);

                tvName.setText(name);
                tvTime.setText(time);

                tvContent.setText(content);

                // The three blocks below set images, but each else hides both badges, so only the
                // chain after them decides what shows.
                if (TextUtils.equals("2", state) && TextUtils.equals("1", placed_top)) {
                    ivDing.setImageResource(R.drawable.jing);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }

                if (TextUtils.equals("2", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivJing.setImageResource(R.drawable.jing);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }

                if (TextUtils.equals("1", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }

                // Final say for every pair. state "2" with placed_top "1" shows ivDing with jing.
                // "2" with "2" shows ding and jing. "1" with "2" shows ding alone. Anything else
                // hides both.
                if (TextUtils.equals("2", state) && TextUtils.equals("1", placed_top)) {
                    ivDing.setImageResource(R.drawable.jing);
                    ivDing.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("2", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivJing.setImageResource(R.drawable.jing);
                    ivDing.setVisibility(View.VISIBLE);
                    ivJing.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("1", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivDing.setVisibility(View.VISIBLE);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }

                // Social rows show reading as the visit count and count as replies, whereas
                // question rows use view and re_count.
                tvVisittimes.setText(reading);
                tvSupport.setText(like);

                tvReply.setText(count);

                // Only the first label is shown. Its text is matched against lableNames in order,
                // and the background at the same index of imageBackGrounds is applied. An
                // unmatched label keeps the layout's background, and an empty list hides the tag.
                if (lablesList.size() > 0) {
                    String lable = lablesList.get(0);
                    tvBoy.setText(lable);
                    if (TextUtils.equals(lableNames[0], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[0]);
                    } else if (TextUtils.equals(lableNames[1], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[1]);
                    } else if (TextUtils.equals(lableNames[2], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[2]);
                    } else if (TextUtils.equals(lableNames[3], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[3]);
                    } else if (TextUtils.equals(lableNames[4], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[4]);
                    } else if (TextUtils.equals(lableNames[5], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[5]);
                    } else if (TextUtils.equals(lableNames[6], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[6]);
                    } else if (TextUtils.equals(lableNames[7], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[7]);
                    } else if (TextUtils.equals(lableNames[8], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[8]);
                    } else if (TextUtils.equals(lableNames[9], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[9]);
                    } else if (TextUtils.equals(lableNames[10], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[10]);
                    } else if (TextUtils.equals(lableNames[11], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[11]);
                    } else if (TextUtils.equals(lableNames[12], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[12]);
                    } else if (TextUtils.equals(lableNames[13], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[13]);
                    } else if (TextUtils.equals(lableNames[14], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[14]);
                    } else if (TextUtils.equals(lableNames[15], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[15]);
                    } else if (TextUtils.equals(lableNames[16], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[16]);
                    } else if (TextUtils.equals(lableNames[17], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[17]);
                    } else if (TextUtils.equals(lableNames[18], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[18]);
                    } else if (TextUtils.equals(lableNames[19], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[19]);
                    } else if (TextUtils.equals(lableNames[20], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[20]);
                    } else if (TextUtils.equals(lableNames[21], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[21]);
                    } else if (TextUtils.equals(lableNames[22], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[22]);
                    } else if (TextUtils.equals(lableNames[23], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[23]);
                    }
                } else {
                    tvBoy.setVisibility(View.GONE);
                }
                String imageUrl;
                if (avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = UrlConfiguration.mSocailListImage + avater;
                }
                utils.display(ivIcon, imageUrl);
                gvMyanswerSendPicture.setVisibility(View.VISIBLE);

                // Each social row gets its own grid adapter, which draws from that row's cimage.
                gvMyanswerSendPicture.setAdapter(new GvMyanswerSendPictureAdapter(mData.getCimage()));
                iv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", token);
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "1");
                        RequestBody formBody = formBuilder.build();
                        final Request request = new Request.Builder()
		.url(UrlConfiguration.mSocailListISupport)
		.put(formBody)
		.build();
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    final String result = client.newCall(request).execute().body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    final String status = supportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.equals("200", status)) {
                                                tvSupport.setText(supportBean.getContent());
                                                iv_support.setImageResource(R.drawable.praise_yellow);
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else if (TextUtils.equals("201", status)) {
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                iv_support.setImageResource(R.drawable.social_support1);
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
            } else if (isPost == 3) {
                view = View.inflate(mActivity, R.layout.socialdetail_lv_item_myanswer_send, null);
                // Same layout as ispost 1: a checkbox shown directly, an icon, a name, a time and
                // r_content.
                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                ImageView ivTorePort = (ImageView) view.findViewById(R.id.iv_toreport);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

                if (!TextUtils.isEmpty(tag2)) {
                    cb.setVisibility(View.VISIBLE);
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                    }
                }

                final HashMap<CheckBox, String> map = new HashMap<>();
                // pos is captured per row as text, so each click handler stores its own row's
                // position.
                final String pos = position + "";
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cb.setTag(pos);
                        map.put(cb, pos);

                    }
                });
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                        } else {
                            deleteList.removeAll(java.util.Collections.singleton(id));
                        }
                    }
                });


                ivTorePort.setImageResource(R.drawable.myceter_myanswer_socail);
                String imageUrl;
                if (avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = UrlConfiguration.mSocailListImage + avater;
                }
                // Same avatar rule as the other row types: absolute when it starts with "http",
                // otherwise prefixed with mSocailListImage.
                utils.display(ivIcon, imageUrl);

                tvName.setText(name);
                tvTime.setText(time);
                tvContent.setText(rContent);
            }

            return view;
        }
    }

    /**
     * Grid adapter over one row's picture paths. A null list gives zero cells, and each cell loads
     * mSocailListImage followed by its path.
     */
    private class GvMyanswerSendPictureAdapter extends BaseAdapter {
        private final List<String> cimageList;

        GvMyanswerSendPictureAdapter(List<String> cimageList) {
            this.cimageList = cimageList;
        }

        @Override
        public int getCount() {
            return cimageList == null ? 0 : cimageList.size();
        }

        /**
         * getItem and getItemId carry no data; cells are drawn from the position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call rather than reusing convertView.
            View view = View.inflate(mActivity, R.layout.answerdetail_adapter_imageview, null);

            ImageView iv = (ImageView) view.findViewById(R.id.iv_answerdetail_gridview);

            utils.display(iv, UrlConfiguration.mSocailListImage + cimageList.get(position));

            return view;
        }
    }
}
