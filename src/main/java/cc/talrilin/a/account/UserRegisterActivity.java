/*
 * Runs the sign-up screen. onClick sends each tap to back, switch to login, the protocol page or
 * register, and register validates the form before posting it using mCallback. The callback shows
 * a progress dialog in onBefore and records the server status in mStatusCode through
 * parseStatusCode. onResponse stores the new user and refresh token in preferences, and onAfter
 * uses mStatusCode to either leave the screen or show a failure toast. mLoginOrRegister, read from
 * the launch intent, decides whether success opens MainActivity or returns RESULT_OK to the
 * caller.
 */
package cc.talrilin.a.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import cc.talrilin.a.bean.RegisterBean;
import cc.talrilin.a.httpCallback.RegisterCallback;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.utils.WebViewUtil;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 注册
 */
public class UserRegisterActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_register_email)
    EditText etRegisterEmail;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_register)
    TextView tvConfirmRegister;
    @BindView(R.id.chx_accept)
    CheckBox chxAccept;
    @BindView(R.id.talrilin_protocol)
    TextView talrilinProtocol;

    /**
     * Launch flag. Only "login_or_register_value" sends a successful sign-up to MainActivity; null
     * or any other value finishes with RESULT_OK.
     */
    private String mLoginOrRegister;
    /**
     * Status of the last request as mapped by ResponseCode.getType, written by parseStatusCode and
     * read in onAfter.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");
        setContentView(R.layout.activity_user_register);
        // ButterKnife.bind needs the layout set first, because it looks up the views inside it.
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

    @OnClick({R.id.btn_back, R.id.tv_login, R.id.tv_confirm_register, R.id.talrilin_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_login:
                // Going to login passes the flag that sends a later successful login to
                // MainActivity, and this screen finishes, so pressing back from login does not
                // return here.
                Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_confirm_register:
                register();
                break;
            case R.id.talrilin_protocol:
                //用户使用协议
                Intent protocolIntent = new Intent(this, TalrilinProtocolActivity.class);
                startActivity(protocolIntent);
                break;
            default:
                break;
        }
    }

    //注册，先去校验输入的账号密码，提交给服务器，注册成功后返回到主界面
    private void register() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // agreement checkbox, email format, nickname, email, both passwords, then whether the two
        // passwords match. For example, an unchecked box together with a bad email reports only
        // the agreement message.
        String nickname = etNickname.getText().toString();
        String email = etRegisterEmail.getText().toString();
        String pwd = etRegisterPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();
        boolean agree = chxAccept.isChecked();

        if (!agree) {
            Toast.makeText(this, "尚未接受用户协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Tools.isEmail(email)) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.equals(confirm)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request sends the device identifier under "idfa", the three form values, and gender
        // fixed to the string "2".
        Map<String, String> params = new HashMap<>();
        String identity = TalrilinApplication.getDeviceId_2();
        params.put("idfa", identity);
        params.put("email", email);
        params.put("password", pwd);
        params.put("name", nickname);
        params.put("gender", "2");
        OkHttpUtils
                .post()
                .url(UrlConfiguration.mUrlRegister)
                .params(params)
                .build()
                .execute(mCallback);
    }

    private RegisterCallback mCallback = new RegisterCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The dialog opened here is closed in onAfter.
            ProgressDialog.showProgressDialog(UserRegisterActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserRegisterActivity.this);
            // Only a successful status moves on: cookies are synced for the H5 domain, and then
            // the flag picks MainActivity or a RESULT_OK return. Any other status, or a missing
            // one, gives the single generic failure toast.
            if (UserRegisterActivity.this.mStatusCode != null && UserRegisterActivity.this.mStatusCode == ResponseCode.successful) {
                WebViewUtil.synCookies(UserRegisterActivity.this, UrlConfiguration.mH5Domain);
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    Intent intent = new Intent(UserRegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {
            UserRegisterActivity.this.mStatusCode = ResponseCode.getType(statusCode);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(RegisterBean response) {
            // The account is stored only when the body's status equals the successful key. With
            // null content, the bean is saved empty and the refresh token is saved as an empty
            // string.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                RegisterBean.ContentBean result = response.getContent();
                CurrentUserBean bean = new CurrentUserBean();
                if (result != null) {
                    bean.setAccess_token(result.getAccess_token());
                    bean.setAvatar_url(result.getAvatar_url());
                    bean.setEmail(result.getEmail());
                    bean.setGender(result.getGender());
                    bean.setName(result.getName());
                    bean.setSign(result.getSign());

                }
                String refresh_token = result == null ? "" : result.getRefresh_token();
                String currentUser = JsonUtil.toJson(bean);
                // The user JSON goes under "current_user", the same key the login screen writes,
                // and the refresh token goes under its own key.
                SPUtil.put(UserRegisterActivity.this.getApplicationContext(), "current_user", currentUser);
                SPUtil.put(UserRegisterActivity.this.getApplicationContext(), "refresh_token", refresh_token);
            }
        }
    };
}
