/*
 * Drives the user centre end to end under Robolectric, against a backend that TestSupport starts
 * once for the class. Most tests log in a new user, build MainActivity, click its avatar and open
 * UserCenterActivity from the intent that click starts. From there they click rows through
 * click(), which idles the main looper and pops the next started intent, and open(), which checks
 * that intent's target before building the screen. Server state is set up and read back with
 * TestSupport.post on UrlConfiguration endpoints, and UI changes that depend on requests are
 * awaited with TestSupport.waitFor.
 */
package cc.talrilin.a.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.mainPage.MainActivity;
import cc.talrilin.a.mainPage.UserAnswerActivity;
import cc.talrilin.a.mainPage.fragments.HistoryAnswerFragment;
import cc.talrilin.a.requestApi.UrlConfiguration;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.ShareWebPage;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The user centre, reached from the game tab's avatar, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Starts the backend once for all tests here; each test that needs a user logs in a new one
     * instead of sharing an account.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /**
     * ButterKnife's click listener ignores clicks until a posted runnable re-enables it; the
     * looper is reset between tests, so a test ending right after such a click would leave every
     * later ButterKnife click dead. Run the looper before leaving.
     */
    @After
    public void letClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the intent names the expected activity before building it, so a wrong target fails
     * with both class names. The intent needs an explicit component, or getComponent() is null.
     * setup() runs the activity up to resumed.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idling after the click runs work the click posted, such as ButterKnife's re-enable or a
     * deferred startActivity, before the started intent is read. getNextStartedActivity removes
     * what it returns, so each intent is seen once, and it gives null if nothing started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds MainActivity from its default intent and relies on iv_avatar being on the tab shown
     * at launch.
     */
    private static UserCenterActivity openCentreFromGameTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(UserCenterActivity.class, click(main, R.id.iv_avatar));
    }

    /**
     * Sets up an unread reply: the user posts a question and a second account replies to it. The
     * centre must then light its red dot, pass "201" to the answer screen and clear the dot once
     * that screen reports the replies seen.
     */
    @Test
    public void replyByAnotherUserLightsRedDotAndPassesOn201() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        TestSupport.post(UrlConfiguration.mUrlPublishQuestion, "access_token", me.getAccess_token(),
                "title", "title", "text", "dot question", "offer", "0", "game_id", "1", "type", "1");
        // The user is new and has posted only this question, so the first entry of content.data is
        // taken as its id.
        String qid = TestSupport.post(UrlConfiguration.mMyAnswerSendQuestion + 1, "access_token", me.getAccess_token())
                .getAsJsonObject("content").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // A second, separate account writes the reply, because the red dot is about replies from
        // other users.
        String other = TestSupport.newAccount(TestSupport.newEmail(), "secret1").get("access_token").getAsString();
        TestSupport.post(UrlConfiguration.mAnswerDetailSendMessage, "access_token", other, "qid", qid,
                "reply_id", "", "text", "a reply to you");

        UserCenterActivity centre = openCentreFromGameTab();
        View dot = centre.findViewById(R.id.tv_certer_red_circle);
        // The dot's state comes from a request that is still running when the activity is built,
        // so the test polls for it rather than asserting at once.
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(me.getName(), ((TextView) centre.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ID:" + me.getUid(), ((TextView) centre.findViewById(R.id.tv_user_id)).getText().toString());

        Intent answers = click(centre, R.id.rl_answer);
        // The server's status is handed on as a String extra, not an int, so it must be read with
        // getStringExtra.
        assertEquals("201", answers.getStringExtra("RedCircle"));
        UserAnswerActivity answerScreen = open(UserAnswerActivity.class, answers);
        assertEquals(View.VISIBLE, answerScreen.findViewById(R.id.iv_red_circle).getVisibility());
        // opening "my Q&A" told the server the replies are seen
        TestSupport.waitFor(() -> dot.getVisibility() == View.GONE);
        // Posting status 1 now gives 200 in content, where the "RedCircle" extra carried 201
        // before the answer screen opened.
        assertEquals(200, TestSupport.post(UrlConfiguration.mMyCeterRedCircle, "access_token", me.getAccess_token(),
                "status", "1").get("content").getAsInt());
    }

    /**
     * Reuses one centre for every row. Each click() pops only the intent that row started, so the
     * screens are checked one after another. Web rows must load their H5 URL on creation, history
     * must show HistoryAnswerFragment first, and settings must fill in a version text.
     */
    @Test
    public void rowsOpenTheirScreens() throws Exception {
        TestSupport.loginNewUser();
        UserCenterActivity centre = openCentreFromGameTab();

        WebView gifts = open(UserGiftActivity.class, click(centre, R.id.rl_gift)).findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MyGift, shadowOf(gifts).getLastLoadedUrl());
        WebView subscribed = open(UserSubscribeActivity.class, click(centre, R.id.rl_subscribe)).findViewById(R.id.web_view);
        assertEquals(UrlConfiguration.mH5MySubscribe, shadowOf(subscribed).getLastLoadedUrl());
        UserHistoryActivity history = open(UserHistoryActivity.class, click(centre, R.id.rl_history));
        assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HistoryAnswerFragment);
        MoreSettingActivity settings = open(MoreSettingActivity.class, click(centre, R.id.btn_user_setting));
        assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().length() > 0);
    }

    /**
     * Feedback must carry a conversation_id, and sending must add the text to the list and empty
     * the input. Opening the screen again from the centre, with a new activity, must show exactly
     * that one row, so the reply outlives the activity that sent it.
     */
    @Test
    public void feedbackReplyIsListedAndKeptWhenReopened() throws Exception {
        TestSupport.loginNewUser();
        UserCenterActivity centre = openCentreFromGameTab();
        Intent toFeedback = click(centre, R.id.rl_secretary);
        assertNotNull(toFeedback.getStringExtra("conversation_id"));

        UmengCustomConversationActivity feedback = open(UmengCustomConversationActivity.class, toFeedback);
        ((EditText) feedback.findViewById(R.id.et_reply)).setText("the tab is slow");
        // No looper idle follows the send, so the row and the cleared input are expected straight
        // away.
        feedback.findViewById(R.id.btn_send).performClick();
        assertTrue(rows(feedback).contains("the tab is slow"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_reply)).getText().toString());

        UmengCustomConversationActivity again = open(UmengCustomConversationActivity.class, click(centre, R.id.rl_secretary));
        assertEquals(List.of("the tab is slow"), rows(again));
    }

    /** The reply texts the list shows. */
    private static List<String> rows(Activity activity) {
        // Reads rows through the adapter, passing a null convertView to build each one, so the
        // ListView never has to be laid out.
        ListView list = activity.findViewById(R.id.lv_reply);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    /**
     * Covers both sources. An album pick or a camera shot must each lead to a crop request for
     * that image, and returning a cropped bitmap must upload it and change the avatar URL the
     * server reports.
     */
    @Test
    public void avatarFromAlbumOrCameraIsCroppedAndUploaded() throws Exception {
        CurrentUserBean me = TestSupport.loginNewUser();
        // Read before anything runs, so waitFor can tell the upload apart by any change in the
        // URL.
        String before = avatarOnServer(me);
        UserCenterActivity centre = openCentreFromGameTab();

        IntentForResult album = chooseInAvatarDialog(centre, R.id.tv_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // This URI is only checked to reach the crop request unchanged; nothing reads it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(centre).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // No crop result is returned for the album path; the test goes straight on to the camera
        // path in the same activity.
        assertEquals(picked, shadowOf(centre).getNextStartedActivityForResult().intent.getData());

        // Android turns a file:// camera output into a media-store URI for apps targeting < R, and
        // Robolectric has no media store: take the path of a newer target, which keeps the file URI.
        centre.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        IntentForResult camera = chooseInAvatarDialog(centre, R.id.tv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result data is null because a capture writes to EXTRA_OUTPUT. The crop must
        // therefore use the URI the app made itself, which is checked against shot below.
        shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(shot, crop.intent.getData());

        // The crop result carries the image as a Bitmap in the "data" extra, which is where the
        // upload must read it from.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.waitFor(() -> !before.equals(avatarOnServer(me)));
        assertTrue(avatarOnServer(me).startsWith("http"));
    }

    /**
     * Clicking the avatar inside the centre shows a DialogFragment tagged
     * "picture_dialog_fragment". Idling commits that transaction before the lookup. A choice must
     * dismiss the dialog and start one activity for result, which is returned. Because the dialog
     * is gone each time, the helper can be called again on the same centre.
     */
    private static IntentForResult chooseInAvatarDialog(UserCenterActivity centre, int choice) {
        centre.findViewById(R.id.iv_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        dialog.getView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        return shadowOf(centre).getNextStartedActivityForResult();
    }

    /**
     * Turns any failure into an AssertionError, so the lookup fails the test and needs no throws
     * clause where it is called, including inside the waitFor condition.
     */
    private static String avatarOnServer(CurrentUserBean user) {
        try {
            JsonObject reply = TestSupport.post(UrlConfiguration.mUrlFetchUserInfo, "access_token", user.getAccess_token());
            return reply.getAsJsonObject("content").get("avatar_url").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Needs no login. MoreSettingActivity is built directly, and the request sent through
     * TalrilinApplication.getWXAPI() is read back by casting it to StandInWXAPI.
     */
    @Test
    public void shareSendsFriendWebPageToWeChat() {
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_share).performClick();

        ShareWebPage.Req req = (ShareWebPage.Req) ((StandInWXAPI) TalrilinApplication.getWXAPI()).getLastReq();
        assertEquals(ShareWebPage.SCENE_FRIEND, req.scene);
        assertTrue(req.url.startsWith("http://"));
        assertNotEquals(0, req.thumbData.length);
        // 32 * 1024 = 32768 bytes, the thumbnail limit that ShareWebPage.Req states for thumbData.
        assertTrue(req.thumbData.length <= 32 * 1024);
    }
}
