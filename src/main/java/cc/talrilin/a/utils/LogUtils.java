/*
 * Writes debug-level log lines, either under the fixed tag or under a tag the caller gives.
 */
package cc.talrilin.a.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "LogShitou";

    public static void LogShitou(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogShitou(String tag, String msg) {
        Log.d(tag, msg);
    }
}
