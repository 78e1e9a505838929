/*
 * Shows a list of strings in a DialogView and reports which one the user tapped. The constructors
 * only build the dialog. The layout is inflated, and initView runs, when DialogView's onCreate
 * calls convert, which happens the first time the dialog is shown. A row click hands its string to
 * the listener and then dismisses, while the cancel view only dismisses. setListViewHeight sizes
 * the list to at most four rows, so longer lists scroll inside it.
 */
package com.lornenex.liquorslib.view.window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.liquorslib.R;
import com.lornenex.liquorslib.adapter.CommonAdaper;
import com.lornenex.liquorslib.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogList {

    private DialogView dialogView;
    private Context mContext;
    private List<String> mList = new ArrayList<String>();
    private OnDialogListener onDialogListener;

    public DialogList(Context context, String[] items, OnDialogListener onDialogListener) {
        this.mContext = context;
        // Arrays.asList gives a fixed-size list backed by items, so later writes to the array
        // show up here.
        this.mList = Arrays.asList(items);
        this.onDialogListener = onDialogListener;

        dialogView = new DialogView(context, R.layout.view_dialog_listview) {
            @Override
            public void convert(View view) {
                DialogList.this.initView(view);
            }
        };
    }

    public DialogList(Context context, List<String> items, OnDialogListener onDialogListener) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes before the first show are
        // what initView hands to the adapter.
        this.mList = items;
        this.onDialogListener = onDialogListener;

        dialogView = new DialogView(context, R.layout.view_dialog_listview) {
            @Override
            public void convert(View view) {
                DialogList.this.initView(view);
            }
        };
    }

    private void initView(View parentView) {
        ListView listView = parentView.findViewById(R.id.listView);
        listView.setAdapter(new CommonAdaper<String>(mContext, mList, new CommonAdaper.OnItemViewListener<String>() {
            @Override
            public int itemLayout() {
                return R.layout.view_dialog_listview_item;
            }

            @Override
            public void itemView(CommonViewHolder holder, int position, final String itemData) {
                final TextView textView = holder.getView(R.id.textView);
                textView.setText(itemData);
                // A new listener is set on every bind, so if a row view is reused for another
                // position, it reports that position's string.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDialogListener.onDialog(itemData);
                        dialogView.dismiss();
                    }
                });
            }
        }));

        setListViewHeight(listView);

        TextView cancelBtn = parentView.findViewById(R.id.textView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });
    }

    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        // Height comes only from the first row. That row is built with no convertView and measured
        // with 0, 0, which are UNSPECIFIED specs, so its natural height is used for all rows.
        View temp = listAdapter.getView(0, null, listView);
        temp.measure(0, 0);
        int itemHeight = temp.getMeasuredHeight();

        int count = listAdapter.getCount();
        LinearLayout.LayoutParams params = null;
        // For example, with a 120 px row, 3 items give 360 px, and 10 items are capped at 4 × 120
        // = 480 px.
        if (count <= 4) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, count * itemHeight);
        } else if (count > 4) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * itemHeight);
        }

        listView.setLayoutParams(params);
    }

    public void show() {
        dialogView.show();
    }

    public interface OnDialogListener {
        void onDialog(String data);
    }
}
