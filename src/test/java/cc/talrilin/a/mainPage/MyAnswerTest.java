/*
 * Robolectric tests of My Q&A (`UserAnswerActivity`) against a shared backend, for the "sent" tab
 * and the "replies to me" tab in edit mode. Data is created with direct requests, and the helpers
 * are reused from `QuestionFlowTest`. `row(list, text)` is a row's index among data rows, or
 * negative when absent, and adapter positions sit one past it. `editMode` taps the title bar's
 * edit button and waits for the expected row count. `deleteChecked` uses the tab's delete button,
 * confirms the dialog, and waits for the success toast, after which the list reloads. Checked
 * state is expected to follow the data row, not the recycled row view.
 */
package cc.talrilin.a.mainPage;

import static cc.talrilin.a.mainPage.QuestionFlowTest.ask;
import static cc.talrilin.a.TestSupport.click;
import static cc.talrilin.a.mainPage.QuestionFlowTest.question;
import static cc.talrilin.a.mainPage.QuestionFlowTest.row;
import static cc.talrilin.a.mainPage.QuestionFlowTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My Q&A (UserAnswerActivity): what I sent, replies to me, and their edit-mode delete. */
@RunWith(RobolectricTestRunner.class)
public class MyAnswerTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void sentListDeletesOnlyTheRowsStillChecked() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        // A tag made from `nanoTime` keeps this test's rows apart from every other test's.
        String tag = "Mine " + System.nanoTime() + " #";
        for (int n = 0; n < 3; n++) {
            ask(me, tag + n);
        }
        UserAnswerActivity screen = open();
        ListView list = editMode(screen, R.id.lv_sendquestion, 3);
        // `row` counts data rows only, so the adapter position is one more; `row(list, tag + 0)` =
        // 2 means position 3.
        View first = list.getAdapter().getView(row(list, tag + 0) + 1, null, list);
        View second = list.getAdapter().getView(row(list, tag + 1) + 1, null, list);
        first.findViewById(R.id.cb).performClick();
        second.findViewById(R.id.cb).performClick();
        // Check, check, then uncheck the first, so only the second row is still checked.
        first.findViewById(R.id.cb).performClick();

        deleteChecked(screen);
        TestSupport.waitFor(() -> row(list, tag + 1) < 0);
        assertTrue(row(list, tag + 0) >= 0 && row(list, tag + 2) >= 0);
    }

    @Test
    public void selectAllThenDeleteRemovesAllMyRowsAndLeavesTheReloadedRowsUnchecked() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        String tag = "All mine " + System.nanoTime() + " #";
        for (int n = 0; n < 3; n++) {
            ask(me, tag + n);
        }
        UserAnswerActivity screen = open();
        ListView list = editMode(screen, R.id.lv_sendquestion, 3);
        click(fragmentView(screen).findViewById(R.id.tv_select_all));
        long until = System.currentTimeMillis() + 1000; // a person looks at the list before deleting
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // Positions 1 to 3 hold the three data rows, each of which must show as checked after
        // select-all.
        assertEquals(3, rows(list).size());
        for (int i = 1; i <= 3; i++) {
            assertTrue(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb)).isChecked());
        }
        String later = "Later " + System.nanoTime();
        // Posted after select-all, so it is not checked, yet the reload after the delete still
        // shows it.
        ask(me, later); // sent meanwhile from elsewhere; the reload after the delete shows it

        deleteChecked(screen);
        // After the reload only the later question remains, at row 0, and select-all must not
        // leave its box checked.
        TestSupport.waitFor(() -> rows(list).size() == 1 && row(list, later) == 0);
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void sentListLoadMoreThatFailsAddsNoRows() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        // 11 questions: the first page holds 10 and scrolling to the end loads the 11th.
        for (int n = 0; n < 11; n++) {
            ask(me, "Paged " + System.nanoTime() + " #" + n);
        }
        ListView list = open().findViewById(R.id.lv_sendquestion);
        TestSupport.waitFor(() -> rows(list).size() == 10);
        QuestionFlowTest.scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list).size() == 11);
        // A load-more that fails must keep the 11 rows already shown and add no duplicates.
        failedLoadMore(list);
        assertEquals(11, rows(list).size());
    }

    @Test
    public void selectAllAndReelectBeforeAnyRowsCameKeepBothTabsUp() throws Exception {
        TestSupport.loginNewUser();
        UserAnswerActivity screen = open();
        // With no network, nothing loads on either tab; the test passes if edit, select-all and
        // reselect on an empty tab throw nothing.
        TestSupport.offline(() -> {
            for (int tab = 0; tab < 2; tab++) {
                ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.nav_tab)).getChildAt(0)).getChildAt(tab).performClick();
                click(screen, R.id.tv_edit);
                click(fragmentView(screen).findViewById(R.id.tv_select_all));
                click(fragmentView(screen).findViewById(R.id.tv_reelect));
            }
        });
    }

    @Test
    public void sentListAfterReelectKeepsACheckedRowThroughAScroll() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        String tag = "Reelect " + System.nanoTime() + " #";
        for (int n = 0; n < 2; n++) {
            ask(me, tag + n);
        }
        UserAnswerActivity screen = open();
        ListView list = editMode(screen, R.id.lv_sendquestion, 2);
        // Reselect clears the selection; then only the first row is checked.
        click(fragmentView(screen).findViewById(R.id.tv_reelect));
        list.getAdapter().getView(row(list, tag + 0) + 1, null, list).findViewById(R.id.cb).performClick();
        // Binding the other row mirrors a scroll, which must not lose the first row's check.
        list.getAdapter().getView(row(list, tag + 1) + 1, null, list); // a scroll binds the other row

        deleteChecked(screen);
        TestSupport.waitFor(() -> row(list, tag + 0) < 0);
        assertTrue(row(list, tag + 1) >= 0);
    }

    @Test
    public void receivedListDeletesOnlyTheRowsStillChecked() throws Exception {
        String tag = "Reply " + System.nanoTime() + " #";
        UserAnswerActivity screen = receivedTab(tag, 3);
        ListView list = editMode(screen, R.id.lv_receive_reply, 3);
        View first = list.getAdapter().getView(row(list, tag + 0) + 1, null, list);
        View second = list.getAdapter().getView(row(list, tag + 1) + 1, null, list);
        first.findViewById(R.id.cb_receivereply).performClick();
        second.findViewById(R.id.cb_receivereply).performClick();
        first.findViewById(R.id.cb_receivereply).performClick();
        // Rebinding the unchecked row into its old view must keep it unchecked.
        list.getAdapter().getView(row(list, tag + 0) + 1, first, list); // the unchecked row bound again, as a scroll does
        // The checked row's view is reused for row 2, so the check must not move with the view.
        list.getAdapter().getView(row(list, tag + 2) + 1, second, list); // the checked row's view reused for another row
        // A fresh bind of the second row must still show it as checked.
        assertTrue(((CheckBox) list.getAdapter().getView(row(list, tag + 1) + 1, null, list).findViewById(R.id.cb_receivereply)).isChecked());

        deleteChecked(screen);
        TestSupport.waitFor(() -> row(list, tag + 1) < 0);
        assertTrue(row(list, tag + 0) >= 0 && row(list, tag + 2) >= 0);
    }

    @Test
    public void receivedListSelectAllAfterLoadMoreAndAFailedLoadMoreShowsEachReplyOnce() throws Exception {
        // 11 replies give a first page of 10 and one more on load-more.
        UserAnswerActivity screen = receivedTab("Many replies " + System.nanoTime() + " #", 11);
        ListView list = editMode(screen, R.id.lv_receive_reply, 10);
        QuestionFlowTest.scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list).size() == 11);
        failedLoadMore(list);
        click(fragmentView(screen).findViewById(R.id.tv_select_all));
        long until = System.currentTimeMillis() + 1000; // the pages asked for have come back
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // Select-all after the failed load-more must show each reply exactly once, still 11.
        assertEquals(11, rows(list).size());
    }

    @Test
    public void screensOwnDeleteLeavesEditModeAsTheEditButtonDoes() throws Exception {
        TestSupport.loginNewUser();
        UserAnswerActivity screen = open();
        editMode(screen, R.id.lv_sendquestion, 0);
        // `tvDelete` is the activity's own bar button, reached as a field, not the tab's delete
        // button.
        click(screen.tvDelete); // the delete of the screen's own bar, not of the tab's
        TestSupport.waitFor(() -> true);
        // The title button must return to its edit label ("编辑"), and the operation bar must hide,
        // as after a second tap on the edit button.
        assertEquals("编辑", screen.tvEdit.getText().toString());
        assertEquals(View.GONE, fragmentView(screen).findViewById(R.id.rl_operation).getVisibility());
    }

    @Test
    public void eachSentPostShowsItsOwnPictures() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        String one = "One picture " + System.nanoTime(), two = "Two pictures " + System.nanoTime();
        postWithPictures(me, one, 1);
        postWithPictures(me, two, 2);
        UserAnswerActivity screen = open();
        ListView list = screen.findViewById(R.id.lv_sendquestion);
        TestSupport.waitFor(() -> rows(list).size() == 2);

        View rowOne = list.getAdapter().getView(row(list, one) + 1, null, list);
        View rowTwo = list.getAdapter().getView(row(list, two) + 1, null, list);
        // Each row's grid shows only its own post's pictures: one for the first post and two for
        // the second.
        assertEquals(1, ((GridView) rowOne.findViewById(R.id.gv_myanswer_send_picture)).getAdapter().getCount());
        assertEquals(2, ((GridView) rowTwo.findViewById(R.id.gv_myanswer_send_picture)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** My Q&A, opened as the user centre opens it. */
    private static UserAnswerActivity open() {
        // Passes the `RedCircle` extra the way the user centre does.
        return Robolectric.buildActivity(UserAnswerActivity.class, new Intent().putExtra("RedCircle", "200")).setup().get();
    }

    /** A new logged-in user's question with that many replies by another user; then My Q&A on its 回复我的 tab. */
    private static UserAnswerActivity receivedTab(String tag, int replies) throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        String text = "Who has the map " + System.nanoTime();
        ask(me, text);
        // Looks up the new question's id, so replies can be posted to it.
        String questionId = question(text).get("id").getAsString();
        // A second account writes the replies, so they are replies to me and not my own.
        String other = TestSupport.newAccount(TestSupport.newEmail(), "secret1").get("access_token").getAsString();
        for (int n = 0; n < replies; n++) {
            // An empty `reply_id` makes each reply a direct reply to the question, with text tag
            // plus its index.
            TestSupport.post(UrlConfiguration.mUrlQuestionPost, "access_token", other, "qid", questionId, "reply_id", "", "text", tag + n);
        }
        UserAnswerActivity screen = open();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.nav_tab)).getChildAt(0)).getChildAt(1).performClick();
        return screen;
    }

    /** The title bar's edit button tapped: the shown tab comes back in edit mode, with its rows loaded. */
    private static ListView editMode(UserAnswerActivity screen, int listId, int rows) {
        TestSupport.waitFor(() -> true);
        click(screen, R.id.tv_edit);
        ListView list = fragmentView(screen).findViewById(listId);
        // The caller's row count is what the first load must show: 0 for a user with nothing yet.
        TestSupport.waitFor(() -> rows(list).size() == rows);
        assertEquals(View.VISIBLE, fragmentView(screen).findViewById(R.id.rl_operation).getVisibility());
        return list;
    }

    /** The tab's own delete button, then the confirmation's positive button. */
    private static void deleteChecked(UserAnswerActivity screen) {
        fragmentView(screen).findViewById(R.id.tv_delete).performClick();
        // Confirms the latest alert dialog, which `deleteChecked` expects to be the delete
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Back to the top, then to the end with the network down: that load-more fails. */
    private static void failedLoadMore(ListView list) {
        // Going back to the top first lets the next scroll to the end trigger a fresh load-more.
        list.setSelection(0);
        TestSupport.waitFor(() -> true);
        TestSupport.offline(() -> {
            QuestionFlowTest.scrollToEnd(list);
            // Reads the list's private `mLoadingMore` flag and waits until the failed attempt has
            // ended, while still offline.
            TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "mLoadingMore"));
        });
    }

    private static View fragmentView(UserAnswerActivity screen) {
        // The fragment in `fl_content` is the tab currently shown, so its view holds that tab's
        // list and buttons.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    /** A community post with pictures, sent as the publish screen sends it: multipart, image[] parts. */
    private static void postWithPictures(CurrentUserBean user, String text, int pictures) throws Exception {
        // Delegates to `QuestionFlowTest.postPictures` with the publish URL and the publish
        // screen's form fields.
        QuestionFlowTest.postPictures(UrlConfiguration.mUrlPublishQuestion, pictures, "access_token", user.getAccess_token(),
                "title", "title", "text", text, "tags[]", "0", "type", "2");
    }
}
