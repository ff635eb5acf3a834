/*
 * Pins down rules of the ImageThumbnail, SPUtil and Tools helpers that the screens rely on, using
 * Robolectric's application context for the shared preferences.
 */
package cc.talrilin.a.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the app's own utils that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * reckonThumbnail(100, 80, 400, 400) gives 1 and never less, and (1200, 500, 400, 400) gives
     * 3, as 1200 / 400 = 3. PicZoom must return a new Bitmap even at the original 40 x 30 size, so
     * recycling the source leaves the result usable.
     */
    @Test
    public void thumbnailScaleIsAtLeastOneAndZoomAlwaysGivesANewBitmap() {
        assertEquals(1, ImageThumbnail.reckonThumbnail(100, 80, 400, 400));
        assertEquals(3, ImageThumbnail.reckonThumbnail(1200, 500, 400, 400));
        assertEquals(1, ImageThumbnail.reckonThumbnail(1, 4000, 400, 400));

        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap same = ImageThumbnail.PicZoom(picture, 40, 30);
        Bitmap smaller = ImageThumbnail.PicZoom(picture, 20, 15);
        assertNotSame(picture, same);
        picture.recycle();
        assertFalse(same.isRecycled());
        assertEquals(40, same.getWidth());
        assertEquals(15, smaller.getHeight());
    }

    /**
     * get returns Object, so the result is cast to the type of the default passed in. That default
     * is what comes back for an absent key, and a stored value comes back in the type it was put
     * with.
     */
    @Test
    public void preferencesGiveTheDefaultWhenAbsentAndTheStoredValueInItsType() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue((boolean) SPUtil.get(context, "guide_absent", true));
        assertEquals("", SPUtil.get(context, "user_absent", ""));

        SPUtil.put(context, "guide_seen", false);
        SPUtil.put(context, "user_json", "{\"uid\":\"7\"}");
        assertFalse((boolean) SPUtil.get(context, "guide_seen", true));
        assertEquals("{\"uid\":\"7\"}", SPUtil.get(context, "user_json", ""));
    }

    /**
     * An empty string and an address with nothing after "@" are refused.
     */
    @Test
    public void emailCheckRefusesEmptyAndAcceptsAPlainAddress() {
        assertFalse(Tools.isEmail(""));
        assertFalse(Tools.isEmail("ann@"));
        assertTrue(Tools.isEmail("ann.lee@test.example"));
    }
}
