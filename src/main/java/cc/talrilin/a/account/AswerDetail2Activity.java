/*
 * Shows one question with its replies, and lets a logged-in user reply with text and pictures,
 * like the question, or report it. onCreate binds views, adds a manually inflated header to the
 * list, reads intent extras and requests the detail by id. The detail callback keeps the content
 * from a successful response and then fills the header and the reply list. Tapping a list row
 * opens the reply panel and chooses whom to answer. Pictures from the camera or gallery arrive in
 * onActivityResult, are saved to numbered PNG files, and go out with the reply. mPictureBitmaps,
 * mPictureFiles and the grid's mBitmapList are indexed in step. Like and report run plain OkHttp
 * calls on new threads and return to the UI with runOnUiThread.
 */
package cc.talrilin.a.account;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.AnswerDetail2Bean;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.GameListBean;
import cc.talrilin.a.bean.SocailReplyBean;
import cc.talrilin.a.bean.SupportBean;
import cc.talrilin.a.bean.ToReport;
import cc.talrilin.a.httpCallback.AnswerDetail2CallBack;
import cc.talrilin.a.httpCallback.SocailReplyCallBack;
import cc.talrilin.a.mainPage.PublishQuestionActivity;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.FileUtil;
import cc.talrilin.a.utils.ImageThumbnail;
import cc.talrilin.a.utils.LogUtils;
import cc.talrilin.a.utils.StringFormatUtil;
import cc.talrilin.a.views.MyGridView;
import cc.talrilin.a.views.ProgressDialog;
import cc.talrilin.a.views.ProgressDialog1;
import cc.talrilin.a.views.ProgressDialog2;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Handles its own clicks in onClick. The listeners are registered only in initHeader, which runs
 * only after a successful detail response, so the header and reply-panel buttons do nothing before
 * then.
 */
