/*
 * On view creation, fills a tab host with one page per product category, hides the stock form in
 * the view of each direct child fragment, puts the host in the cashStockTabs container and resets
 * the idle clock.
 */
package com.galnerex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stock screen of the cash register: the stock pages (AdminSldingTabColor) with one tab per
 * product category. The list this ListFragment needs stays hidden in its layout, and so does the
 * back office's stock form that the pages' layout holds.
 */
public class CashRegisterStockFragment extends ListFragment {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterStockFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cash_stock_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdminSldingTabColor stockTabs = new AdminSldingTabColor();
        try {
            for (ProductCategory category : AppData.mainApplication.component.getProductCategoryService().getProductCategoryList()) {
                stockTabs.mTabs.add(new AdminSldingTabColor.SamplePagerItem(category.getCategoryName(),
                        Color.rgb(92, 135, 186), Color.WHITE));
            }
        } catch (Throwable e) {
            // If loading categories fails part way, the tabs added so far stay and the host is
            // still shown; a failure at the start leaves no tabs.
            log.error("onViewCreated error. " + e, e);
        }
        // Registered before the commit so the callback is in place when the host's view is
        // created; false limits it to direct children of this fragment.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                v.findViewById(R.id.stockForm).setVisibility(View.GONE);
            }
        }, false);
        getChildFragmentManager().beginTransaction().replace(R.id.cashStockTabs, stockTabs).commit();
        // Counts opening this screen as user activity, as a touch on the screen saver does.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }
}
