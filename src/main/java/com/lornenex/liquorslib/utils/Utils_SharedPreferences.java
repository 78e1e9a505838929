package com.lornenex.liquorslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named SharedPreferences store (private to the app). Values keep their type when written;
 * getValue hands any stored value back as text, so a key written as a number still reads back.
 */
public class Utils_SharedPreferences {

    private SharedPreferences sharedPreferences;

    public Utils_SharedPreferences(Context context, String name) {
        // The application context keeps the store usable after the screen that opened it is gone.
        this.sharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // 存值：null 删除该键
    @SuppressWarnings("unchecked")
    public void setValue(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    // 取值：没有该键时返回 defValue
    public String getValue(String key, String defValue) {
        Object value = sharedPreferences.getAll().get(key);
        if (value == null) {
            return defValue;
        }
        return String.valueOf(value);
    }

    // 清空该文件的全部键值
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
