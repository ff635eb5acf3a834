// Stand-in for the xUtils library's BitmapUtils, which no registry serves: display() handed on to Glide 3.7.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into views.
 */
public class BitmapUtils {

    private final Context mContext;

    public BitmapUtils(Context context) {
        mContext = context;
    }

    /**
     * Shows the image at {@code url} in {@code view}; a later call on the same view replaces this one.
     */
    public void display(ImageView view, String url) {
        Glide.with(mContext).load(url).into(view);
    }
}
