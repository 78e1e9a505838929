// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by any
// registry). Only the members this app calls. The pull-down is the served support SwipeRefreshLayout's own;
// load-more is added on top: when its one child (RecyclerView, ListView, ScrollView, ...) is scrolled to its
// end, or pulled up while already there, OnLoadMoreListener is asked for more - while load-more is enabled,
// no load-more is running (until finishLoadMore) and no refresh is showing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    /** SwipeRefreshLayout's own spinner view, added by its constructor; never the content. */
    private final View spinnerView;
    private final int touchSlop;

    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;

    /** The content view whose scrolling is watched, once found. */
    private View content;
    /**
     * Size of the content (rows, or height) when it was last seen at its end, -1 when not there: load-more
     * fires once on reaching the end, and again only after leaving it or after the content has grown.
     */
    private int atEndSize = -1;
    private float downY;
    private boolean askedThisGesture;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerView = getChildCount() > 0 ? getChildAt(0) : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(
            final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        // Spelled out: inside this class the simple name is SwipeRefreshLayout's own OnRefreshListener.
        if (listener == null) {
            super.setOnRefreshListener(null);
        } else {
            super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            });
        }
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        watchContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                askedThisGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull upwards while the content can go no further is a pull past the end of the list.
                if (!askedThisGesture && downY - ev.getY() > touchSlop
                        && content != null && !content.canScrollVertically(1)) {
                    askedThisGesture = true;
                    askForMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Finds the one content child and listens to its scrolling (RecyclerView and ListView report too). */
    private void watchContent() {
        View child = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinnerView) {
                child = getChildAt(i);
                break;
            }
        }
        if (child == null || child == content) {
            return;
        }
        content = child;
        atEndSize = -1;
        content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v != content) {
                    return;
                }
                if (v.canScrollVertically(1)) {
                    atEndSize = -1;
                    return;
                }
                int size = contentSize(v);
                if (size != atEndSize) {
                    atEndSize = size;
                    // Only a list that was scrolled to get here: a short list that fits is not "scrolled to
                    // the end" (a pull up still asks for it).
                    if (v.canScrollVertically(-1)) {
                        askForMore();
                    }
                }
            }
        });
    }

    private static int contentSize(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getCount();
        }
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            return ((ViewGroup) v).getChildAt(0).getHeight();
        }
        return v.getHeight();
    }

    private void askForMore() {
        if (!enableLoadMore || loadingMore || loadMoreListener == null || isRefreshing()) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }
}
