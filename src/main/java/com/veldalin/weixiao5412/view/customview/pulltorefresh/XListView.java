/*
 * Extends ListView with a header whose height follows a downward drag at the top of the list, and
 * with a clickable footer. Releasing with the header taller than refreshHeight sets refreshing,
 * holds the header open and calls onRefresh. A footer tap, while more can be loaded, sets loading
 * and calls onLoadMore. Each flag blocks repeat requests until stopRefresh or stopLoadMore clears
 * it.
 */
package com.veldalin.weixiao5412.view.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;

import java.util.List;

/**
 * A ListView with a pull-down refresh header (list position 0) and a "load more" footer.
 * The listener hears onRefresh / onLoadMore; the screen answers with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    /**
     * The pull distance that arms a refresh is 8 × 8 dp = 64 dp, e.g. 192 px at density 3.
     */
    private final int refreshHeight;
    private PullToRefreshListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is in progress; the next event sets it.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        refreshHeight = pad * 8;
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerTime = new TextView(context);
        headerTime.setVisibility(GONE);
        header.addView(headerHint);
        header.addView(headerTime);
        // the list measures a header row unbounded, so the header's height is set inside a wrapper
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(wrapper, null, false);
        // Starts collapsed, with the normal hint.
        setHeaderHeight(0);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad * 2, pad, pad * 2);
        footer.setText(R.string.xlistview_footer_hint_normal);
        // Hidden until setPullLoadEnable or setFooterVisibility shows it.
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading stays set until stopLoadMore, so repeat taps make no new request.
                if (pullLoadEnable && !loading && listener != null) {
                    loading = true;
                    footer.setText(R.string.xlistview_header_hint_loading);
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** the footer shows while loading more is enabled and the list has items */
    public void setFooterVisibility(List<?> list) {
        footer.setVisibility(pullLoadEnable && list != null && !list.isEmpty() ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
        headerTime.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        // refreshing is cleared first, so setHeaderHeight resets the hint to normal.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Negative heights, from dragging back up, clamp to 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        // While refreshing, the loading hint must stay, so the drag hints are not written.
        if (!refreshing) {
            headerHint.setText(height > refreshHeight ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                // A pull starts only at the top, only when not refreshing and only downward; once
                // the header is open, upward moves shrink it too.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    if (height == 0) {
                        // a pull begins: the list drops the touch, so the row under the finger is not clicked
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The header grows at 1/1.8 of the finger's travel: a 90 px drag adds 50 px.
                    setHeaderHeight(height + (int) (dy / 1.8f));
                    setSelection(0);
                    // Returning here keeps ListView from also scrolling the items.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > refreshHeight && listener != null) {
                    // refreshing is set before the resize, so setHeaderHeight leaves the loading
                    // hint in place; the header stays at refreshHeight until stopRefresh.
                    refreshing = true;
                    headerHint.setText(R.string.xlistview_header_hint_loading);
                    setHeaderHeight(refreshHeight);
                    listener.onRefresh();
                } else if (!refreshing) {
                    // A pull that did not pass refreshHeight, or one with no listener, collapses
                    // the header.
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
