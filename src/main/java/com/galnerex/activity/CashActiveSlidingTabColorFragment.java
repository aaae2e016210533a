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
 * Hosts a ViewPager of active-order pages with a SlidingTabLayout tab strip. Tabs, titles and
 * colors all come from mTabs, so pages and tabs stay in step only if mTabs holds exactly one entry
 * per page.
 */
public class CashActiveSlidingTabColorFragment extends Fragment {

	public static final Logger log = LoggerFactory
			.getLogger(CashActiveSlidingTabColorFragment.class);

	/**
	 * Tab click counter, shared by every instance; the active orders screen resets it to 0 before
	 * a new filter popup is opened.
	 */
	public static int OnClickTabCount = 0;

	/**
	 * List of {@link SamplePagerItem} which represent this sample's tabs.
	 */
	public final List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the {@link View} which will be displayed by this {@link Fragment}, from the app's
	 * resources.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_cash_register_active_orders, container, false);
	}

	/**
	 * This is called after the {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has
	 * finished. Here we can pick out the {@link View}s we need to configure from the content
	 * view.
	 *
	 * We set the {@link ViewPager}'s adapter to be an instance of
	 * {@link SampleFragmentPagerAdapter}. The {@link SlidingTabLayout} is then given the
	 * {@link ViewPager} so that it can populate itself.
	 *
	 * @param view View created in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Get the ViewPager and set it's PagerAdapter so that it can display items
			ViewPager viewPager = (ViewPager) view.findViewById(R.id.a);
			// The pages are nested fragments, so they go through the child fragment manager and
			// are tied to this fragment's lifecycle rather than the activity's.
			viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

			// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
			// it's PagerAdapter set.
			SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
			mSlidingTabLayout.setViewPager(viewPager);

			// Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
			// the tab at the position, and return it's set color
			mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

				@Override
				public int getIndicatorColor(int position) {
					// The position is used directly as an index into mTabs. It must stay below
					// mTabs.size(), the same count getCount reports.
					return mTabs.get(position).mIndicatorColor;
				}

				@Override
				public int getDividerColor(int position) {
					return mTabs.get(position).mDividerColor;
				}

			});
		} catch (Throwable ex) {
			// Any failure while wiring up the pager or tabs is logged and shown to the user. The
			// view is still returned, possibly without an adapter or tabs.
			log.error("onViewCreated error. " + Util.getErrorAndShowMsg(ex, getActivity()));
		}

	}

	/**
	 * The {@link FragmentPagerAdapter} used to display pages in this sample. The individual pages
	 * are instances of {@link ActiveOrderSamplePagerItem}. Each page is created from the relevant
	 * {@link SamplePagerItem} for the requested position.
	 * <p>
	 * The important section of this class is the {@link #getPageTitle(int)} method which controls
	 * what is displayed in the {@link SlidingTabLayout}.
	 */
	public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

		public SampleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			try {
				// An empty mTabs gives a pager with no pages and no tabs.
				return mTabs.size();
			} catch (Throwable ex) {
				log.error("getCount error. " + Util.getErrorAndShowMsg(ex, getActivity()));
				return 0;
			}
		}

		/**
		 * Return the title of the item at {@code position}. This is important as what this method
		 * returns is what is displayed in the {@link SlidingTabLayout}.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			try {
				return mTabs.get(position).mTitle;
			} catch (Throwable ex) {
				log.error("getPageTitle error. " + Util.getErrorAndShowMsg(ex, getActivity()));
				// An index outside mTabs yields a null title instead of an exception.
				return null;
			}

		}

		@Override
		public Fragment getItem(int position) {
			try {
				SamplePagerItem sp = mTabs.get(position);
				ActiveOrderSamplePagerItem newActiveOrderSamplePagerItem = null;
				try {
					// A failure here is only logged, not shown, and null is returned as the page.
					newActiveOrderSamplePagerItem = ActiveOrderSamplePagerItem.newInstance(sp.mTitle, sp.mIndicatorColor, sp.mDividerColor);
				} catch (Throwable ex) {
					log.error("createFragment error. " + Util.getErrorMsg(ex));
				}
				return newActiveOrderSamplePagerItem;
			} catch (Throwable ex) {
				log.error("getItem error. " + Util.getErrorAndShowMsg(ex, getActivity()));
				return null;
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on each
			// notifyDataSetChanged, so all pages are rebuilt rather than kept in place.
			return POSITION_NONE;
		}
	}

	/**
	 * This class represents an item to be displayed. It provides the title to be displayed in
	 * the {@link SlidingTabLayout}.
	 * <p>
	 * This class is used by the {@link SampleFragmentPagerAdapter} so that a new {@link Fragment}
	 * can be created when needed for display.
	 * <p>
	 * This class also provides the colors which represent certain tabs, e.g.
	 * in the indicator in {@link SlidingTabLayout}.
	 */
	public static class SamplePagerItem {

		/**
		 * Immutable values. To change a tab, replace its entry in mTabs rather than editing it.
		 */
		public final CharSequence mTitle;
		public final int mIndicatorColor;
		public final int mDividerColor;

		public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}
	}
}
