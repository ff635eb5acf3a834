/*
 * Drives the account screens end to end against the backend and checks both the toasts and the
 * backend's own view of tokens. Each test starts logged out and makes fresh users by email so
 * tests don't clash. TestSupport.offline switches the network off to reach failure branches. When
 * a screen starts another, the test follows it with next, building the new activity from the
 * intent it sent.
 */
package cc.talrilin.a.account;

import static cc.talrilin.a.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.talrilin.a.R;
import cc.talrilin.a.TestSupport;
import cc.talrilin.a.bean.CurrentUserBean;
import cc.talrilin.a.requestApi.UrlConfiguration;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, the login screen's refusals, password reset, logout and a lost login. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void loggedOut() {
        // Removes any saved user, so each test sees the screens as a new visitor.
        AccountManager.clearUserInfo();
    }

    @Test
    public void registerLogsInThenLoginWithSameCredentials() throws Exception {
        String email = TestSupport.newEmail();
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(register, R.id.et_nickname, "Newbie");
        type(register, R.id.et_register_email, email);
        type(register, R.id.et_register_password, "pw1234");
        type(register, R.id.et_confirm_password, "pw1234");
        ((CheckBox) register.findViewById(R.id.chx_accept)).setChecked(true);
        // The same filled form is sent first with the network down, expecting the failure toast,
        // then again online; the retry shows a failure leaves the form usable.
        TestSupport.offline(() -> {
            click(register, R.id.tv_confirm_register);
            TestSupport.waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        click(register, R.id.tv_confirm_register);
        // Success finishes the screen and saves the new user as current.
        TestSupport.waitFor(register::isFinishing);
        assertEquals("Newbie", AccountManager.getCurrentUser().getName());

        AccountManager.clearUserInfo();
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, "pw1234");
        click(login, R.id.tv_login);
        TestSupport.waitFor(login::isFinishing);
        CurrentUserBean user = AccountManager.getCurrentUser();
        assertEquals(email, user.getEmail());
        // Status 200 from the user-info call shows the backend accepts the saved token.
        assertEquals(200, TestSupport.post(UrlConfiguration.mUrlFetchUserInfo, "access_token", user.getAccess_token())
                .get("status").getAsInt());
    }

    @Test
    public void loginRefusesBadEmailAndWrongPassword() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.newAccount(email, "right1");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.et_login_email, "not-an-email");
        type(login, R.id.et_login_password, "right1");
        click(login, R.id.tv_login);
        // No waitFor here: the email format is checked before any request, so the toast is there
        // right after the click.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, "wrong1");
        click(login, R.id.tv_login);
        // The wrong password reaches the backend, whose refusal comes back on the main looper.
        TestSupport.waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.offline(() -> {
            click(login, R.id.tv_login);
            // Waits on the count rather than the text, since the failure toast is the third one
            // shown; its text is checked after.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 3);
        });
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // None of the refusals closed the screen or saved a user.
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getCurrentUser());
    }

    @Test
    public void wechatLoginWithoutWechatAsksToInstallIt() {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.iv_weixin_login);
        // The test environment has no WeChat, so the screen asks for it to be installed instead of
        // starting that login.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThroughEmailedCode() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.newAccount(email, "old123");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        Activity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_email, email);

        // The reset code is only readable from standard output, so output is captured while the
        // send runs and restored even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            click(forget, R.id.tv_send_email);
            // Sending the code is done once the screen starts the next one.
            TestSupport.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        } finally {
            System.setOut(out);
        }
        // Takes the code from a line of the form "reset code for <email>: <code>"; if it is
        // absent, the assertion prints the whole capture.
        Matcher m = Pattern.compile("reset code for " + Pattern.quote(email) + ": (\\S+)").matcher(log.toString("UTF-8"));
        assertTrue(log.toString("UTF-8"), m.find());

        Activity valid = next(forget, ValidCodeActivity.class);
        // The code screen reuses the et_email id for its code field.
        type(valid, R.id.et_email, m.group(1));
        click(valid, R.id.tv_send_email);
        TestSupport.waitFor(() -> shadowOf(valid).peekNextStartedActivity() != null);
        Activity reset = next(valid, RsetPwdActivity.class);
        type(reset, R.id.et_new_password, "new456");
        type(reset, R.id.et_confirm_password, "new456");
        click(reset, R.id.btn_modify_password);
        TestSupport.waitFor(reset::isFinishing);

        // Logging in with the new password directly on the backend shows the reset took effect.
        assertEquals(200, TestSupport.post(UrlConfiguration.mUrlLogin, "email", email, "password", "new456", "idfa", "t")
                .get("status").getAsInt());
    }

    @Test
    public void codeCheckThatFailsOnTheNetworkSaysSoNotTheLastAnswer() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.newAccount(email, "old123");
        // Opened directly with the email extra, skipping the send step, so no code exists for this
        // user.
        Activity valid = Robolectric.buildActivity(ValidCodeActivity.class,
                new Intent().putExtra(ValidCodeActivity.REST_EAMIL, email)).setup().get();
        type(valid, R.id.et_email, "123456");
        click(valid, R.id.tv_send_email);
        TestSupport.waitFor(() -> "验证码不存在".equals(ShadowToast.getTextOfLatestToast())); // no code was sent yet
        TestSupport.offline(() -> {
            click(valid, R.id.tv_send_email);
            // The second toast is the offline one; counting avoids matching the earlier text.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        });
        // A network failure here shows the wrong-code message, not the backend's earlier reply.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsCurrentUserAndEndsToken() throws Exception {
        String token = TestSupport.loginNewUser().getAccess_token();
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info, R.id.btn_logout);
        TestSupport.waitFor(info::isFinishing);
        assertNull(AccountManager.getCurrentUser());
        // After logout the backend answers the old token with 301.
        assertEquals(301, TestSupport.post(UrlConfiguration.mUrlFetchUserInfo, "access_token", token)
                .get("status").getAsInt());
    }

    @Test
    public void requestWithForgottenTokenClearsUserAndOpensLogin() throws Exception {
        String token = TestSupport.loginNewUser().getAccess_token();
        // Logging out on the backend alone leaves the app holding a token the backend no longer
        // knows.
        TestSupport.post(UrlConfiguration.mUrlLogout, "access_token", token);
        Activity nickname = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        type(nickname, R.id.et_nickname, "Ghost");
        click(nickname, R.id.btn_confirm);
        // The refused nickname request is what clears the saved user.
        TestSupport.waitFor(() -> AccountManager.getCurrentUser() == null);
        assertEquals("token失效或者过期", ShadowToast.getTextOfLatestToast());
        // The app then opens the login screen, while the nickname screen stays open under it.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(nickname).getNextStartedActivity().getComponent().getClassName());
        assertFalse(nickname.isFinishing());
    }

    @Test
    public void agreementLinkLoadsProtocolPage() {
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        click(register, R.id.talrilin_protocol);
        Activity protocol = next(register, TalrilinProtocolActivity.class);
        WebView web = protocol.findViewById(R.id.web_view);
        // The shadow WebView records the URL it was asked to load, which must be the protocol
        // address.
        assertEquals(UrlConfiguration.mUrlProtocol, shadowOf(web).getLastLoadedUrl());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the screen the activity asked for, checking it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Reading the next started intent also removes it, so each call sees the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new screen is built from that intent, so any extras the old screen added reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
