/*
 * Shows and hides the loading prompt for an activity by handing it to one static ActivityDialogs
 * built with the loading text.
 */
package cc.talrilin.a.views;

import android.app.Activity;

/**
 * 加载中的提示框，每个 Activity 最多显示一个
 */
public class ProgressDialog {

    private static final ActivityDialogs sDialogs = new ActivityDialogs("加载中...", true);

    public static void showProgressDialog(Activity activity) {
        sDialogs.show(activity);
    }

    public static void hideProgressDialog(Activity activity) {
        sDialogs.hide(activity);
    }
}
