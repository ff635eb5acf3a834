/*
 * Shows the current user's received replies in a pull-to-refresh list, with an optional selection
 * mode for deleting entries. On creation it posts a request for page 1 with the user's access
 * token; the shared callback stores the entries in dataBean and, once the request ends, builds the
 * adapter and the item-click handler. Load-more and select-all request later pages through
 * getMoreAnswerDataFromSever, whose callbacks append to dataBean. Selection mode is on when the
 * fragment_url argument is non-empty. In that mode, checkbox changes collect entry ids in listId,
 * and delete sends those ids in a PUT request on a background thread, then reloads page 1 on the
 * UI thread when the status is 200.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cc.talrilin.a.bean.MyAnswerReceiveReplyBean;
import cc.talrilin.a.bean.ReceiveDeleteBean;
import cc.talrilin.a.httpCallback.MyAnswerReceiveRelyCallBack;
import cc.talrilin.a.mainPage.UserAnswerActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.StringFormatUtil;
import cc.talrilin.a.views.PullToRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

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
import okhttp3.Response;

/**
 * 回复我的
 */

public class MyAnswerReceiveReplyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyAnswerReceiveReplyFragment";
    @BindView(R.id.lv_receive_reply)
    PullToRefreshListView lvReceiveReply;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_reelect)
    TextView tvReelect;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    private UserAnswerActivity mActivity;
    private ReceiveReplyAdapter receiveReplyAdapter;
    /**
     * Ids of checked entries, filled by the checkbox listener and by select-all and cleared by
     * reselect and by a successful delete; adds are not deduplicated, but unchecking removes every
     * copy of an id.
     */
    private ArrayList<Integer> listId = new ArrayList<>();
    /**
     * Entries shown by the adapter; replaced by each successful page-1 response and extended by
     * later pages.
     */
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> dataBean;
    /**
     * Holds one later page between that request's onResponse and onAfter.
     */
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> dataBean1;
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> mDataBean;
    private Map<String, String> params;
    private String token;
    private ResponseCode mResponseCode;
    private ResponseCode mResponseCode1;
    /**
     * Value of the fragment_url argument; a non-empty value turns on the checkboxes and the
     * operation bar.
     */
    private String tag1;
    /**
     * True after select-all, which checks every row; reset by reselect and by a successful delete.
     */
    private boolean isMyChecked;
    private boolean isRepeatMyChecked;
    private boolean isDelete;
    /**
     * Highest page requested so far, used by load-more and select-all to pick the next page.
     */
    private int pages;
    private String result;
    private String myUserName;
    private BitmapUtils utils;
    /**
     * Callback for page 1. onResponse only records data, and onAfter updates the list, so the list
     * is rebuilt after every request that has produced data at least once.
     */
    private MyAnswerReceiveRelyCallBack myAnswerReceiveRelyCallBack = new MyAnswerReceiveRelyCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // A new adapter is created on every call, which also resets its row state.
            lvReceiveReply.onRefreshComplete(true);
            if (dataBean != null) {
                initView();
            }
        }

        @Override
        public void parseNetworkGetCode(int code) {
            mResponseCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(MyAnswerReceiveReplyBean response) {
            // On a null response or a non-success status, dataBean keeps its previous value.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                dataBean = response.getContent().getData();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a UserAnswerActivity, or this cast throws ClassCastException.
        mActivity = (UserAnswerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_reply, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag1 = bundle.getString("fragment_url", "");
        }
        // Shows the delete/select bar only in selection mode; getView also shows it again for each
        // row.
        if (!TextUtils.isEmpty(tag1)) {
            rlOperation.setVisibility(View.VISIBLE);
        }
        utils = new BitmapUtils(mActivity);
        getReceiveReplyDataFromServer();


        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvReelect.setOnClickListener(this);
        return view;
    }

    /**
     * 获取最新数据
     */
    private void getReceiveReplyDataFromServer() {
        // Without a current user, nothing is requested and no refresh listener is set, so the list
        // stays empty and params stays null.
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            token = mUserBean.getAccess_token();
            myUserName = mUserBean.getName();
            params = new HashMap<>();
            params.put("access_token", token);
            // The page number is appended to the base URL; here it is always page 1.
            OkHttpUtils.post().url(UrlConfiguration.mMyAnswerReceiveReply + 1).params(params).build()
                    .execute(myAnswerReceiveRelyCallBack);
            // Resets the page counter so the next load-more requests page 2.
            pages = 1;//记录当前加载第几页数据
            lvReceiveReply.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refreshing reruns this method, which sends a new page-1 request and sets
                    // this listener again. The adapter is notified at once, while the new data
                    // arrives later through onAfter.
                    getReceiveReplyDataFromServer();
                    if (receiveReplyAdapter != null) {
                        receiveReplyAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadMore() {
                    ++pages;
                    MyAnswerReceiveReplyFragment.this.getMoreAnswerDataFromSever(pages);
                }
            });
        }

    }

    private void initView() {
        lvReceiveReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position, so position 1 opens dataBean entry 0.
                MyAnswerReceiveReplyBean.ContentBean.DataBean mData = dataBean.get(position - 1);
                Intent intent = null;
                // Type 2 opens the answer detail using qid, and type 1 opens the social detail
                // using cid. Any other type leaves intent null, and nothing starts.
                if (TextUtils.equals("2", "" + mData.getType())) {
                    intent = new Intent(mActivity, AswerDetail2Activity.class);
                    intent.putExtra("AnswerId", mData.getQid());
                    intent.putExtra("AnswerToken", token);
                } else if (TextUtils.equals("1", "" + mData.getType())) {
                    intent = new Intent(mActivity, SocailDetailActivity.class);
                    intent.putExtra("main_id", mData.getCid());
                    intent.putExtra("main_token", token);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        receiveReplyAdapter = new ReceiveReplyAdapter();
        lvReceiveReply.setAdapter(receiveReplyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // Requests every page from pages+1 through 5. For example, with pages=2 it
                // requests pages 3, 4 and 5 and sets pages to 5; when pages is already 5 or more,
                // it requests nothing. Each page is appended when its own request finishes.
                for (int i = pages + 1; i < 6; i++) {
                    getMoreAnswerDataFromSever(i);
                }
                pages = Math.max(pages, 5);
                // Enables select-all for the next getView calls and cancels any earlier reselect
                // state.
                isMyChecked = true;
                isRepeatMyChecked = false;
                if (receiveReplyAdapter != null) {
                    receiveReplyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("您确定要删除所选中的条目吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isDelete is set before the request is sent.
                        isDelete = true;
                        deleteData();
                    }
                });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.tv_reelect:
                // Reselect clears every choice: getView unchecks the rows, and listId is emptied
                // here.
                isRepeatMyChecked = true;
                isMyChecked = false;
                listId.clear();
                if (receiveReplyAdapter != null) {
                    receiveReplyAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void deleteData() {
        // With no ids selected, no request is sent and no message is shown.
        if (!listId.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("access_token", token);
            for (int i = 0; i < listId.size(); i++) {
                // Each id is sent as a repeated id[] form field, in the order it was added to
                // listId.
                formBuilder.add("id[]", "" + String.valueOf(listId.get(i)));//request请求参数
            }
            RequestBody formBody = formBuilder.build();
            final Request request = new Request.Builder()
                    .url(UrlConfiguration.mMyAnswerReceiveReplyDelete)
                    .put(formBody)
                    .build();

            final OkHttpClient client = new OkHttpClient();
            // execute blocks, so the request runs on a new thread, and all UI changes are posted
            // back through runOnUiThread.
            new Thread() {
                public void run() {
                    try {
                        Response response = client.newCall(request).execute();
                        System.out.println("我的返回码:" + response.code());
                        final String result = response.body().string();
                        System.out.println("删除的javabean:" + result);
                        Gson gson = new Gson();
                        ReceiveDeleteBean deleteBean = gson.fromJson(result, ReceiveDeleteBean.class);
                        // The status is turned into text and compared with "200" on the UI thread.
                        final String status = "" + deleteBean.getStatus();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the selection is cleared and page 1 is requested
                                // again; the list shows fresh data once that request's onAfter
                                // runs.
                                if (TextUtils.equals("200", status)) {
                                    listId.clear();
                                    isMyChecked = false;
                                    getReceiveReplyDataFromServer();
                                    receiveReplyAdapter.notifyDataSetChanged();
                                    Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * 加载指定页的数据并追加到列表
     *
     * @param i 页码
     */
    public void getMoreAnswerDataFromSever(int i) {
        // Reuses the params built by getReceiveReplyDataFromServer, so that method must have run
        // with a logged-in user first.
        OkHttpUtils.post().url(UrlConfiguration.mMyAnswerReceiveReply + i).params(params).build().
                execute(new MyAnswerReceiveRelyCallBack() {
                    @Override
                    public void parseNetworkGetCode(int code) {
                        mResponseCode1 = ResponseCode.getType(code);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        lvReceiveReply.onRefreshComplete(true);
                        // The page is appended only when page 1 has already loaded; otherwise
                        // these entries are discarded.
                        if (dataBean1 != null && dataBean != null) {
                            dataBean.addAll(dataBean1);
                            receiveReplyAdapter.notifyDataSetChanged();
                        }
                        // Cleared after every request so a later page's onAfter cannot append this
                        // page again.
                        dataBean1 = null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(MyAnswerReceiveReplyBean response) {
                        if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                            dataBean1 = response.getContent().getData();
                        }
                    }
                });


    }

    //加载ListView的Adapter
    private class ReceiveReplyAdapter extends BaseAdapter {
        private boolean isdes;

        @Override
        public int getCount() {
            // dataBean is non-null here, because the adapter is only created from onAfter after
            // dataBean has been set.
            return dataBean.size();
        }

        @Override
        public MyAnswerReceiveReplyBean.ContentBean.DataBean getItem(int position) {
            return dataBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row views in a holder stored as the view tag, and reuses
            // that holder for recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.myreceive_reply_item, null);
                holder.ivReceivereplyItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_receivereply_item_icon);
                holder.tvReceivereplyItemName = (TextView) convertView.findViewById(R.id.tv_receivereply_item_name);
                holder.tvReceivereplyItemTime1 = (TextView) convertView.findViewById(R.id.tv_receivereply_item_time1);
                holder.tvReceivereplyContent = (TextView) convertView.findViewById(R.id.tv_receivereply_content);
                holder.cbReceivereply = (CheckBox) convertView.findViewById(R.id.cb_receivereply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyAnswerReceiveReplyBean.ContentBean.DataBean mData = getItem(position);
            final List<CheckBox> list = new ArrayList<>();
            list.add(holder.cbReceivereply);
            // Checkboxes and their selection logic apply only in selection mode.
            if (!TextUtils.isEmpty(tag1)) {
                holder.cbReceivereply.setVisibility(View.VISIBLE);
                rlOperation.setVisibility(View.VISIBLE);
                final String pos = position + "";
                final HashMap<String, Boolean> select = new HashMap<>();
                final ViewHolder holder1 = holder;
                // The listener is replaced before the setChecked calls below, so a recycled row
                // never updates the previous item's id, and those calls can add or remove this
                // item's id.
                holder.cbReceivereply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // In select-all mode this listener adds nothing, because the loop below
                        // adds the ids.
                        if (isChecked && !isMyChecked) {
                            holder1.cbReceivereply.setTag(pos);
                            listId.add(Integer.parseInt(mData.getId()));
                            isRepeatMyChecked = false;
                        } else if (!isChecked) {
                            listId.removeAll(java.util.Collections.singleton(Integer.valueOf(mData.getId())));
                        }
                    }
                });
                // Restores the checked state from listId, since recycled views keep the state of
                // the item they showed before.
                if (listId.contains(Integer.valueOf(mData.getId()))) {
                    holder.cbReceivereply.setChecked(true);
                } else {
                    holder.cbReceivereply.setChecked(false);
                }

                // Select-all checks this row and adds the id of every loaded entry to listId.
                if (isMyChecked) {
                    holder.cbReceivereply.setChecked(true);
                    for (int i = 0; i < dataBean.size(); i++) {
                        listId.add(Integer.parseInt(dataBean.get(i).getId()));
                    }

                }
                // Reselect unchecks the row, and the listener then removes its id.
                if (isRepeatMyChecked) {
                    holder.cbReceivereply.setChecked(false);
                }
            }
            String imageAvater = mData.getAvatar();
            String imageUrl = "";
            // Avatars that already start with http are used as they are; any other value is
            // appended to the image base URL, so "a.png" becomes mSocailListImage1 + "a.png".
            if (imageAvater.startsWith("http")) {
                imageUrl = imageAvater;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage1 + imageAvater;
            }
            utils.display(holder.ivReceivereplyItemIcon, imageUrl);
            holder.tvReceivereplyItemName.setText(mData.getNickname());
            holder.tvReceivereplyItemTime1.setText(mData.getCreate_time());
            String content = mData.getR_content();
            // When r_uid is present, the reply is prefixed with "@" + myUserName + ":", and only
            // that prefix is colored. For user "li" and content "ok", the text is "@li:ok" with
            // "@li:" colored.
            if (mData.getR_uid() != null) {
                String atPrefix = "@" + myUserName + ":";
                String wholeStr = atPrefix + content;
                StringFormatUtil spanStr = new StringFormatUtil(mActivity, wholeStr, atPrefix, R.color.receive_reply).fillColor();
                holder.tvReceivereplyContent.setText(spanStr.getResult());
            } else {
                holder.tvReceivereplyContent.setText(mData.getR_content());
            }
            if (isDelete && holder.cbReceivereply.isChecked()) {
                String pos = (String) holder.cbReceivereply.getTag();
                List<String> idList = new ArrayList<>();
                idList.add(pos);
                isdes = true;
            }
            return convertView;
        }
    }

    /**
     * Row views cached per list item so getView can skip findViewById when a view is recycled.
     */
    static class ViewHolder {
        CircleImageView ivReceivereplyItemIcon;
        TextView tvReceivereplyItemName;
        TextView tvReceivereplyItemTime1;
        TextView tvReceivereplyContent;
        CheckBox cbReceivereply;
    }
}
