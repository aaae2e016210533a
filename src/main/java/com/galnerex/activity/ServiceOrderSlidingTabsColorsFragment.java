/*
 * Hosts a tab strip over a pager whose pages are WaiterServiceContentFragment instances, one for
 * each SamplePagerItem in mTabs. mTabs is never filled here. Whatever the list holds when the
 * pager reads it sets the tab count, the titles, each page's arguments and the colours.
 * onViewCreated ties a SampleFragmentPagerAdapter on the child fragment manager to the pager,
 * binds the strip and colours each tab from its item. Failures are logged and passed to
 * Util.getErrorAndShowMsg instead of being thrown, and a failed page or title comes back as null.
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

//Seçilen Cihazlar Ekranı Sample Pager Fragment
public class ServiceOrderSlidingTabsColorsFragment extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(ServiceOrderSlidingTabsColorsFragment.class);

    /**
     * Immutable description of one tab. The title and both colours are passed on to the page
     * fragment, and the colours also paint the tab strip.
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
     * Inner class, so it can read the outer mTabs and call getActivity().
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        public SampleFragmentPagerAdapter(final FragmentManager fm) {
            super(fm);
        }
        /**
         * The count is the live size of mTabs, so an empty list gives a pager with no pages.
         */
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
         * FragmentPagerAdapter calls this only for positions that have no fragment yet in the
         * child fragment manager. A later change to the item at an existing position therefore
         * does not rebuild that page.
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
         * Returns null when newInstance throws. That failure is logged with Util.getErrorMsg only,
         * not with the show-message variant used by the other methods.
         */
        private WaiterServiceContentFragment createFragment(SamplePagerItem samplePagerItem) {
            WaiterServiceContentFragment selectServiceFragment = null;
            try {
                selectServiceFragment = WaiterServiceContentFragment.newInstance(samplePagerItem.mTitle, samplePagerItem.mIndicatorColor, samplePagerItem.mDividerColor);
            } catch (Throwable e) {
                log.error("createFragment error. " + Util.getErrorMsg(e));
            }
            return selectServiceFragment;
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
     * Must be filled before the pager first asks for its count, because the adapter and the
     * colorizer both index it directly with pager positions.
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
            // Each position is looked up in mTabs, so a tab's colours always come from the same
            // item as its page and title.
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
