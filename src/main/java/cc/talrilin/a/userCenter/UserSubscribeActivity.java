/*
 * Shows the my-subscriptions H5 page and routes its links: the page's own URL loads in place, a
 * link with an id query parameter opens GameDetailActivity, and any other link is consumed with no
 * action.
 */
package cc.talrilin.a.userCenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cc.talrilin.a.base.BaseWebPageActivity;
import cc.talrilin.a.mainPage.GameDetailActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;

/**
 * 我的订阅——网页
 */
public class UserSubscribeActivity extends BaseWebPageActivity {

    @Override
    protected String getPageUrl() {
        return UrlConfiguration.mH5MySubscribe;
    }

    // 订阅页本身在当前页加载，其它链接不在当前页加载，带id的进入游戏详情
    @Override
    protected boolean onLink(String url) {
        if (UrlConfiguration.mH5MySubscribe.equals(url)) {
            return false;
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // For a link whose query holds id=42, GameDetailActivity receives game_id "42"; a link
            // without id opens nothing.
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(this, GameDetailActivity.class);
                intent.putExtra("game_id", id);
                startActivity(intent);
            }
        }
        return true;
    }
}
