/*
 * Shows a loading dialog from view_loading in a full-screen window with a transparent background,
 * with a message set through setMessage. The TextView is found only in onCreate, which Dialog runs
 * on the first show(), so setMessage works only after show().
 */
package com.lornenex.liquorslib.view.custom;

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
import android.widget.TextView;

import com.lornenex.liquorslib.R;

public class LoadingDialog extends Dialog {

    /**
     * Kept so onCreate can inflate the layout with this context.
     */
    private Context mContext;
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null root, the layout params on view_loading's root are not applied; the window
        // attributes below set the size instead.
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.view_loading, null);
        this.textView = contentView.findViewById(R.id.textView);

        setContentView(contentView);
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.SelectorDialogAnimation);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // The window fills the screen, and the transparent background leaves
        // all drawing to the layout.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(attributes);
    }

    /**
     * Returns this so calls can be chained; before onCreate has run, textView is still null.
     */
    public LoadingDialog setMessage(String message) {
        this.textView.setText(message);
        return this;
    }

}
