/*
 * Robolectric tests that drive the app's web screens against a backend started once for the class.
 * They call each screen's WebViewClient hooks and its "talrilinBridge" JavaScript object directly,
 * then check the next started activity, its extras, the loaded URL, toasts, dialogs and the
 * clipboard. Several tests chain screens: the Intent captured from one activity is handed to
 * buildActivity for the next, so the second screen reads exactly the extras the first wrote. Two
 * shared checks feed fake errors to a screen's client and read the visibility of its web view and
 * error text.
 */
package cc.talrilin.a.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserGiftActivity;
import cc.talrilin.a.userCenter.UserSubscribeActivity;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift and activity tabs, gift and activity pages, activity sign-up, the web question page, page errors. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void backend() {
        // Runs before any test in the class, which is why it must be static; the sign-up, login
        // and reply steps below all need it running.
        TestSupport.startBackend();
    }

    @Test
    public void giftTabLinkOpensGiftDetailWhichCopiesCodes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showTab asserts the fragment type before the web view is looked up, so a wrong tab fails
        // there rather than on a null view.
        WebView tab = showTab(main, R.id.srl_gift, GiftFragment.class).findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MainGift, shadowOf(tab).getLastLoadedUrl());
        String link = UrlConfiguration.mH5MainGift + "detail?id=7";
        // Calling shouldOverrideUrlLoading directly acts as a link tap inside the page; true means
        // the client handled the link itself, here by starting the detail screen, instead of
        // letting the web view load it.
        assertTrue(shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());

        // The captured Intent is reused so the detail screen gets the extras the tab wrote; the
        // next assert checks the link arrived unchanged.
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        ((GiftDetailActivity.TalrilinBridge) shadowOf(page).getJavascriptInterface("talrilinBridge")).copyToNative("GIFT-7-CODE");
        // The bridge call above must have put its argument on the clipboard as item 0 of the
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-7-CODE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftPageSignUpNeedsLoginAndServerAcceptsItOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class)
                .putExtra(GiftDetailActivity.WEB_URL, UrlConfiguration.mH5MainGift + "detail?id=8");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        GiftDetailActivity.TalrilinBridge bridge = (GiftDetailActivity.TalrilinBridge)
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getJavascriptInterface("talrilinBridge");
        // A fresh id from nanoTime makes the first sign-up below the only earlier one the server
        // can know of, so only the second attempt is a repeat.
        String activityId = "a" + System.nanoTime();
        // No user is logged in yet, so the bridge starts the login screen instead of sign-up.
        bridge.signActivityAndId("春季赛", activityId);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginNewUser();
        // After loginNewUser the same call starts the sign-up screen, whose Intent is kept for two
        // attempts.
        bridge.signActivityAndId("春季赛", activityId);
        Intent signUp = shadowOf(detail).getNextStartedActivity();
        ActivitySignUpActivity first = Robolectric.buildActivity(ActivitySignUpActivity.class, signUp).setup().get();
        assertEquals("春季赛", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.btn_confirm).performClick();
        // The confirm request finishes asynchronously; the screen finishes only after the server
        // accepts, so the test polls for it.
        TestSupport.waitFor(first::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // The same Intent sends the same activity id again, so the server refuses it, the screen
        // shows the repeat toast and stays open.
        ActivitySignUpActivity second = Robolectric.buildActivity(ActivitySignUpActivity.class, signUp).setup().get();
        second.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> "已经报名过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void activityTabLinkOpensActivityDetailWithThatPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView tab = showTab(main, R.id.srl_activity, ActivityFragment.class).findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MainActivity, shadowOf(tab).getLastLoadedUrl());
        String link = UrlConfiguration.mH5MainActivity + "detail?id=4";
        assertTrue(shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is the literal "web_url", the same key the error tests below give every
        // screen.
        assertEquals(link, next.getStringExtra("web_url"));

        Activity detail = Robolectric.buildActivity(ActivityDetailActivity.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void questionPageReplyAsksLoginThenOpensReplyAndShowImageOpensDialog() throws Exception {
        String page = "https://u2.gameqa.example/question/detail?id=12";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra(AnswerDetailActivity.WEB_URL, page).putExtra(AnswerDetailActivity.TAB_INDEX, 1);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        AnswerDetailActivity.TalrilinBridge bridge = (AnswerDetailActivity.TalrilinBridge) shadowOf(web).getJavascriptInterface("talrilinBridge");

        // Without a login the reply call starts the login screen.
        bridge.replyQuestionByIdAndReplyId("12", "30");
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        TestSupport.loginNewUser();
        // Returning RESULT_OK for that login Intent must make the screen reload its web view
        // exactly once.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Now logged in, the same call opens the reply screen with the question post URL, the two
        // ids and reply type 1.
        bridge.replyQuestionByIdAndReplyId("12", "30");
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(UrlConfiguration.mUrlQuestionPost, reply.getStringExtra("reply_url"));
        assertEquals("12", reply.getStringExtra("reply_cid"));
        assertEquals("30", reply.getStringExtra("reply_floor_id"));
        assertEquals(1, reply.getIntExtra("reply_type", -1));

        bridge.showImage("https://u2.gameqa.example/uploads/q1.png");
        // The dialog is read only after idling the main looper, which runs any work queued on it
        // by the bridge call.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
    }

    @Test
    public void failedPageShowsErrorTextOnEveryWebScreenAndGameTabRecovers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game tab is the fragment shown at start, so its view is taken from fl_content
        // without a tab click.
        View game = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertFailedPageShowsError(game);
        WebView gameWeb = game.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(gameWeb).getWebViewClient();
        // A start and finish for the game list URL after the error must bring the page back: error
        // text GONE, web view VISIBLE. Only this tab is checked for recovery.
        client.onPageStarted(gameWeb, UrlConfiguration.mH5GameAll, null);
        client.onPageFinished(gameWeb, UrlConfiguration.mH5GameAll);
        assertEquals(View.GONE, game.findViewById(R.id.tv_web_err).getVisibility());
        assertEquals(View.VISIBLE, gameWeb.getVisibility());

        assertFailedPageShowsError(showTab(main, R.id.srl_gift, GiftFragment.class));
        assertFailedPageShowsError(showTab(main, R.id.srl_activity, ActivityFragment.class));
        Class<?>[] screens = {GiftDetailActivity.class, ActivityDetailActivity.class, AnswerDetailActivity.class,
                UserGiftActivity.class, UserSubscribeActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the gift URL; the check needs only some loaded page, whose URL the
            // helper reuses as the failing URL.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("web_url", UrlConfiguration.mH5MainGift);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            // The window's decor view lets findViewById reach both the screen's web view and its
            // error text.
            assertFailedPageShowsError(activity.getWindow().getDecorView());
        }
    }

    /**
     * Since Android 6 the WebView reports a failed picture or script inside a page through the
     * request-based onReceivedError too; only a failed main page should hide the page.
     */
    @Test
    public void failedPictureInsideAPageKeepsThePageShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFailedPictureKeepsPage(main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView(), R.id.web_view);
        assertFailedPictureKeepsPage(showTab(main, R.id.srl_gift, GiftFragment.class), R.id.web_view);
        assertFailedPictureKeepsPage(showTab(main, R.id.srl_activity, ActivityFragment.class), R.id.web_view);
        // The answer fragment is put in directly with commitNow; its web view has its own id,
        // web_view_question.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new AnswerFragment1()).commitNow();
        assertFailedPictureKeepsPage(main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView(), R.id.web_view_question);
        // Unlike the error test above, this list has no UserSubscribeActivity.
        for (Class<?> screen : new Class<?>[]{GiftDetailActivity.class, ActivityDetailActivity.class, AnswerDetailActivity.class, UserGiftActivity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("web_url", UrlConfiguration.mH5MainGift);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            assertFailedPictureKeepsPage(activity.getWindow().getDecorView(), R.id.web_view);
        }
    }

    /** Taps a bottom tab; returns the shown tab's view. */
    private static View showTab(MainActivity main, int tabId, Class<? extends Fragment> kind) {
        main.findViewById(tabId).performClick();
        // Idling the main looper runs the fragment change the tab click queued, so fl_content
        // holds the new fragment before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(kind, shown.getClass());
        return shown.getView();
    }

    static void assertFailedPictureKeepsPage(View screen, int webId) {
        WebView web = screen.findViewById(webId);
        // The proxy answers false for every boolean method, so isForMainFrame() is false, and null
        // for every other method; the client gets a failed sub-resource request and must leave the
        // page shown.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebPagesTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_web_err).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static void assertFailedPageShowsError(View screen) {
        WebView web = screen.findViewById(R.id.web_view);
        // The four-argument onReceivedError with a host lookup error and the last loaded URL is
        // how a failed main page reaches the client, so the page must hide and the error text
        // show.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_web_err).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }
}
