/*
 * Lists the products of one category in a ListView; the category is found from the "title"
 * argument, and more products are loaded as the list scrolls. onCreateView gets the services from
 * the application component, makes this fragment the only search observer, and loads, filters and
 * optionally sorts the products. It then binds them to an AdminStockAdapter and notifies each
 * stock reverse observer. Scrolling starts a FetchItemsTask whose results come back through
 * responseListener and are appended to tempList. Search results go to shared AppData state
 * instead.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerex.R;
import com.galnerex.adapter.AdminStockAdapter;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.FetchItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.ResponseListener;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminStockContentFragment extends Fragment implements AdminSearchObserver {
    public static final Logger log = LoggerFactory.getLogger(AdminStockContentFragment.class);
    public ProductService mealService;
    public ProductCategoryService mealCategoryService;
    public OrderService orderService;
    public StockHistoryService stockHistoryService;
    public int categoryId;
    public AdminStockAdapter adminStockdispAdapter;
    /**
     * Shared by every instance; each onCreateView overwrites it, and onDestroyView clears it only
     * while it still points at that instance's list.
     */
    public static ListView mListView;
    /**
     * Holds every product loaded for this category so far; paging appends to it, and its last
     * entry supplies the id for the next fetch.
     */
    public List<Product> tempList = new ArrayList<Product>();
    /**
     * Packs the title and both colors into the arguments Bundle; on failure it logs and returns
     * null. onCreateView reads the "title" key to find the category.
     */
    public static AdminStockContentFragment newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        AdminStockContentFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            fragment = new AdminStockContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance error. " + Util.getErrorMsg(e));
        }
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminStockContentFragment -> onCreateView");
        mealService = AppData.mainApplication.component.getProductService();
        mealCategoryService = AppData.mainApplication.component.getProductCategoryService();
        orderService = AppData.mainApplication.component.getOrderService();
        stockHistoryService = AppData.mainApplication.component.getStockHistoryService();
        View view = inflater.inflate(R.layout.activity_waiter_select_stock, container, false);
        mListView = (ListView) view.findViewById(R.id.stockList);
        new AdminStockFragment();
        // Clearing before adding leaves this fragment as the only registered search observer, so
        // only the most recently created page receives onDataChangedSearch.
        AppData.mAdminSearchObserver.clear();
        AppData.mAdminSearchObserver.add(this);
        try {
            String title = getArguments().getString("title");
            // The tab title is turned into a category id, which is used both for the first load
            // and for every paging fetch.
            categoryId = mealCategoryService.getId(title);
            tempList.clear();
            // For the CASH_REGISTER role, only products whose stockNumber is non-null and above
            // zero are copied into the cleared tempList. For example, stock numbers 3, 0 and null
            // keep only the first product. Other roles take the service's list itself as tempList.
            if (AppData.role != null && AppData.role.equals(Constants.Role.CASH_REGISTER)) {
                List<Product> tempList2 = mealService.getProductList(0,20,categoryId);
                for (Product product : tempList2) {
                    if (product.stockNumber != null && product.stockNumber>0) {
                    tempList.add(product);
                    }
                }
            } else {
                tempList = mealService.getProductList(0,20,categoryId);
            }
            // Both branches then drop products whose enabled is 0. Removing through the iterator
            // lets the loop delete entries while it walks the list.
            ListIterator<Product> itr=tempList.listIterator();
            while(itr.hasNext())
            {
                Product product = itr.next();
                if(product.enabled == 0)
                {
                    itr.remove();
                }
            }
            if (AppData.role.equals(Constants.Role.CASH_REGISTER)) {
                // Cashiers see products in CASHIER_COMPARATOR order; other roles keep the order
                // the service returned.
                Collections.sort(tempList, CASHIER_COMPARATOR);
            }
            adminStockdispAdapter = new AdminStockAdapter(getActivity(), tempList, stockHistoryService);
            mListView.setAdapter(adminStockdispAdapter);
            // Notify the stock observers that the list was reloaded
            for (AdminStockReverseObserver adminStockReverseObserver : AppData.mAdminStockReverseObservers) {
                // Each observer is called inside its own try, so one that throws does not stop the
                // rest from being notified.
                try {
                    adminStockReverseObserver.onDataChanged(false,null);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // A failure anywhere in loading is logged, and the click and scroll listeners below
            // are still attached.
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e,getActivity()));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        mListView.setOnScrollListener(new LazyLoader() {
            @Override
            public void loadMore(AbsListView view, int firstVisibleItem, int pageNumber, int totalItemsCount) {
                // Page 0 is skipped, so only later pages start a fetch. The task receives the id
                // of the last product in tempList, the category id and responseListener.
                if (pageNumber > 0) {
                    final int mealId = tempList.get(tempList.size() - 1).id;
                    new FetchItemsTask(mealId, responseListener, categoryId, mealService).execute();
                }
            }
        });

        return view;
    }

    /**
     * Receives each batch from FetchItemsTask.
     */
    public final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(List<Product> meals) {
            // Fetched products are appended to tempList and the adapter is refilled. An empty
            // result, or the null that FetchItemsTask passes when loading failed, changes nothing.
            if (meals != null && meals.size() > 0) {
                // tempList keeps every fetched product, while for cashiers the adapter gets only
                // the in-stock copy built below.
                tempList.addAll(meals);
                List<Product> mealsDisplayList = new ArrayList<>();
                if (AppData.role.equals(Constants.Role.CASH_REGISTER)) {
                    mealsDisplayList = new ArrayList<>();
                    for (Product product : tempList) {
                        if (product.stockNumber != null && product.stockNumber >0) {
                            mealsDisplayList.add(product);
                        }
                    }
                } else {
                    mealsDisplayList.addAll(tempList);
                }
                if (mealsDisplayList !=null) {
                    // The adapter is emptied and refilled with the whole display list, not only
                    // the new rows, so what it shows matches the rebuilt list.
                    adminStockdispAdapter.clear();
                    adminStockdispAdapter.addAll(mealsDisplayList);
                }
            }
        }
        // Both onError and onNothing just return true and leave the list as it is.
        public boolean onError(Throwable throwable) {
            return true;
        }
        public boolean onNothing() {
            return true;
        }
    };

    /**
     * Orders products by mealName with String.compareTo, which is case-sensitive. A null name
     * on the first product throws NullPointerException.
     */
    private static final Comparator<Product> CASHIER_COMPARATOR = new Comparator<Product>() {
        @Override
        public int compare(Product object1, Product object2) {
            String s1 = object1.mealName;
            String s2 = object2.mealName;
            return s1.compareTo(s2);
        }
    };
    @Override
    public void onDataChangedSearch(List<Product> mealsData) {
        // A non-empty result replaces the contents of AppData.searchedStockMealList, and the pager
        // held in AdminStockFragment.mViewPager is told its data changed. An empty result keeps
        // the previous search results.
        if (mealsData.size() > 0) {
            AppData.searchedStockMealList.clear();
            AppData.searchedStockMealList.addAll(mealsData);
            ((PagerAdapter) AdminStockFragment.mViewPager.getAdapter()).notifyDataSetChanged();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        // Compares by identity with this view's list, so a newer instance's list held in the
        // static field is left alone.
        if (getView() != null && mListView == getView().findViewById(R.id.stockList)) {
            mListView = null;
        }
        super.onDestroyView();
    }
    public void registerObserver(AdminDisplayRefreshObserver adminDisplayRefreshObserver) {
        // Clearing first leaves the given observer as the only entry in
        // AppData.mAdminDisplayRefreshObserver.
        AppData.mAdminDisplayRefreshObserver.clear();
        AppData.mAdminDisplayRefreshObserver.add(adminDisplayRefreshObserver);
    }
    /**
     * Same as the three-argument newInstance but also stores tabIndex. onCreateView here reads
     * only "title".
     */
    public static AdminStockContentFragment newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        AdminStockContentFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            fragment = new AdminStockContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance2 error. " + Util.getErrorMsg(e));
        }
        return fragment;
    }
}
