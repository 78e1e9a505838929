/*
 * Builds each custom row control through its AttributeSet constructor, as layout inflation would,
 * with Robolectric's attribute builder, and checks how the attributes reach child views' text,
 * size, image, gravity and visibility, and how taps and changes reach listeners. shown sets a view
 * as the screen's content and idles the looper so it is laid out; views only checked for attribute
 * effects skip that step. resOf reads back the resource id a drawable was created from, so image
 * checks compare ids, not pixels. sp converts sizes with the screen's display metrics, so
 * text-size checks follow the screen's scale.
 */
package com.lornenex.liquorslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lornenex.liquorslib.view.custom.EditMultipleView;
import com.lornenex.liquorslib.view.custom.EditSingleView;
import com.lornenex.liquorslib.view.custom.PictureView;
import com.lornenex.liquorslib.view.custom.SearchView;
import com.lornenex.liquorslib.view.custom.SelectorView;
import com.lornenex.liquorslib.view.custom.SwitchView;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.lornenex.liquorslib.view.custom.ToolbarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The list-row controls as a layout builds them: from their attributes, in a screen. */
@RunWith(RobolectricTestRunner.class)
public class ListRowControlsTest {

    /**
     * Each test gets its own Activity so rows from different tests never share a window.
     */
    private Activity screen;
    /**
     * Listener calls in order; mixed types (booleans, strings) so several listener kinds can share
     * it.
     */
    private final List<Object> told = new ArrayList<>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Attributes as name/value pairs, e.g. attrs(R.attr.LTS_label, "x"). */
    private static AttributeSet attrs(Object... pairs) {
        // Pairs alternate an Integer attribute id and a String value; an odd count throws
        // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return b.build();
    }

    /**
     * Returns its argument typed as passed, so a test can build, attach and keep the view in one
     * line.
     */
    private <T extends View> T shown(T view) {
        screen.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private int resOf(ImageView image) {
        // Compares by the resource a drawable came from, since two loads of one image are
        // different objects.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, screen.getResources().getDisplayMetrics());
    }

    @Test
    public void textShowAndPictureRowsShowTheirAttributes() {
        TextShowView row = shown(new TextShowView(screen, attrs(R.attr.LTS_label, "账户余额",
                R.attr.LTS_value, "300.00", R.attr.LTS_valueSize, "18sp",
                R.attr.LTS_imageRight, "@mipmap/view_choose_confirm", R.attr.segmentation, "false")));
        TextView label = row.findViewById(R.id.textView_label);
        TextView value = row.findViewById(R.id.textView_value);
        assertEquals("账户余额", row.getLabel());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("300.00", value.getText().toString());
        // A 0.5 px tolerance absorbs rounding; the label with no size attribute shows the 14sp
        // default.
        assertEquals(sp(18), value.getTextSize(), 0.5f);
        assertEquals(sp(14), label.getTextSize(), 0.5f);
        assertEquals(View.GONE, row.findViewById(R.id.imageView_left).getVisibility());
        assertEquals(R.mipmap.view_choose_confirm, resOf((ImageView) row.findViewById(R.id.imageView_right)));
        // segmentation "false" hides the divider, the view with id view.
        assertEquals(View.GONE, row.findViewById(R.id.view).getVisibility());

        // No label: it takes no room; no value: its slot stays; the divider shows by default.
        TextShowView bare = new TextShowView(screen, attrs());
        assertEquals(View.GONE, bare.findViewById(R.id.textView_label).getVisibility());
        // With no value the field is INVISIBLE, not GONE, so it still takes its room in the row.
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.textView_value).getVisibility());
        assertEquals(View.VISIBLE, bare.findViewById(R.id.view).getVisibility());

