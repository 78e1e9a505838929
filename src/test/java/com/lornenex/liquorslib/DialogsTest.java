/*
 * Robolectric tests that show each library dialog, and one pop-up, over a freshly built Activity,
 * then find views by id and click them. latest and click idle the main looper so posted show and
 * dismiss work has run before anything is asserted. The told list records listener calls in order,
 * and the tests check its size as well as its content to prove when a listener did not fire.
 */
package com.lornenex.liquorslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.liquorslib.view.custom.LoadingDialog;
import com.lornenex.liquorslib.view.window.DialogList;
import com.lornenex.liquorslib.view.window.DialogShow;
import com.lornenex.liquorslib.view.window.DialogView;
import com.lornenex.liquorslib.view.window.PopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's dialogs and pop-up, shown over a screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A new Activity per test, built through the full lifecycle so dialogs have a window to attach
     * to.
     */
    private Activity screen;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Dialog latest() {
        // Work posted to the main looper only runs when it is idled, so the newest dialog may not
        // be showing without this.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        // Idling after the click lets posted dismiss and listener work finish before the caller
        // asserts.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogShowConfirmClosesThenTellsCancelOnlyCloses() {
        // The callback records whether the dialog is still showing when it runs, so "confirm
        // false" proves the dialog closed before the listener was told.
        new DialogShow(screen, "提示", "确定退出登录吗?", () -> told.add("confirm " + ShadowDialog.getLatestDialog().isShowing())).show();
        Dialog dialog = latest();
        assertEquals("确定退出登录吗?", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Not closed by the back key or a touch outside.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.confirm);
        assertEquals("[confirm false]", told.toString());

        new DialogShow(screen, "提示", "清除缓存?", () -> told.add("again")).show();
        dialog = latest();
        click(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
        // Still 1 entry, so 取消 closed the dialog without calling the listener.
        assertEquals(1, told.size());

        // The extra true flag gives a single-button dialog: cancel and the view with id view are
        // hidden.
        new DialogShow(screen, "提示", "已提交", true, () -> told.add("ok")).show();
        dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view).getVisibility());
        click(dialog, R.id.confirm);
        assertEquals("ok", told.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogListRowHandsOverTextAndListIsAtMostFourRows() {
        new DialogList(screen, new String[]{"男", "女"}, told::add).show();
        Dialog dialog = latest();
        ListView list = dialog.findViewById(R.id.listView);
        // The first row's height is the unit; two items give a list exactly two rows tall.
        int row = list.getChildAt(0).getHeight();
        assertTrue(row > 0);
        assertEquals(2 * row, list.getHeight());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[女]", told.toString());
        assertFalse(dialog.isShowing());

        new DialogList(screen, Arrays.asList("一", "二", "三", "四", "五", "六"), told::add).show();
        dialog = latest();
        list = dialog.findViewById(R.id.listView);
        // Six items still give four rows, using the row height from the first dialog, so the list
        // height is capped.
        assertEquals(4 * row, list.getHeight());
        // 取消 closes without a choice.
        ((ViewGroup) list.getParent().getParent()).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, told.size());
    }

    @Test
    public void dialogViewConvertsItsLayoutOnceAndFillsTheWindow() {
        List<View> converted = new ArrayList<>();
        DialogView dialog = new DialogView(screen, R.layout.view_loading, DialogView.BOTTOM) {
            @Override
            public void convert(View view) {
                converted.add(view);
            }
        };
        dialog.show();
        dialog.dismiss();
        // Showing again after dismiss must not call convert a second time.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, converted.size());
        // The converted view is the grandparent of textView, so convert received the root of the
        // inflated layout.
        assertSame(converted.get(0), dialog.findViewById(R.id.textView).getParent().getParent());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(DialogView.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        // Back does nothing until setCancelables(true) makes the dialog cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.setCancelables(true);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogTakesItsMessageAfterShow() {
        LoadingDialog loading = new LoadingDialog(screen);
        loading.show();
        // The message is set after show and still reaches textView.
        loading.setMessage("提交中...");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交中...", ((TextView) loading.findViewById(R.id.textView)).getText().toString());
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void popupShowsBelowItsAnchorAsWideAsIt() {
        // A 300 by 60 px anchor, laid out before the pop-up opens.
        FrameLayout root = new FrameLayout(screen);
        View anchor = new View(screen);
        root.addView(anchor, new FrameLayout.LayoutParams(300, 60));
        screen.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        List<View> converted = new ArrayList<>();
        PopupView popup = new PopupView(screen, R.layout.view_dialog_listview_item, anchor) {
            @Override
            public void convert(View view) {
                converted.add(view);
                ((TextView) view).setText("全部分类");
            }
        };
        popup.showView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(300, popup.getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.getHeight());
        assertEquals("[" + popup.getContentView() + "]", converted.toString());
        assertEquals("全部分类", ((TextView) popup.getContentView()).getText().toString());
        int[] a = new int[2];
        int[] p = new int[2];
        anchor.getLocationOnScreen(a);
        popup.getContentView().getLocationOnScreen(p);
        assertEquals(a[0], p[0]);
        // Same left edge as the anchor, and the top 60 px lower, i.e. just below the anchor.
        assertEquals(a[1] + 60, p[1]);
    }
}
