/*
 * Robolectric tests of the main screen's bottom tabs: which fragment each tab shows, which tab is
 * highlighted, and the guide overlay. Guide flags persist across screens.
 * `TalrilinApplication.killActivity` must finish every open screen. `tap` clicks a view and then
 * idles the main looper, so fragment transactions and posted work finish before any assertion. The
 * `@After` method idles once more so the click re-enabling runs before the looper is reset between
 * tests.
 */
package cc.talrilin.a.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cc.talrilin.a.R;
import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.mainPage.fragments.Answer2Fragment;
import cc.talrilin.a.mainPage.fragments.SocialFragment;
import cc.talrilin.a.userCenter.MoreSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom tabs, their one-time guides, and closing all screens. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Kept in the same order as the fragments array in the first test, so index i pairs a tab with
     * its fragment.
     */
    private static final int[] TABS = {R.id.srl_answer, R.id.srl_social, R.id.srl_game, R.id.srl_gift, R.id.srl_activity};

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** A ButterKnife click re-enables clicks through the looper: run it before the looper is reset. */
    @After
    public void letClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs the fragment transaction and any posted tasks that the click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsFragmentAndHighlightsOnlyItself() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] fragments = {Answer2Fragment.class, SocialFragment.class, GameFragment.class,
                GiftFragment.class, ActivityFragment.class};
        for (int i = 0; i < TABS.length; i++) {
            // The guide is dismissed each round before the tab tap, since a tab's first visit can
            // show it.
            tap(main, R.id.iv_guide);
            tap(main, TABS[i]);
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
            for (int tab : TABS) {
                // `getCreatedFromResId` gives the drawable resource that each tab's background was
                // created from.
                int background = shadowOf(main.findViewById(tab).getBackground()).getCreatedFromResId();
                assertEquals(tab == TABS[i] ? R.drawable.circle_red : R.drawable.drawable_null, background);
            }
        }
    }

    @Test
    public void guideShowsOnFirstVisitOfATabOnlyAndATapHidesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = main.findViewById(R.id.iv_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        tap(main, R.id.iv_guide);
        assertEquals(View.GONE, guide.getVisibility());

        // The gift tab's first visit brings the guide back.
        tap(main, R.id.srl_gift);
        assertEquals(View.VISIBLE, guide.getVisibility());
        tap(main, R.id.iv_guide);
        tap(main, R.id.srl_game);
        assertEquals(View.GONE, guide.getVisibility());
        // A second visit to the gift tab no longer shows the guide.
        tap(main, R.id.srl_gift);
        assertEquals(View.GONE, guide.getVisibility());

        // the flags outlive the screen
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.iv_guide).getVisibility());
    }

    @Test
    public void killActivityFinishesEveryOpenScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // Finishes every activity it tracks; both screens built above must end up finishing.
        TalrilinApplication.killActivity();
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
