/*
 * Sets up the same tab-and-pager screen as the service variant, but each page is a
 * WaiterMealContentFragment made from one SamplePagerItem in mTabs. The fragment never adds items
 * itself. The list's contents at the time the pager reads it decide how many tabs exist, their
 * titles, the arguments given to each page and the indicator and divider colours. The adapter is
 * created on the child fragment manager in onViewCreated, and the tab strip is bound to the pager
 * right after. Errors are logged and handed to Util.getErrorAndShowMsg with the activity, and
 * pages or titles that fail come back as null.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlidingTabsColorsFragment extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(SlidingTabsColorsFragment.class);

    /**
     * Holds one tab's title and colours. All three fields are final, so changing a tab means
     * replacing its item in mTabs.
     */
    public static class SamplePagerItem {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(final CharSequence title, final int indicatorColor, final int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }
    }

    /**
     * Non-static so it can reach mTabs and getActivity() of the enclosing fragment.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        public SampleFragmentPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }
        /**
         * Called by FragmentPagerAdapter only when the child fragment manager holds no fragment
         * for that position yet. Pages already created keep the arguments they were built with.
         */
        @Override
        public Fragment getItem(final int i) {
            try {
                return createFragment(mTabs.get(i));
            } catch (Throwable e) {
                log.error("getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }
        /**
         * Gives null if newInstance throws, and logs through Util.getErrorMsg without the
         * activity.
         */
        private WaiterMealContentFragment createFragment(SamplePagerItem samplePagerItem) {
            WaiterMealContentFragment waiterSelectMealFragment = null;
            try {
                waiterSelectMealFragment = WaiterMealContentFragment.newInstance(samplePagerItem.mTitle, samplePagerItem.mIndicatorColor, samplePagerItem.mDividerColor);
            } catch (Throwable e) {
                log.error("createFragment error. " + Util.getErrorMsg(e));
            }
            return waiterSelectMealFragment;
        }
        //TABLARIN BAŞLIKLARI
        @Nullable
        @Override
        public CharSequence getPageTitle(final int position) {
            try {
                return mTabs.get(position).mTitle;
            } catch (Throwable e) {
                log.error("getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }
    }
    /**
     * Read directly by getCount, getItem, getPageTitle and the colorizer with pager positions, so
     * it must hold the tabs before the pager is laid out.
     */
    public final List<SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //Sekmelerin bulunduğu fragment view'i
        return inflater.inflate(R.layout.activity_waiter_select_meal_fragment_sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        try {
            ViewPager mViewPager = view.findViewById(R.id.viewpager);
            mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
            SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);
            // Colours are taken per position from mTabs, matching the page and title at the same
            // index.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(final int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

                @Override
                public int getDividerColor(final int position) {
                    return mTabs.get(position).mDividerColor;
                }
            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
