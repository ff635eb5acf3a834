/*
 * Edits the user's nickname and saves it to the server. onCreate fills the field from the
 * "intent_text" extra, the text watcher warns when the length reaches the limit, and the confirm
 * button posts the non-empty text with the current user's access token. The shared callback shows
 * a progress dialog and stores the parsed status in mStatusCode. On success it returns RESULT_OK
 * and closes; otherwise it passes the code to AccountManager.checkInvalid, and a request error
 * also shows a failure toast.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

public class ModifyNicknameActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    /**
     * Used only by the text watcher's warning; nothing in this class truncates or rejects longer
     * text.
     */
    private int MAX_LENGTH = 20;
    private String mNickname;
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        ButterKnife.bind(this);
        mNickname = getIntent().getStringExtra("intent_text");
        // The watcher is added before setText, so a preset 20-character nickname already shows the
        // limit toast when the screen opens.
        etNickname.addTextChangedListener(mTextWatcher);
        etNickname.setText(mNickname);
        // Moves the cursor to the end of the preset text. Skipped when the extra was absent or
        // empty.
        if (!TextUtils.isEmpty(mNickname)) {
            etNickname.setSelection(etNickname.getText().length());
        }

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

    @OnClick({R.id.btn_back, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                modifyNickname();
                break;
        }
    }

    /**
     * The current user is read at tap time rather than cached, so a logout between opening the
     * screen and confirming is caught here. Empty text is rejected, but whitespace-only text is
     * sent as is.
     */
    private void modifyNickname() {
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "尚未登录或登录已失效", Toast.LENGTH_SHORT).show();
        } else {
            String nickname = etNickname.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", userBean.getAccess_token());
                params.put("name", nickname);

                OkHttpUtils.post()
                        .url(UrlConfiguration.mUrlUpdateUserInfo)
                        .params(params)
                        .build()
                        .execute(mCallback);
            }
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Warns only when the length equals the limit exactly. With 20 characters, remain is 0
            // and the toast shows; with 21, remain is -1 and nothing shows.
            int strLen = s.length();
            int remain = MAX_LENGTH - strLen;
            if (remain == 0) {
                Toast.makeText(ModifyNicknameActivity.this, "昵称不能超过" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Reset for each request so a code from an earlier attempt cannot make this one look
            // successful. If no status is parsed, onAfter sees null and takes the failure branch.
            mStatusCode = null;
            ProgressDialog.showProgressDialog(ModifyNicknameActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifyNicknameActivity.this);
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                AccountManager.checkInvalid(ModifyNicknameActivity.this, mStatusCode);
            }
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(ModifyNicknameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
        }
    };
}
