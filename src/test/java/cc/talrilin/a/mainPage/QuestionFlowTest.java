/*
 * Robolectric tests for questions against a backend started once for the class: publishing, the
 * answer tab's and the game detail's lists (opening, liking, reporting, paging, filtering),
 * replies on the detail and reply screens, pictures, history and sharing. Most tests seed
 * questions and replies straight on the backend with ask or postPictures, then drive the screens
 * and check both views and server rows through question and serverReply. rows and row build each
 * data row with no recycled view and join its texts; row returns an index among data rows, so the
 * tests add 1 for the single header to get an adapter position. Each loginNewUser or use switches
 * the app's current user, so the order of those calls and of screen setup decides who acts.
 */
package cc.talrilin.a.mainPage;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.account.AccountManager;
import cc.talrilin.a.account.AswerDetail2Activity;
import cc.talrilin.a.account.ImageViewMaxActivity;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.mainPage.fragments.Answer2Fragment;
import cc.talrilin.a.mainPage.fragments.GameDetailAnswerFragment;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.userCenter.UserCenterActivity;
import cc.talrilin.a.userCenter.UserHistoryActivity;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;
import cc.talrilin.a.views.LetterSelectView;
import cc.talrilin.a.views.PullToRefreshListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.ShareWebPage;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Questions: publish, the answer tab's list (open, like, report, refresh), replies and history. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFlowTest {

    /**
     * Runs once for the class; all tests share the backend, so question texts carry
     * System.nanoTime to stay unique.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void publishedQuestionShowsInAnswerTabAndGameAnswers() throws Exception {
        TestSupport.loginNewUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Answer2Fragment tab = answerTab(main.get());
        tab.getView().findViewById(R.id.tv_publish_question).performClick();
        Intent publishIntent = shadowOf(main.get()).getNextStartedActivity();
        // The stop here lets restart().start().resume() further down run the tab's reload.
        main.pause().stop();
        PublishQuestionActivity publish = Robolectric.buildActivity(PublishQuestionActivity.class, publishIntent).setup().get();

        click(publish, R.id.iv_right_arrow);
        // Opening the drawer is an animation that nothing drives under Robolectric, so settle runs
        // it to the end before the list inside is used.
        settle(publish.findViewById(R.id.drawer_layout));
        LetterSelectView games = publish.findViewById(R.id.lsv_select_games);
        // Position 1 is taken as the first game throughout these tests, so the wait needs more
        // than one item.
        TestSupport.waitFor(() -> games.getAdapter().getCount() > 1);
        View firstGame = games.getAdapter().getView(1, null, games);
        // The game row's first shown text is the game's name; it is checked on the answer row and
        // turned into a backend id by gameId.
        String game = TestSupport.texts(firstGame).get(0);
        games.performItemClick(firstGame, 1, 1);
        click(publish, R.id.btn_confirm);
        settle(publish.findViewById(R.id.drawer_layout));
        assertEquals(game, ((TextView) publish.findViewById(R.id.tv_name)).getText().toString());
        click(publish, R.id.rl_reward);
        // Picks the fourth reward choice, whose shown amount is checked below as "20".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        String text = "How to beat boss " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_question_title)).setText("Boss help");
        ((EditText) publish.findViewById(R.id.et_question_content)).setText(text);
        click(publish, R.id.tv_publish_question);
        TestSupport.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Boss help", question(text).get("title").getAsString());

        main.restart().start().resume();
        ListView list = tab.getView().findViewById(R.id.lv_answer);
        TestSupport.waitFor(() -> row(list, text) >= 0);
        // row gives an index among data rows; adding 1 skips the list's header to get the adapter
        // position.
        View shown = list.getAdapter().getView(row(list, text) + 1, null, list);
        assertEquals(game, ((TextView) shown.findViewById(R.id.tv_answer_item_gamename)).getText().toString());
        assertEquals("20", ((TextView) shown.findViewById(R.id.tv_answer_item_number)).getText().toString());

        // The game's detail screen gets the backend id found from the picked name; tab 1 is its
        // answers list, which must also contain the question.
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra(GameDetailActivity.INTENT_GAME_ID, gameId(game))).setup().get();
        TabLayout tabs = detail.findViewById(R.id.tl_game_detail);
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> {
            ListView answers = detail.findViewById(R.id.lv_web_view);
            return answers != null && row(answers, text) >= 0;
        });
    }

    @Test
    public void questionOpenedFromListTakesReplyShownUnderItAndInAskersReplies() throws Exception {
        // The asker posts the question; the replier's login that follows makes the replier the
        // current user for the screens built after it.
        CurrentUserBean asker = TestSupport.loginNewUser();
        String text = "Where is the key " + System.nanoTime();
        ask(asker, text);
        CurrentUserBean replier = TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = answerTab(main).getView().findViewById(R.id.lv_answer);
        int position = row(list, text) + 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        AswerDetail2Activity detail = next(main, AswerDetail2Activity.class);
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        TestSupport.waitFor(() -> replies.getAdapter() != null);
        // Position 0 of the detail list is the question itself; tapping it opens the reply input.
        View question = replies.getAdapter().getView(0, null, replies);
        assertTrue(TestSupport.texts(question).contains(text));
        replies.performItemClick(question, 0, 0);
        String reply = "Behind the waterfall " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText(reply);
        click(detail, R.id.tv_poppupwindow_send);
        TestSupport.waitFor(() -> row(replies, reply) >= 0);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // Switches back to the asker by writing the saved user directly, with no login screen,
        // before the user centre is opened.
        use(asker);
        UserAnswerActivity mine = fromUserCentre(R.id.rl_answer, UserAnswerActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.nav_tab)).getChildAt(0);
        // Child 1 is the second tab, the replies the user has received.
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor(() -> {
            ListView received = mine.findViewById(R.id.lv_receive_reply);
            return received != null && row(received, reply) >= 0;
        });
        ListView received = mine.findViewById(R.id.lv_receive_reply);
        // The received row must name who replied, the second user logged in.
        assertTrue(rows(received).get(row(received, reply)).contains(replier.getName()));
    }

    @Test
    public void likeFromListCountsOnceAndReportTellsFirstFromRepeat() throws Exception {
        String text = "Best build for mage " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        TestSupport.loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = answerTab(main).getView().findViewById(R.id.lv_answer);
        View row = list.getAdapter().getView(row(list, text) + 1, null, list);
        // The row view and its count TextView stay the same objects, so the async like result is
        // watched through them.
        TextView likes = row.findViewById(R.id.tv_answer_support);

        row.findViewById(R.id.iv_answer_support).performClick();
        TestSupport.waitFor(() -> "1".equals(likes.getText().toString()));
        // A second like must show the repeat toast and leave both the shown count and the server's
        // "like" at 1.
        row.findViewById(R.id.iv_answer_support).performClick();
        TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
        assertEquals("1", question(text).get("like").getAsString());

        row.findViewById(R.id.iv_answer_toreport).performClick();
        // Report results are shown in a dialog, not a toast; the first and repeat reports must
        // show different texts.
        TestSupport.waitFor(() -> dialogTexts().contains("举报成功"));
        row.findViewById(R.id.iv_answer_toreport).performClick();
        TestSupport.waitFor(() -> dialogTexts().contains("已经举报过了"));
    }

    @Test
    public void likeAfterLoggingInFromTheListCountsAndStaysOnItsQuestion() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        String text = "Like after login " + System.nanoTime();
        // This question is asked first, so the newer `text` question is listed above it and
        // row(text) + 2 is its adapter position.
        ask(asker, "Not liked " + System.nanoTime());
        ask(asker, text);
        // Clears the saved user, so the like tap below has to go through the login screen.
        AccountManager.clearUserInfo();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = answerTab(main.get()).getView().findViewById(R.id.lv_answer);
        View row = list.getAdapter().getView(row(list, text) + 1, null, list);
        row.findViewById(R.id.iv_answer_support).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        // Mirrors returning from the login screen: stop, a login in between, restart, the login
        // result, then resume.
        main.pause().stop();
        TestSupport.loginNewUser();
        main.restart().start();
        shadowOf(main.get()).receiveResult(login, Activity.RESULT_OK, null);
        main.resume();
        // After the login result nothing else starts, so the tap is not treated as the publish
        // button.
        assertNull(shadowOf(main.get()).getNextStartedActivity()); // the like, not a new question
        row.findViewById(R.id.iv_answer_support).performClick();
        TestSupport.waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.tv_answer_support)).getText().toString()));
        assertTrue(liked(row));
        // Passing row as convertView rebinds the same view to the other question, as the list does
        // while scrolling; the liked icon must not carry over.
        list.getAdapter().getView(row(list, text) + 2, row, list); // the row reused for the next question
        assertFalse(liked(row));
        row.findViewById(R.id.iv_answer_support).performClick();
        // The like for the other question is still pending when the view is bound back to this
        // question; once the fragment's threads finish, that late answer must leave this row
        // unliked with its count of 1.
        list.getAdapter().getView(row(list, text) + 1, row, list); // reused again before the like's answer comes
        TestSupport.joinThreadsOf(Answer2Fragment.class);
        assertFalse(liked(row));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_answer_support)).getText().toString());
    }

    @Test
    public void gameAnswerLikeStaysOnItsQuestionAndIsShownAfterTheScreenCloses() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        // Asked third, next, text in that order, so the list shows text, next, third from the top.
        String text = "Game like " + System.nanoTime(), next = "Next game question " + System.nanoTime();
        String third = "Third game question " + System.nanoTime();
        ask(asker, third);
        ask(asker, next);
        ask(asker, text);
        ActivityController<GameDetailActivity> detail = gameAnswers();
        ListView list = detail.get().findViewById(R.id.lv_web_view);
        View row = list.getAdapter().getView(row(list, text) + 1, null, list);
        TextView likes = row.findViewById(R.id.tv_answer_support);
        row.findViewById(R.id.iv_answer_support).performClick();
        TestSupport.waitFor(() -> "1".equals(likes.getText().toString()));
        assertTrue(liked(row));
        // Rebinds the liked row to the third question, then likes that one while the view is
        // rebound to next before the answer arrives.
        list.getAdapter().getView(row(list, third) + 1, row, list);
        row.findViewById(R.id.iv_answer_support).performClick();
        list.getAdapter().getView(row(list, next) + 1, row, list); // reused before the like's answer comes
        TestSupport.joinThreadsOf(GameDetailAnswerFragment.class);
        assertFalse(liked(row));

        // After destroy, a like tapped on the leftover row must still come back and update that
        // row's count and icon.
        detail.pause().stop().destroy(); // the reply to the like below comes after the screen has closed
        row.findViewById(R.id.iv_answer_support).performClick();
        TestSupport.waitFor(() -> "1".equals(likes.getText().toString()) && liked(row));
    }

    @Test
    public void failedLoadMoreAddsNothingAndTheNextLoadMoreBringsThatPage() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        // Thirty questions, so three loads of the paged list are needed to show them all; the
        // waits below show pages of ten.
        String tag = "Dropped " + System.nanoTime() + " #";
        for (int n = 0; n < 30; n++) {
            ask(asker, tag + n);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView answers = answerTab(main).getView().findViewById(R.id.lv_answer);
        PullToRefreshListView gameAnswers = gameAnswers().get().findViewById(R.id.lv_web_view);
        for (PullToRefreshListView list : Arrays.asList(answers, gameAnswers)) {
            loadMore(list);
            // 21 is one header plus two pages of ten, the state after the first load-more.
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 21);
            TestSupport.offline(() -> {
                loadMore(list);
                // mLoadingMore is the list's private loading flag, read by reflection; it turns
                // false once the failed load has finished.
                TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "mLoadingMore"));
            });
            // The failed page must add no rows and show the failure toast.
            assertEquals(21, list.getAdapter().getCount());
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
            loadMore(list);
            // The retry must fetch the page that failed, so all thirty show and none is missing or
            // repeated.
            TestSupport.waitFor(() -> list.getAdapter().getCount() > 21);
            List<String> rows = rows(list);
            assertEquals(30, rows.size());
            for (int k = 0; k < 30; k++) {
                // Newest first: row k holds question 29 - k, so row 0 is #29 and row 29 is #0.
                assertTrue(rows.get(k), rows.get(k).contains(tag + (29 - k)));
            }
        }
    }

    @Test
    public void pullToRefreshThenLoadMoreShowsPageTwoAgain() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        String tag = "Paging " + System.nanoTime() + " #";
        for (int n = 0; n < 20; n++) {
            ask(asker, tag + n);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView list = answerTab(main).getView().findViewById(R.id.lv_answer);
        scrollToEnd(list);
        // More than 10 rows means the scroll to the end loaded page two.
        TestSupport.waitFor(() -> rows(list).size() > 10);

        pullDown(list);
        // A pull-to-refresh resets the list to its first page of 10, so the next load-more must
        // ask for page two again.
        TestSupport.waitFor(() -> rows(list).size() == 10);
        loadMoreShowsAllTwenty(list, tag);
    }

    @Test
    public void returnAfterAskingThenLoadMoreShowsPageTwo() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        String tag = "Return " + System.nanoTime() + " #";
        for (int n = 0; n < 20; n++) {
            ask(asker, tag + n);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshListView list = answerTab(main.get()).getView().findViewById(R.id.lv_answer);
        scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list).size() > 10);

        main.pause().stop();
        // Sets the flag the publish screen leaves, which makes the tab reload its first page when
        // it comes back.
        SPUtil.put(main.get(), "refreshItem", "refreshItem"); // as the publish screen leaves it
        main.restart().start().resume();
        TestSupport.waitFor(() -> rows(list).size() == 10);
        loadMoreShowsAllTwenty(list, tag);
    }

    @Test
    public void gameFilterAfterLoadMoreThenLoadMoreShowsThatGamesPageTwo() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        for (int n = 0; n < 11; n++) {
            // Eleven questions are more than one page, so the unfiltered list has loaded a second
            // page before the filter is applied.
            ask(asker, "Unfiltered " + n); // more than a page, so the unfiltered list loads more
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer2Fragment tab = answerTab(main);
        PullToRefreshListView list = tab.getView().findViewById(R.id.lv_answer);
        scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list).size() > 10);
        click(tab.getView().findViewById(R.id.ll_interest));
        settle(tab.getView().findViewById(R.id.drawer_layout));
        LetterSelectView games = tab.getView().findViewById(R.id.lsv_select_games);
        TestSupport.waitFor(() -> games.getAdapter().getCount() > 1);
        View firstGame = games.getAdapter().getView(1, null, games);
        // The filtered questions go to the picked game's backend id, not to game 1 where ask
        // posts.
        String tag = "Filtered " + System.nanoTime() + " #", game = gameId(TestSupport.texts(firstGame).get(0));
        for (int n = 0; n < 20; n++) {
            TestSupport.post(UrlConfiguration.mUrlPublishQuestion, "access_token", asker.getAccess_token(), "title", "t",
                    "text", tag + n, "offer", "5", "game_id", game, "type", "1");
        }

        games.performItemClick(firstGame, 1, 1);
        click(tab.getView().findViewById(R.id.btn_confirm));
        // Filtering resets to that game's first page: ten rows, newest (#19) first.
        TestSupport.waitFor(() -> rows(list).size() == 10 && rows(list).get(0).contains(tag + 19));
        loadMoreShowsAllTwenty(list, tag);
    }

    @Test
    public void webDetailReplyGoesThroughReplyActivityToTheQuestion() throws Exception {
        String text = "Secret ending " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        TestSupport.loginNewUser();
        AnswerDetailActivity web = fromSearch(text);
        WebView page = web.findViewById(R.id.web_view);
        // The page is loaded with the question's id as its "id" query parameter; the test reads it
        // from the last loaded URL.
        String questionId = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("id");
        ((AnswerDetailActivity.TalrilinBridge) shadowOf(page).getJavascriptInterface("talrilinBridge"))
                .replyQuestionByIdAndReplyId(questionId, "");
        ReplyActivity reply = next(web, ReplyActivity.class);
        String answer = "Collect all stars " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.et_question_content)).setText(answer);
        click(reply, R.id.tv_publish_question);
        TestSupport.waitFor(reply::isFinishing);
        // ReplyActivity must finish with RESULT_OK after a successful send.
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // A fresh detail screen for the same id must list the answer sent from the reply screen.
        AswerDetail2Activity detail = Robolectric.buildActivity(AswerDetail2Activity.class,
                new Intent().putExtra("AnswerId", questionId)).setup().get();
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        TestSupport.waitFor(() -> row(replies, answer) >= 0);
    }

    @Test
    public void questionViewedWhileLoggedInIsFirstInHistory() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        String text = "Viewed question " + System.nanoTime();
        ask(user, text);
        // The second question is only asked, never opened, so it must not appear in the history.
        ask(user, "Not viewed " + System.nanoTime());
        AswerDetail2Activity detail = Robolectric.buildActivity(AswerDetail2Activity.class,
                new Intent().putExtra("AnswerId", question(text).get("id").getAsString())).setup().get();
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        TestSupport.waitFor(() -> replies.getAdapter() != null);

        UserHistoryActivity history = fromUserCentre(R.id.rl_history, UserHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_answer);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The viewed question is history's first row and its only one.
        assertEquals(0, row(list, text));
        assertEquals(1, rows(list).size());
    }

    @Test
    public void tappingAPendingPictureRemovesOnlyThatPicture() throws Exception {
        TestSupport.loginNewUser();
        PublishQuestionActivity publish = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
        GridView grid = publish.findViewById(R.id.gv_picture);
        takePhoto(publish, grid);
        // takePhoto returns the picture object it added, so removing index 0 can be checked by
        // identity.
        Object second = takePhoto(publish, grid);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add tile

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertSame(second, grid.getAdapter().getItem(0));
    }

    @Test
    public void interestDrawerShowsOnlyThePickedGamesQuestions() throws Exception {
        CurrentUserBean asker = TestSupport.loginNewUser();
        String mine = "Picked game question " + System.nanoTime(), other = "Other game question " + System.nanoTime();
        // ask always posts to game 1; the picked game below must differ, so this question has to
        // drop out of the filtered list.
        ask(asker, other); // game 1
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer2Fragment tab = answerTab(main);
        ListView list = tab.getView().findViewById(R.id.lv_answer);
        assertTrue(row(list, other) >= 0);
        click(tab.getView().findViewById(R.id.ll_interest));
        settle(tab.getView().findViewById(R.id.drawer_layout));
        LetterSelectView games = tab.getView().findViewById(R.id.lsv_select_games);
        TestSupport.waitFor(() -> games.getAdapter().getCount() > 1);
        View firstGame = games.getAdapter().getView(1, null, games);
        String game = TestSupport.texts(firstGame).get(0);
        assertNotEquals("1", gameId(game));
        // Posted after the tab has loaded, so it shows only once the filter's request fetches the
        // list again.
        TestSupport.post(UrlConfiguration.mUrlPublishQuestion, "access_token", asker.getAccess_token(), "title", "t",
                "text", mine, "offer", "5", "game_id", gameId(game), "type", "1");

        games.performItemClick(firstGame, 1, 1);
        click(tab.getView().findViewById(R.id.btn_confirm));
        TestSupport.waitFor(() -> row(list, mine) >= 0);
        assertEquals(-1, row(list, other));
        // Starts at 1 to skip the header; every data row must show the picked game's name.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View shown = list.getAdapter().getView(i, null, list);
            assertEquals(game, ((TextView) shown.findViewById(R.id.tv_answer_item_gamename)).getText().toString());
        }
    }

    @Test
    public void detailReplyWithPictureReachesServerAndShowsItsPicture() throws Exception {
        String text = "Which sword " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        TestSupport.loginNewUser();
        AswerDetail2Activity detail = detail(question(text).get("id").getAsString());
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        // Tapping the question row opens the reply input, where the add-picture button is.
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        click(detail, R.id.iv_poppupwindow_add);
        writeCameraPhoto();
        // Request code 3 is the camera's return; the photo is read from the file writeCameraPhoto
        // has just written.
        detail.onActivityResult(3, Activity.RESULT_OK, null); // the camera's return
        String reply = "The flaming one " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText(reply);
        click(detail, R.id.tv_poppupwindow_send);

        TestSupport.waitFor(() -> row(replies, reply) >= 0);
        // The reply row shows its one picture in the first slot and hides the second.
        View shown = replies.getAdapter().getView(row(replies, reply) + 1, null, replies);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_socaildetail_reply1).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.iv_socaildetail_reply2).getVisibility());
        assertEquals(1, serverReply(question(text).get("id").getAsString(), reply).getAsJsonArray("r_image").size());
    }

    @Test
    public void detailReplyAfterLoginFromSendIsSentAndAFailedReplyKeepsItsText() throws Exception {
        String text = "Login to answer " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        AccountManager.clearUserInfo();
        // detailScreen is used here because the activity must later be paused and resumed as on
        // return from the login screen.
        ActivityController<AswerDetail2Activity> screen = detailScreen(question(text).get("id").getAsString());
        AswerDetail2Activity detail = screen.get();
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        EditText input = detail.findViewById(R.id.et_poppupwindow);
        input.setText("Sent after login " + text);
        click(detail, R.id.tv_poppupwindow_send);
        // Sending while logged out opens the login screen and does not send.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginNewUser();
        // Pause and resume stand for coming back from the login screen with a user now saved.
        screen.pause().resume(); // back from the login screen, logged in
        click(detail, R.id.tv_poppupwindow_send);
        TestSupport.waitFor(() -> row(replies, "Sent after login") >= 0);

        input.setText("Lost on the way");
        // Offline, the send fails: the retry toast must show and the typed text must stay in the
        // box.
        TestSupport.offline(() -> {
            click(detail, R.id.tv_poppupwindow_send);
            TestSupport.waitFor(() -> "发送失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("Lost on the way", input.getText().toString());
    }

    @Test
    public void detailPicturesSurviveAReplyTapAndOnlyTheTappedOneIsRemoved() throws Exception {
        String text = "Two shots " + System.nanoTime(), reply = "One of two " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        String id = question(text).get("id").getAsString();
        AswerDetail2Activity detail = detail(id);
        ListView replies = detail.findViewById(R.id.lv_answerDetail);
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        click(detail, R.id.iv_poppupwindow_add);
        writeCameraPhoto();
        detail.onActivityResult(3, Activity.RESULT_OK, null);
        // A second tap on the question row must keep the picture already added; the second camera
        // return reuses the same tmp.jpg.
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        detail.onActivityResult(3, Activity.RESULT_OK, null);
        GridView grid = detail.findViewById(R.id.gv_poppupwindow_image);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add tile
        // Position 2 is the add tile; tapping it must not remove anything, so the count only drops
        // after the tap on position 0.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // the add tile removes nothing
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText(reply);
        click(detail, R.id.tv_poppupwindow_send);
        TestSupport.waitFor(() -> row(replies, reply) >= 0);
        // Only the picture left in the grid is uploaded.
        assertEquals(1, serverReply(id, reply).getAsJsonArray("r_image").size());
    }

    @Test
    public void replyRowReusedForAReplyWithFewerPicturesHidesTheRest() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        String text = "Three then one " + System.nanoTime();
        ask(user, text);
        String id = question(text).get("id").getAsString();
        // Two replies posted straight to the backend, one with three pictures and one with one.
        postPictures(UrlConfiguration.mUrlQuestionPost, 3, "access_token", user.getAccess_token(), "qid", id, "reply_id", "", "text", "three");
        postPictures(UrlConfiguration.mUrlQuestionPost, 1, "access_token", user.getAccess_token(), "qid", id, "reply_id", "", "text", "one");
        ListView replies = detail(id).findViewById(R.id.lv_answerDetail);
        View three = replies.getAdapter().getView(row(replies, "three") + 1, null, replies);
        // Rebinding the three-picture row to the one-picture reply must hide the second and third
        // picture slots.
        View one = replies.getAdapter().getView(row(replies, "one") + 1, three, replies); // the list hands the row back
        assertEquals(View.VISIBLE, one.findViewById(R.id.iv_socaildetail_reply1).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.iv_socaildetail_reply2).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.iv_socaildetail_reply3).getVisibility());
    }

    @Test
    public void detailLikeCountsOnceAndReportTellsFirstFromRepeat() throws Exception {
        String text = "Fastest mount " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        TestSupport.loginNewUser();
        ListView replies = detail(question(text).get("id").getAsString()).findViewById(R.id.lv_answerDetail);
        // The like and report buttons of the detail screen sit in its header row at position 0.
        View header = replies.getAdapter().getView(0, null, replies);
        TextView likes = header.findViewById(R.id.tv_answerdetail_support);

        click(header.findViewById(R.id.iv_answerdetail_support));
        TestSupport.waitFor(() -> "1".equals(likes.getText().toString()));
        click(header.findViewById(R.id.iv_answerdetail_support));
        TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
        assertEquals("1", question(text).get("like").getAsString());

        click(header.findViewById(R.id.iv_answerdetail_toreport));
        TestSupport.waitFor(() -> dialogTexts().contains("举报成功"));
        click(header.findViewById(R.id.iv_answerdetail_toreport));
        TestSupport.waitFor(() -> dialogTexts().contains("已经举报过了"));
    }

    @Test
    public void tappedQuestionOrReplyPictureOpensLargeAndATapClosesIt() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        String text = "Map with picture " + System.nanoTime(), reply = "Two shots " + System.nanoTime();
        // The question gets one picture and the reply two, so the tap on the second reply picture
        // has its own server path to match.
        postPictures(UrlConfiguration.mUrlPublishQuestion, 1, "access_token", user.getAccess_token(), "title", "t",
                "text", text, "offer", "5", "game_id", "1", "type", "1");
        String id = question(text).get("id").getAsString();
        postPictures(UrlConfiguration.mUrlQuestionPost, 2, "access_token", user.getAccess_token(), "qid", id, "reply_id", "", "text", reply);
        JsonObject server = TestSupport.post(UrlConfiguration.mAnswerDetail + id).getAsJsonObject("content");
        AswerDetail2Activity detail = detail(id);
        ListView replies = detail.findViewById(R.id.lv_answerDetail);

        GridView pictures = replies.getAdapter().getView(0, null, replies).findViewById(R.id.gv_answerdetail_main);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        // The large view gets the list's image base URL plus the server's first question picture
        // path, as its "mainUrl" extra.
        assertEquals(UrlConfiguration.mSocailListImage + server.getAsJsonObject("main").getAsJsonArray("qimage").get(0).getAsString(),
                shadowOf(detail).getNextStartedActivity().getStringExtra("mainUrl"));
        // The second reply picture must open its own path, r_image[1], not the first.
        click(replies.getAdapter().getView(row(replies, reply) + 1, null, replies).findViewById(R.id.iv_socaildetail_reply2));
        Intent large = shadowOf(detail).getNextStartedActivity();
        assertEquals(UrlConfiguration.mSocailListImage + serverReply(id, reply).getAsJsonArray("r_image").get(1).getAsString(),
                large.getStringExtra("mainUrl"));

        ImageViewMaxActivity shown = Robolectric.buildActivity(ImageViewMaxActivity.class, large).setup().get();
        click(shown, R.id.iv_imaeviewmax);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void replyActivityPictureFromCameraIsCroppedAndArrivesWithTheReply() throws Exception {
        String text = "Hidden boss " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        TestSupport.loginNewUser();
        AnswerDetailActivity web = fromSearch(text);
        WebView page = web.findViewById(R.id.web_view);
        String questionId = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("id");
        ((AnswerDetailActivity.TalrilinBridge) shadowOf(page).getJavascriptInterface("talrilinBridge"))
                .replyQuestionByIdAndReplyId(questionId, "");
        ReplyActivity reply = next(web, ReplyActivity.class);

        GridView grid = reply.findViewById(R.id.gv_picture);
        // With no pictures yet, position 0 is the add tile.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_picture));
        writeCameraPhoto();
        // Request code 101 is this screen's camera return; it must lead to a crop request.
        reply.onActivityResult(101, Activity.RESULT_OK, null); // the camera's return
        Intent crop = shadowOf(reply).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns its picture as the "data" extra; one picture plus the add tile makes
        // the grid count 2.
        shadowOf(reply).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        assertEquals(2, grid.getAdapter().getCount());
        String answer = "Under the bridge " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.et_question_content)).setText(answer);
        click(reply, R.id.tv_publish_question);
        TestSupport.waitFor(reply::isFinishing);
        assertEquals(1, serverReply(questionId, answer).getAsJsonArray("r_image").size());
    }

    @Test
    public void questionPageFromSearchSharesItsUrlToAWeChatFriend() throws Exception {
        String text = "Share me " + System.nanoTime();
        ask(TestSupport.loginNewUser(), text);
        AnswerDetailActivity web = fromSearch(text);
        click(web, R.id.tv_share);
        // The share dialog fragment is found by its tag after the share button is tapped.
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment)
                web.getSupportFragmentManager().findFragmentByTag("share_dialog_fragment");
        click(share.getDialog().findViewById(R.id.tv_share_friend));

        // The WeChat API the application holds keeps the last request it was sent; it must carry
        // the web view's URL and the friend scene.
        ShareWebPage.Req req = (ShareWebPage.Req) ((StandInWXAPI) TalrilinApplication.getWXAPI()).getLastReq();
        assertEquals(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl(), req.url);
        assertEquals(ShareWebPage.SCENE_FRIEND, req.scene);
    }

    // ---- helpers ----

    /**
     * Adds a picture as the camera's return does: the photo is written where the screen asked the
     * camera to put it, then the screen gets the camera's result. (Starting the camera itself fails
     * under Robolectric: its file Uri makes the framework call a media provider that isn't there.)
     */
    private static Object takePhoto(PublishQuestionActivity publish, GridView grid) throws Exception {
        // Before the photo the count includes the add tile, so count - 1 is where the new picture
        // lands: index 0 on the first call, 1 on the second.
        int count = grid.getAdapter().getCount();
        writeCameraPhoto();
        // Request code 3 with null data is how this screen receives the camera's return; it reads
        // the file written just before.
        publish.onActivityResult(3, Activity.RESULT_OK, null);
        assertEquals(count + 1, grid.getAdapter().getCount());
        return grid.getAdapter().getItem(count - 1);
    }

    /** A question asked straight on the backend. */
    static void ask(CurrentUserBean user, String text) throws Exception {
        // Always game 1, an offer of 5 and type 1; gameAnswers opens game 1, so these questions
        // show there.
        TestSupport.post(UrlConfiguration.mUrlPublishQuestion, "access_token", user.getAccess_token(), "title", "title",
                "text", text, "offer", "5", "game_id", "1", "type", "1");
    }

    /** The backend's question-list row of the newest question with that text. */
    static JsonObject question(String text) throws Exception {
        // Searches only page 1 of the answer list and returns the first match; a question not on
        // that page fails with an AssertionError.
        for (JsonElement q : TestSupport.post(UrlConfiguration.mAnswerList + 1, "token", "")
                .getAsJsonObject("content").getAsJsonArray("data")) {
            if (q.getAsJsonObject().get("content").getAsString().equals(text)) {
                return q.getAsJsonObject();
            }
        }
        throw new AssertionError("no question " + text);
    }

    /** Makes that user the app's logged-in user, as the login screen saves it. */
    static void use(CurrentUserBean user) {
        // Writes the user as JSON under the key the app reads its logged-in user from.
        SPUtil.put(RuntimeEnvironment.getApplication(), "current_user", JsonUtil.toJson(user));
    }

    /** A row of the user centre tapped, and the screen it starts. */
    private static <T extends Activity> T fromUserCentre(int rowId, Class<T> screen) {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        // The tap starts the row's screen; next checks its class and builds it from the intent.
        click(centre, rowId);
        return next(centre, screen);
    }

    /** The next screen the activity started, set up from that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Fails if the started screen is not of the expected class, instead of building the wrong
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list scrolled to its last row, which lays it out and so reports the scroll to the list. */
    static void scrollToEnd(ListView list) {
        // Selecting the last adapter item moves the list to its end; idling the main looper runs
        // the layout that reports the scroll.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Load-more from the first page of the tag's twenty questions brings the second: all twenty, newest first. */
    private static void loadMoreShowsAllTwenty(ListView list, String tag) {
        scrollToEnd(list);
        // A count above 10 means the second page has arrived.
        TestSupport.waitFor(() -> rows(list).size() > 10);
        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        for (int k = 0; k < 20; k++) {
            // Newest first: row k holds question 19 - k, so row 0 is #19 and row 19 is #0.
            assertTrue(rows.get(k), rows.get(k).contains(tag + (19 - k)));
        }
    }

    /** What the list does on reaching its last row: a scroll away from the end, then to it. */
    private static void loadMore(PullToRefreshListView list) {
        // Two onScroll calls, first with one visible item and then with all of them, give the list
        // a change into the at-the-end state; with 11 items they are (0, 1, 11) and then (0, 11,
        // 11).
        int total = list.getAdapter().getCount();
        list.onScroll(list, 0, 1, total);
        list.onScroll(list, 0, total, total);
    }

    /** Whether a list row shows the yellow, liked icon. */
    private static boolean liked(View row) {
        // Drawables built from the same resource share one ConstantState, so equal states mean the
        // yellow liked icon is showing.
        return ((ImageView) row.findViewById(R.id.iv_answer_support)).getDrawable().getConstantState()
                == row.getContext().getDrawable(R.drawable.praise_yellow).getConstantState();
    }

    /** Game 1's detail screen on its answers tab, once the list has loaded. */
    private static ActivityController<GameDetailActivity> gameAnswers() {
        // Game id "1" is the game ask posts to; tab 1 is the answers tab, whose list is ready once
        // it has an adapter.
        ActivityController<GameDetailActivity> detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra(GameDetailActivity.INTENT_GAME_ID, "1")).setup();
        ((TabLayout) detail.get().findViewById(R.id.tl_game_detail)).getTabAt(1).select();
        TestSupport.waitFor(() -> {
            ListView list = detail.get().findViewById(R.id.lv_web_view);
            return list != null && list.getAdapter() != null;
        });
        return detail;
    }

    /** A finger pulls the list down by three header heights from the top, and lets go. */
    private static void pullDown(ListView list) {
        // Three header heights of 50 dp, doubled and scaled to pixels: at density 1 this is 300
        // px.
        float pull = 3 * 50 * list.getResources().getDisplayMetrics().density * 2;
        long t = SystemClock.uptimeMillis();
        // Scrolls up a screen at a time, at most 20 times, until the first row is visible, so the
        // pull starts from the top.
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Down at y 10, moves to the half and then the full pull distance, then lets go at the
        // full distance.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + pull / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet, the result is an empty list, so waits on its texts keep
        // polling instead of failing.
        return dialog == null ? new ArrayList<>() : TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /**
     * Runs a drawer's slide to its end. Nothing draws under Robolectric, so the drawer's
     * computeScroll, which draw() would call each frame, is called here as the clock moves on.
     */
    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms move the clock about 1.6 seconds, calling computeScroll after each
        // frame.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The answer tab, shown by its bottom button, once its list has loaded. */
    private static Answer2Fragment answerTab(MainActivity main) {
        // The bottom button swaps Answer2Fragment into fl_content; the tab is returned once its
        // list has an adapter.
        main.findViewById(R.id.srl_answer).performClick();
        TestSupport.waitFor(() -> true);
        Answer2Fragment tab = (Answer2Fragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ListView list = tab.getView().findViewById(R.id.lv_answer);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return tab;
    }

    /** The shown texts of each data row of a list (the header left out), joined by '|'. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives no rows, so waits that call rows keep polling.
        if (list.getAdapter() == null) {
            return out;
        }
        // Starts after the header views, so index 0 here is the first data row.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", TestSupport.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** The index among the data rows of the row showing that text, or -1. */
    static int row(ListView list, String text) {
        // The index is among data rows only: add the header count (1 in these lists) to get the
        // adapter position.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The camera's photo, written where the screens ask the camera to put it. */
    private static void writeCameraPhoto() throws Exception {
        // Writes a 60x40 JPEG to tmp.jpg in external storage; each call overwrites the last photo.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A question's detail screen, once its replies have loaded. */
    private static AswerDetail2Activity detail(String questionId) {
        return detailScreen(questionId).get();
    }

    /**
     * Builds the detail screen for one question id passed as the "AnswerId" extra, and returns its
     * controller once the reply list has an adapter, so tests can pause and resume it.
     */
    private static ActivityController<AswerDetail2Activity> detailScreen(String questionId) {
        ActivityController<AswerDetail2Activity> screen = Robolectric.buildActivity(AswerDetail2Activity.class,
                new Intent().putExtra("AnswerId", questionId)).setup();
        ListView replies = screen.get().findViewById(R.id.lv_answerDetail);
        TestSupport.waitFor(() -> replies.getAdapter() != null);
        return screen;
    }

    /** The backend's row of the reply with that text under the question. */
    private static JsonObject serverReply(String questionId, String text) throws Exception {
        // Reads the question's detail from the backend and returns the first reply whose r_content
        // equals the text, or fails with an AssertionError.
        for (JsonElement r : TestSupport.post(UrlConfiguration.mAnswerDetail + questionId)
                .getAsJsonObject("content").getAsJsonArray("reply")) {
            if (r.getAsJsonObject().get("r_content").getAsString().equals(text)) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no reply " + text);
    }

    /** A multipart POST straight to the backend with that many pictures, as the app's screens send them. */
    static void postPictures(String url, int pictures, String... keysAndValues) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // keysAndValues alternate key, value, so they must come in pairs.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addFormDataPart(keysAndValues[i], keysAndValues[i + 1]);
        }
        for (int i = 1; i <= pictures; i++) {
            // Each picture is an "image[]" part named temp1.png, temp2.png and so on, holding
            // three bytes.
            body.addFormDataPart("image[]", "temp" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2, 3}));
        }
        // The backend must answer 200; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** The game's id on the backend, by its shown name. */
    private static String gameId(String title) throws Exception {
        // Needs a logged-in current user, since the game list is asked for with that user's token.
        String token = AccountManager.getCurrentUser().getAccess_token();
        for (JsonElement g : TestSupport.post(UrlConfiguration.mUrlGameList, "access_token", token).getAsJsonArray("content")) {
            // Matches the game's shown Chinese title (title_cn) exactly.
            if (g.getAsJsonObject().get("title_cn").getAsString().equals(title)) {
                return g.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no game " + title);
    }

    /** The question's web page, opened from its one search result as the answer tab's search box does. */
    private static AnswerDetailActivity fromSearch(String text) {
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class,
                new Intent().putExtra("search_type", "1").putExtra("tab_index", "0")).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText(text);
        // The keyboard's search action runs the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.lv_search_result);
        // Waits for exactly one result, so the text must match only one question.
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        return next(search, AnswerDetailActivity.class);
    }
}
