package com.syvavel.liquor.miaomiaoteacher.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Checks of what the user types as a phone number.
 */
public class MobileUtils {

    // Mainland China mobile numbers: 11 digits, 1 then 3-9.
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when mobile is a mainland China mobile number; otherwise tells the user and returns
     * false.
     */
    public static boolean isPhone(Context context, String mobile) {
        if (mobile != null && PHONE.matcher(mobile.trim()).matches()) {
            return true;
        }
        Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        return false;
    }
}
