/*
 * Checks the user centre's web screens and how their WebViewClients route links. Before each test
 * a new user is logged in and UserCenterActivity is built directly. open() clicks a row, checks
 * the started intent and builds that screen. Robolectric's WebView only records the URLs it is
 * given, so the tests call the client's shouldOverrideUrlLoading, onPageStarted, onReceivedError
 * and onPageFinished themselves. They then read the intents this starts or the last URL the
 * WebView was asked to load.
 */
package cc.talrilin.a.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.mainPage.ActivityDetailActivity;
import cc.talrilin.a.mainPage.GameDetailActivity;
import cc.talrilin.a.mainPage.GiftDetailActivity;
import cc.talrilin.a.mainPage.fragments.HistoryActivityFragment;
import cc.talrilin.a.requestApi.UrlConfiguration;

import com.flyco.tablayout.CommonTabLayout;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user centre's web pages: my gifts, my subscriptions, and the activity history with its clear button. */
@RunWith(RobolectricTestRunner.class)
public class WebUserPagesTest {

    private UserCenterActivity center;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void openUserCentre() throws Exception {
        TestSupport.loginNewUser();
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    /**
     * A link inside the gift page must return true, so the WebView does not navigate, and must
     * start GiftDetailActivity with the whole link under WEB_URL.
     */
    @Test
    public void myGiftsLoadsItsPageAndGiftLinksOpenGiftDetail() {
        Activity gifts = open(R.id.rl_gift, UserGiftActivity.class);
        WebView web = gifts.findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MyGift, shadowOf(web).getLastLoadedUrl());
        String link = "https://u2.gameqa.example/gift/detail?id=9";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(gifts).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra(GiftDetailActivity.WEB_URL));
    }

    /**
     * mH5GameAll with "?id=5" must open GameDetailActivity with game_id "5" as a String. The
     * subscription page's own URL returns false, so the WebView loads it itself. mH5GameAll
     * without an id starts nothing; its return value is not checked.
     */
    @Test
    public void mySubscriptionsLinkWithIdOpensThatGame() {
        Activity subs = open(R.id.rl_subscribe, UserSubscribeActivity.class);
        WebView web = subs.findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MySubscribe, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, UrlConfiguration.mH5GameAll + "?id=5"));
        Intent next = shadowOf(subs).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("game_id"));
        // The page itself loads in place; a link without an id opens nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, UrlConfiguration.mH5MySubscribe));
        client.shouldOverrideUrlLoading(web, UrlConfiguration.mH5GameAll);
        assertNull(shadowOf(subs).getNextStartedActivity());
    }

    /**
     * Switching to the activity tab puts HistoryActivityFragment in fl_content. A failed
     * sub-resource must leave the page shown and not reload it, and links open
     * ActivityDetailActivity. tv_edit must rebuild the fragment with a new WebView and call the
     * page's clear() only once the reloaded page has finished.
     */
    @Test
    public void activityHistoryOpensLinksAndClearRunsPageClearAfterReload() {
        UserHistoryActivity history = (UserHistoryActivity) open(R.id.rl_history, UserHistoryActivity.class);
        CommonTabLayout tabs = history.findViewById(R.id.nav_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        WebView web = shownWebView(history);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(UrlConfiguration.mH5MyHistoryActivity, shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, UrlConfiguration.mH5MyHistoryActivity, null);
        // a picture in the page fails to load; the page itself stays shown
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        client.onPageFinished(web, UrlConfiguration.mH5MyHistoryActivity);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(UrlConfiguration.mH5MyHistoryActivity, shadowOf(web).getLastLoadedUrl());
        String link = "https://u2.gameqa.example/activity/detail?id=4";
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("web_url"));

        history.findViewById(R.id.tv_edit).performClick();
        WebView cleared = shownWebView(history);
        // A different WebView instance shows that the clear rebuilt the fragment rather than
        // reusing the old page.
        assertNotSame(web, cleared);
        assertEquals(UrlConfiguration.mH5MyHistoryActivity, shadowOf(cleared).getLastLoadedUrl());
        WebViewClient clearClient = shadowOf(cleared).getWebViewClient();
        clearClient.onPageStarted(cleared, UrlConfiguration.mH5MyHistoryActivity, null);
        clearClient.onPageFinished(cleared, UrlConfiguration.mH5MyHistoryActivity);
        // This URL is only loaded after onPageFinished, so the script runs against the reloaded
        // page.
        assertEquals("javascript:clear()", shadowOf(cleared).getLastLoadedUrl());
    }

    /**
     * Unlike UserCenterTest's click(), this does not idle, so each row is expected to start its
     * screen during the click.
     */
    private Activity open(int rowId, Class<? extends Activity> screen) {
        center.findViewById(rowId).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idling commits pending fragment transactions before the lookup. The class must match
     * exactly, so a subclass would fail.
     */
    private static WebView shownWebView(UserHistoryActivity history) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = history.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(HistoryActivityFragment.class, shown.getClass());
        return shown.getView().findViewById(R.id.web_view);
    }
}
