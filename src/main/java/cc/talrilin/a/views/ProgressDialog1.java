/*
 * Shows and hides the report-succeeded prompt for an activity through one static ActivityDialogs
 * built with that text and a false flag.
 */
package cc.talrilin.a.views;

import android.app.Activity;

/**
 * 举报成功的提示框，hideProgressDialog 可以在子线程调用
 */
public class ProgressDialog1 {

    private static final ActivityDialogs sDialogs = new ActivityDialogs("举报成功", false);

    public static void showProgressDialog(Activity activity) {
        sDialogs.show(activity);
    }

    public static void hideProgressDialog(Activity activity) {
        sDialogs.hide(activity);
    }
}
