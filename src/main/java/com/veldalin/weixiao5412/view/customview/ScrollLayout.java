/*
 * Lays its children out side by side, each as wide as the layout, and shows one at a time by
 * scrolling. A drag scrolls with the finger. On lift, the layout snaps to a page chosen by fling
 * speed or by nearness, animated by a Scroller that computeScroll drives, and tells the page
 * listener when the page changes.
 */
package com.veldalin.weixiao5412.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Children side by side, one page each, paged by a horizontal swipe. */
public class ScrollLayout extends ViewGroup {

    /** told the new page after each page change */
    public interface PageListener {
        void page(int now);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private PageListener pageListener;
    private int pageCount = -1;
    /**
     * The page the layout rests on; only snapToPage changes it.
     */
    private int currentPage;
    /**
     * Shared by both touch methods: when onInterceptTouchEvent takes over a move, its down never
     * reaches onTouchEvent, so the x of the down set there is the starting point.
     */
    private float lastX;
    private float downX;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pages beyond count are never shown; -1 (the default) = one page per child. */
    public void setPageCount(int count) {
        pageCount = count;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /**
     * For example, pageCount 3 with 5 children gives 2; with no children it gives 0, not -1.
     */
    private int lastPage() {
        int pages = pageCount < 0 ? getChildCount() : Math.min(pageCount, getChildCount());
        return Math.max(0, pages - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the layout's own specs, so each page is as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Reapplying the scroll keeps the current page in view after a size change.
        scrollTo(currentPage * width, 0);
    }

    private void snapToPage(int page) {
        page = Math.max(0, Math.min(page, lastPage()));
        int dx = page * getWidth() - getScrollX();
        // The animation runs 2 ms per pixel, capped at 500: width 300, scrollX 420 and page 1 give
        // dx -120 over 240 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
        invalidate();
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.page(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame scrolls and then
        // requests the next.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch that lands mid-animation is taken at once, so the layout can stop the
                // scroll.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                // dx is the finger's leftward travel, and the result is clamped between the
                // offsets of the first and the last page.
                int x = Math.max(0, Math.min(getScrollX() + dx, lastPage() * getWidth()));
                scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. Above 600 (rightward) goes back a page, and
                // below -600 goes forward a page.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                if (vx > 600) {
                    snapToPage(currentPage - 1);
                } else if (vx < -600) {
                    snapToPage(currentPage + 1);
                } else {
                    // Otherwise the nearest page is chosen: width 300 and scrollX 160 give
                    // (160+150)/300 = 1, while scrollX 140 gives 0.
                    snapToPage(getWidth() == 0 ? currentPage : (getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming here.
        return true;
    }
}
