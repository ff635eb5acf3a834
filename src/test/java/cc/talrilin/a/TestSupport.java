package cc.talrilin.a;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;
import cc.talrilin.a.utils.JsonUtil;
import cc.talrilin.a.utils.SPUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend replacement, waits for the app's requests, and makes test users on it. */
public final class TestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final AtomicBoolean OFFLINE = new AtomicBoolean();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TestSupport() {
    }

    public static void startBackend() {
        BackendServer.ensureStarted();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (client.interceptors().isEmpty()) {
            ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", client.newBuilder()
                    .addInterceptor(chain -> {
                        if (OFFLINE.get()) {
                            throw new IOException("offline");
                        }
                        return chain.proceed(chain.request());
                    }).build());
        }
    }

    /** Waits for the threads that the owner's code started, then runs what they posted to the main looper. */
    public static void joinThreadsOf(Class<?> owner) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(owner.getName())) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the body with every request of the app failing as on a dropped network. */
    public static void offline(Runnable body) {
        OFFLINE.set(true);
        try {
            body.run();
        } finally {
            OFFLINE.set(false);
        }
    }

    /** Runs the main looper until the condition holds: the app's callbacks come back through it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a view, then runs the main looper. ButterKnife's click binders share one static flag that
     * a tap turns off and a post turns on again; a test that ended before that post ran would leave
     * it off for every later test, so it is turned on first.
     */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A POST straight to the backend, for setting up data; returns the reply body as JSON. */
    public static JsonObject post(String url, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    public static String newEmail() {
        return "user" + SEQ.incrementAndGet() + "_" + System.nanoTime() + "@test.example";
    }

    /** Registers a user on the backend and logs in, without the app. */
    public static JsonObject newAccount(String email, String password) throws Exception {
        post(UrlConfiguration.mUrlRegister, "email", email, "password", password, "name", email.substring(0, email.indexOf('@')), "idfa", "test");
        return post(UrlConfiguration.mUrlLogin, "email", email, "password", password, "idfa", "test").getAsJsonObject("content");
    }

    /** A new user, logged in for the app as the login screen leaves it. */
    public static CurrentUserBean loginNewUser() throws Exception {
        String email = newEmail();
        JsonObject content = newAccount(email, "secret1");
        CurrentUserBean user = new CurrentUserBean();
        user.setAccess_token(content.get("access_token").getAsString());
        user.setUid(content.get("uid").getAsString());
        user.setEmail(email);
        user.setName(content.get("name").getAsString());
        user.setGender(content.get("gender").getAsInt());
        SPUtil.put(RuntimeEnvironment.getApplication(), "current_user", JsonUtil.toJson(user));
        return user;
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