public class AswerDetail2Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AswerDetail2Activity";
	public static final String TAB_TYPE = "tab_type";
    public static final String DATA_GAME_LIST = "game_list";
    public static final String DATA_GAME_STATE = "game_state";
    public static final String DATA_LETTER_LIST = "letter_list";
    /**
     * These three extras are read in getIntentData and passed unchanged to PublishQuestionActivity
     * when the publish button is tapped.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData;
    private HashMap<String, List<Boolean>> mAllState;
    private ArrayList<String> mAllLetter;
    private int mQuestionType;
	private AnswerDetailAdapter answerDetailAdapter;
	private CircleImageView ivAnswerdetailItemIcon;
	private TextView tvAnswerdetailItemName;
    private TextView tvAnswerItemTime;
    private TextView tvAnswerdetailItemHelping;
    private TextView tvAnswerItemNumber;
    private ImageView ivAnswerdetailToreport;
    private TextView tvAnswerdetailContent;
    private TextView tvAnswerdetailItemGamename;
    private TextView tvAnswerdetailVisittimes;
    private TextView tvAnswerdetailSupport;
    private TextView tvAnswerdetailReply;
    /**
     * Set from the current user's access token in onResume and before each detail request. It is
     * sent as access_token with reply, like and report requests, and it is only overwritten when a
     * user is present.
     */
    private String answerToken;
    private ImageView ivAnswerdetailSupport;
    private MyGridView gvAnswerdetailMain;
    private ImageView ivAnswerdetailVisittimes;
    private ImageView ivAnswerdetailReply;
    private ImageView ivAnswerdetailItemK;
    @BindView(R.id.lv_answerDetail)
    ListView lvAnswerDetail;
    @BindView(R.id.tv_answerdetail_back)
    TextView tvAnswerdetailBack;
    @BindView(R.id.tv_answerdetail_publish)
    TextView tvAnswerdetailPublish;

    /**
     * Replies from the last successful detail response. List row 0 is the header, so list row n
     * maps to replyBean index n-1.
     */
    private List<AnswerDetail2Bean.ContentBean.ReplyBean> replyBean;
	private BitmapUtils utils;
	private CurrentUserBean mUserBean;
	private String answerId;
	private String nickName;
	/**
	 * Overwritten in every AnswerDetailAdapter.getView with the images of the row being bound. It
	 * therefore holds the last bound row's images, which is why the image click handlers reread a
	 * row's images from replyBean.
	 */
	private List<String> replyImageUrl;
	/**
	 * Set by a row tap: empty for the header row, otherwise the tapped reply's id. Sent as
	 * reply_id.
	 */
	private String replyItemID;		//评论的ID
	/**
	 * Request codes matched in onActivityResult. The camera code pairs with the tmp.jpg output
	 * path set in showPictureDialogFragment.
	 */
	private static int RESULT_LOAD_IMAGE = 1; // 打开系统图库
	private static int REQUEST_CODE = 3; // 启动系统照相
	private List<String> mainIMageUrl;
	private ArrayList<Bitmap> mBitmapList;
	private PictureAdapter mPictureAdapter;
	/**
	 * Files uploaded with the next reply, in the same order as mPictureBitmaps. Cleared only after
	 * a successful send.
	 */
	private ArrayList<File> mPictureFiles = new ArrayList<File>();
	private int mPictureSeq;  // names each picture file once, so a removal frees no name for reuse
	/**
	 * The picture grid shows an add cell only while fewer than this many pictures are held.
	 */
	private final int MAX_PICTURE = 9;
	/**
	 * Bitmaps picked for the reply. Any still listed are recycled in onDestroy.
	 */
	private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
	@BindView(R.id.et_poppupwindow)
	EditText etPoppupwindow;
	@BindView(R.id.tv_poppupwindow_send)
	TextView tvPoppupwindowSend;
	@BindView(R.id.iv_poppupwindow_add)
	ImageView ivPoppupwindowAdd;
	@BindView(R.id.gv_poppupwindow_image)
	GridView gvPoppupwindowImage;
	@BindView(R.id.rl_pupwindow)
	RelativeLayout rlPupwindow;
	private List<GameListBean.ContentBean> mSelectedGames = new ArrayList<>();
	/**
	 * Both are set only from a successful detail response. A failed reload leaves the previous
	 * content in place.
	 */
	private AnswerDetail2Bean.ContentBean.MainBean mainBean;
	private AnswerDetail2Bean.ContentBean contentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // setContentView must precede ButterKnife.bind, because bind looks the annotated views up
        // in the content view.
        setContentView(R.layout.activity_answerdetail2);
        ButterKnife.bind(this);
		// The header layout is not part of the content view, so ButterKnife cannot reach these
		// views and they are looked up by hand. The header is added here, before initView sets the
		// list adapter.
		View rlView = View.inflate(this,R.layout.activity_answerdetail_header,null);
		ivAnswerdetailItemIcon = (CircleImageView) rlView.findViewById(R.id.iv_answerdetail_item_icon);
		tvAnswerdetailItemName = (TextView) rlView.findViewById(R.id.tv_answerdetail_item_name);
        tvAnswerItemTime = (TextView) rlView.findViewById(R.id.tv_answer_item_time);
        tvAnswerdetailItemHelping = (TextView) rlView.findViewById(R.id.tv_answerdetail_item_helping);
        ivAnswerdetailItemK = (ImageView) rlView.findViewById(R.id.iv_answerdetail_item_k);
        tvAnswerItemNumber = (TextView) rlView.findViewById(R.id.tv_answer_item_number);
        ivAnswerdetailToreport = (ImageView) rlView.findViewById(R.id.iv_answerdetail_toreport);
        tvAnswerdetailContent = (TextView) rlView.findViewById(R.id.tv_answerdetail_content);
        gvAnswerdetailMain = (MyGridView) rlView.findViewById(R.id.gv_answerdetail_main);
        tvAnswerdetailItemGamename = (TextView) rlView.findViewById(R.id.tv_answerdetail_item_gamename);
        tvAnswerdetailReply = (TextView) rlView.findViewById(R.id.tv_answerdetail_reply);	//评论数
        ivAnswerdetailReply = (ImageView) rlView.findViewById(R.id.iv_answerdetail_reply);	//评论按钮
        tvAnswerdetailSupport = (TextView) rlView.findViewById(R.id.tv_answerdetail_support);	//包含点赞数
        ivAnswerdetailSupport = (ImageView) rlView.findViewById(R.id.iv_answerdetail_support);	//赞
        tvAnswerdetailVisittimes = (TextView) rlView.findViewById(R.id.tv_answerdetail_visittimes);	//浏览次数
        ivAnswerdetailVisittimes = (ImageView) rlView.findViewById(R.id.iv_answerdetail_visittimes);	//浏览
		lvAnswerDetail.addHeaderView(rlView);
		utils = new BitmapUtils(this);
		// Null when nobody is logged in. The detail request then sends an empty access token.
		mUserBean = AccountManager.getCurrentUser();
		getIntentData();
		getAnswerDetailDataFromServer();
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
		// answerToken is only replaced when a user is present, so after a logout it keeps its
		// previous value.
		mUserBean = AccountManager.getCurrentUser();	//从登录页回来时已登录
		if (mUserBean != null) {
			answerToken = mUserBean.getAccess_token();
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each picture bitmap still held for an unsent reply, skipping null and
		// already-recycled entries.
		if (mPictureBitmaps != null) {
			for (Bitmap item : mPictureBitmaps) {
				if (item != null&&!item.isRecycled()) {
					item.recycle();
				}
			}
		}
	}

    /**
     * Unchecked casts of serializable extras. A missing extra leaves the field null, and that null
     * is forwarded to PublishQuestionActivity.
     */
    private void getIntentData() {
        Intent intent = getIntent();
		mQuestionType = intent.getIntExtra(TAB_TYPE, 1);
        mAllData = (HashMap<String, List<GameListBean.ContentBean>>) intent.getSerializableExtra(DATA_GAME_LIST);
        mAllState = (HashMap<String, List<Boolean>>) intent.getSerializableExtra(DATA_GAME_STATE);
        mAllLetter = (ArrayList<String>) intent.getSerializableExtra(DATA_LETTER_LIST);
    }

	/**
	 * Holds the ResponseCode matching the last status code reported to the detail callback.
	 */
	private ResponseCode mResponseCose;
	/**
	 * Also called after a successful reply, to reload the thread. The answer id goes both at the
	 * end of the URL and as the id parameter.
	 */
	private void getAnswerDetailDataFromServer() {
		answerId = getIntent().getExtras().getString("AnswerId");
		getIntent().getExtras().getString("AnswerToken");
		if (mUserBean != null) {
			answerToken = mUserBean.getAccess_token();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", answerId);
		if (mUserBean == null) {
			param.put("access_token", "");
		} else {
			param.put("access_token", answerToken);
		}
		// Asynchronous: the result arrives in answerDetail2CallBack, not here.
		OkHttpUtils.get()
				.url(UrlConfiguration.mAnswerDetail+answerId)
				.params(param)
				.build()
				.execute(answerDetail2CallBack);
	}

	/**
	 * onResponse only stores the content when the status equals ResponseCode.successful; onAfter
	 * then rebuilds the header and list from contentBean. This relies on onAfter being called
	 * after onResponse or onError. Because contentBean is never cleared, a failed reload
	 * re-renders the previous content.
	 */
	private AnswerDetail2CallBack answerDetail2CallBack = new AnswerDetail2CallBack() {
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			// contentBean is null until a successful response. Until then the header and list stay
			// empty and no click listeners are registered.
			if (contentBean != null) {
				mainBean = contentBean.getMain();
				replyBean = contentBean.getReply();
				initHeader();
				// initView builds a new reply adapter on each call, so every reload replaces the
				// list contents.
				initView();
			}
		}

		@Override
		public void parseStatusCode(int code) {
			mResponseCose = ResponseCode.getType(code);

		}

		@Override
		public void onError(Call call, Exception e) {
			LogUtils.LogShitou("失败");

		}

		@Override
		public void onResponse(AnswerDetail2Bean response) {
			if (response != null&&response.getStatus()==ResponseCode.successful.getKey()) {
				contentBean = response.getContent();
			}
		}
	};

	/**
	 * Registers the click listeners and fills the header from mainBean. An avatar starting with
	 * "http" is used as is; any other avatar is appended to mSocailListImage, for example
	 * "a/b.png" becomes mSocailListImage + "a/b.png". A null avatar passes null to display.
	 */
	private void initHeader() {
		tvAnswerdetailPublish.setOnClickListener(this);
		tvPoppupwindowSend.setOnClickListener(this);
		ivPoppupwindowAdd.setOnClickListener(this);
		tvAnswerdetailBack.setOnClickListener(this);
		ivAnswerdetailSupport.setOnClickListener(this);
		ivAnswerdetailToreport.setOnClickListener(this);
		String UrlMainAvatar = mainBean.getAvatar();
		String imageUrl = null;
		if (UrlMainAvatar != null) {
			if (UrlMainAvatar.startsWith("http")) {
				imageUrl = UrlMainAvatar;
			} else {
				imageUrl = UrlConfiguration.mSocailListImage + UrlMainAvatar;
			}
		}
			utils.display(ivAnswerdetailItemIcon, imageUrl);
		tvAnswerdetailItemName.setText(mainBean.getNickname());
		tvAnswerItemTime.setText(mainBean.getCreate_time());
		// Status is compared as text: "0" shows the open style, and any other value shows the
		// solved style.
		if (TextUtils.equals("0", ""+mainBean.getStatus())) {
			tvAnswerdetailItemHelping.setText("求助中");
			tvAnswerdetailItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
		} else {
			tvAnswerdetailItemHelping.setText("已解决");
			tvAnswerdetailItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
		}
		tvAnswerItemNumber.setText(mainBean.getIntegral());
		String content = mainBean.getContent();
		tvAnswerdetailContent.setText(content);
		tvAnswerdetailItemGamename.setText(mainBean.getGamename());
		tvAnswerdetailVisittimes.setText(mainBean.getView());
		// Concatenating with an empty string turns the like count into text before setText.
		tvAnswerdetailSupport.setText(""+mainBean.getLike());
		tvAnswerdetailReply.setText(mainBean.getRe_count());
		mainIMageUrl = mainBean.getQimage();
		// The question's image grid gets an adapter only when the image list is non-null.
		if (mainIMageUrl!= null) { 	//主题的图片
			gvAnswerdetailMain.setAdapter(new AnswerdetailMainPictureAdapter());
			gvAnswerdetailMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This grid has no header, so position indexes mainIMageUrl directly. The
					// full-size viewer gets the prefixed URL under "mainUrl".
					String url = UrlConfiguration.mSocailListImage+mainIMageUrl.get(position) ;
					Intent intent = new Intent(AswerDetail2Activity.this,ImageViewMaxActivity.class);
					intent.putExtra("mainUrl",url);
					System.out.println(url);
					AswerDetail2Activity.this.startActivity(intent);
					getCloseKeyboard();
				}
			});
		}
	}

	/**
	 * The adapter and row click handler are set only when the response had a reply list.
	 */
	private void initView() {
		if (replyBean != null) {
			answerDetailAdapter = new AnswerDetailAdapter();
			lvAnswerDetail.setAdapter(answerDetailAdapter);
			lvAnswerDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mBitmapList != null) {
						// Empties only the grid's bitmap list; mPictureBitmaps and mPictureFiles
						// keep their entries.
						mBitmapList.clear();
					}
					getEditTextAndReply();
					// Position counts the header. Position 0 answers the question itself; position
					// 3 answers replyBean.get(2).
					if (position==0) {
						replyItemID = ""; 	//回复自己
						nickName = mainBean.getNickname();
					} else {
						if (replyBean != null) {
							AnswerDetail2Bean.ContentBean.ReplyBean replyData = replyBean.get(position - 1);
							replyItemID = replyData.getId();
							nickName = replyData.getNickname();
						}
					}
					// The hint shows whose post the panel answers.
					etPoppupwindow.setHint("回复:" + nickName);
				}
			});
		}
	}

	/**
	 * Shows the reply panel, focuses its input, then toggles and force-shows the soft keyboard.
	 */
	public void getEditTextAndReply() {
		rlPupwindow.setVisibility(View.VISIBLE);
		etPoppupwindow.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(etPoppupwindow, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_answerdetail_back:
				// Finishes the activity, then hides the keyboard.
				finish();
				getCloseKeyboard();
				break;
			case R.id.tv_answerdetail_publish:
				// Checks AccountManager directly rather than mUserBean. The login screen is
				// started with request code 1, and the publish screen with request code 2.
				if (AccountManager.getCurrentUser() == null) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivityForResult(intent,1);
				} else {
					Intent intent = new Intent(this,PublishQuestionActivity.class);
					intent.putExtra(TAB_TYPE,1);
					intent.putExtra(DATA_GAME_LIST,mAllData);
					intent.putExtra(DATA_GAME_STATE,mAllState);
					intent.putExtra(DATA_LETTER_LIST,mAllLetter);
					startActivityForResult(intent,2);
				}
				break;
			case R.id.tv_poppupwindow_send:
				// mUserBean is refreshed in onResume, so returning from login enables sending.
				if (mUserBean == null) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivityForResult(intent,1);
				} else {
					final String content = etPoppupwindow.getText().toString();
					// Two maps with the same four entries, one per request. Hashtable throws
					// NullPointerException on a null value, so answerToken, answerId and
					// replyItemID must all be set before sending.
					Map<String,String> pushParams =	new Hashtable<>();
					pushParams.put("access_token",answerToken);
					pushParams.put("qid",answerId);
					pushParams.put("reply_id",replyItemID);
					pushParams.put("text",content);
					Map<String,String> replyParams = new Hashtable<>();
					replyParams.put("access_token",answerToken);
					replyParams.put("qid",answerId);
					replyParams.put("reply_id",replyItemID);
					replyParams.put("text",content);
					HashMap<String, File> files = new HashMap<String, File>();	//添加文件
					// Files are keyed by name. mPictureSeq makes each name distinct (temp1.png,
					// temp2.png, ...), so no entry overwrites another.
					for (int i = 0; i < mPictureFiles.size(); i++) {
						File file = mPictureFiles.get(i);
						files.put(file.getName(), file);
					}
					// Empty text only shows a toast. Nothing is sent and the picked pictures stay.
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(this, "您输入的内容为空", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("device_tokens:"+device_token);
					// The reply upload (files under "image[]") reports to mReplyCallback. The push
					// request below is separate, its outcome is only printed, and the two calls
					// are not ordered relative to each other.
					OkHttpUtils.post()
							.url(UrlConfiguration.mAnswerDetailSendMessage)
							.files("image[]",files)
							.params(replyParams)
						.build()
						.execute(mReplyCallback);
						OkHttpUtils.post()
								.url(UrlConfiguration.mMessagePushTalriLin)
								.params(pushParams)
								.build()
								.execute(new Callback() {
									@Override
									public Object parseNetworkResponse(Response response) throws Exception {
										System.out.println("response.code:"+response.code());
										System.out.println("response.body():"+response.body().string());
										return null;
									}
									@Override
									public void onError(Call call, Exception e) {

									}
									@Override
									public void onResponse(Object response) {

									}
								});
					}
				}
				break;
			case R.id.iv_poppupwindow_add:
				// Opens the camera/gallery chooser and shows the grid. The new PictureAdapter
				// replaces mBitmapList with an empty list. The earlier pictures stay in
				// mPictureBitmaps and mPictureFiles, and they reappear when the next
				// saveAndUploadPhoto1 copies every bitmap back through setData.
				showPictureDialogFragment();
				gvPoppupwindowImage.setVisibility(View.VISIBLE);
				mPictureAdapter = new PictureAdapter(this);
				gvPoppupwindowImage.setAdapter(mPictureAdapter);
				gvPoppupwindowImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions at or beyond the picture count belong to the add cell.
						if (position >= mBitmapList.size()) {
							return;	//加号格子
						}
						view.setVisibility(View.GONE);
						// Removing the same index from all three lists keeps them aligned. With
						// three pictures, tapping position 1 drops the second bitmap and temp2.png
						// from the upload.
						mBitmapList.remove(position);
						mPictureBitmaps.remove(position);
						mPictureFiles.remove(position);
						mPictureAdapter.notifyDataSetChanged();
					}
				});
				break;
			case R.id.iv_answerdetail_toreport:
				if (mUserBean == null) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivityForResult(intent,1);
				} else {
					// PUT form with access_token, rid set to the answer id, and type 2. OkHttp's
					// synchronous execute runs on a new thread because Android forbids network
					// calls on the main thread.
					FormBody.Builder reportFormBuilder = new FormBody.Builder()
							.add("access_token", answerToken);
					reportFormBuilder.add("rid",answerId);
					reportFormBuilder.add("type","2");
					RequestBody reportFormBody = reportFormBuilder.build();
					final Request reportRequest = new Request.Builder()
							.url(UrlConfiguration.mSocailListIToReport)
							.put(reportFormBody)
							.build();
					final OkHttpClient reportClient = new OkHttpClient();
					new Thread() {
						@Override
						public void run() {
							try {
								String result = reportClient.newCall(reportRequest).execute().body().string();
								Gson gson = new Gson();
								final ToReport toReportBean = gson.fromJson(result, ToReport.class);
								// The status is parsed from the JSON body. An IOException is only
								// printed, and no dialog appears.
								final int status = toReportBean.getStatus();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The int status is compared as text. 200 shows
										// ProgressDialog1 and 201 shows ProgressDialog2; each is
										// hidden by a background thread after 2000 ms. Any other
										// status shows nothing.
										if (TextUtils.equals("200", ""+status)) {
											ProgressDialog1.showProgressDialog(AswerDetail2Activity.this);
											new Thread() {
												@Override
												public void run() {
													SystemClock.sleep(2000);
													ProgressDialog1.hideProgressDialog(AswerDetail2Activity.this);
												}
											}.start();
										} else if (TextUtils.equals("201", ""+status)) {
											ProgressDialog2.showProgressDialog(AswerDetail2Activity.this);
											new Thread() {
												@Override
												public void run() {
													SystemClock.sleep(2000);
													ProgressDialog2.hideProgressDialog(AswerDetail2Activity.this);
												}
											}.start();
										}
									}
								});
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				break;
			case R.id.iv_answerdetail_support:
				if (mUserBean == null) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivityForResult(intent,1);
				} else {
					// Same request shape as the report, sent to the support URL instead.
					FormBody.Builder formBuilder = new FormBody.Builder()
							.add("access_token", answerToken);
					formBuilder.add("rid",answerId);
					formBuilder.add("type","2");
					RequestBody formBody = formBuilder.build();
					final Request request = new Request.Builder()
							.url(UrlConfiguration.mSocailListISupport)
							.put(formBody)
							.build();
					final OkHttpClient client = new OkHttpClient();
					new Thread() {
						@Override
						public void run() {
							try {
								String result = client.newCall(request).execute().body().string();
								Gson gson = new Gson();
								final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
								final String status = supportBean.getStatus();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// On 200 the count text becomes the returned content and
										// the icon turns yellow. On 201 the server message is
										// toasted and the icon is reset.
										if (TextUtils.equals("200", status)) {
											tvAnswerdetailSupport.setText(supportBean.getContent());
											ivAnswerdetailSupport.setImageResource(R.drawable.praise_yellow);
										} else if (TextUtils.equals("201", status)) {
										Toast.makeText(getApplicationContext(), supportBean.getMessage(), Toast.LENGTH_SHORT).show();
											ivAnswerdetailSupport.setImageResource(R.drawable.social_support1);
									}
									}
								});
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			// The support case has no break and falls into default, which only breaks.
			default:
				break;
		}
	}

	public void getCloseKeyboard() {
		// peekDecorView returns null before the window has a decor view. In that case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the picked URI is resolved through the MediaStore DATA column to a file
		// path, and the file is decoded at full size, unlike the camera path.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
			saveAndUploadPhoto1(bitmap);
		}
		// The camera wrote tmp.jpg at the path given in showPictureDialogFragment. The image is
		// rotated by its recorded degree, then both sides are divided by the integer scale; a
		// scale of 4 turns 4000x3000 into 1000x750.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) { // 如果返回码是可以用的
			Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
					+ "/tmp.jpg");	//获得SDP卡里面的命名为tmp.jpg 和上面打开的照相机一致
			if (camorabitmap != null) {
				int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory()
						+ "/tmp.jpg");	//记录读到的SD图片旋转读数
				System.out.println("ierjufdjgfdsgjjd:"+degree);
				Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);	//将拍照图片旋转
				int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap	//返回数据为缩放比例的整数部分
						.getHeight(), 500, 600);
				Bitmap zoomedBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth()	//按从上面得出的缩放比例 进行缩放
						/ scale, bitmap.getHeight() / scale);
				bitmap.recycle();
				saveAndUploadPhoto1(zoomedBitmap);
			}
		}
	}

	/**
	 * 将图片保存到文件并加入待上传列表
	 * @param bitmap
	 */
	private void saveAndUploadPhoto1(Bitmap bitmap){
		// A null bitmap, for example from a failed decode, is ignored. mPictureAdapter must
		// already exist, and it does once the add button has been tapped.
		if(bitmap!=null){
			mPictureBitmaps.add(bitmap);
			// setData copies the whole list, so the grid shows every picture, including ones kept
			// from before the adapter was rebuilt.
			mPictureAdapter.setData(mPictureBitmaps);
			StringBuilder sb = new StringBuilder("temp");
			// Pre-increment means the first file is temp1.png. The counter is never reset during
			// the activity's life, so names never repeat.
			sb.append(++mPictureSeq).append(".png");
			File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
			FileUtil.saveBitmap2File(bitmap,file);
			mPictureFiles.add(file);
		}
	}

	/**
	 * Choice 0 starts the camera with tmp.jpg as its output, choice 1 opens the gallery picker,
	 * and choice 2 hides the picture grid. The dialog is dismissed first in every case, and
	 * nothing launches once the activity is finishing.
	 */
	private void showPictureDialogFragment() {
		final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
		avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
			@Override
			public void handleByOperationType(int type) {
				avatarFragment.dismiss();
				if (type == 0) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	//调用照相机
					Uri imageUri = Uri.fromFile(new File(Environment	//保存为Uri tmp.jpg
							.getExternalStorageDirectory(), "tmp.jpg"));
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					if (!isFinishing()) {
						startActivityForResult(cameraIntent, REQUEST_CODE);	//启动照相机  照相返回码
					}

				} else if (type == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		//访问图库
					if (!isFinishing()) {
						startActivityForResult(intent, RESULT_LOAD_IMAGE);
					}
				} else if (type == 2) {
					gvPoppupwindowImage.setVisibility(View.GONE);
				}
			}
		});
		avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
		getCloseKeyboard();
	}

	/**
	 * Reply upload callback. onBefore clears mBean so an earlier response cannot count as success.
	 * onError leaves mBean null, so onAfter then takes the failure branch.
	 */
	private SocailReplyCallBack mReplyCallback = new SocailReplyCallBack() {
		private SocailReplyBean mBean;

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			mBean = null;
			getCloseKeyboard();
			ProgressDialog.showProgressDialog(AswerDetail2Activity.this);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			ProgressDialog.hideProgressDialog(AswerDetail2Activity.this);
			// On success the panel is reset, the thread is reloaded, and the pending files and
			// bitmaps are dropped. On failure the text and pictures are kept for a retry.
			if (mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
				Toast.makeText(AswerDetail2Activity.this,"发送成功",Toast.LENGTH_SHORT).show();
				etPoppupwindow.setText("");
				rlPupwindow.setVisibility(View.INVISIBLE);
//			重新获取服务器数据
				getAnswerDetailDataFromServer();
				// This refreshes the current data immediately. The reloaded replies arrive later,
				// through answerDetail2CallBack, which installs a new adapter.
				answerDetailAdapter.notifyDataSetChanged();
				if (mPictureFiles != null) {
					mPictureFiles.clear();	//清理图片url数据，不让交叉使用。
					}
				if (mPictureBitmaps != null) {
					mPictureBitmaps.clear();
				}
			} else {
				Toast.makeText(AswerDetail2Activity.this,"发送失败,请重试",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void parseStatusCode(int code) {

		}

		@Override
		public void onError(Call call, Exception e) {
		}

		@Override
		public void onResponse(SocailReplyBean response) {
			mBean = response;
		}
	};

	/**
	 * One cell per entry of replyImageUrl, each showing the URL appended to mSocailListImage.
	 * Views are inflated fresh each time, not recycled.
	 */
	private class ReplyDetailImageViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return replyImageUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),R.layout.answerdetail_adapter_imageview,null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_answerdetail_gridview);
			utils.display(iv,UrlConfiguration.mSocailListImage+replyImageUrl.get(position));
			return view;
		}
	}

	/**
	 * Same as the reply image adapter, but over the question's own image URLs.
	 */
	private class AnswerdetailMainPictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mainIMageUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),R.layout.answerdetail_adapter_imageview,null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_answerdetail_gridview);
			utils.display(iv,UrlConfiguration.mSocailListImage+mainIMageUrl.get(position));
			return view;
		}
	}

	/**
	 * Caches one reply row's subviews. It is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		CircleImageView ivAnswerdetailItemIcon;
		TextView tvAnswerdetailItemName;
		TextView tvAnswerdetailItemTime1;
		TextView tvAnswerdetailItemBestquestion;
		TextView tvAnswerdetailContent;
		MyGridView gvAnswerdetail;
		LinearLayout llSocailDetailReply;
		ImageView ivSocaildetailReply1;
		ImageView ivSocaildetailReply2;
		ImageView ivSocaildetailReply3;
	}

	/**
	 * One row per entry in replyBean. The list wraps this adapter with the header, so the
	 * positions here already exclude the header row.
	 */
	private class AnswerDetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return replyBean.size();
		}

		@Override
		public AnswerDetail2Bean.ContentBean.ReplyBean getItem(int position) {
			return replyBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A recycled row reuses its holder, so every field is set again below on each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(AswerDetail2Activity.this, R.layout.answerdetail_lv_item,null);
				holder.ivAnswerdetailItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_answerdetail_item_icon);
				holder.tvAnswerdetailItemName = (TextView) convertView.findViewById(R.id.tv_answerdetail_item_name);
				holder.tvAnswerdetailItemTime1 = (TextView) convertView.findViewById(R.id.tv_answerdetail_item_time1);
				holder.tvAnswerdetailContent = (TextView) convertView.findViewById(R.id.tv_answerdetail_content);
				holder.llSocailDetailReply = (LinearLayout) convertView.findViewById(R.id.ll_socaildetail_reply);
				holder.ivSocaildetailReply1 = (ImageView) convertView.findViewById(R.id.iv_socaildetail_reply1);
				holder.ivSocaildetailReply2 = (ImageView) convertView.findViewById(R.id.iv_socaildetail_reply2);
				holder.ivSocaildetailReply3 = (ImageView) convertView.findViewById(R.id.iv_socaildetail_reply3);
				holder.tvAnswerdetailItemBestquestion = (TextView) convertView.findViewById(R.id.tv_answerdetail_item_bestquestion);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AnswerDetail2Bean.ContentBean.ReplyBean replyData = getItem(position);
			String best = replyData.getBest();
			// A best value of "2" shows the badge; anything else hides it.
			if (TextUtils.equals("2",best)) {
				holder.tvAnswerdetailItemBestquestion.setVisibility(View.VISIBLE);
			} else {
				holder.tvAnswerdetailItemBestquestion.setVisibility(View.GONE);
			}
			String replyUrl;
			String UrlReplyAvatar = replyData.getAvatar();
			// A null avatar passes through as null. An absolute http URL is kept, and any other
			// value is appended to mSocailListImage.
			if (UrlReplyAvatar == null || UrlReplyAvatar.startsWith("http")) {
				replyUrl = UrlReplyAvatar;
			} else {
				replyUrl = UrlConfiguration.mSocailListImage+UrlReplyAvatar;
			}
			utils.display(holder.ivAnswerdetailItemIcon,replyUrl);
			holder.tvAnswerdetailItemName.setText(replyData.getNickname());
			Long seconds;
				// TextUtils.equals(null, x) is true only when x is null, so a missing time falls
				// back to now. A non-numeric time makes Long.valueOf throw NumberFormatException.
				if (TextUtils.equals(null,(replyData.getR_time()))) {
					// formatData expects seconds
					seconds = System.currentTimeMillis() / 1000;
				} else {
					seconds = Long.valueOf(replyData.getR_time());
				}
			String r_time = formatData("MM-dd HH:mm",seconds);
			holder.tvAnswerdetailItemTime1.setText(r_time);
			String content = replyData.getR_content();
			// A reply to another reply is prefixed with the target's name, colored by
			// StringFormatUtil. A missing name is replaced by a fixed placeholder.
			if (replyData.getReply_id() != null) {
				String wholeStr = "回复:"+replyData.getFname()+"   "+content;
				StringFormatUtil spanStr;
					if (replyData.getFname() != null) {
						spanStr = new StringFormatUtil(AswerDetail2Activity.this,wholeStr,replyData.getFname(),R.color.a).fillColor();
					} else {
						String noNameWholeStr ="回复:无名"+"   "+content;
						spanStr = new StringFormatUtil(AswerDetail2Activity.this,noNameWholeStr,"无名",R.color.a).fillColor();
					}
					holder.tvAnswerdetailContent.setText(spanStr.getResult());
			} else {
				holder.tvAnswerdetailContent.setText(content);
			}
			replyImageUrl = replyData.getR_image();	//评论图片的URL集合
			// Rows with one to three images show that many thumbnails. A null list, an empty list,
			// or more than three images hides all three views.
			if (replyImageUrl != null && replyImageUrl.size() == 1) {
					utils.display(holder.ivSocaildetailReply1, UrlConfiguration.mSocailListImage + replyImageUrl.get(0));
					holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
					holder.ivSocaildetailReply2.setVisibility(View.GONE);
					holder.ivSocaildetailReply3.setVisibility(View.GONE);
			} else if (replyImageUrl != null && replyImageUrl.size() == 2) {
				utils.display(holder.ivSocaildetailReply1,UrlConfiguration.mSocailListImage+replyImageUrl.get(0));
				utils.display(holder.ivSocaildetailReply2, UrlConfiguration.mSocailListImage+replyImageUrl.get(1));
				holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
				holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
				holder.ivSocaildetailReply3.setVisibility(View.GONE);
			} else if (replyImageUrl != null && replyImageUrl.size() == 3) {
				utils.display(holder.ivSocaildetailReply1,UrlConfiguration.mSocailListImage+replyImageUrl.get(0));
				utils.display(holder.ivSocaildetailReply2,UrlConfiguration.mSocailListImage+replyImageUrl.get(1));
				utils.display(holder.ivSocaildetailReply3, UrlConfiguration.mSocailListImage + replyImageUrl.get(2));
				holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
				holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
				holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
			} else {
				holder.ivSocaildetailReply1.setVisibility(View.GONE);
				holder.ivSocaildetailReply2.setVisibility(View.GONE);
				holder.ivSocaildetailReply3.setVisibility(View.GONE);
			}
			// Each image is tagged with the row position, so a click handler reads the row the
			// view shows now. replyImageUrl cannot be used for this, because it changes with every
			// getView.
			holder.ivSocaildetailReply1.setTag(position);
			holder.ivSocaildetailReply2.setTag(position);
			holder.ivSocaildetailReply3.setTag(position);
			// Listeners are set only when the row has enough images. A recycled row may keep an
			// older listener on image 2 or 3, but those views are GONE whenever the current row
			// has fewer images.
			if (replyImageUrl != null) {
				final ViewHolder clickHolder = holder;
				holder.ivSocaildetailReply1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AswerDetail2Activity.this,ImageViewMaxActivity.class);
						if (replyImageUrl != null) {
							int clickPosition = (int) clickHolder.ivSocaildetailReply1.getTag();
							// The tag holds the adapter position, which already excludes the
							// header, so no -1 is needed here, unlike the list's row click.
							AnswerDetail2Bean.ContentBean.ReplyBean replyData = replyBean.get(clickPosition);
							List<String> replyImages = replyData.getR_image();
							String mainUrl = UrlConfiguration.mSocailListImage+ replyImages.get(0);
							intent.putExtra("mainUrl",mainUrl);
							AswerDetail2Activity.this.startActivity(intent);
							getCloseKeyboard();
						}
					}
				});
			}
			if (replyImageUrl != null&&replyImageUrl.size()>1) {
				final ViewHolder clickHolder = holder;
				holder.ivSocaildetailReply2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AswerDetail2Activity.this, ImageViewMaxActivity.class);
						if (replyImageUrl != null) {
							int clickPosition = (int) clickHolder.ivSocaildetailReply2.getTag();
							AnswerDetail2Bean.ContentBean.ReplyBean replyData = replyBean.get(clickPosition);
							List<String> replyImages = replyData.getR_image();
							String mainUrl = null;
							// If the row now has fewer than two images, the viewer gets a null
							// URL.
							if (replyImages.size()>1) {
								mainUrl = UrlConfiguration.mSocailListImage + replyImages.get(1);
							}
							intent.putExtra("mainUrl",mainUrl);
							AswerDetail2Activity.this.startActivity(intent);
							getCloseKeyboard();
						}
					}
				});
			}
			if (replyImageUrl != null&&replyImageUrl.size()>2) {
				final ViewHolder clickHolder = holder;
				holder.ivSocaildetailReply3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AswerDetail2Activity.this,ImageViewMaxActivity.class);
						if (replyImageUrl != null) {
							int clickPosition = (int) clickHolder.ivSocaildetailReply3.getTag();
							AnswerDetail2Bean.ContentBean.ReplyBean replyData = replyBean.get(clickPosition);
							List<String> replyImages = replyData.getR_image();
							String mainUrl = UrlConfiguration.mSocailListImage+ replyImages.get(2);
							intent.putExtra("mainUrl",mainUrl);
							AswerDetail2Activity.this.startActivity(intent);
							getCloseKeyboard();
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * 显示图片列表的adapter
	 *
	 */
	private class PictureAdapter extends BaseAdapter {
		LayoutInflater mInfalter;
		/**
		 * Replaces the activity's mBitmapList with a new empty list. The grid click handler in
		 * onClick reads and edits that same field.
		 */
		public PictureAdapter(Context context) {
			mInfalter = LayoutInflater.from(context);
			mBitmapList = new ArrayList<>();
		}

		/**
		 * Copies the entries, so later changes to the source list show only after another setData.
		 * A null source leaves the grid with only the add cell.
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

			// One cell per picture, plus an add cell while the count is below MAX_PICTURE. 3
			// pictures give 4 cells, 9 give 9, and a null list gives 0.
			return mBitmapList == null ? 0 : mBitmapList.size() < MAX_PICTURE ? mBitmapList
					.size() + 1 : mBitmapList.size();
		}

		@Override
		public Object getItem(int position) {

			// The add cell has no bitmap and yields null.
			return mBitmapList.size() > position ? mBitmapList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored, so no listener or
			// visibility change carries over between cells.
			View view = mInfalter.inflate(R.layout.item_add_picture, parent,
					false);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			int picCount = mBitmapList.size();
			// With 1 to 8 pictures, the cell at position picCount is the add cell. With 9, every
			// cell is a picture. With 0, the only cell is the add cell.
			if (picCount < MAX_PICTURE && picCount > 0) {
				if (position != picCount) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
		 * The add cell opens the same chooser as the add button in the reply panel.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPictureDialogFragment();
			}
		};

	}

	/**
	 * Takes seconds since the epoch. Zero gives an empty string, and any other value is multiplied
	 * by 1000L into milliseconds and formatted in the device's default time zone.
	 */
	public static String formatData(String dataFormat, long timeStamp) {
		if (timeStamp == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		return format.format(new Date(timeStamp * 1000L));

	}
}
