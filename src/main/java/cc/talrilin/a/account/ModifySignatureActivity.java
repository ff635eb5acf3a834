/*
 * Screen for editing the user's signature, capped at MAX_LENGTH characters. onCreate reads the
 * current text from the 'intent_text' extra and binds the views. initData then installs a length
 * filter, a watcher that keeps the remaining-count label current, and the starting text. The
 * confirm button posts the text with the user's access token via OkHttpUtils. mCallback shows a
 * progress dialog and stores the mapped status in mStatusCode; on success it returns RESULT_OK and
 * closes, otherwise it passes the status to AccountManager.checkInvalid.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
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
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ModifySignatureActivity extends BaseActivity {

    /**
     * Starting text from the launching intent; it is null when the extra is absent.
     */
    private String             mSignature;
    @BindView(R.id.btn_back)
    ImageButton                btnBack;
    @BindView(R.id.btn_confirm)
    ImageButton                btnConfirm;
    @BindView(R.id.et_signature)
    EditText                   etSignature;
    @BindView(R.id.tv_remain_number)
    TextView                   tvRemainNumber;
    /**
     * Used both as the input filter limit and as the base for the remaining count, so changing it
     * updates both.
     */
    private int                MAX_LENGTH    = 200;
    private ResponseCode       mStatusCode;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
            // The remaining count is computed from the full current text after each change; for
            // example, 150 characters gives 200 - 150 = 50, and it reaches zero at MAX_LENGTH
            // characters.
            int remain = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources()
                    .getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };
    private CommonResultCallback mCallback     = new CommonResultCallback() {
        @Override
        public void onBefore(Request request)
        {
            super.onBefore(request);
            ProgressDialog
                    .showProgressDialog(ModifySignatureActivity.this);
        }

        @Override
        public void onAfter()
        {
            super.onAfter();
            ProgressDialog
                    .hideProgressDialog(ModifySignatureActivity.this);

            // Success reports RESULT_OK to the starting activity; a null or any other status goes
            // to AccountManager.checkInvalid, and neither branch shows a toast here.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                AccountManager
                        .checkInvalid(ModifySignatureActivity.this,
                                mStatusCode);
            }
        }

        @Override
        public void parseStatusCode(int statusCode)
        {
            // onAfter reads the status stored here; if this never runs, the field stays null and
            // counts as failure.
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
        // Read before initData runs, because initData writes this value into the text field.
        mSignature = getIntent().getStringExtra("intent_text");
        setContentView(R.layout.activity_modify_signature);
        // Must follow setContentView so the views exist; initData then relies on the bound fields.
        ButterKnife.bind(ModifySignatureActivity.this);
        initData();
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

    private void initData()
    {
        // The label starts at the full MAX_LENGTH rather than being computed from the text; the
        // watcher corrects it when setText below changes the content.
        tvRemainNumber.setText(getResources()
                .getString(R.string.publish_remain_text_num, MAX_LENGTH));
        etSignature.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(MAX_LENGTH) });
        // The watcher is added before setText so that setting the starting text runs onTextChanged
        // and fixes the count; for example, a 30-character signature shows 170.
        etSignature.addTextChangedListener(mTextWatcher);
        etSignature.setText(mSignature);
        // The cursor moves to the end of non-empty starting text so editing continues after it.
        if (!TextUtils.isEmpty(mSignature)) {
            etSignature.setSelection(
                    etSignature.getText().length());
        }
    }

    @OnClick({ R.id.btn_back, R.id.btn_confirm })
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.btn_confirm:
                modifySignature();
                break;
            default:
                break;
        }
    }

    private void modifySignature()
    {
        CurrentUserBean currentUser = AccountManager.getCurrentUser();
        // Without a current user, nothing is sent and an error toast appears.
        if (currentUser != null) {
            String signature = etSignature.getText().toString();
            String url = UrlConfiguration.mUrlUpdateUserInfo;
            Map<String, String> map = new HashMap<>();
            map.put("access_token", currentUser.getAccess_token());
            // The text is sent under 'sig' as typed, including an empty string, with no check
            // beyond the input filter's length cap.
            map.put("sig", signature);
            OkHttpUtils.post().url(url).params(map).build()
                    .execute(mCallback);
        } else {
            Toast.makeText(ModifySignatureActivity.this, "当前用户的信息出错",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
