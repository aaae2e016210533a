/*
 * A page of products for one category, which it finds by the "title" argument. It shows the
 * products in a list or a grid, depending on the AppData.listOrCardMealFragment mode string.
 * onCreateView loads a first batch into tempMealList, and both adapters share that one list.
 * Scrolling starts a FetchItemsTask keyed by the last product's id, and the results come back
 * through responseListener, which appends them and refreshes the adapter of the active mode. The
 * fragment also registers itself as the only search observer, so search results are added to
 * AppData.searchedMealList and the pager is refreshed.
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
import com.galnerex.adapter.AdminMealCardAdapter;
import com.galnerex.adapter.AdminMealDisplayAdapter;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.util.FetchItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.ResponseListener;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminMealAddUpdFragmentContainer extends Fragment implements AdminSearchObserver  {
    /**
     * The list object that both adapters are built on in onCreateView, so appending to it and
     * notifying the adapter shows the new rows. It is replaced by the first loaded batch before
     * the adapters are created.
     */
    public List<Product> tempMealList = new ArrayList<>();

    public ProductService productService;
    public UnitTypeService unitTypeService;
    public ProductCategoryService mealCategoryService;
    public PropertyService propertyService;

    public static final Logger log = LoggerFactory.getLogger(AdminStockContentFragment.class);

    /**
     * Stores the title and the two colours in the arguments bundle, and onCreateView later reads
     * the title back to find the category. If anything throws, the error is logged and null is
     * returned, so callers must handle null.
     */
    public static AdminMealAddUpdFragmentContainer newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        AdminMealAddUpdFragmentContainer fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            fragment = new AdminMealAddUpdFragmentContainer();
            fragment.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance error. " + Util.getErrorMsg(e));
        }
        return fragment;
    }

    /**
     * Same as the other factory, but it also stores the tab index under "tabIndex".
     */
    public static AdminMealAddUpdFragmentContainer newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        AdminMealAddUpdFragmentContainer fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            fragment = new AdminMealAddUpdFragmentContainer();
            fragment.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance2 error. " + Util.getErrorMsg(e));
        }
        return fragment;
    }

    public AdminMealDisplayAdapter disadpt;
    public AdminMealCardAdapter cardAdapter;

    /**
     * Stays 0 if the category lookup throws. Every page fetch after that then passes 0 as the
     * category.
     */
    public int categoryId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminMealAddUpdFragmentContainer -> onCreateView");

        // Each service comes from the application component every time the view is created.
        // requireNonNull throws NullPointerException if the component is not set.
        productService = Objects.requireNonNull(AppData.mainApplication.component).getProductService();
        unitTypeService = Objects.requireNonNull(AppData.mainApplication.component).getUnitTypeService();
        mealCategoryService = Objects.requireNonNull(AppData.mainApplication.component).getProductCategoryService();
        propertyService = Objects.requireNonNull(AppData.mainApplication.component).getPropertyService();

        String title;

        // This requires the fragment to have been built through newInstance, because
        // getArguments() is null otherwise and this line throws.
        title = getArguments().getString("title");

        // If any step here throws, only the stack trace is printed and the later assignments are
        // skipped. On a first creation that leaves the adapters null, so the views below get no
        // adapter.
        try {
            categoryId = mealCategoryService.getId(title);
            tempMealList = productService.getProductList(0, 20, categoryId);
            disadpt = new AdminMealDisplayAdapter(getActivity(), tempMealList);
            cardAdapter = new AdminMealCardAdapter(getActivity(), tempMealList);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        AdminMealFragment adminCategoryDisplayFrament = new AdminMealFragment();
        // Clearing before adding makes the newest created page the single receiver of search
        // results.
        AppData.mAdminSearchObserver.clear();
        AppData.mAdminSearchObserver.add(this);

        View view = null;
        // If the mode string matches neither the LIST nor the CARD description, no layout is
        // inflated and null is returned.
        if (AppData.listOrCardMealFragment.equals(Constants.ListType.LIST.getDescription())) {
            view = inflater.inflate(R.layout.activity_admin_add_upd_meal_fragment_container, container, false);
            ListView lv = (ListView) view.findViewById(R.id.Listi);
            lv.setAdapter(disadpt);
            lv.setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int page, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount > 0) {
                        // The id of the last loaded product acts as the cursor for the next page.
                        // The visibleItemCount guard keeps this from running when nothing is
                        // shown.
                        int lastMealId = tempMealList.get(tempMealList.size() - 1).id;
                        FetchItemsTask fetchignMealTask = new FetchItemsTask(lastMealId, responseListener, categoryId, productService);
                        fetchignMealTask.execute();
                    }
                }
            });
        } else if (AppData.listOrCardMealFragment.equals(Constants.ListType.CARD.getDescription())) {
            view = inflater.inflate(R.layout.activity_admin_meal_fragment_cardview_container, container, false);
            GridView gridview = view.findViewById(R.id.gridview);
            gridview.setAdapter(cardAdapter);
            // A screen size below 9.0 gets three columns and anything larger gets four. For
            // example, 7.0 gives 3 columns and 10.1 gives 4.
            if (AppData.screenSize < 9.0) {
                gridview.setNumColumns(3);
            } else {
                gridview.setNumColumns(4);
            }
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int page, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount > 0) {
                        int lastMealId = tempMealList.get(tempMealList.size() - 1).id;
                        FetchItemsTask fetchignMealTask = new FetchItemsTask(lastMealId, responseListener, categoryId, productService);
                        fetchignMealTask.execute();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Replaces every registered display-refresh observer with the given one, so only one is active
     * at a time.
     */
    public void registerObserver(AdminDisplayRefreshObserver observer) {
        AppData.mAdminDisplayRefreshObserver.clear();
        AppData.mAdminDisplayRefreshObserver.add(observer);
    }

    @Override
    public void onDataChangedSearch(List<Product> items) {
        // An empty result is ignored. Otherwise the items are appended to the shared
        // AppData.searchedMealList rather than replacing it, and requireNonNull throws if the
        // pager has no adapter.
        if (items.size() > 0) {
            AppData.searchedMealList.addAll(items);
            Objects.requireNonNull(AdminMealFragment.mViewPager.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Receives each fetched batch. An empty batch, or one whose items are all already in
     * tempMealList by equals, is dropped, so the same page delivered twice is not added again.
     * Only the adapter of the current list or card mode is notified.
     */
    public final ResponseListener responseListener = itemList -> {
        if (!itemList.isEmpty()) {
            boolean areItemsSame = tempMealList.containsAll(itemList);
            if (!areItemsSame) {
                tempMealList.addAll(itemList);
                if (AppData.listOrCardMealFragment.equals(Constants.ListType.LIST.getDescription())) {
                    disadpt.notifyDataSetChanged();
                } else if (AppData.listOrCardMealFragment.equals(Constants.ListType.CARD.getDescription())) {
                    cardAdapter.notifyDataSetChanged();
                }

            }
        }
    };
}
