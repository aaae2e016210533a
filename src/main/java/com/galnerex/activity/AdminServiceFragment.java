/*
 * Runs the admin screen where services grouped into categories are listed, added, edited, checked
 * for batch delete or update, searched, and given properties, units and a cropped picture.
 * onCreate injects the services and builds one tab per category, sorted by position; onCreateView
 * binds the form and wires the listeners; onViewCreated attaches the pager of per-category child
 * fragments. The four onDataChanged overloads carry picks and edits back from the registered list
 * adapters and tab layout, and the form changes mode through tags on its buttons. Checked services
 * collect in AppData.delOperationsService, which batch work consumes on a background thread before
 * posting its code to the handler.
 */
package com.galnerex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.AdminServiceDisplayAdapter;
import com.galnerex.adapter.PropertyServiceDisplayAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminServiceDelObserver;
import com.galnerex.adminobservers.AdminServiceObserver;
import com.galnerex.adminobservers.AdminServicePropOperationObserver;
import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.adminobservers.DragCategoryOperationObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.PropertyOfServices;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceCategory;
import com.galnerex.model.ServiceProperty;
import com.galnerex.model.UnitType;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.dagger.MainApplication;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The four onDataChanged overloads below are the callbacks of the observer interfaces listed here:
 * a picked service, a checked or unchecked row, a property edit or delete, and a dragged category.
 * onBackPressed from IOnBackPressed resets the form and reports the press as handled.
 */
public class AdminServiceFragment extends Fragment implements AdminServiceObserver, AdminServiceDelObserver, AdminServicePropOperationObserver, DragCategoryOperationObserver, IOnBackPressed {

    /**
     * The static fields below are shared by every instance of the fragment. The constructor that
     * takes a PropertyOfServicesService overwrites propertyService and the three lists, so a newly
     * created screen replaces what an older one set. edtSearch and mViewPager hold the views of
     * whichever instance bound them last.
     */
    public static final Logger log = LoggerFactory.getLogger(AdminServiceFragment.class);
    public static EditText edtSearch;
    public static ViewPager mViewPager;
    public static ArrayList<String> propNameList;
    public static PropertyOfServicesService propertyService;
    public static TextView txtSelectedDeleteMeal;
    public static ArrayList<String> unitTypeList3;
    public static List<UnitType> unitlist;
    /**
     * Snapshot of the service picked in the list, set by onDataChanged(Service) and cleared by
     * unSelect. The add branch of btnAddRemoveItems inserts a new service only while this is null.
     */
    public static ServiceProperty mealProperty = null;
    /**
     * Id of the service that new properties attach to. It is -1 until a service is inserted,
     * updated or picked; each of those paths sets it, and the property list is reloaded with it
     * after every property change.
     */
    public static int add_property_meal_id = -1;
    /**
     * 1 while chx_priceable is checked, else 0. Adding or editing a property parses the price box
     * only when this is 1, otherwise the price is 0.
     */
    public static int priceable = 0;
    /**
     * Category names in position order, refilled by fillCategories and shown by the category
     * spinner. Spinner index i therefore names the same category as tab i, since mTabs is built
     * from the same sorted list.
     */
    public static final ArrayList<String> categoryNameList = new ArrayList<>();
    /**
     * The property chosen for editing by the "update" callback; the UpdateProp branch of addProp
     * writes the typed name and price into it and saves it.
     */
    public static PropertyOfServices edtProperty = null;
    /**
     * Index of the current pager page, set in onPageSelected and reset to 0 in onDestroyView.
     * Batch delete, batch update and the checked-row callback read mTabs at this index to find the
     * category id.
     */
    public static int pagerPosition = 0;
    /**
     * Mirrors the select-all checkbox; the checked-row callback uses it to tell whether unticking
     * one row starts from the whole category.
     */
    public static boolean checkAll = false;
    /**
     * Created in onViewCreated; because getItemPosition returns POSITION_NONE, each
     * notifyDataSetChanged on it rebuilds every page.
     */
    public ServiceFragmentPager adp;
    public ImageView imgSearch, mealImage, imageCancel;
    public TextView tvGoodName, info;
    public LinearLayout llNameLine, lladdsearch, llButtonsCancelAdd, llCost, llslide, llcancelsearch, llInvisible, llslideLayoutSearch, llAddImage, llDuration, llCancelProp, llsearch, llcardOrList;
    public EditText txtMealName, txtMealPrice, edt_add_prop, edt_add_price, txtDuration, txtCost;
    public Button btnCancelProp, delMealCategory, addProp, updateMealCategory, btnMultiFunction, btnAddRemoveItems, btnCancel;
    public Spinner spnUnitType, spnMealCategory;
    public String currentPhotoPath = "";
    public Context context;
    public ListView propertyListView;
    public CheckBox chkEnabled, chkPrintable, chkBoxSelectAllItems, chx_priceable;
    public ArrayAdapter<String> adpUnitType;
    public String selectedUnitType;
    public ImageButton imBtnChangeView;
    /**
     * Id of the service picked in the list. The UpdateItem branch finds the stored row by this id
     * and lets a service keep its own name.
     */
    public int selectedMealItemId = -1;
    /**
     * Category id given to new services and, when the spinner is active, to batch-updated ones. It
     * starts at 1 and is replaced by the id looked up from the name chosen in the category
     * spinner.
     */
    public int childMealCategoryId = 1;
    /**
     * Name of the category shown in the current tab. It stays null until onCreateView finds at
     * least one category or a tab is selected; while null, the info line and delete dialog fall
     * back to the first stored category.
     */
    public String selectedMealCategoryName = null;
    public SlidingUpPanelLayout mLayout;
    public LinearLayout llProp, llSettings;
    public LinearLayout ll_prop_price;
    public ProgressDialog progressDialog;
    public ServiceCategoryService serviceCategoryService;
    public ServicesService servicesService;
    public UnitTypeService unitTypeService;
    public UserService userService;
    /**
     * Returning false lets the default editor action still run after a key such as Done on the
     * name and price boxes.
     */
    public final TextView.OnEditorActionListener editorlistener = (v, actionId, event) -> {
        return false;
    };
    public boolean isSearchOpen = false;
    /**
     * One tab item per category, filled once in onCreate in position order. The pager count, page
     * titles, tab colours and every category lookup by pagerPosition read this list.
     */
    public final List<AdminServiceSlidingTabColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    /**
     * True after createSlidingView and false after openSearchView; clicking or focusing the search
     * box opens the search bar only while this is true.
     */
    public boolean isSearchOrSlide = false;
    public int mealIdUpdate;

    /**
     * Leaves all static fields as the last screen set them; only the other constructor installs a
     * new propertyService and fresh lists.
     */
    public AdminServiceFragment() {
    }

    /**
     * The batch threads of operationAllMeals end by sending their code here, so dismissing the
     * progress dialog and resetting the form happen on the thread that created the fragment rather
     * than on the worker.
     */
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // After a batch delete: close the dialog, show the hidden panel again, return the form
            // to add mode and empty the checked list so the counter reads 0.
            if (msg.what == Constants.ProgressType.DELALLMEALS.getCode()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                llInvisible.setVisibility(View.VISIBLE);
                unSelect();
                // With no category name chosen, the info line uses the first tab's title, which is
                // the lowest position.
                if (selectedMealCategoryName == null) {
                    info.setText(mTabs.get(0).mTitle + " " + getString(R.string.add_service));
                } else {
                    info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
                }
                File databasePath = AppData.databasePath;
                txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + 0);

