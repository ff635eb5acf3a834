/*
 * Screen where the user writes a question, picks a game from a right-hand drawer, chooses a reward
 * and attaches up to nine pictures, then sends everything in one multipart POST. Game data comes
 * from intent extras, or, when any of the three structures is missing or empty, it is fetched from
 * the server the first time the drawer opens and grouped by first letter for LetterSelectView.
 * Pictures from the camera or the gallery come back through onActivityResult; each is kept as a
 * bitmap for the grid adapter and written to a numbered PNG on external storage, and
 * publishContent uploads those files. Publishing checks the user, content, game and reward in that
 * order; the result callback stores the status code, and onAfter reads it to choose the message.
 */
package cc.talrilin.a.mainPage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.ModifyAvatarFragment;
import cc.talrilin.a.bean.CommonResultBean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.GameListBean;
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.httpCallback.GameListCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.DialogUtil;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.ImageThumbnail;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.LetterSelectView;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 发表新问题界面
 */
public class PublishQuestionActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.et_question_title)
    EditText etQuestionTitle;
    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.tv_remain_number)
    TextView tvRemainNumber;
    @BindView(R.id.rl_game_select)
    RelativeLayout rlGameSelect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.gv_picture)
    GridView gvPicture;
    @BindView(R.id.btn_drawer_back)
    ImageButton btnDrawerBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.lsv_select_games)
    LetterSelectView lsvSelectGames;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * Request code for the gallery pick; onActivityResult decodes the chosen image when this code
     * returns with RESULT_OK and non-null data.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for the camera capture, whose photo is read back from tmp.jpg on external
     * storage.
     */
    private static int REQUEST_CODE = 3;

    /**
     * Created by PictureAdapter's constructor, so it stays null until init builds the adapter; the
     * grid's item-click handler removes from it by position together with mPictureBitmaps and
     * mPictureFiles.
     */
    private ArrayList<Bitmap> mBitmapList; // 相片Adapter展示使用的数据
    /**
     * With fewer than this many pictures the grid shows one extra add cell; at exactly nine it
     * shows only pictures.
     */
    private final int MAX_PICTURE = 9;          // 选择上传相片的最大数量
    /**
     * Shared by the content field's LengthFilter and the remaining-characters counter, so the two
     * stay in step.
     */
    private int MAX_LENGTH = 200;          // 输入内容的长度限制
    // 输入字符数的监听器
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the text after the change, and the filter keeps it at or under MAX_LENGTH, so
            // the count never goes negative: 57 characters typed shows 143.
            int remain = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private PictureAdapter mPictureAdapter; // 相片上传的Adapter

    /**
     * Owns the picture bitmaps, which are recycled in onDestroy; index i here and index i in
     * mPictureFiles describe the same picture, because both lists grow in the save methods and
     * shrink together in the grid click handler.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private ArrayList<File> mPictureFiles = new ArrayList<>();  // 获取本地图库，拍照，裁切的图片的本地file
    private int mPictureSeq;  // names each picture file once, so a removal frees no name for reuse


    /**
     * Written by the publish callback's parseStatusCode and read in its onAfter; it stays null if
     * no status was parsed.
     */
    private ResponseCode mStateCode;
    /**
     * Selections from the drawer are appended here, but only the first entry is shown and sent as
     * game_id.
     */
    private List<GameListBean.ContentBean> mSelectedGames = new ArrayList<>();   // 选择好的游戏列表
    /**
     * Taken from the "tab_type" extra, with 1 as the default, and sent unchanged as the "type"
     * parameter.
     */
    private int mQuestionType;
    /**
     * Map from first letter to that letter's games; it is filled from the intent or from the
     * server response.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData;   // 发生变化时将数据传入LetterSelectView
    /**
     * Letters in the order they appear in the sorted game list; this list and the two maps are
     * handed to LetterSelectView together.
     */
    private ArrayList<String> mAllLetter;                        // 发生变化时将字母传入LetterSelectView
    /**
     * Per-letter selection flags, index-aligned with the game lists in mAllData; the server path
     * starts every flag at false.
     */
    private HashMap<String, List<Boolean>> mAllState;           // 发生变化时将状态传入LetterSelectView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        // Must run before init, because init immediately uses the bound views (counter text, grid,
        // drawer).
        ButterKnife.bind(this);

        getIntentData();
        init();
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

    private void getIntentData() {
        Intent intent = getIntent();
        mQuestionType = intent.getIntExtra("tab_type", 1);
        // Unchecked casts of serializable extras; any missing extra leaves its field null, which
        // later makes initGameData fetch the list from the server.
        mAllData = (HashMap<String, List<GameListBean.ContentBean>>) intent.getSerializableExtra("game_list");
        mAllState = (HashMap<String, List<Boolean>>) intent.getSerializableExtra("game_state");
        mAllLetter = (ArrayList<String>) intent.getSerializableExtra("letter_list");
    }

    private void init() {
        // The counter starts at the full limit, because the text watcher only updates it after the
        // first edit.
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));

        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);

        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
        // Tapping a grid cell removes the picture at that position from the adapter's list, the
        // bitmap list and the file list, and then refreshes the grid.
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setVisibility(View.GONE);
                mBitmapList.remove(position);

                mPictureBitmaps.remove(position);
                mPictureFiles.remove(position);
                mPictureAdapter.notifyDataSetChanged();
            }
        });

        // 设置侧边栏不可滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed, so it opens only through openDrawer; while it is open the
        // background controls are made unclickable, and each opening (re)loads the game picker.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                btnBack.setClickable(false);
                tvPublishQuestion.setClickable(false);
                ivRightArrow.setClickable(false);
                tvReward.setClickable(false);
                initGameData();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                btnBack.setClickable(true);
                tvPublishQuestion.setClickable(true);
                ivRightArrow.setClickable(true);
                tvReward.setClickable(true);
                // Clearing the picker on close means the next opening rebuilds it from the stored
                // maps through initGameData.
                lsvSelectGames.clearData();
            }
        });
    }

    // 初始化选择游戏界面的数据
    private void initGameData() {
        // If any of the three structures is null or empty, the data is fetched from the server and
        // the picker is filled in the response handler; otherwise the picker is filled at once
        // from the intent data.
        if (mAllLetter == null || mAllState == null || mAllData == null
                || mAllLetter.isEmpty() || mAllState.isEmpty() || mAllData.isEmpty()) {
            getGameList();
        } else {
            lsvSelectGames.initData(true, mAllLetter, mAllData, mAllState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    /**
     * One handler serves all seven clickable ids, which the generated binder routes here through
     * debounced listeners.
     */
    @OnClick({R.id.btn_back, R.id.tv_publish_question, R.id.iv_right_arrow, R.id.rl_reward,
            R.id.btn_drawer_back, R.id.btn_confirm, R.id.rl_game_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.btn_confirm:
                // Drawer selections are added to whatever is already in mSelectedGames; the chosen
                // row appears with the first game's title only when at least one game is selected.
                if(lsvSelectGames.getSelectData() != null){
                    mSelectedGames.addAll(lsvSelectGames.getSelectData());
                }
                if (mSelectedGames != null && mSelectedGames.size() > 0) {
                    rlGameSelect.setVisibility(View.VISIBLE);
                    tvName.setText(mSelectedGames.get(0).getTitle_cn());
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
            case R.id.iv_right_arrow:
                // The arrow opens the drawer only while nothing is chosen; tapping the chosen row
                // clears the list and hides the row, which makes the arrow usable again.
                if (mSelectedGames == null || mSelectedGames.isEmpty()) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.btn_drawer_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.rl_game_select:
                if (mSelectedGames != null) {
                    mSelectedGames.clear();
                }
                rlGameSelect.setVisibility(View.GONE);
                break;
            case R.id.rl_reward:
                // Fixed reward choices are shown in a wheel dialog; an empty result leaves the
                // current reward text as it is.
                String[] data = {"0", "5", "10", "20", "30", "50"};
                DialogUtil.wheelViewDialog(this, Arrays.asList(data),
                        new DialogUtil.OnViewClickListener() {
                            @Override
                            public void onClick(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    tvReward.setText(result);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }


    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Gallery result: the content URI is resolved to a file path through the DATA column; if
        // the cursor is null or has no row, picturePath stays null, and a null decoded bitmap is
        // ignored by saveAndUploadPhoto1.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            saveAndUploadPhoto1(bitmap);
        }
        // Camera result: the full-size photo the camera wrote to tmp.jpg is rotated by its stored
        // orientation, then shrunk by an integer factor, so a 3000x4000 image with a scale of 5
        // becomes 600x800.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {//调用摄像头的拍照

                Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/tmp.jpg");


                if (camorabitmap != null){
                    int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory()+"/tmp.jpg");
                    System.out.println("ierjufdjgfdsgjjd:"+degree);
                    Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);
                    int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 500, 600);
                    Bitmap bitMap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth()/scale, bitmap.getHeight()/scale);
                    // Only the scaled copy is kept, so the rotated full-size bitmap is recycled
                    // right after PicZoom has produced it.
                    bitmap.recycle();
                    saveAndUploadPhoto1(bitMap);
                }
            }

            // Requests 100 and 102 are handled separately: 100 starts the gallery pick again
            // through bitmapCrop, and 102 takes a bitmap from the result's "data" extra.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 100://重新打开本地相册选择图片
                        Uri selectedImage = data.getData();
                        bitmapCrop(selectedImage, 250, 250);
                        break;
                    case 102://裁切完成了
                        // 获取裁切后的bitmap对象，进行操作
                        saveAndUploadPhoto(data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     *  展示图片上传操作界面
     * */
    private void showPictureDialogFragment() {
        // The dialog's choice selects the source: type 0 launches the camera with EXTRA_OUTPUT set
        // to tmp.jpg, which the REQUEST_CODE branch reads back, and type 1 opens the gallery; the
        // isFinishing checks avoid starting either once the activity is closing.
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) { // 选择相机
                    // 激活系统相机程序
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }
                }else if (type == 1) { // 进入本地相册
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing())
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }



    /**
     * 打开本地相册选择图片
     */
    private void bitmapCrop(Uri uri, int width, int height) {
        // Starts the same gallery pick as the dialog's gallery option, so the result comes back
        // through the RESULT_LOAD_IMAGE branch.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * 保存裁剪后生成的图片
     */
    private void saveAndUploadPhoto(Intent data) {
        // Takes the bitmap carried in the result's "data" extra; a missing intent, bundle or
        // bitmap adds nothing, which keeps the bitmap and file lists the same length.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data"); // 获得Bitmap对象
                if(bitmap != null){
                    mPictureBitmaps.add(bitmap);
                    mPictureAdapter.setData(mPictureBitmaps);
                    // The name counts every picture added: the first picture is temp1.png and the
                    // ninth is temp9.png.
                    File file = new File(Environment.getExternalStorageDirectory(), "temp" + (++mPictureSeq) + ".png");
                    FileUtil.saveBitmap2File(bitmap, file); // 保存到文件
                    mPictureFiles.add(file);
                }
            }
        }
    }

    /**
     * Same bookkeeping for a bitmap that is already decoded: append it, let the adapter copy the
     * list, then write the next numbered PNG and record its file at the matching index.
     */
    private void saveAndUploadPhoto1(Bitmap bitmap) {
        if (bitmap != null) {
            mPictureBitmaps.add(bitmap);
            mPictureAdapter.setData(mPictureBitmaps);
            File file = new File(Environment.getExternalStorageDirectory(), "temp" + (++mPictureSeq) + ".png");
            FileUtil.saveBitmap2File(bitmap, file); // 保存到文件
            mPictureFiles.add(file);
        }
    }

    // 获取游戏列表
    private void getGameList() {
        // The request needs the current user's access token; without a user, a toast is shown and
        // nothing is sent.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(PublishQuestionActivity.this, "用户信息为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());

        OkHttpUtils.post()
                .url(UrlConfiguration.mUrlGameList)
                .params(params)
                .build()
                .execute(mGameListCallback);
    }

    /**
     * Handles the game-list response: errors are only printed, the status code is not stored, and
     * a null response or null content leaves the picker empty.
     */
    private GameListCallback mGameListCallback = new GameListCallback() {
        @Override
        public void parseStatusCode(int statusCode) {

        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(GameListBean response) {
            if (response != null && response.getContent() != null) {
                initGameListData(response);
            }
        }
    };

    // 设置参数初始化选择游戏界面的数据
    private void initGameListData(GameListBean bean) {
        // The early return on an empty list matters because the grouping below reads list.get(0)
        // as its starting letter.
        List<GameListBean.ContentBean> list = bean.getContent();
        if (list.isEmpty()) {
            return;
        }
        // 页面未带入数据时先创建容器
        if (mAllData == null) {
            mAllData = new HashMap<>();
        }
        if (mAllState == null) {
            mAllState = new HashMap<>();
        }
        if (mAllLetter == null) {
            mAllLetter = new ArrayList<>();
        }
        // 将list有序化
        Collections.sort(list, new Comparator<GameListBean.ContentBean>() {
            @Override
            public int compare(GameListBean.ContentBean lhs, GameListBean.ContentBean rhs) {
                if (lhs != null && rhs != null) {
                    return lhs.getFirst_name().compareTo(rhs.getFirst_name());
                }
                return 0;
            }
        });



        // Walks the sorted list and closes a group whenever the letter changes: for first names A,
        // A, B, step 2 stores A with two games and flags [false, false], and the last-element
        // check then stores B with one game, giving letters [A, B].
        List<GameListBean.ContentBean> ls = new ArrayList<>();
        List<Boolean> state = new ArrayList<>();
        String last = list.get(0).getFirst_name();
        for (int k = 0; k < list.size(); k++) {
            GameListBean.ContentBean item = list.get(k);
            if (last.equals(item.getFirst_name())) {
                ls.add(item);
                state.add(false);
            } else {
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);

                last = item.getFirst_name();
                ls = new ArrayList<>();
                ls.add(item);
                state = new ArrayList<>();
                state.add(false);
            }
            // The final group is never followed by a change of letter, so it is stored here; this
            // check runs after the if/else so the current item is already in ls.
            if (k == list.size() - 1) {
                mAllData.put(last, ls);
                mAllState.put(last, state);
                mAllLetter.add(last);
            }
        }
        // Guards against handing empty structures to the picker.
        if (mAllLetter.size() == 0 || mAllData.size() == 0 || mAllState.size() == 0) {
            return;
        }

        lsvSelectGames.initData(true, mAllLetter, mAllData, mAllState);
    }

    // 发表内容
    private void publishContent() {
        // Checks run in a fixed order (user, content, selected game, reward), and the first one
        // that fails shows its toast and stops without sending anything.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(PublishQuestionActivity.this, "用户数据为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String content = etQuestionContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(PublishQuestionActivity.this, "还有内容未填写呢~快补全", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelectedGames == null || mSelectedGames.isEmpty()) {
            Toast.makeText(PublishQuestionActivity.this, "请选择游戏", Toast.LENGTH_SHORT).show();
            return;
        }
        // The reward text is whatever the wheel dialog last set in tvReward; if none was chosen it
        // is empty and publishing stops.
        String reward = tvReward.getText().toString();
        if (TextUtils.isEmpty(reward)) {
            Toast.makeText(PublishQuestionActivity.this, "请选择打赏金额", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());
        params.put("title", etQuestionTitle.getText().toString());
        params.put("text", content);
        params.put("offer", reward);
        // Only the first selected game is sent, matching the single title shown in the chosen row.
        params.put("game_id", String.valueOf(mSelectedGames.get(0).getId()));
        params.put("type", String.valueOf(mQuestionType));

        // Files are keyed by name; because mPictureSeq never reuses a number, three pictures give
        // three distinct keys (for example temp1.png to temp3.png), and no entry overwrites
        // another.
        HashMap<String, File> files = new HashMap<>();

        System.out.println("222222222222:"+mPictureFiles.size());
        for (int i = 0; i < mPictureFiles.size(); i++) {
            File file = mPictureFiles.get(i);
            files.put(file.getName(), file);
        }
        // All pictures go under the single multipart part name "image[]", together with the form
        // parameters, and the result is handled by mPublishCallback.
        OkHttpUtils.post()
                .url(UrlConfiguration.mUrlPublishQuestion)
                .files("image[]", files)
                .params(params)
                .build()
                .execute(mPublishCallback);
    }

    /**
     * onBefore shows a progress dialog; onAfter hides it and chooses the outcome from mStateCode,
     * which parseStatusCode sets; if no status was stored, the generic failure toast is shown.
     */
    private CommonResultCallback mPublishCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(PublishQuestionActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishQuestionActivity.this);
            // On success the screen closes and SPUtil stores a "refreshItem" value; an auth
            // failure gets its own message, and every other outcome is reported as a failure.
            if (mStateCode != null && mStateCode == ResponseCode.successful) {
                Toast.makeText(PublishQuestionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
                SPUtil.put(PublishQuestionActivity.this, "refreshItem", "refreshItem");
            } else if (mStateCode != null && mStateCode == ResponseCode.authFailed) {
                Toast.makeText(PublishQuestionActivity.this, "登录验证失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PublishQuestionActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {
            mStateCode = ResponseCode.getType(statusCode);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }
    };

    /**
     * Grid adapter that shows the picked bitmaps plus a trailing add cell while there is still
     * room for another picture.
     */
    private class PictureAdapter extends BaseAdapter {

        LayoutInflater mInfalter;

        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            // Creates the outer mBitmapList, so the activity's click handler and the adapter share
            // one list.
            mBitmapList = new ArrayList<>();
        }

        /**
         * Copies the given list into mBitmapList, so mBitmapList and mPictureBitmaps are separate
         * lists that hold the same bitmaps.
         */
        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Three pictures give four cells (three plus the add cell); nine pictures give nine
            // cells and no add cell.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();
            // Three layouts: with one to eight pictures, the position just past the last picture
            // becomes the add cell; with exactly nine, every cell is a picture; with none, the
            // single cell is the add cell.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    ivDelete.setVisibility(View.GONE);
                    imageView.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {
                imageView.setImageResource(R.drawable.btn_add_selector);
                ivDelete.setVisibility(View.GONE);
                imageView.setOnClickListener(clickListener);
            }
            return view;
        }

        /**
         * Tapping the add cell opens the camera-or-gallery dialog; picture cells have no listener
         * here, so their taps reach the grid's item-click handler.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialogFragment();
            }
        };
    }
}
