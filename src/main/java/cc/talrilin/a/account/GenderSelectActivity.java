/*
 * Lets the signed-in user pick male, female or undisclosed gender and saves the choice to the
 * server. onCreate binds the views, and initData shows a check mark on the row matching the stored
 * gender. Tapping a row moves the check mark and immediately posts the new gender with the user's
 * access token. The shared callback shows a progress dialog during the request and records the
 * parsed status in mStatusCode. On success it returns RESULT_OK and closes; otherwise it hands the
 * code to AccountManager.checkInvalid.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GenderSelectActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.iv_confirm_man)
    ImageView ivConfirmMan;
    @BindView(R.id.rl_gender_man)
    RelativeLayout rlGenderMan;
    @BindView(R.id.iv_confirm_woman)
    ImageView ivConfirmWoman;
    @BindView(R.id.rl_gender_woman)
    RelativeLayout rlGenderWoman;
    @BindView(R.id.iv_confirm_secrecy)
    ImageView ivConfirmSecrecy;
    @BindView(R.id.rl_gender_secrecy)
    RelativeLayout rlGenderSecrecy;

    /**
     * Read once in initData. modifyGender uses its access token, and when it is null every save
     * shows a toast instead of posting.
     */
    private CurrentUserBean mUserBean;
    /**
     * Starts as secrecy and changes only when a row is tapped, independent of the gender initData
     * displays.
     */
    private GenderType mGenderType = GenderType.secrecy;
    /**
     * Written by the callback's parseStatusCode and read in onAfter to choose between finishing
     * and the invalid-account check.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_select);
        ButterKnife.bind(this);
        initData();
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
     * Maps the server's code to one visible check mark: 3 shows female, 1 shows male, and any
     * other value, such as 2, shows undisclosed. With no current user, all three icons keep their
     * layout visibility.
     */
    private void initData() {
        boolean isMale = false;
        boolean isFemale = false;
        boolean isSecrecy = false;
        mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            if(mUserBean.getGender()==3){
                isFemale=true;
            }
            else if(mUserBean.getGender()==1){
                isMale=true;
            }else {
                isSecrecy=true;
            }
            ivConfirmMan.setVisibility(isMale ? View.VISIBLE : View.INVISIBLE);
            ivConfirmWoman.setVisibility(isFemale ? View.VISIBLE : View.INVISIBLE);
            ivConfirmSecrecy.setVisibility(isSecrecy ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Back closes without saving. Each gender row sets mGenderType and goes straight to the save,
     * with no separate confirm step.
     */
    @OnClick({R.id.btn_back, R.id.rl_gender_man, R.id.rl_gender_woman,R.id.rl_gender_secrecy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_gender_man:
                mGenderType = GenderType.male;
                initSelectState();
                break;
            case R.id.rl_gender_woman:
                mGenderType = GenderType.female;
                initSelectState();
                break;
            case R.id.rl_gender_secrecy:
                mGenderType = GenderType.secrecy;
                initSelectState();
                break;
        }
    }

    /**
     * Exactly one icon ends up VISIBLE. INVISIBLE keeps the others' space so the rows do not
     * shift. Every call also starts a save, so tapping the already selected row posts again.
     */
    private void initSelectState() {
        boolean isMale = mGenderType == GenderType.male;
        boolean isFemale = mGenderType == GenderType.female;
        boolean isSecrecy = mGenderType == GenderType.secrecy;
        ivConfirmMan.setVisibility(isMale ? View.VISIBLE : View.INVISIBLE);
        ivConfirmWoman.setVisibility(isFemale ? View.VISIBLE : View.INVISIBLE);
        ivConfirmSecrecy.setVisibility(isSecrecy?View.VISIBLE:View.INVISIBLE);
        modifyGender();
    }

    private void modifyGender() {
        // server codes: 1 male, 2 secrecy, 3 female
        int gender = 1;
        // Example: female gives 3, male gives 1, and secrecy falls to the else branch and sends 2.
        // The initial 1 is always overwritten.
        if(mGenderType == GenderType.female){
            gender=3;
        }else if(mGenderType == GenderType.male){
            gender=1;
        }else{
            gender=2;
        }

        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("gender",String.valueOf(gender));

            OkHttpUtils.post()
                    .url(UrlConfiguration.mUrlUpdateUserInfo)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }


    /**
     * One callback instance is reused for every request, and all requests share mStatusCode.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(GenderSelectActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(GenderSelectActivity.this);
            // A null code, meaning no status was parsed, takes the else branch, so checkInvalid
            // can receive null.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                AccountManager.checkInvalid(GenderSelectActivity.this, mStatusCode);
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

        }
    };

    /**
     * The constant order does not match the server codes; modifyGender maps each constant
     * explicitly.
     */
    public enum GenderType{
        female,
        male,
        secrecy
    }

}
