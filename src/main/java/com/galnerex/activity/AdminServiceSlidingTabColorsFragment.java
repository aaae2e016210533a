/*
 * Hosts a ViewPager whose pages are AdminServiceFragmentContainer instances, one per entry in
 * mTabs, with a SlidingTabLayout above it. Each SamplePagerItem gives a tab its title, which the
 * page uses as its category name, and the indicator and divider colors the tab strip reads through
 * the colorizer. Page count, titles and colors all come from mTabs by the same position.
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
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This fragment having a sliding tab layout and a sliding view pager
 */
public class AdminServiceSlidingTabColorsFragment extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(AdminServiceSlidingTabColorsFragment.class);
    /**
     * Order here is page order; the adapter and the colorizer both index it by tab position.
     */
    public final List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_admin_service_fragment, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        try {
            ViewPager sa = view.findViewById(R.id.a);
            // Pages live in the child fragment manager because they are nested inside this
            // fragment.
            sa.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
            SlidingTabLayout mTabLayout = view.findViewById(R.id.sliding_tabs);
            mTabLayout.setViewPager(sa);
            // Colors per tab are looked up by position in mTabs.
            mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }
            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    public static class SamplePagerItem {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }


        /**
         * @return the title which represents this tab.
         */

        public CharSequence getTitle() {
            return mTitle;
        }

    }

    /**
     * This class works as fragment adapter for the tabs
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                // Page count is exactly mTabs.size(); a failure is logged and reported as 0 pages.
                return mTabs.size();
            } catch (Throwable e) {
                log.error("getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }

        }

        @Override
        public Fragment getItem(int position) {
            // Builds a container from the tab's title and colors; any failure is logged and null
            // returned in place of a page.
            try {
                AdminServiceFragmentContainer mm = null;
                SamplePagerItem categoryTitle = mTabs.get(position);
                Objects.requireNonNull(categoryTitle);
                try {
                    mm = AdminServiceFragmentContainer.newInstance(categoryTitle.mTitle, categoryTitle.mIndicatorColor, categoryTitle.mDividerColor);
                } catch (Throwable e) {
                    log.error("createFragment error. " + Util.getErrorMsg(e));
                }
                return mm;
            } catch (Throwable e) {
                log.error("getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return mTabs.get(position).mTitle;
            } catch (Throwable e) {
                log.error("getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        @Override
        public int getItemPosition( Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so pages are rebuilt from mTabs.
            return POSITION_NONE;
        }
    }
}
