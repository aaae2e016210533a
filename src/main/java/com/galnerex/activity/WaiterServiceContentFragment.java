/*
 * Shows one category tab of services for ordering, either as a card grid or as a list depending on
 * AppData.listOrCardServiceOrder. onCreateView gets the service and category services and inflates
 * the matching layout. onViewCreated then uses those services and views, so it depends on
 * onCreateView having run first. It turns the tab title into a category id, loads the first 20
 * services, removes disabled entries and binds an adapter. A LazyLoader then starts a
 * ServiceFetchItemTasks for more rows. Search results arriving through the observer are appended
 * to AppData.searchedCashServiceList before the service pager is refreshed.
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
import com.galnerex.adapter.WaiterServiceAdapter;
import com.galnerex.adapter.WaiterServiceCardAdapter;
import com.galnerex.cashobserver.CashServiceSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaiterServiceContentFragment extends Fragment implements CashServiceSearchObserver {

    public static final Logger log = LoggerFactory.getLogger(WaiterServiceContentFragment.class);

    public WaiterServiceAdapter waiterMealAdapter;
    public WaiterServiceCardAdapter waiterMealCardAdapter;
    public ListView mListView;
    public GridView gridView;
    public ServicesService servicesService;
    public ServiceCategoryService serviceCategoryService;
    /**
     * Stays -1 until onViewCreated looks up the tab title. Each fetch task receives it so paging
     * stays inside this category.
     */
    public int lastCategoryId = -1;
    /**
     * Replaced by the service result in onViewCreated. The adapter and both scroll loaders then
     * share that same instance.
     */
    public List<Service> tempMealList = new ArrayList<Service>();

    /**
     * Returns null if anything throws while building, and only "title" is read back here.
     */
    public static WaiterServiceContentFragment newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        Bundle bundle;
        WaiterServiceContentFragment fragment = null;
        try {
            bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            fragment = new WaiterServiceContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable t) {
            log.error("newInstance error. " + t, t);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        servicesService = AppData.mainApplication.component.getServicesService();
        serviceCategoryService= AppData.mainApplication.component.getServiceCategoryService();
        // Any value other than the card description selects the list layout, and only the matching
        // view field gets set.
        if(AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())){
            view = inflater.inflate(R.layout.activity_waiter_select_service_card_fragment_container, container, false);
            gridView = view.findViewById(R.id.gridview);
        }else {
            view = inflater.inflate(R.layout.activity_waiter_select_meal_fragment_container, container, false);
            mListView = view.findViewById(android.R.id.list);
            mListView.setDivider(null);
        }
        return view;
    }

    @Override
    public void onDataChangedSearch(List<Service> mealList) {
        // Empty results cause no refresh, and non-empty ones are added to, not replacing, the
        // existing search list.
        if(mealList.size() > 0) {
            AppData.searchedCashServiceList.addAll(mealList);
            CashRegisterServiceOrder.mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title;
        try {
            title = getArguments().getString("title");
            CashRegisterServiceOrder mainContainerWaiter = new CashRegisterServiceOrder();
            // Clearing first leaves this fragment as the sole registered service search observer.
            AppData.mCashServiceSearchObserver.clear();
            AppData.mCashServiceSearchObserver.add(this);
            lastCategoryId = serviceCategoryService.getId(title);
            tempMealList.clear();
            // The first page starts at offset 0 with 20 rows of this category.
            tempMealList = servicesService.getServiceList(0,20, lastCategoryId);
            // Entries with enabled == 0 are removed through the iterator, so 20 fetched with 2
            // disabled show 18.
            ListIterator<Service> litr = tempMealList.listIterator();
            while (litr.hasNext()) {
                if (litr.next().enabled == 0)
                    litr.remove();
            }

            if (AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())) {
                waiterMealCardAdapter = new WaiterServiceCardAdapter(requireActivity(), tempMealList);
                gridView.setAdapter(waiterMealCardAdapter);
                // Both branches apply AppData.serviceGridSize, so the column count does not depend
                // on screen size.
                if(AppData.screenSize < 9.0) gridView.setNumColumns(AppData.serviceGridSize);
                else gridView.setNumColumns(AppData.serviceGridSize);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setOnScrollListener(new LazyLoader() {
                    @Override
                    public void loadMore(AbsListView absListView, int first, int th, int fo) {
                        // The last loaded service's id and the category id are handed to the task
                        // each time the loader asks for more.
                        int lastItem = tempMealList.get(tempMealList.size() - 1).id;
                        ServiceFetchItemTasks fetchTask = new ServiceFetchItemTasks(lastItem, WaiterServiceContentFragment.this,servicesService, lastCategoryId);
                        fetchTask.execute();
                    }
                });
            }else {
                waiterMealAdapter = new WaiterServiceAdapter(requireActivity(), tempMealList);
                mListView.setAdapter(waiterMealAdapter);
                mListView.setItemsCanFocus(true);
                mListView.setOnScrollListener(new LazyLoader() {
                    @Override
                    public void loadMore(AbsListView absListView, int first, int th, int fo) {
                        int lastItem = tempMealList.get(tempMealList.size() - 1).id;
                        ServiceFetchItemTasks fetchTask = new ServiceFetchItemTasks(lastItem, WaiterServiceContentFragment.this, servicesService, lastCategoryId);
                        fetchTask.execute();
                    }
                });
            }
        }catch (Throwable t){
            // Failures are logged and shown to the user, and setup simply stops at the point of
            // failure.
            log.error("onViewCreated error. " +  Util.getErrorAndShowMsg(t, getActivity()));
        }
    }

    /**
     * A true result only refreshes the list adapter, and a false result changes nothing.
     */
    public final ServiceFetchItemTasks.OnCompletionTasksListener responseListener = result -> {
        if(result) {
            waiterMealAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Same as the other factory, but it also stores "tabIndex", which is not read in this class.
     */
    public static WaiterServiceContentFragment newInstance(int receivedTabIndex,CharSequence title, int indicatorColor, int dividerColor) {
        WaiterServiceContentFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            fragment = new WaiterServiceContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable t) {
            log.error("newInstance2 error. " + t, t);
        }
        return fragment;
    }
}
