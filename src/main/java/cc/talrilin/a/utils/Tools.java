/*
 * Two static helpers: an email format check against a precompiled pattern, and hiding the soft
 * keyboard for the activity's focused view.
 */
package cc.talrilin.a.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Tools {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 判断是否是邮箱格式，空字符串返回 false
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 隐藏软键盘，没有获得焦点的 View 时什么也不做
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The focused view's window token tells the input method which window to hide the
            // keyboard for.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
