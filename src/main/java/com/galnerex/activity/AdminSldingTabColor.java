/*
 * Shows a ViewPager of AdminStockContentFragment pages with a SlidingTabLayout strip above it, and
 * tints each tab from its entry in mTabs. The pager adapter and the tab colorizer both read mTabs
 * by position, so page i, tab i and entry i always describe the same tab. The number of pages is
 * whatever mTabs holds when the adapter is queried. Pages are created through the child fragment
 * manager, so they live inside this fragment.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class AdminSldingTabColor extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(AdminSldingTabColor.class);

    /**
     * Holds one tab's title and the indicator and divider colors the tab strip draws for it; all
     * three are fixed at construction.
     */
    public static class SamplePagerItem {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public int getIndicatorColor() {
            return mIndicatorColor;
        }

        public int getDividerColor() {
            return mDividerColor;
        }

        /**
         * Builds this tab's page with the four-argument newInstance, which also stores tabIndex in
         * the page's arguments; any failure is logged and null is returned.
         */
        public Fragment createFragment(int tabIndex) {
            try {
                return AdminStockContentFragment.newInstance(tabIndex,mTitle, mIndicatorColor, mDividerColor);
            } catch (Throwable e) {
                log.error("createFragment2 error. " + Util.getErrorMsg(e));
                return null;
            }
        }
    }

    /**
     * Starts empty; the entry at index i supplies the title, colors and page for position i.
     */
    public final List<SamplePagerItem> mTabs;

    public AdminSldingTabColor() {
        mTabs = new ArrayList<SamplePagerItem>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_admin_select_stock_fragment_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        try {
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            // Passing getChildFragmentManager() nests the page fragments under this fragment, so
            // they follow its lifecycle rather than the activity's.
            viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(viewPager);
            // Colors are looked up by position in mTabs, so a position with no entry throws
            // IndexOutOfBoundsException here.
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

            });
        } catch (Throwable e) {
            // A failure at any step above skips the remaining setup steps and is logged.
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e,getActivity()));
        }
    }

    /**
     * Not static, so it reads the enclosing fragment's mTabs and getActivity().
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                // When mTabs is empty the pager shows no pages.
                return mTabs.size();
            } catch (Throwable e) {
                log.error("getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        @Override
        public Fragment getItem(int i) {
            try {
                SamplePagerItem item = mTabs.get(i);
                Fragment tabFrag = null;
                try {
                    // Unlike createFragment, this uses the three-argument newInstance, so these
                    // pages get no tabIndex argument; if construction fails the inner catch logs
                    // it and null is returned.
                    tabFrag = AdminStockContentFragment.newInstance(item.mTitle, item.mIndicatorColor, item.mDividerColor);
                } catch (Throwable e) {
                    log.error("createFragment error. " + Util.getErrorMsg(e));
                }
                return tabFrag;
            } catch (Throwable e) {
                log.error("getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // An invalid position is logged and gives a null title instead of throwing.
                return mTabs.get(position).mTitle;
            } catch (Throwable e) {
                log.error("getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }
    }
}
