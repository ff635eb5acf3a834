/*
 * Robolectric tests of a community post's detail screen against a shared backend. Each test first
 * creates a post with a direct multipart request, using text made unique with a new email so that
 * `open` can find it. `open` scans the first page of the community list for that text, opens the
 * detail screen with the post's id as `main_id`, and waits for the reply list to get its adapter.
 * The post's header is adapter position 0 of that list and replies follow it. Picture picks are
 * answered by `Gallery`, a provider registered under the authority `test.gallery`. Camera results
 * are imitated by `cameraPhoto`, which writes a file and delivers a result directly.
 */
package cc.talrilin.a.account;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A community post's own screen: reporting it, its pictures shown large, a reply with a picture. */
@RunWith(RobolectricTestRunner.class)
public class SocailDetailTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void reportTellsFirstFromRepeatAndPostPictureOpensLarge() throws Exception {
        String text = "two pictures " + TestSupport.newEmail();
        // The post is made by one new user, and the line below logs in another, so the report
        // comes from someone other than the author.
        postWithPictures(TestSupport.loginNewUser(), text, 2);
        TestSupport.loginNewUser();
        SocailDetailActivity detail = open(text).get();
        View header = header(detail);

        click(header.findViewById(R.id.iv_social_toreport));
        // The first report shows a success dialog. `dialogTexts` polls the latest dialog until
        // that text appears.
        TestSupport.waitFor(() -> dialogTexts().contains("举报成功"));
        // A second report by the same user must give the "already reported" text instead of
        // reporting again.
        click(header.findViewById(R.id.iv_social_toreport));
        TestSupport.waitFor(() -> dialogTexts().contains("已经举报过了"));

        GridView pictures = header.findViewById(R.id.gv_socaildetail_main);
        assertEquals(2, pictures.getAdapter().getCount());
        // Position 1 is the second picture. `postWithPictures` numbers its parts from 1, so it
        // must open the large view on `temp2.png`.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        Intent large = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewMaxActivity.class.getName(), large.getComponent().getClassName());
        String url = large.getStringExtra("mainUrl");
        assertTrue(url, url.startsWith(UrlConfiguration.mSocailListImage) && url.endsWith("temp2.png"));
        ImageViewMaxActivity shown = Robolectric.buildActivity(ImageViewMaxActivity.class, large).setup().get();
        click(shown, R.id.iv_imaeviewmax); // a tap on the picture closes it
        // Tapping the large picture finishes its activity.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void replyWithGalleryPictureArrivesWithItsPicture() throws Exception {
        String text = "reply with picture " + TestSupport.newEmail();
        postWithPictures(TestSupport.loginNewUser(), text, 0);
        CurrentUserBean replier = TestSupport.loginNewUser();
        // Registers `Gallery` under `test.gallery`, so the content URI built below resolves to the
        // picked file's path.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Environment.getExternalStorageDirectory().mkdirs(); // where the screen writes its upload files
        SocailDetailActivity detail = open(text).get();
        // The header's reply icon opens the reply input this test then fills.
        click(header(detail).findViewById(R.id.iv_social_reply));
        String answer = "look " + text;
        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText(answer);

