/*
 * Shows one game's detail screen. On creation it reads the game id from the launching Intent,
 * builds four tabs and a horizontal tag list, then posts a detail request that includes the user's
 * access token when someone is signed in. The response fills in the title, logo, subscription
 * label and tags, and creates one fragment per tab, each given a URL from the response. Selecting
 * a tab then swaps that fragment into fl_content. Tapping subscribe either opens login or posts a
 * subscribe request and reports the outcome, and tapping share opens a dialog that hands the
 * title, info URL and loaded logo to ShareUtil.
 */
package cc.talrilin.a.mainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.ShareFragment;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.GameDetailBean;
import cc.talrilin.a.bean.SubscribeStateBean;
import cc.talrilin.a.httpCallback.GameDetailCallback;
import cc.talrilin.a.httpCallback.SubscribeStateCallback;
import cc.talrilin.a.mainPage.fragments.GameDetailActivityFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailAnswerFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailGiftFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailInfoFragment;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.ShareUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 游戏详情
 */
public class GameDetailActivity extends BaseActivity {
    /**
     * Intent extra holding the game id; it is also reused as the bundle key that passes the id to
     * the answer fragment.
     */
    public static final String INTENT_GAME_ID = "game_id";
    /**
     * Bundle key under which each tab fragment receives its URL.
     */
    public static final String FRAGMENT_URL = "fragment_url";
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_subscribe_state)
    TextView tvSubscribeState;
    @BindView(R.id.ll_subscribe)
    LinearLayout llSubscribe;
    @BindView(R.id.rv_all_tags)
    RecyclerView rvAllTags;
    @BindView(R.id.tl_game_detail)
    TabLayout tlGameDetail;

    private String mGameId;
    /**
     * Index of the selected tab, 0 until the user picks one; it indexes fragments, which is built
     * in the same order as the tab titles.
     */
    private int mTabPosition;

    private CurrentUserBean mUserBean;
    private GameTagAdapter mGameTagAdapter;
    /**
     * Empty until a detail response with content arrives, then holds info, answer, activity and
     * gift fragments in tab order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private GameDetailBean mDetailBean;   //游戏详情
    /**
     * Null until Glide delivers the logo; sharing passes it on whether or not it has loaded yet.
     */
    private Bitmap mBitmapLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and that value is then sent as gid.
        mGameId = getIntent().getStringExtra(INTENT_GAME_ID);
        setContentView(R.layout.activity_game_detail);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Tabs and the tag list are set up before the request starts, since the response handler
        // writes into both.
        initViewPager();
        initRecyclerView();
        getGameDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can track the time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation keeps the tags in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAllTags.setLayoutManager(layoutManager);

        mGameTagAdapter = new GameTagAdapter(this);
        rvAllTags.setAdapter(mGameTagAdapter);
    }

    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("详情");
        titles.add("问答");
        titles.add("活动");
        titles.add("礼包");
        // Tab index i matches the position of the fragment for that title that setDataToView later
        // adds to fragments.
        for (int i = 0; i < titles.size(); i++) {
            tlGameDetail.addTab(tlGameDetail.newTab().setText(titles.get(i)));
        }

        tlGameDetail.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabPosition = tab.getPosition();
                // Before data arrives, fragments is empty, so a tap only records the position;
                // setDataToView later shows the fragment at that recorded index.
                if (!fragments.isEmpty() ) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_content, fragments.get(mTabPosition));
                    // Allowing state loss lets the swap go through even after the activity's state
                    // is saved; the change may then be lost on restore.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_share, R.id.ll_subscribe})
    public void onClick(View view) {
        // Dispatches on the id of the view that was clicked; the three ids match the views wired
        // to this method by the binder.
        switch (view.getId()) {
            case R.id.btn_back:
                // The caller receives RESULT_OK, the same as with the system back key in
                // onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_share:
                shareFragment();
                break;
            case R.id.ll_subscribe:
                subscribe();
                break;
        }
    }

    private void getGameDetail() {
        // The current user is read at request time; the two branches differ only in whether
        // access_token is added. For example, a signed-out user sends just gid.
        mUserBean = AccountManager.getCurrentUser();
        Map<String, String> params = new HashMap<>();
        if(mUserBean == null) {
            params.put("gid", mGameId);
            OkHttpUtils.post().url(UrlConfiguration.mUrlGameDetail)
                    .params(params)
                    .build()
                    .execute(mGameDetailCallback);
        } else {
            params.put("access_token", mUserBean.getAccess_token());
            params.put("gid", mGameId);
            OkHttpUtils.post().url(UrlConfiguration.mUrlGameDetail)
                    .params(params)
                    .build()
                    .execute(mGameDetailCallback);
        }
    }

    /** 把请求的数据设置到界面上 */
    private void setDataToView(GameDetailBean bean) {
        // With null content nothing is shown and fragments stays empty, so tab taps do nothing.
        GameDetailBean.ContentBean content = bean.getContent();
        if (content != null) {
            tvUserName.setText(content.getTitle());
            // Glide loads the logo asynchronously; on success the bitmap is both shown and kept
            // for sharing, and on failure a default avatar is shown and mBitmapLogo stays null.
            Glide.with(this).load(content.getLogo()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivAvatar.setImageBitmap(resource);
                    mBitmapLogo = resource;
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ivAvatar.setImageResource(R.drawable.icon_default_avatar);
                }
            });
            // Only status 1 shows the subscribed text; any other value shows the subscribe prompt.
            if (content.getSubscribestatus() == 1) {
                tvSubscribeState.setText(getResources().getString(R.string.text_subscribe_success));
            } else {
                tvSubscribeState.setText(getResources().getString(R.string.nav_subscribe));
            }
            List<String> label = content.getLabel();
            // setData accepts a null label list and simply clears the tags.
            mGameTagAdapter.setData(label);

            //infoFragment
            Fragment infoFragment = new GameDetailInfoFragment();
            Bundle infoBundle = new Bundle();
            infoBundle.putString(FRAGMENT_URL, content.getInfo());
            infoFragment.setArguments(infoBundle);
            fragments.add(infoFragment);

            //answerFragment
            Fragment answerFragment = new GameDetailAnswerFragment();
            Bundle answerBundle = new Bundle();
            answerBundle.putString(FRAGMENT_URL, content.getWenda());
            // Only the answer fragment also receives the game id.
            answerBundle.putString(INTENT_GAME_ID, mGameId);
            answerFragment.setArguments(answerBundle);
            fragments.add(answerFragment);

            //activityFragment
            Fragment activityFragment = new GameDetailActivityFragment();
            Bundle activityBundle = new Bundle();
            activityBundle.putString(FRAGMENT_URL, content.getAct());
            activityFragment.setArguments(activityBundle);
            fragments.add(activityFragment);

            //giftFragment
            Fragment giftFragment = new GameDetailGiftFragment();
            Bundle giftBundle = new Bundle();
            giftBundle.putString(FRAGMENT_URL, content.getGift());
            giftFragment.setArguments(giftBundle);
            fragments.add(giftFragment);

            // Shows the fragment for the tab already selected. For example, if the user tapped the
            // third tab (index 2) while loading, the activity fragment appears first.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, fragments.get(mTabPosition));
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * The progress dialog is shown in onBefore and hidden in onAfter, so it covers the whole
     * request.
     */
    private GameDetailCallback mGameDetailCallback = new GameDetailCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(GameDetailActivity.this);
        }
        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(GameDetailActivity.this);
        }
        // Left empty, so status codes are not acted on here.
        @Override
        public void parseStatusCode(int code) {
        }
        @Override
        public void onError(Call call, Exception e) {
            // Errors are only logged; the screen stays without data and without tab content.
            e.printStackTrace();
        }
        @Override
        public void onResponse(GameDetailBean response) {
            // A null response leaves the screen empty, and fragments stays empty. A screen already
            // destroyed is left alone.
            if (response != null && !getSupportFragmentManager().isDestroyed()) {
                mDetailBean = response;
                setDataToView(response);
            }
        }
    };

    /** 订阅游戏 */
    private void subscribe() {
        // The user is re-read so that a login completed after the screen opened is used.
        mUserBean = AccountManager.getCurrentUser();
        if (mUserBean == null) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            // Signed-out users are sent to login with request code 1, and no subscribe request is
            // sent.
            startActivityForResult(intent, 1);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("gid", mGameId);
            OkHttpUtils.post().url(UrlConfiguration.mUrlSubscribeState)
                    .params(params)
                    .build()
                    .execute(mSubscibeCallback);
        }
    }
    private SubscribeStateCallback mSubscibeCallback = new SubscribeStateCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(GameDetailActivity.this);
        }
        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(GameDetailActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
        }
        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(GameDetailActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(SubscribeStateBean response) {
            // Success requires a response, a status equal to ResponseCode.successful's key and
            // non-null content; anything else shows the failure toast.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()
                    && response.getContent() != null) {
                // Status 1 updates the label to subscribed, 2 shows a failure toast and any other
                // value shows an already-subscribed toast; in those last two cases the label is
                // left unchanged.
                int status = response.getContent().getStatus();
                if (status == 1) {
                    tvSubscribeState.setText(getResources().getString(R.string.text_subscribe_success));
                } else if (status == 2) {
                    Toast.makeText(GameDetailActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GameDetailActivity.this, "已订阅过", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(GameDetailActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Displays the game's labels as a row of tags, each with a background colour picked by its
     * position.
     */
    private class GameTagAdapter extends RecyclerView.Adapter<GameTagAdapter.TagViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<String> mData;
        /**
         * Four ARGB colours used in turn by position.
         */
        private int[] mColors = {0xff3f51b5,
                0xffff4081,
                0xffffc740,
                0xffff5811};
        public GameTagAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mData = new ArrayList<>();
        }

        /**
         * Copies the items into the adapter's own list and refreshes, so a null list leaves zero
         * tags.
         */
        public void setData(List<String> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_single_text, parent, false);
            TagViewHolder holder = new TagViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            String item = mData.get(position);
            holder.tvName.setText(item);
            // The tag's background drawable is recoloured per item. For example, position 5 gives
            // 5 % 4 = 1, the second colour.
            GradientDrawable myGrad = (GradientDrawable)holder.tvName.getBackground();
            myGrad.setColor(mColors[position % mColors.length]);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            public TagViewHolder(View itemView) {
                super(itemView);
                // The name view is looked up once per holder and reused on each bind.
                tvName =  (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /** 分享  */
    private void shareFragment() {
        // A new dialog is created on each tap; the listener captures it so it can dismiss itself.
        final ShareFragment shareFragment = new ShareFragment();
        shareFragment.setOperationListener(new ShareFragment.ShareOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                // The dialog closes for every operation type, including ones that are not handled
                // below.
                shareFragment.dismiss();
                // Before the detail has loaded, choosing an option only closes the dialog.
                if (mDetailBean != null && mDetailBean.getContent() != null) {
                    String title = mDetailBean.getContent().getTitle();  //分享的标题
                    String url = mDetailBean.getContent().getInfo();  //url
                    // Type 0 shares to a friend and type 1 to moments, both with an empty
                    // description; other types share nothing.
                    if (type == 0) {  //微信
                        ShareUtil.shareWeiXin(GameDetailActivity.this, ShareUtil.ShareType.friend, url, title, "", mBitmapLogo);
                    } else if (type == 1) {  //朋友圈
                        ShareUtil.shareWeiXin(GameDetailActivity.this, ShareUtil.ShareType.moment, url, title, "", mBitmapLogo);
                    }
                }
            }
        });
        // The dialog is shown under a fixed tag in the activity's fragment manager.
        shareFragment.show(getSupportFragmentManager(), "share_dialog_fragment");
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, because super finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
