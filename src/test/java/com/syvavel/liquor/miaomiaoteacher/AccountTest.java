/*
 * Exercises the login screen, u5fd8u8bb0u5bc6u7801, ProfileEditActivity and ChangePasswordActivity
 * against ApiServer. Each test checks the stored USER preferences or the server's replies through
 * api(). type fills a field and refused clicks a button and reads the toast at once, which fits
 * checks made before any request; refusals from the server are waited for with waitForToast. Tests
 * that change the teacher's password or name put it back in a finally block, through restore or
 * saveinfo, so later tests still log in with PASSWORD and find the seeded name.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ChangePasswordActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ProfileEditActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5fd8u8bb0u5bc6u7801;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Logging in, the forgotten password, personal information and changing the password. */
public class AccountTest extends AppTestBase {

    /**
     * Used both as the wrong password tried first and as the new password that is then set.
     */
    private static final String NEW = "654321";

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and checks the toast it gives at once. */
    static void refused(Activity a, int id, String toast) {
        // The toast is read right after click's idle. This only works for checks the screen makes
        // inside its click handler, not for ones that wait on a server answer.
        click(a.findViewById(id));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Posts the credentials straight to the server, not through the screen, and returns the whole
     * reply so its code can be checked.
     */
    private static JsonObject login(String password) {
        return api("a", "login", "mobile", TEACHER, "password", password);
    }

    /** Puts the teacher's password back to 123456 if it is now the given one. */
    private static void restore(String password) {
        // Code "0" means the login succeeded, so the password is now the given one. changepwd with
        // the fresh token then sets it back to PASSWORD. If the login fails, nothing is sent, so a
        // change that never happened is left alone.
        JsonObject reply = login(password);
        if ("0".equals(reply.get("code").getAsString())) {
            api("a", "changepwd", "token", reply.getAsJsonObject("data").get("token").getAsString(),
                    "oldpassword", password, "password", PASSWORD, "repassword", PASSWORD);
        }
    }

    @Test
    public void loginChecksItsFieldsShowsTheServersRefusalAndStoresTheUser() {
        MainActivity main = MineTabTest.mineTab().get();
        // While logged out, the person entry asks for LoginActivity.
        click(main.findViewById(R.id.person));
        LoginActivity login = open(main, LoginActivity.class);

        // The fields are checked in order, mobile before password, each without a request.
        refused(login, R.id.login, "请输入手机号码");
        type(login, R.id.mobile, TEACHER);
        refused(login, R.id.login, "请输入密码");
        type(login, R.id.password, NEW);
        click(login.findViewById(R.id.login));
        // The server refuses the wrong password, and the screen stays open.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        waitUntil("login closes", login::isFinishing);
        // After a successful login the screen has stored the user in USER. Role "1" is the
        // teacher's, and the avatar must match what userinfo reports for that token.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0);
        assertEquals("1", user.getString("isLogin", ""));
        assertEquals("1", user.getString("role", ""));
        assertEquals("王老师", user.getString("username", ""));
        JsonObject info = api("a", "userinfo", "token", user.getString("token", "")).getAsJsonObject("data");
        assertEquals(TEACHER, info.get("mobile").getAsString());
        assertEquals(info.get("avatar").getAsString(), user.getString("avatar", ""));

        // The forgotten-password link must open u5fd8u8bb0u5bc6u7801.
        click(login.findViewById(R.id.forget));
        nextStarted(login, u5fd8u8bb0u5bc6u7801.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheServerSent() {
        u5fd8u8bb0u5bc6u7801 forget = start(u5fd8u8bb0u5bc6u7801.class, new Intent());
        TextView send = forget.findViewById(R.id.send_code);
        refused(forget, R.id.send_code, "请输入手机号码");
        type(forget, R.id.mobile, TEACHER);
        // Once a code is sent, the button is disabled and shows a countdown that starts with
        // "已发送(".
        click(send);
        waitForToast("验证码已发送");
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("已发送("));

        // confirm checks mobile, code, new password and confirmation in that order. Each field is
        // filled in turn to reach the next check.
        type(forget, R.id.mobile, "");
        refused(forget, R.id.confirm, "手机号不能为空");
        type(forget, R.id.mobile, TEACHER);
        refused(forget, R.id.confirm, "验证码不能为空");
        type(forget, R.id.code, "x");
        refused(forget, R.id.confirm, "新密码不能为空");
        type(forget, R.id.new_password, NEW);
        refused(forget, R.id.confirm, "确认新密码不能为空");
        type(forget, R.id.confirm_new_password, NEW);
        click(forget.findViewById(R.id.confirm));
        // The code "x" passes the local checks, but the server refuses it.
        waitForToast("验证码错误");
        try {
            // ApiServer.smsCode gives the code the server issued for that mobile, so this reset
            // goes through. The finally block restores PASSWORD even if an assertion fails.
            type(forget, R.id.code, ApiServer.smsCode(TEACHER));
            click(forget.findViewById(R.id.confirm));
            waitUntil("the reset closes", forget::isFinishing);
            assertEquals("0", login(NEW).get("code").getAsString());
        } finally {
            restore(NEW);
        }
    }

    @Test
    public void personalInformationSavesANewNameThatTheMineTabShows() {
        String token = logIn(TEACHER);
        ActivityController<MainActivity> tab = MineTabTest.mineTab();
        MainActivity main = tab.get();
        click(main.findViewById(R.id.person));
        ProfileEditActivity profile = open(main, ProfileEditActivity.class);
        // The profile fills in from the server, so the test waits for the mobile field before
        // reading the others.
        waitUntil("the mobile", () -> TEACHER.equals(text(profile, R.id.mobile)));
        assertEquals("王老师", text(profile, R.id.username));
        assertEquals("老师", text(profile, R.id.role));
        try {
            type(profile, R.id.username, "王小老师");
            click(profile.findViewById(R.id.save));
            waitUntil("saving closes", profile::isFinishing);
            assertEquals("王小老师", api("a", "userinfo", "token", token).getAsJsonObject("data")
                    .get("username").getAsString());
            // Back on the mine tab.
            tab.pause().resume();
            assertEquals("王小老师", text(main, R.id.name));
        } finally {
            // Puts the seeded name back whether or not the assertions passed.
            api("a", "saveinfo", "token", token, "username", "王老师");
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldOrTwoDifferentNewOnes() {
        logIn(TEACHER);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        // The new password and its confirmation differ, which the screen refuses before any
        // request.
        type(change, R.id.old_password, NEW);
        type(change, R.id.new_password, NEW);
        type(change, R.id.confirm_new_password, "111111");
        refused(change, R.id.confirm, "两次输入的新密码不一致");
        type(change, R.id.confirm_new_password, NEW);
        click(change.findViewById(R.id.confirm));
        // With matching new passwords, the wrong old one is refused by the server, and the screen
        // stays open.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        try {
            // With the right old password the change succeeds, and the finally block changes it
            // back through restore.
            type(change, R.id.old_password, PASSWORD);
            click(change.findViewById(R.id.confirm));
            waitUntil("the change closes", change::isFinishing);
            assertEquals("0", login(NEW).get("code").getAsString());
        } finally {
            restore(NEW);
        }
    }
}
