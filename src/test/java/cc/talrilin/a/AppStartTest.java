/*
 * Robolectric tests that start the app from its launch intent against the local backend, checking
 * the first tab shown, the bottom tabs and the first back press.
 */
package cc.talrilin.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import cc.talrilin.a.mainPage.GameFragment;
import cc.talrilin.a.mainPage.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the backend replacement, then the app as Android starts it (the manifest's
 * application, then the launcher activity). Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() {
        // Runs once before the tests so the app's requests reach the backend.
        TestSupport.startBackend();
    }

    @Test
    public void launcherShowsGameTabWithFiveBottomTabs() {
        // The runner creates the manifest's application class before any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TalrilinApplication);
        // Uses the package manager's launch intent, as the launcher would send it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A condition that already holds means one idle of the main looper, which runs whatever
        // the activity posted during setup.
        TestSupport.waitFor(() -> true);

        // fl_content holds the tab fragments; the game tab is expected first.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", tab shown: " + shown.getClass().getSimpleName());
        System.out.println("Texts: " + TestSupport.texts(root));

        assertTrue(shown instanceof GameFragment);
        // All five bottom tab containers must be visible.
        int[] tabs = {R.id.srl_answer, R.id.srl_social, R.id.srl_game, R.id.srl_gift, R.id.srl_activity};
        for (int id : tabs) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstBackPressWarnsAndKeepsTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // one press only: a second within 2 s calls System.exit, which would end the test JVM
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> true);
        // The first press only shows the exit hint and keeps the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
