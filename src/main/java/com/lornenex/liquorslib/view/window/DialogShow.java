/*
 * Shows a title and a message in a DialogView with cancel and confirm buttons, and reports only
 * confirmation to the listener. The views are bound in initView, which runs through DialogView's
 * convert when the dialog is first created. DialogView makes the dialog non-cancelable and this
 * class keeps dialogView private, so the two buttons are the way it closes.
 */
package com.lornenex.liquorslib.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornenex.liquorslib.R;

public class DialogShow {

    private Context mContext;
    private DialogView dialogView;
    private String value_title = "提示";
    private String value_info = "提示信息";
    private OnDialogListener onDialogListener;
    private boolean isOnlyConfirm = false;

    /**
     * This constructor leaves isOnlyConfirm false, so both buttons are shown.
     */
    public DialogShow(Context context, String title, String info, OnDialogListener onDialogListener) {
        super();
        this.value_title = title;
        this.value_info = info;
        this.onDialogListener = onDialogListener;

        dialogView = new DialogView(context, R.layout.view_dialog_selector) {
            @Override
            public void convert(View view) {//the main view
                DialogShow.this.initView(view);
            }

        };
    }

    /**
     * When isOnlyConfirm is true, initView hides the cancel button and the divider view, leaving
     * confirm alone.
     */
    public DialogShow(Context context, String title, String info, boolean isOnlyConfirm, OnDialogListener onDialogListener) {
        super();
        this.value_title = title;
        this.value_info = info;
        this.isOnlyConfirm = isOnlyConfirm;
        this.onDialogListener = onDialogListener;

        dialogView = new DialogView(context, R.layout.view_dialog_selector) {
            @Override
            public void convert(View view) {//the main view
                DialogShow.this.initView(view);
            }

        };
    }

    private void initView(View view) {

        TextView title_tv = view.findViewById(R.id.title);
        TextView info_tv = view.findViewById(R.id.info);
        TextView cancelTextView = view.findViewById(R.id.cancel);
        View lineView = view.findViewById(R.id.view);
        TextView confirmTextView = view.findViewById(R.id.confirm);

        title_tv.setText(value_title);
        info_tv.setText(value_info);
        // Cancel dismisses without any callback.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dialogView.dismiss();
                onDialogListener.onDialog();
            }
        });

        if (isOnlyConfirm) {
            cancelTextView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

    }

    public void show() {
        dialogView.show();
    }

    public interface OnDialogListener {
        void onDialog();
    }
}
