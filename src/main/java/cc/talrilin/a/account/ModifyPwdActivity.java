/*
 * Screen where a signed-in user changes their password. onClick routes the back button to finish
 * and the submit button to modifyPwd, which validates the three text fields and posts the form
 * through OkHttpUtils with mCallback. The callback shows a progress dialog for the request,
 * records the server status in mStatusCode via parseStatusCode, and decides the outcome in
 * onAfter. On success it shows a toast and closes the screen; anything else shows a failure toast
 * and hands the status to AccountManager.checkInvalid. The response body itself is not read.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CommonResultBean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton          btnBack;
    @BindView(R.id.et_old_password)
    EditText             etOldPassword;
    @BindView(R.id.et_new_password)
    EditText             etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText             etConfirmPassword;
    @BindView(R.id.btn_modify_password)
    Button               btnModifyPassword;
    /**
     * Status mapped by ResponseCode.getType; it is null until parseStatusCode runs, and onAfter
     * treats null as failure.
     */
    private ResponseCode mStatusCode;
    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request)
        {
            // The dialog shown here is hidden again in onAfter, so the two calls must stay paired.
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ModifyPwdActivity.this);
        }

        @Override
        public void onAfter()
        {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifyPwdActivity.this);

            // The null check makes a request with no parsed status count as a failure; the failure
            // branch passes the status, possibly null, to AccountManager.checkInvalid.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                Toast.makeText(ModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else {
                Toast.makeText(ModifyPwdActivity.this, "修改失败", Toast.LENGTH_SHORT)
                        .show();
                AccountManager.checkInvalid(ModifyPwdActivity.this,
                        mStatusCode);
            }
        }

        @Override
        public void parseStatusCode(int statusCode)
        {
            // onAfter reads the value stored here to choose between the success and failure
            // branches.
            mStatusCode = ResponseCode.getType(statusCode);
        }

        @Override
        public void onError(Call call, Exception e)
        {

        }

        @Override
        public void onResponse(CommonResultBean response)
        {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and fails on a missing id.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the call in onPause so MobclickAgent can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both ids share this handler; the binder wraps it in debouncing listeners, so rapid repeat
     * taps do not fire it twice.
     */
    @OnClick({ R.id.btn_back, R.id.btn_modify_password })
    public void onClick(View view)
    {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify_password:
                modifyPwd();
                break;
            default:
                break;
        }
    }

    private void modifyPwd()
    {
        CurrentUserBean currentUser = AccountManager.getCurrentUser();
        // With no current user, the form is not read and only an error toast appears.
        if (currentUser != null) {
            String email = currentUser.getEmail();
            String oldPwd = etOldPassword.getText()
                    .toString();
            String newPwd = etNewPassword.getText()
                    .toString();
            // Checks run in order and stop at the first failure: empty email, then empty old or
            // new password, then a mismatch between the new and confirm fields. For example, old
            // 'a', new 'b' and confirm 'c' stops at the mismatch toast and sends nothing.
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(ModifyPwdActivity.this, "注册邮箱不能为空",
                        Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(oldPwd) || TextUtils
                    .isEmpty(newPwd)) {
                Toast.makeText(ModifyPwdActivity.this, "密码不能为空",
                        Toast.LENGTH_SHORT).show();
            } else if (!newPwd.equals(etConfirmPassword.getText().toString())) {
                Toast.makeText(ModifyPwdActivity.this, "两次输入的密码不一致",
                        Toast.LENGTH_SHORT).show();
            } else {
                String url = UrlConfiguration.mUrlResetPwd;
                Map<String, String> map = new HashMap<>();
                // The old password goes under 'password' and the new one under 'confirm_passwd',
                // alongside the access token and email.
                map.put("access_token", currentUser.getAccess_token());
                map.put("email", email);
                map.put("password", oldPwd);
                map.put("confirm_passwd", newPwd);
                OkHttpUtils.post()
                        .url(url)
                        .params(map)
                        .build()
                        .execute(mCallback);
            }
        } else {
            Toast.makeText(ModifyPwdActivity.this, "当前用户的信息出错", Toast.LENGTH_SHORT).show();
        }
    }
}
