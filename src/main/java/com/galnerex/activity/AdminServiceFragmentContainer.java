/*
 * Shows the services of one category, named by the "title" argument, as either a list or a card
 * grid, chosen by AppData.listOrCardServiceFragment. onCreateView loads the first 20 services into
 * tempMealList, which both adapters share. Further pages come from FetchServiceItemsTask, started
 * by the scroll listeners and by responseListener itself, each time after the id of the last
 * loaded service; each page is appended and the adapter in use is notified. The fragment also
 * registers as the only search observer and passes search results on to the pager of
 * AdminServiceFragment.
 */
package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerex.R;
import com.galnerex.adapter.AdminServiceCardAdapter;
import com.galnerex.adapter.AdminServiceDisplayAdapter;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.util.FetchServiceItemsTask;
import com.galnerex.util.GraphicsUtil;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** This Fragment is responsible to display GridView with List of Services <p>
 *
 */
public class AdminServiceFragmentContainer extends Fragment implements AdminServiceSearchObserver {
    public static final Logger log = LoggerFactory.getLogger(AdminServiceFragmentContainer.class);
    public AdminServiceCardAdapter cardAdapter;
    public ServicesService servicesService;
    public ServiceCategoryService mealCategoryService;
    public UnitTypeService unitTypeService;
    public PropertyService propertyService;

    /**
     * Shared by both adapters, so appending here is what shows new pages in either view.
     */
    public List<Service> tempMealList = new ArrayList<>();
    public AdminServiceDisplayAdapter disadpt;
    /**
     * The service last ticked on a card; set by AdminServiceCardAdapter.
     */
    public static Service checkedService;

    /**
     * Resolved from the title in onCreateView and passed to every page fetch.
     */
    public int categoryId = 0;
    /**
     * This method create the new instance of Fragment
     * with @param title, @param indicatorColor ,@param dividerColor
     */
    public static AdminServiceFragmentContainer newInstance(CharSequence title, int indicatorColor,
                                                        int dividerColor) {
        // Any failure is logged and null returned, so callers get either a fragment with its
        // arguments set or null.
        Bundle bundle;
        AdminServiceFragmentContainer fragmentFirst =null;
        try{
            bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            fragmentFirst = new AdminServiceFragmentContainer();
            fragmentFirst.setArguments(bundle);
        }catch(Throwable e){
            log.info("newInstance error. "+ Util.getErrorMsg(e));
        }
        return fragmentFirst;
    }