                // The shared checked list is cleared here as well, so a later batch starts from
                // nothing and the counter below shows its size, 0.
                AppData.delOperationsService.clear();
                txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + AppData.delOperationsService.size());
                chkBoxSelectAllItems.setChecked(false);

            } else if (msg.what == Constants.ProgressType.UPDATEALLMEALS.getCode()) {

                // After a batch update: close the dialog, report success, clear the checkbox and
                // the form, then point the category spinner back at the current tab.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), getString(R.string.ServiceManagement_Toast3), Toast.LENGTH_SHORT).show();
                chkBoxSelectAllItems.setChecked(false);
                unSelect();
                int pos = 0;
                try {
                    // getPos returns the 1-based position of the current tab's category; if it
                    // throws, pos stays 0.
                    pos = serviceCategoryService.getPos(mTabs.get(pagerPosition).mTitle.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // A 1-based position becomes a spinner index by subtracting one, so position 3
                // selects index 2.
                spnMealCategory.setSelection(pos - 1);
            }
        }
    };

    /**
     * The constructor used whenever the screen is rebuilt after a category change; it installs the
     * property service for all instances and gives the unit, unit-name and property-name lists new
     * empty instances.
     */
    public AdminServiceFragment(final PropertyOfServicesService propertyOfServicesService) {
        AdminServiceFragment.propertyService = propertyOfServicesService;
        unitTypeList3 = new ArrayList<>();
        unitlist = new ArrayList<>();
        propNameList = new ArrayList<>();
    }

    /**
     * inject must run first, because every later step and every listener uses the injected
     * services. Any failure is printed and leaves mTabs with whatever tabs were added before it.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            inject();
            boolean isFound = false;

            // Looks for any category still at position 0; one is enough to renumber the whole
            // list.
            List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
            for (ServiceCategory mealCategory : mealCategoryList) {
                if (mealCategory.getCategoryPosition() == 0) {
                    isFound = true;
                    break;
                }
            }
            // Positions start at 1; a 0 means the list was never numbered, so renumber it
            if (isFound) {
                // Renumbers in the order getMealCategoryList returned, so stored positions [0, 2,
                // 5] become 1, 2, 3. The whole list is then written back in one updateList call.
                for (int i = 0; i < mealCategoryList.size(); i++) {
                    ServiceCategory mealCategory = mealCategoryList.get(i);
                    mealCategory.categoryPosition = i + 1;
                }
                serviceCategoryService.updateList("heyy", mealCategoryList);

            }

            // The categories are sorted by position. For example, positions [2,1,3] become
            // [1,2,3], and gaps such as [1,3] keep their order.
            List<ServiceCategory> mealCategoryList2 = serviceCategoryService.getMealCategoryList();
            Collections.sort(mealCategoryList2, (a, b) -> Integer.compare(a.getCategoryPosition(), b.getCategoryPosition()));

            // Each sorted category becomes one tab with the same indicator and divider colours, so
            // tab i and page i stand for the i-th category by position.
            for (int i = 0; i < mealCategoryList2.size(); i++) {
                mTabs.add(new AdminServiceSlidingTabColorsFragment.SamplePagerItem(mealCategoryList2.get(i).getCategoryName(), Color.rgb(92, 135, 186), Color.WHITE));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Every transaction on this fragment uses the platform fade: fade in on enter and fade out on
     * exit, whatever animation the transaction asked for.
     */
    @Nullable
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
        return loadAnimation;
    }

    /**
     * Binds the form, fills the spinners and wires every listener. The whole body sits in one try,
     * so a failure part way logs the error and returns the view with the listeners wired up to
     * that point, or null if inflation failed.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = null;
        try {
            // Below 9.0 the layout with the sliding panel and settings row is inflated; those
            // views are looked up only in the matching branch further down.
            if (AppData.screenSize < 9.0) {
                view = inflater.inflate(R.layout.activity_admin_service_fragment_tablet, container, false);
            } else {
                view = inflater.inflate(R.layout.activity_admin_service_fragment, container, false);
            }
            Button btnAddMealCategory = view.findViewById(R.id.btnAddMealCategory);
            edt_add_prop = view.findViewById(R.id.edt_add_prop);
            chx_priceable = view.findViewById(R.id.chx_pricable);
            LinearLayout llMealRight = view.findViewById(R.id.llMealRight);
            chkBoxSelectAllItems = view.findViewById(R.id.checkBoxSelectAllToBeDeleted);
            edt_add_price = view.findViewById(R.id.edt_prp_price);
            ll_prop_price = view.findViewById(R.id.ll_prop_price);
            delMealCategory = view.findViewById(R.id.btnDelCategory);
            updateMealCategory = view.findViewById(R.id.btnUpdateMealCategory);
            btnAddRemoveItems = view.findViewById(R.id.btnVerify);
            btnCancel = view.findViewById(R.id.btnCancel);
            spnUnitType = view.findViewById(R.id.spnUnitType);
            txtMealName = view.findViewById(R.id.txtServiceName);
            txtDuration = view.findViewById(R.id.txtDuration);
            txtMealName.setOnEditorActionListener(editorlistener);
            txtMealPrice = view.findViewById(R.id.txtMealPrice);
            txtMealPrice.setOnEditorActionListener(editorlistener);
            tvGoodName = view.findViewById(R.id.tvGoodName);
            chkEnabled = view.findViewById(R.id.chkEnabled);
            info = view.findViewById(R.id.info);
            imgSearch = view.findViewById(R.id.searchImg);
            ImageButton imgServiceAdd = view.findViewById(R.id.imgServiceAdd);
            ImageButton imgServiceDelete = view.findViewById(R.id.imgServiceDelete);
            mealImage = view.findViewById(R.id.imgService);
            // a tap on the picture offers the camera or the gallery (then the crop)
            mealImage.setOnClickListener(new AddImageClickListener(this));

            llAddImage = view.findViewById(R.id.llAddImage);
            llDuration = view.findViewById(R.id.llDuration);
            llslideLayoutSearch = view.findViewById(R.id.llslideLayoutSearch);
            edtSearch = view.findViewById(R.id.tvSearchBarcode);
            addProp = view.findViewById(R.id.btn_add_prop);
            llProp = view.findViewById(R.id.llProp);
            // The property section stays hidden until a service has been added, updated or picked,
            // since properties need a service id.
            llProp.setVisibility(View.INVISIBLE);
            // Cached for the dialogs and the touch listener, which call it outside the lifecycle
            // methods.
            context = this.getContext();
            llInvisible = view.findViewById(R.id.llInvisible);
            llNameLine = view.findViewById(R.id.llNameLine);
            chkPrintable = view.findViewById(R.id.chkPrintable);

            spnMealCategory = view.findViewById(R.id.spnServiceCategory);

            txtSelectedDeleteMeal = view.findViewById(R.id.txtSelectedDeleteMeal);

            SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
            btnCancelProp = view.findViewById(R.id.btn_cancel_property);
            propertyListView = view.findViewById(R.id.propertyListViewGone);
            btnMultiFunction = view.findViewById(R.id.btnDeleteMeal);
            llCancelProp = view.findViewById(R.id.llcancelProp);
            llslide = view.findViewById(R.id.llslide);
            llsearch = view.findViewById(R.id.llsearch);

            TextView txtEnableDisable = view.findViewById(R.id.txtEnableDisable);
            TextView txtPrintable = view.findViewById(R.id.txtPrintable);
            imageCancel = view.findViewById(R.id.imgCancel);

            imBtnChangeView = view.findViewById(R.id.imBtnChangeView);
            llcardOrList = view.findViewById(R.id.llcardOrList);

            llCost = view.findViewById(R.id.llCost);
            txtCost = view.findViewById(R.id.txtCost);
            llButtonsCancelAdd = view.findViewById(R.id.llButtonsCancelAdd);

            LinearLayout llMealPrice = view.findViewById(R.id.llMealPrice);
            LinearLayout llisEnable = view.findViewById(R.id.llisEnable);
            LinearLayout llisPrintable = view.findViewById(R.id.llisPrintable);
            LinearLayout llCategory = view.findViewById(R.id.llCategory);
            LinearLayout llUnit = view.findViewById(R.id.llUnit);
            llcancelsearch = view.findViewById(R.id.llcancelsearch);
            lladdsearch = view.findViewById(R.id.llopensearch);
            // Each form row below follows the same pattern: tapping the row clears the search box,
            // moves focus to its field and asks for the soft keyboard. The category row only
            // clears the search.
            llNameLine.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                txtMealName.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtMealName, InputMethodManager.SHOW_IMPLICIT);
            });
            llMealPrice.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                txtMealPrice.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtMealPrice, InputMethodManager.SHOW_IMPLICIT);
            });
            llisEnable.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                chkEnabled.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(chkEnabled, InputMethodManager.SHOW_IMPLICIT);
            });
            llisPrintable.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                chkPrintable.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(chkPrintable, InputMethodManager.SHOW_IMPLICIT);
            });
            llCategory.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
            });
            llUnit.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                spnUnitType.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(spnUnitType, InputMethodManager.SHOW_IMPLICIT);
            });
            llDuration.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                txtDuration.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtDuration, InputMethodManager.SHOW_IMPLICIT);
            });
            llCost.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                txtCost.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCost, InputMethodManager.SHOW_IMPLICIT);
            });
            // The image row has no text field, so the keyboard request is made for the row itself.
            llAddImage.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            });
            llProp.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                edt_add_prop.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_add_prop, InputMethodManager.SHOW_IMPLICIT);
            });
            ll_prop_price.setOnClickListener(v -> {
                edtSearch.clearFocus();
                edtSearch.setText("");
                edt_add_price.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_add_price, InputMethodManager.SHOW_IMPLICIT);
            });

            // The tags set here select the branches of the click listeners: the primary button
            // starts in add mode and the second button starts as the checked-items delete.
            btnMultiFunction.setTag("DeleteSelectedItem");
            btnAddRemoveItems.setTag("AddItem");
            ll_prop_price.setVisibility(View.INVISIBLE);
            // The saved card or list mode decides the toggle's tag and icon; the icon shows the
            // other mode. Card mode hides the three column headers, list mode shows them.
            if (AppData.listOrCardServiceFragment.equals(Constants.ListType.CARD.getDescription())) {
                imBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
                imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
                tvGoodName.setVisibility(View.INVISIBLE);
                txtEnableDisable.setVisibility(View.INVISIBLE);
                txtPrintable.setVisibility(View.INVISIBLE);
            } else {
                imBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
                tvGoodName.setVisibility(View.VISIBLE);
                txtEnableDisable.setVisibility(View.VISIBLE);
                txtPrintable.setVisibility(View.VISIBLE);
            }
            // Flips the mode, writes it to AppData so a rebuilt screen keeps it, and calls
            // notifyDataSetChanged on the pager adapter, which rebuilds every page.
            imBtnChangeView.setOnClickListener((View v) -> {
                if (imBtnChangeView.getTag().equals(Constants.ListType.CARD.getDescription())) {
                    imBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                    imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
                    AppData.listOrCardServiceFragment = Constants.ListType.LIST.getDescription();
                    tvGoodName.setVisibility(View.VISIBLE);
                    txtEnableDisable.setVisibility(View.VISIBLE);
                    txtPrintable.setVisibility(View.VISIBLE);
                } else {
                    imBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
                    AppData.listOrCardServiceFragment = Constants.ListType.CARD.getDescription();
                    imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
                    tvGoodName.setVisibility(View.INVISIBLE);
                    txtEnableDisable.setVisibility(View.INVISIBLE);
                    txtPrintable.setVisibility(View.INVISIBLE);
                }
                adp.notifyDataSetChanged();

            });

            // The button row starts with only the add button; DeleteButtonView later swaps in the
            // two-button layout.
            AddButtonView();

            // Only the narrow layout has the sliding panel and settings row, so their views and
            // listeners exist only in this branch.
            if (AppData.screenSize < 9.0) {
                llSettings = view.findViewById(R.id.llSettings);
                ImageButton imgSettings = view.findViewById(R.id.imgSettings);

                mLayout = view.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // Collapsing the panel with no checked rows and select-all off returns the
                        // form to add mode; with checked rows the selection is kept.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && AppData.delOperationsService.size() == 0 && !chkBoxSelectAllItems.isChecked()) {
                            unSelect();
                            info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
                            adp.notifyDataSetChanged();
                        }
                        // Expanding the panel highlights the info line with inverted colours;
                        // unSelect restores them.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                            info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                        }
                    }
                });
                // The settings image toggles the panel between expanded and any other state.
                imgSettings.setOnClickListener(v -> {
                    if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    } else {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                });
                // The settings row toggles the other way round and recolours the add-category
                // button: red while the panel opens, green while it closes.
                llSettings.setOnClickListener(v -> {
                    if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        btnAddMealCategory.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    } else {
                        btnAddMealCategory.setBackground(getResources().getDrawable(R.drawable.red_rectangle));
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                });
            }

            // A touch on the empty background clears and unfocuses the search box and hides the
            // keyboard; returning true consumes the touch.
            view.setOnTouchListener((v, event) -> {
                edtSearch.setText("");
                edtSearch.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            });

            isSearchOpen = false;

            // Registers this fragment for picked and checked rows, property edits and category
            // drags.
            new AdminServiceDisplayAdapter().registerObserver((AdminServiceObserver) this);
            new AdminServiceDisplayAdapter().registerObserver((AdminServiceDelObserver) this);
            new PropertyServiceDisplayAdapter().registerObserver(this);
            new SlidingTabLayout(getContext()).registerObserver(this);

            // With at least one category, the labels and selectedMealCategoryName come from the
            // first tab; with none, the delete button is made unclickable and the labels drop the
            // category name.
            if (serviceCategoryService.getMealCategoryList().size() > 0) {
                delMealCategory.setClickable(true);
                info.setText(mTabs.get(0).getTitle() + " " + getString(R.string.add_service));
                delMealCategory.setText(mTabs.get(0).getTitle() + " " + getString(R.string.ToDelCategory));
                updateMealCategory.setText(mTabs.get(0).getTitle() + " " + getString(R.string.ToUpdateCategory));
                tvGoodName.setText(mTabs.get(0).getTitle().toString() + " " + getString(R.string.ToName));
                selectedMealCategoryName = mTabs.get(0).getTitle().toString();
            } else {
                delMealCategory.setText(getString(R.string.DelCategory));
                delMealCategory.setClickable(false);
                updateMealCategory.setText(getString(R.string.UpdateCategory));
                info.setText("");
            }

            // unitlist keeps the full unit objects, while unitTypeList3 below holds only the names
            // shown in the spinner.
            List<UnitType> list = unitTypeService.getunitTypeList();

            unitlist = new ArrayList<>();
            unitlist.addAll(list);

            addProp.setTag("AddProp");

            // The three lists must be filled before the adapters below wrap them; fillProperty
            // appends its entry again on every call.
            fillCategories();
            fillUnitType();
            fillProperty();
            // Starts with no search result left over from an earlier screen.
            AppData.searchedServiceList.clear();

            // Both spinners use the phone item layouts below 9.0 and the regular ones otherwise;
            // the adapters wrap the shared lists, so later refills only need notifyDataSetChanged.
            ArrayAdapter<String> adptCategory;
            if (AppData.screenSize < 9.0) {
                adptCategory = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dd_etxt_phone, categoryNameList);
                adptCategory.setDropDownViewResource(R.layout.spinnner_text_phone);
                spnMealCategory.setAdapter(adptCategory);

                adpUnitType = new ArrayAdapter<>(getActivity(), R.layout.spinner_dd_etxt_phone, unitTypeList3);
                adpUnitType.setDropDownViewResource(R.layout.spinnner_text_phone);

            } else {
                adptCategory = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dd_etxt, categoryNameList);
                adptCategory.setDropDownViewResource(R.layout.spinnner_text);
                spnMealCategory.setAdapter(adptCategory);

                adpUnitType = new ArrayAdapter<>(getActivity(), R.layout.spinner_dd_etxt, unitTypeList3);
                adpUnitType.setDropDownViewResource(R.layout.spinnner_text);
            }
            spnUnitType.setAdapter(adpUnitType);

            // Takes the id of the last category found at position 0. The spinner index is id minus
            // one, so id 3 selects index 2; when no category has position 0, selectedItem stays 0
            // and -1 is passed.
            List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
            int selectedItem = 0;
            for (ServiceCategory mealCategory : mealCategoryList) {
                if (mealCategory.getCategoryPosition() == 0) {
                    selectedItem = serviceCategoryService.getId(mealCategory.getCategoryName());
                }
            }
            spnMealCategory.setSelection(selectedItem - 1);
            // The close image restores the info colours, puts the toolbar back in slide mode and
            // returns the form to add mode.
            imageCancel.setOnClickListener(v -> {
                info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                createSlidingView();
                edtSearch.setText("");
                edtSearch.clearFocus();
                refreshScreenAfterMultiDeletion();
            });

            // Puts the toolbar into its closed-search layout before the first draw.
            createSlidingView();

            txtMealName.requestFocus();
            // A later setOnClickListener on edtSearch replaces this one, so clicks run the
            // search-opening listener defined further down.
            edtSearch.setOnClickListener(v -> {
                edtSearch.setText("");
            });
            txtMealName.requestFocus();

            // The add image hides the keyboard and returns the form to add mode with empty fields.
            imgServiceAdd.setOnClickListener(v -> {
                edtSearch.clearFocus();
                txtMealName.requestFocus();
                edtSearch.clearFocus();
                edtSearch.setText("");
                txtMealName.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                refreshScreenAfterMultiDeletion();
            });

            imgServiceDelete.setOnClickListener(v -> {
                showDelCategoryDialog();
            });

            // Choosing a tab renames every label after the tab's category and points the category
            // spinner at the same index, which matches because both lists are in position order.
            // The form is then reset and the price box cleared.
            mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectedMealCategoryName = mTabs.get(position).mTitle.toString();
                    info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
                    delMealCategory.setText(selectedMealCategoryName + " " + getString(R.string.ToDelCategory));
                    updateMealCategory.setText(selectedMealCategoryName + " " + getString(R.string.ToUpdateCategory));
                    tvGoodName.setText(selectedMealCategoryName + " " + getString(R.string.ToName));
                    spnMealCategory.setSelection(position);
                    adptCategory.notifyDataSetChanged();
                    btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
                    refreshScreenAfterMultiDeletion();
                    txtMealPrice.setText("");
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Choosing a category stores its id for new services and restores the spinner's full
            // opacity and activated flag, which tells batch update to apply the category.
            spnMealCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                    try {
                        log.debug("Spinner.setOnClickListener:showDialog->spnMealCategory");
                        childMealCategoryId = serviceCategoryService.getId(categoryNameList.get(pos));

                        spnMealCategory.setAlpha(1);
                        spnMealCategory.setActivated(true);

                    } catch (Throwable e) {
                        log.error("spnMealCategory error. " + e);
                    }
                }

                public void onNothingSelected(final AdapterView<?> parent) {
                }
            });

            edtSearch.setHint(getString(R.string.Hint_Search_Service));
            imgSearch.setOnClickListener(v -> {
                if (isSearchOpen) {
                    createSlidingView();
                    edtSearch.clearFocus();
                    edtSearch.setText("");

                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                    }
                } else {
                    openSearchView();
                    edtSearch.setFocusableInTouchMode(true);
                    edtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtSearch, InputMethodManager.SHOW_FORCED);
                }
            });

            // The unit list ends with an add-unit entry, and after a pick also with an edit-unit
            // entry. Choosing either opens a dialog; any other choice just becomes
            // selectedUnitType and marks the spinner active for batch update.
            spnUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                    selectedUnitType = unitTypeList3.get(pos);
                    spnUnitType.setAlpha(1);
                    spnUnitType.setActivated(true);
                    if (selectedUnitType.equals(getString(R.string.AddNewUnit))) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        View inflate = null;
                        if (AppData.screenSize < 9.0) {
                            inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material, null);
                        } else {
                            inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material_big, null);
                        }
                        builder.setView(inflate);

                        TextView title = new TextView(context);
                        title.setText(getString(R.string.AddUnit));
                        title.setGravity(Gravity.CENTER);
                        title.setTextSize(18);
                        title.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            title.setTypeface(ResourcesCompat.getFont(context, R.font.gothambold), Typeface.BOLD);
                        }
                        builder.setCustomTitle(title);

                        EditText txtMealCategory = inflate.findViewById(R.id.txtMealCategory);
                        Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
                        Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
                        confirm.setText(R.string.ok);
                        cancel.setText(R.string.cancel);
                        final AlertDialog alertDialog = builder.create();
                        confirm.setOnClickListener(v -> {
                            try {
                                // A new unit must be non-empty and differ from every entry in the
                                // spinner list, compared exactly.
                                if (!txtMealCategory.getText().toString().equals("") && !unitTypeList3.contains(txtMealCategory.getText().toString())) {
                                    unitTypeService.insert(new UnitType(txtMealCategory.getText().toString()));
                                    String unit = txtMealCategory.getText().toString();
                                    // The list is rebuilt from the store, then the new name's
                                    // index is selected, which re-enters this listener with an
                                    // ordinary unit.
                                    fillUnitType();
                                    adpUnitType.notifyDataSetChanged();
                                    spnUnitType.setSelection(unitTypeList3.indexOf(unit));
                                    alertDialog.dismiss();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.SameThing), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable e) {
                                log.error("AddUnit error. " + e);
                            }
                        });

                        cancel.setOnClickListener(v -> {
                            alertDialog.dismiss();
                        });
                        alertDialog.show();
                    } else if (selectedUnitType.equals(getString(R.string.EditUnit))) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        View inflate = null;
                        if (AppData.screenSize < 9.0) {
                            inflate = getLayoutInflater().inflate(R.layout.activity_admin_update_unit_prompt_material, null);
                        } else {
                            inflate = getLayoutInflater().inflate(R.layout.activity_admin_update_unit_prompt_material_big, null);
                        }
                        builder.setView(inflate);
                        TextView title = new TextView(context);
                        title.setText(getString(R.string.EditUnit1));
                        title.setGravity(Gravity.CENTER);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            title.setTypeface(ResourcesCompat.getFont(context, R.font.gothambold), Typeface.BOLD);
                        }
                        title.setTextSize(18);
                        title.setTypeface(null, Typeface.BOLD);
                        builder.setCustomTitle(title);
                        Button btnUpdate = (Button) inflate.findViewById(R.id.btnUpdatea);
                        Button btnDelete = (Button) inflate.findViewById(R.id.btnDeletea);
                        Button btnCancel = (Button) inflate.findViewById(R.id.btnCancela);
                        ArrayList<String> updateUnitList = new ArrayList<>();

                        Spinner spnUpdateUnit = inflate.findViewById(R.id.spn_update_unit);
                        List<UnitType> list = null;
                        try {
                            list = unitTypeService.getunitTypeList();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        for (UnitType updateUnit : list) {
                            updateUnitList.add(updateUnit.unitName);
                        }
                        ArrayAdapter<String> adp4;
                        EditText editUnit = inflate.findViewById(R.id.edit_update_unit);
                        if (AppData.screenSize < 9.0) {
                            adp4 = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dd_etxt_phone, updateUnitList);
                            adp4.setDropDownViewResource(R.layout.spinnner_text_phone);
                            spnUpdateUnit.setAdapter(adp4);
                        } else {
                            adp4 = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dd_etxt, updateUnitList);
                            adp4.setDropDownViewResource(R.layout.spinnner_text);
                            spnUpdateUnit.setAdapter(adp4);
                        }
                        btnDelete.setText(getString(R.string.delete));
                        btnCancel.setText(getString(R.string.cancel));
                        btnUpdate.setText(getString(R.string.update));

                        final AlertDialog alertDialog = builder.create();
                        spnUpdateUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                                editUnit.setText(updateUnitList.get(pos));
                            }

                            public void onNothingSelected(final AdapterView<?> parent) {
                            }
                        });
                        // Deletes the selected unit by name and rebuilds the spinner list; the
                        // dialog closes even when the delete throws.
                        btnDelete.setOnClickListener(v -> {
                            try {
                                if (spnUpdateUnit.getSelectedItem() != null) {
                                    unitTypeService.delete(spnUpdateUnit.getSelectedItem().toString());
                                    fillUnitType();
                                    adpUnitType.notifyDataSetChanged();
                                }
                            } catch (Throwable e) {
                                log.error("btnDelete error. " + e);
                            }
                            alertDialog.dismiss();
                        });

                        // Renames from the spinner's selected name to the edit box text, then
                        // rebuilds the list, whose rebuild drops the edit-unit entry.
                        btnUpdate.setOnClickListener(v -> {
                            try {
                                unitTypeService.update(spnUpdateUnit.getSelectedItem().toString(), editUnit.getText().toString());
                                fillUnitType();
                                adpUnitType.notifyDataSetChanged();
                                adpUnitType.notifyDataSetChanged();
                            } catch (Throwable e) {
                                log.error("btnUpdate error. " + e);
                            }
                            alertDialog.dismiss();
                        });

                        btnCancel.setOnClickListener(v -> {
                            alertDialog.dismiss();
                        });
                        alertDialog.show();
                    }
                }

                public void onNothingSelected(final AdapterView<?> parent) {
                }
            });
            // Records the unit shown at start so a save without touching the spinner still has a
            // value.
            selectedUnitType = unitTypeList3.get(spnUnitType.getSelectedItemPosition());
            edtSearch.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                    // Searches from three characters on: typing "ab" does nothing, "abc" queries
                    // service names. Below three characters, only a deletion clears the result and
                    // rebuilds the pages, so going from "abc" back to "ab" ends the search.
                    if (s.length() > 2) {
                        AppData.isSearching = true;

                        try {
                            AppData.searchedServiceList.clear();
                            List<Service> searchList = servicesService.getServiceFromSearch(edtSearch.getText().toString(), "Service_Name");
                            // Either branch runs the same query, and observers receive its result
                            // even when it is empty.
                            if (searchList.size() > 0) {
                                notifySearchMealObservers(searchList);
                            } else {
                                List<Service> searchList2 = servicesService.getServiceFromSearch(edtSearch.getText().toString(), "Service_Name");
                                notifySearchMealObservers(searchList2);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        if (before > count) {
                            AppData.isSearching = false;
                            AppData.searchedServiceList.clear();
                            adp.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                }
            });

            btnAddRemoveItems.setOnClickListener(v -> {
                // The tags this button gets when one service is picked or rows are ticked are
                // AddRemoveItemsClickListener's: it asks, then deletes the service(s).
                if (btnAddRemoveItems.getTag().equals("DeleteSelectedItem") || btnAddRemoveItems.getTag().equals("DeleteCheckedItems")) {
                    new AddRemoveItemsClickListener(this).onClick(v);
                    return;
                }
                try {
                    // Every tag except the two delete tags reaches these checks, so a name and a
                    // price must be typed before any branch below runs.
                    if (txtMealName.getText().toString().equals("")) {
                        Toast.makeText(getContext(), getString(R.string.EnterName), Toast.LENGTH_SHORT).show();
                    } else if (txtMealPrice.getText().toString().equals("")) {
                        Toast.makeText(getContext(), getString(R.string.EnterPrice), Toast.LENGTH_SHORT).show();
                    } else {
                        if (btnAddRemoveItems.getTag().equals("AddItem")) {
                            log.debug("btnAddRemoveItems.setOnClickListener:showDialog->add button inserting db");
                            {
                                List<ServiceCategory> mealCategoryList1 = serviceCategoryService.getMealCategoryList();
                                ArrayList<String> mealCategoryNameList = new ArrayList<>();
                                for (ServiceCategory mealCategory : mealCategoryList1) {
                                    mealCategoryNameList.add(mealCategory.getCategoryName());
                                }
                                // With no category, adding a service is refused with Toast7.
                                if (mealCategoryNameList.size() == 0) {
                                    Toast.makeText(getContext(), getString(R.string.ServiceManagement_Toast7), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Only runs when no service is picked; a picked service is edited
                            // through the UpdateItem tag instead.
                            if (mealProperty == null) {

                                // Names must be unique over all services, compared exactly and
                                // case-sensitively; a match shows SameThing and inserts nothing.
                                List<Service> serviceList = servicesService.getServiceListAsParent(null);
                                boolean checkMeal = false;
                                for (Service item : serviceList) {
                                    if (item.serviceName.equals(txtMealName.getText().toString())) {
                                        checkMeal = true;
                                        break;
                                    }
                                }
                                if (!checkMeal) {
                                    Service meal = new Service();
                                    meal.serviceName = txtMealName.getText().toString();
                                    // An empty duration becomes 0 and "45" becomes 45; text that
                                    // is not an integer throws and the outer catch only logs it.
                                    meal.duration = txtDuration.getText().toString().equals("") ? 0 : Integer.parseInt(txtDuration.getText().toString());
                                    // Double.parseDouble takes "12.5" but throws on "12,5", so a
                                    // comma price is logged and nothing is inserted.
                                    meal.price = Double.parseDouble(txtMealPrice.getText().toString());
                                    meal.categoryId = childMealCategoryId;
                                    meal.plu = 0;
                                    meal.categoryName = spnMealCategory.getSelectedItem().toString();
                                    meal.unitTypeName = spnUnitType.getSelectedItem().toString();
                                    meal.enabled = chkEnabled.isChecked() ? 1 : 0;
                                    meal.printable = chkPrintable.isChecked() ? 1 : 0;

                                    // Cost is set only when typed; otherwise the field keeps the
                                    // value it has on a new Service.
                                    if (!txtCost.getText().toString().equals("")) {
                                        meal.cost = Double.parseDouble(txtCost.getText().toString());
                                    }

                                    // The returned row id becomes both the picked service and the
                                    // target for properties, so properties can be added to the new
                                    // service right away.
                                    int mealId = (int) servicesService.insert(meal);
                                    selectedMealItemId = mealId;
                                    File databasePath = AppData.databasePath;
                                    Toast.makeText(getContext(), getString(R.string.ServiceManagement_Toast1), Toast.LENGTH_SHORT).show();
                                    chkBoxSelectAllItems.setChecked(false);
                                    info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
                                    // Switches the form to checked-items mode with the current
                                    // count, then shows the property section for the new service.
                                    displayMealListAfterMultiDeletion(false);
                                    llProp.setVisibility(View.VISIBLE);
                                    add_property_meal_id = mealId;
                                } else {
                                    Toast.makeText(getContext(), getText(R.string.SameThing), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (btnAddRemoveItems.getTag().equals("UpdateItem")) {
                            // A name may repeat only for the service being edited: the first
                            // stored service with the typed name decides, and if its id differs
                            // the update is refused.
                            Service meal = null;
                            boolean checkMeal = true;
                            try {
                                List<Service> serviceList = servicesService.getServiceListAsParent(null);
                                checkMeal = true;
                                for (Service item : serviceList) {
                                    if (item.serviceName.equals(txtMealName.getText().toString())) {
                                        if (item.id == selectedMealItemId) {
                                            checkMeal = true;
                                        } else {
                                            checkMeal = false;
                                        }
                                        break;
                                    }
                                }

                            } catch (Throwable e) {
                                log.error("btnUpdate error. " + e);
                            }

                            if (checkMeal) {
                                try {
                                    log.debug("btnAddRemoveItems.setOnClickListener:showDialog->update button update db");
                                    // Reloads the stored row by id; if none matches, meal is null
                                    // and the next line throws into the catch, which shows Toast7.
                                    meal = servicesService.getServiceListAsParent(null).stream().filter(e -> e.id == selectedMealItemId).findFirst().orElse(null);
                                    // The old name is kept because properties are renamed from it
                                    // after the service is saved.
                                    String oldMealName = meal.serviceName;

                                    meal.serviceName = txtMealName.getText().toString();
                                    meal.duration = txtDuration.getText().toString().equals("") ? 0 : Integer.parseInt(txtDuration.getText().toString());
                                    meal.price = Double.parseDouble(txtMealPrice.getText().toString());
                                    meal.categoryName = spnMealCategory.getSelectedItem().toString();
                                    meal.unitTypeName = spnUnitType.getSelectedItem().toString();
                                    meal.enabled = chkEnabled.isChecked() ? 1 : 0;
                                    meal.printable = chkPrintable.isChecked() ? 1 : 0;

                                    // Unlike the add path, cost is parsed unconditionally, so an
                                    // empty cost box throws before the update is saved and the
                                    // catch shows Toast7.
                                    meal.cost = Double.parseDouble(txtCost.getText().toString());
                                    servicesService.update(meal);
                                    propertyService.updateMealName(oldMealName, txtMealName.getText().toString());

                                    File databasePath = AppData.databasePath;
                                    Toast.makeText(getContext(), getString(R.string.ServiceManagement_Toast6), Toast.LENGTH_SHORT).show();

                                    // After saving, the property section stays open for this
                                    // service and its id becomes the property target, while
                                    // unSelect empties the form.
                                    spnUnitType.setTag("Update");
                                    llProp.setTag(meal);
                                    llProp.setVisibility(View.VISIBLE);
                                    unSelect();
                                    add_property_meal_id = meal.id;

                                } catch (Throwable e) {
                                    log.error("btnAddRemoveItems.setOnClickListener:showDialog->update error:" + e);
                                    if (meal != null) log.debug("mealId:" + meal.id);
                                    Toast.makeText(getContext(), getString(R.string.ServiceManagement_Toast7), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), getText(R.string.SameThing), Toast.LENGTH_SHORT).show();
                            }

                        } else if (btnAddRemoveItems.getTag().equals("DeleteMealCancelTag")) {

                            refreshScreenAfterMultiDeletion();
                            unSelect();

                        } else if (btnAddRemoveItems.getTag().equals("DeleteCheckedItems")) {

                            AppData.delOperationsService.clear();
                            unSelect();
                            refreshScreenAfterMultiDeletion();

                        } else if (btnAddRemoveItems.getTag().equals("UpdateAllItems")) {

                            AppData.delOperationsService.clear();
                            unSelect();
                            refreshScreenAfterMultiDeletion();
                        }

                    }
                } catch (Throwable e) {
                    log.error("btnAddRemoveItems error. " + e);
                }
            });

            // A property needs a name; the button's tag says whether it is added to the current
            // service or replaces the one chosen for editing.
            addProp.setOnClickListener(v -> {
                if (edt_add_prop.getText().toString().equals("")) {
                    Toast.makeText(getContext(), getString(R.string.EnterProp), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (addProp.getTag().equals("AddProp")) {

                            // Property names must be unique within the current service, compared
                            // exactly.
                            List<PropertyOfServices> list_prop = propertyService.getPropList(add_property_meal_id);

                            if (!list_prop.stream().filter(e -> e.propName.equals(edt_add_prop.getText().toString())).findFirst().isPresent()) {
                                PropertyOfServices propertyOfServices = new PropertyOfServices();
                                propertyOfServices.mealId = add_property_meal_id;
                                // The price goes as typed; the property store keeps it in
                                // hundredths ("12.50" is stored as 1250.0). Unpriced properties
                                // store 0. If the price box is empty while priceable is 1, the
                                // parse throws, the catch logs it and nothing is inserted.
                                propertyOfServices.price = priceable == 1 ? Double.parseDouble(edt_add_price.getText().toString()) : 0;
                                propertyOfServices.propName = edt_add_prop.getText().toString();
                                propertyService.insert(propertyOfServices);
                                // After a successful add the cancel controls hide, the list
                                // reloads from the store and the name box and priceable flag
                                // reset.
                                llCancelProp.setVisibility(View.INVISIBLE);
                                btnCancelProp.setVisibility(View.INVISIBLE);
                                List<PropertyOfServices> newList = propertyService.getPropList(add_property_meal_id);
                                propertyInfoSummary(newList);
                                edt_add_prop.setText("");
                                chx_priceable.setChecked(false);
                                priceable = 0;
                            } else {
                                Toast.makeText(getContext(), getText(R.string.SameThing), Toast.LENGTH_SHORT).show();
                            }
                        } else if (addProp.getTag().equals("UpdateProp")) {

                            edtProperty.propName = edt_add_prop.getText().toString();
                            // The edit reuses the object loaded by the "update" callback and
                            // passes the price as typed, like insert.
                            edtProperty.price = priceable == 1 ? Double.parseDouble(edt_add_price.getText().toString()) : 0;
                            propertyService.update(edtProperty);
                            llCancelProp.setVisibility(View.INVISIBLE);
                            btnCancelProp.setVisibility(View.INVISIBLE);
                            List<PropertyOfServices> updatedList = propertyService.getPropList(add_property_meal_id);
                            propertyInfoSummary(updatedList);
                            edt_add_prop.setText("");
                            chx_priceable.setChecked(false);
                            priceable = 0;
                            // The tag returns to add mode so the next press inserts instead of
                            // editing.
                            addProp.setTag("AddProp");
                        }
                    } catch (Throwable e) {

                        log.error("addProp error. " + e);
                    }
                }
            });

            // Checking priceable sets the flag read when a property is saved and shows the price
            // row.
            chx_priceable.setOnCheckedChangeListener((buttonView, isChecked) -> {
                priceable = isChecked ? 1 : 0;
                ll_prop_price.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            });

            checkAll = false;
            // The listener stores the state in checkAll and passes it on, so ticking counts the
            // whole category and unticking counts only the checked rows.
            chkBoxSelectAllItems.setOnCheckedChangeListener((buttonView, isChecked) -> displayMealListAfterMultiDeletion(checkAll = isChecked ? true : false));

            // The second button's tag picks its job: confirm and delete the checked rows, update
            // one picked service, update the checked rows, or update every service in the tab.
            btnMultiFunction.setOnClickListener(v -> {
                if (btnMultiFunction.getTag().equals("DeleteSelectedItem")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View inflate = getLayoutInflater().inflate(R.layout.delete_selected_meal_alertdialog, null);
                    builder.setView(inflate);
                    TextView alert_tv_delete_meal = inflate.findViewById(R.id.alert_tv_delete_meal);
                    Button alert_btn_agree = inflate.findViewById(R.id.alert_btn_agree);
                    Button alert_btn_cancel = inflate.findViewById(R.id.alert_btn_cancel);

                    alert_tv_delete_meal.setText(getString(R.string.MenuCategoryManagement_Alert2));
                    alert_btn_agree.setText(LoginActivity.getStringResources().getString(R.string.ok));
                    alert_btn_cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
                    alert_tv_delete_meal.setTextColor(Color.RED);

                    final AlertDialog alertDialog = builder.create();
                    alert_btn_cancel.setOnClickListener(clickedView -> {
                        alertDialog.dismiss();
                    });
                    // The shared checked list itself is handed to the worker; if it is empty, the
                    // worker fills it with the whole category before deleting.
                    alert_btn_agree.setOnClickListener(clickedView -> {
                        operationAllMeals(AppData.delOperationsService, Constants.ProgressType.DELALLMEALS.getCode());
                        alert_btn_cancel.setVisibility(View.GONE);
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                } else if (btnMultiFunction.getTag().equals("UpdateItem")) {
                    // the update of the one service picked in the list
                    new AdminServiceFragmentSaveClickListener(this).onClick(v);
                } else if (btnMultiFunction.getTag().equals("UpdateSelectedItem")) {
                    operationAllMeals(AppData.delOperationsService, Constants.ProgressType.UPDATEALLMEALS.getCode());
                } else if (btnMultiFunction.getTag().equals("UpdateAllItem")) {
                    // An empty list makes the worker load and update every service of the current
                    // category.
                    operationAllMeals(new LinkedList<>(), Constants.ProgressType.UPDATEALLMEALS.getCode());
                }
            });

            // Abandons a property edit: clears both boxes, hides the cancel controls and returns
            // the button to add mode.
            btnCancelProp.setOnClickListener(v -> {
                edt_add_prop.setText("");
                edt_add_price.setText("");
                btnCancelProp.setVisibility(View.INVISIBLE);
                llCancelProp.setVisibility(View.INVISIBLE);
                chx_priceable.setChecked(false);
                addProp.setTag("AddProp");
            });

            // With the delete-cancel tag, the form resets and select-all clears; otherwise
            // checked-items mode is reset first when active, then cancelScreen runs.
            btnCancel.setOnClickListener(v -> {
                if (btnCancel.getTag() != null && btnCancel.getTag().equals("DeleteMealCancelTag")) {
                    refreshScreenAfterMultiDeletion();
                    chkBoxSelectAllItems.setChecked(false);
                } else {
                    if (btnAddRemoveItems.getTag().equals("DeleteCheckedItems")) {
                        refreshScreenAfterMultiDeletion();
                    }
                    cancelScreen();
                }
            });

            // Opens the add-category dialog after clearing the search and hiding the keyboard.
            btnAddMealCategory.setOnClickListener(clickedView -> {

                edtSearch.setText("");
                edtSearch.clearFocus();
                InputMethodManager imm2 = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                View inflate = null;

                if (AppData.screenSize < 9.0) {
                    inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material, null);
                } else {
                    inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material_big, null);
                }
                builder.setView(inflate);
                TextView title = new TextView(context);
                title.setText(getString(R.string.AddCategory));
                title.setGravity(Gravity.CENTER_HORIZONTAL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    title.setTypeface(ResourcesCompat.getFont(context, R.font.gothambold), Typeface.BOLD);
                }
                title.setTextSize(18);
                title.setTextColor(LoginActivity.getStringResources().getColor(R.color.black));
                builder.setCustomTitle(title);

                EditText txtMealCategory = inflate.findViewById(R.id.txtMealCategory);

                Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
                Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
                confirm.setText(getString(R.string.confirm));
                cancel.setText(getString(R.string.leave));

                final AlertDialog alertDialog = builder.create();

                confirm.setOnClickListener(v -> {

                    try {

                        List<ServiceCategory> categoryList;
                        // An empty name is refused; otherwise the stored categories with exactly
                        // that name are collected to detect a duplicate.
                        if (!txtMealCategory.getText().toString().equals("")) {
                            categoryList = serviceCategoryService.getMealCategoryList().stream().filter(e -> e.categoryName.equals(txtMealCategory.getText().toString())).collect(Collectors.toList());
                        } else {
                            Toast.makeText(context, getString(R.string.category_default_name), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (categoryList.size() == 0) {
                            // The new category goes after the others: with 4 categories in getList
                            // it gets position 5.
                            int nextCategoryPosition = serviceCategoryService.getList().size() + 1;
                            final ServiceCategory newCategory = new ServiceCategory(txtMealCategory.getText().toString(), nextCategoryPosition);
                            serviceCategoryService.insert(newCategory);
                            selectedMealCategoryName = txtMealCategory.getText().toString();
                            Toast.makeText(getContext(), getString(R.string.Success), Toast.LENGTH_SHORT).show();
                            alertDialog.dismiss();
                            // refreshScreen rebuilds the view of this same fragment; its tabs come
                            // from the mTabs that onCreate already built.
                            refreshScreen();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.SameThing), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable e) {
                        log.error("alertDialog error. " + e);
                    }
                });

                // The add button that also puts a fresh screen in place, whose tabs then hold the
                // new category; it replaces the listener above.
                confirm.setOnClickListener(new AddCategoryClickListener(this, txtMealCategory, alertDialog));

                // Long category names on the delete button end in an ellipsis.
                delMealCategory.setEllipsize(TextUtils.TruncateAt.END);

                cancel.setOnClickListener(v -> alertDialog.dismiss());
                alertDialog.show();
            });

            // Focusing or clicking the search box opens the search bar only while the toolbar is
            // in slide mode.
            edtSearch.setOnFocusChangeListener((v, hasFocus) -> {
                if (edtSearch.isFocusable()) {
                    if (isSearchOrSlide) {
                        openSearchView();
                    }
                }
            });
            edtSearch.setOnClickListener(v -> {
                if (isSearchOrSlide) {
                    openSearchView();
                }
            });

            // Renames the current category after clearing the search; an empty name skips the
            // dialog.
            updateMealCategory.setOnClickListener(clickedView -> {
                edtSearch.setText("");
                edtSearch.clearFocus();
                InputMethodManager imm2 = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }

                if (!selectedMealCategoryName.isEmpty()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View inflate = null;

                    if (AppData.screenSize < 9.0) {
                        inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material, null);
                    } else {
                        inflate = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material_big, null);
                    }
                    builder.setView(inflate);
                    TextView title = new TextView(context);
                    title.setText(getString(R.string.EditCategory));
                    title.setGravity(Gravity.CENTER_HORIZONTAL);
                    title.setTextSize(18);
                    title.setTextColor(LoginActivity.getStringResources().getColor(R.color.black));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        title.setTypeface(ResourcesCompat.getFont(context, R.font.gothambold), Typeface.BOLD);
                    }
                    builder.setCustomTitle(title);

                    EditText editMealCategory = inflate.findViewById(R.id.txtMealCategory);
                    editMealCategory.setText(selectedMealCategoryName);
                    // The current name is preselected so typing replaces it.
                    editMealCategory.selectAll();

                    InputMethodManager imm3 = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(editMealCategory, InputMethodManager.SHOW_IMPLICIT);

                    Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
                    Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
                    confirm.setText(getString(R.string.confirm));
                    cancel.setText(getString(R.string.leave));
                    final AlertDialog alertDialog = builder.create();
                    editMealCategory.selectAll();
                    editMealCategory.requestFocus();

                    confirm.setOnClickListener(v -> {
                        try {
                            if (!editMealCategory.getText().toString().equals("")) {
                                // The id is looked up by the old name before anything changes.
                                int id = serviceCategoryService.getId(selectedMealCategoryName);
                                List<ServiceCategory> categoryList;
                                // Any category already carrying the typed name, including this one
                                // when the name is unchanged, makes the rename refuse with
                                // SameThing.
                                categoryList = serviceCategoryService.getMealCategoryList().stream().filter(e -> e.getCategoryName().equals(editMealCategory.getText().toString())).collect(Collectors.toList());

                                if (categoryList.size() == 0) {
                                    ServiceCategory serviceCategory = serviceCategoryService.get(id);
                                    serviceCategory.categoryName = editMealCategory.getText().toString();
                                    serviceCategoryService.update(serviceCategory);
                                    // Services store their category name as text, so they are
                                    // renamed along with the category.
                                    servicesService.updateCategoryName(selectedMealCategoryName, editMealCategory.getText().toString());
                                    Toast.makeText(getContext(), getString(R.string.Success), Toast.LENGTH_SHORT).show();
                                    refreshScreen();
                                    selectedMealCategoryName = serviceCategory.categoryName;
                                    info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.SameThing), Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(getContext(), getString(R.string.category_default_name), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes after the check, whether the rename ran or was
                            // refused; only an exception keeps it open.
                            alertDialog.dismiss();
                        } catch (Throwable e) {
                            log.error("alertDialog error. " + e);
                        }
                    });

                    cancel.setOnClickListener(v -> {
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                }
            });

            // Deletes the current category after confirmation, then puts a new instance of the
            // screen in place so onCreate rebuilds the tabs without it.
            delMealCategory.setOnClickListener(clickedView -> {
                edtSearch.setText("");
                edtSearch.clearFocus();
                InputMethodManager imm2 = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                if (!selectedMealCategoryName.isEmpty()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View inflate = null;
                    if (AppData.screenSize < 9.0) {
                        inflate = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
                    } else {
                        inflate = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
                    }
                    builder.setView(inflate);
                    TextView txtMessage = inflate.findViewById(R.id.txtMessage);
                    Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
                    Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
                    confirm.setText(LoginActivity.getStringResources().getString(R.string.ok));
                    cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
                    txtMessage.setText(selectedMealCategoryName + " " + getString(R.string.MealManagement_Alert3));
                    final AlertDialog alertDialog = builder.create();
                    confirm.setOnClickListener(v -> {

                        try {
                            int categoryId = serviceCategoryService.getId(selectedMealCategoryName);
                            // Services and properties of the category go first, then the category
                            // row itself.
                            servicesService.deleteCategory(categoryId);
                            propertyService.deleteCategory(categoryId);
                            serviceCategoryService.delete(categoryId);
                            Toast.makeText(getContext(), getString(R.string.Success1), Toast.LENGTH_SHORT).show();
                            alertDialog.dismiss();
                            if (getActivity() != null) {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.addToBackStack(null);
                                ft.replace(R.id.frame_container, new AdminServiceFragment(propertyService), null);
                                ft.commit();
                            }
                        } catch (Throwable e) {

                            log.error("alertDialog error. " + e);
                        }
                    });

                    cancel.setOnClickListener(v -> {
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                }
            });

            // Tapping the checkbox swaps its label between the two enabled texts and marks it
            // active, so a batch update applies its state.
            chkEnabled.setOnClickListener(v -> {
                try {
                    if (chkEnabled.isChecked()) {
                        chkEnabled.setAlpha(1);
                        chkEnabled.setActivated(true);
                        chkEnabled.setText(getText(R.string.ServiceManagement_chkEnabled2));
                    } else {
                        chkEnabled.setAlpha(1);
                        chkEnabled.setActivated(true);
                        chkEnabled.setText(getText(R.string.ServiceManagement_chkEnabled1));
                    }
                } catch (Throwable e) {
                    log.error("Enabled error. " + e);
                }
            });

            // Same for printable: the label follows the state, and the activated flag lets a batch
            // update apply it.
            chkPrintable.setOnClickListener(v -> {
                if (chkPrintable.isChecked()) {
                    chkPrintable.setAlpha(1);
                    chkPrintable.setActivated(true);
                    chkPrintable.setText(getText(R.string.donotprint));
                } else {
                    chkPrintable.setAlpha(1);
                    chkPrintable.setActivated(true);
                    chkPrintable.setText(getText(R.string.toprint));
                }
            });

        } catch (Throwable e) {
            log.error("onCreateView2 error. " + e);
        }

        return view;
    }

    /**
     * The pager is built here, after onCreateView, using the child fragment manager, so its pages
     * belong to this fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            txtMealName = view.findViewById(R.id.txtServiceName);
            txtMealName.requestFocus();
            mViewPager = view.findViewById(R.id.a);
            adp = new ServiceFragmentPager(getChildFragmentManager());
            mViewPager.setAdapter(adp);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Each time a page finishes scrolling, select-all, the search and the form are
                    // reset.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        chkBoxSelectAllItems.setChecked(false);
                        txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + AppData.delOperationsService.size());
                        AppData.searchedServiceList.clear();
                        edtSearch.setText("");
                        cancelScreen();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the page for batch operations and category lookups, and puts the
                    // button row back to the single add button.
                    pagerPosition = position;
                    AddButtonView();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);
            // The tab strip takes each tab's divider and indicator colours from mTabs at the same
            // index.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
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
            log.error("onViewCreated error. " + e);
        }
    }

    /**
     * Shows only the primary button, with weight 3 and 5-pixel left and right margins; the two
     * setMargins calls set the right margin, then the left. btnCancel receives the same params
     * object but is not added to the row.
     */
    public final void AddButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams lpbtnAddRemoveItems = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 3f);
        btnAddRemoveItems.setLayoutParams(lpbtnAddRemoveItems);

        ViewGroup.MarginLayoutParams cellLayoutParams = (ViewGroup.MarginLayoutParams) btnAddRemoveItems.getLayoutParams();
        cellLayoutParams.setMargins(cellLayoutParams.leftMargin, cellLayoutParams.topMargin, 5, cellLayoutParams.bottomMargin);
        cellLayoutParams.setMargins(5, cellLayoutParams.topMargin, cellLayoutParams.rightMargin, cellLayoutParams.bottomMargin);

        btnAddRemoveItems.setLayoutParams(cellLayoutParams);
        btnCancel.setLayoutParams(cellLayoutParams);

        llButtonsCancelAdd.addView(btnAddRemoveItems);
    }

    /**
     * Shows the primary and second buttons side by side at weight 1.5 each, so each takes half the
     * row, with the same 5-pixel side margins.
     */
    public final void DeleteButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams lpbtnAddRemoveItems = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
        btnAddRemoveItems.setLayoutParams(lpbtnAddRemoveItems);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnAddRemoveItems.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, 5, params.bottomMargin);
        params.setMargins(5, params.topMargin, params.rightMargin, params.bottomMargin);
        btnAddRemoveItems.setLayoutParams(params);

        LinearLayout.LayoutParams lpbtnCancel = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
        btnMultiFunction.setLayoutParams(lpbtnCancel);
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) btnMultiFunction.getLayoutParams();
        params2.setMargins(params2.leftMargin, params2.topMargin, 5, params2.bottomMargin);
        params2.setMargins(5, params2.topMargin, params2.rightMargin, params2.bottomMargin);
        btnMultiFunction.setLayoutParams(params2);
        btnCancel.setLayoutParams(params2);

        llButtonsCancelAdd.addView(btnAddRemoveItems);
        llButtonsCancelAdd.addView(btnMultiFunction);
    }

    /**
     * Leaves any selection and returns to add mode. Both branches clear the form and select-all
     * and reset the info line; the delete-cancel branch also shows the hidden panel again.
     */
    public final void cancelScreen() {
        txtMealName.requestFocus();

        btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
        btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
        llProp.setVisibility(View.INVISIBLE);
        if (btnCancel.getTag() != null && btnCancel.getTag().equals("DeleteMealCancelTag")) {

            File databasePath = AppData.databasePath;

            chkBoxSelectAllItems.setChecked(false);
            unSelect();
            llInvisible.setVisibility(View.VISIBLE);
            if (selectedMealCategoryName == null) {
                try {
                    List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
                    info.setText(String.format("%s %s", mealCategoryList.get(0).categoryName, getString(R.string.add_service)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                info.setText(String.format("%s %s", selectedMealCategoryName, getString(R.string.add_service)));
            }

        } else {
            File databasePath = AppData.databasePath;
            unSelect();
            chkBoxSelectAllItems.setChecked(false);
            AppData.delOperationsService.clear();

            if (selectedMealCategoryName == null) {
                try {
                    List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
                    info.setText(String.format("%s %s", mealCategoryList.get(0).categoryName, getString(R.string.add_service)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                info.setText(String.format("%s %s", selectedMealCategoryName, getString(R.string.add_service)));
            }
        }
        // The fields are reactivated, the checked list emptied and the counter written from its
        // size, 0.
        enableAttributes();
        AppData.delOperationsService.clear();
        llNameLine.setVisibility(View.VISIBLE);
        txtSelectedDeleteMeal.setText(String.format("%s %d", getString(R.string.Selected), AppData.delOperationsService.size()));
    }

    /**
     * Opens the search bar: the slide area and card/list toggle are removed and the search row
     * fills the bar, split 1:8:1 between open button, text box and cancel button.
     */
    public final void openSearchView() {
        isSearchOpen = true;
        isSearchOrSlide = false;
        Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.search_anim);
        llsearch.startAnimation(scaleIn);
        llslideLayoutSearch.removeView(llslide);
        llslideLayoutSearch.removeView(llcardOrList);

        LinearLayout.LayoutParams lpbtnAddSearch = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        lladdsearch.setLayoutParams(lpbtnAddSearch);
        LinearLayout.LayoutParams lpEdtSearch = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 8f);
        edtSearch.setLayoutParams(lpEdtSearch);

        LinearLayout.LayoutParams lpbtnCancelSearch = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        llcancelsearch.setLayoutParams(lpbtnCancelSearch);

        LinearLayout.LayoutParams lpSearch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llsearch.setLayoutParams(lpSearch);

    }

    /**
     * Returns the form to add mode: primary button tag and text, empty name, duration and cost,
     * empty checked list, hidden property section and reactivated fields. The price box is left as
     * typed; unSelect clears it.
     */
    public final void refreshScreenAfterMultiDeletion() {
        try {
            btnAddRemoveItems.setTag("AddItem");
            btnAddRemoveItems.setText(getString(R.string.add));
            llNameLine.setVisibility(View.VISIBLE);
            llDuration.setVisibility(View.VISIBLE);
            btnMultiFunction.setVisibility(View.INVISIBLE);
            txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + 0);
            txtMealName.setText("");
            txtDuration.setText("");
            btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
            txtCost.setText("");
            AppData.delOperationsService.clear();
            llProp.setVisibility(View.INVISIBLE);
            enableAttributes();
            if (selectedMealCategoryName == null) {
                try {
                    List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
                    info.setText(mealCategoryList.get(0).categoryName + " " + getString(R.string.add_service));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                info.setText(selectedMealCategoryName + " " + getString(R.string.add_service));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes the drawable's bitmap as PNG bytes, which ignores the quality of 100 because PNG is
     * lossless. The drawable must be a BitmapDrawable or the cast throws; a null bitmap gives
     * null.
     */
    public final byte[] setImageToDB(final Drawable drawable) {
        byte[] image = null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = stream.toByteArray();
        }
        return image;
    }

    /**
     * Detaching and attaching with commitNow rebuilds the view at once through onDestroyView,
     * onCreateView and onViewCreated. onCreate is not called again, and onDestroyView resets the
     * form and pagerPosition to 0.
     */
    public final void refreshScreen() {
        FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.detach(AdminServiceFragment.this).commitNow();
        fragmentManager = this.requireActivity().getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        ft.attach(AdminServiceFragment.this).commitNow();
    }

    /**
     * Shows the given properties in a new adapter each call, so the list always reflects the
     * latest load.
     */
    public final void propertyInfoSummary(final List<PropertyOfServices> propList) {
        propertyListView.setVisibility(View.VISIBLE);
        PropertyServiceDisplayAdapter adapter = new PropertyServiceDisplayAdapter(getActivity(), propList);
        propertyListView.setAdapter(adapter);

    }


    /**
     * The message falls back to the first stored category when none is chosen, while the delete
     * itself looks up the id by selectedMealCategoryName.
     */
    public final void showDelCategoryDialog() {
        String categoryName = selectedMealCategoryName;
        if (categoryName == null) {
            try {
                List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
                categoryName = mealCategoryList.get(0).categoryName;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                categoryName = null;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View inflate = null;
        if (AppData.screenSize < 9.0) {
            inflate = getLayoutInflater().inflate(R.layout.dialog_2button, null);
        } else {
            inflate = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
        }
        builder.setView(inflate);
        TextView txtMessage = inflate.findViewById(R.id.txtMessage);
        Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
        Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
        confirm.setText(LoginActivity.getStringResources().getString(R.string.ok));
        cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
        txtMessage.setText(categoryName + " " + getString(R.string.MealManagement_Alert3));
        final AlertDialog alertDialog = builder.create();
        confirm.setOnClickListener(v -> {
            try {
                final int categoryId = serviceCategoryService.getId(selectedMealCategoryName);
                servicesService.deleteCategory(categoryId);
                propertyService.deleteCategory(categoryId);
                serviceCategoryService.delete(categoryId);

                alertDialog.dismiss();
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(R.id.frame_container, new AdminServiceFragment(propertyService), null);
                    ft.commit();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Loads the picked service into the form: the button row shows delete and update, the panel
     * opens on the narrow layout, and the fields, checkboxes, picture and property list take the
     * service's values.
     */
    @Override
    public void onDataChanged(final Service meal) {
        if (AppData.screenSize < 9.0) {
            info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }
        DeleteButtonView();
        selectedMealItemId = meal.id;
        try {
            // The local list collects this service's property names; the static list of the same
            // name is rebuilt as an info header, the names or "-" when there are none, and an add
            // entry.
            final List<String> propNameList = new ArrayList<>();
            add_property_meal_id = meal.id;
            final List<PropertyOfServices> propList = propertyService.getPropList(add_property_meal_id);
            for (PropertyOfServices property : propList) {
                propNameList.add(property.propName);
            }
            mealProperty = new ServiceProperty(meal.serviceName, meal.price, meal.categoryId, meal.enabled, meal.printable, meal.unitTypeName);

            if (AppData.screenSize < 9.0) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }

            txtMealName.setError(null);
            txtMealPrice.setError(null);
            txtMealName.requestFocus();

            // The primary button becomes the delete of this one service and the second button its
            // update, handled by the listeners' tag checks.
            btnAddRemoveItems.setText(getString(R.string.delete));
            btnAddRemoveItems.setTag("DeleteSelectedItem");

            btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.red_rectangle));
            btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
            propertyListView.setVisibility(View.VISIBLE);
            llProp.setVisibility(View.VISIBLE);

            chx_priceable.setChecked(false);
            AdminServiceFragment.propNameList.clear();
            AdminServiceFragment.propNameList.add(getString(R.string.MealPropInfo));

            if (propNameList.size() == 0) {
                AdminServiceFragment.propNameList.add("-");
            } else {
                AdminServiceFragment.propNameList.addAll(propNameList);
            }
            AdminServiceFragment.propNameList.add(getString(R.string.MealAddProp));
            info.setText(mealProperty.servicename + " " + getString(R.string.EditUnit));
            txtMealName.setText(meal.serviceName);
            // String.valueOf shows 12.5 as "12.5" and 10 as "10.0", so the update path parses back
            // the same value.
            txtMealPrice.setText(String.valueOf(meal.price));
            txtDuration.setText(String.valueOf(meal.duration));
            txtCost.setText(String.valueOf(meal.cost));

            propertyInfoSummary(propList);
            btnMultiFunction.setVisibility(View.VISIBLE);
            try {
                mealIdUpdate = meal.id;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            btnMultiFunction.setText(getString(R.string.update));
            btnMultiFunction.setTag("UpdateItem");

            if (mealProperty.serviceActive == 1) {
                chkEnabled.setChecked(true);
            } else {
                chkEnabled.setChecked(false);
            }
            if (mealProperty.printable == 1) {
                chkPrintable.setChecked(true);
            } else {
                chkPrintable.setChecked(false);
            }

            // A stored picture is decoded from its bytes; without one, both bitmap and drawable
            // are cleared so no earlier picture remains.
            if (meal.imgMeal != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(meal.imgMeal, 0, meal.imgMeal.length);
                mealImage.setImageBitmap(bitmap);
            } else {
                mealImage.setImageBitmap(null);
                mealImage.setImageDrawable(null);
            }
            // Selects the service's unit by name; a name not in the list leaves -1, which is
            // passed as the selection.
            int selectedItem = -1;
            try {
                String unitType = meal.unitTypeName;
                for (int i = 0; i < unitTypeList3.size(); i++) {
                    if (unitTypeList3.get(i).equals(unitType)) {
                        selectedItem = i;
                        break;
                    }
                }
                spnUnitType.setSelection(selectedItem);
                // The edit-unit entry is appended once; fillUnitType later rebuilds the list
                // without it.
                boolean isFound = false;
                for (String s : unitTypeList3) {
                    if (s.equals(getString(R.string.EditUnit))) {
                        isFound = true;
                    }
                }
                if (!isFound) {
                    unitTypeList3.add(getString(R.string.EditUnit));
                }
                adpUnitType.notifyDataSetChanged();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Drops the picked service and returns the whole form to add mode: single button, default
     * checkboxes, first unit, no picture, collapsed panel, and an empty property list.
     */
    public void unSelect() {
        if (AppData.screenSize < 9.0) {
            info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
        }
        AddButtonView();
        // back in add mode no service is loaded, so the add path inserts again
        mealProperty = null;
        try {
            if (btnAddRemoveItems != null) {
                btnAddRemoveItems.setText(getString(R.string.add));
                btnAddRemoveItems.setTag("AddItem");
            }
            if (btnMultiFunction != null) {
                btnMultiFunction.setVisibility(View.INVISIBLE);
            }

            if (txtMealName != null) {
                txtMealName.setText("");
            }
            if (txtMealPrice != null) {
                txtMealPrice.setText("");
            }
            txtDuration.setText("");
            txtCost.setText("");
            if (chkEnabled != null) {
                chkEnabled.setChecked(true);
            }
            if (chkPrintable != null) {
                chkPrintable.setChecked(true);
            }
            if (spnUnitType != null) {
                spnUnitType.setSelection(0);
            }

            // The counter is reset when AppData.delOperations is empty; that is a different list
            // from delOperationsService.
            if (AppData.delOperations.size() == 0) {
                txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + 0);
            }

            mealImage.setImageBitmap(null);
            mealImage.setImageDrawable(null);
            llNameLine.setVisibility(View.VISIBLE);
            txtMealName.requestFocus();

            btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));

            btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
            if (AppData.screenSize < 9.0) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            // Select-all is forgotten and the pages rebuilt so their rows drop any checked or
            // picked state.
            checkAll = false;
            refreshScreenAfterMultiDeletion();
            adp.notifyDataSetChanged();
            PropertyServiceDisplayAdapter adapter = new PropertyServiceDisplayAdapter(getActivity(), new ArrayList<>());
            propertyListView.setAdapter(adapter);

        } catch (Throwable e) {
            log.error("unSelect error. " + e);
        }
    }

    /**
     * Shows a progress dialog sized to the category, then deletes or updates the given services on
     * a new thread and posts the code to the handler. An empty list means every service of the
     * current tab's category.
     */
    public final void operationAllMeals(final List<Service> meals, final int code) {

        if (code == Constants.ProgressType.DELALLMEALS.getCode()) {
            try {
                int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                long tableSize = servicesService.getTableSizeByCategory(categoryId);

                progressDialog = new ProgressDialog(getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                // The bar's maximum is the category's service count, so 12 services give "12 ..."
                // and a maximum of 12; the first setMax(100) is overridden.
                progressDialog.setMessage((int) tableSize + " " + LoginActivity.getStringResources().getString(R.string.serMan1));
                progressDialog.setMax(100);
                progressDialog.setMax((int) tableSize);
                progressDialog.show();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            new Thread() {
                @Override
                public void run() {

                    // An empty list is filled here with the whole category; when the caller passed
                    // the shared checked list, that list itself grows.
                    if (meals.size() == 0) {
                        try {
                            int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                            List<Service> meals2 = servicesService.getServiceList(categoryId);
                            meals.addAll(meals2);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    int i = 0;

                    // A failed delete is printed and not counted, so with 10 services and 2
                    // failures the bar stops at 8.
                    for (Service meal : meals) {
                        try {
                            servicesService.delete(meal.id);
                            i++;
                            progressDialog.setProgress(i);

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                    // The code is sent even after failures, so the dialog is always dismissed.
                    handler.sendEmptyMessage(code);
                }
            }.start();
        } else if (code == Constants.ProgressType.UPDATEALLMEALS.getCode()) {
            try {
                int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                long tableSize = servicesService.getTableSizeByCategory(categoryId);

                progressDialog = new ProgressDialog(getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                progressDialog.setMessage(tableSize + " " + LoginActivity.getStringResources().getString(R.string.serMan2));
                progressDialog.setMax(100);
                progressDialog.setMax((int) tableSize);
                progressDialog.show();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                        List<Service> meals1 = servicesService.getServiceList(categoryId);
                        // The category's services are loaded on every run but used only when no
                        // services were passed in.
                        if (meals.size() == 0) {
                            meals.addAll(meals1);
                        }
                        int i = 0;
                        for (Service meal : meals) {
                            // A typed price replaces every service's price, and a comma is taken
                            // as the decimal point: "12,5" becomes 12.5.
                            if (!txtMealPrice.getText().toString().equals("")) {
                                meal.price = Double.parseDouble(txtMealPrice.getText().toString().replace(",", "."));
                            }
                            // Each remaining field applies only while activated; initAtributes
                            // deactivates them when rows are checked, and touching the control
                            // activates it again.
                            if (chkEnabled.isActivated()) {
                                meal.enabled = chkEnabled.isChecked() ? 1 : 0;
                            }
                            if (chkPrintable.isActivated()) {
                                meal.printable = chkPrintable.isChecked() ? 1 : 0;
                            }
                            if (spnUnitType.isActivated()) {
                                meal.unitTypeName = spnUnitType.getSelectedItem().toString();
                            }
                            if (spnMealCategory.isActivated()) {
                                meal.categoryId = childMealCategoryId;
                                selectedMealCategoryName = spnMealCategory.getSelectedItem().toString();
                                meal.categoryName = selectedMealCategoryName;
                            }
                            servicesService.update(meal);
                            i++;
                            progressDialog.setProgress(i);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    handler.sendEmptyMessage(code);
                }
            }.start();
        }
    }

    /**
     * Full opacity and the activated flag mark a field as applied by batch update; the image,
     * duration and cost rows return for single-service editing.
     */
    public void enableAttributes() {
        spnMealCategory.setActivated(true);
        spnMealCategory.setAlpha(1);

        spnUnitType.setActivated(true);
        spnUnitType.setAlpha(1);

        chkEnabled.setActivated(true);
        chkEnabled.setAlpha(1);

        chkPrintable.setAlpha(1);
        chkPrintable.setActivated(true);

        llAddImage.setVisibility(View.VISIBLE);
        llDuration.setVisibility(View.VISIBLE);
        llCost.setVisibility(View.VISIBLE);
    }

    /**
     * Dims and deactivates the shared fields so a batch update leaves them unchanged until
     * touched, and hides the rows that batch update never uses.
     */
    public final void initAtributes() {
        spnMealCategory.setActivated(false);
        spnMealCategory.setAlpha(0.5f);

        spnUnitType.setActivated(false);
        spnUnitType.setAlpha(0.5f);

        chkEnabled.setActivated(false);
        chkEnabled.setAlpha(0.5f);

        chkPrintable.setAlpha(0.5f);
        chkPrintable.setActivated(false);

        llAddImage.setVisibility(View.INVISIBLE);
        llDuration.setVisibility(View.INVISIBLE);
        llCost.setVisibility(View.INVISIBLE);

        txtMealPrice.requestFocus();
    }

    /**
     * Row checkbox callback. isFlag ticks select-all through its listener; isAdded adds the
     * service to the checked list; unticking removes it by name, starting from the whole category
     * when select-all was on.
     */
    @Override
    public void onDataChanged(final boolean isFlag, final Service meal, final boolean isAdded) {
        if (AppData.screenSize < 9.0) {
            info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }
        DeleteButtonView();
        if (isFlag) {
            AppData.delOperationsService.clear();
            chkBoxSelectAllItems.setChecked(true);

        } else {
            if (isAdded) {
                AppData.delOperationsService.add(meal);
                displayMealListAfterMultiDeletion(false);
                initAtributes();
            } else {
                if (checkAll) {
                    List<Service> meals = null;
                    try {
                        int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                        meals = servicesService.getServiceList(categoryId);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // With select-all on, every service of the category is put in the list first,
                    // then the unticked one is removed, so ticking all and unticking one of 10
                    // leaves 9.
                    AppData.delOperationsService.addAll(meals);
                    // Removal matches by name, not id, and only the first match goes; the break
                    // right after remove ends the iteration, so the loop never advances after the
                    // list changes.
                    for (Service service : AppData.delOperationsService) {
                        if (service.serviceName.equals(meal.serviceName)) {
                            AppData.delOperationsService.remove(service);
                            break;
                        }
                    }
                    chkBoxSelectAllItems.setChecked(false);
                } else {
                    for (Service service : AppData.delOperationsService) {
                        if (service.serviceName.equals(meal.serviceName)) {
                            AppData.delOperationsService.remove(service);
                            break;
                        }
                    }
                    // Unticking the last checked row leaves checked-items mode; otherwise the
                    // count and dimmed fields are refreshed.
                    if (AppData.delOperationsService.size() == 0) {
                        unSelect();
                    } else {

                        displayMealListAfterMultiDeletion(false);
                        initAtributes();
                    }
                }
            }
        }
    }

    /**
     * Puts the form into checked-items mode: red delete button and update button both show the
     * count, the name line and property section hide, and the category spinner follows the tab.
     */
    public final void displayMealListAfterMultiDeletion(final boolean isCheckedAll) {
        try {

            btnAddRemoveItems.setTag("DeleteCheckedItems");
            // The count is the checked list size, or with select-all the category's service count,
            // so 3 checked rows show "( 3 )".
            long tableSize = AppData.delOperationsService.size();
            if (isCheckedAll) {
                int categoryId = serviceCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
                tableSize = servicesService.getTableSizeByCategory(categoryId);
            }

            info.setText(getString(R.string.ServiceManagement_EditSelected));
            llProp.setVisibility(View.INVISIBLE);
            propertyListView.setVisibility(View.INVISIBLE);
            btnAddRemoveItems.setTag("DeleteCheckedItems");

            btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.red_rectangle));
            btnAddRemoveItems.setText(getString(R.string.DeleteMeal) + " ( " + tableSize + " )");
            btnMultiFunction.setVisibility(View.VISIBLE);
            btnMultiFunction.setText(getString(R.string.update) + " ( " + tableSize + " )");
            llNameLine.setVisibility(View.INVISIBLE);

            // With select-all the second button updates the whole category; otherwise only the
            // checked rows.
            if (isCheckedAll) {
                DeleteButtonView();
                btnMultiFunction.setTag("UpdateAllItem");
            } else {
                btnMultiFunction.setTag("UpdateSelectedItem");
            }

            txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + tableSize);
            // The spinner index is the category's 1-based position minus one.
            int selectedItem = serviceCategoryService.getPos(mTabs.get(pagerPosition).mTitle.toString());
            spnMealCategory.setSelection(selectedItem - 1);
        } catch (Throwable e) {
            log.error("displayMealList error. " + e);
        }
    }

    /**
     * Property callbacks from the property list: "delete" asks and removes, "update" loads the
     * property into the add row for editing.
     */
    @Override
    public void onDataChanged(final String accessType, final PropertyOfServices prp) {
        if (accessType.equals("delete")) {
            // Deletes by the property's own service id and name, then reloads the list of the
            // service currently targeted for properties.
            final int id = prp.mealId;
            final String propertyName = prp.propName;
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            View inflate = null;
            if (AppData.screenSize < 9.0) {
                inflate = getLayoutInflater().inflate(R.layout.dialog_2button, null);
            } else {
                inflate = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
            }
            builder.setView(inflate);
            TextView txtMessage = inflate.findViewById(R.id.txtMessage);

            Button confirm = (Button) inflate.findViewById(R.id.confirm_button);
            Button cancel = (Button) inflate.findViewById(R.id.cancel_button);
            confirm.setText(LoginActivity.getStringResources().getString(R.string.ok));
            cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
            txtMessage.setText(propertyName + " " + getString(R.string.MealManagement_Alert3));

            final AlertDialog alertDialog = builder.create();

            confirm.setOnClickListener(v -> {
                try {

                    List<PropertyOfServices> updatedList;
                    propertyService.delete(id, propertyName);
                    updatedList = propertyService.getPropList(add_property_meal_id);
                    propertyInfoSummary(updatedList);
                    alertDialog.dismiss();
                } catch (Throwable e) {
                    log.error("update error. " + e);
                }
            });

            cancel.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
            alertDialog.show();

        } else if (accessType.equals("update")) {
            llCancelProp.setVisibility(View.VISIBLE);
            addProp.setTag("UpdateProp");
            addProp.setText(getString(R.string.EditProp));
            btnCancelProp.setVisibility(View.VISIBLE);
            edt_add_prop.setText(prp.propName);
            // The shown price is the stored value divided by 100: 1250 shows "12.5" and ticks
            // priceable. A result of 0 or below unticks it and leaves the price box as it was.
            if ((prp.price / 100) > 0) {
                chx_priceable.setChecked(true);
                edt_add_price.setText(String.valueOf(prp.price / 100));
            } else {
                chx_priceable.setChecked(false);
            }
            edtProperty = prp;
        } else {
            log.info("Hata oluştu");
        }
    }

    /**
     * Category drag callback: the categories at the two positions swap, so with oldPos 2 and
     * newPos 4 the one at 2 moves to 4 and the one at 4 to 2; others keep theirs. It runs only
     * when the action bar title is the service management title.
     */
    @Override
    public void onDataChanged(final int oldPos, final int newPos) {
        try {
            ActionBar actionBar = this.requireActivity().getActionBar();
            if (actionBar.getTitle().equals(getString(R.string.ServiceManagement))) {
                List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
                for (ServiceCategory mealCategory : mealCategoryList) {
                    int pos = mealCategory.categoryPosition;
                    if (pos == oldPos) {
                        mealCategory.categoryPosition = newPos;
                    } else if (pos == newPos) {
                        mealCategory.categoryPosition = oldPos;
                    }
                }

                serviceCategoryService.updateList("heyy", mealCategoryList);

                if (this.getActivity() != null) {
                    FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.addToBackStack(null);
                    // A new instance is put in place so onCreate rebuilds the tabs in the new
                    // order.
                    ft.replace(R.id.frame_container, new AdminServiceFragment(propertyService), null);
                    ft.commit();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Clears the form and returns pagerPosition to the first page, so the next view starts there.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshScreenAfterMultiDeletion();
        AdminServiceFragment.pagerPosition = 0;
    }

    /**
     * Makes the root view focusable and focused; its key listener returns false, so every key
     * still reaches the default handling.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.requireView().setFocusableInTouchMode(true);
        this.requireView().requestFocus();
        this.requireView().setOnKeyListener((v, keyCode, event) -> {

            return false;
        });

    }

    /**
     * Rebuilds the toolbar in closed-search mode: settings 1 (narrow only), slide area 8 or 9,
     * search 1 and the card/list toggle, with the search text and cancel at weight 0 so only the
     * open button shows. Any search is also ended.
     */
    public final void createSlidingView() {
        isSearchOpen = false;
        llslideLayoutSearch.removeAllViews();
        if (AppData.screenSize < 9.0) {
            llslideLayoutSearch.addView(llSettings);
        }
        llslideLayoutSearch.addView(llslide);
        llslideLayoutSearch.addView(llsearch);
        llslideLayoutSearch.addView(llcardOrList);

        if (AppData.screenSize < 9.0) {
            isSearchOrSlide = true;

            LinearLayout.LayoutParams lpllSettings = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            llSettings.setLayoutParams(lpllSettings);
            LinearLayout.LayoutParams lpllSlide = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 8f);
            llslide.setLayoutParams(lpllSlide);
            LinearLayout.LayoutParams lpllAddSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 10f);
            lladdsearch.setLayoutParams(lpllAddSearch);
            LinearLayout.LayoutParams lpEdtSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0f);
            edtSearch.setLayoutParams(lpEdtSearch);

            LinearLayout.LayoutParams lpllCancelSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0f);
            llcancelsearch.setLayoutParams(lpllCancelSearch);
            LinearLayout.LayoutParams lpllSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            llsearch.setLayoutParams(lpllSearch);

        } else {
            isSearchOrSlide = true;

            LinearLayout.LayoutParams lpllSlide = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 9f);
            llslide.setLayoutParams(lpllSlide);
            LinearLayout.LayoutParams lpllAddSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 10f);
            lladdsearch.setLayoutParams(lpllAddSearch);
            LinearLayout.LayoutParams lpEdtSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0f);
            edtSearch.setLayoutParams(lpEdtSearch);

            LinearLayout.LayoutParams lpllCancelSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0f);
            llcancelsearch.setLayoutParams(lpllCancelSearch);
            LinearLayout.LayoutParams lpllSearch = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            llsearch.setLayoutParams(lpllSearch);
        }

        edtSearch.setText("");
        AppData.isSearching = false;
        AppData.searchedServiceList.clear();
    }

    /**
     * Takes the four services from the application's component; everything that uses them must run
     * after this.
     */
    public final void inject() {
        AppComponent component = AppData.mainApplication.component;
        this.servicesService = component.getServicesService();
        AppComponent component2 = AppData.mainApplication.component;
        this.unitTypeService = component2.getUnitTypeService();
        AppComponent component3 = AppData.mainApplication.component;
        this.serviceCategoryService = component3.getServiceCategoryService();
        AppComponent component4 = AppData.mainApplication.component;
        this.userService = component4.getUserService();
    }

    /**
     * Creates an empty file named "JPEG_<millis>_.jpg" in the image directory and records it as
     * currentPhotoPath. IO errors are printed and the file is returned anyway; the crop
     * destination also goes through here and replaces the camera path.
     */
    public final File getImageFile() {
        final String timeStamp = "JPEG_" + System.currentTimeMillis() + "_";
        final File storageDir = new File(Constants.DIRECTORY_IMAGE_FILES);
        final File imageFile = new File(storageDir, timeStamp + ".jpg");
        try {
            storageDir.mkdirs();
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        currentPhotoPath = imageFile.getPath();
        return imageFile;
    }

    /**
     * Sends the search result to every search observer registered in AppData.
     */
    public void notifySearchMealObservers(final List<Service> searchList) {
        for (AdminServiceSearchObserver observer : AppData.mAdminServiceSearchObserver) {
            observer.onDataChangedSearch(searchList);
        }
    }

    /**
     * Pager over mTabs: one AdminServiceFragmentContainer per category, made from the tab's
     * position, title and colours.
     */
    public class ServiceFragmentPager extends FragmentStatePagerAdapter {

        public ServiceFragmentPager(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. " + e);
                return 0;
            }
        }

        @Override
        public Fragment getItem(final int position) {
            try {
                AdminServiceFragmentContainer fragment = null;
                final AdminServiceSlidingTabColorsFragment.SamplePagerItem item = mTabs.get(position);
                try {
                    fragment = AdminServiceFragmentContainer.newInstance(position, item.mTitle, item.mIndicatorColor, item.mDividerColor);
                } catch (Throwable e) {
                    AdminServiceSlidingTabColorsFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
                }
                // Null is returned when newInstance throws.
                return fragment;
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. " + e);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            try {
                return mTabs.get(position).mTitle.toString();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. " + e);
            }
            return null;
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
         * which is how mode changes and searches reach the pages.
         */
        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Starts a gallery pick from the activity; onActivityResult matches its result by the request
     * code 609.
     */
    public final void openImagesDocument() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.requireActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 609);
    }

    public final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile();
        String authorities = "com.galnerex" + ".provider";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this.context, authorities, file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        this.requireActivity().startActivityForResult(cameraIntent, 610);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to currentPhotoPath, and the crop is written to a new file.
        if (requestCode == 610 && resultCode == Activity.RESULT_OK) {
            // The camera result is read from currentPhotoPath before getImageFile overwrites it
            // with the crop destination.
            final Uri sourceUri = Uri.fromFile(new File(currentPhotoPath));
            final Uri destinationUri = Uri.fromFile(getImageFile());
            openCropActivity(sourceUri, destinationUri);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                File file = null;
                if (resultUri != null) {
                    String path = FileUtils.getPath(context, resultUri);
                    // Only a local path is read; a remote or unresolved one leaves file null, the
                    // FileInputStream constructor then throws, and the catch below prints it
                    // without changing the picture.
                    boolean isLocal = path != null && !path.startsWith("http://") && !path.startsWith("https://");
                    if (isLocal) {
                        file = new File(path);
                    }
                }
                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }

                Resources res = LoginActivity.getStringResources();
                Resources.Theme theme = MainApplication.get().getTheme();
                Drawable drawable = res.getDrawable(R.drawable.whitebackground, theme);
                // The white background drawable is turned into a bitmap through its PNG bytes.
                Bitmap picForeground = BitmapFactory.decodeByteArray(setImageToDB(drawable), 0, setImageToDB(drawable).length);
                List<Bitmap> images = new ArrayList<Bitmap>();
                images.add(picForeground);
                images.add(bitmap);

                // Centre the cropped picture on the white background
                int width = picForeground.getWidth();
                int height = picForeground.getHeight();
                Bitmap bmOverlay = Bitmap.createBitmap(width, height, picForeground.getConfig());
                Canvas canvas = new Canvas(bmOverlay);
                canvas.drawBitmap(picForeground, new Matrix(), null);
                // The crop is drawn centred on the background: a 300x200 background and a 150x100
                // crop give offsets 75 and 50.
                canvas.drawBitmap(bitmap, (float) (width * 0.5 - bitmap.getWidth() * 0.5), (float) (height * 0.5 - bitmap.getHeight() * 0.5), null);
                mealImage.setImageBitmap(bmOverlay);

            } catch (final Exception e) {
                e.printStackTrace();
            }


        } else if (requestCode == 609 && resultCode == Activity.RESULT_OK && data != null) {
            // A gallery pick goes through the same crop, into a new file.
            try {
                final Uri sourceUri = data.getData();
                final Uri destinationUri = Uri.fromFile(getImageFile());
                openCropActivity(sourceUri, destinationUri);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Crops to PNG with the app's colours, limited to at most 150x100 pixels, and starts the crop
     * from the activity; onActivityResult handles UCrop.REQUEST_CROP.
     */
    public final void openCropActivity(final Uri sourceUri, final Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setCropFrameColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        options.setToolbarColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        options.setStatusBarColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarWidgetColor(LoginActivity.getStringResources().getColor(R.color.White));

        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(150, 100).withOptions(options).start(requireActivity());
    }

    /**
     * Back resets the form and returns true, reporting the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        cancelScreen();
        return true;
    }

    /**
     * Refills the shared name list in position order, the same order as mTabs, so spinner and tab
     * indexes match.
     */
    public final void fillCategories() throws Throwable {
        categoryNameList.clear();
        List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
        Collections.sort(mealCategoryList, (a, b) -> Integer.compare(a.getCategoryPosition(), b.getCategoryPosition()));
        for (ServiceCategory serviceCategory : mealCategoryList) {
            categoryNameList.add(serviceCategory.categoryName);
        }
    }

    /**
     * Rebuilds the spinner names from the store and appends the add-unit entry last, so every real
     * unit comes before it.
     */
    public final void fillUnitType() throws Throwable {
        unitTypeList3.clear();
        List<UnitType> unitTypes = unitTypeService.getunitTypeList();
        for (UnitType unitType : unitTypes) {
            unitTypeList3.add(unitType.unitName);
        }
        unitTypeList3.add(getString(R.string.AddNewUnit));
    }

    /**
     * Appends the info header each call without clearing, so the list gains one entry per call.
     */
    public final void fillProperty() {
        propNameList.add(getString(R.string.MealPropInfo));
    }
}
