/*
 * Searches by keyword and opens the chosen result. The search type and tab index arrive as string
 * extras and are parsed to ints. The keyboard's search action runs startSearch, which sends users
 * who are not logged in to login. It also rejects an empty keyword, then posts a page-1 query. The
 * callback switches between the no-data tip and the result list and fills the adapter. A tap on a
 * result routes by search type, either to an answer page with the result's url or to a game page
 * with the id taken from that url.
 */
package cc.talrilin.a.mainPage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SearchBean;
import cc.talrilin.a.httpCallback.SearchCallback;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.Tools;
import cc.talrilin.a.views.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class SearchGameActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    @BindView(R.id.tv_no_data_tip)
    TextView tvNoDataTip;

    private SearchAdapter mSearchAdapter;
    private int mTabIndex;
    private int mSearchType;
    public static final String SEARCH_TYPE = "search_type";//搜索类型
    public static final String TABE_INDEX = "tab_index";//标签页索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_game);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both extras are required as decimal strings; a missing or non-numeric value makes
        // parseInt throw.
        String searchTypeText = extras.getString(SEARCH_TYPE);
        String tabIndexText = extras.getString(TABE_INDEX);
        System.out.println("hjsadhfjhdjsghfajdsah::"+searchTypeText+":::"+tabIndexText);
        mSearchType= Integer.parseInt(searchTypeText);
        mTabIndex = Integer.parseInt(tabIndexText);
        System.out.println(mSearchType+":lala:"+mTabIndex);
        System.out.println("jasdjfdjshg:"+mSearchType+":::"+mTabIndex);
        initWidget();
    }

    private void initWidget() {
        mSearchAdapter = new SearchAdapter(this);
        lvSearchResult.setAdapter(mSearchAdapter);
        lvSearchResult.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(this);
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

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
        Tools.hide(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        boolean handle = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch();
            handle = true;
        }
        return handle;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores positions outside the current data.
        if (mSearchAdapter == null || i >= mSearchAdapter.getCount()) {
            return;
        }
        SearchBean.ContentBean bean = mSearchAdapter.getItem(i);
        // A result without a url is ignored for every search type.
        if (TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        // The same type value is also sent to the server as "type", so it selects both the result
        // category and the click route. Types other than 1 to 4 do nothing on click.
        switch (mSearchType) {
            case 1:
            case 2:
            case 4:
                Intent intent1 = new Intent(SearchGameActivity.this,
                        AnswerDetailActivity.class);
                intent1.putExtra("tab_index", mTabIndex);
                intent1.putExtra("web_url",
                        bean.getUrl());
                startActivity(intent1);
                break;
            case 3:
                //游戏
                if (TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
                // For example, a url whose query is id=7 gives id "7", which is passed as game_id;
                // a url without id opens nothing.
                Uri uri = Uri.parse(bean.getUrl());
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    Intent intent3 = new Intent(this,
                            GameDetailActivity.class);
                    intent3.putExtra("game_id", id);
                    startActivity(intent3);
                }
                break;
        }

    }

    private void startSearch() {
        CurrentUserBean user = AccountManager.getCurrentUser();
        if (user == null) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            return;
        }

        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", user.getAccess_token());
        // Only the first page is requested, and each search replaces the previous results.
        params.put("page", "1");
        params.put("keyword", key);
        params.put("type", String.valueOf(mSearchType));
        OkHttpUtils.post().url(UrlConfiguration.mUrlSearch).params(params).build().execute(mSearchCallback);
    }

    private SearchCallback mSearchCallback = new SearchCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(SearchGameActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(SearchGameActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
        }

        @Override
        public void onError(Call call, Exception e) {
            // On error the list is hidden, while its earlier rows stay in the adapter.
            tvNoDataTip.setVisibility(View.VISIBLE);
            lvSearchResult.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(SearchBean response) {
            // A null response, null content and an empty list are all treated as no results.
            if (response == null || response.getContent() == null || response.getContent().isEmpty()) {
                Toast.makeText(SearchGameActivity.this, "未能搜索到相关内容",
                        Toast.LENGTH_SHORT).show();
                tvNoDataTip.setVisibility(View.VISIBLE);
                lvSearchResult.setVisibility(View.GONE);
                return;
            }
            tvNoDataTip.setVisibility(View.GONE);
            lvSearchResult.setVisibility(View.VISIBLE);
            List<SearchBean.ContentBean> list = response.getContent();
            mSearchAdapter.setData(list);
        }
    };

    /**
     * 搜索显示结果适配器
     */
    private class SearchAdapter extends BaseAdapter {
        private List<SearchBean.ContentBean> mData;
        private LayoutInflater mInflater;

        private SearchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mData = new ArrayList<>();
        }

        /**
         * Copies the given rows into the adapter's own list; null leaves it empty.
         */
        public void setData(List<SearchBean.ContentBean> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public SearchBean.ContentBean getItem(int i) {
            // Throws for an out-of-range index, which is why onItemClick checks getCount first.
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the row view is looked up
            // only when a row is first created.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_single_black_text, viewGroup, false);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SearchBean.ContentBean bean = getItem(i);
            // A null entry leaves the row's text unchanged.
            if (bean != null) {
                holder.tvName.setText(bean.getTitle());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }
    }
}
