/*
 * Pins down the app's PullToRefreshListView, LetterSelectView and the two progress dialogs, the
 * behaviour the screens depend on. Each test hosts its views in a plain Activity built for that
 * test, and drives them by calling onScroll, performItemClick and the static show and hide methods
 * directly. It then checks counts, picks and dialog state rather than drawing anything.
 */
package cc.talrilin.a.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ArrayAdapter;

import cc.talrilin.a.bean.GameListBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the app's own list views and notice dialogs that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly built
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The list adds one disabled header, so a 3-item adapter shows 4 positions and item 1 is "a".
     * onScroll(first, visible, total) loads more once when first + visible reaches total, then
     * waits for onRefreshComplete before it loads again.
     */
    @Test
    public void pullListHasOneUnselectableHeaderAndLoadsMoreOncePerArrival() {
        PullToRefreshListView list = new PullToRefreshListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(4, list.getAdapter().getCount());
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("a", list.getAdapter().getItem(1));

        AtomicInteger loads = new AtomicInteger();
        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads.incrementAndGet();
            }
        });
        list.onRefreshComplete(true); // nothing running: harmless
        list.onScroll(list, 0, 5, 21);  // data set
        list.onScroll(list, 16, 5, 21); // reached the end
        list.onScroll(list, 16, 5, 21);
        list.onScroll(list, 8, 5, 21);  // up and down again while loading
        list.onScroll(list, 16, 5, 21);
        // 16 + 5 = 21 reaches the total of 21 only at first position 16. The first such call
        // loads, and the repeats, including after scrolling back to 8, are ignored while that load
        // runs.
        assertEquals(1, loads.get());

        list.onRefreshComplete(true);
        list.onScroll(list, 16, 5, 31); // the next page arrived
        assertEquals(1, loads.get());
        list.onScroll(list, 26, 5, 31);
        // 16 + 5 = 21 falls short of the new total of 31, and 26 + 5 = 31 reaches it, so the
        // second load happens here.
        assertEquals(2, loads.get());

        list.onRefreshComplete(false);
        list.onScroll(list, 0, 4, 4);   // a list shorter than the screen loads no more by itself
        list.onScroll(list, 0, 4, 4);
        // 0 + 4 reaches the total of 4 on both calls, yet no load follows.
        assertEquals(2, loads.get());
    }

    /**
     * With initData(false, ...) several games can be picked. Rows 1 and 4 hold games 2 and 1, a
     * letter row picks nothing, and clearData empties the pick but keeps all 5 rows. With
     * initData(true, ...) only the last pick is kept. getSelectData is null when nothing is
     * picked. performItemClick gets a null view, so the list must not need one.
     */
    @Test
    public void letterListPicksManyOrOnlyTheLastAndClears() {
        LetterSelectView view = new LetterSelectView(activity, null);
        ArrayList<String> letters = new ArrayList<>(Arrays.asList("J", "X"));
        HashMap<String, List<GameListBean.ContentBean>> data = new HashMap<>();
        data.put("J", Arrays.asList(game(2, "J", "剑影江湖"), game(3, "J", "极速狂飙")));
        data.put("X", Arrays.asList(game(1, "X", "星际远征")));
        // rows: 0 "J", 1 剑影江湖, 2 极速狂飙, 3 "X", 4 星际远征

        view.initData(false, letters, data, states());
        assertNull(view.getSelectData());
        view.performItemClick(null, 1, 1);
        view.performItemClick(null, 0, 0); // a letter row picks nothing
        view.performItemClick(null, 4, 4);
        assertEquals(Arrays.asList(2, 1), ids(view.getSelectData()));
        view.clearData();
        assertNull(view.getSelectData());
        assertEquals(5, view.getAdapter().getCount());

        view.initData(true, letters, data, states());
        view.performItemClick(null, 1, 1);
        view.performItemClick(null, 4, 4);
        assertEquals(Arrays.asList(1), ids(view.getSelectData()));
    }

    /**
     * Builds the bean from JSON with only id, first_name and title_cn, so no setters are needed.
     */
    private static GameListBean.ContentBean game(int id, String letter, String title) {
        return new Gson().fromJson("{\"id\":" + id + ",\"first_name\":\"" + letter + "\",\"title_cn\":\"" + title + "\"}",
                GameListBean.ContentBean.class);
    }

    /**
     * Gives one false flag per game, in the same order and counts as the data lists. Each call
     * returns new lists, so every initData starts with nothing selected.
     */
    private static HashMap<String, List<Boolean>> states() {
        HashMap<String, List<Boolean>> state = new HashMap<>();
        state.put("J", new ArrayList<>(Arrays.asList(false, false)));
        state.put("X", new ArrayList<>(Arrays.asList(false)));
        return state;
    }

    private static List<Integer> ids(List<GameListBean.ContentBean> games) {
        List<Integer> out = new ArrayList<>();
        for (GameListBean.ContentBean game : games) {
            out.add(game.getId());
        }
        return out;
    }

    /**
     * Both dialogs are shown and then hidden from a worker thread, with the activity and then with
     * null. The test requires that no call throws and that both dialogs are gone once the main
     * looper has run any work the hides posted.
     */
    @Test
    public void reportNoticesHideFromAWorkerThreadAndWithNull() throws Exception {
        ProgressDialog1.showProgressDialog(activity);
        Dialog reported = ShadowDialog.getLatestDialog();
        ProgressDialog2.showProgressDialog(activity);
        Dialog already = ShadowDialog.getLatestDialog();
        assertTrue(reported.isShowing() && already.isShowing());

        Thread worker = new Thread(() -> {
            ProgressDialog1.hideProgressDialog(activity);
            ProgressDialog2.hideProgressDialog(activity);
            ProgressDialog1.hideProgressDialog(null);
            ProgressDialog2.hideProgressDialog(null);
        });
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // An exception on the worker would otherwise be lost with that thread. The handler keeps
        // it so the main test thread can assert on it after join().
        worker.setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        worker.start();
        worker.join();
        assertNull(thrown.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reported.isShowing());
        assertFalse(already.isShowing());
    }
}
