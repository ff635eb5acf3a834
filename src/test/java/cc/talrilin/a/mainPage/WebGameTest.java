/*
 * Robolectric tests that drive the main screen, the game detail screen and the game search screen
 * against the backend set up once for the class. Most tests log in a fresh user through
 * TestSupport, build an activity, click or type into its views, and then poll with
 * TestSupport.waitFor until the asynchronous network answers reach the UI. Expected values usually
 * come straight from the server through TestSupport.post, so each assertion compares what the
 * screen shows with what the backend returns. The helpers openGame and myInfo wrap those server
 * reads. Tests share the backend and the OkHttpUtils singleton client, which one test swaps out
 * and then puts back.
 */
package cc.talrilin.a.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.mainPage.fragments.GameDetailActivityFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailAnswerFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailGiftFragment;
import cc.talrilin.a.mainPage.fragments.GameDetailInfoFragment;
import cc.talrilin.a.requestApi.UrlConfiguration;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.ShareWebPage;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game tab (check-in, its pages and links), game detail, and the game search. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {

    /**
     * Runs once before any test, because every test below posts to server URLs or opens screens
     * that load from them.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void checkInShowsServerTextAndCountsOncePerDay() throws Exception {
        // A freshly registered user has not checked in today, so the button should start out
        // unsigned.
        CurrentUserBean user = TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView sign = main.findViewById(R.id.tv_sign);
        TextView name = main.findViewById(R.id.tv_user_name);
        // Waiting for the header name makes sure the user info has loaded before the sign text is
        // read, so the assertion below checks the loaded state and not the layout default.
        TestSupport.waitFor(() -> user.getName().equals(name.getText().toString()));
        assertEquals("签到", sign.getText().toString());

        sign.performClick();
        TestSupport.waitFor(() -> "已签到".equals(sign.getText().toString()));

        // The server remembers today's check-in: a reopened tab shows it, and a second one adds nothing.
        int points = myInfo(user).get("points").getAsInt();
        // A second check-in posted directly to the server must leave the points as they were,
        // which shows the server ignores a repeat on the same day.
        TestSupport.post(UrlConfiguration.mUrlUserSign, "access_token", user.getAccess_token());
        assertEquals(points, myInfo(user).get("points").getAsInt());
        // A new MainActivity reads the check-in state from the server again, so seeing the signed
        // text here proves the state is stored on the server and not only in the first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView signAgain = again.findViewById(R.id.tv_sign);
        TestSupport.waitFor(() -> "已签到".equals(signAgain.getText().toString()));
    }

    @Test
    public void gameTabsLoadTheirPagesAndLinksOpenGameDetail() {
        // Needs no login: the game tab's web pages load for a guest as well.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        WebView web = tab.findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5GameRecommend, shadowOf(web).getLastLoadedUrl());
        CommonTabLayout tabs = tab.findViewById(R.id.nav_tab);
        String[] pages = {UrlConfiguration.mH5GameRecommend, UrlConfiguration.mH5GameAll, UrlConfiguration.mH5GameSubscribe};
        // Tab 0 is already loaded, so clicking it first would prove nothing. Visiting 1, then 2,
        // then returning to 0 checks that each click loads its page, for example index 2 expects
        // mH5GameSubscribe.
        for (int i : new int[]{1, 2, 0}) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }

        ((GameFragment.TalrilinBridge) shadowOf(web).getJavascriptInterface("talrilinBridge")).enterGameDetail("2");
        // Calling the registered JavaScript interface directly acts as the page script asking for
        // game 2, and it should start GameDetailActivity with that id.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("game_id"));
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, null); // back from the game: the page reloads
        // Only the returned result has triggered a reload, so the count is exactly 1.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // A link with ?id= opens that game; the reservation page loads in place.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the client handled the link itself by starting the detail screen,
        // with the id taken from the "?id=3" query.
        assertTrue(client.shouldOverrideUrlLoading(web, UrlConfiguration.mH5GameAll + "?id=3"));
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("game_id"));
        // A false return leaves the WebView to load the page, and the null check confirms no
        // detail screen was started for it.
        assertFalse(client.shouldOverrideUrlLoading(web, UrlConfiguration.mH5GameSubscribe));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void answersComingAfterTheScreenIsClosedAreDropped() throws Exception {
        TestSupport.loginNewUser();
        // The future holds every request inside the interceptor until it is completed in the
        // finally block.
        CompletableFuture<Void> closed = new CompletableFuture<>();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // The private client field of the OkHttpUtils singleton is replaced through reflection, so
        // every request sent through OkHttpUtils passes the blocking interceptor.
        ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            closed.join(); // a slow network: the answers come once the screens are gone
            return chain.proceed(chain.request());
        }).build());
        // try/finally makes sure the requests are released and the shared client is restored even
        // if building a screen throws; otherwise later tests would block on closed.join().
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.click(main.get(), R.id.srl_gift);
            main.pause().stop().destroy(); // the game and gift tabs' user info still on its way
            Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("game_id", "1"))
                    .setup().pause().stop().destroy(); // the game's detail still on its way
        } finally {
            // Releases the held requests, which now answer for screens that are already destroyed.
            closed.complete(null);
            ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", client);
        }
        // Waits until the real client has no running calls, so every delayed answer has arrived.
        TestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Running the main looper delivers the callbacks posted for the destroyed screens. The
        // test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameDetailShowsGameAndGivesEachTabItsPage() throws Exception {
        TestSupport.loginNewUser();
        // The detail as the server returns it for game 2 gives the expected labels and the page
        // URL of each tab.
        JsonObject game = TestSupport.post(UrlConfiguration.mUrlGameDetail, "gid", "2").getAsJsonObject("content");
        GameDetailActivity detail = openGame("2");
        List<String> labels = TestSupport.texts(detail.findViewById(R.id.rv_all_tags));
        List<String> expected = new ArrayList<>();
        // Labels are compared as an ordered list, so the screen must keep the server's order.
        game.getAsJsonArray("label").forEach(label -> expected.add(label.getAsString()));
        assertEquals(expected, labels);

        TabLayout tabs = detail.findViewById(R.id.tl_game_detail);
        Class<?>[] kinds = {GameDetailInfoFragment.class, GameDetailAnswerFragment.class,
                GameDetailActivityFragment.class, GameDetailGiftFragment.class};
        // The JSON keys line up with the fragment classes by index: info, question and answer,
        // activity, gift.
        String[] pages = {"info", "wenda", "act", "gift"};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // Idling the main looper lets the tab's fragment transaction commit before the
            // fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            assertEquals(kinds[i], shown.getClass());
            String page = game.get(pages[i]).getAsString();
            assertEquals(page, shown.getArguments().getString(GameDetailActivity.FRAGMENT_URL));
            // The question tab (index 1) receives the game id and has no web view to check, while
            // the other three tabs must have loaded their page into R.id.web_view.
            if (i == 1) {
                assertEquals("2", shown.getArguments().getString(GameDetailActivity.INTENT_GAME_ID));
            } else {
                assertEquals(page, shadowOf((WebView) shown.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void gameInfoAndActivityTabsKeepTheirPagesWhenOnlyAPictureOfOneFails() throws Exception {
        TestSupport.loginNewUser();
        GameDetailActivity detail = openGame("2");
        // Tabs 0 and 2 are the info and activity tabs, whose page checks are shared with
        // WebPagesTest.
        for (int tab : new int[] {0, 2}) {
            ((TabLayout) detail.findViewById(R.id.tl_game_detail)).getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            WebPagesTest.assertFailedPictureKeepsPage(detail.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView(), R.id.web_view);
        }
    }

    @Test
    public void subscribeMarksGameSubscribedOnceAndServerKeepsIt() throws Exception {
        TestSupport.loginNewUser();
        GameDetailActivity detail = openGame("1");
        TextView state = detail.findViewById(R.id.tv_subscribe_state);
        // A freshly registered user has not subscribed to game 1, so the label starts out
        // unsubscribed.
        assertEquals("订阅", state.getText().toString());
        detail.findViewById(R.id.ll_subscribe).performClick();
        TestSupport.waitFor(() -> "已订阅".equals(state.getText().toString()));

        // A second click must not subscribe again; the screen answers with a toast saying the game
        // is already subscribed.
        detail.findViewById(R.id.ll_subscribe).performClick();
        TestSupport.waitFor(() -> "已订阅过".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A newly opened detail screen reads the subscription from the server.
        TextView reopened = openGame("1").findViewById(R.id.tv_subscribe_state);
        assertEquals("已订阅", reopened.getText().toString());
    }

    @Test
    public void shareToFriendSendsGameInfoPageToWeChat() throws Exception {
        // This test logs no user in; the expected share URL and title are read from the server for
        // game 3.
        JsonObject game = TestSupport.post(UrlConfiguration.mUrlGameDetail, "gid", "3").getAsJsonObject("content");
        GameDetailActivity detail = openGame("3");
        detail.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is looked up by the tag it is shown under, after the looper has run the
        // show transaction.
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("share_dialog_fragment");
        share.getDialog().findViewById(R.id.tv_share_friend).performClick();

        // The request last sent through the application's WeChat API object is read back to check
        // what was shared.
        ShareWebPage.Req req = (ShareWebPage.Req) ((StandInWXAPI) TalrilinApplication.getWXAPI()).getLastReq();
        assertEquals(game.get("info").getAsString(), req.url);
        assertEquals(game.get("title").getAsString(), req.title);
        // The friend button must pick the friend scene, not another share scene.
        assertEquals(ShareWebPage.SCENE_FRIEND, req.scene);
    }

    @Test
    public void searchFindsSeedGameAndOpensItsDetail() throws Exception {
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.lv_search_result);

        // Appending System.nanoTime() gives a keyword that no stored game title should match.
        box.setText("没有这个游戏" + System.nanoTime());
        // Sending the search IME action from the box starts a search just as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> "未能搜索到相关内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_data_tip).getVisibility());

        // The title of game 5 is read from the server, so the search below looks for a name that
        // is known to exist.
        String name = TestSupport.post(UrlConfiguration.mUrlGameDetail, "gid", "5").getAsJsonObject("content").get("title").getAsString();
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Clicking position 0 assumes game 5 is the first result, which the id assertion below
        // checks.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("game_id"));
    }

    @Test
    public void questionTabsSearchBoxOpensTheSearchScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The question tab fragment replaces the game tab in fl_content. commitNow commits at
        // once, so getView() is not null on the next line.
        AnswerFragment1 answers = new AnswerFragment1();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, answers).commitNow();
        TestSupport.click(answers.getView().findViewById(R.id.ll_search));
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The search screen stays open when started from this intent.
        assertFalse(search.isFinishing());
    }

    @Test
    public void guestAvatarOpensLoginAndLoggedInHeaderShowsNameAndId() throws Exception {
        // No user is logged in yet, so tapping the avatar must lead to the login screen.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(guest, R.id.iv_avatar);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        CurrentUserBean user = TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_user_name);
        TestSupport.waitFor(() -> user.getName().equals(name.getText().toString()));
        // The second header line shows the uid with an "ID:" prefix.
        assertEquals("ID:" + user.getUid(), ((TextView) main.findViewById(R.id.tv_user_email)).getText().toString());
    }

    @Test
    public void emptySearchIsRefusedWithoutARequest() throws Exception {
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main, R.id.ll_search);
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> true);
        // The latest dialog is captured before the search, so a dialog shown while the screen
        // opened is not mistaken for a search's loading dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> true);
        // The box was never filled, so the search action meets an empty keyword and only shows
        // this toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog()); // a sent search would show its loading dialog
    }

    /**
     * Opens the detail screen for a game id and returns it only when the title read from the
     * server is shown and a tab fragment sits in fl_content, so callers can use tabs and the
     * subscribe button at once.
     */
    private static GameDetailActivity openGame(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("game_id", id);
        String title = TestSupport.post(UrlConfiguration.mUrlGameDetail, "gid", id).getAsJsonObject("content").get("title").getAsString();
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.tv_user_name);
        TestSupport.waitFor(() -> title.equals(shown.getText().toString())
                && detail.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        return detail;
    }

    /**
     * Reads the user's info content from the server with the user's access token, which the
     * check-in test uses to compare points before and after a second check-in.
     */
    private static JsonObject myInfo(CurrentUserBean user) throws Exception {
        return TestSupport.post(UrlConfiguration.mUrlFetchUserInfo, "access_token", user.getAccess_token()).getAsJsonObject("content");
    }
}
