package com.lornenex.liquorslib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lornenex.liquorslib.utils.Utils_SharedPreferences;

/**
 * Base fragment: oThis is the host activity (set on attach), and Initialize() runs each time the
 * fragment's view has been created, so a rebuilt view is wired and loaded again.
 */
public abstract class BaseFragment extends Fragment {

    /** 宿主Activity */
    protected Activity oThis;
    /** 日志标签：子类的类名 */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        oThis = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Initialize();
    }

    /**
     * 初始化：控件、数据与事件
     */
    protected abstract void Initialize();

    public void ToastShort(String message) {
        // oThis stays set after detaching, so a late network reply can still show its toast.
        if (oThis != null) {
            Toast.makeText(oThis.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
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
