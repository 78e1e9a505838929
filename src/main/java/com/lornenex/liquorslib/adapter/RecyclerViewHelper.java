/*
 * Wraps one RecyclerView together with the Context used for its layout managers and for
 * dp-to-pixel conversion. Each setup method installs a layout manager and then the adapter. Each
 * spacing method adds another ItemDecoration, and the offsets of decorations add up, so calling a
 * spacing method twice doubles the gaps.
 */
package com.lornenex.liquorslib.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornenex.liquorslib.utils.Utils_Display;

/**
 * Sets a RecyclerView up as a vertical list or a grid, and adds item spacing. Spacing values are
 * in dp.
 */
public class RecyclerViewHelper {

    private Context mContext;
    private RecyclerView mRecyclerView;

    public RecyclerViewHelper(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }

    /**
     * 设置为纵向列表
     */
    public void setListViewForVertical(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置为网格，spanCount 列
     */
    public void setGridView(int spanCount, RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置列表项上下左右间距（dp），每一项四周各留出对应的空白
     */
    public void setSpaceList(int top, int bottom, int left, int right) {
        // Pixel values are computed once and captured by the decoration, which then gives every
        // item the same four offsets.
        final int topPx = Utils_Display.dp2px(mContext, top);
        final int bottomPx = Utils_Display.dp2px(mContext, bottom);
        final int leftPx = Utils_Display.dp2px(mContext, left);
        final int rightPx = Utils_Display.dp2px(mContext, right);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Neighbouring items each contribute their own side, so with top 8 and bottom 8
                // two rows end up 16 dp apart.
                outRect.set(leftPx, topPx, rightPx, bottomPx);
            }
        });
    }

    /**
     * 设置网格间距（dp）：列与列、行与行之间等距；includeEdge 时四周边缘也留同样的空白
     */
    public void setSpaceGrid(final int spanCount, int spacing, final boolean includeEdge) {
        final int spacingPx = Utils_Display.dp2px(mContext, spacing);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The column comes from the adapter position, which holds as long as every item
                // takes exactly one span.
                int position = parent.getChildAdapterPosition(view);
                // A view with no adapter position, for example one being removed, keeps the
                // offsets it was handed.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int column = position % spanCount;
                if (includeEdge) {
                    // With spanCount 3 and 12 px, columns 0, 1 and 2 get left 12, 8, 4 and right
                    // 4, 8, 12. Each item gives up 16 px, and every gap, edges included, is 12.
                    outRect.left = spacingPx - column * spacingPx / spanCount;
                    outRect.right = (column + 1) * spacingPx / spanCount;
                    // Only the first row gets a top gap; every row gets a bottom gap, which spaces
                    // the rows and also leaves one below the last row.
                    if (position < spanCount) {
                        outRect.top = spacingPx;
                    }
                    outRect.bottom = spacingPx;
                } else {
                    // Without edges, again with 3 columns and 12 px: left 0, 4, 8 and right 8, 4,
                    // 0, so the inner gaps are 12 and the outer sides get nothing.
                    outRect.left = column * spacingPx / spanCount;
                    outRect.right = spacingPx - (column + 1) * spacingPx / spanCount;
                    // Rows after the first get a top gap, so there is no gap above the first row
                    // or below the last.
                    if (position >= spanCount) {
                        outRect.top = spacingPx;
                    }
                }
            }
        });
    }
}
