/*
 * Runs the stock screen: one pager tab per product category, and an edit panel for one product or
 * for many at once. The tab contents tell this class what was picked through onDataChanged, and
 * they share the selection through static AppData fields: selectedStockOperations,
 * searchedStockMealList, isSearching and selectedStockCheckedDelete. A single pick is saved at
 * once on the update tap. A multi pick is saved on a background thread that writes each product
 * plus a stock history row, then posts to handler to reset the screen. onCreate must fill mTabs
 * before onCreateView reads it. onCreateView makes this fragment the only stock observer, and
 * onDestroyView removes it again.
 */
package com.galnerex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.AdminStockAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.model.StockModel;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminStockFragment extends Fragment implements AdminStockObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(AdminStockFragment.class);
    /**
     * Static, so it holds the search field of the most recently created view; every instance and
     * outside code read the same one.
     */
    public static EditText edtSearch;
    public ProductCategoryService mealCategoryService;
    public ProductService productService;
    public StockHistoryService stockHistoryService;
    /**
     * One pager item per product category, filled once in onCreate. The pager's count, titles,
     * fragments and tab colours all index into this list by position.
     */
    public final List<AdminSldingTabColor.SamplePagerItem> mTabs = new ArrayList<>();
    /**
     * Pending stock numbers keyed by product id, as text, where the text "null" means no stock
     * number. onStop applies the entry for stockMeal's id and then empties the table.
     */
    public final Hashtable<Integer, String> stockMeals = new Hashtable<>();
    /**
     * Static, so it is shared by every instance; onStop parses its entry for stockMeal's id as an
     * int and then clears it.
     */
    public static final Hashtable<Integer, String> criticalStockMeals = new Hashtable<>();

    public Button btnCancel;
    public Button btnUpdatStock;
    public TextView textStockMeal;
    public TextView tvGoodName;
    public TextView txtCheckedStockMeal;
    public TextView infoStock;
    public EditText txtQrCodeStock;
    public EditText txtStockQuantity;
    public EditText txtCriticalStockQuantity;
    public EditText txtMealPurchasePriceStock;
    public LinearLayout llNameLine;
    public LinearLayout llQrCodeLineStock;
    public LinearLayout llButtonVisible;
    public LinearLayout llstockPriceVisible;
    /**
     * Static and assigned in onCreateView; the listeners and handler refresh tabs through it.
     * onViewCreated uses a local variable of the same name instead.
     */
    public static ViewPager mViewPager;
    public CheckBox chkBoxSelectAllItems;
    public String selectedMealCategoryName;
    /**
     * Static flag set and reset only by the select-all checkbox listener.
     */
    public static boolean checkAll = false;
    /**
     * Copy of the product chosen in single-select mode. The update button and onStop look the
     * product up again by its id, and a save sets it back to null.
     */
    public Product stockMeal;

    public LinearLayout llsearch;
    public LinearLayout lladdsearch;
    public LinearLayout llcancelsearch;
    public LinearLayout llslide;
    public LinearLayout llslideLayoutSearch;
    public ImageView imgSearch;
    public ImageView imageCancel;
    /**
     * True while the search row fills the bar (openSearchView), false again after
     * createSlidingView.
     */
    public boolean isSearchOpen = false;
    /**
     * The opposite of isSearchOpen in practice: createSlidingView sets it and openSearchView
     * clears it; the root touch listener clears the selection only when it is set.
     */
    public boolean isSearchOrSlide = false;
    /**
     * "Single" or "MultiSelect", depending on the last operation onDataChanged handled.
     */
    public String tag = null;

    public CheckBox cbcStockAlert;
    public CheckBox chkStockActive;
    public LinearLayout llStocklayout;
    /**
     * Created by operationAllMeals and dismissed by handler once the worker thread finishes, so
     * both sides share this one field.
     */
    public ProgressDialog progressDialog;
    /**
     * Only assigned when screenSize is below 9, which is why every use of it sits behind the same
     * check.
     */
    public SlidingUpPanelLayout mLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log.info("AdminStockFragment->  onViewCreated Started");
        ViewPager mViewPager;
        try {

            // A local variable with the same view id as the static field, so both refer to the
            // same pager widget.
            mViewPager = view.findViewById(R.id.viewpager);
            mViewPager.setAdapter(new YemekSecFragmentPagerAdapter(getChildFragmentManager()));

            final SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);

            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).getIndicatorColor();
                }

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).getDividerColor();
                }

            });
        } catch (Throwable e) {
            // Util.getErrorAndShowMsg turns the error into the logged text and also shows it in
            // the activity.
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.info("AdminStockFragment-> onCreate Started");
        super.onCreate(savedInstanceState);
        mealCategoryService = AppData.mainApplication.component.getProductCategoryService();
        productService = AppData.mainApplication.component.getProductService();
        stockHistoryService = AppData.mainApplication.component.getStockHistoryService();

        try {
            // The category order here becomes the tab order, and each tab title is the category
            // name that select-all later turns back into a category id.
            List<ProductCategory> tempMealCategoryList = mealCategoryService.getProductCategoryList();
            for (ProductCategory mealCategory : tempMealCategoryList) {
                mTabs.add(new AdminSldingTabColor.SamplePagerItem(mealCategory.getCategoryName(),
                        Color.rgb(92, 135, 186), Color.WHITE));

            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("AdminStockFragment->  onCreateAnimation");
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    /**
     * Product rows the select-all box hands to AppData.selectedStockOperations by reference, not
     * by copy. So every clear of that selection (cleanScreen, page changes, unchecking) also
     * empties this list. That makes the next select-all rebuild it from the current tab.
     */
    private List<StockModel> allMealList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminStockFragment-> onCreateView Started");
        super.onCreate(savedInstanceState);

        View view = null;
        try {
            // Below a screen size of 9 the sliding-panel layout is used, and only that branch
            // looks up mLayout further down.
            if (AppData.screenSize < 9d) {
                view = inflater.inflate(R.layout.activity_admin_stock_fragment_tablet, container, false);
            } else {
                view = inflater.inflate(R.layout.activity_admin_select_stock_fragment_test, container, false);
            }

            Button btnSave = view.findViewById(R.id.btnSave);
            textStockMeal = view.findViewById(R.id.txt_stock_meal);
            txtQrCodeStock = view.findViewById(R.id.txtQrCodeStock);
            txtMealPurchasePriceStock = view.findViewById(R.id.txtMealPurchasePriceStock);
            chkStockActive = view.findViewById(R.id.chkStockActive);
            txtStockQuantity = view.findViewById(R.id.txtStockQuantity);
            txtCriticalStockQuantity = view.findViewById(R.id.txtCriticalStockQuantity);
            btnCancel = view.findViewById(R.id.btnCancel);
            btnUpdatStock = view.findViewById(R.id.btnUpdatStock);
            llStocklayout = view.findViewById(R.id.llStockVisible);
            infoStock = view.findViewById(R.id.infoStock);

            llstockPriceVisible = view.findViewById(R.id.llstockPriceVisible);
            llButtonVisible = view.findViewById(R.id.llButtonVisible);
            mViewPager = view.findViewById(R.id.viewpager);
            txtCheckedStockMeal = view.findViewById(R.id.txtSelectedDeleteMeal);
            llQrCodeLineStock = view.findViewById(R.id.llQrCodeLineStock);
            llNameLine = view.findViewById(R.id.llNameLineStock);
            chkBoxSelectAllItems = view.findViewById(R.id.checkBoxSelectAllToBeDeleted);
            tvGoodName = view.findViewById(R.id.tvGoodName);

            edtSearch = view.findViewById(R.id.tvSearchBarcode);
            llsearch = view.findViewById(R.id.llsearch);
            llslide = view.findViewById(R.id.llslide);
            llslideLayoutSearch = view.findViewById(R.id.llslideLayoutSearch);
            imgSearch = view.findViewById(R.id.searchImg);

            // The counter starts from whatever selection AppData still holds, because the
            // selection list is static and outlives this view.
            txtCheckedStockMeal.setText(LoginActivity.getStringResources().getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());

            // The edit panel, its buttons and the cancel button stay hidden until onDataChanged or
            // select-all opens a selection.
            llStocklayout.setVisibility(View.INVISIBLE);
            llButtonVisible.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);

            imageCancel = view.findViewById(R.id.imgCancel);
            LinearLayout llStockEnable = view.findViewById(R.id.llStockEnable);
            LinearLayout llPurchasePrice = view.findViewById(R.id.llPurchasePrice);
            LinearLayout llCrititcalStock = view.findViewById(R.id.llCriticalStock);
            LinearLayout llStockAlert = view.findViewById(R.id.llStockAlert);

            edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Hint_Search_Tablet));

            llcancelsearch = view.findViewById(R.id.llcancelsearch);
            lladdsearch = view.findViewById(R.id.llopensearch);
            cbcStockAlert = view.findViewById(R.id.cbcStockAlert);

            llNameLine.setOnClickListener(v -> {

            });

            // Tapping a row selects the whole text of its field, so typing replaces the old value;
            // a disabled field is left alone.
            llQrCodeLineStock.setOnClickListener(v -> {
                if (txtQrCodeStock.isEnabled()) {
                    txtQrCodeStock.selectAll();
                }
            });
            // performClick runs the checkbox's own click listener, so tapping the row behaves the
            // same as tapping the box itself, activation step included.
            llStockEnable.setOnClickListener(v -> chkStockActive.performClick());
            llPurchasePrice.setOnClickListener(v -> {
                if (txtMealPurchasePriceStock.isEnabled()) {
                    txtMealPurchasePriceStock.selectAll();
                }
            });
            llCrititcalStock.setOnClickListener(v -> {
                if (txtCriticalStockQuantity.isEnabled()) {
                    txtCriticalStockQuantity.selectAll();
                }
            });
            llstockPriceVisible.setOnClickListener(v -> {
                if (txtStockQuantity.isEnabled()) {
                    txtStockQuantity.selectAll();
                }
            });
            llStockAlert.setOnClickListener(v -> cbcStockAlert.performClick());
            if (AppData.screenSize < 9d) {

                mLayout = view.findViewById(R.id.sliding_layout);
                // The panel starts locked; onDataChanged unlocks it when something is selected,
                // and cleanScreen locks it again after collapsing.
                mLayout.setEnabled(false);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel,
                                                    SlidingUpPanelLayout.PanelState previousState,
                                                    SlidingUpPanelLayout.PanelState newState) {
                        // When the panel collapses with nothing selected, the panel is reset and
                        // every tab is rebuilt. This works because the adapter's getItemPosition
                        // returns POSITION_NONE.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                                && AppData.selectedStockOperations.size() == 0) {
                            cleanScreen();
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                        }
                        // While expanded the info line is drawn with the second colour pair;
                        // cleanScreen puts back the normal text colour and white background.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            infoStock.setTextColor(getContext().getResources().getColor(R.color.login_text_color_flu2));
                            infoStock.setBackgroundColor(getContext().getResources().getColor(R.color.login_text_color));
                        }

                    }
                });
            }
            // A touch anywhere on the root view does two checks. It closes an open search whose
            // field is disabled. When the bar is in slide mode, it drops the selection unless a
            // search is active, and it re-enables the dimmed fields. It returns false, so the
            // touch still reaches the views below.
            view.setOnTouchListener((v, motionEvent) -> {
                if ((isSearchOpen && !edtSearch.isEnabled())) {
                    imageCancel.performClick();
                }

                if (!isSearchOpen && isSearchOrSlide) {
                    if (!AppData.isSearching) {
                        AppData.selectedStockOperations.clear();
                        AppData.searchedStockMealList.clear();
                        cleanScreen();
                        txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
                        chkBoxSelectAllItems.setChecked(false);

                        if (mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                    }

                    EnableAttributes();
                }

                return false;
            });

            edtSearch.setOnClickListener(v -> {

            });
            // Results from a previous view are dropped, since the static list would otherwise show
            // in the new tabs.
            AppData.searchedStockMealList.clear();

            AdminStockAdapter mAdminStockAdapter = new AdminStockAdapter();
            // Clearing first leaves this fragment as the only stock observer, so the tab rows
            // notify just this instance; onDestroyView removes it again.
            AppData.mAdminStockObservers.clear();
            AppData.mAdminStockObservers.add(this);

            // The first tab's title seeds the category name used for the header text and for
            // select-all's category lookup.
            if (mealCategoryService.getProductCategoryList().size() > 0) {
                selectedMealCategoryName = mTabs.get(0).getTitle().toString();
            }
            tvGoodName.setText(selectedMealCategoryName + " " + getString(R.string.ToName));

            // This adapter is replaced by the one onViewCreated sets later; both read the same
            // mTabs.
            YemekSecFragmentPagerAdapter mHomeFragmentPagerAdapter
                    = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            log.info("AdminStockFragment-> Pager Adapter Setted");

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    log.info("AdminStockFragment->  OnCreateView ->  mViewPager.setOnPageChangeListener -> onPageSelected");
                    // The tab title is the category name, which select-all passes to
                    // mealCategoryService.getId to list that tab's products.
                    selectedMealCategoryName = mTabs.get(position).getTitle().toString();
                    chkBoxSelectAllItems.setChecked(false);
                    tvGoodName.setText(selectedMealCategoryName + " " + LoginActivity.getStringResources().getString(R.string.ToName));
                    AppData.selectedStockOperations.clear();
                    cleanScreen();
                    txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
                    edtSearch.setText("");
                    AppData.searchedStockMealList.clear();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Hint_Search_Tablet));
            // opens the search row; once open, searches the typed text and offers a web search for
            // an unknown barcode (imageCancel closes the row)
            imgSearch.setOnClickListener(new AdminStockFragmentSearchButtonClick(this));
            // Works as a toggle. With search closed it opens the search row. With it open it
            // clears the panel and the text, and rebuilds the slide layout, which also sets
            // isSearchOpen back to false. On small screens it then collapses an expanded or
            // anchored panel.
            imageCancel.setOnClickListener(v -> {
                if (!isSearchOpen) {
                    openSearchView();
                } else {
                    cleanScreen();

                    edtSearch.setText("");
                    createSlidingView();
                    if (AppData.screenSize < 9d) {

                        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                                || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }
                }
            });
            // The bar starts in slide mode, which also resets the search flags and results.
            createSlidingView();
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // A search runs on every change once the text has three or more characters.
                    // Barcode matches are tried first and the name search only runs when there are
                    // none. For example, "123" with no barcode hit is searched again by name, and
                    // the found list goes to the search observers.
                    if (charSequence.length() > 2) {
                        AppData.isSearching = true;
                        try {
                            AppData.searchedStockMealList.clear();
                            List<Product> tempMealList = productService.
                                    getProductFromSearch(edtSearch.getText().toString(), "Barcode");

                            if (tempMealList.size() > 0) {
                                notifySearchMealObservers(tempMealList);

                            } else {
                                tempMealList = productService.getProductFromSearch(edtSearch.getText().toString(), "MealName");
                                notifySearchMealObservers(tempMealList);
                            }
                        } catch (Throwable throwable) {
                            // On a failed lookup the error is only printed; the results list has
                            // already been cleared, so the search shows nothing.
                            throwable.printStackTrace();
                        }
                    } else {
                        // before is the count of replaced characters and count the count of new
                        // ones, so before > count means text was deleted, e.g. "abc" to "ab" gives
                        // 1 > 0. Typing while under three characters does not clear the results.
                        if (before > count) {
                            AppData.isSearching = false;
                            AppData.searchedStockMealList.clear();
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            infoStock.setText(LoginActivity.getStringResources().getString(R.string.StockManagement_Info));
            chkBoxSelectAllItems.setTag("");

            // Its action depends on AppData.selectedStockCheckedDelete. When set, it asks for
            // confirmation and bulk updates the whole selection. Otherwise it saves the one
            // product held in stockMeal.
            btnUpdatStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppData.selectedStockCheckedDelete) {

                        // The same two dialog layouts as elsewhere, chosen by the same screen size
                        // limit.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView;
                        if (AppData.screenSize < 9d) {
                            dialogView = inflater.inflate(R.layout.dialog_2button, null);
                        } else {
                            dialogView = inflater.inflate(R.layout.dialog_2button_big, null);
                        }
                        builder.setView(dialogView);
                        TextView title = dialogView.findViewById(R.id.txtMessage);

                        Button btnConfirm = dialogView.findViewById(R.id.confirm_button);
                        Button btnCancel = dialogView.findViewById(R.id.cancel_button);

                        btnConfirm.setText(LoginActivity.getStringResources().getString(R.string.update));
                        btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
                        title.setText(getString(R.string.MultiSelectUpdateWarnMsg));

                        final AlertDialog dialog = builder.create();
                        // Confirming starts the background bulk update, whose finish is handled by
                        // handler.
                        btnConfirm.setOnClickListener(clickedView ->
                                operationAllMeals(AppData.selectedStockOperations, Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode()));

                        btnCancel.setOnClickListener(clickedView -> dialog.cancel());

                        dialog.show();

                    } else {

                        // The product is loaded again by id, so fields not on this panel keep
                        // their stored values. If the load throws, the error is printed and
                        // nothing is saved. A null stockMeal ends up here too, because getId
                        // throws inside the try.
                        Product tempMeal = new Product();
                        try {
                            tempMeal = productService.getProduct(stockMeal.getId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            return;
                        }
                        // An empty field leaves that value as stored; otherwise the text is
                        // parsed, so "12" becomes a stock number of 12. Integer.valueOf and
                        // Double.valueOf throw on text that is not a number.
                        if (!txtStockQuantity.getText().toString().equals("")) {
                            tempMeal.setStockNumber(Integer.valueOf(txtStockQuantity.getText().toString()));
                        }
                        if (!txtCriticalStockQuantity.getText().toString().equals("")) {
                            tempMeal.setCriticalStockNumber(Integer.valueOf(txtCriticalStockQuantity.getText().toString()));
                        }
                        if (!txtMealPurchasePriceStock.getText().toString().equals("")) {
                            tempMeal.setPurchasePrice(Double.valueOf(txtMealPurchasePriceStock.getText().toString()));
                        }
                        if (!txtQrCodeStock.getText().toString().equals("")) {
                            tempMeal.setMealQr(txtQrCodeStock.getText().toString());
                        }

                        // The save happens before the panel is reset, so the toast and tab refresh
                        // below show the stored values.
                        productService.update(tempMeal);
                        if (AppData.screenSize < 9d) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            cleanScreen();
                        }
                        Toast.makeText(getActivity(),
                                getString(R.string.StockManagement_Toast2),
                                Toast.LENGTH_SHORT).show();
                        if (mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                        // Clearing stockMeal ends the single edit; onStop uses the same field to
                        // find which product to patch.
                        stockMeal = null;
                    }

                }
            });

            chkStockActive.setOnCheckedChangeListener((buttonView, isChecked) -> {
                log.info("checked change");
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanScreen();
                }
            });

            // Ticking fills AppData.selectedStockOperations either from the current search results
            // or from the tab's products, opens the multi-edit panel and, on small screens,
            // expands it. Unticking drops the selection and resets the panel. The counter and tabs
            // are refreshed in both cases.
            chkBoxSelectAllItems.setOnCheckedChangeListener((buttonView, isChecked) -> {
                log.info("checked change");
                if (isChecked) {
                    checkAll = true;
                    AppData.selectedStockCheckedDelete = true;
                    if (AppData.isSearching) {
                        // The selection becomes one stock entry per search result, built the way
                        // AdminStockAdapter builds a checked row.
                        AppData.selectedStockOperations = new ArrayList<>();
                        for (Product meal : AppData.searchedStockMealList) {
                            AppData.selectedStockOperations.add(new StockModel(meal, meal.mealName, meal.purchasePrice, meal.mealQr,
                                    meal.stockNumber != null && meal.stockNumber != 0, meal.criticalStockNumber == null ? 0 : meal.criticalStockNumber,
                                    meal.stockNumber == null ? 0 : meal.stockNumber));
                        }
                    } else {
                        // Unless ALL_MULTI_SELECTED has just filled it with the ticked rows, the
                        // selection becomes the tab's products, the enabled ones the tab shows.
                        if (allMealList.isEmpty()) {
                            // Only products whose enabled value is not 0 are taken, so disabled
                            // products in the category are left out of a bulk update.
                            for (Product meal : productService.getProductList(mealCategoryService.getId(selectedMealCategoryName))) {
                                if (meal.enabled != 0) {
                                    allMealList.add(new StockModel(meal, meal.mealName, meal.purchasePrice, meal.mealQr,
                                            meal.stockNumber != null && meal.stockNumber != 0, meal.criticalStockNumber == null ? 0 : meal.criticalStockNumber,
                                            meal.stockNumber == null ? 0 : meal.stockNumber));
                                }
                            }
                        }
                        // An assignment, not a copy: from here the selection and allMealList are
                        // one list.
                        AppData.selectedStockOperations = allMealList;
                    }
                    openAllSelectedScreen(AppData.selectedStockOperations);
                    if (AppData.screenSize < 9d) {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                } else {
                    // Unchecking clears the shared selection list, which also empties allMealList
                    // when the two are the same list.
                    checkAll = false;
                    AppData.selectedStockCheckedDelete = false;
                    AppData.selectedStockOperations.clear();
                    if (mViewPager.getAdapter() != null) {
                        mViewPager.getAdapter().notifyDataSetChanged();
                    }
                    cleanScreen();
                }

                // The count is read after the branch above, so it shows the new size, for example
                // 0 after unchecking.
                txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            });

            txtMealPurchasePriceStock.setOnTouchListener((v, event) -> {
                if (txtMealPurchasePriceStock.getText().toString().length() == 1) {
                    cleanScreen();
                    txtMealPurchasePriceStock.requestFocus();
                }

                return false;
            });

            txtCriticalStockQuantity.setOnTouchListener((v, event) -> {
                if (txtCriticalStockQuantity.getText().toString().length() == 1) {
                    cleanScreen();
                    txtCriticalStockQuantity.requestFocus();
                }

                return false;
            });
            // A touch activates the field that DisableAttributes deactivated, so that a bulk update
            // writes it; these replace the two listeners above.
            txtMealPurchasePriceStock.setOnTouchListener(new AdminStockFragmentPurchasePriceTouch(this));
            txtCriticalStockQuantity.setOnTouchListener(new AdminStockFragmentCriticalStockTouch(this));

            // isActivated is false while DisableAttributes is in effect, so in multi-select mode the
            // first click on this box leaves the quantity field untouched; it activates the box,
            // which lets a bulk update write the stock number.
            chkStockActive.setOnClickListener(v -> {
                if (chkStockActive.isActivated()) {
                    if (chkStockActive.isChecked()) {
                        // Once activated, ticking the box enables the quantity with "0" as a start
                        // value. Unticking disables and empties it, which makes a bulk update set
                        // the stock number to 0.
                        txtStockQuantity.setEnabled(true);
                        txtStockQuantity.setText("0");
                    } else {
                        txtStockQuantity.setEnabled(false);
                        txtStockQuantity.setText("");
                    }
                }
                // This runs after the check above, which is why only clicks after the first one
                // change the quantity field.
                chkStockActive.setActivated(true);
                chkStockActive.setAlpha(1f);
            });
            // Unticking only shows a warning. The box's state is read when saving, and a bulk
            // update writes it only while the box is activated.
            cbcStockAlert.setOnClickListener(v -> {
                if (!cbcStockAlert.isChecked()) {
                    Toast.makeText(getActivity(),
                            LoginActivity.getStringResources().getString(R.string.StockManagement_AlertCriticalStockWarnMsg),
                            Toast.LENGTH_LONG).show();
                }
            });

        } catch (Throwable e) {
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }

        return view;
    }

    /**
     * Puts the bar back into slide mode. The slide row and the search row are re-added in that
     * order, and the search text field and cancel area get weight 0 so they take no width. The
     * slide row gets weight 8 (9 on larger screens) against the search row's 1, so it takes 8/9 or
     * 9/10 of the width. It also clears the search text, the searching flag and the search
     * results.
     */
    public final void createSlidingView() {
        isSearchOpen = false;
        // The rows are removed first because openSearchView may have taken llslide out; re-adding
        // it restores the order. Adding a view that still has a parent throws in Android.
        llslideLayoutSearch.removeAllViews();
        llslideLayoutSearch.addView(llslide);
        llslideLayoutSearch.addView(llsearch);
        LinearLayout.LayoutParams childLayoutParams;

        if (AppData.screenSize < 9d) {
            isSearchOrSlide = true;
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 8.0f);
            llslide.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 10.f);
            lladdsearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 0.f);
            edtSearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 0.f);
            llcancelsearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            llsearch.setLayoutParams(childLayoutParams);

        } else {
            isSearchOrSlide = true;
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 9f);
            llslide.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 10.f);
            lladdsearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 0.f);
            edtSearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 0.f);
            llcancelsearch.setLayoutParams(childLayoutParams);
            childLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            llsearch.setLayoutParams(childLayoutParams);
        }
        // Emptying a non-empty field runs the text watcher's deletion branch, which refreshes the
        // tabs before the flags below are reset as well.
        edtSearch.setText("");
        AppData.isSearching = false;
        AppData.searchedStockMealList.clear();
    }

    /**
     * Opens the search row over the whole bar. The search row is animated in and the slide row
     * taken out, and the row is split by weights 1:8:1, so the text field gets 80% of the width
     * between the open icon and the cancel area.
     */
    public final void openSearchView() {
        isSearchOpen = true;
        isSearchOrSlide = false;
        Animation show = AnimationUtils.loadAnimation(getContext(), R.anim.search_anim);
        llsearch.startAnimation(show);
        llslideLayoutSearch.removeView(llslide);
        LinearLayout.LayoutParams childLayoutParams;
        childLayoutParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        lladdsearch.setLayoutParams(childLayoutParams);
        childLayoutParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, 8f);
        edtSearch.setLayoutParams(childLayoutParams);
        childLayoutParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        llcancelsearch.setLayoutParams(childLayoutParams);
        childLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llsearch.setLayoutParams(childLayoutParams);
    }

    /**
     * Passes the found products to every registered search observer. These are kept in AppData and
     * are separate from the stock observers this fragment belongs to.
     */
    public void notifySearchMealObservers(List<Product> searchedMealList) {
        for (AdminSearchObserver observer : AppData.mAdminSearchObserver) {
            observer.onDataChangedSearch(searchedMealList);
        }
    }

    @Override
    public void onDataChanged(Product meal, List<StockModel> allStockList
            , String stockOperationType) {
        try {
            if (stockOperationType.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
                // A single pick copies the product field by field into stockMeal, switches off
                // multi mode, fills the panel and expands it on small screens.
                tag = "Single";
                stockMeal = new Product(meal.getId(), meal.getMealName(), meal.getPrice(), meal.getCategoryId(), meal.getCategoryName(), meal.getEnabled()
                        , meal.getPrintable(), meal.getStockNumber(), meal.getMealQr(), meal.getPurchasePrice(), meal.getCriticalStockNumber(), meal.getUnitTypeName(), meal.getImgMeal(), meal.getStockAlert());
                AppData.selectedStockCheckedDelete = false;
                openScreen(stockMeal);

                if (AppData.screenSize < 9d) {
                    mLayout.setEnabled(true);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // createSlidingView also closes the search and empties its results, so a product
                // picked from a search leaves search mode.
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
                tag = "MultiSelect";
                // On small screens the panel is unlocked for dragging, but unlike a single pick it
                // is not expanded here.
                if (AppData.screenSize < 9d) {
                    mLayout.setEnabled(true);
                }
                AppData.selectedStockCheckedDelete = true;
                openStockMultiOperationScreen(allStockList);
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
                tag = "MultiSelect";
                if (AppData.screenSize < 9d) {
                    mLayout.setEnabled(true);
                }
                // Copying the list keeps later clears of the selection from emptying the caller's
                // list. It also leaves allMealList non-empty, so the select-all listener uses it
                // instead of reloading the tab.
                allMealList = new ArrayList<>(allStockList);
                AppData.selectedStockOperations = allMealList;
                AppData.selectedStockCheckedDelete = true;
                openAllSelectedScreen(allStockList);
                // Ticking a box that was not ticked runs the select-all listener, which reopens
                // the multi panel with this list and expands it on small screens.
                chkBoxSelectAllItems.setChecked(true);
                txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + allStockList.size());
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.CLEAR.getDescription())) {

                // Clear leaves multi mode, resets the panel and re-enables the fields. The counter
                // then shows the size of the list that was passed in.
                AppData.selectedStockCheckedDelete = false;
                cleanScreen();
                txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + allStockList.size());

                EnableAttributes();
                createSlidingView();
            }

            log.info("AdminStockFragment->  onDataChanged -> StockOperationType ->" + stockOperationType);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shows the panel for a bulk edit of the checked rows. The name and code rows are hidden,
     * every field is blanked and both boxes unticked. The optional fields are dimmed, so a bulk
     * update changes only what the user touches.
     */
    public final void openStockMultiOperationScreen(List<StockModel> allMeallist) {
        log.info("AdminStockFragment->  openStockMultiOperationScreen");

        txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + allMeallist.size());
        // If select-all was ticked, unticking it here runs its listener's unticked branch, which
        // clears the shared selection and resets the panel.
        chkBoxSelectAllItems.setChecked(false);
        llStocklayout.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        llNameLine.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        llQrCodeLineStock.setVisibility(View.INVISIBLE);
        txtQrCodeStock.setText("");
        chkStockActive.setChecked(false);
        cbcStockAlert.setChecked(false);
        txtMealPurchasePriceStock.setText("");
        txtStockQuantity.setText("");
        txtCriticalStockQuantity.setText("");
        infoStock.setText(getString(R.string.StockManagement_EditSelected));

        // The button label carries the selection size; for example, five picked rows label it with
        // "(5)" after the update text.
        btnUpdatStock.setText(getString(R.string.update) + " (" + AppData.selectedStockOperations.size() + ")");
        DisableAttributes();

    }

    /**
     * The same bulk-edit panel as openStockMultiOperationScreen, except that the select-all box is
     * left as it is, because callers have just ticked it.
     */
    public final void openAllSelectedScreen(List<StockModel> allMeallist) {
        log.info("AdminStockFragment->  openAllSelectedScreen");
        txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + allMeallist.size());
        llStocklayout.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);

        llNameLine.setVisibility(View.INVISIBLE);
        llQrCodeLineStock.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        txtQrCodeStock.setText("");
        chkStockActive.setChecked(false);
        cbcStockAlert.setChecked(false);
        txtMealPurchasePriceStock.setText("");
        txtStockQuantity.setText("");
        txtCriticalStockQuantity.setText("");
        infoStock.setText(getString(R.string.StockManagement_EditSelected));

        btnUpdatStock.setText(getString(R.string.update) + " (" + AppData.selectedStockOperations.size() + ")");
        DisableAttributes();

    }

    /**
     * Fills the panel from one product and leaves every field active. A null code becomes empty
     * text. The stock box is ticked only for a non-null, non-zero stock number: 0 gives an
     * unticked box with quantity "0", and null gives an unticked box with empty quantity. The
     * alert box is ticked for any stockAlert other than 0.
     */
    public final void openScreen(Product meal) {
        log.info("AdminStockFragment->  openScreen");
        llStocklayout.setVisibility(View.VISIBLE);
        llNameLine.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        textStockMeal.setText(" " + meal.getMealName());

        llQrCodeLineStock.setVisibility(View.VISIBLE);
        if (meal.getMealQr() == null) {
            txtQrCodeStock.setText("");
        } else {
            txtQrCodeStock.setText(meal.getMealQr());
        }

        if (meal.getStockNumber() == null || meal.getStockNumber() == 0) {
            chkStockActive.setChecked(false);
        } else {
            chkStockActive.setChecked(true);
        }

        if (meal.getStockAlert() == 0) {
            cbcStockAlert.setChecked(false);
        } else {
            cbcStockAlert.setChecked(true);
        }

        txtMealPurchasePriceStock.setText(String.valueOf(meal.getPurchasePrice()));

        if (meal.getStockNumber() != null) {
            txtStockQuantity.setText(String.valueOf(meal.getStockNumber()));
        } else {
            txtStockQuantity.setText("");
        }
        if (meal.getCriticalStockNumber() != null) {
            txtCriticalStockQuantity.setText(String.valueOf(meal.getCriticalStockNumber()));
        } else {
            txtCriticalStockQuantity.setText("");
        }
        infoStock.setText(meal.getMealName() + " : " + getString(R.string.StockManagement_Edit));
    }

    @Override
    public void onDestroyView() {
        log.info("AdminStockFragment->  onDestroyView");
        super.onDestroyView();
        cleanScreen();
        AppData.mAdminStockObservers.remove(this);

    }

    /**
     * Puts the screen back to its idle state. The shared selection is emptied, which also empties
     * allMealList when they are the same list, and all fields are blanked and hidden. On small
     * screens the panel is collapsed, locked and given its normal info colours.
     */
    public final void cleanScreen() {
        log.info("AdminStockFragment->  cleanScreen");
        // The selection is cleared first, so the counter below shows 0.
        AppData.selectedStockOperations.clear();
        infoStock.setText(LoginActivity.getStringResources().getString(R.string.StockManagement_Info));
        txtStockQuantity.setText("");
        txtCheckedStockMeal.setText(LoginActivity.getStringResources().getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());

        txtMealPurchasePriceStock.setText("");
        txtQrCodeStock.setText("");
        txtCriticalStockQuantity.setText("");

        llStocklayout.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
        AppData.selectedStockOperations.clear();
        // If the box was ticked, this runs its listener, which calls cleanScreen again. That inner
        // call finds the box already unticked, so it goes no deeper.
        chkBoxSelectAllItems.setChecked(false);

        btnUpdatStock.setText(LoginActivity.getStringResources().getString(R.string.update));
        // Restores full opacity and the activated state, so a later single edit starts with every
        // field in use.
        EnableAttributes();

        // Clears any error marks on the two number fields left by earlier input.
        txtStockQuantity.setError(null);
        txtCriticalStockQuantity.setError(null);

        if (AppData.screenSize < 9d) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // Dragging is locked and the info colours reset only once the panel reports COLLAPSED.
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                mLayout.setEnabled(false);
                infoStock.setTextColor(getContext().getResources().getColor(R.color.login_text_color));
                infoStock.setBackgroundColor(getContext().getResources().getColor(R.color.White));
            }
        }
    }

    /**
     * Dims four controls to 30% and clears their activated state. The fields stay editable; the
     * bulk update skips any control that is not activated. The quantity field is not in this list,
     * because the stock box decides whether it is written.
     */
    public void DisableAttributes() {
        log.info("AdminStockFragment->  DisableAttributes");
        txtMealPurchasePriceStock.setAlpha(0.3f);
        txtMealPurchasePriceStock.setActivated(false);
        txtCriticalStockQuantity.setAlpha(0.3f);
        txtCriticalStockQuantity.setActivated(false);
        chkStockActive.setAlpha(0.3f);
        chkStockActive.setActivated(false);
        cbcStockAlert.setAlpha(0.3f);
        cbcStockAlert.setActivated(false);
    }

    /**
     * Undoes DisableAttributes: full opacity and activated again, so a bulk update would write all
     * four controls.
     */
    public void EnableAttributes() {
        log.info("AdminStockFragment->  EnableAttributes");
        txtMealPurchasePriceStock.setAlpha(1f);
        txtMealPurchasePriceStock.setActivated(true);
        txtCriticalStockQuantity.setAlpha(1f);
        txtCriticalStockQuantity.setActivated(true);
        chkStockActive.setAlpha(1f);
        chkStockActive.setActivated(true);
        cbcStockAlert.setAlpha(1f);
        cbcStockAlert.setActivated(true);
    }

    /**
     * Serves one fragment per mTabs entry, built by the pager item itself with its position. Every
     * notifyDataSetChanged in this class relies on getItemPosition to rebuild the tab contents.
     */
    public class YemekSecFragmentPagerAdapter extends FragmentPagerAdapter {

        public YemekSecFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }

            return 0;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            try {
                AdminSldingTabColor.SamplePagerItem tabItem = mTabs.get(i);
                fragment = tabItem.createFragment(i);
                return fragment;
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            try {
                return mTabs.get(i).getTitle();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }

            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Only the UPDATEALLSTOCKMEALS code does anything. The progress dialog is sized by the list
     * passed in, while the worker thread loops over AppData.selectedStockOperations. The thread
     * applies the panel's current values to each product, saves it, logs a history row and sends
     * the code to handler when the loop ends.
     */
    public final void operationAllMeals(final List<StockModel> stockModelList, int progressType) {

        if (progressType == Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(stockModelList.size() + " " + LoginActivity.getStringResources().getString(R.string.stock1));

            progressDialog.setMax(100);
            // The second call sets the real maximum, so three selected rows give a bar out of 3.
            progressDialog.setMax(stockModelList.size());
            progressDialog.show();
            new Thread() {
                int totalProgress = 0;

                public void run() {
                    // Declared outside the loop, so once a product hits a required-but-empty
                    // field, no later product is saved either; the warning toast still shows once
                    // per remaining product.
                    boolean stockNumberActive = true;
                    boolean criticalStockNumberActive = true;

                    for (StockModel stockModel : AppData.selectedStockOperations) {
                        Product tempMeal = null;

                        try {
                            // Each product is loaded again, so values the panel does not write
                            // stay as stored.
                            tempMeal = productService.getProduct(stockModel.getMeal().getId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        final Product finalTempMeal = tempMeal;
                        // A stock entry whose stored name no longer matches the product's current
                        // name is skipped without saving.
                        if (finalTempMeal.getMealName().equals(stockModel.getStockName())) {

                            // A non-empty code is written to every product in the selection.
                            if (!txtQrCodeStock.getText().toString().equals("")) {
                                finalTempMeal.setMealQr(txtQrCodeStock.getText().toString());
                            }

                            // The quantity is written only when the stock box is activated and
                            // ticked. Ticked and activated with an empty quantity means the value
                            // is missing, which stops the saves and warns.
                            if (!txtStockQuantity.getText().toString().equals("") && chkStockActive.isActivated() && chkStockActive.isChecked()) {
                                finalTempMeal.setStockNumber(Integer.valueOf(txtStockQuantity.getText().toString()));
                            } else if (txtStockQuantity.getText().toString().equals("") && chkStockActive.isActivated() && chkStockActive.isChecked()) {
                                stockNumberActive = false;
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(getContext(), LoginActivity.getStringResources().getString(R.string.StockManagement_Toast5216)
                                                , Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Same rule for the critical quantity, gated by its own activated
                            // state.
                            if (!txtCriticalStockQuantity.getText().toString().equals("") && txtCriticalStockQuantity.isActivated()) {
                                finalTempMeal.setCriticalStockNumber(Integer.valueOf(txtCriticalStockQuantity.getText().toString()));
                            } else if (txtCriticalStockQuantity.getText().toString().equals("") && txtCriticalStockQuantity.isActivated()) {
                                criticalStockNumberActive = false;
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(getContext(), LoginActivity.getStringResources().getString(R.string.StockManagement_Toast541)
                                                , Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            if (!txtMealPurchasePriceStock.getText().toString().equals("") && txtMealPurchasePriceStock.isActivated()) {
                                finalTempMeal.setPurchasePrice(Double.valueOf(txtMealPurchasePriceStock.getText().toString()));
                            }

                            // An activated but unticked stock box resets the stock number to 0,
                            // even when a quantity was typed.
                            if (chkStockActive.isActivated() && !chkStockActive.isChecked()) {
                                finalTempMeal.setStockNumber(0);
                            }

                            // The alert flag is written only when its box was touched after
                            // DisableAttributes; ticked gives 1, unticked 0.
                            if (cbcStockAlert.isActivated()) {
                                if (!cbcStockAlert.isChecked()) {
                                    finalTempMeal.setStockAlert(0);
                                } else {
                                    finalTempMeal.setStockAlert(1);
                                }
                            }
                            if (stockNumberActive && criticalStockNumberActive) {
                                try {
                                    // A new Product is built from the loaded one with the changed
                                    // values and saved.
                                    productService.update(new Product(finalTempMeal.getId(), finalTempMeal.getMealName()
                                            , finalTempMeal.getPrice(), finalTempMeal.getCategoryId(), finalTempMeal.getCategoryName(), finalTempMeal.getEnabled()
                                            , finalTempMeal.getPrintable(), finalTempMeal.getStockNumber(), finalTempMeal.getMealQr(), finalTempMeal.getPurchasePrice()
                                            , finalTempMeal.getCriticalStockNumber(), finalTempMeal.getUnitTypeName(), finalTempMeal.getImgMeal()
                                            , finalTempMeal.getStockAlert()));

                                    // Each saved product adds one history row with its resulting
                                    // stock number and the current time.
                                    stockHistoryService.insert(new StockHistoryModel(-1l, finalTempMeal.getId(), finalTempMeal.getStockNumber()
                                            , new Date(System.currentTimeMillis())));
                                    // Progress moves only after both writes succeed; a failed
                                    // product is printed and counted as not done.
                                    totalProgress++;
                                    progressDialog.setProgress(totalProgress);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }

                    }
                    // Sent once after the whole loop. The handler runs it on the thread whose
                    // looper it was created with, and it then resets the screen.
                    handler.sendEmptyMessage(Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode());
                }

            }.start();

        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. Finishing a bulk update shows the saved toast, rebuilds the tabs, resets the
     * panel and search text, and then dismisses the progress dialog. A message with what equal to
     * 1 only dismisses the dialog.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            if (msg.what == Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode()) {
                Toast.makeText(getActivity(), getString(R.string.StockManagement_Toast2), Toast.LENGTH_SHORT).show();
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
                cleanScreen();
                edtSearch.setText("");
                progressDialog.dismiss();
            } else if (msg.what == 1) {
                progressDialog.dismiss();
            }
        }

    };

    @Override
    public void onStop() {
        log.info("AdminStockFragment-> onStop Started");
        super.onStop();

        if (stockMeals.size() > 0 || criticalStockMeals.size() > 0) {
            try {
                Product tempMeal = productService.getProduct(stockMeal.getId());
                if (stockMeals.containsKey(tempMeal.getId())) {
                    if (stockMeals.get(tempMeal.getId()).equals("null")) {
                        tempMeal.setStockNumber(null);
                    } else {
                        tempMeal.setStockNumber(Integer.parseInt(stockMeals.get(tempMeal.getId())));
                    }
                }

                if (criticalStockMeals.containsKey(tempMeal.getId())) {
                    tempMeal.setCriticalStockNumber(Integer.parseInt(criticalStockMeals.get(tempMeal.getId())));
                }
                productService.update(tempMeal);
            } catch (Throwable throwable) {
                log.error("Error while getting meallist: " + throwable);
                throwable.printStackTrace();

            }
            Toast.makeText(getActivity(), getString(R.string.StockManagement_Toast1), Toast.LENGTH_SHORT).show();
        }
        stockMeals.clear();
        criticalStockMeals.clear();
    }

    /**
     * Shows a two-button dialog, in the layout that fits the screen size, offering a web search
     * for the given barcode; cancel just closes it. Any error while building the dialog is logged
     * and shown.
     */
    public final void showSearchDialog(String barcode) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView;
            if (AppData.screenSize < 9d) {
                dialogView = inflater.inflate(R.layout.dialog_2button, null);
            } else {
                dialogView = inflater.inflate(R.layout.dialog_2button_big, null);
            }
            builder.setView(dialogView);
            TextView dialogText = dialogView.findViewById(R.id.txtMessage);
            Button btnConfirm = dialogView.findViewById(R.id.confirm_button);
            Button btnCancel = dialogView.findViewById(R.id.cancel_button);

            // A literal label, so unlike the cancel text it does not come from the string
            // resources.
            btnConfirm.setText("Google Search");
            btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
            dialogText.setText(getString(R.string.MealManagement_DialogAlert1));

            final AlertDialog dialog = builder.create();
            // opens the web search for the barcode, then closes the dialog
            btnConfirm.setOnClickListener(new AdminStockFragmentBarcodeSearchClick(this, barcode, dialog));
            btnCancel.setOnClickListener(v -> dialog.cancel());
            dialog.show();
        } catch (Throwable e) {
            log.error("showAddCategoryDialog error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
