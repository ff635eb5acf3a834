/*
 * Helpers for camera photos: readPictureDegree turns the EXIF orientation into a rotation for
 * rotaingImageView, reckonThumbnail picks an integer shrink factor, and PicZoom scales to an exact
 * size.
 */
package cc.talrilin.a.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的旋转与缩放
 */
public class ImageThumbnail {

    /**
     * 读取图片 EXIF 信息中的旋转角度
     *
     * @return 0、90、180 或 270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations give a degree; mirrored orientations, a missing tag
            // and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按角度旋转图片，角度为 0 时返回原图
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (degree == 0) {
            // The input itself comes back for 0, so callers must compare the result with the input
            // before recycling it.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 计算缩小的倍数：宽高与最大宽高之比中较大者的整数部分。
     * 结果至少为 1，且不超过较短的边，保证 w / scale 与 h / scale 不小于 1
     */
    public static int reckonThumbnail(int w, int h, int maxW, int maxH) {
        // Integer division: 4000x3000 with a maximum of 800x800 gives max(5, 3) = 5, and 500x300
        // gives 0, which is raised to 1 below; a zero maxW or maxH throws ArithmeticException.
        int scale = Math.max(w / maxW, h / maxH);
        scale = Math.min(scale, Math.min(w, h));
        return Math.max(scale, 1);
    }

    /**
     * 把图片缩放到指定宽高，总是返回一张新的图片，调用者可以回收原图
     */
    public static Bitmap PicZoom(Bitmap bitmap, int w, int h) {
        Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap may return the input when the size is unchanged; the mutable copy
        // keeps the result new, using ARGB_8888 when the config is null.
        if (result == bitmap) {
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            result = bitmap.copy(config, true);
        }
        return result;
    }
}
