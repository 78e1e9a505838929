/*
 * Exercises the mine tab of MainActivity: the user's name and role, the money figures read from
 * the server, and the screen each entry opens. ENTRIES and SCREENS are parallel arrays matched by
 * index, and both loops rely on this order, with the watch history last. Logged in, each entry
 * opens its own screen; logged out, each but the last opens login. The second test then logs in
 * through the UI and checks that the tab shows the new user's figures.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ProfileEditActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.ConsumptionRecord;
import com.syvavel.liquor.miaomiaoteacher.module.mine.CourseOrder;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyAccount;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MySettingsActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.RechargeRecord;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u5386u53f2u8bb0u5f55;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u610fu89c1u53cdu9988;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6536u85cf;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6d88u606f;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The mine tab (会员中心): the user, the server's figures, and the screen each entry opens. */
public class MineTabTest extends AppTestBase {

    /** Each entry and its screen; the watch history (last) needs no login. */
    private static final int[] ENTRIES = {R.id.my_account, R.id.textShowView_wdzh, R.id.my_recharge, R.id.my_pay,
            R.id.textShowView_kcdd, R.id.textShowView_wddd, R.id.my_car, R.id.textShowView_wdsc,
            R.id.textShowView_wdxx, R.id.textShowView_yjfk, R.id.textShowView_wdsz, R.id.person,
            R.id.textShowView_gkjl};
    /**
     * Holds the screen for ENTRIES at the same index; both arrays have thirteen items, and the
     * first two entries both open MyAccount.
     */
    private static final Class<?>[] SCREENS = {MyAccount.class, MyAccount.class, RechargeRecord.class,
            ConsumptionRecord.class, CourseOrder.class, MyOrderActivity.class, u5546u57ce_u8d2du7269u8f66.class,
            u6211u7684u6536u85cf.class, u6211u7684u6d88u606f.class, u610fu89c1u53cdu9988.class,
            MySettingsActivity.class, ProfileEditActivity.class, u5386u53f2u8bb0u5f55.class};

    /** The app as the launcher starts it, on the mine tab. */
    static ActivityController<MainActivity> mineTab() {
        // Mirrors the launcher's own intent, action MAIN with the LAUNCHER category, so
        // MainActivity starts as it would from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // The tab is chosen after setup, and the controller is returned so a caller can drive
        // pause and resume.
        click(main.get().findViewById(R.id.relativeLayout_mine));
        return main;
    }

    @Test
    public void loggedInShowsTheUserAndTheServersFiguresAndOpensEachEntry() {
        String token = logIn(TEACHER);
        // The expected figures are read straight from the server, so no amounts are fixed in the
        // test.
        JsonObject money = api("a", "mymoney", "token", token).getAsJsonObject("data").getAsJsonObject("info");
        String balance = money.get("mymoney").getAsString();
        MainActivity main = mineTab().get();
        // The balance arrives after the tab is shown, so the test waits for it before reading the
        // other figures.
        waitUntil("the balance", () -> balance.equals(text(main, R.id.balance)));
        // The spend view shows the server's myrecharge field.
        assertEquals(money.get("myrecharge").getAsString(), text(main, R.id.spend));
        assertEquals(money.get("consumption").getAsString(), text(main, R.id.consumption));
        assertEquals("王老师", text(main, R.id.name));
        assertEquals("会员身份:老师", text(main, R.id.identity));

        for (int i = 0; i < ENTRIES.length; i++) {
            click(main.findViewById(ENTRIES[i]));
            Intent next = nextStarted(main, SCREENS[i]);
            // Only the account screen's intent carries the balance as an extra.
            if (SCREENS[i] == MyAccount.class) {
                assertEquals(balance, next.getStringExtra("balance"));
            }
        }

        logIn(PRINCIPAL);
        // A fresh launch after logging in as the principal shows the principal's name and role.
        MainActivity principal = mineTab().get();
        assertEquals("李园长", text(principal, R.id.name));
        assertEquals("会员身份:园长", text(principal, R.id.identity));
    }

    @Test
    public void loggedOutEachEntryButTheWatchHistoryOpensLoginAndTheTabShowsTheFiguresAfterIt() {
        ActivityController<MainActivity> tab = mineTab();
        MainActivity main = tab.get();
        for (int i = 0; i < ENTRIES.length; i++) {
            click(main.findViewById(ENTRIES[i]));
            // The last entry, the watch history, opens without login.
            nextStarted(main, i == ENTRIES.length - 1 ? u5386u53f2u8bb0u5f55.class : LoginActivity.class);
        }
        // Logged out, the balance reads zero with two decimals.
        assertEquals("0.00", text(main, R.id.balance));

        click(main.findViewById(R.id.my_account));
        LoginActivity login = open(main, LoginActivity.class);
        AccountTest.type(login, R.id.mobile, TEACHER);
        AccountTest.type(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        waitUntil("login closes", login::isFinishing);
        // The tab is cycled through pause and resume, as returning from the login screen would,
        // before its figures are checked.
        tab.pause().resume();
        // The token is read from the "USER" preferences; an empty default stands in if no login
        // stored one.
        JsonObject money = api("a", "mymoney", "token",
                RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).getString("token", "")).getAsJsonObject("data").getAsJsonObject("info");
        waitUntil("the balance", () -> money.get("mymoney").getAsString().equals(text(main, R.id.balance)));
        assertEquals(money.get("myrecharge").getAsString(), text(main, R.id.spend));
        assertEquals(money.get("consumption").getAsString(), text(main, R.id.consumption));
    }
}
