/*
 * Keeps a horizontal strip of text tabs in step with a ViewPager. setViewPager makes this view the
 * pager's page-change listener and observes the adapter, so both the first call and every later
 * adapter change run notifyDataSetChanged. That method rebuilds one tab per page and then
 * highlights the pager's current page. A swipe reaches onPageSelected, which recolours the tabs
 * and centres the chosen one. A tab click sets the pager's item, which leads back to
 * onPageSelected. setViewPager must come before notifyDataSetChanged, because the rebuild reads
 * pager.
 */
package com.veldalin.weixiao5412.view.customview.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab per pager page, titled by the adapter's getPageTitle; the current tab is highlighted. */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's single child. Each child is a TextView whose index equals its page index,
     * and select relies on that when it casts and compares indexes.
     */
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the view's width, so the weighted tabs share the visible width
        // when they fit.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The pager must have its adapter already. */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = viewPager;
        // The pager keeps a single listener set this way, so it replaces any earlier one. A caller
        // that needs page events should pass its listener to this indicator's
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(this);
        // pages that arrive later (e.g. loaded from the server) get their tabs too
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        // Builds the tabs for the pages the adapter already has.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's pages. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = pager.getAdapter();
        tabs.removeAllViews();
        // 12 dp in pixels, truncated. For example, a density of 2.0 gives 24 px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            // Each click listener captures its own final copy of the index, so every tab opens its
            // own page.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // A width of 0 with weight 1 splits the row's width equally among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Rebuilt tabs start unselected, so the current page is highlighted again. With no pages,
        // select finds no children and does nothing.
        select(pager.getCurrentItem());
    }

    /** hears the pager's events after this indicator */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int page) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // A page index outside the tab range leaves every tab unhighlighted.
            boolean on = i == page;
            tab.setSelected(on);
            tab.setTextColor(on ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(on ? 0xFF3F8FD2 : Color.TRANSPARENT);
            if (on) {
                // Scrolls so the tab sits in the middle. For example, a tab at left 300 and width
                // 100 in a 400-wide view scrolls to 300 - (400 - 100) / 2 = 150.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights before forwarding, so the outside listener sees the updated tabs.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
