package com.syvavel.liquor.miaomiaoteacher.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made through its Builder: the layout, its size, how far the screen behind is dimmed
 * while it shows, and a listener that finds the views of the inflated layout.
 */
public class MyPopupWindow extends PopupWindow {

    private final Context mContext;
    private float mBackGroundLevel = 1.0f;

    private MyPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Shows the popup across the bottom of the screen that holds parentView.
     */
    public void showAtScreenBottom(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        setBackGroundLevel(mBackGroundLevel);
    }

    /**
     * Closes the popup; the dimmed screen behind comes back to full brightness on dismiss.
     */
    public void disappear() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackGroundLevel(1.0f);
    }

    /**
     * 1.0 is the normal screen, smaller values dim it.
     */
    private void setBackGroundLevel(float level) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = level;
            window.setAttributes(params);
        }
    }

    public interface FindViewListener {
        void itemView(View view);
    }

    public static class Builder {

        private final Context mContext;
        private int mLayoutId;
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float mBackGroundLevel = 1.0f;
        private boolean mOutsideTouchable = true;
        private FindViewListener mFindViewListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutId) {
            mLayoutId = layoutId;
            mView = null;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            mBackGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public Builder setFindViewListener(FindViewListener listener) {
            mFindViewListener = listener;
            return this;
        }

        public MyPopupWindow build() {
            MyPopupWindow popupWindow = new MyPopupWindow(mContext);
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            }
            popupWindow.setContentView(mView);
            popupWindow.setWidth(mWidth);
            popupWindow.setHeight(mHeight);
            popupWindow.mBackGroundLevel = mBackGroundLevel;
            // A background is needed for outside taps and the back key to close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(mOutsideTouchable);
            if (mFindViewListener != null) {
                mFindViewListener.itemView(mView);
            }
            return popupWindow;
        }
    }
}
