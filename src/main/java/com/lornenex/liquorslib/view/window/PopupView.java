/*
 * Base popup anchored below a given view. The layout is inflated and passed to the subclass's
 * convert inside the constructor, so convert runs before the caller holds the instance. The popup
 * is focusable and closes on an outside touch, and showView sizes it to the anchor's width.
 */
package com.lornenex.liquorslib.view.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class PopupView extends PopupWindow {

    private Context mContext;
    private int mLayoutId;
    private View mView;

    public PopupView(Context context, int layoutId, View view) {
        super();
        mContext = context;
        mLayoutId = layoutId;
        mView = view;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        convert(view);
        setContentView(view);

        // 弹出窗体可以获取焦点
        this.setFocusable(true);

        // 设置弹出窗体的宽和高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置窗体的背景(点击弹出窗以外区域弹出窗会关闭)
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setTouchable(true);
        this.setOutsideTouchable(true);
    }

    public abstract void convert(View view);//the main view

    public void showView() {
        // This replaces the WRAP_CONTENT width from initView with the anchor's current width,
        // which is 0 if the anchor has not been laid out yet.
        this.setWidth(mView.getWidth());
        this.showAsDropDown(mView);
    }

    public void showView(int offX, int offY) {
        this.setWidth(mView.getWidth());
        // The offsets are in pixels and are added to the position below the anchor.
        this.showAsDropDown(mView, offX, offY);
    }

    public void setFocusables(boolean flag) {
        setFocusable(flag);
    }

    public void setTouchables(boolean flag) {
        setTouchable(flag);
    }

    public void setOutsideTouchables(boolean flag) {
        setOutsideTouchable(flag);
    }


}
