/*
 * Shows one social post with its replies and lets the user reply with text and up to nine
 * pictures, like the post or report it. onCreate adds an inflated header for the post to the list,
 * then getDataFromServer issues a GET whose callback stores the content and, in onAfter, fills the
 * header (initViewHeader) and the reply list (initView). Tapping the header, the reply icon or a
 * reply row opens the input panel with replyItemID set to "" or to that reply's id. Pictures from
 * camera or gallery come back through onActivityResult into saveAndUploadPhoto1, which keeps each
 * bitmap and a PNG file at the same index in mPictureBitmaps and mPictureFiles; sending posts
 * text, ids and files, and on success resets the panel and fetches the post again. Like and report
 * send a blocking OkHttp PUT on a new thread and post the outcome back with runOnUiThread.
 */
package cc.talrilin.a.account;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SocailDetailBean;
import cc.talrilin.a.bean.SocailReplyBean;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.SocailReplyCallBack;
import cc.talrilin.a.httpCallback.SocialDetailCallBack;
import cc.talrilin.a.mainPage.PublishPostActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.ImageThumbnail;
import cc.talrilin.a.utils.Lables;
import cc.talrilin.a.utils.StringFormatUtil;
import cc.talrilin.a.views.MyGridView;
import cc.talrilin.a.views.ProgressDialog;
import cc.talrilin.a.views.ProgressDialog1;
import cc.talrilin.a.views.ProgressDialog2;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 社交类详情页
 */

