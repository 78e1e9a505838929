/*
 * Base activity that, when the base class calls Initialize, first injects annotated views and
 * events through xUtils. It then binds three named preference stores (MAIN, USER, TEST) and wires
 * the shared toolbar. Last, it calls the subclass hooks InitializeComponent, InitializeData and
 * InitializeEvent in that order, so those hooks can already use injected views, preference
 * accessors and toolbar setters. Each toolbar setter shows or hides its slot depending on whether
 * it gets a zero resource id or an empty string, and the loading hooks do nothing.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.lornenex.liquorslib.base.BaseActivity;
import com.lornenex.liquorslib.utils.Utils_SharedPreferences;

import org.xutils.x;

public abstract class AppActivity extends BaseActivity {

    /**
     * Cached store handles are filled once in Initialize, and the set/get/clear wrappers below
     * read these fields, so before Initialize runs they are still null.
     */
    private Utils_SharedPreferences MAIN;
    private Utils_SharedPreferences USER;
    private Utils_SharedPreferences TEST;

    protected ImageView toolbar_leftImage;
    protected TextView toolbar_leftValue;
    protected RelativeLayout toolbar;
    protected TextView toolbar_title;
    protected ImageView toolbar_rightImage;
    protected TextView toolbar_rightValue;


    @Override
    protected void Initialize() {
        // 通过注解注册事件
        x.view().inject(this);

        // Stores are bound before the action bar and the subclass hooks so that those hooks can
        // already read USER and the other stores.
        MAIN = MAIN();
        USER = USER();
        TEST = TEST();

        // Toolbar views must be looked up before InitializeComponent, because subclasses such as
        // LiveWebActivity call setToolbarTitle from there.
        InitializeActionBar();

        // Subclass hooks run in a fixed order: views and intent extras first, then data, then
        // listeners.
        InitializeComponent();
        InitializeData();
        InitializeEvent();
    }

    public Utils_SharedPreferences MAIN() {
        return SharedPreferences("MAIN");
    }

    public void setMAIN(String key, Object value) {
        setSPValue(MAIN, key, value);
    }

    public String getMAIN(String key) {
        // Passes "" as the third argument; MainActivity compares the USER token against "" to
        // decide whether the user is logged out.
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

    /**
     * Finds the six toolbar views through the base-class reference oThis and makes the left image
     * close the activity.
     */
    protected void InitializeActionBar() {

        toolbar = oThis.findViewById(R.id.toolbar);
        toolbar_leftImage = oThis.findViewById(R.id.toolbar_leftImage);
        toolbar_leftValue = oThis.findViewById(R.id.toolbar_leftValue);
        toolbar_title = oThis.findViewById(R.id.toolbar_title);
        toolbar_rightImage = oThis.findViewById(R.id.toolbar_rightImage);
        toolbar_rightValue = oThis.findViewById(R.id.toolbar_rightValue);

        /**
         * 左上角返回
         */
        toolbar_leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left image acts as a back button by finishing this activity.
                finish();
            }
        });

    }

    /**
     * 设置Toolbar
     *
     * @param visible
     */
    public void setToolbar(boolean visible) {

        // GONE rather than INVISIBLE, so a hidden toolbar takes no layout space.
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * 设置Toolbar左上角图片
     *
     * @param id
     */
    public void setToolbarLeftImage(int id) {
        // The null check skips calls made before InitializeActionBar has run; id 0 hides the slot,
        // and MainActivity passes 0 here on every tab.
        if (toolbar != null) {
            if (id == 0) {
                toolbar_leftImage.setVisibility(View.GONE);
            } else {
                toolbar_leftImage.setVisibility(View.VISIBLE);
                toolbar_leftImage.setImageResource(id);
            }
        }
    }

    /**
     * 设置Toolbar左上角文字
     *
     * @param string
     */
    public void setToolbarLeftValue(String string) {
        if (toolbar != null) {
            // An empty string hides the left text, and any other value shows it.
            if (string.equals("")) {
                toolbar_leftValue.setVisibility(View.GONE);
            } else {
                toolbar_leftValue.setVisibility(View.VISIBLE);
                toolbar_leftValue.setText(string);
            }
        }
    }

    /**
     * 设置Toolbar 中间
     *
     * @param string
     */
    public void setToolbarTitle(String string) {

        if (toolbar != null) {
            // Unlike the other setters, an empty title hides the whole toolbar, and a later
            // non-empty title does not make it visible again, so setToolbar(true) is needed to
            // restore it.
            if (string.equals("")) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar_title.setText(string);
            }
        }

    }

    /**
     * 设置右上角图片
     *
     * @param id
     */
    public void setToolbarRightImage(int id) {
        // Same rule as the left image: 0 hides the slot and any other id shows that drawable;
        // MainActivity swaps between the message and cart icons this way.
        if (toolbar != null) {
            if (id == 0) {
                toolbar_rightImage.setVisibility(View.GONE);
            } else {
                toolbar_rightImage.setVisibility(View.VISIBLE);
                toolbar_rightImage.setImageResource(id);
            }
        }
    }

    /**
     * 设置右上角文字
     *
     * @param string
     */
    public void setToolbarRightValue(String string) {
        if (toolbar != null) {
            if (string.equals("")) {
                toolbar_rightValue.setVisibility(View.GONE);
            } else {
                toolbar_rightValue.setVisibility(View.VISIBLE);
                toolbar_rightValue.setText(string);
            }
        }
    }

    /**
     * Both loading hooks are empty, so any call to them shows nothing.
     */
    @Override
    protected void ShowLoading() {

    }

    @Override
    protected void DismissLoading() {

    }
}
