/*
 * Robolectric tests of the community tab against a test backend. Each test logs in fresh users and
 * publishes posts over HTTP through TestSupport.post, then builds MainActivity, opens the
 * community list and drives it with synthetic scrolls, touch drags, clicks and direct adapter
 * getView calls. Asynchronous server replies are awaited by polling adapter counts, toasts,
 * dialogs or view text. Post texts made unique with newEmail or nanoTime let rowOf find a test's
 * own post among others on the shared server, and the row helpers rebuild row views straight from
 * the adapter.
 */
package cc.talrilin.a.mainPage.fragments;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.account.SocailDetailActivity;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.bean.SearchBean;
import cc.talrilin.a.mainPage.AnswerDetailActivity;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.mainPage.PublishPostActivity;
import cc.talrilin.a.mainPage.SearchGameActivity;
import cc.talrilin.a.mainPage.UserAnswerActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserCenterActivity;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.views.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community tab: paging, opening, replying to, liking and searching posts. */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void pullToRefreshThenLoadMoreLoadsPageTwoAgain() throws Exception {
        // The access token of the new user is what publish sends with each post.
        String token = TestSupport.loginNewUser().getAccess_token();
        String tag = "paged " + TestSupport.newEmail() + " #";
        // 21 posts fill two pages of 10 and leave one for a third.
        for (int i = 1; i <= 21; i++) {
            publish(token, tag + i); // page 1: #21..#12, page 2: #11..#2, page 3: #1...
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView list = communityTab(main).findViewById(R.id.lv_social);
        assertEquals(11, list.getAdapter().getCount()); // the pull header and 10 rows

        scrollToEnd(list);
        // 21 is the pull header plus two pages of 10; position 11 is the first row of page two, so
        // it holds #11.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals(tag + 11, content(list, 11));

        // The drag past three header heights starts a refresh that drops back to the first page,
        // 11 entries.
        pullDown(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);

        // Load more after the refresh must ask for page two again, not page three; position 11
        // holding #11 again shows the page counter restarted.
        scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 11);
        assertEquals(tag + 11, content(list, 11));
    }

    @Test
    public void returnAfterPublishingThenLoadMoreLoadsPageTwo() throws Exception {
        String token = TestSupport.loginNewUser().getAccess_token();
        String tag = "returned " + TestSupport.newEmail() + " #";
        for (int i = 1; i <= 21; i++) {
            publish(token, tag + i);
        }
        // The controller is kept so the test can drive the lifecycle itself below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshListView list = communityTab(main.get()).findViewById(R.id.lv_social);
        scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 21);

        // Pausing and stopping acts as leaving the screen for another one.
        main.pause().stop();
        SPUtil.put(main.get(), "refreshItem1", "refreshItem1"); // as the publish screen leaves it
        // On return with that flag set, the list must reload its first page, 11 entries, and the
        // next load more must bring page two again.
        main.restart().start().resume();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
        scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 11);
        assertEquals(tag + 11, content(list, 11));
    }

    @Test
    public void visitorWhoLogsInFromPublishIsLetInOnReturn() throws Exception {
        // No login happens in this test before the tap, so publishing opens the login screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = communityTab(main.get());
        click(tab.findViewById(R.id.tv_publish_question));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // The login happens while the main screen is stopped; the tap after restart must open the
        // publish screen, so the login is noticed on return.
        main.pause().stop();
        TestSupport.loginNewUser();
        main.restart().start().resume();
        click(tab.findViewById(R.id.tv_publish_question));
        assertEquals(PublishPostActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reusedRowShowsWhetherItsNewPostIsLiked() throws Exception {
        String token = TestSupport.loginNewUser().getAccess_token();
        String liked = "liked " + TestSupport.newEmail(), plain = "not liked " + TestSupport.newEmail();
        publish(token, liked);
        publish(token, plain);
        ListView list = communityTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.lv_social);
        // Both rows are built from the adapter, not taken from the list's own children.
        View likedRow = row(list, rowOf(list, liked));
        likedRow.findViewById(R.id.iv_social_support).performClick();
        list.getAdapter().getView(rowOf(list, plain), likedRow, list); // reused before the like's answer comes
        // Waiting for the fragment's threads lets the like's answer arrive while the row shows the
        // other post.
        TestSupport.joinThreadsOf(SocialFragment.class);
        // The late answer must not write into a row now bound to a different post, so the count
        // stays "0".
        assertEquals("0", ((TextView) likedRow.findViewById(R.id.tv_social_support)).getText().toString());
        list.getAdapter().getView(rowOf(list, liked), likedRow, list); // the liked post bound again, no reload
        assertEquals("1", ((TextView) likedRow.findViewById(R.id.tv_social_support)).getText().toString());

        // A new MainActivity reloads the list from the server, where the post is now liked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView again = communityTab(main).findViewById(R.id.lv_social);
        View reused = row(again, rowOf(again, plain));
        // Binding the liked post into a row first bound to the plain post must switch its icon to
        // praise_yellow; drawables are compared by constant state because each getDrawable call
        // returns its own instance.
        again.getAdapter().getView(rowOf(again, liked), reused, again);
        assertSame(main.getDrawable(R.drawable.praise_yellow).getConstantState(),
                ((ImageView) reused.findViewById(R.id.iv_social_support)).getDrawable().getConstantState());
    }

    @Test
    public void openPostAndReplyShowsUnderPostAndInAuthorsRepliesToMe() throws Exception {
        CurrentUserBean author = TestSupport.loginNewUser();
        String text = "reply to me " + TestSupport.newEmail();
        publish(author.getAccess_token(), text);
        // The second login makes the replier the current user until the author's JSON is written
        // back further down.
        CurrentUserBean replier = TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = communityTab(main).findViewById(R.id.lv_social);
        int position = rowOf(list, text);
        list.performItemClick(row(list, position), position, position);

        Intent open = shadowOf(main).getNextStartedActivity();
        SocailDetailActivity detail = Robolectric.buildActivity(SocailDetailActivity.class, open).setup().get();
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        // The reply list gets its adapter only after the first server answer.
        TestSupport.waitFor(() -> replies.getAdapter() != null);
        // Position 0 of the reply list is the post itself, with its reply and like buttons.
        View header = row(replies, 0);
        assertTrue(TestSupport.texts(header).contains(text));
        // Tapping reply must show the input popup before text can be sent.
        header.findViewById(R.id.iv_social_reply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pupwindow).getVisibility());
        String answer = "answer " + text;
        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText(answer);
        detail.findViewById(R.id.tv_poppupwindow_send).performClick();
        // Two entries: the post row and the new reply.
        TestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.texts(row(replies, 1)).containsAll(Arrays.asList(replier.getName(), answer)));

        // Writing the author's JSON under "current_user" switches the logged-in user without a new
        // login, so the user center shows the author's data.
        SPUtil.put(RuntimeEnvironment.getApplication(), "current_user", JsonUtil.toJson(author));
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> true); // runs the frame, so the screen's click binder takes the next tap
        center.findViewById(R.id.rl_answer).performClick();
        UserAnswerActivity mine = Robolectric.buildActivity(UserAnswerActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.nav_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick(); // 回复我的
        // The received list exists only once that tab's page is built, so the lookup is repeated
        // inside the poll and null is checked.
        TestSupport.waitFor(() -> {
            ListView received = mine.findViewById(R.id.lv_receive_reply);
            return received != null && received.getAdapter() != null && rowOf(received, answer) > 0;
        });
        ListView received = mine.findViewById(R.id.lv_receive_reply);
        int mineRow = rowOf(received, answer);
        assertTrue(TestSupport.texts(row(received, mineRow)).contains(replier.getName()));
        received.performItemClick(row(received, mineRow), mineRow, mineRow);
        // Tapping the reply must open the same post the list opened, compared by the "main_id"
        // extra.
        assertEquals(open.getStringExtra("main_id"), shadowOf(mine).getNextStartedActivity().getStringExtra("main_id"));
    }

    @Test
    public void likeFromListIsCountedOnceAndDetailRefusesASecond() throws Exception {
        String text = "like me " + TestSupport.newEmail();
        publish(TestSupport.loginNewUser().getAccess_token(), text);
        // A second user logs in so the like comes from someone other than the author.
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = communityTab(main).findViewById(R.id.lv_social);
        int position = rowOf(list, text);
        View row = row(list, position);
        TextView listCount = row.findViewById(R.id.tv_social_support);
        assertEquals("0", listCount.getText().toString());
        row.findViewById(R.id.iv_social_support).performClick();
        TestSupport.waitFor(() -> "1".equals(listCount.getText().toString()));

        list.performItemClick(row, position, position);
        SocailDetailActivity detail = Robolectric.buildActivity(SocailDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        TestSupport.waitFor(() -> replies.getAdapter() != null);
        View header = row(replies, 0);
        TextView detailCount = header.findViewById(R.id.tv_social_support);
        assertEquals("1", detailCount.getText().toString()); // the server counted it
        // A second like from the detail screen is refused with a toast and the count stays "1".
        header.findViewById(R.id.iv_social_support).performClick();
        TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", detailCount.getText().toString());
    }

    @Test
    public void reportFromListTellsFirstFromRepeat() throws Exception {
        String text = "report me " + TestSupport.newEmail();
        publish(TestSupport.loginNewUser().getAccess_token(), text);
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = communityTab(main).findViewById(R.id.lv_social);
        View report = row(list, rowOf(list, text)).findViewById(R.id.iv_social_toreport);
        click(report);
        // The first report shows a success dialog; the second shows the already-reported dialog,
        // told apart by its text.
        TestSupport.waitFor(() -> dialogTexts().contains("举报成功"));
        click(report);
        TestSupport.waitFor(() -> dialogTexts().contains("已经举报过了"));
    }

    @Test
    public void communitySearchResultOpensThePostPage() throws Exception {
        // nanoTime makes the text unique, so the search should find exactly this post.
        String text = "searchable" + System.nanoTime();
        publish(TestSupport.loginNewUser().getAccess_token(), text);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        communityTab(main).findViewById(R.id.ll_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The community search box opens the search screen with search type "4".
        assertEquals("4", next.getStringExtra(SearchGameActivity.SEARCH_TYPE));
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, next).setup().get();

        EditText box = search.findViewById(R.id.et_search);
        box.setText(text);
        // Sending IME_ACTION_SEARCH to the box acts like the keyboard's search key and starts the
        // query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.lv_search_result);
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals(text, ((TextView) row(results, 0).findViewById(R.id.tv_title)).getText().toString());
        // The URL is read from the adapter's item so the opened page can be checked against it.
        String url = ((SearchBean.ContentBean) results.getAdapter().getItem(0)).getUrl();

        results.performItemClick(row(results, 0), 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(AnswerDetailActivity.WEB_URL));
        AnswerDetailActivity shown = Robolectric.buildActivity(AnswerDetailActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static void publish(String token, String text) throws Exception {
        // The title is fixed; the text is what the tests later look for in rows and search
        // results.
        TestSupport.post(UrlConfiguration.mUrlPublishQuestion, "access_token", token, "title", "title",
                "text", text, "tags[]", "0", "type", "2");
    }

    /** A finger dragging the list down from its top by three header heights, in small steps, then lifting. */
    private static void pullDown(PullToRefreshListView list) {
        // Three 50 dp header heights below the start point: at density 1 this is 10 + 150 = 160,
        // so moves go at y 20, 30 … 160, fifteen in all, and the lift comes at time 170.
        float end = 10 + 3 * 50 * list.getResources().getDisplayMetrics().density;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (float y = 20; y <= end; y += 10) {
            list.onTouchEvent(MotionEvent.obtain(0, (long) y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The lift's time is after the last move's, keeping the event times in order.
        list.onTouchEvent(MotionEvent.obtain(0, (long) end + 10, MotionEvent.ACTION_UP, 10, end, 0));
    }

    /** What the list does on reaching its last row: a scroll away from the end, then to it. */
    private static void scrollToEnd(PullToRefreshListView list) {
        int total = list.getAdapter().getCount();
        // With 11 entries the calls are (0, 1, 11) and then (0, 11, 11), the second showing the
        // last row.
        list.onScroll(list, 0, 1, total);
        list.onScroll(list, 0, total, total);
    }

    private static View communityTab(MainActivity main) {
        main.findViewById(R.id.srl_social).performClick();
        // The tab's list gets its adapter only after its first page loads, so the test polls for
        // both.
        TestSupport.waitFor(() -> {
            ListView list = main.findViewById(R.id.lv_social);
            return list != null && list.getAdapter() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown the list is empty, so a contains check stays false and waitFor
        // keeps polling.
        return dialog == null ? new ArrayList<>() : TestSupport.texts(dialog.getWindow().getDecorView());
    }

    private static int rowOf(ListView list, String text) {
        // The loop starts after the header views, so the pull header is never matched; -1 means
        // the text was not found.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (TestSupport.texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static String content(ListView list, int position) {
        // Used on the paging tests, where tv_social_content holds the text that was published.
        return ((TextView) row(list, position).findViewById(R.id.tv_social_content)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // No view is passed for reuse, so each call gets a view bound by the adapter, separate
        // from the list's on-screen children.
        return list.getAdapter().getView(position, null, list);
    }
}
