/*
 * Stores the logged-in user as Gson JSON under one preferences key through SPUtil, reads it back,
 * and clears it together with the refresh token. checkInvalid reuses that clearing when a server
 * code says the session no longer holds, then opens the login screen. All storage goes through the
 * application instance, so these methods need TalrilinApplication.onCreate to have run.
 */
package cc.talrilin.a.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import cc.talrilin.a.TalrilinApplication;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.ResponseCode;
import cc.talrilin.a.utils.SPUtil;

/**
 * 当前登录用户的管理
 */
public class AccountManager {

    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * 读取保存的当前用户，未登录时返回 null
     */
    public static CurrentUserBean getCurrentUser() {
        String json = (String) SPUtil.get(getContext(), KEY_CURRENT_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson matches the stored JSON keys to CurrentUserBean's field names, so the two must
        // agree.
        return new Gson().fromJson(json, CurrentUserBean.class);
    }

    /**
     * 退出登录，清除保存的用户信息
     */
    public static void clearUserInfo() {
        Context context = getContext();
        SPUtil.remove(context, KEY_CURRENT_USER);
        SPUtil.remove(context, KEY_REFRESH_TOKEN);
    }

    /**
     * token 失效、登录过期或未授权时清除用户信息，提示原因并打开登录页；
     * code 为 null 或其他值时什么也不做
     */
    public static void checkInvalid(Activity activity, ResponseCode code) {
        if (code != ResponseCode.tokenInvalid && code != ResponseCode.loginExpire
                && code != ResponseCode.noAuth) {
            return;
        }
        clearUserInfo();
        // code is non-null here, because null fails all three comparisons above and returns early.
        Toast.makeText(activity, code.getMessage(), Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, UserLoginActivity.class));
    }

    private static Context getContext() {
        return TalrilinApplication.getInstance();
    }
}
