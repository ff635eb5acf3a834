/*
 * Shows a paged, pull-to-refresh list of community posts, fetched by form POST, with buttons to
 * publish, search, report and like. onCreateView binds the views, builds the shared params map
 * with the user's token and loads page 1 through socialCallback; that callback's onAfter either
 * shows the error text or puts a new adapter over result. Load-more asks for the next page with
 * its own callback, which appends result1 to result. onStart re-reads the current user and reloads
 * page 1 when the refreshItem1 preference is non-empty. Report and like taps send PUT requests on
 * separate threads and return to the UI thread through the activity to show the outcome.
 */
package cc.talrilin.a.mainPage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.SocailDetailActivity;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SocialBean1;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.SocialCallBack;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.mainPage.PublishPostActivity;
import cc.talrilin.a.mainPage.SearchGameActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.Lables;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.views.ProgressDialog1;
import cc.talrilin.a.views.ProgressDialog2;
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
import okhttp3.Response;

public class SocialFragment extends Fragment {

    /**
     * These five fields are filled by ButterKnife.bind in onCreateView, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lv_social)
    PullToRefreshListView lvSocial;
    /**
     * The hosting activity, set in onAttach. It is the context for intents, toasts, preferences
     * and the bitmap loader, and it supplies runOnUiThread for the network replies.
     */
    private MainActivity mActivity;
    /**
     * The posts the adapter shows. It stays null until a successful page-1 response arrives, each
     * later successful page-1 load replaces it, and load-more extends it.
     */
    private List<SocialBean1.ContentBean.DataBean> result;
    /**
     * The last load-more page. It is held between that request's onResponse and onAfter, then set
     * back to null once it has been appended.
     */
    private List<SocialBean1.ContentBean.DataBean> result1;
    // 创建列表的适配器
    private SocialItemAdapter socialItemAdapter;
    /**
     * The logged-in user, or null for a visitor. When it is null, publish, report and like taps
     * open the login screen instead.
     */
    private CurrentUserBean mUserBean;
    /**
     * Image loader created in onCreateView and used for both avatars and post images.
     */
    private BitmapUtils utils;