        click(detail, R.id.iv_poppupwindow_add);
        // The add button shows the picture chooser as a dialog fragment under the tag
        // `picture_dialog_fragment`; the album entry inside it is tapped next.
        DialogFragment chooser = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        click(chooser.getDialog().findViewById(R.id.tv_album));
        // The album choice starts an ACTION_PICK for a result, which the test answers itself.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x30 PNG is written so the screen has a decodable image behind the URI.
        File picture = new File(detail.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery" + picture.getAbsolutePath())));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_poppupwindow_image)).getAdapter().getCount()); // picture + add tile

        click(detail, R.id.tv_poppupwindow_send);
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        // A count of 2 means the header plus the one new reply.
        TestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
        View reply = replies.getAdapter().getView(1, null, replies);
        assertTrue(TestSupport.texts(reply).contains(answer) && TestSupport.texts(reply).contains(replier.getName()));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_socaildetail_reply).getVisibility());
        click(reply.findViewById(R.id.iv_socaildetail_reply1));
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("mainUrl");
        // The reply's single picture is served under the image base URL with a name ending in
        // `temp1.png`.
        assertTrue(url, url.startsWith(UrlConfiguration.mSocailListImage) && url.endsWith("temp1.png"));
    }

    @Test
    public void replyAfterLoginFromSendIsSentAndAFailedReplyKeepsItsText() throws Exception {
        String text = "login to reply " + TestSupport.newEmail();
        postWithPictures(TestSupport.loginNewUser(), text, 0);
        // Logs out after posting, so the first send must go to the login screen instead of the
        // server.
        AccountManager.clearUserInfo();
        ActivityController<SocailDetailActivity> screen = open(text);
        SocailDetailActivity detail = screen.get();
        click(header(detail).findViewById(R.id.iv_social_reply));
        EditText input = detail.findViewById(R.id.et_poppupwindow);
        input.setText("first " + text);
        click(detail, R.id.tv_poppupwindow_send);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginNewUser();
        // Pausing and resuming mirrors coming back from login. The typed text stays in the input,
        // so the second tap sends it.
        screen.pause().resume(); // back from the login screen, logged in
        click(detail, R.id.tv_poppupwindow_send);
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        TestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);

        click(header(detail).findViewById(R.id.iv_social_reply));
        input.setText("second " + text);
        // The send and the wait for the failure toast are both inside the offline block, so the
        // request fails before the network returns.
        TestSupport.offline(() -> {
            click(detail, R.id.tv_poppupwindow_send);
            TestSupport.waitFor(() -> "发送失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed send must leave the typed reply in the input for a retry.
        assertEquals("second " + text, input.getText().toString());
    }

    @Test
    public void pickedPicturesSurviveAReplyTapAndOnlyTheTappedOneIsRemoved() throws Exception {
        String text = "two picks " + TestSupport.newEmail();
        postWithPictures(TestSupport.loginNewUser(), text, 0);
        SocailDetailActivity detail = open(text).get();
        click(header(detail).findViewById(R.id.iv_social_reply));
        // Opens the picture area; both photos then arrive through `cameraPhoto` rather than the
        // chooser.
        click(detail, R.id.iv_poppupwindow_add);
        cameraPhoto(detail);
        // Tapping reply again between the two photos must not drop the first one.
        click(header(detail).findViewById(R.id.iv_social_reply));
        cameraPhoto(detail);
        GridView grid = detail.findViewById(R.id.gv_poppupwindow_image);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add tile
        // In the grid, positions 0 and 1 are photos and 2 is the add tile. Tapping 2 keeps three
        // items; tapping 0 below leaves one photo plus the add tile.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // the add tile removes nothing
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) detail.findViewById(R.id.et_poppupwindow)).setText("one of two");
        click(detail, R.id.tv_poppupwindow_send);
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        TestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
        View reply = replies.getAdapter().getView(1, null, replies);
        // The reply sent with the remaining photo shows its picture area.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_socaildetail_reply).getVisibility());
    }

    /** A photo as the camera returns it to the screen. */
    private static void cameraPhoto(SocailDetailActivity screen) throws Exception {
        // Creates external storage first, as the screen reads and writes its photo files there.
        Environment.getExternalStorageDirectory().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers request code 3 with null data, so the screen has only the `tmp.jpg` file
        // written above to go on.
        screen.onActivityResult(3, Activity.RESULT_OK, null);
    }

    /** The post's screen, opened with the id the community list gives its row. */
    private static ActivityController<SocailDetailActivity> open(String text) throws Exception {
        // Stays null if no post on page 1 has this text; when several match, the last one wins.
        String id = null;
        for (JsonElement post : TestSupport.post(UrlConfiguration.mSocailList + 1, "token", "")
                .getAsJsonObject("content").getAsJsonArray("data")) {
            if (text.equals(post.getAsJsonObject().get("content").getAsString())) {
                id = post.getAsJsonObject().get("id").getAsString();
            }
        }
        // `mSocailList + 1` appends the page number 1; the list is fetched with an empty token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocailDetailActivity.class).putExtra("main_id", id);
        ActivityController<SocailDetailActivity> screen = Robolectric.buildActivity(SocailDetailActivity.class, intent).setup();
        ListView replies = screen.get().findViewById(R.id.lv_socailDetail);
        // The adapter is set only after the detail load, so callers get a screen whose header can
        // be built.
        TestSupport.waitFor(() -> replies.getAdapter() != null);
        return screen;
    }

    /**
     * Each call binds a fresh header view from adapter position 0, so taps act on views bound from
     * the screen's current data.
     */
    private static View header(SocailDetailActivity detail) {
        ListView replies = detail.findViewById(R.id.lv_socailDetail);
        return replies.getAdapter().getView(0, null, replies);
    }

    /**
     * Returns an empty list before any dialog exists, so callers can poll for a text without a
     * null check.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<>() : TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** A post sent as the publish screen sends it: multipart, pictures as image[] parts named temp<N>.png. */
    private static void postWithPictures(CurrentUserBean user, String text, int pictures) throws Exception {
        // Uses the publish screen's form fields. The pictures are three bytes each, since the
        // assertions only rely on the part file names.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", user.getAccess_token()).addFormDataPart("title", "title")
                .addFormDataPart("text", text).addFormDataPart("tags[]", "0").addFormDataPart("type", "2");
        // Numbers from 1, so 2 pictures give `temp1.png` and `temp2.png`, and 0 adds no image
        // part.
        for (int i = 1; i <= pictures; i++) {
            body.addFormDataPart("image[]", "temp" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2, 3}));
        }
        Request request = new Request.Builder().url(UrlConfiguration.mUrlPublishQuestion).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Fails the test at once unless the server answers HTTP 200.
            assertEquals(200, response.code());
        }
    }

    /** The gallery's provider: a picked URI's DATA column is the file path the URI carries. */
    private static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query yields one row holding the URI's path, whatever projection, selection or
            // order it is given.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
