/*
 * Two Robolectric checks: one on NumberPickerView's styling, reading NumberPicker's private
 * mSelectionDivider by reflection, and one on TimerHandler's ticking, driven by the main looper's
 * fake clock.
 */
package com.lornenex.liquorslib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lornenex.liquorslib.view.datetime.NumberPickerView;
import com.lornenex.liquorslib.view.timer.TimerHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTimerTest {

    @Test
    public void numberPickerTextIsDarkAndDividerTransparent() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView picker = new NumberPickerView(screen, Robolectric.buildAttributeSet().build());
        EditText input = null;
        // Looks through the picker's children for its EditText; if several exist, the last one
        // wins.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                input = (EditText) picker.getChildAt(i);
            }
        }
        assertEquals(0xFF222222, input.getCurrentTextColor());

        picker.setNumberPickerDividerColor();
        Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        divider.setAccessible(true);
        // Colour 0 is fully transparent, so the divider line is not drawn.
        assertEquals(0, ((ColorDrawable) divider.get(picker)).getColor());
        assertEquals(1, picker.getSelectionDividerHeight());
    }

    @Test
    public void timerCountsSecondsUntilStopped() {
        List<String> times = new ArrayList<>();
        TimerHandler timer = new TimerHandler(times::add);
        timer.sendEmptyMessage(TimerHandler.START);
        // Idling runs START, which reports "0:0:1" at once; each further second adds one entry, so
        // 2 seconds give 3 entries.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[0:0:1, 0:0:2, 0:0:3]", times.toString());
        // 2 + 58 = 60 seconds after the first tick gives 61 entries, the last "0:1:1", formatted
        // as h:m:s with no zero padding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("0:1:1", times.get(times.size() - 1));

        timer.sendEmptyMessage(TimerHandler.STOP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds after STOP add nothing, so the count stays 61.
        assertEquals(61, times.size());
        timer.sendEmptyMessage(TimerHandler.START);
        shadowOf(Looper.getMainLooper()).idle();
        // A restart counts from 0:0:1 again instead of carrying on from 0:1:1.
        assertEquals("0:0:1", times.get(61));
    }
}
