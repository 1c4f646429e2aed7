/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the
 * selection in step with a ViewPager. setViewPager registers a page listener and builds the tabs
 * once; with no adapter set on the pager at that moment it builds no tabs, and nothing here
 * rebuilds them later. On each page change the listener calls selectTab and then forwards the
 * event to the optional delegate. selectTab stores the position, restyles the tabs, scrolls the
 * chosen tab toward the centre and invalidates. onDraw then paints the underline under the tab at
 * the stored position.
 */
package com.ixtania.easycourier.customer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager, one per page title. Tapping a tab shows its page; the tab of
 * the current page is bold and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs share the full width whenever they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw unless this is cleared, and without onDraw the underline would
        // never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converted once to pixels; 3 dp at density 2.0 gives 6 px.
        indicatorHeight = dp(INDICATOR_HEIGHT_DP);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection follows only onPageSelected, so the underline jumps to the new tab
                // instead of sliding during a drag.
                selectTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Tabs are built after the listener is registered. The initial selection is done inside
        // addTabs because onPageSelected fires only on later changes.
        addTabs();
    }

    /**
     * The listener gets the pager's page events after the strip has updated its tabs.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void addTabs() {
        // Clears earlier tabs so the child index keeps matching the page position.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A missing adapter counts as zero pages.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of i for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(TAB_PADDING_DP), 0, dp(TAB_PADDING_DP), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives the tabs equal shares of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab is bold at full opacity; the other tabs are normal weight at 60%
            // opacity.
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(selected ? 1f : 0.6f);
        }
        // Guards against a position with no tab, for example any position while the strip has no
        // tabs.
        if (position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // The target centres the tab in the strip. Example: a 200 px tab at left 500 in a 400
            // px wide strip gives 500 − (400 − 200)/2 = 400. HorizontalScrollView clamps values
            // outside its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redrawing makes onDraw move the underline to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If the stored position has no tab, no underline is drawn.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        TextView tab = (TextView) tabsContainer.getChildAt(currentPosition);
        // The underline takes the tab's current text colour, so it matches the tab's colour state.
        indicatorPaint.setColor(tab.getCurrentTextColor());
        int bottom = getHeight();
        // The x values come from the tab inside the scrolled content, and the canvas is already
        // shifted by the scroll, so the bar stays under the tab while the strip scrolls.
        canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
    }

    private int dp(int value) {
        // Rounds to whole pixels; 16 dp at density 1.5 gives 24 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
