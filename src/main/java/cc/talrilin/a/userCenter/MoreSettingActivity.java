/*
 * Settings screen that shows the app version and handles taps on back, share and evaluate.
 * onCreate inflates the layout, binds views through the generated binder, then fills the version
 * text. onResume and onPause report each visit to MobclickAgent, and onClick receives the clicks
 * wired by the binder.
 */
package cc.talrilin.a.userCenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.utils.ShareUtil;

import com.umeng.analytics.MobclickAgent;

public class MoreSettingActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_evaluate)
    RelativeLayout rlEvaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        // Must follow setContentView, because the binder looks the ids up in the inflated layout
        // and throws for any that is missing.
        ButterKnife.bind(this);

        tvVersion.setText(getVersionCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library sees each visit start and
        // end.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Dispatches on the view id, since the binder routes all three click listeners into this
     * single method.
     */
    @OnClick({R.id.btn_back, R.id.rl_share, R.id.rl_evaluate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_share:
                // title, content, url, bitmap
                String title = "GameQA";
                String url = "http://www.gameqa.example";
                String msg = "GameQA 游戏人生 从未如此轻松！最好的游戏问答社区给你应得的名和利！";
                // Decodes the app icon from resources as the image passed into the WeChat share
                // call.
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon);
                ShareUtil.shareWeiXin(this, ShareUtil.ShareType.friend, url, title, msg, bitmap);
                break;
            case R.id.rl_evaluate:
                break;
        }
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    private String getVersionCode() {
        // Reads versionName for this package and prefixes "v", e.g. "1.0.3" becomes "v1.0.3". It
        // returns "base" when the lookup throws or gives no package info.
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return "base";
        }
        return pi == null ? "base" : "v" + pi.versionName;
    }
}
