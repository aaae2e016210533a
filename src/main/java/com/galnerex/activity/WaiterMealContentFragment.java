/*
 * Shows one category tab of products for quick ordering, either as a card grid or as a list
 * depending on AppData.listOrCardQuickOrder. onCreateView gets the product and category services
 * from the application component and inflates the matching layout. onViewCreated then uses those
 * services and views, so it depends on onCreateView having run first. It turns the tab title into
 * a category id, loads the first 20 products, removes disabled ones and binds an adapter. It also
 * installs a LazyLoader that starts a CashFetchItemTasks for more rows. The fragment registers
 * itself as the search observer, and search results are appended to AppData.searchedCashMealList
 * before the pager is refreshed.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.WaiterMealAdapter;
import com.galnerex.adapter.WaiterMealCardAdapter;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaiterMealContentFragment extends Fragment implements CashSearchObserver {

    public static final Logger log = LoggerFactory.getLogger(WaiterMealContentFragment.class);

    public WaiterMealAdapter waiterMealAdapter;
    public WaiterMealCardAdapter waiterMealCardAdapter;
    public ListView mListView;
    public GridView gridView;
    public ProductService mealService;
    public ProductCategoryService mealCategoryService;
    /**
     * Stays -1 until onViewCreated resolves the tab title. Every fetch task receives it, so each
     * loaded page comes from this tab's category.
     */
    public int lastCategoryId = -1;
    /**
     * Replaced in onViewCreated by the list the service returns. The adapter is built on that
     * instance, and both scroll loaders read its last element, so they all share one list.
     */
    public List<Product> tempMealList = new ArrayList<Product>();

    /**
     * Returns null if building the bundle or fragment throws, so callers must check. Only "title"
     * is read back in this class.
     */
    public static WaiterMealContentFragment newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        Bundle bundle;
        WaiterMealContentFragment fragment = null;
        try {
            bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            fragment = new WaiterMealContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable t) {
            log.error("newInstance error. " + t, t);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Both services are assigned here because onViewCreated calls them right after the view is
        // created.
        mealService = AppData.mainApplication.component.getProductService();
        mealCategoryService= AppData.mainApplication.component.getProductCategoryService();
        // Any value other than the card description falls to the list layout. Only one of gridView
        // and mListView is assigned, and the other stays null.
        if(AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())){
            view = inflater.inflate(R.layout.activity_waiter_select_meal_card_fragment_container, container, false);
            gridView = view.findViewById(R.id.gridview);
        }else {
            view = inflater.inflate(R.layout.activity_waiter_select_meal_fragment_container, container, false);
            mListView = view.findViewById(android.R.id.list);
            mListView.setDivider(null);
        }
        return view;
    }

    @Override
    public void onDataChangedSearch(List<Product> mealList) {
        // An empty result is ignored. Non-empty results are appended and never replace earlier
        // ones, so repeated searches accumulate in the shared list.
        if(mealList.size() > 0) {
            AppData.searchedCashMealList.addAll(mealList);
            CashRegisterQuickOrder.mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title;
        try {
            title = getArguments().getString("title");
            CashRegisterQuickOrder mainContainerWaiter = new CashRegisterQuickOrder();
            // The list is cleared before adding, so only the most recently created fragment of
            // this kind receives search callbacks.
            AppData.mCashSearchObserver.clear();
            AppData.mCashSearchObserver.add(this);
            lastCategoryId = mealCategoryService.getId(title);
            tempMealList.clear();
            // The first page starts at offset 0 with 20 rows for this category.
            tempMealList = mealService.getProductList(0,20, lastCategoryId);
            // Disabled products are dropped through the iterator's own remove, which avoids the
            // modification error a for-each removal would raise. For example, 20 fetched rows with
            // 3 disabled start the adapter at 17.
            ListIterator<Product> litr = tempMealList.listIterator();
            while (litr.hasNext()) {
                if (litr.next().enabled == 0)
                    litr.remove();
            }

            if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                // A screen size below 9.0 selects the tablet item layout, and anything larger uses
                // the standard layout. Both pass the same view ids and the same list.
                if(AppData.screenSize < 9.0) {
                    waiterMealCardAdapter = new WaiterMealCardAdapter(requireActivity(), R.layout.activity_waiter_card_select_meal_fragment_item_tablet, R.id.tvWaiterMealNameCard, R.id.tvWaiterMealPriceCard, R.id.waiterimgMeal, R.id.waiterimgText, R.id.tvWaiterMealStock, tempMealList);
                } else {
                    waiterMealCardAdapter = new WaiterMealCardAdapter(requireActivity(), R.layout.activity_waiter_card_select_meal_fragment_item, R.id.tvWaiterMealNameCard, R.id.tvWaiterMealPriceCard, R.id.waiterimgMeal, R.id.waiterimgText, R.id.tvWaiterMealStock, tempMealList);
                }
                gridView.setAdapter(waiterMealCardAdapter);
                // Both branches use AppData.cashGridSize, so the column count does not depend on
                // screen size.
                if(AppData.screenSize < 9.0) gridView.setNumColumns(AppData.cashGridSize);
                else gridView.setNumColumns(AppData.cashGridSize);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setOnScrollListener(new LazyLoader() {
                    @Override
                    public void loadMore(AbsListView absListView, int first, int th, int fo) {
                        // The id of the last loaded product is passed to the task together with
                        // the category id, for example 57 when the list ends with product 57.
                        int lastItem = tempMealList.get(tempMealList.size() - 1).id;
                        CashFetchItemTasks fetchTask = new CashFetchItemTasks(lastItem, WaiterMealContentFragment.this,mealService, lastCategoryId);
                        fetchTask.execute();
                    }
                });
            }else {
                waiterMealAdapter = new WaiterMealAdapter(requireActivity(), R.layout.activity_waiter_select_meal_fragment_item, R.id.tvMealId, R.id.tvMealName, R.id.tvMealPrice, R.id.tvMealPrintable, R.id.tvMealStockNumber, tempMealList);
                mListView.setAdapter(waiterMealAdapter);
                mListView.setItemsCanFocus(true);
                mListView.setOnScrollListener(new LazyLoader() {
                    @Override
                    public void loadMore(AbsListView absListView, int first, int th, int fo) {
                        int lastItem = tempMealList.get(tempMealList.size() - 1).id;
                        CashFetchItemTasks fetchTask = new CashFetchItemTasks(lastItem, WaiterMealContentFragment.this, mealService, lastCategoryId);
                        fetchTask.execute();
                    }
                });
            }
        }catch (Throwable t){
            // Any failure during setup is logged and shown to the user, and the view keeps
            // whatever adapter and listener were set before the failure.
            log.error("onViewCreated error. " +  Util.getErrorAndShowMsg(t, getActivity()));
        }
    }

    /**
     * A true result only notifies the list adapter, and false leaves the view as it is.
     */
    public final CashFetchItemTasks.OnCompletionTasksListener responseListener = result -> {
        if(result) {
            waiterMealAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Same as the three-argument factory, plus "tabIndex" in the bundle, which this class never
     * reads.
     */
    public static WaiterMealContentFragment newInstance(int receivedTabIndex,CharSequence title, int indicatorColor, int dividerColor) {
        WaiterMealContentFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            fragment = new WaiterMealContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable t) {
            log.error("newInstance2 error. " + t, t);
        }
        return fragment;
    }
}
