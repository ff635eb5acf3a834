package cc.talrilin.a.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.mm.sdk.modelmsg.ShareWebPage;

import java.io.ByteArrayOutputStream;

import cc.talrilin.a.TalrilinApplication;

/**
 * Shares web pages to WeChat.
 */
public class ShareUtil {

    /** WeChat limits a thumbnail to 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /** Longest side of the thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;

    public enum ShareType {
        friend, moment
    }

    /**
     * Shares a web page to a WeChat chat ({@code friend}) or to Moments ({@code moment}).
     * {@code thumb} may be null and is left as it is: a small copy is sent.
     */
    public static void shareWeiXin(Activity activity, ShareType type, String url, String title,
                                   String description, Bitmap thumb) {
        ShareWebPage.Req req = new ShareWebPage.Req();
        req.url = url;
        req.title = title;
        req.description = description;
        req.thumbData = thumb == null ? null : thumbData(thumb);
        req.scene = type == ShareType.moment ? ShareWebPage.SCENE_MOMENT : ShareWebPage.SCENE_FRIEND;
        TalrilinApplication.getWXAPI().sendReq(req);
    }

    /**
     * A JPEG of a copy of {@code thumb} scaled to THUMB_SIZE (on white), lowering the quality
     * until it fits in THUMB_MAX_BYTES.
     */
    private static byte[] thumbData(Bitmap thumb) {
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(thumb.getWidth(), thumb.getHeight()));
        int w = Math.max(1, Math.round(thumb.getWidth() * scale));
        int h = Math.max(1, Math.round(thumb.getHeight() * scale));
        Bitmap copy = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(thumb, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            copy.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 0);
        copy.recycle();
        return out.toByteArray();
    }
}
