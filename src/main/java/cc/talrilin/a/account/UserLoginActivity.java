/*
 * Runs the email login screen. onCreate reads the launch flag and binds the views, onClick sends
 * each tap to back, register, login, forgot-password or the iv_weixin_login authorization request,
 * and login posts the credentials using mCallback. mStatusCode is the state the callback methods
 * share: onBefore clears it, parseStatusCode sets it, and onAfter reads it to choose between
 * navigation and an error toast. On success, mLoginOrRegister decides whether MainActivity opens
 * or RESULT_OK goes back to the caller.
 */
package cc.talrilin.a.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.LoginBean;
import cc.talrilin.a.httpCallback.LoginCallback;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Descirption:登录页面
 */
public class UserLoginActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_login_email)
    EditText etLoginEmail;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Launch flag. When it equals "login_or_register_value", a successful login opens
     * MainActivity; any other value, including null when the extra is absent, finishes with
     * RESULT_OK instead.
     */
    private String mLoginOrRegister;
    /**
     * Outcome of the current request, null until parseStatusCode runs; onBefore resets it so that
     * a status from an earlier attempt cannot steer the next onAfter.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");
        setContentView(R.layout.activity_user_login);
        // Binding has to follow setContentView, because the views it looks up come from that
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * One handler serves all five views listed in the annotation, and the case is picked by view
     * id.
     */
    @OnClick({R.id.btn_back, R.id.tv_register, R.id.tv_login, R.id.tv_forget_pwd, R.id.iv_weixin_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_register:
                // Switching to registration passes the flag that makes a later success open
                // MainActivity, and this screen finishes, so pressing back from registration does
                // not return here.
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_login:
                //先提交数据到服务器，提交成功后，获取服务器的登录信息返回到主页面
                login();
                break;
            case R.id.iv_weixin_login:
                weixinLogin();
                break;
            case R.id.tv_forget_pwd:
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Stops with a toast when api.isWXAppInstalled() is false. Otherwise it sends a SendAuth
     * request with the user-info scope and a fixed state through the application-wide API object,
     * then finishes this activity right after sending.
     */
    private void weixinLogin() {
        IWXAPI api = TalrilinApplication.getWXAPI();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "talrilin";
        api.sendReq(req);//微信登录
        Toast.makeText(this, "正在启动微信，请稍等", Toast.LENGTH_LONG).show();
        finish();
    }

    private void login() {
        String email = etLoginEmail.getText().toString();
        String pwd = etLoginPassword.getText().toString();

        if (!Tools.isEmail(email)) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "邮箱和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Besides the email and password, the request carries the device identifier from
        // TalrilinApplication under the "idfa" key.
        Map<String, String> params = new HashMap<>();
        String identity = TalrilinApplication.getDeviceId_2();
        params.put("idfa", identity);
        params.put("email", email);
        params.put("password", pwd);
        OkHttpUtils
                .post()
                .url(UrlConfiguration.mUrlLogin)
                .params(params)
                .build()
                .execute(mCallback);
    }

    private LoginCallback mCallback = new LoginCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mStatusCode = null;
            // The dialog shown here is hidden again in onAfter.
            ProgressDialog.showProgressDialog(UserLoginActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserLoginActivity.this);
            // On success, WebViewUtil.synCookies is called for the H5 domain before the screen is
            // left, and mLoginOrRegister then chooses MainActivity or a RESULT_OK return.
            if (UserLoginActivity.this.mStatusCode != null && UserLoginActivity.this.mStatusCode == ResponseCode.successful) {
                WebViewUtil.synCookies(UserLoginActivity.this, UrlConfiguration.mH5Domain);
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else if (mStatusCode != null && mStatusCode == ResponseCode.authFailed) {
                Toast.makeText(UserLoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {
            UserLoginActivity.this.mStatusCode = ResponseCode.getType(statusCode);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(LoginBean response) {
            // The user is stored only when the body's status equals the successful key. Content
            // fields are copied into a CurrentUserBean, which stays empty if content is null, and
            // its JSON is saved under "current_user".
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                CurrentUserBean userBean = new CurrentUserBean();
                LoginBean.ContentBean result = response.getContent();
                if (result != null) {
                    userBean.setAccess_token(result.getAccess_token());
                    userBean.setAvatar_url(result.getAvatar_url());
                    userBean.setUid(result.getUid());
                    userBean.setEmail(result.getEmail());
                    userBean.setGender(result.getGender());
                    userBean.setName(result.getName());
                    userBean.setSign(result.getSign());
                }
                String currentUser = JsonUtil.toJson(userBean);
                SPUtil.put(UserLoginActivity.this.getApplicationContext(), "current_user", currentUser);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks OkHttpUtils to cancel any requests that carry this activity as their tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
