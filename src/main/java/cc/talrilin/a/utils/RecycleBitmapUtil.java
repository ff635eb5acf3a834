package cc.talrilin.a.utils;

import android.widget.ImageView;

/**
 * 释放 ImageView 占用的图片
 */
public class RecycleBitmapUtil {

    /**
     * 去掉 ImageView 的背景，让它不再引用背景图片。
     * 背景来自资源，同一张图片之后还会再用，所以不调用 recycle()
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setBackgroundResource(0);
    }
}