        PictureView picture = shown(new PictureView(screen, attrs(R.attr.LPI_label, "头像",
                R.attr.LPI_picture, "@mipmap/view_choose_cancel", R.attr.LPI_pictureWidth, "50dp")));
        ImageView image = picture.findViewById(R.id.imageView_picture);
        assertEquals("头像", picture.getLable());
        assertEquals(R.mipmap.view_choose_cancel, resOf(image));
        // The attribute is 50dp and the width is compared with 50 px, so this relies on a screen
        // density of 1.
        assertEquals(50, image.getWidth());
        assertEquals(View.GONE, picture.findViewById(R.id.imageView_left).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.imageView_right).getVisibility());
        // One with no picture shows the bitmap it is given.
        PictureView avatar = new PictureView(screen, attrs());
        // setBitmap on a row built with no picture attribute makes the picture visible.
        avatar.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, avatar.findViewById(R.id.imageView_picture).getVisibility());
    }

    @Test
    public void selectorTapFlipsStateAndTellsListener() {
        SelectorView selector = shown(new SelectorView(screen, attrs(R.attr.LSE_label, "余额支付")));
        ImageView icon = selector.findViewById(R.id.imageView_right);
        // The initial false state is not reported; only later changes reach told.
        selector.setOnSelectorListener(state -> told.add(state));
        assertFalse(selector.isState());
        assertEquals(R.mipmap.view_choose_cancel, resOf(icon));

        selector.findViewById(R.id.linearLayout).performClick();
        assertTrue(selector.isState());
        assertEquals(R.mipmap.view_choose_confirm, resOf(icon));
        // The second tap flips back to false, giving one call per tap.
        selector.findViewById(R.id.linearLayout).performClick();
        assertEquals("[true, false]", told.toString());

        // setState updates the icon but does not call the listener; told still has 2 entries.
        selector.setState(true);
        assertEquals(R.mipmap.view_choose_confirm, resOf(icon));
        assertEquals(2, told.size());

        // Icons given as attributes replace the bundled ones.
        SelectorView own = new SelectorView(screen, attrs(R.attr.LSE_selectorCancel, "@mipmap/view_choose_confirm"));
        assertEquals(R.mipmap.view_choose_confirm, resOf((ImageView) own.findViewById(R.id.imageView_right)));
    }

    @Test
    public void switchTellsListenerOnlyOnChange() {
        SwitchView row = shown(new SwitchView(screen, attrs(R.attr.LSW_label, "设为默认地址")));
        Switch sw = row.findViewById(R.id.switchView);
        // The label goes into the Switch's own text rather than a separate TextView.
        assertEquals("设为默认地址", sw.getText().toString());
        row.setOnCheckedChangedListener(checked -> told.add(checked));
        row.setChecked(true);
        // Setting the same value again is not reported; the tap after it reports the change to
        // false.
        row.setChecked(true);
        sw.performClick();
        assertEquals("[true, false]", told.toString());
    }

    @Test
    public void editRowsTakeLabelValueHintAndGravity() {
        EditSingleView single = shown(new EditSingleView(screen, attrs(R.attr.LES_label, "收货人",
                R.attr.LES_value, "张三", R.attr.LES_valueHint, "请输入收货人",
                R.attr.LES_labelGravity, "center_vertical|left", R.attr.LES_valueGravity, "sideways")));
        EditText input = single.findViewById(R.id.editText);
        TextView label = single.findViewById(R.id.textView);
        assertEquals("收货人", single.getLabel());
        assertEquals("张三", single.getValue());
        assertEquals("请输入收货人", single.getHint());
        // The word "left" maps to Gravity.START, combined with center_vertical.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, label.getGravity());
        // An unknown word keeps the layout's gravity.
        assertEquals(new EditText(screen).getGravity(), input.getGravity());

        EditSingleView plain = new EditSingleView(screen, attrs(R.attr.LES_label, "电话"));
        // With no gravity attributes, both label and input default to center_vertical|end.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.END, ((TextView) plain.findViewById(R.id.textView)).getGravity());
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.END, ((TextView) plain.findViewById(R.id.editText)).getGravity());
        // A missing hint reads as "", not null.
        assertEquals("", plain.getHint());
        // A row with no label hides the label view entirely.
        assertEquals(View.GONE, new EditSingleView(screen, attrs()).findViewById(R.id.textView).getVisibility());

        EditMultipleView multiple = shown(new EditMultipleView(screen, attrs(R.attr.LEM_label, "反馈内容",
                R.attr.LEM_valueHint, "请输入反馈内容", R.attr.LEM_valueGravity, "center")));
        EditText text = multiple.findViewById(R.id.editText);
        assertEquals("反馈内容", multiple.getLabel());
        assertEquals("", multiple.getValue());
        assertEquals("请输入反馈内容", multiple.getHint());
        assertEquals(Gravity.CENTER, text.getGravity());
        // With no background attribute the input uses the bundled rounded-rim drawable.
        assertEquals(R.drawable.background_roundangle_rim, shadowOf(text.getBackground()).getCreatedFromResId());
        // The multi-line input defaults to top|start, unlike the single-line row.
        assertEquals(Gravity.TOP | Gravity.START, ((TextView) new EditMultipleView(screen, attrs()).findViewById(R.id.editText)).getGravity());
        assertEquals("", new EditMultipleView(screen, attrs()).getHint());

        Drawable own = ((TextView) new EditMultipleView(screen, attrs(R.attr.LEM_valueBackground, "#FF0000"))
                .findViewById(R.id.editText)).getBackground();
        // A colour value for the background becomes a ColorDrawable of that colour, with full
        // alpha.
        assertEquals(0xFFFF0000, ((ColorDrawable) own).getColor());
    }

    @Test
    public void toolbarTapsReachTheirListeners() {
        ToolbarView bar = shown(new ToolbarView(screen, attrs(R.attr.LTB_label, "设置",
                R.attr.LTB_valueLeft, "返回", R.attr.LTB_imageRight, "@mipmap/view_choose_confirm")));
        assertEquals("设置", bar.getLabel());
        bar.setOnLeftClickListener(() -> told.add("left"));
        bar.setOnRightClickListener(() -> told.add("right"));
        bar.findViewById(R.id.toolbar_valueLeft).performClick();
        bar.findViewById(R.id.toolbar_imageLeft).performClick();
        bar.findViewById(R.id.toolbar_imageRight).performClick();
        assertEquals("[left, left, right]", told.toString());
        // With no left image attribute the left image is INVISIBLE but keeps its room, and
        // performClick still reached the left listener above.
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.toolbar_imageLeft).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.toolbar_imageRight).getVisibility());
    }

    @Test
    public void searchHandsOverTrimmedTextAndClears() {
        SearchView search = shown(new SearchView(screen, attrs(R.attr.Search_hint, "搜索课程")));
        EditText input = search.findViewById(R.id.editText);
        View delete = search.findViewById(R.id.imageView_delete);
        assertEquals("搜索课程", input.getHint().toString());
        // A search with no hint attribute falls back to 请输入关键字.
        assertEquals("请输入关键字", ((EditText) new SearchView(screen, attrs()).findViewById(R.id.editText)).getHint());
        search.setOnSearchListener(s -> told.add(s));

        input.setText("  绘本  ");
        // Entering text shows the delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        search.findViewById(R.id.imageView_search).performClick();
        // One Enter press, from a keyboard and from the soft keyboard's search key: one search each.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Focus is taken before the editor action, as a real soft keyboard would.
        input.requestFocus();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Three searches, each handed the trimmed text, while the field keeps its spaces.
        assertEquals("[绘本, 绘本, 绘本]", told.toString());
        assertEquals("  绘本  ", input.getText().toString());

        delete.performClick();
        assertEquals("", input.getText().toString());
        // Clearing the text hides the delete button again.
        assertEquals(View.GONE, delete.getVisibility());
    }
}
