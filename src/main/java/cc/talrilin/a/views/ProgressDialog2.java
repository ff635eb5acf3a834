/*
 * Shows and hides the already-reported prompt for an activity through one static ActivityDialogs
 * built with that text and a false flag.
 */
package cc.talrilin.a.views;

import android.app.Activity;

/**
 * 已经举报过的提示框，hideProgressDialog 可以在子线程调用
 */
public class ProgressDialog2 {

    private static final ActivityDialogs sDialogs = new ActivityDialogs("已经举报过了", false);

    public static void showProgressDialog(Activity activity) {
        sDialogs.show(activity);
    }

    public static void hideProgressDialog(Activity activity) {
        sDialogs.hide(activity);
    }
}
