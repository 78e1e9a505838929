/*
 * Exercises the settings screen, meaning cache clearing, its links and logging out, and the
 * address list with its add and edit screen against the test back end. The helpers lay out the
 * RecyclerView so its row views exist, then read each row as a single line of text. The address
 * test changes server data inside a try block, and its finally block puts the account back to its
 * one seeded default address, so a failing assertion still leaves the server as later tests
 * expect.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static com.syvavel.liquor.miaomiaoteacher.AccountTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornenex.liquorslib.view.custom.EditSingleView;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ChangePasswordActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ProfileEditActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MySettingsActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5730u5740u7ba1u7406u5217u8868;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5730u5740u7ba1u7406u8be6u60c5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen and the address list with its detail screen. */
public class SettingsAddressTest extends AppTestBase {

    /** Confirms the library dialog now shown, after checking its question. */
    private static void confirm(String question) {
        // The question text is checked before confirming, so a different dialog fails here instead
        // of being confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        click(dialog.findViewById(R.id.confirm));
    }

    private static String value(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        // Reads both widget kinds used on these screens; any other view type would fail the cast.
        return v instanceof EditSingleView ? ((EditSingleView) v).getValue() : ((TextShowView) v).getValue();
    }

    private static void set(android.app.Activity a, int id, String value) {
        ((EditSingleView) a.findViewById(id)).setValue(value);
    }

    /**
     * Measuring and laying out at 1080 by 1920 creates the holders for visible positions; without
     * a layout findViewHolderForAdapterPosition gives no holder to read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Name, mobile and area+address of the row, and whether it is marked default. */
    private static String shown(RecyclerView list, int position) {
        View row = row(list, position);
        int mark = image(row, R.id.imageView_default);
        // The default mark is recognised by its image resource, giving lines such as name, mobile,
        // area plus address, then the default word when the row is marked.
        return text(row, R.id.name) + " " + text(row, R.id.mobile) + " " + text(row, R.id.address) + (mark == R.mipmap.activity_dzgl_address_select ? " 默认" : "");
    }

