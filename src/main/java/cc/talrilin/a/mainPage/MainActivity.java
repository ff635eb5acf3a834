/*
 * Hosts the main screen: a content frame that shows one of five fragments, picked by tapping five
 * tab layouts, with the chosen tab drawn on a red circle and a guide image shown over it on first
 * visit. Every change goes through switchFragment. onCreate and onNewIntent ask for the game tab,
 * and onClick passes the tapped view id. The fragment is replaced only when the requested type
 * differs from mFragmentType, and after a replace the tab backgrounds are redrawn and initGuide
 * runs. The back key has to be pressed twice within two seconds to end the process.
 */
package cc.talrilin.a.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.mainPage.fragments.Answer2Fragment;
import cc.talrilin.a.mainPage.fragments.SocialFragment;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.RecycleBitmapUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.SquareRelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity {

    @BindView(R.id.srl_answer)
    SquareRelativeLayout srlAnswer;
    @BindView(R.id.srl_game)
    SquareRelativeLayout srlGame;
    @BindView(R.id.srl_gift)
    SquareRelativeLayout srlGift;
    @BindView(R.id.srl_activity)
    SquareRelativeLayout srlActivity;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.iv_icon_social)
    ImageView ivIconSocial;
    @BindView(R.id.srl_social)
    SquareRelativeLayout srlSocial;
    /**
     * Null until the first switchFragment call, so that first call always replaces the fragment.
     * After that it holds the shown tab, so tapping the shown tab again does nothing.
     */
    private FragmentName mFragmentType;
    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always count as a first press.
     */
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before switchFragment, which reads srlGame's id, and before
        // initNavBar, which touches all five tab layouts.
        ButterKnife.bind(this);

        switchFragment(srlGame.getId());
    }

    private void pushMessage() {
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();

        String token = mUserBean.getAccess_token();
        Map<String, String> params = new Hashtable<>();
        params.put("access_token", token);
        params.put("device_token", device_token);//唯一设备号
        params.put("type", "2");
        params.put("version", "1.2.0");
        System.out.println("devices_token:"+device_token);
        OkHttpUtils
                .post()
                .url(UrlConfiguration.mMessagePushTalriLin)
                .params(params)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Object response) {

                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        System.out.println("response.code:"+response.code());
                        System.out.println("response.body():"+response.body().string());
                        return null;
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Does nothing if the game tab is already shown. Otherwise it switches back to it.
        switchFragment(srlGame.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Tools.hide(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化guide
     */
    private void initGuide(FragmentName type) {
        // 活动界面没有
        if (type == FragmentName.event) {
            // The event tab has no guide picture, so ivGuide's visibility and listener are left as
            // the previous call set them.
            return;
        }
        // The key is the tab's name, and a missing key reads as true. For example, the first
        // switch to gift reads true, shows bg_guide_gift and stores false under "gift". Every
        // later visit finds false and hides the guide.
        boolean isShowGuide = (boolean) SPUtil.get(this, type.getName(), true);
        if (isShowGuide) {
            ivGuide.setVisibility(View.VISIBLE);
            int resId = 0;
            switch (type) {
                case answer:
                    resId = R.drawable.bg_guide_answer;
                    break;
                case social:
                    resId = R.drawable.bg_guide_answer;
                    break;
                case game:
                    resId = R.drawable.bg_guide_game;
                    break;
                case gift:
                    resId = R.drawable.bg_guide_gift;
                    break;
                default:
                    throw new IllegalArgumentException("There is no guide picture");
            }
            ivGuide.setBackgroundResource(resId);
            // The flag is cleared as soon as the guide is shown, not when it is tapped, so leaving
            // the screen without tapping still counts as seen.
            SPUtil.put(this, type.getName(), false);
        } else {
            ivGuide.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each call. A tap passes ivGuide to
        // RecycleBitmapUtil and then hides it.
        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleBitmapUtil.releaseImageViewResouce(ivGuide);
                ivGuide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ivGuide and ivIconSocial are not listed, so only the five tab layouts reach this handler.
     */
    @OnClick({R.id.srl_answer, R.id.srl_social, R.id.srl_game, R.id.srl_gift, R.id.srl_activity})
    public void onClick(View view) {
        switchFragment(view.getId());
    }

    /**
     * 选择fragment
     *
     * @param viewId view的id
     */
    private void switchFragment(int viewId) {
        // Stays true when the requested tab is already shown. In that case the transaction below
        // is never committed, and the tab bar and guide are left unchanged.
        boolean isCurrent = true;
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (viewId) {
            case R.id.srl_answer:
                if (mFragmentType != FragmentName.answer) {
                    isCurrent = false;
                    fragment = new Answer2Fragment();
                    mFragmentType = FragmentName.answer;
                }
                break;
            case R.id.srl_social:
                if (mFragmentType != FragmentName.social) {
                    isCurrent = false;
                    fragment = new SocialFragment();
                    mFragmentType = FragmentName.social;
                }
                break;
            case R.id.srl_game:
                if (mFragmentType != FragmentName.game) {
                    isCurrent = false;
                    fragment = new GameFragment();
                    mFragmentType = FragmentName.game;
                }
                break;
            case R.id.srl_gift:
                if (mFragmentType != FragmentName.gift) {
                    isCurrent = false;
                    fragment = new GiftFragment();
                    mFragmentType = FragmentName.gift;
                }
                break;
            case R.id.srl_activity:
                if (mFragmentType != FragmentName.event) {
                    isCurrent = false;
                    fragment = new ActivityFragment();
                    mFragmentType = FragmentName.event;
                }
                break;
            default:
                // Only the five tab ids are accepted. Any other id throws before the transaction
                // is used.
                throw new IllegalArgumentException("there is no fragment");
        }
        if (!isCurrent) {
            transaction.replace(R.id.fl_content, fragment);
            // commitAllowingStateLoss does not throw when the activity's state has already been
            // saved, for example during onNewIntent. The cost is that this replace may be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss();
            initNavBar(viewId);
            // mFragmentType has already been set to the new tab in the switch above, so the guide
            // matches the fragment just committed.
            initGuide(mFragmentType);
        }
    }

    /**
     * 初始化导航栏的背景
     */
    private void initNavBar(int viewId) {
        // Only the layout whose id equals viewId gets circle_red, and the other four get
        // drawable_null. For example, tapping srl_gift leaves only srlGift circled.
        int bgAnswer = viewId == srlAnswer.getId() ? R.drawable.circle_red : R.drawable.drawable_null;
        int bgSocial = viewId == srlSocial.getId() ? R.drawable.circle_red : R.drawable.drawable_null;
        int bgGame = viewId == srlGame.getId() ? R.drawable.circle_red : R.drawable.drawable_null;
        int bgGift = viewId == srlGift.getId() ? R.drawable.circle_red : R.drawable.drawable_null;
        int bgActivity = viewId == srlActivity.getId() ? R.drawable.circle_red : R.drawable.drawable_null;
        srlAnswer.setBackgroundResource(bgAnswer);
        srlSocial.setBackgroundResource(bgSocial);
        srlGame.setBackgroundResource(bgGame);
        srlGift.setBackgroundResource(bgGift);
        srlActivity.setBackgroundResource(bgActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the down action of the back key is handled here. Every other key event goes to the
        // superclass.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
                && (event.getAction() == android.view.KeyEvent.ACTION_DOWN)) {
            // Worked example: a press at 10000 ms shows the toast and stores 10000. A press at
            // 11500 is 1500 ms later, which is not over 2000, so the process exits. A press at
            // 12500 instead would be 2500 ms later and would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();// 更新exitTime
            } else {
                TalrilinApplication.killActivity();
                // System.exit(0) ends the whole process after TalrilinApplication.killActivity
                // runs, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default back handling never finishes
            // the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The name string is the preference key initGuide uses for the per-tab guide flags. The event
     * entry's key is "activity".
     */
    public enum FragmentName {
        answer(0, "answer"),
        social(1, "social"),
        game(2, "game"),
        gift(3, "gift"),
        event(4, "activity");
        int mId;
        String mName;

        FragmentName(int id, String name) {
            this.mId = id;
            this.mName = name;
        }

        public String getName() {
            return mName;
        }

    }
}
