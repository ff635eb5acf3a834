/*
 * Shows the my-gifts H5 page through BaseWebPageActivity and opens GiftDetailActivity with the URL
 * of every link the base class passes to onLink. It also adds a JavaScript bridge whose
 * copyToNative puts page text on the system clipboard and confirms it with a long toast.
 */
package cc.talrilin.a.userCenter;

import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cc.talrilin.a.base.BaseWebPageActivity;
import cc.talrilin.a.mainPage.GiftDetailActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;

/**
 * 我的礼包——网页
 */
public class UserGiftActivity extends BaseWebPageActivity {

    @Override
    protected String getPageUrl() {
        return UrlConfiguration.mH5MyGift;
    }

    @Override
    protected void onWebViewReady() {
        // Page scripts reach TalrilinBridge through the global name talrilinBridge, so renaming
        // this string breaks the page's calls into copyToNative.
        webView.addJavascriptInterface(new TalrilinBridge(), "talrilinBridge");
    }

    // 每个链接都进入礼包详情
    @Override
    protected boolean onLink(String url) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra(GiftDetailActivity.WEB_URL, url);
        startActivity(intent);
        return true;
    }

    public class TalrilinBridge {   //高版本需要加注解 @JavascriptInterface 否则js调不到

        @JavascriptInterface
        public void copyToNative(String content) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(content);
            Toast.makeText(UserGiftActivity.this, content + "已复制到剪贴板",
                    Toast.LENGTH_LONG).show();
        }
    }
}