    @Test
    public void settingsClearTheCacheLogOutAndOpenTheirPages() throws Exception {
        logIn(TEACHER);
        // 2048 bytes written into the cache directory show as 2.00KB, since 2048 / 1024 = 2, which
        // assumes nothing else is cached.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MySettingsActivity settings = start(MySettingsActivity.class, new Intent());
        TextShowView cache = settings.findViewById(R.id.textShowView_qchc);
        assertEquals("2.00KB", cache.getValue());
        click(cache);
        confirm("是否清除缓存？");
        assertEquals("0B", cache.getValue());
        // Clearing removes the file itself as well as resetting the shown size to 0B.
        assertFalse(cached.exists());

        // Entries and screens are matched by index; only index 3 opens a web page, which must
        // carry a title extra.
        int[] entries = {R.id.textShowView_grxx, R.id.textShowView_xgmm, R.id.textShowView_dzgl, R.id.textShowView_gywm};
        Class<?>[] screens = {ProfileEditActivity.class, ChangePasswordActivity.class, u5730u5740u7ba1u7406u5217u8868.class,
                WebViewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(settings.findViewById(entries[i]));
            Intent next = nextStarted(settings, screens[i]);
            if (i == 3) {
                assertEquals("关于我们", next.getStringExtra("title"));
            }
        }

        click(settings.findViewById(R.id.button));
        confirm("是否退出登录？");
        // Logging out empties the stored token and sets isLogin to "0" before the login screen
        // starts and settings finishes.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0);
        assertEquals("", user.getString("token", ""));
        assertEquals("0", user.getString("isLogin", ""));
        nextStarted(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());

        MySettingsActivity loggedOut = start(MySettingsActivity.class, new Intent());
        // Once logged out, a new settings screen refuses the logout button.
        refused(loggedOut, R.id.button, "还未登录");
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        String token = logIn(TEACHER);
        // The controller is kept so pause and resume can make the list reload after the detail
        // screen closes.
        ActivityController<u5730u5740u7ba1u7406u5217u8868> controller =
                Robolectric.buildActivity(u5730u5740u7ba1u7406u5217u8868.class, new Intent()).setup();
        u5730u5740u7ba1u7406u5217u8868 list = controller.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The account starts with one seeded address, marked default.
        waitUntil("the address", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("王老师 13800000001 辽宁省沈阳市浑南区创新路100号 默认", shown(rows, 0));
        try {
            click(list.findViewById(R.id.button));
            u5730u5740u7ba1u7406u8be6u60c5 add = open(list, u5730u5740u7ba1u7406u8be6u60c5.class);
            // Each refusal names the first field still wrong, in order: name, area, mobile
            // present, details, mobile format; each set fixes one.
            refused(add, R.id.save, "请输入收货人");
            set(add, R.id.name, "张三");
            refused(add, R.id.save, "请选择所在地区");
            click(add.findViewById(R.id.select_address));
            // Confirming the picker without changing it takes its initial area.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.selector_address_confirm));
            assertEquals("辽宁省沈阳市浑南区", value(add, R.id.select_address));
            refused(add, R.id.save, "请输入联系人电话");
            set(add, R.id.mobile, "1391234567");
            refused(add, R.id.save, "请输入详细地址");
            set(add, R.id.address_details, "青年大街1号");
            refused(add, R.id.save, "请输入正确的手机号码");
            set(add, R.id.mobile, "13912345678");
            // Turning the switch on makes the new address the default, and the list below shows
            // the seeded row losing its mark.
            click(add.findViewById(R.id.switchView));
            click(add.findViewById(R.id.save));
            waitUntil("adding closes", add::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

            // Pausing and resuming reloads the list from the server.
            controller.pause().resume();
            waitUntil("two addresses", () -> rows.getAdapter().getItemCount() == 2);
            assertEquals("王老师 13800000001 辽宁省沈阳市浑南区创新路100号", shown(rows, 0));
            assertEquals("张三 13912345678 辽宁省沈阳市浑南区青年大街1号 默认", shown(rows, 1));

            // Editing shows the row, and keeps it the default unless the switch is turned.
            click(row(rows, 1).findViewById(R.id.layout_editor));
            u5730u5740u7ba1u7406u8be6u60c5 edit = open(list, u5730u5740u7ba1u7406u8be6u60c5.class);
            // The edit screen shows area and details as separate fields, while the list joins them
            // into one address.
            assertEquals("张三 13912345678 辽宁省沈阳市浑南区 青年大街1号", value(edit, R.id.name) + " "
                    + value(edit, R.id.mobile) + " " + value(edit, R.id.select_address) + " "
                    + value(edit, R.id.address_details));
            assertTrue(((Switch) edit.findViewById(R.id.switchView)).isChecked());
            set(edit, R.id.address_details, "青年大街2号");
            click(edit.findViewById(R.id.save));
            waitUntil("editing closes", edit::isFinishing);
            controller.pause().resume();
            // Re-reading the row inside the wait follows the reload until the new detail shows,
            // still marked default.
            waitUntil("the edited address", () -> shown(rows, 1).endsWith("青年大街2号 默认"));

            click(row(rows, 1).findViewById(R.id.layout_delete));
            waitUntil("one address", () -> rows.getAdapter().getItemCount() == 1);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // The seeded default address stays, alone and default.
            for (JsonElement a : api("a", "myaddress", "token", token).getAsJsonObject("data").getAsJsonArray("info")) {
                String id = ((JsonObject) a).get("id").getAsString();
                if (!"1".equals(id)) {
                    api("a", "deladdress", "token", token, "id", id);
                }
            }
            api("a", "modaddress", "token", token, "id", "1", "cnname", "王老师", "mobile", TEACHER,
                    "area", "辽宁省沈阳市浑南区", "address", "创新路100号", "mr", "1");
        }
    }
}
