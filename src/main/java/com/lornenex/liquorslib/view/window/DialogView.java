/*
 * Base dialog for the window package. A subclass supplies convert to bind its views, and this
 * class inflates the layout passed to the constructor, hands it to convert and installs it when
 * the dialog is created. It then sets the window's gravity, its enter and exit animation, a
 * transparent background and full-screen size. The dialog starts non-cancelable, and the
 * setCancelables and setCanceledOnTouchOutsides wrappers change that.
 */
package com.lornenex.liquorslib.view.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornenex.liquorslib.R;

public abstract class DialogView extends Dialog {

    /**
     * These are the android.view.Gravity constants, so they pass straight to Window.setGravity.
     */
    public static final int TOP = Gravity.TOP;
    public static final int BOTTOM = Gravity.BOTTOM;
    public static final int CENTER = Gravity.CENTER;
    public static final int CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
    public static final int CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;

    private Context mContext;
    private int mLayoutId;
    private int mGravity = CENTER;
    private int mAnimationId = R.style.SelectorDialogAnimation;

    public DialogView(Context context, int layoutId) {
        super(context, R.style.SelectorDialog);

        mContext = context;
        mLayoutId = layoutId;
    }

    public DialogView(Context context, int layoutId, int gravity) {
        super(context, R.style.SelectorDialog);

        mContext = context;
        mLayoutId = layoutId;
        mGravity = gravity;
    }

    /**
     * Only this constructor takes a theme and an animation; the other two use
     * R.style.SelectorDialog and R.style.SelectorDialogAnimation.
     */
    public DialogView(Context context, int layoutId, int gravity, int theme, int animationId) {
        super(context, theme);

        mContext = context;
        mLayoutId = layoutId;
        mGravity = gravity;
        mAnimationId = animationId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the layout root's own layout params. convert runs
        // before setContentView, so views are bound before the content is installed.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        convert(view);
        setContentView(view);
        // These run at creation, so calls to setCancelables or setCanceledOnTouchOutsides made
        // before the first show are overwritten here and have to come after showing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(mGravity);
            window.setWindowAnimations(mAnimationId); //添加动画
            // A transparent window, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public void setCancelables(boolean flag) {
        setCancelable(flag);
    }

    public void setCanceledOnTouchOutsides(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    public abstract void convert(View view);//the main view
}
