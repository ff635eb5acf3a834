/*
 * Robolectric tests that drive the profile edit screens against a backend started once for the
 * class, and check the result both on screen and on the server. Each test logs in a brand-new user
 * and reaches the edit screen by tapping a row on the user info screen. `open` and `next` follow
 * the intent that screen recorded and build the target activity with it, because Robolectric only
 * records started activities and does not launch them. Server state is read back with direct
 * requests: `myInfo` for profile fields, and a fresh login for the password.
 */
package cc.talrilin.a.account;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;

import com.google.gson.JsonObject;



import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user info screen's edits: password, nickname, signature and gender, each reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so every test talks to the same backend.
        TestSupport.startBackend();
    }

    @Test
    public void modifyPasswordRefusesMismatchThenSendsNewPassword() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        Activity modify = open(R.id.tv_modify_password, ModifyPwdActivity.class);
        type(modify, R.id.et_old_password, "secret1");
        type(modify, R.id.et_new_password, "fresh22");
        // The confirmation differs from the new password by one character, so the button must
        // refuse with the mismatch toast and leave the screen open.
        type(modify, R.id.et_confirm_password, "fresh23");
        click(modify, R.id.btn_modify_password);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Only the confirmation is retyped; the old and new password fields still hold the text
        // typed above.
        type(modify, R.id.et_confirm_password, "fresh22");
        click(modify, R.id.btn_modify_password);
        TestSupport.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A direct login with the new password returning status 200 shows the change was stored on
        // the server, not just accepted by the screen.
        assertEquals(200, TestSupport.post(UrlConfiguration.mUrlLogin, "email", user.getEmail(), "password", "fresh22",
                "idfa", "t").get("status").getAsInt());
    }

    @Test
    public void nicknameChangeReachesServerAndInfoScreen() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.tv_user_nickname);
        // Waits until the info screen shows the logged-in user's name, so the row tap below
        // happens after the profile has loaded.
        TestSupport.waitFor(() -> user.getName().equals(shown.getText().toString()));
        click(info, R.id.rl_user_nickname);
        Activity modify = next(info, ModifyNicknameActivity.class);
        // The edit screen opens pre-filled with the current name.
        assertEquals(user.getName(), ((EditText) modify.findViewById(R.id.et_nickname)).getText().toString());

        type(modify, R.id.et_nickname, "Renamed");
        click(modify, R.id.btn_confirm);
        TestSupport.waitFor(modify::isFinishing);
        assertEquals("Renamed", myInfo(user).get("name").getAsString());
        // Robolectric does not return results by itself, so the info screen is handed the edit
        // screen's result code with null data; the new name it then shows cannot have come from
        // the result intent.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), null);
        TestSupport.waitFor(() -> "Renamed".equals(shown.getText().toString()));
    }

    @Test
    public void signatureChangeReachesServer() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        Activity modify = open(R.id.rl_user_signature, ModifySignatureActivity.class);
        type(modify, R.id.et_signature, "Here to play");
        click(modify, R.id.btn_confirm);
        TestSupport.waitFor(modify::isFinishing);
        // A signature edit must end with RESULT_OK so the opener knows something changed.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("Here to play", myInfo(user).get("sign").getAsString());
    }

    @Test
    public void genderTapReachesServer() throws Exception {
        CurrentUserBean user = TestSupport.loginNewUser();
        Activity select = open(R.id.rl_user_gender, GenderSelectActivity.class);
        // Before any choice, the secrecy option's check mark is already visible.
        assertEquals(View.VISIBLE, select.findViewById(R.id.iv_confirm_secrecy).getVisibility());
        // Tapping a row is enough: the screen sends the choice and closes without a confirm
        // button.
        click(select, R.id.rl_gender_woman);
        TestSupport.waitFor(select::isFinishing);
        // The server stores 3 for the row tapped above.
        assertEquals(3, myInfo(user).get("gender").getAsInt());
    }

    /** Opens the user info screen, taps a row and starts the screen it asks for. */
    private static <T extends Activity> T open(int row, Class<T> expected) {
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits for a non-empty nickname so the row tap comes after the profile load.
        TestSupport.waitFor(() -> ((TextView) info.findViewById(R.id.tv_user_nickname)).length() > 0);
        click(info, row);
        return next(info, expected);
    }

    /**
     * Peeks at the last intent the screen started without consuming it, checks that it targets the
     * expected class, and builds that activity with the same intent so its extras arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fetches the profile with the user's token and returns its `content` object; the tests read
     * `name`, `sign` and `gender` from it.
     */
    private static JsonObject myInfo(CurrentUserBean user) throws Exception {
        return TestSupport.post(UrlConfiguration.mUrlFetchUserInfo, "access_token", user.getAccess_token())
                .getAsJsonObject("content");
    }
}
