package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no package registry here serves; only the members the
 * app calls. It holds one list: a pull down while the list is at its top, released past a
 * threshold, calls onRefresh; a pull up while it is at its end calls onLoadMore. The list follows
 * the finger while pulled; no header or footer is drawn. A refresh or load-more in progress, until
 * its finish call's delay has passed, is not started again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int touchSlop;
    /** How far the list must be pulled before a release starts a refresh or a load-more. */
    private final int threshold;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while the list is pulled down, -1 while it is pulled up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Calls onRefresh at once, as a pull down would.
     *
     * @return false when nothing was started: no listener, or a refresh or load-more in progress
     */
    public boolean autoRefresh() {
        if (onRefreshListener == null || refreshing || loading) {
            return false;
        }
        refreshing = true;
        onRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> refreshing = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> loading = false, delayed);
        return this;
    }

    private void loadMore() {
        if (onLoadMoreListener == null || refreshing || loading) {
            return;
        }
        loading = true;
        onLoadMoreListener.onLoadMore(this);
    }

    /**
     * 1 for a pull down while the list can't scroll further up, -1 for a pull up while it can't
     * scroll further down, 0 for anything else, including a move within the touch slop.
     */
    private int pullDirection(float dy) {
        View list = getChildAt(0);
        if (list == null || Math.abs(dy) < touchSlop) {
            return 0;
        }
        if (dy > 0 && onRefreshListener != null && !list.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && onLoadMoreListener != null && !list.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullDirection(ev.getY() - downY);
                break;
            default:
                break;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View list = getChildAt(0);
        // The list moves half as far as the finger.
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = pullDirection(ev.getY() - downY);
                }
                if (pull != 0 && list != null) {
                    list.setTranslationY(pull > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull > 0 && offset >= threshold) {
                    autoRefresh();
                } else if (pull < 0 && -offset >= threshold) {
                    loadMore();
                }
                // fall through: the list goes back in place either way
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                if (list != null) {
                    list.setTranslationY(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
