/*
 * Lets a user request a password-reset code by email. sendEmail checks the typed address,
 * remembers it and posts it, and the shared callback shows a progress dialog while the request
 * runs. parseStatusCode stores the server status in mStatusCode, and onAfter acts on whatever
 * status was last stored. On success it hands the address to ValidCodeActivity and closes this
 * screen; on authFailed it reports the address as unregistered. onResponse and onError are empty,
 * so any other outcome just hides the dialog.
 */
package cc.talrilin.a.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CommonResultBean;
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 忘记密码 输入邮箱，发送验证码到邮箱之后进入输入验证码界面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText etEmail;
    /**
     * Captured at send time, so the address passed on is the one actually submitted, even if the
     * field is edited while the request runs.
     */
    private String mEmail;
    /**
     * Written by parseStatusCode and read in onAfter; it stays null until a status has been
     * parsed, which both branches there check for.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_code);

        etEmail = (EditText) findViewById(R.id.et_email);
        etEmail.setHint("请输入邮箱");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_send_email).setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_email:
                // 发送验证码到邮箱
                sendEmail();
                break;
            default:
                break;
        }
    }

    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ForgetPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ForgetPwdActivity.this);
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                // Calling finish() after startActivity removes this screen from the back stack, so
                // going back from the code screen does not return here.
                Intent intent = new Intent(ForgetPwdActivity.this, ValidCodeActivity.class);
                intent.putExtra(ValidCodeActivity.REST_EAMIL, mEmail);
                startActivity(intent);
                finish();
            } else if (mStatusCode != null && mStatusCode == ResponseCode.authFailed) {
                Toast.makeText(ForgetPwdActivity.this, "该邮箱未注册", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            // A status mapped to anything other than successful or authFailed produces no message
            // in onAfter.
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }
    };

    /**
     * 提交邮箱，邮箱为空或格式不正确时不发送
     */
    private void sendEmail() {
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The empty case is checked first so that it gets its own message instead of the format
        // error.
        if (!Tools.isEmail(email)) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        mEmail = email;
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // The address goes to the server as one form field named email, and the result comes back
        // through mCallback.
        OkHttpUtils.post().url(UrlConfiguration.mUrlEmail)
                .params(params)
                .build().execute(mCallback);
    }
}
