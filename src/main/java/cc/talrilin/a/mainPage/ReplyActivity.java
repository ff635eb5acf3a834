/*
 * Lets the user compose a reply to a question or an answer and post it. A reply has up to 200
 * characters of text, with a live remaining count, and up to three pictures. Each picture comes
 * from the camera or the gallery, is cropped square to 250x250, and is added to a picture grid.
 * onCreate reads the reply target from intent extras. Picking a picture follows this chain: the
 * dialog, then startActivityForResult, then onActivityResult, then the crop, then
 * saveAndUploadPhoto. Publishing posts a multipart request, and its callback stores the parsed
 * result in onResponse, then either finishes with RESULT_OK or shows a failure toast in onAfter.
 */
package cc.talrilin.a.mainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import cc.talrilin.a.httpCallback.CommonResultCallback;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ReplyActivity extends BaseActivity {
	/** 回复类型 */
	public  static final String REPLY_TYPE = "reply_type";
	/** 回复地址 */
	public  static final String REPLY_URL = "reply_url";
	/** 问题id或答案id */
	public  static final String REPLY_CID = "reply_cid";
	/** 楼层id */
	public static final String REPLY_FLOOR_ID = "reply_floor_id";

	@BindView(R.id.et_question_content)
	EditText etQuestionContent;
	@BindView(R.id.tv_remain_number)
	TextView tvRemainNumber;
	@BindView(R.id.gv_picture)
	GridView gvPicture;
	
	/**
	 * Caps the picture grid: once three bitmaps are held, the adapter stops showing the add cell.
	 */
	private final int MAX_PICTURE = 3;
	/**
	 * This is the character limit that the LengthFilter enforces, and the base from which the
	 * remaining count is computed.
	 */
	private int MAX_LENGTH = 200;
	
	/**
	 * The bitmaps shown in the grid and the files uploaded are appended together in
	 * saveAndUploadPhoto, so index i of each list is the same photo.
	 */
	private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
	private ArrayList<File> mPictureFiles = new  ArrayList<File>();
	/**
	 * A value of 0 sends the id as qid and any other value sends it as cid; the value is 0 when
	 * the extra is absent.
	 */
	private int mType;
	private String mUrl;
	private String mCid;
	/**
	 * This floor id is sent as reply_id.
	 */
	private String mReplyId;
	private PictureAdapter mPictureAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reply);
		ButterKnife.bind(this);
		
		mType = getIntent().getIntExtra(ReplyActivity.REPLY_TYPE, 0);
		mUrl = getIntent().getStringExtra(ReplyActivity.REPLY_URL);
		mCid = getIntent().getStringExtra(ReplyActivity.REPLY_CID);
		mReplyId = getIntent().getStringExtra(ReplyActivity.REPLY_FLOOR_ID);

		init();
	}

	private void init() {
		mPictureAdapter = new PictureAdapter(this);
		gvPicture.setAdapter(mPictureAdapter);
		// Before any typing, the count shows the full limit, for example 200.
		tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
		
		// The LengthFilter stops input beyond MAX_LENGTH, so the remaining count computed by the
		// watcher never drops below 0.
		etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
		etQuestionContent.addTextChangedListener(mTextWatcher);
		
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

	@OnClick({ R.id.btn_back, R.id.tv_publish_question })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Tools.hide(this);
			finish();
			break;
		case R.id.tv_publish_question:
			reply();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the input and sends the reply. It needs a logged-in user and non-empty text. The
	 * id param depends on mType: for example, mType 0 with mCid "42" sends qid=42. Every picture
	 * file is sent under the field image[].
	 */
	private void reply() {
		CurrentUserBean user = AccountManager.getCurrentUser();
		if (user == null) {
			Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
		}else{
			String content = etQuestionContent.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "信息未填完整",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				Map<String, String> params = new HashMap<>();
				params.put("access_token",user.getAccess_token());
				params.put("reply_id",mReplyId);//回复楼层id
				params.put("text",content);
				if (mType ==0) {
					params.put("qid",mCid);
				}else{
					params.put("cid",mCid);
				}
				// Files are keyed by name, so two files with the same name would leave only the
				// last one; saveAndUploadPhoto gives them distinct names, temp1.png to temp3.png.
				HashMap<String, File> files = new HashMap<String, File>();
				for (int i = 0; i < mPictureFiles.size(); i++) {
					File file = mPictureFiles.get(i);
					files.put(file.getName(), file);
				}
				// The post runs asynchronously, and its outcome is handled entirely in
				// mReplyCallback.
				OkHttpUtils.post().url(mUrl).files("image[]", files).params(params).build().execute(mReplyCallback);
			}
		}
	}
	

	/**
	 * onBefore shows the progress dialog, onResponse keeps the parsed bean, and onAfter hides the
	 * dialog and decides the outcome from that saved bean.
	 */
	private CommonResultCallback mReplyCallback = new CommonResultCallback() {
		private CommonResultBean mBean;

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			ProgressDialog.showProgressDialog(ReplyActivity.this);
		}
		
		@Override
		public void onAfter() {
			super.onAfter();
			ProgressDialog.hideProgressDialog(ReplyActivity.this);
			// A missing bean, when nothing was parsed, and a non-success status both fall through
			// to the failure toast.
			if (mBean != null) {
				if (mBean.getStatus() == ResponseCode.successful.getKey()) {
					// RESULT_OK tells the calling activity that the reply was posted, and finish
					// closes this screen.
					setResult(RESULT_OK);
					finish();
					return;
				}
			}
			Toast.makeText(ReplyActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void parseStatusCode(int code) {
			Log.e("parseStatusCode", "parseStatusCode==" +code);
		}

		@Override
		public void onError(Call call, Exception e) {
		}

		@Override
		public void onResponse(CommonResultBean response) {
			mBean = response;
		}
	};
	
	/**
	 * Operation type 0 opens the camera and type 1 opens the gallery; any other type only
	 * dismisses the dialog.
	 */
	private void showPictureDialogFragment() {
		final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();

		avatarFragment
				.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
					@Override
					public void handleByOperationType(int type) {
						avatarFragment.dismiss();
						if (type == 0 ) {
							// The camera writes its full image to tmp.jpg in external storage, and
							// onActivityResult reads that same path back.
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"tmp.jpg")));
							if (!isFinishing()) {
								startActivityForResult(intent,REQUEST_CODE_PICK_CAMERA);
							}
						} else if (type == 1 ) {
							Intent picture = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							if (!isFinishing()) {
								startActivityForResult(picture,REQUEST_CODE_PICK_CAMERA_PHOTO);
							}
						}
					}
				});
		avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
	}

	/**
	 * Asks a crop activity for a square (1:1) crop of outputX by outputY. Because return-data is
	 * true, the cropped bitmap comes back in the "data" extra that saveAndUploadPhoto reads.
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
		startActivityForResult(intent,REQUEST_CODE_PICTUREBACK);
	}
	
	/**
	 * Takes the cropped bitmap from the "data" extra; a null intent, null extras or a null bitmap
	 * is ignored. It appends the bitmap, refreshes the grid with the whole list, and then saves
	 * the bitmap to a file and records it for upload.
	 */
	private void saveAndUploadPhoto(Intent data) {
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					mPictureBitmaps.add(photo);
					mPictureAdapter.setData(mPictureBitmaps);
					// The name uses the list size after the add, so the first photo becomes
					// temp1.png and the third becomes temp3.png.
					File image = new File(Environment.getExternalStorageDirectory(),"temp"+mPictureBitmaps.size()+".png");
					FileUtil.saveBitmap2File(photo, image);
					mPictureFiles.add(image);
				}
			}
		}
	}
	
	private static final int REQUEST_CODE_PICTUREBACK = 102;
	private static final int REQUEST_CODE_PICK_CAMERA = 101;
	private static final int REQUEST_CODE_PICK_CAMERA_PHOTO = 100;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored at every step of the pick-and-crop chain.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The gallery returns a content uri in the data intent, and that uri is cropped.
			case REQUEST_CODE_PICK_CAMERA_PHOTO:
				Uri uri = data.getData();
				bitmapCrop(uri, 250, 250);
				break;
			case REQUEST_CODE_PICK_CAMERA:
				// The camera result is read from the EXTRA_OUTPUT file and not from the data
				// intent.
				Uri imageuri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"tmp.jpg"));
				bitmapCrop(imageuri, 250, 250);
				break;
			case REQUEST_CODE_PICTUREBACK:
				saveAndUploadPhoto(data);
				break;

			default:
				break;
			}
		}
		
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// For example, 150 typed characters with a limit of 200 shows 50 remaining.
			int remainNumbers = MAX_LENGTH - s.length();
			tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remainNumbers));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (s.length() >= MAX_LENGTH) {
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * Shows the held bitmaps plus one trailing add cell while there are fewer than MAX_PICTURE of
	 * them. Tapping the add cell opens the picture dialog.
	 */
	private class PictureAdapter extends BaseAdapter {
		LayoutInflater mInfalter;
		private ArrayList<Bitmap> mBitmapList;

		public PictureAdapter(Context context) {
			mInfalter = LayoutInflater.from(context);
			mBitmapList = new ArrayList<Bitmap>();
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReplyActivity.this.showPictureDialogFragment();
			}
		};

		/**
		 * Replaces the adapter's own list with a copy of the given list; null clears it. The grid
		 * is then redrawn.
		 */
		public void setData(ArrayList<Bitmap> bitmaps) {
			mBitmapList.clear();
			if (bitmaps != null) {
				mBitmapList.addAll(bitmaps);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// For example, 0 bitmaps gives 1 cell (add only), 2 gives 3 cells, and 3 gives 3 cells
			// with no add cell.
			return mBitmapList.size() >= MAX_PICTURE ? mBitmapList.size()
					: mBitmapList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The trailing add cell has no item and returns null.
			return mBitmapList.size() > position ? mBitmapList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, so the add cell's click listener never
			// carries over to a picture cell.
			convertView = mInfalter.inflate(R.layout.item_add_picture, parent,
					false);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.iv_picture);

			int count = mBitmapList.size();
			// With 1 or 2 pictures, the pictures fill the first positions and the add cell sits at
			// position == count. With 3 pictures, all cells show pictures. With 0, the only cell
			// is the add cell.
			if (count < MAX_PICTURE && count > 0) {
				if (position != count) {
					icon.setImageBitmap(mBitmapList.get(position));
				} else {
					icon.setImageResource(R.drawable.btn_add_selector);
					icon.setOnClickListener(clickListener);
				}
			} else if (count == MAX_PICTURE) {
				icon.setImageBitmap(mBitmapList.get(position));
			} else {
				icon.setImageResource(R.drawable.btn_add_selector);
				icon.setOnClickListener(clickListener);
			}
			return convertView;
		}
	}
}
