/*
 * Shows the signed-in user's profile and menu. Views are filled first from
 * AccountManager.getCurrentUser() and then refreshed by two server requests whose callbacks
 * overwrite them. onClick routes each menu entry to another screen. Changing the avatar runs as a
 * chain of activity results: the chooser dialog starts the camera (101) or the gallery (100), and
 * onActivityResult sends either image to a 250x250 crop (102). The cropped bitmap is then written
 * to tmp.jpg on external storage and uploaded with the access token.
 */
package cc.talrilin.a.userCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.ModifyAvatarFragment;
import cc.talrilin.a.account.UserInfoActivity;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.RedCircleBean;
import cc.talrilin.a.bean.RequestUserBean;
import cc.talrilin.a.bean.UploadAvatarBean;
import cc.talrilin.a.httpCallback.RedCircleCallBack;
import cc.talrilin.a.httpCallback.RequestUserCallback;
import cc.talrilin.a.httpCallback.UploadAvatarCallback;
import cc.talrilin.a.mainPage.UserAnswerActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 描述：个人中心-个人信息页
 */

public class UserCenterActivity extends BaseActivity {
    /**
     * A RESULT_OK coming back under this code makes this activity finish as well; codes 100 to 102
     * belong to the avatar flow.
     */
    public static final int REQUEST_USER_INFO = 1;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_user_center)
    ImageButton btnUserCenter;
    @BindView(R.id.btn_user_setting)
    ImageButton btnUserSetting;
    @BindView(R.id.ll_title_root)
    LinearLayout llTitleRoot;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_money)
    TextView tvUserMoney;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rl_answer)
    RelativeLayout rlAnswer;
    @BindView(R.id.rl_gift)
    RelativeLayout rlGift;
    @BindView(R.id.rl_subscribe)
    RelativeLayout rlSubscribe;
    @BindView(R.id.rl_secretary)
    RelativeLayout rlSecretary;
    @BindView(R.id.tv_certer_red_circle)
    ImageView tvCerterRedCircle;

    private CurrentUserBean mUserBean;
    //个人中心红点信息
    private int redcontent;

    private static final String TAG = "UserCenterActivity";
    /**
     * 调用照相机返回图片文件
     */
    private File mPictureFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");

    /**
     * Replaces the header with the fetch-user-info response, including the real points value in
     * place of the "K币:0" set by initData. A null response or null content leaves the earlier
     * values shown.
     */
    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {
        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code::" + code);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(RequestUserBean response) {
            if (response != null && response.getContent() != null) {
                RequestUserBean.ContentBean bean = response.getContent();
                Glide.with(UserCenterActivity.this).load(bean.getAvatar_url()).error(R.drawable.icon_default_avatar).into(ivAvatar);
                if (bean != null) {
                    tvLogin.setVisibility(View.GONE);
                    rlUserInfo.setVisibility(View.VISIBLE);
                    Glide.with(UserCenterActivity.this).load(bean.getAvatar_url()).error(R.drawable.icon_default_avatar).into(ivAvatar);
                    tvUserName.setText(bean.getName());
                    // For example, 120 points reads as "K币:120".
                    tvUserMoney.setText("K币:" + bean.getPoints());
                    tvUserId.setText("ID:" + bean.getUid());
                } else {
                    tvLogin.setVisibility(View.VISIBLE);
                    rlUserInfo.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Wraps the avatar upload: a progress dialog is shown in onBefore and hidden in onAfter, which
     * the request library calls after either onResponse or onError. On success the avatar view
     * loads the URL the server returned, falling back to the default avatar drawable if that load
     * fails.
     */
    private UploadAvatarCallback mAvatarCallback = new UploadAvatarCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserCenterActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserCenterActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code=====" + code);
        }

        @Override
        public void onError(Call call, Exception e) {
            Log.e("onError", e.getMessage());
        }

        @Override
        public void onResponse(UploadAvatarBean response) {
            if (response != null && response.getContent() != null) {
                String avatar = response.getContent().getAvatar_url();
                Glide.with(UserCenterActivity.this).load(avatar).error(R.drawable.icon_default_avatar).into(ivAvatar);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before initData, because
        // initData writes to the bound view fields.
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);
        // Null when no user is signed in. Each request method then returns early, and initData
        // shows the login prompt instead.
        mUserBean = AccountManager.getCurrentUser();
        initData();

    }

    /**
     * Posts the access token and a status value to the red-dot endpoint; onCreate sends 1 and
     * tapping the answers row sends 2. onResponse stores the returned content in redcontent, and
     * onAfter, called after it, sets the dot's visibility. Only 201 shows the dot, and any other
     * value hides it. If the request fails, onAfter reuses whatever redcontent held before, which
     * is 0 on the first request.
     */
    private void getRedServerDataFromServer(int status) {
        if (mUserBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mUserBean.getAccess_token());
        params.put("status", "" + status);
        OkHttpUtils
                .post()
                .url(UrlConfiguration.mMyCeterRedCircle)
                .params(params)
                .build()
                .execute(new RedCircleCallBack() {
                    @Override
                    public void parseStatusCode(int code) {
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (redcontent == 201) {
                            tvCerterRedCircle.setVisibility(View.VISIBLE);
                        } else {
                            tvCerterRedCircle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(RedCircleBean response) {
                        if (response != null) {
                            redcontent = response.getContent();
                        }
                    }
                });
    }

    /**
     * Fills the screen from the current user at once, then starts the red-dot and user-info
     * requests. The coin count starts at "K币:0" because points are not read from this bean; the
     * user-info response supplies them.
     */
    private void initData() {
        if (mUserBean != null) {
            tvLogin.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.VISIBLE);
            Glide.with(this).load(mUserBean.getAvatar_url()).error(R.drawable.icon_default_avatar).into(ivAvatar);
            tvUserName.setText(mUserBean.getName());
            tvUserMoney.setText("K币:0");
            tvUserId.setText("ID:" + mUserBean.getUid());
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.GONE);
        }
        getRedServerDataFromServer(1);
        getUserInfo();
    }

    @Override
    protected void onResume() {
        //友盟事件统计
        super.onResume();
        // Paired with MobclickAgent.onPause below, so this page's analytics time runs from resume
        // to pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        //友盟事件统计
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_user_center, R.id.btn_user_setting, R.id.iv_avatar,
            R.id.tv_login, R.id.rl_history, R.id.rl_answer, R.id.rl_gift, R.id.rl_subscribe, R.id.rl_secretary
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_avatar:
                showPictureDialogFragment();
                break;
            case R.id.btn_user_center:
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivityForResult(intent, REQUEST_USER_INFO);
                break;
            case R.id.btn_user_setting:
                Intent intent1 = new Intent(this, MoreSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login:
                Intent intent2 = new Intent(this, UserLoginActivity.class);
                startActivity(intent2);

                break;
            case R.id.rl_history:
                Intent intent3 = new Intent(this, UserHistoryActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_answer:
                Intent intent4 = new Intent(this, UserAnswerActivity.class);
                // Passes the red-dot value as a string read before the status 2 request below
                // changes it. For example, a stored 201 arrives as "201".
                intent4.putExtra("RedCircle", "" + redcontent);
                startActivity(intent4);
                // Sent after the answers screen is started; the refreshed value again decides the
                // dot in onAfter.
                getRedServerDataFromServer(2);
                break;
            case R.id.rl_gift:
                Intent intent5 = new Intent(this, UserGiftActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_subscribe:
                Intent intent6 = new Intent(this, UserSubscribeActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_secretary:
                //秘书 跳转到友盟意见反馈页面
                FeedbackAgent agent = new FeedbackAgent(this);
                // The agent is synced and its welcome message removed before the default
                // conversation id is read and passed to the conversation screen under
                // "conversation_id".
                agent.sync();
                agent.removeWelcomeInfo();
                Intent intent7 = new Intent(this, UmengCustomConversationActivity.class);
                String id = new FeedbackAgent(UserCenterActivity.this).getDefaultConversation().getId();
                intent7.putExtra("conversation_id", id);
                startActivity(intent7);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Without a signed-in user there is no access token to send, so no request is made.
        if (mUserBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mUserBean.getAccess_token());
        OkHttpUtils
                .post()
                .url(UrlConfiguration.mUrlFetchUserInfo)
                .params(params)
                .build()
                .execute(mUserInfoCallback);
    }

    /**
     * 弹出修改头像dialog fragment
     */
    private void showPictureDialogFragment() {
        // A new dialog is created on each tap. Its listener dismisses it first for any value, then
        // starts the camera for 0 or the gallery for 1; any other value just closes it.
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int operatorType) {
                avatarFragment.dismiss();
                if (operatorType == 0) {
                    //0 为照相方式 启动系统摄像头
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //Environment.getExternalStorageDirectory()为sdcard根目录
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg")));
                    if (!isFinishing()) {
                        // Code 101 makes onActivityResult crop the tmp.jpg file the camera was
                        // told to write through EXTRA_OUTPUT, rather than reading the image from
                        // the result intent.
                        startActivityForResult(intent, 101);
                    }
                } else if (operatorType == 1) {
                    //系统相册
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * 裁剪图片
     */
    private void bitmapCrop(Uri uri, int x, int y) {
        // Asks a crop activity for a square 1:1 bitmap of x by y pixels. Because of return-data,
        // the bitmap comes back inline in the result extras under "data", and the result arrives
        // with code 102.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * 保存图片并上传
     */
    private void saveAndUploadPhoto(Intent data) {
        // Each nested check ends quietly on a null intent, extras or bitmap, so a crop that
        // returns nothing uploads nothing.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    // Overwrites tmp.jpg, the same path the camera used. That file is sent as the
                    // multipart part "image" named tmp.jpg, together with the access token.
                    FileUtil.saveBitmap2File(photo, mPictureFile);
                    // Checked after the file is written, so the cropped image is saved even when
                    // nothing is uploaded.
                    if (mUserBean == null) {
                        Toast.makeText(this, "用户信息为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", mUserBean.getAccess_token());
                        OkHttpUtils.post()
                                .addFile("image", "tmp.jpg", mPictureFile)
                                .url(UrlConfiguration.mUrlUploadAvatar)
                                .params(params)
                                .build().execute(mAvatarCallback);
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the user info screen closes this page. Any result other than RESULT_OK is
        // ignored for every request code, including a cancelled camera, gallery or crop.
        if (requestCode == REQUEST_USER_INFO && resultCode == RESULT_OK) {
            finish();
        } else if (resultCode == RESULT_OK) {
            Uri originalUri;
            switch (requestCode) {
                case 100:
                    // For a gallery pick, request 100 yields a content URI that is cropped to 250
                    // by 250. The crop returns as 102 and reaches saveAndUploadPhoto.
                    originalUri = data.getData();
                    bitmapCrop(originalUri, 250, 250);
                    break;
                case 101:
                    // Rebuilds the tmp.jpg path that the camera was given, since this branch reads
                    // the photo from that file.
                    originalUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    bitmapCrop(originalUri, 250, 250);
                    break;
                case 102:
                    saveAndUploadPhoto(data);
                    break;
            }
        }
    }
}
