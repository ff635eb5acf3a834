/*
 * Hosts two history tabs in one container: question history at position 0 and activity history at
 * position 1. Both the tab bar and the clear button go through switchFragment, which replaces the
 * fragment in fl_content, records its type and shows the clear button only for the activity tab.
 * Clearing rebuilds the activity fragment with a non-empty flag in its arguments; this class
 * clears nothing itself.
 */
package cc.talrilin.a.userCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.TabEntity;
import cc.talrilin.a.mainPage.fragments.HistoryActivityFragment;
import cc.talrilin.a.mainPage.fragments.HistoryAnswerFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 浏览记录：问答记录和活动记录两个tab
 */
public class UserHistoryActivity extends BaseActivity implements View.OnClickListener {

    TextView tvEdit;
    CommonTabLayout navTab;

    /**
     * Argument key for the clear flag. A non-empty value makes HistoryActivityFragment clear the
     * activity history once its page has loaded.
     */
    public static final String FRAGMENT_URL = "fragment_url"; //向fragment传递的数据
    /**
     * Holds the type of the fragment currently shown. It is null until the first switchFragment
     * call, so that first call always creates a fragment.
     */
    private FragmentName mFragmentType;
    /**
     * Tab index read by the clear button; it starts at 0, matching the fragment shown in onCreate,
     * and only a tab selection changes it.
     */
    private int currentPosition;

    /**
     * Tags that switchFragment compares so it does not rebuild the fragment already shown; mId
     * equals the tab position.
     */
    public enum FragmentName {
        historyanswer(0, "historyanswer"),
        historyactivity(1, "historyactivity");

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_answer);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        navTab = (CommonTabLayout) findViewById(R.id.nav_tab);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvEdit.setText("清空");

        // tvEdit must already be bound here because switchFragment sets its visibility; the first
        // tab is shown before the tab bar is set up.
        switchFragment(0, "");
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MobclickAgent.onResume call is paired with the onPause call below, so the two must
        // stay together.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        String[] mTabTitles = new String[]{"问答", "活动"};

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTabTitles.length; i++) {
            tabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }
        navTab.setTabData(tabEntities);
        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position, "");
                // onClick reads this; only the activity tab can be cleared.
                currentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
                // 第二次点击不作操作
            }
        });
    }

    /**
     * Shows tab 0 (question history) or tab 1 (activity history); any other value throws. The
     * fragment is rebuilt only when another type is shown, or when a clear flag is given.
     */
    private void switchFragment(int position, String clear) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment;

        switch (position) {
            case 0:
                if (mFragmentType == FragmentName.historyanswer) {
                    return;
                }
                fragment = new HistoryAnswerFragment();
                mFragmentType = FragmentName.historyanswer;
                tvEdit.setVisibility(View.GONE);
                break;
            case 1:
                // The shown fragment is kept only when the flag is empty; the clear button passes
                // "clear", so the activity fragment is rebuilt even while it is on screen.
                if (mFragmentType == FragmentName.historyactivity && clear.isEmpty()) {
                    return;
                }
                fragment = new HistoryActivityFragment();
                Bundle bundle = new Bundle();
                // Tab switches pass an empty flag, so only the rebuild started by the clear button
                // carries one.
                bundle.putString(FRAGMENT_URL, clear);
                fragment.setArguments(bundle);
                mFragmentType = FragmentName.historyactivity;
                tvEdit.setVisibility(View.VISIBLE);
                break;

            default:
                throw new IllegalArgumentException("there is no fragment");
        }
        // replace removes whichever fragment the container held before adding the new one.
        transaction.replace(R.id.fl_content, fragment);
        // This commit does not throw if the state was already saved, but the change is lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_edit:
                // 重新创建活动记录fragment,加载完成后清空记录
                if (currentPosition == 1) {
                    switchFragment(1, "clear");
                }
                break;
        }
    }
}
