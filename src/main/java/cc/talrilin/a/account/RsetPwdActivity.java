/*
 * Screen that sets a new password during a reset flow, using the email, code and token passed in
 * the launching intent under the REST_ keys. Once both password fields are filled and match,
 * resetPwd posts them with mCallback. The callback clears its saved state in onBefore, records the
 * status from parseStatusCode and the parsed body from onResponse. In onAfter it picks a message
 * from that status, closing the screen only when both the status and the body's status are 200.
 */
package cc.talrilin.a.account;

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
import cc.talrilin.a.bean.ResetPwdBean;
import cc.talrilin.a.httpCallback.ResetPwdCallback;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RsetPwdActivity extends BaseActivity {

    /**
     * Intent extra keys a caller must use; any extra left out leaves the matching field null.
     */
    public static final String REST_EAMIL = "reset_email";
    public static final String REST_TOKEN = "reset_token";
    public static final String REST_CODE = "reset_code";
    @BindView(R.id.et_new_password)
    EditText             etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText             etConfirmPassword;
    private String       mToken;
    private String       mStrEmail;
    private String       mStrCode;
    private ResetPwdCallback mCallback = new ResetPwdCallback() {
        // Per-request state, reset in onBefore so values from an earlier request cannot carry into
        // the next one's onAfter.
        ResetPwdBean mBean;
        int          mCode;

        @Override
        public void onBefore(Request request)
        {
            super.onBefore(request);
            mCode = 0;
            mBean = null;
            ProgressDialog.showProgressDialog(RsetPwdActivity.this);
        }

        @Override
        public void onAfter()
        {
            super.onAfter();
            ProgressDialog.hideProgressDialog(RsetPwdActivity.this);

            // 200 with a body whose status is also 200 closes the screen. 200 with a missing or
            // non-200 body, or 202, shows a failure toast. 203, 401 and 402 each show their own
            // message. Any other code, including 0 when no status was parsed, shows nothing.
            if (mCode == 200) {
                if (mBean != null && mBean.getStatus() == 200) {
                    finish();
                } else {
                    Toast.makeText(RsetPwdActivity.this, "修改密码失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (mCode == 202) {
                Toast.makeText(RsetPwdActivity.this, "修改密码失败",
                        Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(RsetPwdActivity.this, "token错误",
                        Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(RsetPwdActivity.this, "验证码错误",
                        Toast.LENGTH_SHORT).show();
            } else if (mCode == 402) {
                Toast.makeText(RsetPwdActivity.this, "邮箱不存在",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int statusCode)
        {
            // The raw code is kept without mapping, so onAfter compares plain numbers.
            mCode = statusCode;
        }

        @Override
        public void onError(Call call, Exception e)
        {
            // Shows the failure toast for a request that errors, independent of the status checks
            // in onAfter.
            Toast.makeText(RsetPwdActivity.this, "修改密码失败",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(ResetPwdBean response)
        {
            // Saved for onAfter, which checks the body's own status as well as the status code.
            mBean = response;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        // Extras are read once here and sent unchanged with every submit.
        mStrEmail = getIntent().getStringExtra(REST_EAMIL);
        mStrCode = getIntent().getStringExtra(REST_CODE);
        mToken = getIntent().getStringExtra(REST_TOKEN);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({ R.id.btn_back, R.id.btn_modify_password })
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify_password:
                resetPwd();
                break;
            default:
                break;
        }
    }

    private void resetPwd()
    {
        String newPwd = etNewPassword.getText().toString();
        String pwd = etConfirmPassword.getText().toString();
        // Both fields must be non-empty and then equal; for example, 'abc' and 'abd' fail the
        // equality check and nothing is sent.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(RsetPwdActivity.this, "请填将密码完整",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!newPwd.equals(pwd)) {
                Toast.makeText(RsetPwdActivity.this, "两次输入的密码不一致",
                        Toast.LENGTH_SHORT).show();
            } else {
                String url = UrlConfiguration.mUrlNewPwd;
                Map<String, String> map = new HashMap<>();
                // Unlike the change-password screen, no access token is sent; the reset code and
                // the token from the intent go instead.
                map.put("email", mStrEmail);
                map.put("code", mStrCode);
                map.put("token", mToken);
                map.put("newpassword", newPwd);
                OkHttpUtils.post().url(url).params(map).build()
                        .execute(mCallback);

            }
        }
    }
}
