/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, takes the current user
 * from AccountManager and requests fresh profile data with that user's access token. The response
 * fills the views and is written back as JSON under current_user. The nickname, gender and
 * signature screens report back through REQUEST_MODIFY, which triggers a refetch, while a new
 * avatar goes through picker or camera, a square crop and a multipart upload. All three HTTP
 * callbacks write the same mStatusCode field, and the profile and logout callbacks read it in
 * onAfter.
 */
package cc.talrilin.a.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CommonResultBean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.RequestUserBean;
import cc.talrilin.a.bean.UploadAvatarBean;
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.httpCallback.RequestUserCallback;
import cc.talrilin.a.httpCallback.UploadAvatarCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 用户个人信息
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Shared by the nickname, gender and signature screens; any RESULT_OK for this code simply
     * refetches the whole profile, so the returned intent's data is never read.
     */
    private static final int REQUEST_MODIFY = 1;
    public static final String INTENT_TEXT = "intent_text";
    /**
     * These fields are assigned by the binder during ButterKnife.bind and set back to null when it
     * unbinds.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.tv_user_emil)
    TextView tvUserEmil;
    @BindView(R.id.rl_user_email)
    RelativeLayout rlUserEmail;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.rl_user_nickname)
    RelativeLayout rlUserNickname;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.rl_user_gender)
    RelativeLayout rlUserGender;
    @BindView(R.id.tv_user_signature)
    TextView tvUserSignature;
    @BindView(R.id.rl_user_signature)
    RelativeLayout rlUserSignature;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;
    /**
     * 图片文件
     */
    private File mPictureFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");

    /**
     * 用户信息
     */
    private CurrentUserBean mUserBean;

    /**
     * Holds the status mapped by whichever callback parsed a code most recently, and stays null
     * until a code is parsed.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must run after setContentView so the ids can be found in the inflated layout, and before
        // any bound field is used.
        ButterKnife.bind(this);
        // May be null; in that case getUserInfo sends nothing and the views keep their layout
        // defaults.
        mUserBean = AccountManager.getCurrentUser();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume to the analytics agent, paired with the pause report in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back, R.id.img_avatar, R.id.rl_user_nickname, R.id.rl_user_gender, R.id.rl_user_signature, R
            .id.btn_logout, R.id.tv_modify_password})
    public void onClick(View view) {
        // The handled ids match the ones given listeners in the binder; rlUserEmail has no case
        // and no listener, so the email row does nothing on tap.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_avatar:
                showPictureDialogFragment();
                break;
            case R.id.rl_user_nickname:
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                // The current value is passed so the edit screen can start prefilled, and a null
                // user sends an empty string.
                intent.putExtra(INTENT_TEXT, mUserBean == null ? "" : mUserBean.getName());
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.rl_user_gender:
                intent = new Intent(this, GenderSelectActivity.class);
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.rl_user_signature:
                intent = new Intent(this, ModifySignatureActivity.class);
                intent.putExtra(INTENT_TEXT, mUserBean == null ? "" : mUserBean.getSign());
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.tv_modify_password:
                intent = new Intent(this, ModifyPwdActivity.class);
                // Started without a request code, so returning from the password screen does not
                // refetch the profile.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 数据显示到界面上，并保存到本地中
     *
     * @param bean
     */
    private void setDataToView(RequestUserBean bean) {
        // A null response, or one with null content, only shows a failure toast and leaves the
        // views and the stored user unchanged.
        if (bean != null && bean.getContent() != null) {
            RequestUserBean.ContentBean result = bean.getContent();
            tvUserEmil.setText(result.getEmail());
            tvUserNickname.setText(result.getName());
            tvUserSignature.setText(result.getSign());
            // Gender code 3 shows the gender_woman string and 1 shows gender_man; any other value,
            // such as 0 or 2, keeps gender_secrecy.
            String gender = getString(R.string.gender_secrecy);
            if (result.getGender() == 3) {
                gender = getString(R.string.gender_woman);
            } else if (result.getGender() == 1) {
                gender = getString(R.string.gender_man);
            }
            tvUserGender.setText(gender);
            Glide.with(this).load(result.getAvatar_url()).error(R.drawable.icon_default_avatar).into(imgAvatar);
            // When there was no current user a fresh bean is created, and this method sets no
            // access token on it.
            if (mUserBean == null) {
                mUserBean = new CurrentUserBean();
            }
            mUserBean.setAvatar_url(result.getAvatar_url());
            mUserBean.setEmail(result.getEmail());
            mUserBean.setName(result.getName());
            mUserBean.setSign(result.getSign());
            mUserBean.setGender(result.getGender());
            mUserBean.setUid(result.getUid());
            // The whole bean, including any access token it already held, is serialized and stored
            // under current_user, replacing the previous entry.
            String currentUser = JsonUtil.toJson(mUserBean);
            SPUtil.put(getApplicationContext(), "current_user", currentUser);
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 退出登录
     */
    private void logout() {
        // With no current user nothing is sent, so the screen stays open and no local data is
        // cleared.
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post().url(UrlConfiguration.mUrlLogout).params(params).build().execute(mCallback);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post().url(UrlConfiguration.mUrlFetchUserInfo).params(params).build().execute
                    (mUserInfoCallback);
        }
    }

    /**
     * Handles the profile fetch: it shows a progress dialog for the request's lifetime, records
     * the status code and passes the body to setDataToView.
     */
    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
            // Hands the status recorded for this request to AccountManager.checkInvalid once the
            // dialog is closed.
            AccountManager.checkInvalid(UserInfoActivity.this, mStatusCode);
        }

        @Override
        public void parseStatusCode(int code) {
            // Writes the shared field that onAfter reads, so another request finishing in between
            // could change what onAfter sees.
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(RequestUserBean response) {
            setDataToView(response);
        }
    };

    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
            System.out.println("aa::" + String.valueOf(mStatusCode));
            System.out.println("bb::" + ResponseCode.successful);
            // Both branches do the same work, so cookies and stored user info are cleared,
            // RESULT_OK is set and the screen closes whatever status the server returned.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.removeCookie(UserInfoActivity.this);
                AccountManager.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            } else {
                WebViewUtil.removeCookie(UserInfoActivity.this);
                AccountManager.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            }

        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(CommonResultBean response) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_MODIFY is checked first, so the switch below only sees the avatar codes; results
        // other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY) {
            getUserInfo();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {// 判断结果码
                case 100:// 相册返回
                    // The gallery picker started with code 100 returns the chosen image's uri as
                    // the result data.
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage, 250, 250);// 进行图片裁剪
                    break;
                case 101:// 相机返回
                    // The result data is not read here; the photo is at the path the capture
                    // intent was told to write, which is the same tmp.jpg as mPictureFile.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    bitmapCrop(uri, 250, 250);
                    break;
                case 102:// 图片裁剪返回
                    // Code 102 comes only from bitmapCrop, whose result carries the cropped bitmap
                    // in its extras.
                    saveAndUploadPhoto(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断是从相机还是从相册中裁剪图片
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                // The dialog is dismissed before either intent starts, and any type other than 0
                // or 1 only dismisses it.
                avatarFragment.dismiss();
                if (type == 0) {// 从相机获取
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "tmp.jpg")));
                    // No activity is started while this screen is finishing, so no result is
                    // requested by an activity that is closing.
                    if (!isFinishing()) {
                        startActivityForResult(intent, 101);
                    }
                } else if (type == 1) {// 从相册获取
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * 图片裁剪
     *
     * @param uri
     * @param width
     * @param height
     */
    private void bitmapCrop(Uri uri, int width, int height) {
        // Asks for a 1:1 selection scaled to width by height, which every call here sets to 250 by
        // 250, returned as a bitmap in the result extras rather than a file; saveAndUploadPhoto
        // reads it under the key data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * 更新并保存裁剪后图片
     *
     * @param intent
     */
    private void saveAndUploadPhoto(Intent intent) {
        // A null result intent, null extras or missing bitmap each end the method silently, with
        // nothing saved or sent.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data");
                if (bitmap != null) {
                    // The crop overwrites tmp.jpg, the same file the camera writes to, and that
                    // file is then uploaded.
                    FileUtil.saveBitmap2File(bitmap, mPictureFile);
                    if (mUserBean == null) {
                        // The bitmap has already been saved to the file even though nothing is
                        // uploaded without a user.
                        Toast.makeText(this, "用户信息为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", mUserBean.getAccess_token());
                        // Multipart post with the file in the image part under the name tmp.jpg
                        // and the access token as a form field.
                        OkHttpUtils.post()
                                .addFile("image", "tmp.jpg", mPictureFile)
                                .url(UrlConfiguration.mUrlUploadAvatar)
                                .params(params)
                                .build()
                                .execute(mAvatarCallback);
                    }
                }
            }
        }
    }

    /**
     * 上传图片回调
     */
    private UploadAvatarCallback mAvatarCallback = new UploadAvatarCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(UploadAvatarBean response) {
            // Only the avatar view is refreshed; mUserBean and the stored user keep the old avatar
            // url until the next profile fetch.
            if (response != null) {
                if (response.getContent() != null) {
                    String avatar = response.getContent().getAvatar_url();
                    Glide.with(UserInfoActivity.this)
                            .load(avatar)
                            .error(R.drawable.icon_default_avatar)
                            .into(imgAvatar);
                }
            }
        }
    };

}
