/*
 * Keeps at most one modal message dialog per Activity, in a HashMap keyed by activity and guarded
 * by this object's lock. show drops entries for finishing activities, reuses a dialog that is
 * still on screen, and otherwise builds one from the stored message and progress flag. hide takes
 * the entry out under the lock and dismisses it on the main thread. Each instance holds one
 * message, so different prompts need separate instances.
 */
package cc.talrilin.a.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 每个 Activity 最多一个的提示框，ProgressDialog、ProgressDialog1、ProgressDialog2 各用一个。
 * show 在主线程调用；hide 可以在任意线程调用，参数可以为 null
 */
class ActivityDialogs {

    private final Map<Activity, Dialog> mDialogs = new HashMap<>();
    private final String mMessage;
    private final boolean mShowProgress;

    /**
     * @param message      提示文字
     * @param showProgress 是否显示转圈
     */
    ActivityDialogs(String message, boolean showProgress) {
        mMessage = message;
        mShowProgress = showProgress;
    }

    /**
     * 显示提示框，已经在显示时什么也不做；Activity 正在关闭时不显示
     */
    synchronized void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 去掉已关闭的 Activity 留下的记录
        Iterator<Activity> iterator = mDialogs.keySet().iterator();
        // Entries for finished activities are removed only here, so they stay in the map until the
        // next show call.
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        Dialog dialog = mDialogs.get(activity);
        // A dialog closed with the back key is still in the map but no longer showing, so a new
        // one replaces it.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = createDialog(activity);
        mDialogs.put(activity, dialog);
        dialog.show();
    }

    /**
     * 关闭提示框，没有显示时什么也不做
     */
    void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        final Dialog dialog;
        synchronized (this) {
            // The entry is removed under the lock and the dialog is dismissed outside it, which
            // keeps the dismissal out of the synchronized block.
            dialog = mDialogs.remove(activity);
        }
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // Activity 已销毁，窗口已被移除
                    e.printStackTrace();
                }
            }
        };
        // On the main thread the dialog closes at once; on any other thread the dismissal is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }

    private Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // Converts 20dp to pixels; at density 3.0 this is 60.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        if (mShowProgress) {
            layout.addView(new ProgressBar(activity));
        }
        TextView textView = new TextView(activity);
        textView.setText(mMessage);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        dialog.setContentView(layout);
        return dialog;
    }
}
