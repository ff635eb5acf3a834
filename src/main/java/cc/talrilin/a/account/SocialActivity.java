/*
 * Shows a screen with a colored line of text, a one-row list and an image, and on creation posts a
 * paged request for the current user. onCreate sets the layout, binds the views, fills the text
 * and list, then prepares the avatar URL and bitmap loader. The network call is made only when a
 * current user exists, and its inline callback logs the response body and otherwise prints
 * progress to standard output. A separate SocialCallBack field reads a SocialBean1 response, keeps
 * the mapped status code and, after a request, displays the image at imageUrl.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SocialBean1;
import cc.talrilin.a.httpCallback.SocialCallBack;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.LogUtils;
import cc.talrilin.a.utils.StringFormatUtil;

import com.lidroid.xutils.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SocialActivity extends BaseActivity {

    public static final String TAG = "SocialActivity";
    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.lv_ceshi)
    ListView lvCeshi;

    private String imageUrl;
    private BitmapUtils utils;
    @BindView(R.id.tv)
    TextView tv;

    private SocialCallBack socialCallback = new SocialCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);

        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs after the request and uses utils and imageUrl, so onCreate must have set both
            // before any request using this callback finishes.
            utils.display(iv, imageUrl);

        }

        @Override
        public void onError(Call call, Exception e) {
            System.out.println("失败 error");
        }

        @Override
        public void onResponse(SocialBean1 response) {
            // Only a non-null response whose status equals the key of ResponseCode.successful is
            // read. Index 1, the second entry of the data list, is taken, so that list must hold
            // at least two entries.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                SocialBean1.ContentBean.DataBean data = response.getContent().getData().get(1);

                String id = data.getId();
                int uid = data.getUid();
                String title = data.getTitle();
                String content = data.getContent();
                java.util.List<String> cimage = data.getCimage();
                String state = data.getState();
                String placed_top = data.getPlaced_top();
                String time = data.getTime();
                String avatar = data.getAvatar();
                String count = data.getCount();
                java.util.List<String> labels = data.getLabels();
                boolean praisestatus = data.getPraisestatus();
                String nickname = data.getNickname();
                String reading = data.getReading();
                int like = data.getLike();
                System.out.println("成功返回值" + response);

                System.out.println("lala" + nickname + title + "图片地址" + avatar + ";;;" + cimage);


            }
        }

        @Override
        public void parseStatusCode(int value) {
            mResponseCode = ResponseCode.getType(value);
            System.out.println("返回吗" + value + String.valueOf(mResponseCode));

        }
    };
    private ResponseCode mResponseCode;
    private String r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must come before initView, which uses tv and lvCeshi.
        ButterKnife.bind(this);
        initView();
        imageUrl = UrlConfiguration.mSocailListImage1 + "avatar1.png";
        utils = new BitmapUtils(this);

        //用户信息
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();

        // With no current user nothing is requested and only a marker is printed.
        if (mUserBean == null) {
            System.out.println("123");
        } else {
            String access_token = mUserBean.getAccess_token();
            // Form fields for the request: page 1 and the user's access token.
            Map<String, String> params = new HashMap<String, String>();
            params.put("pages", "1");
            params.put("token", mUserBean.getAccess_token());
            System.out.println("哈哈");

            System.out.println("345");

            OkHttpUtils.post().url(UrlConfiguration.mAnswerList + 1).params(params)
                    .build().execute(new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response) throws Exception {

                    System.out.println("返回值:'" + response.code());
         // A response body can be read only once, so it is read here into a string and logged.
         // Returning null means no parsed object is produced for onResponse.
         String string=response.body().string();
         LogUtils.LogShitou(TAG,"啦啦啦啦啦:"+string);

                    System.out.println("2222222222222222222");

return null;
                }

                @Override
                public void onError(Call call, Exception e) {
                    System.out.println("shibai error");
                }

                @Override
                public void onResponse(Object response) {
                    System.out.println("onresponse:::" + response);

                }
            });
        }

    }

    private void initView() {
        String wholeStr = "我才不相信你们从小到大都不玩游戏,你们只会好好学习,听老师的话.";
        // The whole sentence, the trailing clause it contains and the color resource are passed to
        // StringFormatUtil, and the result of fillColor becomes the text of tv.
        StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr,"你们只会好好学习,听老师的话.", R.color.c).fillColor();
        tv.setText(spanStr.getResult());
        lvCeshi.setAdapter(new CeshiAdapter());


    }

    /**
     * Adapter for a single fixed row: getCount is 1, getItem is null and getItemId is 0, so the
     * list shows one copy of the picture layout.
     */
    private class CeshiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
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
            // Inflates a fresh view on every call, ignoring convertView, using the application
            // context and no parent.
            return View.inflate(getApplicationContext(), R.layout.imageview_add_picture,
                    null);
        }
    }

    private void httpImageview() {

    }
}
