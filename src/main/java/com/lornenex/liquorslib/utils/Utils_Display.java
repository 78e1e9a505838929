package com.lornenex.liquorslib.utils;

import android.content.Context;

/**
 * Unit conversions between dp, sp and pixels for the current display. Results are rounded to the
 * nearest whole pixel or sp, so px2sp(sp2px(14)) gives back 14.
 */
public class Utils_Display {

    // dp转px
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // sp转px
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    // px转sp
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