    /**
     * Like the first overload but also stores receivedTabIndex under "tabIndex".
     */
    public static AdminServiceFragmentContainer newInstance(int receivedTabIndex, CharSequence title, int indicatorColor,
                                                               int dividerColor) {
        Bundle bundle;
        AdminServiceFragmentContainer fragmentFirst =null;
        try{
            bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex",receivedTabIndex);
            fragmentFirst = new AdminServiceFragmentContainer();
            fragmentFirst.setArguments(bundle);
        }catch(Throwable e){
            log.info("newInstance2 error. "+ Util.getErrorMsg(e));
        }
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Takes the services from the application component, then loads the category's first page
        // before choosing the layout.
        log.info("AdminServiceFragmentContainer -> onCreateView");
        View v = null;
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        servicesService = appComponent.getServicesService();
        AppComponent appComponent1 = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent1);
        mealCategoryService = appComponent1.getServiceCategoryService();
        AppComponent appComponent2 = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent2);
        unitTypeService = appComponent2.getUnitTypeService();
        AppComponent appComponent3 = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent3);
        propertyService = appComponent3.getPropertyService();
        // The tab title doubles as the category name looked up for its id; getArguments() must be
        // set, as newInstance does.
        String category = getArguments().getString("title");
        try {
            categoryId = mealCategoryService.getId(category);
            // First page: offset 0, 20 items, the same page size responseListener checks to decide
            // whether more remain.
            tempMealList = servicesService.getServiceList(0, 20, categoryId);
            disadpt = new AdminServiceDisplayAdapter(getActivity(), tempMealList);
            cardAdapter = new AdminServiceCardAdapter(getActivity(), tempMealList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        new AdminServiceFragment();
        // Clearing first leaves this fragment as the sole search observer.
        AppData.mAdminServiceSearchObserver.clear();
        AppData.mAdminServiceSearchObserver.add(this);

        // If the setting matches neither LIST nor CARD, no layout is inflated and null is
        // returned.
        if (AppData.listOrCardServiceFragment.equals(Constants.ListType.LIST.getDescription())) {
            v = inflater.inflate(R.layout.activity_admin_add_upd_meal_fragment_container, viewGroup, false);
            ListView mealList = v.findViewById(R.id.Listi);
            mealList.setAdapter(disadpt);
            mealList.setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                        totalItemCount) {
                    // Requests the items after the id of the last loaded service, giving results
                    // to responseListener.
                    if (visibleItemCount > 0) {
                        int lastId = tempMealList.get(tempMealList.size() - 1).id;
                        FetchServiceItemsTask mealItemsTask = new FetchServiceItemsTask(lastId,
                                responseListener, categoryId, servicesService);
                        mealItemsTask.execute();
                    }

                }

            });
        } else if (AppData.listOrCardServiceFragment.equals(Constants.ListType.CARD.getDescription())) {
            v = inflater.inflate(R.layout.activity_admin_meal_fragment_cardview_container, viewGroup, false);
            GridView cardGridView = v.findViewById(R.id.gridview);
            cardGridView.setAdapter(cardAdapter);
            // Below 9.00 the grid has 3 columns, otherwise 4.
            if(AppData.screenSize < 9.00){
                cardGridView.setNumColumns(3);
            }else{
                cardGridView.setNumColumns(4);
            }
            cardGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            cardGridView.setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                        totalItemCount) {
                    if (visibleItemCount > 0) {
                        int lastId = tempMealList.get(tempMealList.size() - 1).id;
                        FetchServiceItemsTask itemsTask = new FetchServiceItemsTask(lastId,
                                responseListener, categoryId, servicesService);
                        itemsTask.execute();
                    }

                }

            });
        }
        return v;
    }

    /**  <b>Callback after finishing background task</b><p>
     * @param  items This list of item from database
     */
    @SuppressLint("NotifyDataSetChanged")
    public final FetchServiceItemsTask.MealsListener responseListener = items -> {
        // A null or empty result ends paging.
        if (items == null || items.size() <= 0) {
            //Stop fetching items because there are no more items
        } else {
            // Appending to the shared list and notifying only the adapter of the active mode
            // refreshes what is shown.
            tempMealList.addAll(items);
            if (AppData.listOrCardServiceFragment.equals(Constants.ListType.LIST.getDescription())) {
                disadpt.notifyDataSetChanged();
            } else if (AppData.listOrCardServiceFragment.equals(Constants.ListType.CARD.getDescription())) {
                cardAdapter.notifyDataSetChanged();
            }

            // Each service carrying image bytes has them saved through GraphicsUtil under its id.
            for (Service mealing : items) {
                if (mealing.imgMeal != null) {
                    byte[] mealingimg = mealing.imgMeal;
                    GraphicsUtil.saveToBitmap(mealingimg, mealing.id);
                }
            }

            // A short page means the end: with 20 per page, a result of 7 stops here, while 20
            // schedules another fetch.
            if (items.size() < 20) {
                //Stop fetching data because last page is reached
            } else {

                // Waits 1000 ms, then fetches after the new last id; this chain keeps loading
                // until a short or empty page arrives.
                new Handler().postDelayed(() -> {
                    int lastId = tempMealList.get(tempMealList.size() - 1).id;
                    FetchServiceItemsTask mealItemsTask = new FetchServiceItemsTask(lastId,
                            this.responseListener, categoryId, servicesService);
                    mealItemsTask.execute();
                }, 1000);

            }
        }
    };

    @Override
    public void onDataChangedSearch(List<Service> mealList) {

        // An empty result is ignored; otherwise results are appended to
        // AppData.searchedServiceList and the pager adapter is notified, which throws if the pager
        // has no adapter.
        if (mealList.size() > 0) {
            AppData.searchedServiceList.addAll(mealList);
            PagerAdapter adapter = AdminServiceFragment.mViewPager.getAdapter();
            Objects.requireNonNull(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void registerObserver(AdminServiceDisplayRefreshObserver repositoryObserver) {
        // Replaces any registered display refresh observer with the given one.
        AppData.mAdminServiceDisplayRefreshObserver.clear();
        AppData.mAdminServiceDisplayRefreshObserver.add(repositoryObserver);
    }
}
