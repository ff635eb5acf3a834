/*
 * Screen where the user types the verification code sent to an email address. onCreate binds views
 * and reads the address from the launching Intent, and tapping tv_send_email runs validCode, which
 * checks both inputs and posts them with the shared mCallback. When the request ends, onAfter
 * either opens RsetPwdActivity with the email, token and code, or shows a toast chosen by the HTTP
 * status. onResume and onPause report the screen to MobclickAgent.
 */
package cc.talrilin.a.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.ValidCodeBean;
import cc.talrilin.a.httpCallback.ValidCodeCallback;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 *
 * 验证码 发送到邮箱之后，输入验证码 点击下一步
 */
public class ValidCodeActivity extends BaseActivity {


    @BindView(R.id.et_email)
    EditText etEmail;
    private String mEamil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_code);

        // Must follow setContentView, because binding looks up etEmail and the two click targets
        // in the inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Null when the launching Intent carries no such extra; validCode then refuses to send.
        mEamil = intent.getStringExtra(REST_EAMIL);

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

    @OnClick({R.id.btn_back, R.id.tv_send_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_email:
                // 先验证验证码
                validCode();
                break;
            default:
                break;
        }
    }

    /**
     * One instance serves every request. onBefore clears the last request's code and bean,
     * parseStatusCode stores the HTTP code, onResponse stores the bean, and onAfter acts on both
     * once the call ends; a failed call shows the bad-code message.
     */
    private ValidCodeCallback mCallback = new ValidCodeCallback() {
        ValidCodeBean bean;
        int mCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mCode = 0;
            bean = null;
            ProgressDialog.showProgressDialog(ValidCodeActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ValidCodeActivity.this);
            // Only HTTP 200 with a bean whose status is 200 and whose content is present moves on.
            // HTTP 200 with body status 202 shows the bad-code toast, and an HTTP code outside
            // 200, 202, 203 and 401, such as 500, shows nothing beyond closing the dialog.
            if (mCode == 200) {
                if (bean != null && bean.getContent() != null && bean.getStatus() == 200) {
                    Intent intent = new Intent(ValidCodeActivity.this, RsetPwdActivity.class);

                    intent.putExtra("reset_email", mEamil);
                    intent.putExtra("reset_token", bean.getContent().getToken());
                    // The code is read from the field again here, so any edit made while the
                    // request ran is what gets passed on.
                    intent.putExtra("reset_code", etEmail.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the reset screen does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            } else if (mCode == 202) {
                Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(ValidCodeActivity.this, "邮箱错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(ValidCodeActivity.this, "验证码不存在", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void parseStatusCode(int code) {
            // Called from ValidCodeCallback.parseNetworkResponse before the body is parsed, so
            // mCode is set before onResponse stores the bean.
            this.mCode = code;
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(ValidCodeBean response) {
            this.bean = response;
        }
    };

    private void validCode() {

        String validCode = etEmail.getText().toString();
        // Empty input is rejected locally and no request is sent.
        if (TextUtils.isEmpty(validCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEamil)) {
            Toast.makeText(this, "邮箱为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", mEamil);
        params.put("code", validCode);
        // Posts email and code as parameters to UrlConfiguration.mUrlValidCode; mCallback handles
        // the reply.
        OkHttpUtils.post().url(UrlConfiguration.mUrlValidCode)
                .params(params)
                .build().execute(mCallback);
    }

    /**
     * Extra key read in onCreate; onAfter passes the email on under the same literal,
     * "reset_email".
     */
    public static final String REST_EAMIL = "reset_email";
}
