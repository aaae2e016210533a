/*
 * Keeps a scrollable row of tabs in step with a ViewPager. setViewPager first clears the strip,
 * then registers an InternalViewPagerListener on the pager and builds one TextView tab per adapter
 * page, so the pager needs its adapter before that call. Each scroll or selection event from the
 * pager updates the SlidingTabStrip's selected position and fraction, scrolls this view so the tab
 * stays in sight, and only then passes the event on to the caller's listener, if one is set.
 * Drag-and-drop between tabs goes through the static AppData.mCashDragObservers list, which
 * registerObserver empties before adding.
 */
package com.galnerex.adapter;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adminobservers.DragCategoryOperationObserver;
import com.galnerex.model.AppData;

/**
 * Horizontal strip of tabs above a ViewPager, one tab per page title. The selected tab is
 * underlined with its indicator colour and the tabs are separated by divider lines, both taken
 * from the TabColorizer. A tab can be long-pressed and dropped onto another tab; the two tab
 * positions (counted from 1, as category positions are) are then reported to the observers in
 * AppData.mCashDragObservers.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator and divider colour of the tab at a position.
     */
    public interface TabColorizer {
        /**
         * Asked for the selected position; while the pager sits between two pages it is also asked
         * for position + 1, and the two colours are blended.
         */
        int getIndicatorColor(int position);

        /**
         * Asked for each tab except the last, since a divider is drawn only at the right edge of
         * tab i when a tab follows it.
         */
        int getDividerColor(int position);
    }

    /**
     * Converted to pixels once in the constructor; at density 2.0 this gives 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Pixel margin that scrollToTab leaves to the left of the tab it scrolls to.
     */
    private final int mTitleOffset;
    private final SlidingTabStrip mTabStrip;

    /**
     * Stays null until setViewPager is called; onAttachedToWindow checks it before scrolling.
     */
    private ViewPager mViewPager;
    /**
     * May be null; it is read on each pager event, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The strip scrolls sideways when the titles are wider than the screen.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // The cast truncates, so at density 1.5 this is 36 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);
        // The strip is this scroll view's only child, and every tab is added to the strip.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Colours the indicator and dividers per tab position.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * The caller's listener is called from the layout's own pager listener, after the strip has
     * moved.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter. The pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Cleared first so a later call with another pager does not append its tabs after the old
        // ones.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // Added, not set, so a listener the caller gave the pager itself keeps working.
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            // populateTabStrip reads mViewPager, so this has to come after the assignment above.
            populateTabStrip();
        }
    }

    /**
     * Registering replaces any earlier observer, so the list holds at most the one just added.
     */
    public void registerObserver(DragCategoryOperationObserver observer) {
        // The list is static in AppData, so clearing it also drops observers that other code
        // added.
        AppData.mCashDragObservers.clear();
        AppData.mCashDragObservers.add(observer);
    }

    /**
     * Tells every observer that the tab at fromPosition was dropped on the tab at toPosition.
     */
    public void notifyObservers(int fromPosition, int toPosition) {
        for (DragCategoryOperationObserver observer : AppData.mCashDragObservers) {
            observer.onDataChanged(fromPosition, toPosition);
        }
    }

    /**
     * Protected, so a subclass can change how each tab looks; each call returns a new bold,
     * centred, all-caps TextView.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);

        // 16 dp on all four sides; at density 2.0 that is 32 px.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter the strip stays empty, because it was already cleared in setViewPager.
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            // Copy of i captured by the click, long-click and drag lambdas, so each tab keeps its
            // own index.
            final int index = i;
            TextView tabView = createDefaultTabView(getContext());
            tabView.setText(adapter.getPageTitle(i));

            // The pager then calls onPageSelected, which moves the indicator when no scroll is
            // running.
            tabView.setOnClickListener(v -> mViewPager.setCurrentItem(index));

            // A long press picks the tab up; its index travels as the drag's local state.
            tabView.setOnLongClickListener(v -> {
                // The clip text holds the index, but the drop handler reads the local state
                // instead.
                ClipData data = ClipData.newPlainText("tab", String.valueOf(index));
                // The index is passed as the local state, boxed to an Integer, and flags 0 start a
                // plain drag.
                return v.startDragAndDrop(data, new View.DragShadowBuilder(v), index, 0);
            });

            tabView.setOnDragListener((v, event) -> {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // A tab that returns false here gets no more events for this drag, drop
                        // included, so only drags whose local state is an Integer can be dropped
                        // on a tab.
                        return event.getLocalState() instanceof Integer;
                    case DragEvent.ACTION_DROP:
                        // The cast holds because ACTION_DRAG_STARTED accepted only drags with an
                        // Integer local state.
                        int from = (Integer) event.getLocalState();
                        // Dropping a tab on itself changes nothing.
                        if (from != index) {
                            // Tab indices start at 0 and reported positions at 1, so dropping the
                            // first tab on the third reports (1, 3).
                            notifyObservers(from + 1, index + 1);
                        }
                        return true;
                    default:
                        // Entered, exited, location and ended events are accepted but change
                        // nothing.
                        return true;
                }
            });

            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Brings the current page's tab into view with no extra offset when the layout is
            // attached.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Returns without scrolling when there are no tabs or tabIndex points past them, for
        // example when the adapter's count no longer matches the strip.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset here is in pixels, not the pager's 0 to 1 fraction.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab with no offset skips the margin. A tab with left 300 and offset
            // 0, at a 48 px margin, scrolls to 252.
            if (tabIndex > 0 || positionOffset > 0) {
                // Keeps part of the previous tab in sight.
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state the pager reported. onPageSelected reads it to tell a tab click from a
         * swipe.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // Stores the position and fraction for the indicator and redraws the strip.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Turns the fraction into pixels of the current tab's width: fraction 0.5 on a 200 px
            // tab gives 100.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before the event is passed on, so the next onPageSelected sees it.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Without a running scroll (a tab click) the strip is moved here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                // An offset of 0 puts the indicator fully under the selected tab.
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tab views; it draws the bottom border, the dividers between tabs and the
     * indicator under the selected tab.
     */
    private static class SlidingTabStrip extends LinearLayout {

        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;
        /**
         * Alpha applied to the theme's foreground colour for the bottom border.
         */
        private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 6;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
        /**
         * Alpha applied to the theme's foreground colour for the default divider colour.
         */
        private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
        /**
         * Share of the strip's height that a divider covers; onDraw clamps it to the range 0 to 1.
         */
        private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

        private final int mBottomBorderThickness;
        private final Paint mBottomBorderPaint;

        private final int mSelectedIndicatorThickness;
        private final Paint mSelectedIndicatorPaint;

        private final Paint mDividerPaint;
        private final float mDividerHeight;

        /**
         * Written by onViewPagerPageChanged and read in onDraw; mSelectionOffset is the 0 to 1
         * fraction towards the next tab.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        /**
         * When this is null, onDraw uses mDefaultTabColorizer.
         */
        private TabColorizer mCustomTabColorizer;
        private final TabColorizer mDefaultTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so without this the indicator, border and
            // dividers would not appear.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;

            TypedValue outValue = new TypedValue();
            // outValue.data holds the resolved colorForeground value and is used as a packed
            // colour.
            context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
            final int themeForegroundColor = outValue.data;

            final int defaultBottomBorderColor = setColorAlpha(themeForegroundColor,
                    DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
            final int defaultDividerColor = setColorAlpha(themeForegroundColor,
                    DEFAULT_DIVIDER_COLOR_ALPHA);

            // Ignores the position, so every tab gets the same indicator colour and the same
            // divider colour.
            mDefaultTabColorizer = new TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return DEFAULT_SELECTED_INDICATOR_COLOR;
                }

                @Override
                public int getDividerColor(int position) {
                    return defaultDividerColor;
                }
            };

            mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            mBottomBorderPaint = new Paint();
            mBottomBorderPaint.setColor(defaultBottomBorderColor);

            mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            // No colour is set here because onDraw sets it on every frame.
            mSelectedIndicatorPaint = new Paint();

            mDividerHeight = DEFAULT_DIVIDER_HEIGHT;
            mDividerPaint = new Paint();
            // Multiplied before the cast, so at density 1.5 the stroke is 1 px.
            mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            mCustomTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // A strip 100 px high with a height share of 0.5 gives 50 px dividers.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, mDividerHeight), 1f) * height);
            final TabColorizer tabColorizer = mCustomTabColorizer != null
                    ? mCustomTabColorizer
                    : mDefaultTabColorizer;

            // Indicator under the selected tab, sliding towards the next one while scrolling.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(mSelectedPosition);

                // Only when a next tab exists; on the last tab the fraction is ignored. With
                // fraction 0.25, left 0 and the next tab's left at 200, the indicator starts at
                // 50.
                if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                    int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                    if (color != nextColor) {
                        // The next tab's colour is weighted by the fraction, so the colour shifts
                        // step by step as the pager scrolls.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }

                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft() +
                            (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() +
                            (1.0f - mSelectionOffset) * right);
                }

                mSelectedIndicatorPaint.setColor(color);

                canvas.drawRect(left, height - mSelectedIndicatorThickness, right,
                        height, mSelectedIndicatorPaint);
            }

            // Drawn after the indicator and ending at the same bottom edge, so it paints over the
            // indicator's lowest rows.
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

            // Dividers between the tabs.
            int separatorTop = (height - dividerHeightPx) / 2;
            // Runs childCount - 1 times, so a strip with zero or one tab draws no divider.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, mDividerPaint);
            }
        }

        private static int setColorAlpha(int color, byte alpha) {
            // Keeps the RGB channels and replaces only the alpha; the byte is widened to an int.
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Mixes each channel linearly and truncates: ratio 0.25 with red 200 and red 0 gives 50.
         * Color.rgb makes the result opaque and drops the input alphas.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
