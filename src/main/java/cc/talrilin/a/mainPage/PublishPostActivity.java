/*
 * Screen where a user writes a post with a title, content of up to 200 characters, up to nine
 * pictures and an optional game label, then sends it as a multipart POST. Pictures come from the
 * camera or the gallery through onActivityResult. Each one is appended to mPictureBitmaps, copied
 * into the grid's mBitmapList and written to a numbered PNG kept in mPictureFiles. These three
 * lists stay index-aligned, so tapping a tile removes the same entry from each. Labels are fetched
 * into the right-side drawer while none are held, and the highlighted one becomes mSelectIndex on
 * confirm. publishContent builds the request from these fields, and its callback closes the screen
 * on success.
 */
package cc.talrilin.a.mainPage;

import android.app.Activity;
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
import android.widget.ListView;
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
import cc.talrilin.a.bean.GameLabelBean;
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.httpCallback.GameLabelCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.ImageThumbnail;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PublishPostActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult tells the two
     * results apart by them.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int REQUEST_CODE = 3;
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
    @BindView(R.id.rl_game_label)
    RelativeLayout rlGameLabel;
    @BindView(R.id.tv_label_name)
    TextView tvLabelName;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.gv_picture)
    GridView gvPicture;
    @BindView(R.id.btn_drawer_back)
    ImageButton btnDrawerBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.lv_tags)
    ListView lvTags;
    /**
     * Picture cap. Below this count the grid shows one extra add tile after the pictures.
     */
    private final int MAX_PICTURE = 9;
    /**
     * Used by both the input filter and the remaining-character counter, and by init for the
     * first counter text.
     */
    private int MAX_LENGTH = 200;
    /**
     * Backing list of the grid, created in the PictureAdapter constructor. setData refills it from
     * mPictureBitmaps, so both lists hold the same bitmaps in the same order.
     */
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Owns the added pictures; onDestroy recycles every bitmap still in it.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private PictureAdapter mPictureAdapter;
    private LabelSelectAdapter mLabelAdapter;
    private List<String> mLabelList;
    /**
     * Set from the HTTP status by parseStatusCode and read in onAfter to decide whether publishing
     * succeeded.
     */
    private ResponseCode mStateCode;
    /**
     * Sent as the type parameter; it comes from the tab_type extra and defaults to 2.
     */
    private int mQuestionType;
    /**
     * Index into mLabelList of the confirmed label, sent as tags[] on publish; it starts at 0.
     */
    private int mSelectIndex;
    /**
     * One file per picture, in the same order as mPictureBitmaps; uploaded as image[] parts.
     */
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    private int mPictureSeq;  // names each picture file once, so a removal frees no name for reuse
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        // Binding has to come before init, which uses the bound views right away.
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK sees when this page starts and
        // stops.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getIntentData(){
        mQuestionType = getIntent().getIntExtra("tab_type",2);
    }
    private void init() {
        // The counter starts at the full 200; mTextWatcher then shows 200 minus the current
        // length.
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        // The filter caps the text at MAX_LENGTH, so the remaining count computed in onTextChanged
        // stays at 0 or above.
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println(position);
                // The position maps straight to a list index because picture tiles come first in
                // the grid, with the add tile, when shown, last. The entry is removed at that
                // index from the grid list, the owned bitmaps and the files before the grid is
                // redrawn.
                view.setVisibility(View.GONE);
                mBitmapList.remove(position);
                mPictureBitmaps.remove(position);
                mPictureFiles.remove(position);
                mPictureAdapter.notifyDataSetChanged();
            }
        });
        mLabelAdapter = new LabelSelectAdapter(this);
        lvTags.setAdapter(mLabelAdapter);
        lvTags.setOnItemClickListener(this);
        // Locked closed so the drawer cannot be swiped open; openDrawer in onClick still opens it
        // from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open, these header controls ignore clicks; onDrawerClosed
                // makes them clickable again.
                btnBack.setClickable(false);
                tvPublishQuestion.setClickable(false);
                ivRightArrow.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                btnBack.setClickable(true);
                tvPublishQuestion.setClickable(true);
                ivRightArrow.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only mPictureBitmaps is walked, since mBitmapList holds the same bitmap objects. Null or
        // already recycled entries are skipped.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_publish_question, R.id.rl_game_label, R.id.iv_right_arrow, R.id.btn_drawer_back, R.id.btn_confirm})
    public void onClick(View view) {
        // Single handler for the six ids wired up by the binder.
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
            case R.id.rl_game_label:
                // Only hides the label row; mSelectIndex keeps its value.
                rlGameLabel.setVisibility(View.GONE);
                break;
            case R.id.iv_right_arrow:
                drawerLayout.openDrawer(Gravity.RIGHT);
                // Labels are requested only while none are held; otherwise the held list is pushed
                // back into the adapter. A requested list arrives later through mLabelCallback,
                // after the drawer has started opening.
                if(mLabelList == null || mLabelList.isEmpty()){
                    getLabelList();
                }else{
                    mLabelAdapter.setData(mLabelList);
                }
                break;
            case R.id.btn_drawer_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Closing without confirming clears the highlight, so getSelect returns -1 until a
                // row is tapped again.
                mLabelAdapter.setSelectedPosition(-1);
                break;
            case R.id.btn_confirm:
                // getSelect returns -1 when nothing is highlighted. Only a highlighted index below
                // the list size is copied, and the drawer stays open otherwise.
                if(mLabelList != null && mLabelAdapter.getSelect() >= 0 && mLabelAdapter.getSelect() < mLabelList.size()){
                    mSelectIndex = mLabelAdapter.getSelect();
                    String name  = mLabelList.get(mSelectIndex);
                    // An empty name still counts as confirmed: mSelectIndex is set and the drawer
                    // closes, but the label row is left as it was.
                    if(!TextUtils.isEmpty(name)){
                        rlGameLabel.setVisibility(View.VISIBLE);
                        tvLabelName.setText(name);
                    }
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int number = s.length();
            if (number >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = s.length();
            // Example: with 35 characters typed, the counter shows 200 - 35 = 165.
            int remain = MAX_LENGTH - number;
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Grid adapter over mBitmapList, which its constructor creates. It has to exist before any
     * picture is added or removed.
     */
    private class PictureAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInfalter;

        public PictureAdapter(Context context) {
            mContext = context;
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<>();
        }

        /**
         * Copies the references instead of keeping data, so mBitmapList and mPictureBitmaps stay
         * separate list objects with equal contents.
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
            // Adds one cell for the add tile while under the cap. Example: 0 pictures give 1 cell,
            // 3 give 4 and 9 give 9.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add-tile position has no bitmap and yields null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated each time and convertView is ignored, so no tile carries
            // over a listener or a hidden delete icon from another position.
            View view = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();
            // Three cases. With some pictures but fewer than nine, the last position is the add
            // tile. With exactly nine, every cell is a picture. With none, the only cell is the
            // add tile. Example: with 2 pictures, positions 0 and 1 show bitmaps and position 2
            // shows the add button.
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

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBitmapList == null || mBitmapList.isEmpty()) {
                    Toast.makeText(mContext, "注意~只能上传九张图片哦~", Toast.LENGTH_SHORT).show();
                }
                // Every tap on the add tile opens the camera or gallery chooser.
                showPictureDialogFragment();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resolves the picked content Uri to a file path through the DATA column. If the cursor is
        // null or empty, or lacks that column, picturePath stays null.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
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
                // The cursor is closed as soon as the path has been read.
                cursor.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            saveAndUploadPhoto1(bitmap);
        }
        // Camera result: showPictureDialogFragment told the camera to write to tmp.jpg on external
        // storage, so the picture is read back from that path instead of from data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            Bitmap camorabitmap = BitmapFactory
                    .decodeFile(Environment.getExternalStorageDirectory()
                            + "/tmp.jpg");
            if (camorabitmap != null) {
                // Rotates by the orientation recorded in the file before scaling, so the width and
                // height used below are those of the upright image.
                int degree = ImageThumbnail.readPictureDegree(Environment
                        .getExternalStorageDirectory() + "/tmp.jpg");
                System.out.println("ierjufdjgfdsgjjd:" + degree);
                camorabitmap = ImageThumbnail.rotaingImageView(degree,
                        camorabitmap);
                // Both sides are divided by scal, which is worked out from the size and the 500 by
                // 600 target. With scal 2, a 2000 by 1500 image becomes 1000 by 750.
                int scal = ImageThumbnail.reckonThumbnail(
                        camorabitmap.getWidth(), camorabitmap.getHeight(), 500,
                        600);
                Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap,
                        camorabitmap.getWidth() / scal, camorabitmap.getHeight()
                                / scal);
                // The source bitmap is recycled after scaling; only bitMap is passed on.
                camorabitmap.recycle();
                camorabitmap = null;
                saveAndUploadPhoto1(bitMap);
            }
        }
    }

    /**
     * Appends the bitmap, refreshes the grid, and writes the bitmap to temp<N>.png, where N counts
     * every picture added so far. The third picture becomes temp3.png. A null bitmap is ignored.
     */
    private void saveAndUploadPhoto1(Bitmap bitmap) {
        if (bitmap != null) {
            mPictureBitmaps.add(bitmap);
            mPictureAdapter.setData(mPictureBitmaps);
            StringBuilder sb = new StringBuilder();
            sb.append("temp").append(++mPictureSeq).append(".png");
            File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
            // The file goes into mPictureFiles at the same index as the bitmap, which the grid's
            // tap-to-remove relies on.
            FileUtil.saveBitmap2File(bitmap, file);
            mPictureFiles.add(file);
        }
    }

    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                // Type 0 starts the camera with output to tmp.jpg under REQUEST_CODE. Type 1
                // starts a gallery pick under RESULT_LOAD_IMAGE. Any other type only dismisses the
                // dialog.
                if (type == 0) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    //指定照相保存的路径
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Nothing is started once the activity is finishing, so no result is requested
                    // for a screen that is closing.
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }
                } else if (type == 1) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                }

            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * Asks a crop activity for a square 1:1 image of outputX by outputY, returned inline in the
     * data extra, under request code 102.
     */
    private void bitmapCrop(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * Works like saveAndUploadPhoto1, but takes the bitmap from the data extra of a result Intent.
     * It does nothing if the intent, its extras or that bitmap is null.
     */
    private void saveAndUploadPhoto(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                if (bitmap != null) {
                    mPictureBitmaps.add(bitmap);
                    mPictureAdapter.setData(mPictureBitmaps);
                    StringBuilder sb = new StringBuilder();
                    sb.append("temp").append(++mPictureSeq).append(".png");
                    File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
                    FileUtil.saveBitmap2File(bitmap, file);
                    mPictureFiles.add(file);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the highlight; the label becomes the post's label when btn_confirm is
        // pressed. Positions outside mLabelList are ignored.
        if(parent != null && mLabelList != null && mLabelList.size() > position){
            mLabelAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Requires a current user and non-empty content. The title is sent as typed.
     */
    private void publishContent(){
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if(userBean == null){
            Toast.makeText(this,"用户数据为空", Toast.LENGTH_SHORT).show();
        }else{
            String content  = etQuestionContent.getText().toString();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(this,"您输入的内容不能为空", Toast.LENGTH_SHORT).show();
            }else{
                Map<String, String> params = new HashMap<>();
                params.put("access_token", userBean.getAccess_token());
                params.put("title", etQuestionTitle.getText().toString());
                params.put("text", content);
                // tags[] carries the label index as text, such as "3" for the fourth label, not
                // the label name.
                params.put("tags[]", mSelectIndex + "");
                params.put("type",String.valueOf(mQuestionType));
                HashMap<String, File> files = new HashMap<>();
                // Each file is keyed by its own name. The names are unique because mPictureSeq
                // only grows, so no entry replaces another in the map.
                for(int i = 0; i < mPictureFiles.size(); i++){
                    File file = mPictureFiles.get(i);
                    files.put(file.getName(),file);

                }
                // The request runs asynchronously; everything after it happens in
                // mPublishCallback.
                OkHttpUtils.post().url(UrlConfiguration.mUrlPublishQuestion).files("image[]",files).params(params).build().execute(mPublishCallback);
            }
        }
    }

    private CommonResultCallback mPublishCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
           // Shown before the request is sent and hidden again in onAfter.
           ProgressDialog.showProgressDialog(PublishPostActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
            // The code is only stored here; onAfter acts on it.
            mStateCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishPostActivity.this);
            // A null code, as when parseStatusCode never ran, counts as failure and leaves the
            // screen open with no message.
            if(mStateCode != null && mStateCode == ResponseCode.successful){
                Toast.makeText(PublishPostActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                PublishPostActivity.this.finish();
                // finish does not end this method, so the refreshItem1 entry is still written
                // after the close is requested.
                SPUtil.put(PublishPostActivity.this,"refreshItem1","refreshItem1");
            }
        }
    };


    /**
     * Errors and status codes are ignored. Only a non-null response with a non-null content list
     * updates the labels.
     */
    private GameLabelCallback mLabelCallback = new GameLabelCallback() {
        @Override
        public void parseStatusCode(int code) {

        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(GameLabelBean response) {
            if(response != null){
                // mLabelList is replaced before the null check, so a null content list clears the
                // held labels and the next drawer open requests them again.
                mLabelList = response.getContent();
                if(mLabelList != null){
                    mLabelAdapter.setData(mLabelList);
                }
            }
        }
    };

    /**
     * Without a current user, a toast is shown and nothing is sent; the drawer the caller opened
     * stays empty.
     */
    private void getLabelList(){
        CurrentUserBean user = AccountManager.getCurrentUser();
        if(user == null){
            Toast.makeText(this,"用户信息为空", Toast.LENGTH_SHORT).show();
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("access_token", user.getAccess_token());
            OkHttpUtils.post().url(UrlConfiguration.mUrlGameLabel).params(params).build().execute(mLabelCallback);
        }
    }

    /**
     * Keeps its own copy of the labels and one highlighted position, -1 for none.
     */
    private class LabelSelectAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<String> mData;
        private int mSelectedPosition = -1;
        public LabelSelectAdapter(Context context){
            mInflater = LayoutInflater.from(context);
            mData = new ArrayList<>();
        }
        /**
         * setData leaves the highlight as it is, so an earlier position stays checked when the
         * list is pushed again.
         */
        public void setData(List<String> list){
            mData.clear();
            if(list != null){
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position){
            mSelectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelect(){
            return mSelectedPosition;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through a ViewHolder. The check icon is set for every row, so a
            // reused view never keeps another row's state.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_check_letter,parent,false);
                holder.ivState  = (ImageView) convertView.findViewById(R.id.cb_state);
                holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvLabel.setText(getItem(position));
            if(mSelectedPosition == position){
                holder.ivState.setBackgroundResource(R.drawable.icon_check_true);
            }else{
                holder.ivState.setBackgroundResource(R.drawable.icon_check_false);
            }
            return convertView;
        }

        class ViewHolder{
            ImageView ivState;
            TextView tvLabel;
        }
    }
}
