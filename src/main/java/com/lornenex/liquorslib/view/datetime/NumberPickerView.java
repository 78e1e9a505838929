/*
 * Extends the platform NumberPicker so that every EditText added as a child gets dark text, by
 * sending the three addView overloads through updateView. setNumberPickerDividerColor separately
 * uses reflection on NumberPicker's private fields to replace the selection divider with a
 * transparent drawable and to set its height field to 1. Nothing in the class calls it, so callers
 * must call it themselves.
 */
package com.lornenex.liquorslib.view.datetime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        // super runs first so the child is attached before it is recoloured. updateView reads no
        // instance fields, so it still works if addView runs while the superclass constructor is
        // executing.
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * Children that are not EditText pass through unchanged, and the colour string is parsed again
     * on each call.
     */
    public void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.parseColor("#222222"));
        }
    }

    public void setNumberPickerDividerColor() {
        // getDeclaredFields on NumberPicker.class includes private fields. If a name is absent on
        // the running platform, its loop finds nothing and the picker keeps its default divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
                    pf.set(this, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Failures are only printed, and break stops at the first field with this name.
                break;
            }
        }
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
