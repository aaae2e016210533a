/*
 * Shows a ViewPager of AdminMealAddUpdFragmentContainer pages under a SlidingTabLayout strip, with
 * each page and tab built from the title and colors of an entry in mTabs. The pager adapter and
 * the tab colorizer both read mTabs by position, so the page count follows mTabs.size(). Because
 * getItemPosition reports POSITION_NONE, calling notifyDataSetChanged on the adapter after mTabs
 * changes makes the ViewPager drop its pages and ask getItem for fresh ones.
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

/**
 * Shows tabs in a {@link SlidingTabLayout} above a {@link ViewPager}.
 */
public class AdminSlidingTabColorsFragment extends Fragment {

    public static final Logger log = LoggerFactory.getLogger(AdminSlidingTabColorsFragment.class);

    /**
     * Inner rather than static so it can read mTabs and getActivity() of the enclosing fragment.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        public SampleFragmentPagerAdapter(FragmentManager fm) {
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

        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default, POSITION_UNCHANGED, would keep the old page fragments
            // after mTabs changes. Returning POSITION_NONE marks every existing page as gone, so
            // each one is destroyed and rebuilt from its current mTabs entry.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            try {
                SamplePagerItem item = mTabs.get(i);
                Fragment tabFrag = null;
                try {
                    // A construction failure is logged by the inner catch, and getItem then
                    // returns null for that position.
                    tabFrag = AdminMealAddUpdFragmentContainer.newInstance(item.mTitle, item.mIndicatorColor, item.mDividerColor);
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
                // An invalid position is logged and yields a null title.
                return mTabs.get(position).getTitle();
            } catch (Throwable e) {
                log.error("getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }
    }

    /**
     * Holder class for Tab specific variables.
     **/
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
    }

    /**
     * Starts empty; entry i gives page i and tab i their title and colors.
     */
    public final List<SamplePagerItem> mTabs;

    public AdminSlidingTabColorsFragment() {
        mTabs = new ArrayList<SamplePagerItem>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_admin_meal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        try {
            // In activity_admin_meal_fragment the pager has the id R.id.a and the tab strip has
            // R.id.sliding_tabs.
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.a);
            // Child fragment manager keeps the page fragments nested within this fragment's
            // lifecycle.
            viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(viewPager);
            // Looks up colors by position in mTabs, so the strip and the pages stay aligned with
            // the same entries.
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
            // Any failure above stops the remaining setup and is logged.
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e,getActivity()));
        }
    }
}
