/*
 * Lets a logged-in user confirm sign-up for one event. The event id and title arrive as the
 * activity_id and activity_title extras. The confirm button posts the user's access token and the
 * id, and the shared mCallback turns the parsed status code into the outcome: success closes the
 * screen, authFailed reports a repeat sign-up, and any other code goes to
 * AccountManager.checkInvalid.
 */
package cc.talrilin.a.mainPage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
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

/**
 * 活动报名：显示活动标题，确认后为当前登录用户报名
 */
public class ActivitySignUpActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;

    private String mActivityId;
    private String mActivityTitle;
    /**
     * Written only by parseStatusCode and read in onAfter; null until a code has been parsed.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_sign_up);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        mActivityId = getIntent().getStringExtra("activity_id");
        mActivityTitle = getIntent().getStringExtra("activity_title");
        tvTitle.setText(mActivityTitle);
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
            case R.id.btn_confirm:
                signUp();
                break;
        }
    }

    private void signUp() {
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        // Login state is checked again at confirm time, and without a user no request is sent.
        if (userBean == null) {
            Toast.makeText(this, "尚未登录或登录已失效", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", userBean.getAccess_token());
            params.put("activity_id", mActivityId);

            // Every attempt uses the single mCallback field, so all attempts share mStatusCode.
            OkHttpUtils.post()
                    .url(UrlConfiguration.mUrlActivitySignUp)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * onResponse and onError are empty, so the outcome rests entirely on mStatusCode, which
     * onAfter handles.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Shown before the request goes out and hidden again in onAfter.
            ProgressDialog.showProgressDialog(ActivitySignUpActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ActivitySignUpActivity.this);
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                // On success the screen shows a toast and finishes, returning the user to the
                // previous screen.
                Toast.makeText(ActivitySignUpActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (mStatusCode != null && mStatusCode == ResponseCode.authFailed) {
                // Here authFailed is read as already signed up, not as a login failure.
                Toast.makeText(ActivitySignUpActivity.this, "已经报名过了", Toast.LENGTH_SHORT).show();
            } else {
                // Every other code, including null when nothing was parsed, goes to checkInvalid.
                AccountManager.checkInvalid(ActivitySignUpActivity.this, mStatusCode);
            }
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            // Maps the raw int to a ResponseCode and keeps it for onAfter.
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {

        }
    };
}
