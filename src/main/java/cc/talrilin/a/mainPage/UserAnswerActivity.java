/*
 * Shows the user's answers on two tabs: tab 0 holds a MyAnswerSendQuestionFragment and tab 1 a
 * MyAnswerReceiveReplyFragment, and switchFragment swaps the chosen one into fl_content.
 * mFragmentType records which kind is shown, so switchFragment replaces the fragment only when the
 * kind changes. The edit toggles force a rebuild by first setting mFragmentType to the other kind.
 * Edit state is held in tvEdit's label, where "取消" means editing, and in tag1/tag2, which reach
 * the fragments as the FRAGMENT_URL argument. onCreate binds the views before anything touches
 * them.
 */
package cc.talrilin.a.mainPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.TabEntity;
import cc.talrilin.a.mainPage.fragments.MyAnswerReceiveReplyFragment;
import cc.talrilin.a.mainPage.fragments.MyAnswerSendQuestionFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.nav_tab)
    CommonTabLayout navTab;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_reelect)
    TextView tvReelect;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.iv_red_circle)
    ImageView ivRedCircle;

    /**
     * Argument key for the tab's tag: tag2 goes to tab 0 and tag1 to tab 1. A tag is "tag1"/"tag2"
     * while editing, "" after leaving edit mode, and null before the first toggle.
     */
    public static final String FRAGMENT_URL = "fragment_url"; //向fragment传递的数据URL
    public static final String TAB_POSITION = "tab_position";
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment fragment1;
    private Fragment fragment2;
    /**
     * Starts null, so the first switchFragment(0) sees a different kind and creates fragment1.
     */
    private FragmentName mFragmentType;
    /**
     * Set by switchFragment; true means the requested kind was already showing and no replace was
     * committed.
     */
    private boolean isCurrent;

    /**
     * switchFragment compares only which constant is held; mId and mName are stored but not
     * compared.
     */
    public enum FragmentName {
        sendquestion(0, "sendquestion"),
        receivereply(1, "receivereply");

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

    /**
     * The most recent transaction opened by switchFragment; the edit toggles call hide on it.
     */
    private FragmentTransaction transaction;
    private String tag1;
    private String tag2;
    /**
     * Last tab chosen by the user, 0 until a tab is selected; the edit button uses it to pick
     * which tab to toggle.
     */
    private int currentPosition;
    private int firstPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_answer);
        ButterKnife.bind(this);

        // Reset before the first switch so tab 0 is built from a clean state.
        isCurrent = false;
        firstPosition = 0;
        isShowRedCircle();
        switchFragment(0);
        initWidget();
    }

    private void isShowRedCircle() {
        // The launching intent must carry extras; the dot shows only when the "RedCircle" string
        // equals "201".
        Bundle bundle = this.getIntent().getExtras();
        String redContent = bundle.getString("RedCircle");
        if (TextUtils.equals("201", redContent)) { //201回复我的
            ivRedCircle.setVisibility(View.VISIBLE);
        } else {
            ivRedCircle.setVisibility(View.GONE);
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

    private void initWidget() {
        String[] mTabTitles = new String[]{getString(R.string.nav_user_publish_question),
                getString(R.string.nav_user_receive_reply)};

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTabTitles.length; i++) {
            tabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }
        navTab.setTabData(tabEntities);
        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing tabs while editing ends edit mode: the label reverts and the tag passed
                // to the other tab is set to "", so that fragment is built without edit mode the
                // next time it is created.
                if (position == 1 && TextUtils.equals("取消", tvEdit.getText())) {
                    tvEdit.setText(getResources().getString(R.string.nav_edit));
                    tag2 = "";
                }
                if (position == 0 && TextUtils.equals("取消", tvEdit.getText())) {
                    tvEdit.setText(getResources().getString(R.string.nav_edit));
                    tag1 = "";

                }
                // Opening tab 1 hides the dot that isShowRedCircle may have shown.
                if (position == 1) { //点完回复我的后,红点消失
                    ivRedCircle.setVisibility(View.GONE);
                }
                switchFragment(position);
                // Updated after the switch so that a later edit click acts on the newly shown tab.
                currentPosition = position;
                firstPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
                // 第二次点击不作操作
                System.out.println("bbbbbbbb");
            }
        });
    }

    /**
     * Opens a new transaction on every call. If the requested kind is already showing, isCurrent
     * is set, arguments are set on the existing instance and nothing is committed. Otherwise a new
     * fragment is created and replaces the content. For example, with sendquestion showing,
     * switchFragment(1) builds fragment2 with tag1 and commits a replace, while a second
     * switchFragment(1) commits nothing.
     */
    private void switchFragment(int position) {

        transaction = this.getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                if (mFragmentType == FragmentName.sendquestion) {
                    isCurrent = true;
                } else {
                    isCurrent = false;
                    fragment1 = new MyAnswerSendQuestionFragment();
                    mFragmentType = FragmentName.sendquestion;
                }
                // Tab 0 receives tag2; the tab 1 branch receives tag1.
                bundle.putString(FRAGMENT_URL, tag2);
                fragment1.setArguments(bundle);
                fragments.add(fragment1);
                if (!isCurrent) {
                    transaction.replace(R.id.fl_content, fragment1);
                    // Allows the commit after the activity state has been saved instead of
                    // throwing, at the cost that this swap may not survive a restore.
                    transaction.commitAllowingStateLoss();
                }

                break;
            case 1:
                if (mFragmentType == FragmentName.receivereply) {
                    isCurrent = true;
                } else {
                    isCurrent = false;
                    fragment2 = new MyAnswerReceiveReplyFragment();
                    mFragmentType = FragmentName.receivereply;
                }
                bundle.putString(FRAGMENT_URL, tag1);
                fragment2.setArguments(bundle);
                fragments.add(fragment2);
                if (!isCurrent) {
                    transaction.replace(R.id.fl_content, fragment2);
                    transaction.commitAllowingStateLoss();
                }
                break;

            default:
                // Only positions 0 and 1 exist.
                throw new IllegalArgumentException("there is no fragment");
        }

    }

    @OnClick({R.id.btn_back, R.id.tv_edit, R.id.tv_select_all, R.id.tv_delete, R.id.tv_reelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_edit:
                // Tab 1 uses changeEditMode and tab 0 uses changeEditMode1; each toggles the label
                // and rebuilds only its own fragment.
                if (currentPosition == 1) {
                    changeEditMode();
                } else {
                    changeEditMode1();
                }
                break;
            // Edit mode is left as the edit button leaves it, and the bar is hidden. tv_select_all
            // and tv_reelect have no case, so clicking them does nothing.
            case R.id.tv_delete:
                //退出编辑状态,隐藏底部操作栏
                if (TextUtils.equals("取消", tvEdit.getText())) {
                    // Re-entering onClick with tvEdit runs the tv_edit case, which leaves edit
                    // mode on the current tab and rebuilds its fragment with an empty tag.
                    onClick(tvEdit);
                }
                // The label is set here as well, so it reads as edit even when no toggle ran.
                tvEdit.setText(getResources().getString(R.string.nav_edit));
                rlOperation.setVisibility(View.GONE);
                // Hidden first and then animated out with the exit animation.
                rlOperation.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_exit));
                break;
        }
    }

    /*
        切换编辑mode ,点击编辑变"取消",反之变回"编辑",并重新创建当前fragment
        */
    private void changeEditMode() { //第二个tablayout，回复我的点击编辑操作
        // Toggles edit mode for tab 1. Both branches set mFragmentType to sendquestion so that
        // switchFragment(1) sees a kind change and creates a fresh MyAnswerReceiveReplyFragment.
        // For example, from normal mode the label becomes the cancel string and the new fragment
        // gets FRAGMENT_URL "tag1"; clicking again while the label reads "取消" rebuilds it with "".
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragment2);
        transaction.hide(fragment2);
        if (TextUtils.equals("取消", tvEdit.getText())) { //编辑模式-->取消
            tvEdit.setText(getResources().getString(R.string.nav_edit));
            // 设为另一类型,使switchFragment重新创建fragment
            mFragmentType = FragmentName.sendquestion;
            tag1 = "";
            isCurrent = false;
            switchFragment(1);
        } else {
            //正常模式-->编辑模式
            tvEdit.setText(getResources().getString(R.string.nav_cancel));
            // Passed to the rebuilt tab 1 fragment as its FRAGMENT_URL argument.
            tag1 = "tag1";
            mFragmentType = FragmentName.sendquestion;
            isCurrent = false;
            switchFragment(1);
        }
    }

    /**
     * Toggles edit mode for tab 0 in the same way. Setting mFragmentType to receivereply makes
     * switchFragment(0) build a new MyAnswerSendQuestionFragment, which gets "tag2" when edit mode
     * is entered and "" when it is left.
     */
    private void changeEditMode1() { //第一个tablayout，发表的回答点击编辑操作
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragment2);
        transaction.hide(fragment2);
        if (TextUtils.equals("取消", tvEdit.getText())) { //编辑模式-->取消
            tvEdit.setText(getResources().getString(R.string.nav_edit));
            // 设为另一类型,使switchFragment重新创建fragment
            mFragmentType = FragmentName.receivereply;
            tag2 = "";
            isCurrent = false;
            switchFragment(0);
        } else {
            //正常模式-->编辑模式
            tvEdit.setText(getResources().getString(R.string.nav_cancel));
            tag2 = "tag2";
            mFragmentType = FragmentName.receivereply;
            isCurrent = false;
            switchFragment(0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
