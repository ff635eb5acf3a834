/*
 * Keeps app-wide state in static fields: the running instance, set in onCreate and used as the
 * Context for preference and settings lookups, the WeChat API object, and a lock-guarded list of
 * open activities. BaseActivity adds each screen to that list when it is created and removes it
 * when it is destroyed. killActivity drains the list to close every registered screen at once.
 * getDeviceId_2 reads through the instance, so it must not run before onCreate has set it.
 */
package cc.talrilin.a;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: keeps the open activities, the WeChat API and the device id.
 */
public class TalrilinApplication extends Application {

    private static final String PREFS_DEVICE = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static TalrilinApplication sInstance;
    private static IWXAPI sWXAPI;
    /**
     * Every access below synchronizes on this list itself, so registering, unregistering and
     * draining never interleave.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sWXAPI = new StandInWXAPI();
    }

    public static TalrilinApplication getInstance() {
        return sInstance;
    }

    /**
     * Called by BaseActivity.onCreate.
     */
    public static void registerActivity(Activity activity) {
        synchronized (sActivities) {
            sActivities.add(activity);
        }
    }

    /**
     * Called by BaseActivity.onDestroy.
     */
    public static void unregisterActivity(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    /**
     * Finishes every open activity.
     */
    public static void killActivity() {
        List<Activity> activities;
        synchronized (sActivities) {
            // Copies and clears the list under the lock, then finishes the activities outside it.
            // The onDestroy and unregisterActivity calls that finish() leads to therefore never
            // touch the list being iterated.
            activities = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The WeChat API; never null.
     */
    public static IWXAPI getWXAPI() {
        // Covers a call made before onCreate has run, so callers always get a non-null object.
        if (sWXAPI == null) {
            sWXAPI = new StandInWXAPI();
        }
        return sWXAPI;
    }

    /**
     * A stable id of this device: ANDROID_ID, or else a UUID saved on first use.
     */
    public static synchronized String getDeviceId_2() {
        // The method is synchronized, so two concurrent first calls cannot each create and save a
        // different UUID.
        String id = Settings.Secure.getString(sInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = sInstance.getSharedPreferences(PREFS_DEVICE, MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        // A UUID is generated and committed synchronously only on the first call without an
        // ANDROID_ID. Later calls read it back, so the value stays the same until the app's data
        // is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
