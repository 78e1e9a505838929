package com.lornenex.liquorslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One-layout RecyclerView adapter: the listener names the item layout and fills each row. The
 * list is held by reference (it may be null: no rows), so a caller that changes its own list and
 * calls notifyDataSetChanged sees the change.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    private List<T> mList;
    private OnItemViewListener<T> onItemViewListener;

    public RecyclerAdapter(Context context, List<T> list, OnItemViewListener<T> onItemViewListener) {
        this.mContext = context;
        this.mList = list;
        this.onItemViewListener = onItemViewListener;
    }

    /**
     * 替换数据并刷新
     */
    public void setData(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onItemViewListener.itemLayout(), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onItemViewListener.itemView(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemViewListener<T> {
        /** 列表项布局 */
        int itemLayout();

        /** 绑定列表项 */
        void itemView(RecyclerViewHolder holder, int position, T itemData);
    }
}
