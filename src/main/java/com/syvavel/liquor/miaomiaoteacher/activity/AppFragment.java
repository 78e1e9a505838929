/*
 * Base fragment that mirrors AppActivity without any toolbar handling. onCreateView lets xUtils
 * inflate the layout and inject annotated views. Initialize then binds the MAIN, USER and TEST
 * preference stores before calling InitializeComponent, InitializeData and InitializeEvent in
 * order. The set/get/clear wrappers read the cached store fields, so they rely on Initialize
 * having run.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornenex.liquorslib.base.BaseFragment;
import com.lornenex.liquorslib.utils.Utils_SharedPreferences;

import org.xutils.x;

public abstract class AppFragment extends BaseFragment {

    private Utils_SharedPreferences MAIN;
    private Utils_SharedPreferences USER;
    private Utils_SharedPreferences TEST;

    @Override
    protected void Initialize() {
        // Stores are bound before the subclass hooks so that those hooks can already read or write
        // preferences.
        MAIN = MAIN();
        USER = USER();
        TEST = TEST();
        InitializeComponent();
        InitializeData();
        InitializeEvent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns the view that xUtils builds from this fragment's layout annotation, with
        // annotated fields injected, as the fragment's content.
        return x.view().inject(this, inflater, container);

    }


    public Utils_SharedPreferences MAIN() {
        return SharedPreferences("MAIN");
    }

    public void setMAIN(String key, Object value) {
        setSPValue(MAIN, key, value);
    }

    public String getMAIN(String key) {
        // As in AppActivity, "" is passed as the third argument, so callers can compare the result
        // against "".
        return getSPValue(MAIN, key, "");
    }

    public void clearMAIN() {
        clearSPValue(MAIN);
    }

    public Utils_SharedPreferences USER() {
        return SharedPreferences("USER");
    }

    public void setUSER(String key, Object value) {
        setSPValue(USER, key, value);
    }

    public String getUSER(String key) {
        return getSPValue(USER, key, "");
    }

    public void clearUSER() {
        clearSPValue(USER);
    }

    public Utils_SharedPreferences TEST() {
        return SharedPreferences("TEST");
    }

    public void setTEST(String key, Object value) {
        setSPValue(TEST, key, value);
    }

    public String getTEST(String key) {
        return getSPValue(TEST, key, "");
    }

    public void clearTEST() {
        clearSPValue(TEST);
    }


    protected abstract void InitializeComponent();

    protected abstract void InitializeData();

    protected abstract void InitializeEvent();


}
