/*
 * Robolectric tests that drive publishing a post against a backend started once for the class.
 * Each test enters from the community tab or opens PublishPostActivity directly, works the label
 * drawer and the picture grid, then checks the post in the server's list and in the tab's reloaded
 * list. communityTab shows the tab and returns its fragment's view. rowOf and row find a list row
 * by its shown text, building each row with no recycled view. The private Gallery provider answers
 * gallery picks, so pickPicture can return a real PNG file through a content URI.
 */
package cc.talrilin.a.mainPage;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.account.UserLoginActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.Lables;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post from the community tab: the label drawer, the picture grid, the new row. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    /**
     * Runs once before any test, so every test shares one backend and whatever earlier tests
     * posted to it; tests tell their own rows apart by text made unique with newEmail.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void publishedPostShowsInCommunityTabWithItsLabelColour() throws Exception {
        TestSupport.loginNewUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = communityTab(main.get());
        tab.findViewById(R.id.tv_publish_question).performClick();
        // Under Robolectric the tap only records the intent, so the publish screen is built from
        // that same intent below and gets whatever extras MainActivity put in it.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PublishPostActivity.class.getName(), next.getComponent().getClassName());
        // Stopping main here lets restart() and resume() further down run the tab's on-start
        // reload.
        main.pause().stop();
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class, next).setup().get();

        click(publish.findViewById(R.id.iv_right_arrow));
        ListView tags = publish.findViewById(R.id.lv_tags);
        // The drawer's tag list fills asynchronously, so its items are read only once the adapter
        // has some.
        TestSupport.waitFor(() -> tags.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            names.add((String) tags.getAdapter().getItem(i));
        }
        // The names must be in the same order as Lables.getLableNames, so index pick points to the
        // same label in both that list and Lables.getImageBackGrounds.
        assertEquals(Arrays.asList(Lables.getLableNames()), names);
        // Confirming with no tag highlighted must leave the label bar hidden (GONE).
        click(publish.findViewById(R.id.btn_confirm)); // nothing highlighted: picks nothing
        assertEquals(View.GONE, publish.findViewById(R.id.rl_game_label).getVisibility());
        // Index 5 is used both as the adapter position and as the index into the label names and
        // backgrounds, so it needs at least six labels.
        int pick = 5;
        // A freshly built row view is enough for performItemClick to highlight position 5 before
        // the confirm button is tapped.
        tags.performItemClick(tags.getAdapter().getView(pick, null, tags), pick, pick);
        click(publish.findViewById(R.id.btn_confirm));
        assertEquals(names.get(pick), ((TextView) publish.findViewById(R.id.tv_label_name)).getText().toString());

        String text = "labelled " + TestSupport.newEmail();
        ((EditText) publish.findViewById(R.id.et_question_title)).setText("A title");
        ((EditText) publish.findViewById(R.id.et_question_content)).setText(text);
        click(publish.findViewById(R.id.tv_publish_question));
        TestSupport.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Reads page 1 of the social list and takes its first item, which the next two assertions
        // expect to be the post just sent.
        JsonObject sent = TestSupport.post(UrlConfiguration.mSocailList + 1, "token", "").getAsJsonObject("content")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, sent.get("content").getAsString());
        assertEquals("A title", sent.get("title").getAsString());

        // The activity was stopped at the start of the test, so restart() and resume() bring the
        // tab back through its on-start reload.
        main.restart().resume(); // back on the community tab, which reloads on start
        ListView list = tab.findViewById(R.id.lv_social);
        // The reload is asynchronous, so the test waits until a row showing the unique text
        // appears.
        TestSupport.waitFor(() -> rowOf(list, text) >= 0);
        TextView label = row(list, rowOf(list, text)).findViewById(R.id.tv_social_item_boy);
        assertEquals(names.get(pick), label.getText().toString());
        // getCreatedFromResId gives the resource the label's background was built from; it must be
        // the background at the same index pick as the name.
        assertEquals(Lables.getImageBackGrounds()[pick], shadowOf(label.getBackground()).getCreatedFromResId());
    }

    @Test
    public void removingOnePictureFromGridUploadsOnlyTheOther() throws Exception {
        TestSupport.loginNewUser();
        // Registers Gallery under "test.gallery", the authority that pickPicture's returned URIs
        // use.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        // The screen writes its upload files under external storage, so that directory must exist
        // before publishing.
        Environment.getExternalStorageDirectory().mkdirs(); // where the screen writes its upload files
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        GridView grid = publish.findViewById(R.id.gv_picture);
        pickPicture(publish, grid, "first.png");
        pickPicture(publish, grid, "second.png");
        // Two pictures plus the trailing add tile give a count of 3.
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add tile
        Bitmap second = (Bitmap) grid.getAdapter().getItem(1);

        // Tapping position 0 removes the first picture, so the former item 1 moves to index 0; the
        // check is by identity, so the same Bitmap object must be kept, not a copy.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(second == grid.getAdapter().getItem(0));

        String text = "one picture " + TestSupport.newEmail();
        ((EditText) publish.findViewById(R.id.et_question_content)).setText(text);
        click(publish.findViewById(R.id.tv_publish_question));
        TestSupport.waitFor(publish::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = communityTab(main).findViewById(R.id.lv_social);
        View row = row(list, rowOf(list, text));
        // With one picture uploaded, the row shows the single-picture view (social_one) and hides
        // the two-picture one (social_two).
        assertEquals(View.VISIBLE, row.findViewById(R.id.social_one).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.social_two).getVisibility());
    }

    @Test
    public void galleryPickThatResolvesToNoFileLeavesEitherPublishScreenOpen() {
        // No provider is registered under this authority, so resolving the picked URI yields no
        // cursor and no file path.
        Intent picked = new Intent().setData(Uri.parse("content://no.such.gallery/images/1")); // its query gives no cursor
        PublishPostActivity post = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        // Request code 1 is the gallery pick on both screens; the same empty-result intent goes to
        // each.
        post.onActivityResult(1, Activity.RESULT_OK, picked);
        PublishQuestionActivity question = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
        question.onActivityResult(1, Activity.RESULT_OK, picked);
        // Neither screen may finish on a pick that has no file.
        assertFalse(post.isFinishing() || question.isFinishing());
    }

    @Test
    public void loginFromCommunityTabsPublishOpensThePostScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow swaps AnswerFragment1 into fl_content straight away, so its view exists on the
        // next line.
        AnswerFragment1 answers = new AnswerFragment1();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, answers).commitNow();
        ((ViewGroup) ((ViewGroup) answers.getView().findViewById(R.id.nav_tab)).getChildAt(0)).getChildAt(1).performClick();
        click(answers.getView().findViewById(R.id.tv_publish_question));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login result is delivered only after a user is logged in, so MainActivity must now
        // open the post screen rather than the login screen again.
        TestSupport.loginNewUser();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(PublishPostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the add tile, chooses the gallery, and returns a picked picture as the gallery would. */
    private static void pickPicture(PublishPostActivity publish, GridView grid, String name) throws Exception {
        // Writes a real 40x30 PNG into the cache dir, so the path carried in the returned URI
        // points at a file that can be decoded.
        File picture = new File(publish.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add tile is always the last item, at count - 1: index 0 on the first pick and index
        // 1 on the second.
        int last = grid.getAdapter().getCount() - 1;
        grid.getAdapter().getView(last, null, grid).findViewById(R.id.iv_picture).performClick();
        // The chooser dialog fragment is added asynchronously, so it is looked up by its tag only
        // once it exists.
        TestSupport.waitFor(() -> publish.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment") != null);
        DialogFragment chooser = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        chooser.getDialog().findViewById(R.id.tv_album).performClick();
        // The album option must start an ACTION_PICK for a result; that same intent is answered
        // below.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery" + picture.getAbsolutePath())));
        // Waits for the chooser to close, so the next pickPicture call finds no old dialog under
        // the same tag.
        TestSupport.waitFor(() -> publish.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment") == null);
    }

    /** The gallery's provider: a picked URI's DATA column is the file path the URI carries. */
    private static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor gets the caller's projection and a one-value row; MatrixCursor.addRow
            // requires the value count to match the column count, so this works only when one
            // column is asked for, such as the DATA column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Picks only query, so the write operations return null or 0 and change nothing.
         */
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

    private static View communityTab(MainActivity main) {
        // Clicking srl_social switches the content fragment; the wait then holds until lv_social
        // exists and has an adapter, that is, until its first load has bound.
        main.findViewById(R.id.srl_social).performClick();
        TestSupport.waitFor(() -> {
            ListView list = main.findViewById(R.id.lv_social);
            return list != null && list.getAdapter() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    private static int rowOf(ListView list, String text) {
        // Starts after the header views, so the returned value is an adapter position: with one
        // header, the first post is 1. Returns -1 if no row shows the text.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (TestSupport.texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a new row view each time, so reading rows never rebinds views
        // the list itself holds.
        return list.getAdapter().getView(position, null, list);
    }
}
