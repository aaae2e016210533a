/*
 * Shows two report pages, sales first and general second, as swipeable tabs inside a list
 * fragment. onCreateView inflates the layout. onViewCreated then finds the pager and tab strip,
 * gives the pager a ReportFragmentPagerAdapter built on the child fragment manager, and colours
 * the strip through LoginActivity.getStringResources(). The adapter's getCount, getItem and
 * getPageTitle all share the fixed positions 0 and 1, so adding a page means changing all three
 * together. Errors in setup and in the adapter are logged and passed to Util.getErrorAndShowMsg
 * with the hosting activity instead of being thrown.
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
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportControlFragment extends ListFragment implements IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(ReportControlFragment.class);
    @Override
    public boolean onBackPressed() {
        // Returns true on every call, without checking which page is showing.
        return true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cash_register_report_control_fragment, parent, false);
    }

    /**
     * Inner, non-static class, so its catch blocks can call getActivity() on the enclosing
     * fragment.
     */
    public class ReportFragmentPagerAdapter extends FragmentPagerAdapter {
        public ReportFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getItemPosition(final Object object) {
            // Pages are recreated whenever the adapter is notified of a change
            return POSITION_NONE;
        }
        /**
         * Builds a new page fragment on each call. Any position other than 0 or 1, or a
         * constructor that throws, falls through to the null return.
         */
        @Override
        public Fragment getItem(int i) {
            try {
                if (i == 0)
                    return new ReportFragmentSales();
                else if (i == 1)
                    return new ReportFragment();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }
            return null;
        }
        /**
         * Titles follow the same position order as getItem and are read from resources on each
         * call.
         */
        public CharSequence getPageTitle(int position) {
            try {
                if (position == 0)
                    return LoginActivity.getStringResources().getString(R.string.reportsales);
                else if (position == 1)
                    return LoginActivity.getStringResources().getString(R.string.reportgeneral);
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }
            return null;
        }
        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            ViewPager mViewPager = view.findViewById(R.id.viewpager);
            // The child fragment manager makes the two report pages belong to this fragment, so
            // they live and are removed with it.
            mViewPager.setAdapter(new ReportControlFragment.ReportFragmentPagerAdapter(getChildFragmentManager()));
            mViewPager.setOffscreenPageLimit(0);
            SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(mViewPager);
            // The position argument is ignored, so every tab gets the same indicator colour and
            // the same divider colour.
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return LoginActivity.getStringResources().getColor(R.color.login_text_color);
                }
                @Override
                public int getDividerColor(int position) {
                    return LoginActivity.getStringResources().getColor(R.color.White);
                }
            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
