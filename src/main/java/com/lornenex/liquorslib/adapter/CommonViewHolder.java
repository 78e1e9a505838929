package com.lornenex.liquorslib.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for CommonAdaper: kept as the row view's tag, it looks each child up once.
 */
public class CommonViewHolder {

    private View mConvertView;
    private SparseArray<View> mViews = new SparseArray<View>();

    public CommonViewHolder(View convertView) {
        this.mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
