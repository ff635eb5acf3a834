package cc.talrilin.a.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * WebView set-up and the cookies the H5 pages share with the HTTP client.
 */
public class WebViewUtil {

    /**
     * Turns JavaScript on; callers add their bridge and WebViewClient afterwards.
     */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    /**
     * As {@link #initWebView(WebView)}, and keeps page links inside the WebView until the caller
     * sets its own WebViewClient. The activity and the flag are not needed.
     */
    public static void initWebView(WebView webView, Activity activity, boolean flag) {
        initWebView(webView);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Copies the HTTP client's cookies for {@code url} into the WebView cookie store.
     */
    public static void synCookies(Context context, String url) {
        List<Cookie> cookies = OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .loadForRequest(HttpUrl.parse(url));
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(url, cookie.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * Clears the WebView cookies (logout).
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }
}