    //标签
    private String[] lableNames = Lables.getLableNames();
    //标签背景色
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    /**
     * The access token of mUserBean, or null when there is no user. It is passed to the detail
     * screen as main_token.
     */
    private String token;
    /**
     * Form parameters shared by every list request. The token entry is set in onCreateView and
     * onStart, and the pages entry is rewritten just before each request.
     */
    private Map<String,String> params;
    //页码
    private int pageIndex;
    /**
     * Holds the ResponseCode mapped from the last page-1 response's code.
     */
    private ResponseCode mResponseCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) activity;
    }

    //社区列表接口回调
    private SocialCallBack socialCallback = new SocialCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        // Called when a page-1 request finishes. A null result means no successful response has
        // come yet, so the list is hidden and the error text is shown. Otherwise the refresh state
        // ends and initview puts a new adapter over result. After a later failure, result still
        // holds the earlier posts, so those are shown again.
        @Override
        public void onAfter() {
            super.onAfter();
            if (result == null) {
                tvWebErr.setVisibility(View.VISIBLE);
                lvSocial.setVisibility(View.INVISIBLE);
            } else {
                //刷新完成收起
                lvSocial.onRefreshComplete(true);
                initview();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // Only prints the failure; what the user sees afterwards is decided in onAfter.
            System.out.println("失败 error");
        }

        @Override
        public void onResponse(SocialBean1 response) {
            //根据状态显示ui
            if (response != null) {
                // result changes only for a successful status. Any other status, or a null
                // response, leaves the previous list in place for onAfter to read.
                if (response.getStatus() == ResponseCode.successful.getKey()) {
                    result = response.getContent().getData();
                }
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mResponseCode = ResponseCode.getType(code);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        ButterKnife.bind(this, view);

        tvPublishQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUserBean is read at tap time, so a login picked up in onStart takes effect
                // here. A visitor goes to login with request code 1.
                if (mUserBean == null) {
                    Intent intent = new Intent(mActivity, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(mActivity, PublishPostActivity.class);
                    startActivity(intent);
                }
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchGameActivity.class);
                // Both extras are sent as strings, not as numbers.
                intent.putExtra("search_type","4");
                intent.putExtra("tab_index","3");
                startActivity(intent);
            }
        });
        utils = new BitmapUtils(mActivity);
        //初始化页码
        pageIndex = 1;
        //获取当前用户信息
        mUserBean = AccountManager.getCurrentUser();

        //创建集合存放参数
        params = new HashMap<>();
        //如果没有登陆放一个空的String给服务器
        if (mUserBean == null) {
            params.put("token", "");
        } else {
            // The token is also kept in its own field, for the extra passed to the detail screen.
            token = mUserBean.getAccess_token();
            params.put("token",token);
        }
        //从sever获取数据
        getFromSeverData(1);
        //设置刷新加载更多监听
        lvSocial.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at 1, so the next load-more asks for page 2. The request
                // is asynchronous, so notifying here only redraws the current rows; the new data
                // arrives later through socialCallback.onAfter.
                pageIndex = 1;
                getFromSeverData(1);
                if (socialItemAdapter != null){
                    socialItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // The pre-increment moves the field before the request goes out: from 1 it asks
                // for page 2, and a failed load sets it back to 1.
                getMoreDataFromSever(++pageIndex);
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Any non-empty refreshItem1 value triggers a page-1 reload below, and the value is reset
        // to empty afterwards, so one value causes one reload.
        String refresh = (String) SPUtil.get(mActivity,"refreshItem1","");
        // The user may have logged in or out while the fragment was stopped.
        mUserBean = AccountManager.getCurrentUser();
        token = mUserBean == null ? null : mUserBean.getAccess_token();
        // onStart runs after onCreateView, so params already exists here. The token is refreshed
        // before any reload, so the reload is sent as the current user.
        params.put("token", mUserBean == null ? "" : token);
        if (!TextUtils.isEmpty(refresh)){
            pageIndex = 1;
            getFromSeverData(1);
        }
        //清空SP
        SPUtil.put(mActivity,"refreshItem1","");
    }

    // 初始化列表的方法
    private void initview() {
        List<String> date = new ArrayList<>();
        // 创建列表的适配器
        socialItemAdapter = new SocialItemAdapter();
        // 关联adapter
        lvSocial.setAdapter(socialItemAdapter);
        // Each successful page-1 load installs a new adapter and a new click listener over the
        // same result list.
        lvSocial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, SocailDetailActivity.class);
                // The clicked position is reduced by one before indexing result, so position 1
                // opens result.get(0).
                intent.putExtra("main_id",result.get(position - 1).getId());
                // token is only assigned when a user was found in onCreateView or onStart, so this
                // extra is null for a visitor.
                intent.putExtra("main_token",token);
                startActivity(intent);
            }
        });
    }

    /**
     * The page number goes into both the URL suffix and the pages field: page 3 posts to
     * mSocailList + "3" with pages=3. The parameter hides the pageIndex field, so the field is
     * left unchanged here.
     */
    private void getFromSeverData(int pageIndex) {
        String mUrl = UrlConfiguration.mSocailList + pageIndex;
        params.put("pages",""+pageIndex);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(socialCallback);
    }

    /**
     * Sends the same request as getFromSeverData, but with its own callback, so the loaded page is
     * appended to result instead of replacing it.
     */
    private void getMoreDataFromSever(int pageIndex) {
        String mUrl = UrlConfiguration.mSocailList + pageIndex;
        params.put("pages",""+pageIndex);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new SocialCallBack() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the list's loading state whether or not the request succeeded.
                        lvSocial.onRefreshComplete(true);
                        // 只添加本次加载到的新数据
                        if (result1 != null) {
                            result.addAll(result1);
                            result1 = null;
                        }
                        // Relies on an earlier successful page-1 load, because socialItemAdapter
                        // is created only in initview.
                        socialItemAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        // pageIndex here is the requested page, so the field steps back by one. A
                        // failed request for page 3 sets it to 2, and the next load-more asks for
                        // page 3 again.
                        SocialFragment.this.pageIndex = pageIndex - 1;
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void parseStatusCode(int code) {

                    }
                    @Override
                    public void onResponse(SocialBean1 response) {
                        result1 = response.getContent().getData();
                    }
                });
    }

    /**
     * Reads the result field directly, so any change to result needs either notifyDataSetChanged
     * or a new adapter before the list reflects it.
     */
    private class SocialItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before any data arrives.
            return result == null ? 0 : result.size();
        }

        @Override
        public SocialBean1.ContentBean.DataBean getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A newly inflated row has its child views looked up once and stored in a ViewHolder
            // kept as the row's tag. A recycled row reuses that holder, so every view state below
            // must be set again for each post.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.social_lv_item, null);
                holder = new ViewHolder();
                holder.ivSocialItemIcon = (ImageView) convertView.findViewById(R.id.iv_social_item_icon);
                holder.ivSocialItemDing = (ImageView) convertView.findViewById(R.id.iv_social_item_ding);
                holder.ivSocialItemJing = (ImageView) convertView.findViewById(R.id.iv_social_item_jing);
                holder.tvSocialItemName = (TextView) convertView.findViewById(R.id.tv_social_item_name);
                holder.tvSocialItemTime = (TextView) convertView.findViewById(R.id.tv_social_item_time);
                holder.tvSocialItemBoy = (TextView) convertView.findViewById(R.id.tv_social_item_boy);
                holder.tvSocialItemGay = (TextView) convertView.findViewById(R.id.tv_social_item_gay);
                holder.tvSocialItemOtaku = (TextView) convertView.findViewById(R.id.tv_social_item_otaku);
                holder.tvSocialItemNoforce = (TextView) convertView.findViewById(R.id.tv_social_item_noforce);
                holder.ivSocialToreport = (ImageView) convertView.findViewById(R.id.iv_social_toreport);
                holder.tvSocialContent = (TextView) convertView.findViewById(R.id.tv_social_content);
                holder.socialOne = (ImageView) convertView.findViewById(R.id.social_one);
                holder.socialTwo = (ImageView) convertView.findViewById(R.id.social_two);
                holder.socialThree = (ImageView) convertView.findViewById(R.id.social_three);
                holder.ivSocialSupport = (ImageView) convertView.findViewById(R.id.iv_social_support);
                holder.tvSocialReply = (TextView) convertView.findViewById(R.id.tv_social_reply);
                holder.tvSocialSupport = (TextView) convertView.findViewById(R.id.tv_social_support);
                holder.tvSocialVisittimes = (TextView) convertView.findViewById(R.id.tv_social_visittimes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // id, data and likeNumber are captured by the report and like listeners below, so each
            // listener acts on the post this row was bound to.
            SocialBean1.ContentBean.DataBean data = getItem(position);
            String id = data.getId();
            data.getUid();
            data.getTitle();
            String content = data.getContent();

            List<String> listCimage = data.getCimage();
            String state = data.getState();
            String isPalceTop = data.getPlaced_top();
            String time = data.getTime();
            System.out.println("为发帖时间 显示使用" + time);
            String imageAvater = data.getAvatar();
            String count = data.getCount();
            List<String> listLables = data.getLabels();

            //点赞使用的数据
            holder.ivSocialSupport.setImageResource(data.getPraisestatus() ? R.drawable.praise_yellow : R.drawable.social_support1);
            // The tag records which post the row currently shows. The like callback compares it
            // with the post id before touching the row.
            holder.ivSocialSupport.setTag(id);
            String nickName = data.getNickname();
            String reading = data.getReading();
            int  likeNumber = data.getLike();


            // Fake bold draws the nickname heavier without needing a bold typeface.
            TextPaint tp = holder.tvSocialItemName.getPaint();
            tp.setFakeBoldText(true);
            holder.tvSocialItemName.setText(nickName);
            holder.tvSocialItemTime.setText(time);
            holder.tvSocialContent.setText(content);
            if (TextUtils.equals("2", state) && TextUtils.equals("1", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.jing);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            if (TextUtils.equals("2", state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemJing.setImageResource(R.drawable.jing);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            if (TextUtils.equals("1", state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            // This chain settles the two badge views. State "2" with placed_top "1" shows the jing
            // drawable in the ding view only, "2" with "2" shows both views, and "1" with "2"
            // shows the ding drawable only; any other pair hides both. Each pair fails at least
            // two of the three checks above, and each failed check hides both views, so every
            // branch here must set visibility itself.
            if (TextUtils.equals("2", state) && TextUtils.equals("1", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.jing);
                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("2", state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemJing.setImageResource(R.drawable.jing);
                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
                holder.ivSocialItemJing.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            // 浏览量
            holder.tvSocialVisittimes.setText(reading);
            // 点赞
            holder.tvSocialSupport.setText(likeNumber + "");
            // 回复
            holder.tvSocialReply.setText(count);

            // Only the first label is shown, in tvSocialItemBoy. Its background is the
            // imageBackGrounds entry at the same index as the first equal lableNames entry,
            // checking indices 0 to 23 in order. A label that equals none of these keeps the
            // view's current background.
            if (listLables.size() > 0) {
                String lable = listLables.get(0);
                holder.tvSocialItemBoy.setText(lable);
                holder.tvSocialItemBoy.setVisibility(View.VISIBLE);
                if (TextUtils.equals(lableNames[0], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[0]);
                } else if (TextUtils.equals(lableNames[1], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[1]);
                } else if (TextUtils.equals(lableNames[2], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[2]);
                } else if (TextUtils.equals(lableNames[3], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[3]);
                } else if (TextUtils.equals(lableNames[4], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[4]);
                } else if (TextUtils.equals(lableNames[5], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[5]);
                } else if (TextUtils.equals(lableNames[6], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[6]);
                } else if (TextUtils.equals(lableNames[7], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[7]);
                } else if (TextUtils.equals(lableNames[8], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[8]);
                } else if (TextUtils.equals(lableNames[9], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[9]);
                } else if (TextUtils.equals(lableNames[10], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[10]);
                } else if (TextUtils.equals(lableNames[11], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[11]);
                } else if (TextUtils.equals(lableNames[12], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[12]);
                } else if (TextUtils.equals(lableNames[13], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[13]);
                } else if (TextUtils.equals(lableNames[14], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[14]);
                } else if (TextUtils.equals(lableNames[15], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[15]);
                } else if (TextUtils.equals(lableNames[16], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[16]);
                } else if (TextUtils.equals(lableNames[17], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[17]);
                } else if (TextUtils.equals(lableNames[18], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[18]);
                } else if (TextUtils.equals(lableNames[19], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[19]);
                } else if (TextUtils.equals(lableNames[20], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[20]);
                } else if (TextUtils.equals(lableNames[21], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[21]);
                } else if (TextUtils.equals(lableNames[22], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[22]);
                } else if (TextUtils.equals(lableNames[23], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[23]);
                }
            } else {
                // 设置标签隐藏
                holder.tvSocialItemBoy.setVisibility(View.GONE);
            }
            // An avatar value starting with http is used as given. Anything else is treated as a
            // path under mSocailListImage, so "a.png" becomes mSocailListImage + "a.png".
            String imageUrl;
            if (imageAvater.startsWith("http")) {
                imageUrl = imageAvater;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage + imageAvater;
            }
            utils.display(holder.ivSocialItemIcon, imageUrl);
            // Post image paths always get the mSocailListImage prefix, unlike the avatar.
            if (listCimage.size() == 1 && listCimage.size() < 2) {
                // 设置图片地址
                String mUrl0 = UrlConfiguration.mSocailListImage + listCimage.get(0);
                utils.display(holder.socialOne, mUrl0);
                holder.socialOne.setVisibility(View.VISIBLE);
            } else {
                holder.socialOne.setVisibility(View.GONE);
                holder.socialTwo.setVisibility(View.GONE);
                holder.socialThree.setVisibility(View.GONE);
            }
            if (listCimage.size() == 2 && listCimage.size() != 1 && listCimage.size() < 3) {
                // 设置图片地址
                String mUrl0 = UrlConfiguration.mSocailListImage + listCimage.get(0);
                String mUrl1 = UrlConfiguration.mSocailListImage + listCimage.get(1);
                utils.display(holder.socialOne, mUrl0);
                utils.display(holder.socialTwo, mUrl1);
                holder.socialOne.setVisibility(View.VISIBLE);
                holder.socialTwo.setVisibility(View.VISIBLE);
            } else {
                holder.socialOne.setVisibility(View.GONE);
                holder.socialTwo.setVisibility(View.GONE);
                holder.socialThree.setVisibility(View.GONE);
            }
            // This chain settles the post images: three or more show the first three, two show
            // two, one shows one, and none hides all three. The two blocks above hide all three
            // views whenever their count does not match, so socialThree stays hidden for two
            // images and socialTwo stays hidden for one.
            if (listCimage.size() > 2 && listCimage.size() != 1 && listCimage.size() != 2) {
                String mUrl0 = UrlConfiguration.mSocailListImage + listCimage.get(0);
                String mUrl1 = UrlConfiguration.mSocailListImage + listCimage.get(1);
                String mUrl2 = UrlConfiguration.mSocailListImage + listCimage.get(2);
                utils.display(holder.socialOne, mUrl0);
                utils.display(holder.socialTwo, mUrl1);
                utils.display(holder.socialThree, mUrl2);
                holder.socialOne.setVisibility(View.VISIBLE);
                holder.socialTwo.setVisibility(View.VISIBLE);
                holder.socialThree.setVisibility(View.VISIBLE);
            } else if (listCimage.size() == 2 && listCimage.size() != 1 && listCimage.size() < 3) {
                String mUrl0 = UrlConfiguration.mSocailListImage + listCimage.get(0);
                String mUrl1 = UrlConfiguration.mSocailListImage + listCimage.get(1);
                utils.display(holder.socialOne, mUrl0);
                utils.display(holder.socialTwo, mUrl1);
                holder.socialOne.setVisibility(View.VISIBLE);
                holder.socialTwo.setVisibility(View.VISIBLE);
            } else if (listCimage.size() == 1 && listCimage.size() < 2) {
                String mUrl0 = UrlConfiguration.mSocailListImage + listCimage.get(0);
                utils.display(holder.socialOne, mUrl0);
                holder.socialOne.setVisibility(View.VISIBLE);
            } else {
                holder.socialOne.setVisibility(View.GONE);
                holder.socialTwo.setVisibility(View.GONE);
                holder.socialThree.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row reports the post it now
            // shows.
            holder.ivSocialToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        // The report is a PUT form carrying the access token, the post id as rid,
                        // and type "1".
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("access_token", mUserBean.getAccess_token());
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "1");
                        RequestBody formBody = formBuilder.build();
                        final Request request = new Request.Builder()
                                .url(UrlConfiguration.mSocailListIToReport)
                                .put(formBody)
                                .build();
                        // execute blocks until the reply arrives, so the call runs on its own
                        // thread, and the UI work is posted back through runOnUiThread.
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Response response = client.newCall(request).execute();
                                    String result = response.body().string();
                                    Gson gson = new Gson();
                                    final ToReport toReportBean = gson.fromJson(result, ToReport.class);
                                    // The status is an int here and is turned into text for the
                                    // comparison with "200" and "201"; any other status shows
                                    // nothing.
                                    final int status = toReportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.equals("200", status + "")) {
                                                // The dialog stays up for about two seconds: a
                                                // background thread sleeps, then asks
                                                // ProgressDialog1 to hide it.
                                                ProgressDialog1.showProgressDialog(mActivity);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ProgressDialog1.hideProgressDialog(mActivity);
                                                    }
                                                }.start();
                                            } else if (TextUtils.equals("201", status + "")) {
                                                // A 201 reply gets the same two-second display,
                                                // using ProgressDialog2.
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
                                    // A network failure or an unreadable reply is only printed; the
                                    // user sees no message.
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    }
                }
            });
            // A final copy of holder lets the like callback reach this row's views later, on the
            // UI thread.
            final ViewHolder finalHolder = holder;
            holder.ivSocialSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        // 跳转到登陆页面
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        // Uses the same PUT form as the report, but sends it to
                        // mSocailListISupport.
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("access_token", mUserBean.getAccess_token());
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
                                    Response response = client.newCall(request).execute();
                                    System.out.println("我的输出:" + response.code());
                                    String result = response.body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    final String status = supportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SupportBean carries its status as a string, so it is
                                            // compared directly with "200" and "201"; a 201 shows
                                            // the server's message and resets the icon. A row reused
                                            // for another post by now is left alone.
                                            boolean sameRow = TextUtils.equals(id, (String) finalHolder.ivSocialSupport.getTag());
                                            if (TextUtils.equals("200", status)) {
                                                // The post keeps its like, so its row shows it when bound again.
                                                data.setLike(likeNumber + 1);
                                                data.setPraisestatus(true);
                                            }
                                            if (TextUtils.equals("200", status) && sameRow) {
                                                // likeNumber is the count at bind time, so a post
                                                // bound with 5 likes shows 6 after a successful
                                                // like.
                                                int number = likeNumber + 1;
                                                finalHolder.tvSocialSupport.setText(number+"");
                                                finalHolder.ivSocialSupport.setImageResource(R.drawable.praise_yellow);
                                            } else if (TextUtils.equals("201", status)) {
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                if (sameRow) {
                                                    finalHolder.ivSocialSupport.setImageResource(R.drawable.social_support1);
                                                }
                                            }
                                        }
                                    });
                                } catch (IOException | RuntimeException e) {
                                    // Failures are only printed, the same way as in the report
                                    // handler.
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's child views so that getView looks them up only once per inflated row.
     */
    static class ViewHolder {
        ImageView ivSocialItemIcon;
        ImageView ivSocialItemDing;
        ImageView ivSocialItemJing;
        TextView tvSocialItemName;
        TextView tvSocialItemTime;
        TextView tvSocialItemBoy;
        // 男生 搞笑 御宅 低俗
        TextView tvSocialItemGay;
        TextView tvSocialItemOtaku;
        TextView tvSocialItemNoforce;
        ImageView ivSocialToreport;
        TextView tvSocialContent;
        ImageView socialOne;
        ImageView socialTwo;
        ImageView socialThree;
        ImageView ivSocialSupport;
        TextView tvSocialReply;
        TextView tvSocialSupport;
        TextView tvSocialVisittimes;
    }

}