public class SocailDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SocailDetailActivity.class.getSimpleName();
    /**
     * Header views are found by hand in onCreate because they live in the separately inflated
     * header layout, not in the content view that ButterKnife binds.
     */
    private TextView tvSocailsupport, tvSocialReply, tvSocialVisittimes;
    private ImageView ivSocialToreport, ivSocialSupport, ivSocialItemReply, ivSocialItemIcon, ivSocialItemDing,
            ivSocialItemJing;
    private TextView tvSocialItemName, tvSocialItemTime, tvSocialItemBoy, tvSocialContent;
    private BitmapUtils utils;
    private SocailDetailAdapter socailDetailAdapter;
    @BindView(R.id.tv_socaildetail_back)
    TextView tvSocaildetailBack;
    @BindView(R.id.tv_socaildetail_publish)
    TextView tvSocaildetailPublish;
    @BindView(R.id.lv_socailDetail)
    ListView lvSocailDetail;
    /**
     * Like count from the last fetch; the like handler shows this plus one and leaves the field
     * itself unchanged.
     */
    private int support;
    /**
     * Replies of the post, replaced on each fetch; list position p maps to index p - 1 here
     * because the header takes position 0.
     */
    private List<SocailDetailBean.ContentBean.ReplyBean> replyBean;
    /**
     * Parallel arrays: a label equal to lableNames[i] gets imageBackGrounds[i] as its background
     * in initViewHeader.
     */
    private String[] lableNames = Lables.getLableNames();
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    /**
     * Set only by a successful detail response; onAfter treats null as nothing to draw.
     */
    private SocailDetailBean.ContentBean contentBean;
    private SocailDetailBean.ContentBean.MainBean mainBean;
    /**
     * mainToken is refreshed from the current user before each fetch and in onResume; mainId comes
     * from the "main_id" intent extra and identifies the post in every request.
     */
    private String mainToken;
    private String mainId;
    private MyGridView gvSocailDetailMmain;
    private String url;
    private CurrentUserBean mUserBean;
    private String nickName;

    @BindView(R.id.et_poppupwindow)
    EditText etPoppupwindow;
    @BindView(R.id.tv_poppupwindow_send)
    TextView tvPoppupwindowSend;
    @BindView(R.id.iv_poppupwindow_add)
    ImageView ivPoppupwindowAdd;
    @BindView(R.id.gv_poppupwindow_image)
    GridView gvPoppupwindowImage;

    @BindView(R.id.rl_pupwindow)
    RelativeLayout rlPupwindow;
    /**
     * "" means the reply targets the post itself, otherwise the id of the reply being answered;
     * sent as reply_id.
     */
    private String replyItemID;
    /**
     * Created by PictureAdapter's constructor, so it stays null until the add-picture button is
     * first tapped, which is why callers null-check it before clearing.
     */
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Image names of the reply row most recently built by SocailDetailAdapter.getView; every row
     * overwrites it.
     */
    private List<String> imageUrl;
    private ImageView imageView;
    private PictureAdapter mPictureAdapter;
    private ResponseCode mResponseCode;
    /**
     * Two distinct request codes let onActivityResult tell a gallery pick (RESULT_LOAD_IMAGE) from
     * a camera capture (REQUEST_CODE).
     */
    private static int RESULT_LOAD_IMAGE = 0x01;
    private static int REQUEST_CODE = 0x03;
    /**
     * Index i in mPictureBitmaps and in mPictureFiles is the same picture; adds, removals and
     * clears touch both lists together to keep that pairing.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<Bitmap>();
    private ArrayList<File> mPictureFiles = new ArrayList<File>();
    private int mPictureSeq;  // names each picture file once, so a removal frees no name for reuse
    private final int MAX_PICTURE = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_socaildetail);
        // Must follow setContentView, since binding looks the ids up in the content view;
        // lvSocailDetail is used on the next lines.
        ButterKnife.bind(this);
        // Inflated without a parent and then added as a list header, so it scrolls with the
        // replies and occupies list position 0.
        View rlView = View.inflate(this, R.layout.activity_socaildetail_header, null);
        ivSocialItemIcon = (ImageView) rlView.findViewById(R.id.iv_social_item_icon);
        ivSocialItemDing = (ImageView) rlView.findViewById(R.id.iv_social_item_ding);
        ivSocialItemJing = (ImageView) rlView.findViewById(R.id.iv_social_item_jing);
        tvSocialItemName = (TextView) rlView.findViewById(R.id.tv_social_item_name);
        tvSocialItemTime = (TextView) rlView.findViewById(R.id.tv_social_item_time);
        tvSocialItemBoy = (TextView) rlView.findViewById(R.id.tv_social_item_boy);
        ivSocialToreport = (ImageView) rlView.findViewById(R.id.iv_social_toreport);
        tvSocialContent = (TextView) rlView.findViewById(R.id.tv_social_content);
        ivSocialSupport = (ImageView) rlView.findViewById(R.id.iv_social_support);
        ivSocialItemReply = (ImageView) rlView.findViewById(R.id.iv_social_reply);
        tvSocialReply = (TextView) rlView.findViewById(R.id.tv_social_reply);
        tvSocailsupport = (TextView) rlView.findViewById(R.id.tv_social_support);
        tvSocialVisittimes = (TextView) rlView.findViewById(R.id.tv_social_visittimes);
        gvSocailDetailMmain = (MyGridView) rlView.findViewById(R.id.gv_socaildetail_main);
        // Added here, before initView later sets the list adapter.
        lvSocailDetail.addHeaderView(rlView);
        // Null while logged out; like, report and send check this and open the login screen
        // instead.
        mUserBean = AccountManager.getCurrentUser();
        utils = new BitmapUtils(this);
        tvSocaildetailBack.setOnClickListener(this);
        getDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can time the visit to this screen.
        MobclickAgent.onResume(this);
        mUserBean = AccountManager.getCurrentUser(); // 从登录页回来时已登录
        if (mUserBean != null) {
            // Picks up the token of a user who just logged in, so later like, report and send
            // requests carry it.
            mainToken = mUserBean.getAccess_token();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each picked bitmap; mBitmapList holds the same bitmap objects, so they are not
        // recycled a second time through it.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }

    }

    private void getDataFromServer() {

        // The starting intent must carry extras with "main_id"; getExtras() returns null otherwise
        // and the next line throws.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mainId = bundle.getString("main_id");
        bundle.getString("main_token");
        HashMap<String, String> param = new HashMap<String, String>();
        if (mUserBean != null) {
            mainToken = mUserBean.getAccess_token();
        }

        // Logged-out users still fetch the post, sending an empty access_token.
        if (mUserBean == null) {
            param.put("access_token", "");
        } else {
            param.put("access_token", mainToken);
        }
        param.put("id", mainId);
        // The post id is both appended to the URL and sent as the "id" parameter.
        OkHttpUtils
                .get()
                .url(UrlConfiguration.mSocailDetail + mainId)

                .params(param)
                .build()
                .execute(socialDetailCallback);

    }

    /**
     * The response is only stored in onResponse; onAfter, which runs once the request has
     * finished, builds the views from the stored contentBean.
     */
    private SocialDetailCallBack socialDetailCallback = new SocialDetailCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);

        }

        @Override
        public void onAfter() {
            super.onAfter();
            // On a repeat fetch this rebuilds the header and creates new list adapters from
            // whatever contentBean now holds.
            if (contentBean != null) {
                mainBean = contentBean.getMain();
                initViewHeader();
                replyBean = contentBean.getReply();
                initView();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mResponseCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(SocailDetailBean response) {
            // Only a successful status replaces contentBean, so a failed repeat fetch leaves the
            // earlier content in place.
            if (response != null && ResponseCode.successful.getKey() == response.getStatus()){
                contentBean = response.getContent();
            }

        }
    };

    private void initViewHeader() {

        // Registered here rather than in onCreate, so these buttons do nothing until the first
        // successful fetch has produced mainBean.
        ivSocialSupport.setOnClickListener(this);
        ivSocialToreport.setOnClickListener(this);
        ivSocialItemReply.setOnClickListener(this);
        tvPoppupwindowSend.setOnClickListener(this);
        ivPoppupwindowAdd.setOnClickListener(this);
        tvSocaildetailPublish.setOnClickListener(this);

        // An avatar starting with "http" is used as is, any other value is appended to the image
        // base URL, and null stays null when passed to display.
        String UrlMainAvatar = mainBean.getAvatar();
        String imageUrl = null;
        if (UrlMainAvatar != null) {
            if (UrlMainAvatar.startsWith("http")) {
                imageUrl = UrlMainAvatar;
            } else {
                imageUrl = UrlConfiguration.mSocailListImage + UrlMainAvatar;
            }
        }
        utils.display(ivSocialItemIcon, imageUrl);
        tvSocialItemName.setText(mainBean.getNickname());
        tvSocialItemTime.setText(mainBean.getCreate_time());

        String content = mainBean.getContent();
        tvSocialContent.setText(content);


        // Only the first matching state/placed_top pair applies; for example state "2" with
        // placed_top "2" only makes the jing view visible and leaves the ding view as the layout
        // defines it.
        if (TextUtils.equals("2", mainBean.getState()) && TextUtils.equals("1", mainBean.getPlaced_top())) {
            ivSocialItemDing.setImageResource(R.drawable.jing);
        } else if (TextUtils.equals("2", mainBean.getState()) && TextUtils.equals("2", mainBean.getPlaced_top())) {
            ivSocialItemJing.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", mainBean.getState()) && TextUtils.equals("1", mainBean.getPlaced_top())) {
            ivSocialItemDing.setVisibility(View.GONE);
        } else {
            ivSocialItemDing.setImageResource(R.drawable.ding);
        }
        // getLabels() must not return null. Only the first label is shown; it is compared in turn
        // with 24 names, and a label matching none keeps its text with the layout's default
        // background.
        if (mainBean.getLabels().size() > 0) {
            String lable = mainBean.getLabels().get(0);
            tvSocialItemBoy.setText(lable);
            if (TextUtils.equals(lableNames[0], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[0]);
            } else if (TextUtils.equals(lableNames[1], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[1]);
            } else if (TextUtils.equals(lableNames[2], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[2]);

            } else if (TextUtils.equals(lableNames[3], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[3]);

            } else if (TextUtils.equals(lableNames[4], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[4]);

            } else if (TextUtils.equals(lableNames[5], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[5]);

            } else if (TextUtils.equals(lableNames[6], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[6]);

            } else if (TextUtils.equals(lableNames[7], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[7]);

            } else if (TextUtils.equals(lableNames[8], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[8]);

            } else if (TextUtils.equals(lableNames[9], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[9]);

            } else if (TextUtils.equals(lableNames[10], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[10]);

            } else if (TextUtils.equals(lableNames[11], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[11]);

            } else if (TextUtils.equals(lableNames[12], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[12]);

            } else if (TextUtils.equals(lableNames[13], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[13]);

            } else if (TextUtils.equals(lableNames[14], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[14]);

            } else if (TextUtils.equals(lableNames[15], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[15]);

            } else if (TextUtils.equals(lableNames[16], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[16]);

            } else if (TextUtils.equals(lableNames[17], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[17]);

            } else if (TextUtils.equals(lableNames[18], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[18]);

            } else if (TextUtils.equals(lableNames[19], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[19]);

            } else if (TextUtils.equals(lableNames[20], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[20]);

            } else if (TextUtils.equals(lableNames[21], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[21]);

            } else if (TextUtils.equals(lableNames[22], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[22]);

            } else if (TextUtils.equals(lableNames[23], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[23]);

            }

        } else {
            tvSocialItemBoy.setVisibility(View.GONE);
        }

        // The adapter reads mainBean.getCimage() each time it is asked, so it reflects the
        // mainBean current at drawing time.
        GridViewMainTittleAdapter gridViewMainTittleAdapter = new GridViewMainTittleAdapter();
        gvSocailDetailMmain.setAdapter(gridViewMainTittleAdapter);
        // 设置文本内容
        tvSocialVisittimes.setText(mainBean.getReading());
        // The int is joined with "" because setText(int) would look it up as a string resource id
        // instead of showing the number.
        tvSocailsupport.setText(mainBean.getLike() + "");
        tvSocialReply.setText(mainBean.getCount());
        support = mainBean.getLike();
        // Grid position indexes cimage directly, in the same order GridViewMainTittleAdapter
        // displays it.
        gvSocailDetailMmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
                String mainUrl = null;
                mainUrl = UrlConfiguration.mSocailListImage + mainBean.getCimage().get(position);
                intent.putExtra("mainUrl", mainUrl);
                System.out.println("dasjkgj:" + mainUrl);
                startActivity(intent);
                // Closes the keyboard that the reply panel may have opened before leaving for the
                // full-size image.
                getCloseKeyboard();
            }
        });

    }

    /**
     * One grid cell per image name of the post; convertView is not reused, so every call inflates
     * a fresh cell.
     */
    private class GridViewMainTittleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mainBean.getCimage().size();
        }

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

            String mainUrl = UrlConfiguration.mSocailListImage + mainBean.getCimage().get(position);
            View view = View.inflate(SocailDetailActivity.this, R.layout.imageview1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            utils.display(iv, mainUrl);
            return view;
        }
    }

    /**
     * timeStamp is in seconds and is multiplied by 1000 for Date; zero returns "". Example: 86400
     * with "MM-dd HH:mm" gives "01-02 00:00" on a device set to UTC, shifted by the device's time
     * zone otherwise.
     */
    public static String formatData(String dataFormat, long timeStamp) {

        String result = "";
        if (timeStamp == 0) {
            return "";
        }
        if (result == null || "".equals(result)) {
            SimpleDateFormat format = new SimpleDateFormat(dataFormat);
            result = format.format(new Date(timeStamp * 1000));
        }
        return result;
    }

    private void initView() {
        socailDetailAdapter = new SocailDetailAdapter();
        lvSocailDetail.setAdapter(socailDetailAdapter);

        // Position 0 is the header, so tapping it replies to the post; a row at position 3 answers
        // replyBean.get(2).
        lvSocailDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empties the thumbnail list shown by PictureAdapter when one exists.
                if (mBitmapList != null) {
                    mBitmapList.clear();
                }
                getEditTextAndReply();
                if (position == 0) {
                    replyItemID = "";
                    nickName = mainBean.getNickname();
                } else if (null != replyBean) {

                    SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position - 1);
                    replyItemID = replyData.getId();
                    nickName = replyData.getNickname();

                }
                // The hint names the person the reply will be addressed to.
                etPoppupwindow.setHint("回复:" + nickName);
            }
        });
    }

    /**
     * Shows the reply panel and focuses its edit box; toggleSoftInput flips the keyboard state and
     * showSoftInput with SHOW_FORCED then asks for it on the edit box.
     */
    public void getEditTextAndReply(){
        rlPupwindow.setVisibility(View.VISIBLE);
        etPoppupwindow.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(etPoppupwindow, InputMethodManager.SHOW_FORCED);
    }

    /**
     * mBean is cleared in onBefore, so when onResponse is not called for a request, onAfter finds
     * null and reports failure.
     */
    private SocailReplyCallBack mReplyCallback = new SocailReplyCallBack() {

        private SocailReplyBean mBean;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mBean = null;
            // The keyboard is hidden and the progress dialog shown before the request runs;
            // onAfter hides the dialog on both outcomes.
            getCloseKeyboard();
            ProgressDialog.showProgressDialog(SocailDetailActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(SocailDetailActivity.this);
            if (mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
                Toast.makeText(SocailDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                etPoppupwindow.setText("");
                rlPupwindow.setVisibility(View.INVISIBLE);
                // Fetches the post again; its callback rebuilds the header and list with the new
                // reply, while notifyDataSetChanged only redraws the current data meanwhile.
                getDataFromServer();
                socailDetailAdapter.notifyDataSetChanged();
                // Both picture lists are cleared together so the next reply starts with no files
                // and the index pairing holds.
                if (mPictureFiles != null) {
                    mPictureFiles.clear();
                }
                if (mPictureBitmaps != null) {
                    mPictureBitmaps.clear();
                }

            } else {
                Toast.makeText(SocailDetailActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(SocailReplyBean response) {
            mBean = response;
        }
    };

    /**
     * 评论列表类适配器
     */
    private class SocailDetailAdapter extends BaseAdapter {

        /**
         * One row per reply; the ListView adds the header row itself. replyBean must be non-null
         * once this adapter is set.
         */
        @Override
        public int getCount() {
            return replyBean.size();
        }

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
            // Because imageUrl is a field that every row overwrites, the click listeners below
            // take the row position from the view's tag and read that row's images from replyBean
            // again.
            SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
            imageUrl = replyData.getR_image();
            // convertView is not reused, so no state from a recycled row carries into this one.
            View view = View.inflate(SocailDetailActivity.this, R.layout.socialdetail_lv_item, null);
            ImageView ivSociaDetailItemIcon = (ImageView) view.findViewById(R.id.iv_social_item_icon);//头像
            TextView tvSocialDetailItemName = (TextView) view.findViewById(R.id.tv_social_item_name);//name
            TextView tvSocialDetailItemTime1 = (TextView) view.findViewById(R.id.tv_social_item_time1);//时间
            TextView tvSocialDetailItemContent = (TextView) view.findViewById(R.id.tv_social_content);//内容
            ImageView ivSocialDetailItemReply1 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply1);
            ImageView ivSocialDetailItemReply2 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply2);
            ImageView ivSocialDetailItemReply3 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply3);
            LinearLayout llSocialDetailItemReply = (LinearLayout) view.findViewById(R.id.ll_socaildetail_reply);

            String UrlReplyAvatar = replyData.getAvatar();
            String replyUrl;
            // Null and absolute avatars are passed through as they are; other values get the image
            // base URL prefix.
            if (UrlReplyAvatar == null || UrlReplyAvatar.startsWith("http")) {
                replyUrl = UrlReplyAvatar;
            } else {
                replyUrl = UrlConfiguration.mSocailListImage + UrlReplyAvatar;
            }
            utils.display(ivSociaDetailItemIcon, replyUrl);
            String content = replyData.getR_content();
            // A non-null reply_id marks an answer to another reply: the text becomes the prefix,
            // the answered name, three spaces and the content, with the name coloured through
            // StringFormatUtil; a null name is replaced by "无名". Example: fname "abc" and content
            // "ok" give "回复:abc   ok" with "abc" coloured.
            if (replyData.getReply_id() != null) {
                StringFormatUtil spanStr=null;
                String wholeStr = "回复:" + replyData.getFname() + "   " + content;
                if (replyData.getFname() != null) {
                    spanStr = new StringFormatUtil(SocailDetailActivity.this, wholeStr, replyData.getFname(), R.color.a).fillColor();
                } else {
                    String wholeStr1 = "回复:无名   " + content;
                    spanStr = new StringFormatUtil(SocailDetailActivity.this, wholeStr1, "无名", R.color.a).fillColor();
                }
                tvSocialDetailItemContent.setText(spanStr.getResult());
            } else {
                tvSocialDetailItemContent.setText(content);
            }
            tvSocialDetailItemName.setText(replyData.getNickname());


            // r_time must be a numeric string of seconds; Long.valueOf throws
            // NumberFormatException otherwise. Example: "60" shows "01-01 00:01" on a device set
            // to UTC.
            long seconds = Long.valueOf(replyData.getR_time());
            String result = formatData("MM-dd HH:mm", seconds);
            tvSocialDetailItemTime1.setText(result);

            // One to three images fill slots 1 to 3 in order and tag each filled slot with the row
            // position; zero images or more than three hide the whole strip.
            if (imageUrl != null) {
                if (imageUrl.size() == 1) {
                    ivSocialDetailItemReply1.setTag(position);
                    utils.display(ivSocialDetailItemReply1,
                            UrlConfiguration.mSocailListImage + imageUrl.get(0));
                } else if (imageUrl.size() == 2) {
                    utils.display(ivSocialDetailItemReply1,
                            UrlConfiguration.mSocailListImage + imageUrl.get(0));
                    utils.display(ivSocialDetailItemReply2,
                            UrlConfiguration.mSocailListImage + imageUrl.get(1));
                    ivSocialDetailItemReply1.setTag(position);
                    ivSocialDetailItemReply2.setTag(position);
                } else if (imageUrl.size() == 3) {
                    utils.display(ivSocialDetailItemReply1,
                            UrlConfiguration.mSocailListImage + imageUrl.get(0));
                    utils.display(ivSocialDetailItemReply2,
                            UrlConfiguration.mSocailListImage + imageUrl.get(1));
                    utils.display(ivSocialDetailItemReply3,
                            UrlConfiguration.mSocailListImage + imageUrl.get(2));
                    ivSocialDetailItemReply1.setTag(position);
                    ivSocialDetailItemReply2.setTag(position);
                    ivSocialDetailItemReply3.setTag(position);
                } else {
                    llSocialDetailItemReply.setVisibility(View.GONE);
                }
            } else {
                llSocialDetailItemReply.setVisibility(View.GONE);
            }
            // A slot gets a listener only if it has an image: slot 1 for any list, slot 2 when
            // there are more than one, slot 3 when there are more than two.
            if (imageUrl != null) {
                ivSocialDetailItemReply1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
                        String mainUrl = null;
                        if (imageUrl != null) {
                            // The tag is the row position set above; the local imageUrl shadows
                            // the field with this row's own list.
                            int position = (int) ivSocialDetailItemReply1.getTag();
                            SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                            List<String> imageUrl = replyData.getR_image();
                            mainUrl = UrlConfiguration.mSocailListImage + imageUrl.get(0);

                            intent.putExtra("mainUrl", mainUrl);
                            startActivity(intent);
                            getCloseKeyboard();
                        }
                    }
                });
            }
            if (imageUrl != null && imageUrl.size() > 1) {
                ivSocialDetailItemReply2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
                        String mainUrl = null;
                        if (imageUrl != null) {
                            int position = (int) ivSocialDetailItemReply2.getTag();
                            SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                            List<String> imageUrl = replyData.getR_image();
                            mainUrl = UrlConfiguration.mSocailListImage + imageUrl.get(1);

                            intent.putExtra("mainUrl", mainUrl);
                            startActivity(intent);
                            getCloseKeyboard();
                        }
                    }
                });
            }
            if (imageUrl != null && imageUrl.size() > 2) {
                ivSocialDetailItemReply3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
                        String mainUrl = null;
                        if (imageUrl != null) {
                            int position = (int) ivSocialDetailItemReply3.getTag();
                            SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                            List<String> imageUrl = replyData.getR_image();
                            mainUrl = UrlConfiguration.mSocailListImage + imageUrl.get(2);
                            intent.putExtra("mainUrl", mainUrl);
                            startActivity(intent);
                            getCloseKeyboard();
                        }
                    }
                });
            }

            return view;
        }
    }

    /**
     * Each cell shows one name from the shared imageUrl field with the image base URL prefixed,
     * and url is left holding the last name displayed.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageUrl.size();
        }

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
            View view = View.inflate(SocailDetailActivity.this, R.layout.imageview1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            if (imageUrl.size() > 0) {
                url = imageUrl.get(position);
                utils.display(iv, UrlConfiguration.mSocailListImage + imageUrl.get(position));
            } else {
                iv.setVisibility(View.GONE);

            }
            return view;
        }
    }

    static class ViewHolder {
        TextView tvSocialDetailItemName, tvSocialDetailItemTime1, tvSocialDetailItemContent1,
                tvSocialDetailItemContent2, tvSocialDetailItemContent;
        ImageView ivSociaDetailItemIcon;
        GridView gvSocailDetailReply;
    }

    @Override
    public void onClick(View v) {
        // Header buttons reach this switch only after initViewHeader has registered them; only the
        // back button is registered in onCreate.
        switch (v.getId()) {
            case R.id.tv_socaildetail_back:
                getCloseKeyboard();
                finish();
                break;
            case R.id.tv_socaildetail_publish:
                Intent intent = new Intent(this, PublishPostActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_social_support:

                // After logging in, onResume reloads the user and token, so a second tap sends the
                // like.
                if (mUserBean == null) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Form fields: the user's token, rid set to the post id and type "1"; sent as
                    // a PUT to the like URL.
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("access_token", mainToken);
                    formBuilder.add("rid", mainId);
                    formBuilder.add("type", "1");
                    RequestBody formBody = formBuilder.build();
                    // A new client per tap, and a plain thread because Android forbids blocking
                    // network calls on the main thread.
                    final OkHttpClient client = new OkHttpClient();
                    new Thread() {
                        public void run() {
                            try {
                                final Request request = new Request.Builder()
                                        .url(UrlConfiguration.mSocailListISupport)
                                        .put(formBody)
                                        .build();
                                // Reads the whole body; an IOException is only printed, leaving
                                // the screen unchanged.
                                String result = client.newCall(request).execute().body().string();
                                Gson gson = new Gson();
                                final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                final String status = supportBean.getStatus();

                                // The views are updated on the main thread, since they must not be
                                // touched from this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // "200" shows support + 1 and "201" shows the server's
                                        // message; any other status shows nothing. Example:
                                        // support 5 shows 6, and a later success still shows 6.
                                        if (TextUtils.equals("200", status)) {

                                            int number = support + 1;
                                            tvSocailsupport.setText(number+"");
                                        } else if (TextUtils.equals("201", status)) {
                                            Toast.makeText(SocailDetailActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
            case R.id.iv_social_reply:

                if (mBitmapList != null) {
                    mBitmapList.clear();
                }
                // Opens the panel aimed at the post itself, the same as tapping the header row.
                getEditTextAndReply();
                replyItemID = "";
                nickName = mainBean.getNickname();
                etPoppupwindow.setHint("回复:" + nickName);

                break;
            case R.id.iv_social_toreport:
                if (mUserBean == null) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Same form as the like request, sent as a PUT to the report URL.
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("access_token", mainToken);
                    formBuilder.add("rid", mainId);
                    formBuilder.add("type", "1");

                    RequestBody formBody = formBuilder.build();
                    final OkHttpClient client = new OkHttpClient();
                    new Thread() {
                        public void run() {
                            try {
                                final Request request = new Request.Builder()
                                        .url(UrlConfiguration.mSocailListIToReport)
                                        .put(formBody)
                                        .build();
                                String result = client.newCall(request).execute().body().string();
                                Gson gson = new Gson();
                                final ToReport toReportBean = gson.fromJson(result, ToReport.class);
                                final int status = toReportBean.getStatus();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The int status is turned into a string to compare; 200
                                        // shows ProgressDialog1 and 201 ProgressDialog2, each
                                        // hidden by a thread that sleeps about two seconds.
                                        if (TextUtils.equals("200", status + "")) {
                                            ProgressDialog1.showProgressDialog(SocailDetailActivity.this);
                                            new Thread() {
                                                public void run() {
                                                    SystemClock.sleep(2000);
                                                    ProgressDialog1.hideProgressDialog(SocailDetailActivity.this);
                                                }
                                            }.start();

                                        } else if (TextUtils.equals("201", status + "")) {
                                            ProgressDialog2.showProgressDialog(SocailDetailActivity.this);
                                            new Thread() {
                                                public void run() {
                                                    SystemClock.sleep(2000);
                                                    ProgressDialog2.hideProgressDialog(SocailDetailActivity.this);
                                                }
                                            }.start();
                                        }
                                    }
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
            case R.id.iv_poppupwindow_add:
                // Opens the camera/gallery chooser and a fresh PictureAdapter, whose constructor
                // assigns a new empty mBitmapList.
                showPictureDialogFragment();
                gvPoppupwindowImage.setVisibility(View.VISIBLE);
                mPictureAdapter = new PictureAdapter(this);
                gvPoppupwindowImage.setAdapter(mPictureAdapter);
                gvPoppupwindowImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println(position);
                        // Positions at or past mBitmapList.size() are the add cell; with 2
                        // pictures, position 2 is ignored. A picture tap removes the same index
                        // from all three lists so they stay paired.
                        if (position >= mBitmapList.size()) {
                            return; // 加号格子
                        }
                        view.setVisibility(View.GONE);
                        mBitmapList.remove(position);
                        mPictureBitmaps.remove(position);
                        mPictureFiles.remove(position);
                        mPictureAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.tv_poppupwindow_send:
                if (mUserBean == null) {
                    intent = new Intent(this, UserLoginActivity.class);
                    // Opens login; the typed text stays in the edit box for a later send.
                    startActivityForResult(intent, 0x01);
                } else {
                    //发送内容
                    String content = etPoppupwindow.getText().toString();

                    // Empty text blocks sending even when pictures are attached.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, "您输入的内容为空", Toast.LENGTH_SHORT).show();
                    } else {

                        // Hashtable rejects null values, so mainToken, mainId, replyItemID and
                        // content must all be set here or put throws NullPointerException.
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("access_token", mainToken);
                        params.put("cid", mainId);
                        params.put("reply_id", replyItemID);
                        params.put("text", content);

                        // Files are keyed by name; mPictureSeq makes names unique (temp1.png,
                        // temp2.png), so no entry overwrites another.
                        HashMap<String, File> files = new HashMap<String, File>();
                        for (int i = 0; i < mPictureFiles.size(); i++) {
                            File file = mPictureFiles.get(i);
                            files.put(file.getName(), file);
                        }
                        // Every picture goes under the single form field "image[]", followed by
                        // the text parameters.
                        OkHttpUtils.post()
                                .url(UrlConfiguration.mSocailDetailSendMessage)
                                .files("image[]", files)
                                .params(params)
                                .build()
                                .execute(mReplyCallback);

                    }
                }
                break;
        }
    }

    /**
     * A code point above 0xFFFF, such as 0x1F600, yields a two-char surrogate pair.
     */
    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Drops the first two characters and parses the rest as hex; "U+1F600" gives 128512, and bad
     * hex throws NumberFormatException.
     */
    private int getStringToINt(String s) {
        int codeINt = 0;
        codeINt = Integer.parseInt(s.substring(2), 16);
        return codeINt;
    }

    public void getCloseKeyboard() {
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery pick: reads the file path from the picked image's DATA column and decodes it at
        // full size, unlike the camera path below.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            saveAndUploadPhoto1(bitmap);
        }


        // 相机
        if (resultCode == RESULT_OK) {
            // Camera capture: reads tmp.jpg, the file showPictureDialogFragment passed as
            // EXTRA_OUTPUT, and rotates it by its stored orientation.
            if (requestCode == REQUEST_CODE) {
                Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + "tmp" + ".jpg");
                if (camorabitmap != null) {
                    int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory() + "/" + "tmp" + ".jpg");
                    Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);
                    // Both sides are divided by the factor returned for a 500 by 600 target, so
                    // scale must be at least 1; a factor of 4 turns 2000x2400 into 500x600.
                    int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 500, 600);
                    Bitmap zoomedBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                    bitmap.recycle();
                    saveAndUploadPhoto1(zoomedBitmap);

                }
            }
        }
    }

    /**
     * Keeps the bitmap, refreshes the grid and writes it as a PNG in external storage; nothing is
     * sent here, the file goes up when send is tapped. A null bitmap from a failed decode is
     * ignored.
     */
    private void saveAndUploadPhoto1(Bitmap bitmap) {
        if (bitmap != null) {
            mPictureBitmaps.add(bitmap);
            // mPictureAdapter already exists here, since both picker routes start from the add
            // button or the adapter's add cell.
            mPictureAdapter.setData(mPictureBitmaps);
            //创建一个空的文件对象
            StringBuilder sb = new StringBuilder("temp");
            // Pre-increment makes the first file temp1.png and the next temp2.png.
            sb.append(++mPictureSeq).append(".png");
            File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
            FileUtil.saveBitmap2File(bitmap, file);
            mPictureFiles.add(file);
        }
    }

    /**
     * Chooser results: type 0 starts the camera writing to tmp.jpg, type 1 opens the gallery, type
     * 2 hides the picture grid; the dialog is dismissed first in every case.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    // No activity is started for a result once this screen is finishing.
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }

                } else if (type == 1) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                } else if (type == 2) {
                    gvPoppupwindowImage.setVisibility(View.GONE);
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
        // Closes the keyboard so it does not cover the chooser.
        getCloseKeyboard();
    }

    /**
     * 图片数据显示适配器
     */
    private class PictureAdapter extends BaseAdapter {
        LayoutInflater mInfalter;

        /**
         * Replaces the activity's mBitmapList with a new empty list that this adapter and the
         * grid's click handler share; setData refills it from mPictureBitmaps.
         */
        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<Bitmap>();
        }

        /**
         * Clears before adding, so repeated calls copy the bitmap references once and never
         * duplicate them.
         */
        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Below MAX_PICTURE one extra add cell follows the pictures; at the limit there is
            // none. Example: 0 pictures give 1 cell, 3 give 4, 9 give 9.
            return mBitmapList == null ? 0 : mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no bitmap, so its item is null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Passing parent gives the cell proper layout params, and false leaves adding it to
            // the GridView.
            View view = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            // imageView is a field, so after drawing it refers to the last cell built.
            imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();

            // With 1 to 8 pictures, cells 0 to n-1 show bitmaps and cell n is the add cell; with 9
            // every cell is a picture; with none the single cell is the add cell. Only the add
            // cell hides the delete icon and opens the chooser.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    // 显示已选图片
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    ivDelete.setVisibility(View.GONE);
                    imageView.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                // 图片已满，最后一张就不是+号了
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {
                // 没有图片
                imageView.setImageResource(R.drawable.btn_add_selector);
                ivDelete.setVisibility(View.GONE);
                imageView.setOnClickListener(clickListener);
            }
            return view;

        }

        /**
         * One shared listener per adapter; tapping the add cell reopens the chooser.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPictureDialogFragment();
            }
        };
    }
}
