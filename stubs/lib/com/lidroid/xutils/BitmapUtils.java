// Stand-in for the xUtils library's BitmapUtils, which no registry serves: display() handed on to Glide 3.7.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads network images into views. Like xUtils, it leaves the view's tag to the app: each view's
 * load is kept here, not in the tag, where Glide's own view targets would keep it.
 */
public class BitmapUtils {

    private static final Map<ImageView, SimpleTarget<GlideDrawable>> LOADS = new WeakHashMap<>();
    private final Context mContext;

    public BitmapUtils(Context context) {
        mContext = context;
    }

    /**
     * Shows the image at {@code url} in {@code view}; a later call on the same view replaces this one.
     */
    public void display(ImageView view, String url) {
        SimpleTarget<GlideDrawable> old = LOADS.remove(view);
        if (old != null) {
            Glide.clear(old);
        }
        final WeakReference<ImageView> shown = new WeakReference<>(view);
        SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                ImageView view = shown.get();
                if (view != null) {
                    view.setImageDrawable(resource);
                }
            }
        };
        LOADS.put(view, target);
        Glide.with(mContext).load(url).into(target);
    }
}
