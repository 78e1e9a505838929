package com.lornenex.liquorslib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lornenex.liquorslib.utils.Utils_SharedPreferences;

/**
 * Base screen: keeps oThis and a TAG, runs Initialize() from onCreate (the subclass sets its
 * content view there), and offers toasts, class-only startActivity and named preference stores.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 当前Activity */
    protected Activity oThis;
    /** 日志标签：子类的类名 */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oThis = this;
        Initialize();
    }

    /**
     * 初始化：设置布局、控件、数据与事件
     */
    protected abstract void Initialize();

    /**
     * 显示加载
     */
    protected abstract void ShowLoading();

    /**
     * 关闭加载
     */
    protected abstract void DismissLoading();

    public void ToastShort(String message) {
        // The application context lets a toast from a late network reply outlive the screen.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(oThis, cls));
    }

    /**
     * 获取名为 name 的 SharedPreferences
     */
    public Utils_SharedPreferences SharedPreferences(String name) {
        return new Utils_SharedPreferences(oThis, name);
    }

    public void setSPValue(Utils_SharedPreferences sharedPreferences, String key, Object value) {
        sharedPreferences.setValue(key, value);
    }

    public String getSPValue(Utils_SharedPreferences sharedPreferences, String key, String defValue) {
        return sharedPreferences.getValue(key, defValue);
    }

    public void clearSPValue(Utils_SharedPreferences sharedPreferences) {
        sharedPreferences.clear();
    }
}
