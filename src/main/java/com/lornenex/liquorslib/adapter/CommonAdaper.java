/*
 * Adapts a list to a ListView with a single row layout that comes from the listener. getView
 * inflates a row only when the ListView offers no recycled view. The new CommonViewHolder stores
 * itself as that view's tag, and this tag is how a recycled view hands its holder back. All
 * binding is left to the listener's itemView, which is called on every getView with the item read
 * through getItem.
 */
package com.lornenex.liquorslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One-layout ListView adapter: the listener names the row layout and fills each row; rows are
 * recycled through CommonViewHolder. The list is held by reference and may be null (no rows).
 */
public class CommonAdaper<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;
    private OnItemViewListener<T> onItemViewListener;

    public CommonAdaper(Context context, List<T> list, OnItemViewListener<T> onItemViewListener) {
        this.mContext = context;
        this.mList = list;
        this.onItemViewListener = onItemViewListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here, unlike getCount: the ListView only asks for positions below
        // getCount, which is 0 for a null list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(onItemViewListener.itemLayout(), parent, false);
            holder = new CommonViewHolder(convertView);
        } else {
            // Every row view was created in the branch above, where the holder set the tag, so
            // this cast holds as long as only this adapter fills the ListView.
            holder = (CommonViewHolder) convertView.getTag();
        }
        onItemViewListener.itemView(holder, position, getItem(position));
        return convertView;
    }

    public interface OnItemViewListener<T> {
        /** 列表项布局 */
        int itemLayout();

        /** 绑定列表项 */
        void itemView(CommonViewHolder holder, int position, T itemData);
    }
}
