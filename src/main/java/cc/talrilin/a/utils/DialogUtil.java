/*
 * Two static dialog helpers: one shows a network image fullscreen, loaded by Glide and closed on
 * tap; the other lists strings in an AlertDialog and hands the tapped string to an
 * OnViewClickListener.
 */
package cc.talrilin.a.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * 选择结果的回调
     */
    public interface OnViewClickListener {
        void onClick(String result);
    }

    /**
     * 全屏显示一张网络图片，点击图片关闭
     */
    public static void showLargeImageDialog(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads asynchronously, so the dialog appears with an empty view and the image fills
        // in later; Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).load(url).into(imageView);
        dialog.show();
    }

    /**
     * 从列表中选择一项，选中的字符串交给 listener
     */
    public static void wheelViewDialog(Activity activity, final List<String> items,
                                       final OnViewClickListener listener) {
        // The array is used only for display; the callback reads items.get(which), so the list
        // must not change while the dialog is open.
        String[] array = items.toArray(new String[items.size()]);
        new AlertDialog.Builder(activity)
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener the tap still closes the dialog, because setItems
                        // dismisses on selection.
                        if (listener != null) {
                            listener.onClick(items.get(which));
                        }
                    }
                })
                .show();
    }
}
