/*
 * Lays out a RecyclerView as headers, then data items, then footers, and encodes each row's kind
 * and index in its view type. getItemViewType maps an adapter position to TYPE_ITEM or to a base
 * plus the header or footer index. onCreateViewHolder decodes that type to pick a layout, and
 * onBindViewHolder recomputes it to pick the binder. Each add method and setData calls
 * notifyDataSetChanged, so the counts these methods use match what the RecyclerView was last told.
 */
package com.lornenex.liquorslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerAdapter with header and footer rows: headers come before the items and footers after
 * them, in the order they were added. Each header or footer has its own layout and is filled by
 * its listener whenever it is bound. The item list is held by reference and may be null.
 */
public class RecyclerHFAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Headers get TYPE_HEADER plus their index and footers get TYPE_FOOTER plus theirs. The two
     * ranges stay apart only while there are fewer than 100000 headers, since header 100000 would
     * read as footer 0.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private Context mContext;
    private List<T> mList;
    private OnItemViewListener<T> onItemViewListener;
    private List<OnHeaderViewListener> headerList = new ArrayList<OnHeaderViewListener>();
    private List<OnFooterViewListener> footerList = new ArrayList<OnFooterViewListener>();

    public RecyclerHFAdapter(Context context, List<T> list, OnItemViewListener<T> onItemViewListener) {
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

    public void addHeaderView(OnHeaderViewListener onHeaderViewListener) {
        headerList.add(onHeaderViewListener);
        notifyDataSetChanged();
    }

    public void addFooterView(OnFooterViewListener onFooterViewListener) {
        footerList.add(onFooterViewListener);
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerList.size()) {
            // With 2 headers, 3 items and 1 footer: positions 0 and 1 give 100000 and 100001,
            // positions 2 to 4 give TYPE_ITEM, and position 5 gives 200000 + (3 - 3) = 200000, the
            // first footer.
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headerList.size();
        if (dataPosition < getDataCount()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER + (dataPosition - getDataCount());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // The footer range has to be tested first, because a footer type is also at least
        // TYPE_HEADER; in the opposite order a footer would be looked up in headerList.
        if (viewType >= TYPE_FOOTER) {
            layout = footerList.get(viewType - TYPE_FOOTER).itemLayout();
        } else if (viewType >= TYPE_HEADER) {
            layout = headerList.get(viewType - TYPE_HEADER).itemLayout();
        } else {
            layout = onItemViewListener.itemLayout();
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The type is recomputed from the position and matches the type this holder was created
        // for, so the same index decoding picks the binder.
        int viewType = getItemViewType(position);
        if (viewType >= TYPE_FOOTER) {
            footerList.get(viewType - TYPE_FOOTER).itemView(holder);
        } else if (viewType >= TYPE_HEADER) {
            headerList.get(viewType - TYPE_HEADER).itemView(holder);
        } else {
            // Items receive their index in the data list, not the adapter position: with 2
            // headers, adapter position 2 binds mList.get(0) and reports position 0.
            int dataPosition = position - headerList.size();
            onItemViewListener.itemView(holder, dataPosition, mList.get(dataPosition));
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with getItemViewType: every position below this total falls into
        // exactly one of the three ranges.
        return headerList.size() + getDataCount() + footerList.size();
    }

    public interface OnItemViewListener<T> {
        /** 列表项布局 */
        int itemLayout();

        /** 绑定列表项，position 为数据中的位置 */
        void itemView(RecyclerViewHolder holder, int position, T itemData);
    }

    public interface OnHeaderViewListener {
        /** 头部布局 */
        int itemLayout();

        /** 绑定头部 */
        void itemView(RecyclerViewHolder holder);
    }

    public interface OnFooterViewListener {
        /** 尾部布局 */
        int itemLayout();

        /** 绑定尾部 */
        void itemView(RecyclerViewHolder holder);
    }
}
