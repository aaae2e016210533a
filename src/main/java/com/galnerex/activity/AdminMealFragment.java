/*
 * Runs an admin screen for products grouped into categories: one pager tab per category, a form
 * that switches between adding, editing and bulk-editing products, plus dialogs for categories,
 * unit types and per-product properties, barcode scan and print, and image pick and crop. The
 * button tags ("AddItem", "DeleteSelectedItem", "UpdateItem" and others) act as the form's mode,
 * and the click handlers switch on them. The list adapters and the tab strip report clicks,
 * checkbox changes and drags back through the onDataChanged overloads. AppData.delOperations holds
 * the current multi-selection and is shared with those adapters. Bulk delete and update run on a
 * worker thread and report back through the handler, which restores the form.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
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
import android.view.inputmethod.EditorInfo;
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

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.AdminMealDisplayAdapter;
import com.galnerex.adapter.PropertyMealDisplayAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminDelObserver;
import com.galnerex.adminobservers.AdminObserver;
import com.galnerex.adminobservers.AdminPropOperationObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.DragCategoryOperationObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.ProductProperty;
import com.galnerex.model.Property;
import com.galnerex.model.UnitType;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.service.UserService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.galnerex.util.barcodeScanner.BarcodeReaderActivity;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.PrinterService;
import com.google.android.gms.vision.barcode.Barcode;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The four observer interfaces are served by the onDataChanged overloads further down.
 * IOnBackPressed lets the host send the back key here, where it resets the form instead of
 * leaving.
 */
public class AdminMealFragment extends Fragment implements
    AdminObserver, AdminDelObserver, AdminPropOperationObserver,
    DragCategoryOperationObserver, IOnBackPressed {
  public static final Logger log = LoggerFactory.getLogger(AdminMealFragment.class);
  /**
   * Static, so every instance shares the one service set by the one-argument constructor. The
   * no-argument constructor leaves whatever an earlier instance stored.
   */
  public static PropertyService propertyService;
  /**
   * Static view references are reassigned on every onCreateView, so they point at the most
   * recently inflated layout.
   */
  public static EditText edtSearch;
  public static TextView txtSelectedDeleteMeal;
  /**
   * Snapshot of the product chosen for editing, built in onDataChanged(Product) and read for the
   * info text and the two checkbox states.
   */
  public static ProductProperty mealProperty = null;
  /**
   * Id of the product whose properties are shown. It stays -1 until onDataChanged(Product) runs,
   * and addProp uses it as the mealId of new properties.
   */
  public static int add_property_meal_id = -1;
  public static int priceable = 0;
  public static ViewPager mViewPager;
  public static List<UnitType> unitlist;
  public static final ArrayList<String> categoryNameList = new ArrayList<>();
  public static TextView txtQrCode;
  public static ArrayList<String> propNameList;
  public static ArrayList<String> unitTypeList3 = new ArrayList<>();
  /**
   * Property loaded for editing by onDataChanged("update", ...). addProp writes into it only while
   * addProp's tag is "UpdateProp".
   */
  public static Property edtProperty = null;
  /**
   * Index of the current pager tab, set in onPageSelected and reset to 0 in onDestroyView. Bulk
   * operations and category deletion look up the current category from mTabs at this index.
   */
  public static int pagerPosition = 0;
  public static boolean checkAll = false; //all of items checked
  public Context context;
  public EditText txtMealPrice;
  public ImageButton imBtnChangeView;
  public Spinner spnUnitType, spnMealCategory, spnKitchenName;
  public TextView tvGoodName;
  public TextView info;
  public ImageView imgSearch;
  public LinearLayout llButtonsCancelAdd;
  public LinearLayout llSettings, llInvisible;
  public Button updateMealCategory, delMealCategory, addProp, btnCancelProp;
  public int mealIdUpdate;
  public CheckBox chkPrintable, chkBoxSelectAllItems, chx_priceable;
  public LinearLayout lladdsearch;
  public LinearLayout llcancelsearch;
  public LinearLayout llQrCodeLine, llNameLine, ll_prop_price, llProp, llScanBarcode, llPrintBarcode;
  /**
   * Path of the file most recently made by getImageFile. The camera result (request code 610)
   * reads it back.
   */
  public String selectedUnitType, currentPhotoPath = "";
  public EditText edt_add_price, edt_add_prop;
  public ProductService mealService;
  public UserService userService;
  /**
   * Category id for new or updated products. It is taken from the category spinner, not from the
   * current tab, and starts at 1 until the spinner reports a selection.
   */
  public int childMealCategoryId = 1, selectedMealItemId = -1;
  /**
   * Stays null until onCreateView finds at least one category or a tab is selected. Label code
   * falls back to the first category when it is null.
   */
  public String selectedMealCategoryName = null;
  public ProductCategoryService mealCategoryService;
  public boolean isSearchOpen = false;
  public UnitTypeService unitTypeService;
  public CheckBox chkEnabled;
  public EditText txtMealName;
  public LinearLayout llslideLayoutSearch;
  public LinearLayout llslide;
  public LinearLayout llsearch;
  public LinearLayout llcardOrList;
  /**
   * btnAddRemoveItems carries the tags "AddItem", "DeleteSelectedItem" or "DeleteCheckedItems",
   * and btnMultiFunction carries "UpdateItem", "UpdateAllItem" or "UpdateSelectedItem". Their
   * click listeners switch on these strings.
   */
  public Button btnCancel, btnMultiFunction, btnAddRemoveItems;
  public ImageButton btnPrintBarcode, btnScanBarcode;
  /**
   * Built in onCreate with one item per category, sorted by position. The pager adapter's page
   * count, titles and colours come from here, and a tab index is also used as a category spinner
   * index.
   */
  public final List<AdminSlidingTabColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
  public SlidingUpPanelLayout mLayout;
  public ListView propertyListView;
  public YemekSecFragmentPagerAdapter adp;
  public ImageView imageCancel;
  public ArrayAdapter<String> adpUnitType;
  public ImageView mealImage;
  public LinearLayout llAddImage;
  /**
   * Set to true by createSlidingView and to false by openSearchView.
   */
  public boolean isSearchOrSlide = false;
  /**
   * Barcode text sent to the printer by printBarcode. It is set only when the chosen product has a
   * non-empty code, and an empty value makes printBarcode show an error toast.
   */
  public String printableBarcodeContent = "";
  public ProgressDialog progressDialog;
  public LinearLayout llCancelProp;
  /**
   * Counter that printBarcode steps through; with MAX_COUNT of 1, each press prints once, on the
   * recursive second call.
   */
  public int count = 0;

  /**
   * Request code of the barcode reader activity. That activity is started from the fragment
   * itself, so its result comes back to this fragment's onActivityResult.
   */
  private static final int REQUEST_CODE = 1208;

  /**
   * A Handler built without a Looper binds to the thread that constructs the fragment. Worker
   * threads in operationAllMeals post the finishing message here, so the view updates below run on
   * that thread. msg.what is the mode code passed to operationAllMeals.
   */
  public final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // End of a bulk delete: close the progress dialog, refresh the product count in the drawer,
      // then return the form to add mode with an empty selection.
      if (msg.what == Constants.ProgressType.DELALLMEALS.getCode()) {
        progressDialog.dismiss();

        // Only one host activity's drawer is updated. Its entry at index 1 (products) shows the
        // product total as text.
        if (AdminActivity.navDrawerItems != null) {
          try {
            AdminActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          AdminActivity.navDrawerAdapter.notifyDataSetChanged();
        } else if (ServiceManagerActivity.navDrawerItems != null) {
          try {
            ServiceManagerActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged();
        }
        // llInvisible is made visible again after the bulk operation.
        llInvisible.setVisibility(View.VISIBLE);
        unSelect();
        if (selectedMealCategoryName == null) {
          // With no tab chosen yet, the prompt uses the first tab's title.
          info.setText(mTabs.get(0).mTitle + " " + getString(R.string.add));
        } else {
          info.setText(selectedMealCategoryName + " " + getString(R.string.add));
        }

        txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " 0");
        AppData.delOperations.clear();
        txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + AppData.delOperations.size());
        AdminMealFragment.this.chkBoxSelectAllItems.setChecked(false);
      } else if (msg.what == Constants.ProgressType.UPDATEALLMEALS.getCode()) {
        progressDialog.dismiss();
        Toast.makeText(getContext(), getString(R.string.MealManagement_Toast3), Toast.LENGTH_SHORT).show();
        if (AdminActivity.navDrawerItems != null) {
          try {
            for (String s : unitTypeList3) {
              if (s.equals(getString(R.string.EditUnit))) {
                unitTypeList3.remove(s);
                break;
              }
            }
            AdminActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          AdminActivity.navDrawerAdapter.notifyDataSetChanged();
        } else if (ServiceManagerActivity.navDrawerItems != null) {
          try {
            ServiceManagerActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged();
        }
        AdminMealFragment.this.chkBoxSelectAllItems.setChecked(false);
        unSelect();

        // The category spinner is moved to the current tab's category. getPos's result is shifted
        // down by one before it is used as a spinner index, and a failed lookup leaves pos at 0.
        int pos = 0;
        try {
          pos = mealCategoryService.getPos(mTabs.get(pagerPosition).mTitle.toString());
        } catch (Throwable e) {
          e.printStackTrace();
        }
        spnMealCategory.setSelection(pos - 1);
      }
    }
  };

  /**
   * Returns true, which consumes the action, only when a focusable view exists below. Otherwise it
   * returns false so the keyboard's default handling still runs.
   */
  public final TextView.OnEditorActionListener editorlistener = (v, actionId, event) -> {
    // moves the focus to the next input when "done" is pressed
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      View next = v.focusSearch(View.FOCUS_DOWN);
      if (next != null) {
        next.requestFocus();
        return true;
      }
    }
    return false;
  };

  /**
   * A public no-argument constructor lets the framework recreate the fragment. Static fields keep
   * their earlier values in that case.
   */
  public AdminMealFragment() {

  }

  /**
   * Replaces the shared static lists with new empty ones. Because they are static, constructing a
   * second instance also empties the lists of any live instance; adapters still hold the old list
   * objects.
   */
  public AdminMealFragment(PropertyService propertyService2) {
    propertyService = propertyService2;
    unitTypeList3 = new ArrayList<>();
    unitlist = new ArrayList<>();
    propNameList = new ArrayList<>();
  }

  /**
   * Puts the button row into add mode: only btnAddRemoveItems, at weight 3 with 5 px side margins.
   * btnCancel gets the same params object but is not put back into this row.
   */
  public void AddButtonView() {
    llButtonsCancelAdd.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
    btnAddRemoveItems.setLayoutParams(params);
    ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) btnAddRemoveItems.getLayoutParams();
    ml.rightMargin = 5;
    ml.leftMargin = 5;
    btnAddRemoveItems.setLayoutParams(ml);

    btnCancel.setLayoutParams(ml);
    llButtonsCancelAdd.addView(btnAddRemoveItems);
  }

  /**
   * Puts the button row into edit mode. The two buttons each get weight 1.5, so they split the row
   * equally, each with 5 px side margins.
   */
  public void DeleteButtonView() {
    llButtonsCancelAdd.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
    btnAddRemoveItems.setLayoutParams(params);
    ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) btnAddRemoveItems.getLayoutParams();
    ml.leftMargin = 5;
    ml.rightMargin = 5;
    btnAddRemoveItems.setLayoutParams(ml);

    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
    btnMultiFunction.setLayoutParams(params);
    ml = (ViewGroup.MarginLayoutParams) btnMultiFunction.getLayoutParams();
    ml.rightMargin = 5;
    ml.leftMargin = 5;
    btnMultiFunction.setLayoutParams(ml);

    btnCancel.setLayoutParams(ml);
    llButtonsCancelAdd.addView(btnAddRemoveItems);
    llButtonsCancelAdd.addView(btnMultiFunction);
  }

  /**
   * Returns the form to add mode after Cancel, a back press or a settled pager scroll. It restores
   * the add-mode focus chain, hides the property row, clears the selection and resets the prompt
   * to the current or first category.
   */
  public void cancelScreen() {

    txtMealName.requestFocus();

    // Undoes the focus targets that initAtributes and onDataChanged(Product) point at the bulk and
    // property controls.
    spnUnitType.setNextFocusForwardId(R.id.btnVerify);

    btnAddRemoveItems.setNextFocusForwardId(R.id.btnCancel);
    btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
    btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
    txtMealPrice.setNextFocusUpId(R.id.txtQrCode);
    chkEnabled.setNextFocusUpId(R.id.txtQrCode);
    chkPrintable.setNextFocusUpId(R.id.txtQrCode);
    llProp.setVisibility(View.INVISIBLE);
    // Only the "DeleteMealCancelTag" branch makes llInvisible visible again. The other branch
    // clears the selection before setting the prompt.
    if (btnCancel.getTag() != null && btnCancel.getTag().equals("DeleteMealCancelTag")) {
      chkBoxSelectAllItems.setChecked(false);
      unSelect();
      llInvisible.setVisibility(View.VISIBLE);
      if (selectedMealCategoryName != null) {
        info.setText(selectedMealCategoryName + " " + getString(R.string.add));
      } else {
        try {
          // With no categories, get(0) throws. The catch keeps the old prompt text.
          List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
          info.setText(cList.get(0).categoryName + " " + getString(R.string.add));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    } else {
      unSelect();
      chkBoxSelectAllItems.setChecked(false);
      AppData.delOperations.clear();
      if (selectedMealCategoryName != null) {
        info.setText(selectedMealCategoryName + " " + getString(R.string.add));

      } else {
        try {
          List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
          info.setText(cList.get(0).categoryName + " " + getString(R.string.add));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
    // Restores full opacity and the activated flag on the fields. The bulk-update code copies only
    // activated fields into products.
    enableAttributes();

    AppData.delOperations.clear();
    llQrCodeLine.setVisibility(View.VISIBLE);
    llNameLine.setVisibility(View.VISIBLE);
    // Counter shows the now-empty selection size, that is "0".
    txtSelectedDeleteMeal.setText(String.format("%s %d", getString(R.string.Selected), AppData.delOperations.size()));
  }

  /**
   * Rebuilds the top bar with search closed: a settings icon (only when AppData.screenSize is
   * below 9), the slide strip, the search block and the card/list toggle. The search field and its
   * cancel icon get weight 0 so only the open-search icon shows. It then clears the query and ends
   * search mode.
   */
  public void createSlidingView() {
    isSearchOpen = false;
    llslideLayoutSearch.removeAllViews();
    // Order matters: the views are re-added left to right, and llSettings exists only in the
    // layout inflated for screenSize below 9.
    if (AppData.screenSize < 9) {
      llslideLayoutSearch.addView(llSettings);
    }
    llslideLayoutSearch.addView(llslide);
    llslideLayoutSearch.addView(llsearch);
    llslideLayoutSearch.addView(llcardOrList);
    if (AppData.screenSize < 9) {
      isSearchOrSlide = true;
      // Weights 1 for settings, 8 for slide and 1 for search share the row, so with nothing else
      // taking weight the slide strip gets 80 percent.
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      llSettings.setLayoutParams(params1);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 8);
      llslide.setLayoutParams(params2);
      LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10);
      lladdsearch.setLayoutParams(params3);

      LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
      edtSearch.setLayoutParams(params4);
      LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
      llcancelsearch.setLayoutParams(params5);
      LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      llsearch.setLayoutParams(params6);
    } else {
      isSearchOrSlide = true;
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 9);
      llslide.setLayoutParams(params1);
      LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10);
      lladdsearch.setLayoutParams(params3);

      LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
      edtSearch.setLayoutParams(params4);
      LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
      llcancelsearch.setLayoutParams(params5);
      LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      llsearch.setLayoutParams(params6);
    }
    // Clearing the text fires the search watcher. With before greater than count and fewer than 3
    // characters, that watcher also ends search mode and refreshes the list.
    edtSearch.setText("");
    AppData.isSearching = false;
    AppData.searchedMealList.clear();

  }

  /**
   * Puts the form into bulk mode for either the checked products or the whole current category.
   * The count shown on both buttons is the selection size, or the category's product total when
   * checkAllItems is true. For example, 3 checked items give "Delete ( 3 )" and "Update ( 3 )".
   */
  public void displayMealListAfterMultiDeletion(boolean checkAllItems) {
    try {
      // With this tag the red button calls operationAllMeals, which deletes the list it is given
      // or the whole category when the list is empty.
      btnAddRemoveItems.setTag("DeleteCheckedItems");
      long count2 = AppData.delOperations.size();
      if (checkAllItems) {
        int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
        count2 = mealService.getTableSizeByCategory(categoryId);
      }
      info.setText(getString(R.string.MealManagement_EditSelected));
      llProp.setVisibility(View.INVISIBLE);
      propertyListView.setVisibility(View.INVISIBLE);

      btnAddRemoveItems.setTag("DeleteCheckedItems");
      btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.red_rectangle));
      btnAddRemoveItems.setText(getString(R.string.DeleteMeal) + " ( " + count2 + " )");

      btnMultiFunction.setVisibility(View.VISIBLE);
      btnMultiFunction.setText(getString(R.string.update) + " ( " + count2 + " )");
      // The name and barcode rows are hidden because a bulk change never sets per-product names or
      // codes.
      llNameLine.setVisibility(View.INVISIBLE);
      llQrCodeLine.setVisibility(View.INVISIBLE);

      // DeleteButtonView is called here only for select-all. Single checkbox changes arrive
      // through onDataChanged(boolean, Product, boolean), which has already called it.
      if (checkAllItems) {
        DeleteButtonView();
        btnMultiFunction.setTag("UpdateAllItem");
      } else {
        btnMultiFunction.setTag("UpdateSelectedItem");
      }
      txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + count2);

      int pos = mealCategoryService.getPos(mTabs.get(pagerPosition).mTitle.toString());
      spnMealCategory.setSelection(pos - 1);
    } catch (Throwable e) {
      // Any failure, such as an empty mTabs, is logged and leaves the form partly switched.
      log.error("displayMealList error. " + e);
    }
  }

  /**
   * Reverses initAtributes: full opacity, activated fields and a visible image picker.
   */
  public void enableAttributes() {
    spnMealCategory.setActivated(true);
    spnMealCategory.setAlpha(1);
    spnKitchenName.setActivated(true);
    spnKitchenName.setAlpha(1);
    spnUnitType.setActivated(true);
    spnUnitType.setAlpha(1);
    chkEnabled.setActivated(true);
    chkEnabled.setAlpha(1);
    chkPrintable.setAlpha(1);
    chkPrintable.setActivated(true);
    llAddImage.setVisibility(View.VISIBLE);
  }

  /**
   * Refills the shared list in place, so the category spinner adapter built on this same object
   * sees the change after notifyDataSetChanged. If the service throws, the list is left empty.
   */
  public void fillCategories() throws Throwable {
    categoryNameList.clear();
    List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
    // Same position sort as in onCreate, so spinner indexes line up with tab indexes.
    Collections.sort(cList, (c1, c2) -> Integer.compare(c1.categoryPosition, c2.categoryPosition));
    for (ProductCategory category : cList) {
      categoryNameList.add(category.categoryName);
    }
  }

  /**
   * Appends the header entry. propNameList is cleared and rebuilt with the same header in
   * onDataChanged(Product).
   */
  public void fillProperty() {
    propNameList.add(getString(R.string.MealPropInfo));
  }

  /**
   * Refills the unit list in place and appends the "add new unit" entry as the last item. The unit
   * spinner listener opens the add dialog when that entry is picked. For units kg and piece the
   * list becomes kg, piece, then the add entry, which also drops any Edit-unit entry added
   * earlier.
   */
  public void fillUnitType() throws Throwable {
    unitTypeList3.clear();
    List<UnitType> units = unitTypeService.getunitTypeList();
    for (UnitType unit : units) {
      unitTypeList3.add(unit.unitName);
    }
    unitTypeList3.add(getString(R.string.AddNewUnit));
  }

  /**
   * Creates an empty .jpg named from the current millisecond in the image directory and records
   * its path in currentPhotoPath. An IOException is only printed, so the returned File may not
   * exist on disk.
   */
  public File getImageFile() {
    String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
    File storageDir = new File(Constants.DIRECTORY_IMAGE_FILES);
    File image = new File(storageDir, imageFileName + ".jpg");
    try {
      storageDir.mkdirs();
      image.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    currentPhotoPath = image.getPath();
    return image;
  }

  /**
   * Puts the shared fields into bulk-edit state: half opacity and not activated. A bulk update
   * then leaves those attributes unchanged unless the user touches them. Checkbox clicks and
   * spinner selections set activated back to true.
   */
  public void initAtributes() {
    spnMealCategory.setActivated(false);
    spnMealCategory.setAlpha((float) 0.5);
    spnKitchenName.setActivated(false);
    spnKitchenName.setAlpha((float) 0.5);
    spnUnitType.setActivated(false);
    spnUnitType.setAlpha((float) 0.5);
    chkEnabled.setActivated(false);
    chkEnabled.setAlpha((float) 0.5);
    chkPrintable.setAlpha((float) 0.5);
    chkPrintable.setActivated(false);
    llAddImage.setVisibility(View.INVISIBLE);
    // Focus goes to the price because it is the one field a bulk update copies whenever it is
    // non-empty.
    txtMealPrice.requestFocus();

    btnAddRemoveItems.setNextFocusForwardId(R.id.btnDeleteMeal);
    btnMultiFunction.setNextFocusForwardId(R.id.btnCancel);

    btnMultiFunction.setNextFocusLeftId(R.id.btnCancel);
    btnMultiFunction.setNextFocusRightId(R.id.btnVerify);
    btnMultiFunction.setNextFocusUpId(R.id.btnCancel);
    btnCancel.setNextFocusForwardId(R.id.btnVerify);
    btnCancel.setNextFocusDownId(R.id.btnDeleteMeal);
    btnCancel.setNextFocusUpId(R.id.spnUnitType);
    btnAddRemoveItems.setNextFocusDownId(R.id.btnDeleteMeal);

    txtMealPrice.setNextFocusUpId(R.id.btnDelCategory);
    txtMealPrice.setNextFocusUpId(R.id.btnDelCategory);

    chkEnabled.setNextFocusUpId(R.id.btnDelCategory);
    chkPrintable.setNextFocusUpId(R.id.btnDelCategory);
  }

  /**
   * Pulls the services from the application's component. onCreate calls it before any service is
   * used.
   */
  public void inject() {
    userService = AppData.mainApplication.component.getUserService();
    mealService = AppData.mainApplication.component.getProductService();
    unitTypeService = AppData.mainApplication.component.getUnitTypeService();
    mealCategoryService = AppData.mainApplication.component.getProductCategoryService();
  }

  /**
   * Results are not shown here. Each observer registered in AppData.mAdminSearchObserver receives
   * the list and updates its own display.
   */
  public void notifySearchMealObservers(List<Product> mealList) {
    for (AdminSearchObserver observer : AppData.mAdminSearchObserver) {
      observer.onDataChangedSearch(mealList);
    }
  }

  /**
   * Handles four results. Request code 610 is a camera photo and goes on to cropping.
   * UCrop.REQUEST_CROP is the cropped image, which is placed on a white background and shown. 609
   * is a gallery pick, also sent to cropping. REQUEST_CODE is a scanned barcode, which fills the
   * code field.
   */
  @Override
  public void onActivityResult(int requestcode, int resultcode, Intent returndata) {
    super.onActivityResult(requestcode, resultcode, returndata);

    if ((requestcode == 610) && (resultcode == Activity.RESULT_OK)) {
      // The photo was written to the path getImageFile recorded for openCamera. A new empty file
      // becomes the crop output, and that call overwrites currentPhotoPath.
      Uri photoURI = Uri.fromFile(new File(currentPhotoPath));
      openCropActivity(photoURI, Uri.fromFile(getImageFile()));
    } else if (requestcode == UCrop.REQUEST_CROP && resultcode == Activity.RESULT_OK) {
      if (returndata != null) {
        final Uri selectedUri = UCrop.getOutput(returndata);
        try {
          File file = null;
          if (selectedUri != null) {
            // Only a non-null, non-http(s) path becomes a File. Otherwise file stays null, the
            // FileInputStream constructor throws NullPointerException, and the outer catch leaves
            // the shown image unchanged.
            String path = FileUtils.getPath(context, selectedUri);
            boolean isLocal = path != null
                && !path.startsWith("http://")
                && !path.startsWith("https://");
            if (isLocal) {
              file = new File(path);
            }
          }
          Bitmap bm;
          try (FileInputStream fis = new FileInputStream(file)) {
            bm = BitmapFactory.decodeStream(fis);
          }

          Drawable whiteBackGround = ResourcesCompat.getDrawable(LoginActivity.getStringResources(), R.drawable.whitebackground, MainApplication.get().getTheme());
          // The white background drawable is turned into a Bitmap by compressing it to PNG bytes
          // and decoding those bytes.
          Bitmap backImage = BitmapFactory.decodeByteArray(setImageToDB(whiteBackGround), 0, setImageToDB(whiteBackGround).length);

          ArrayList<Bitmap> allImages = new ArrayList<>();
          allImages.add(backImage);
          allImages.add(bm);

          // draws the cropped image centred on the white background
          int wid = backImage.getWidth();
          int hgt = backImage.getHeight();
          int bmwid = bm.getWidth();
          int bmhgt = bm.getHeight();

          // The result has the background's size and pixel config. A crop larger than the
          // background is clipped at its edges.
          Bitmap bmOverlay = Bitmap.createBitmap(wid, hgt, backImage.getConfig());
          Canvas canvas = new Canvas(bmOverlay);
          canvas.drawBitmap(backImage, new Matrix(), null);
          // Centring example: a 300x200 background and a 150x100 crop give an offset of (75, 50).
          // openCropActivity caps crops at 150x100.
          canvas.drawBitmap(bm, (float) (wid * 0.5 - bmwid * 0.5), (float) (hgt * 0.5 - bmhgt * 0.5), null);

          mealImage.setImageBitmap(bmOverlay);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if ((requestcode == 609) && (resultcode == Activity.RESULT_OK) && (returndata != null)) {
      try {
        openCropActivity(returndata.getData(), Uri.fromFile(getImageFile()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (requestcode == REQUEST_CODE && returndata != null) {
      Barcode barcode = returndata.getParcelableExtra("key_captured_barcode");

      Toast.makeText(getContext(), barcode.rawValue, Toast.LENGTH_SHORT).show();
      txtQrCode.setText(barcode.rawValue);
      // Switches the barcode button to print. The code field's text watcher makes the same choice
      // from the new text.
      setprintbarcode();
    }
  }

  /**
   * Returning true tells the host the back press was consumed, so the fragment stays and only the
   * form resets.
   */
  @Override
  public boolean onBackPressed() {
    cancelScreen();
    return true;
  }

  /**
   * Makes sure categories have positions, then builds mTabs in position order. Any failure is
   * printed and leaves mTabs with as many tabs as were added before it, which fixes the pager's
   * page count.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      inject();
      // Only the check for a 0 position decides whether to renumber. Duplicate non-zero positions
      // are kept as they are.
      List<ProductCategory> categories = mealCategoryService.getProductCategoryList();

      // A category at position 0 means positions were never set, so every category is renumbered
      // 1..n in the order the service returned them. The sort below expects 1-based positions.
      boolean stillContainsDefaultValue = false;
      for (ProductCategory category : categories) {
        if (category.categoryPosition == 0) {
          stillContainsDefaultValue = true;
          break;
        }
      }
      if (stillContainsDefaultValue) {
        // Categories still have default positions, number them in list order
        for (int i = 0; i < categories.size(); i++) {
          ProductCategory category = categories.get(i);
          category.categoryPosition = i + 1;
        }
        // The renumbered list is written back before it is read again, so the sort below works on
        // stored positions.
        mealCategoryService.updateList("heyy", categories);
      }

      // fill tabs before the spinner adapters are created
      List<ProductCategory> categoryList = mealCategoryService.getProductCategoryList();
      // Entries are sorted by categoryPosition. Example: positions 2,1,3 become 1,2,3.
      Collections.sort(categoryList, (c1, c2) -> Integer.compare(c1.categoryPosition, c2.categoryPosition));

      for (int i = 0; i < categoryList.size(); i++) {
        // Each tab gets the same two colours; the tab title is the category name.
        mTabs.add(new AdminSlidingTabColorsFragment.SamplePagerItem(categoryList.get(i).categoryName, Color.rgb(92, 135, 186), Color.WHITE));
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  /**
   * Every enter transition fades in and every exit fades out; transit and nextAnim are not used.
   */
  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    return AnimationUtils.loadAnimation(getActivity(),
        enter ? android.R.anim.fade_in : android.R.anim.fade_out);
  }

  /**
   * Inflates one of two layouts depending on AppData.screenSize, binds all views and wires every
   * listener. Everything sits in one try, so an exception stops the wiring partway and returns the
   * partly set up view, or null if inflation itself failed.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View rootView = null;
    try {
      if (AppData.screenSize < 9) {
        rootView = inflater.inflate(R.layout.activity_admin_meal_fragment_tablet, container, false);
      } else {
        rootView = inflater.inflate(R.layout.activity_admin_meal_fragment, container, false);
      }

      final Button addMealCategory = rootView.findViewById(R.id.btnAddMealCategory);

      edt_add_prop = rootView.findViewById(R.id.edt_add_prop);
      chx_priceable = rootView.findViewById(R.id.chx_pricable);
      chkBoxSelectAllItems = rootView.findViewById(R.id.checkBoxSelectAllToBeDeleted);
      edt_add_price = rootView.findViewById(R.id.edt_prp_price);
      ll_prop_price = rootView.findViewById(R.id.ll_prop_price);

      delMealCategory = rootView.findViewById(R.id.btnDelCategory);
      updateMealCategory = rootView.findViewById(R.id.btnUpdateMealCategory);
      btnAddRemoveItems = rootView.findViewById(R.id.btnVerify);
      btnCancel = rootView.findViewById(R.id.btnCancel);
      spnKitchenName = rootView.findViewById(R.id.spnKitchenName);
      spnUnitType = rootView.findViewById(R.id.spnUnitType);
      txtMealName = rootView.findViewById(R.id.txtMealName2);
      txtMealName.setOnEditorActionListener(editorlistener);

      txtMealPrice = rootView.findViewById(R.id.txtMealPrice);
      txtMealPrice.setOnEditorActionListener(editorlistener);

      tvGoodName = rootView.findViewById(R.id.tvGoodName);
      chkEnabled = rootView.findViewById(R.id.chkEnabled);
      info = rootView.findViewById(R.id.info);

      imgSearch = rootView.findViewById(R.id.searchImg);

      final ImageButton btnMealAdd = rootView.findViewById(R.id.imgMealAdd);
      final ImageButton btnMealDelete = rootView.findViewById(R.id.imgMealDelete);
      mealImage = rootView.findViewById(R.id.imgMeal);
      llAddImage = rootView.findViewById(R.id.llAddImage);
      llslideLayoutSearch = rootView.findViewById(R.id.llslideLayoutSearch);

      txtQrCode = rootView.findViewById(R.id.txtQrCode);
      txtQrCode.setOnEditorActionListener(editorlistener);

      edtSearch = rootView.findViewById(R.id.tvSearchBarcode);
      addProp = rootView.findViewById(R.id.btn_add_prop);
      llQrCodeLine = rootView.findViewById(R.id.llQrCodeLine);
      llProp = rootView.findViewById(R.id.llProp);
      llProp.setVisibility(View.INVISIBLE);
      // context is captured here. Later listeners and dialogs use it, so it belongs to the view's
      // lifetime.
      context = getContext();

      llInvisible = rootView.findViewById(R.id.llInvisible);
      llNameLine = rootView.findViewById(R.id.llNameLine);
      chkPrintable = rootView.findViewById(R.id.chkPrintable);
      spnMealCategory = rootView.findViewById(R.id.spnMealCategory1);
      txtSelectedDeleteMeal = rootView.findViewById(R.id.txtSelectedDeleteMeal);
      final SlidingTabLayout mSlidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
      btnCancelProp = rootView.findViewById(R.id.btn_cancel_property);
      propertyListView = rootView.findViewById(R.id.propertyListViewGone);
      btnMultiFunction = rootView.findViewById(R.id.btnDeleteMeal);
      llCancelProp = rootView.findViewById(R.id.llcancelProp);
      llslide = rootView.findViewById(R.id.llslide);
      llsearch = rootView.findViewById(R.id.llsearch);
      final TextView tvEnableDisable = rootView.findViewById(R.id.txtEnableDisable);
      final TextView txtprintable = rootView.findViewById(R.id.txtPrintable);
      imageCancel = rootView.findViewById(R.id.imgCancel);

      imBtnChangeView = rootView.findViewById(R.id.imBtnChangeView);
      llcardOrList = rootView.findViewById(R.id.llcardOrList);
      final LinearLayout llKitchen = rootView.findViewById(R.id.llKitchen);

      llcancelsearch = rootView.findViewById(R.id.llcancelsearch);
      lladdsearch = rootView.findViewById(R.id.llopensearch);

      final LinearLayout llMealPrice = rootView.findViewById(R.id.llMealPrice);
      final LinearLayout llIsEnable = rootView.findViewById(R.id.llisEnable);
      final LinearLayout llIsPrintable = rootView.findViewById(R.id.llisPrintable);
      final LinearLayout llCategory = rootView.findViewById(R.id.llCategory);
      final LinearLayout llUnit = rootView.findViewById(R.id.llUnit);
      btnPrintBarcode = rootView.findViewById(R.id.btnPrintBarcode);
      btnScanBarcode = rootView.findViewById(R.id.btnScanBarcode);
      llPrintBarcode = rootView.findViewById(R.id.llPrintBarcode);
      llScanBarcode = rootView.findViewById(R.id.llScanBarcode);

      // Tapping a whole row moves focus to that row's input. llCategory's listener does nothing.
      llNameLine.setOnClickListener(v -> txtMealName.requestFocus());

      llQrCodeLine.setOnClickListener(v -> txtQrCode.requestFocus());

      llMealPrice.setOnClickListener(v -> txtMealPrice.requestFocus());

      llIsEnable.setOnClickListener(v -> chkEnabled.requestFocus());

      llIsPrintable.setOnClickListener(v -> chkPrintable.requestFocus());

      llCategory.setOnClickListener(v -> {
      });

      llKitchen.setOnClickListener(v -> spnKitchenName.requestFocus());

      llUnit.setOnClickListener(v -> spnUnitType.requestFocus());

      llProp.setOnClickListener(v -> edt_add_prop.requestFocus());

      ll_prop_price.setOnClickListener(v -> chx_priceable.requestFocus());

      // The print and scan icons and their enclosing rows trigger the same two actions.
      btnPrintBarcode.setOnClickListener(v -> printBarcode());

      btnScanBarcode.setOnClickListener(v -> scanBarcode());

      llPrintBarcode.setOnClickListener(v -> printBarcode());

      llScanBarcode.setOnClickListener(v -> scanBarcode());

      // Both buttons start in add mode. These tag strings select the switch branches in the click
      // listeners below.
      btnMultiFunction.setTag("DeleteSelectedItem");
      btnAddRemoveItems.setTag("AddItem");

      // The property price row stays hidden until the priceable checkbox is ticked.
      ll_prop_price.setVisibility(View.INVISIBLE);

      llButtonsCancelAdd = rootView.findViewById(R.id.llButtonsCancelAdd);

      // change listview to cardview or cardview to listview
      if (AppData.listOrCardMealFragment.equals(Constants.ListType.CARD.getDescription())) {
        imBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
        imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
        tvGoodName.setVisibility(View.INVISIBLE);
        tvEnableDisable.setVisibility(View.INVISIBLE);
        txtprintable.setVisibility(View.INVISIBLE);
      } else {
        imBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
        imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
        tvGoodName.setVisibility(View.VISIBLE);
        tvEnableDisable.setVisibility(View.VISIBLE);
        txtprintable.setVisibility(View.VISIBLE);
      }

      // The tag holds the mode currently shown and the icon offers the other one. Each click flips
      // both and stores the choice in AppData.listOrCardMealFragment, so a recreated fragment
      // starts in the same mode.
      imBtnChangeView.setOnClickListener(view -> {
        if (imBtnChangeView.getTag().equals(Constants.ListType.CARD.getDescription())) {
          imBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
          imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
          AppData.listOrCardMealFragment = Constants.ListType.LIST.getDescription();
          tvGoodName.setVisibility(View.VISIBLE);
          tvEnableDisable.setVisibility(View.VISIBLE);
          txtprintable.setVisibility(View.VISIBLE);
        } else {
          imBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
          imBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
          AppData.listOrCardMealFragment = Constants.ListType.CARD.getDescription();
          tvGoodName.setVisibility(View.INVISIBLE);
          tvEnableDisable.setVisibility(View.INVISIBLE);
          txtprintable.setVisibility(View.INVISIBLE);
        }
      });

      AddButtonView();

      // The sliding panel and the settings icon exist only in the layout inflated for screenSize
      // below 9, so mLayout stays null otherwise. Every later use of mLayout first checks the same
      // condition.
      if (AppData.screenSize < 9) {
        llSettings = rootView.findViewById(R.id.llSettings);
        final ImageButton btnSettings = rootView.findViewById(R.id.imgSettings);
        mLayout = rootView.findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
          @Override
          public void onPanelSlide(View panel, float slideOffset) {
          }

          @Override
          public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            // Collapsing the panel with nothing checked and select-all off drops any product being
            // edited and returns to add mode.
            if ((newState == SlidingUpPanelLayout.PanelState.COLLAPSED) && (AppData.delOperations.size() == 0) && (!chkBoxSelectAllItems.isChecked())) {
              unSelect();
              info.setText(selectedMealCategoryName + " " + getString(R.string.add));
              adp.notifyDataSetChanged();
            }
            // Expanding the panel inverts the prompt's colours; unSelect restores them.
            if ((AppData.screenSize < 9) && (newState == SlidingUpPanelLayout.PanelState.EXPANDED)) {
              if (AppData.screenSize < 9) {
                info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
              }
            }
          }

        });

        // The settings icon opens the search row; tapping llSettings closes it again.
        btnSettings.setOnClickListener(v -> openSearchView());

        llSettings.setOnClickListener(v -> createSlidingView());
      }

      // Returning true consumes every touch on the root, so touches do not pass to views behind
      // the fragment.
      rootView.setOnTouchListener((v, event) -> true);

      isSearchOpen = false;

      // Registers this fragment for the adapters' and tab strip's callbacks, which arrive through
      // the onDataChanged overloads below.
      new AdminMealDisplayAdapter().registerObserver((AdminObserver) this);
      new AdminMealDisplayAdapter().registerObserver((AdminDelObserver) this);

      new PropertyMealDisplayAdapter().registerObserver((AdminPropOperationObserver) this);
      new SlidingTabLayout(getContext()).registerObserver((DragCategoryOperationObserver) this);

      final List<ProductCategory> categoryList = mealCategoryService.getProductCategoryList();
      getString(R.string.Automatic);
      // mTabs.get(0) relies on onCreate having added one tab per category. The first tab's title
      // labels the prompt and both category buttons.
      if (categoryList.size() > 0) {
        delMealCategory.setClickable(true);
        this.info.setText(mTabs.get(0).getTitle() + " " + getString(R.string.add));
        delMealCategory.setText(mTabs.get(0).getTitle() + " " + getString(R.string.ToDelCategory));
        updateMealCategory.setText(mTabs.get(0).getTitle() + " " + getString(R.string.ToUpdateCategory));
        tvGoodName.setText(mTabs.get(0).getTitle().toString() + " " + getString(R.string.ToName));
        selectedMealCategoryName = mTabs.get(0).getTitle().toString();
      } else {
        delMealCategory.setText(getString(R.string.DelCategory));
        // With no categories the delete button stops responding to clicks.
        delMealCategory.setClickable(false);
        updateMealCategory.setText(getString(R.string.UpdateCategory));
        this.info.setText("");
      }

      // Keeps a separate static copy of the unit types; the spinner itself uses unitTypeList3.
      List<UnitType> uList = unitTypeService.getunitTypeList();
      unitlist = new ArrayList<>();
      unitlist.addAll(uList);

      addProp.setTag("AddProp");

      // The three lists are filled before the adapters below are built on them. The adapters keep
      // these same list objects, so later in-place refills show after notifyDataSetChanged.
      fillCategories();
      fillUnitType();
      fillProperty();

      AppData.searchedMealList.clear();

      ArrayAdapter<String> adptCategory;
      if (AppData.screenSize < 9) {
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

      // Picks the category whose stored position is 0. onCreate renumbers positions from 1 when
      // any is 0, so usually none is found, idCategory stays 0 and the index passed is -1.
      int idCategory = 0;
      List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
      for (ProductCategory category : cList) {
        if (category.getCategoryPosition() == 0) {
          idCategory = mealCategoryService.getId(category.getCategoryName());
        }
      }
      spnMealCategory.setSelection(idCategory - 1);

      // The first tap on the cancel icon clears the query and the results. A tap with an already
      // empty field closes the search row.
      imageCancel.setOnClickListener(view -> {
        if (!edtSearch.getText().toString().equals("")) {
          edtSearch.setText("");
          AppData.searchedMealList.clear();

          adp.notifyDataSetChanged();
        } else {
          createSlidingView();
        }
      });

      // Any text in the code field shows the print button, and empty text shows the scan button.
      txtQrCode.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (s.length() > 0) {
            setprintbarcode();
          } else {
            setbarcodescan();
          }
        }
      });

      // The top bar starts with search closed.
      createSlidingView();

      txtMealName.requestFocus();

      txtQrCode.setOnClickListener(v -> {
      });

      edtSearch.setOnClickListener(v -> {
      });

      txtMealName.requestFocus();

      btnMealAdd.setOnClickListener(v -> openImagesDocument());

      // Clearing both bitmap and drawable makes getDrawable() return null, so a later save stores
      // imgMeal as null.
      btnMealDelete.setOnClickListener(v -> {
        mealImage.setImageBitmap(null);
        mealImage.setImageDrawable(null);
      });

      // The tab strip's page listener updates every category-dependent label from the tab title.
      // It moves the category spinner to the same index, which relies on categoryNameList being
      // sorted like mTabs. It then resets the form to add mode and clears the price.
      mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
          selectedMealCategoryName = mTabs.get(pos).mTitle.toString();
          AdminMealFragment.this.info.setText(selectedMealCategoryName + " " + getString(R.string.add));
          delMealCategory.setText(selectedMealCategoryName + " " + getString(R.string.ToDelCategory));
          updateMealCategory.setText(selectedMealCategoryName + " " + getString(R.string.ToUpdateCategory));
          tvGoodName.setText(selectedMealCategoryName + " " + getString(R.string.ToName));
          spnMealCategory.setSelection(pos);
          adptCategory.notifyDataSetChanged();

          btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
          spnUnitType.setNextFocusForwardId(R.id.btnVerify);
          btnAddRemoveItems.setNextFocusForwardId(R.id.btnCancel);
          btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
          txtMealPrice.setNextFocusUpId(R.id.txtQrCode);
          chkEnabled.setNextFocusUpId(R.id.txtQrCode);
          chkPrintable.setNextFocusUpId(R.id.txtQrCode);
          refreshScreenAfterMultiDeletion();
          txtMealPrice.setText("");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

      // Turns the picked category name into its id for new or updated products. It also marks the
      // spinner activated, so a bulk update then includes the category.
      spnMealCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          try {
            log.debug("Spinner.setOnClickListener:showDialog->spnMealCategory");
            childMealCategoryId = mealCategoryService.getId(categoryNameList.get(pos));

            spnMealCategory.setAlpha(1);
            spnMealCategory.setActivated(true);

          } catch (Throwable e) {
            log.error("spnMealCategory error. " + Util.getErrorMsg(e));

          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

      });

      edtSearch.setHint(getString(R.string.Hint_Search_Tablet));

      // opens the search row; once open, searches the typed text and offers a web search for an
      // unknown barcode
      imgSearch.setOnClickListener(new AdminMealSearchClickListener(this));

      // Besides real units, the list can hold two entries that open dialogs: the "add new unit"
      // entry fillUnitType appends, and the Edit-unit entry onDataChanged(Product) appends. Any
      // selection re-activates the spinner so bulk updates include the unit.
      spnUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          selectedUnitType = unitTypeList3.get(pos);
          spnUnitType.setAlpha(1);
          spnUnitType.setActivated(true);

          if (selectedUnitType.equals(getString(R.string.AddNewUnit))) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            View dialogLayout;
            if (AppData.screenSize < 9) {
              dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material, null);
            } else {
              dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material_big, null);
            }

            dialogBuilder.setView(dialogLayout);

            TextView title = new TextView(context);
            title.setText(getString(R.string.AddUnit));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            title.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              title.setTypeface(getResources().getFont(R.font.gothambold), Typeface.BOLD);
            }
            dialogBuilder.setCustomTitle(title);

            final EditText inputName = dialogLayout.findViewById(R.id.txtMealCategory);
            final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
            final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);

            confirmButton.setText(R.string.ok);
            cancelButton.setText(R.string.cancel);

            final AlertDialog alertDialog = dialogBuilder.create();

            // An empty name shows a toast and keeps the dialog open. On success, refilling the
            // unit list also drops the Edit-unit entry and puts the add entry last again.
            confirmButton.setOnClickListener(v -> {
              if (inputName.getText().toString().isEmpty()) {
                Toast.makeText(context, getString(R.string.AddUnitToast), Toast.LENGTH_LONG).show();
                return;
              }
              try {
                unitTypeService.add(inputName.getText().toString());
                fillUnitType();
                adpUnitType.notifyDataSetChanged();
                alertDialog.dismiss();
              } catch (Throwable e) {
                e.printStackTrace();
              }

            });
            cancelButton.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
          } else if (selectedUnitType.equals(getString(R.string.EditUnit))) {

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            View dialogLayout;
            if (AppData.screenSize < 9) {
              dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_update_unit_prompt_material, null);
            } else {
              dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_update_unit_prompt_material_big, null);
            }
            dialogBuilder.setView(dialogLayout);

            TextView title = new TextView(context);
            title.setText(getString(R.string.EditUnit1));
            title.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              title.setTypeface(getResources().getFont(R.font.gothambold), Typeface.BOLD);
            }
            title.setTextSize(18);
            title.setTypeface(null, Typeface.BOLD);
            dialogBuilder.setCustomTitle(title);

            final Button update = dialogLayout.findViewById(R.id.btnUpdatea);
            final Button delete = dialogLayout.findViewById(R.id.btnDeletea);
            final Button cancel = dialogLayout.findViewById(R.id.btnCancela);

            final ArrayList<String> unitTypeListForUpdate3 = new ArrayList<>();
            final Spinner spn_update_unit = dialogLayout.findViewById(R.id.spn_update_unit);

            List<UnitType> lis = null;
            try {
              lis = unitTypeService.getunitTypeList();
            } catch (Throwable e) {
              e.printStackTrace();
            }
            // Each stored unit name is listed; the dialog's spinner has no add or edit entries.
            for (UnitType uni : lis) {
              unitTypeListForUpdate3.add(uni.unitName);
            }

            final EditText edit_update_unit = dialogLayout.findViewById(R.id.edit_update_unit);
            ArrayAdapter<String> adpUnitTypeList;
            if (AppData.screenSize < 9) {
              adpUnitTypeList = new ArrayAdapter<>(requireActivity(),
                  R.layout.spinner_dd_etxt_phone, unitTypeListForUpdate3);
              adpUnitTypeList.setDropDownViewResource(R.layout.spinnner_text_phone);
              spn_update_unit.setAdapter(adpUnitTypeList);
            } else {
              adpUnitTypeList = new ArrayAdapter<>(requireActivity(),
                  R.layout.spinner_dd_etxt, unitTypeListForUpdate3);
              adpUnitTypeList.setDropDownViewResource(R.layout.spinnner_text);
              spn_update_unit.setAdapter(adpUnitTypeList);
            }

            delete.setText(getString(R.string.delete));
            cancel.setText(getString(R.string.cancel));
            update.setText(getString(R.string.update));

            final AlertDialog alertDialog = dialogBuilder.create();

            // Picking a unit copies its name into the edit box, so an update starts from the
            // current name.
            spn_update_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edit_update_unit.setText(unitTypeListForUpdate3.get(position));
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
              }

            });

            // Deletes the unit named by the dialog's spinner. The dialog closes whether or not the
            // delete succeeded.
            delete.setOnClickListener(v -> {
              try {
                unitTypeService.deleteID(spn_update_unit.getSelectedItem().toString());
                fillUnitType();
                adpUnitType.notifyDataSetChanged();
              } catch (Throwable e) {
                e.printStackTrace();
              }
              alertDialog.dismiss();

            });

            // Renames the selected unit to the edit box's text. On failure the dialog stays open.
            update.setOnClickListener(v -> {
              try {
                unitTypeService.update(spn_update_unit.getSelectedItem().toString(), edit_update_unit.getText().toString());
                fillUnitType();
                adpUnitType.notifyDataSetChanged();
                alertDialog.dismiss();
              } catch (Throwable e) {
                e.printStackTrace();
              }

            });

            cancel.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
          }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

      });

      // From 3 characters on, the query is first matched as a barcode and, if nothing matches, as
      // a product name, and the results go to the search observers. For example, "123" is tried as
      // a barcode first. Below 3 characters only a deletion (before > count) ends search mode;
      // typing the first two characters changes nothing.
      edtSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          if (s.length() > 2) {
            AppData.isSearching = true;
            List<Product> searched = null;
            try {
              AppData.searchedMealList.clear();
              searched = mealService.getProductFromSearch(edtSearch.getText().toString(), "Barcode");

              if (searched.size() > 0) {
                notifySearchMealObservers(searched);
              } else {
                List<Product> searched2 = mealService.getProductFromSearch(edtSearch.getText().toString(), "MealName");
                notifySearchMealObservers(searched2);
              }
            } catch (Throwable e) {
              e.printStackTrace();
            }
          } else {
            if (before > count) {
              AppData.isSearching = false;
              AppData.searchedMealList.clear();
              adp.notifyDataSetChanged();
            }
          }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      });

      // The main button's action depends on its tag: add a product, delete the one being edited,
      // or bulk-delete the checked ones.
      btnAddRemoveItems.setOnClickListener(v -> {
        switch (btnAddRemoveItems.getTag().toString()) {
          // Checks run in order and stop at the first failure: name present, name not already
          // used, price present, at least one category. A failed isExists call counts as "not
          // existing".
          case "AddItem": {
            if (TextUtils.isEmpty(txtMealName.getText())) {
              if (AppData.screenSize < 9) {
                txtMealName.setError(getString(R.string.GoodName));
              } else {
                txtMealName.setError(getString(R.string.GoodName_Tablet));
              }
              return;
            }

            boolean isExists = false;
            try {
              isExists = mealService.isExists(txtMealName.getText().toString());
            } catch (Throwable e1) {
              e1.printStackTrace();
            }
            if (isExists) {
              if (AppData.screenSize < 9) {
                txtMealName.setError(getString(R.string.GoodNameError2));
              } else {
                txtMealName.setError(getString(R.string.GoodNameError2_Tablet));
              }
              return;
            } else if (TextUtils.isEmpty(txtMealPrice.getText())) {
              txtMealPrice.setError(getString(R.string.MealManagement_AppToast));
              return;
            }

            List<ProductCategory> categoryList13 = null;
            try {
              categoryList13 = mealCategoryService.getProductCategoryList();
            } catch (Throwable e) {
              e.printStackTrace();
            }

            if (categoryList13 == null || categoryList13.size() == 0) {
              Toast.makeText(context, getString(R.string.MealManagement_Toast2), Toast.LENGTH_LONG).show();
              return;
            }
            Product mealList = new Product();

            try {
              mealList.mealName = txtMealName.getText().toString();
              // A price such as "12.5" becomes 12.5, while text that does not parse throws. The
              // catch then shows the error message and saves nothing.
              mealList.price = Double.parseDouble(txtMealPrice.getText().toString());
              mealList.mealQr = txtQrCode.getText().toString();
              // The image is stored as PNG bytes from the displayed drawable, or null when none is
              // shown.
              mealList.imgMeal = mealImage.getDrawable() != null ? setImageToDB(mealImage.getDrawable()) : null;
              mealList.categoryId = childMealCategoryId;
              mealList.enabled = (chkEnabled.isChecked() ? 1 : 0);
              mealList.printable = (chkPrintable.isChecked() ? 1 : 0);
              mealList.unitTypeName = spnUnitType.getSelectedItem().toString();
              mealList.categoryName = spnMealCategory.getSelectedItem().toString();

              mealService.add(mealList);
            } catch (Throwable ex) {
              log.debug(Util.getErrorMsg(ex));
              Toast.makeText(context, Util.getErrorMsg(ex), Toast.LENGTH_LONG).show();
              return;
            }

            // After a save the form returns to add mode, the pages are rebuilt so lists reload,
            // and the drawer's product count is refreshed.
            refreshScreenAfterMultiDeletion();
            txtMealPrice.setText("");
            adp.notifyDataSetChanged();

            Toast.makeText(context, getString(R.string.MealManagement_Toast3), Toast.LENGTH_LONG).show();

            if (AdminActivity.navDrawerItems != null) {
              try {
                AdminActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
              } catch (Throwable e) {
                e.printStackTrace();
              }
              AdminActivity.navDrawerAdapter.notifyDataSetChanged();
            } else if (ServiceManagerActivity.navDrawerItems != null) {
              try {
                ServiceManagerActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
              } catch (Throwable e) {
                e.printStackTrace();
              }
              ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged();
            }

          }
          break;

          // Asks for confirmation, then deletes the product chosen in onDataChanged(Product). A
          // failed delete only closes the dialog and leaves the form unchanged.
          case "DeleteSelectedItem": {

            try {
              AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
                  R.style.Theme_AppCompat_DayNight_Dialog_Alert);
              View dialogLayout;
              if (AppData.screenSize < 9) {
                dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button, null);
              } else {
                dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
              }

              dialogBuilder.setView(dialogLayout);

              final TextView txtMessage = dialogLayout.findViewById(R.id.txtMessage);
              final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
              final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);

              confirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
              cancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel));
              txtMessage.setText(getString(R.string.MealManagement_DeleteMealAlert));

              final AlertDialog alertDialog = dialogBuilder.create();
              confirmButton.setOnClickListener(v1 -> {
                try {
                  mealService.delete(selectedMealItemId);
                } catch (Throwable e) {
                  e.printStackTrace();
                  alertDialog.dismiss();
                  return;
                }
                alertDialog.dismiss();
                // On success the form returns to add mode and select-all is cleared before the
                // drawer count is refreshed.
                unSelect();
                chkBoxSelectAllItems.setChecked(false);
                Toast.makeText(context, getString(R.string.MealManagement_Toast4), Toast.LENGTH_LONG).show();

                if (AdminActivity.navDrawerItems != null) {
                  try {
                    AdminActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
                  } catch (Throwable e) {
                    e.printStackTrace();
                  }
                  AdminActivity.navDrawerAdapter.notifyDataSetChanged();
                } else if (ServiceManagerActivity.navDrawerItems != null) {
                  try {
                    ServiceManagerActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
                  } catch (Throwable e) {
                    e.printStackTrace();
                  }
                  ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged();
                }
              });
              cancelButton.setOnClickListener(v1 -> alertDialog.dismiss());
              alertDialog.show();
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
          break;

          case "DeleteCheckedItems":
            // an empty list makes operationAllMeals delete the whole category
            operationAllMeals(new ArrayList<>(AppData.delOperations), Constants.ProgressType.DELALLMEALS.getCode());
            break;

          default:
            break;
        }
      });

      // Adds a property to the shown product or saves the one being edited, choosing by the button
      // tag and edtProperty. A name is required. When priceable is ticked, the price must be
      // digits with an optional fractional part: "12" and "12.5" pass, while "12.", ".5" and "-3"
      // are rejected. The property list is then reloaded and the property form reset to add mode.
      addProp.setOnClickListener(v -> {
        String propName = edt_add_prop.getText().toString();
        if (propName.isEmpty()) {
          edt_add_prop.setError(getString(R.string.MealManagement_AppToast3));
          return;
        }
        double price = 0;
        if (chx_priceable.isChecked()) {
          String priceText = edt_add_price.getText().toString();
          if (!priceText.matches("\\d+(\\.\\d+)?")) {
            edt_add_price.setError(getString(R.string.MealManagement_AppToast2));
            return;
          }
          // Passed as typed; the property store keeps it in hundredths (12.5 is stored as 1250).
          price = Double.parseDouble(priceText);
        }
        try {
          if (addProp.getTag().equals("UpdateProp") && edtProperty != null) {
            edtProperty.propName = propName;
            edtProperty.price = price;
            propertyService.update(edtProperty);
          } else {
            Property property = new Property();
            property.propName = propName;
            property.mealId = add_property_meal_id;
            property.price = price;
            propertyService.add(property);
          }
          propertyInfoSummary(propertyService.getPropList(add_property_meal_id));
        } catch (Throwable e) {
          e.printStackTrace();
        }
        // The reset runs even when the service call failed, so the typed values are lost in that
        // case.
        edt_add_prop.setText("");
        chx_priceable.setChecked(false);
        edt_add_price.setText("");
        llCancelProp.setVisibility(View.GONE);
        btnCancelProp.setVisibility(View.GONE);
        addProp.setTag("AddProp");
        addProp.setText(getString(R.string.add));
      });

      // Showing the price row also sends focus from the add button down into the price field;
      // hiding it sends focus to Cancel.
      chx_priceable.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
          addProp.setNextFocusDownId(R.id.edt_prp_price);
          ll_prop_price.setVisibility(View.VISIBLE);
        } else {
          addProp.setNextFocusDownId(R.id.btnCancel);
          ll_prop_price.setVisibility(View.GONE);
        }
      });

      // Each new view starts with select-all off.
      checkAll = false;

      // Ticking select-all empties the explicit selection, because checkAll alone now stands for
      // every product in the tab, and enters bulk mode with the category's count. Unticking with
      // an empty selection returns to add mode. Unticking after onDataChanged filled the selection
      // keeps bulk mode for those items.
      chkBoxSelectAllItems.setOnCheckedChangeListener((buttonView, isChecked) -> {
        checkAll = isChecked;
        if (isChecked) {
          AppData.delOperations.clear();
          displayMealListAfterMultiDeletion(true);
          initAtributes();
        } else if (AppData.delOperations.size() == 0) {
          unSelect();
        } else {
          displayMealListAfterMultiDeletion(false);
          initAtributes();
        }
        adp.notifyDataSetChanged();
      });

      // The second button either updates the one product being edited, or bulk-updates the whole
      // category or the checked products.
      btnMultiFunction.setOnClickListener(view -> {
        switch (btnMultiFunction.getTag().toString()) {
          // Builds a fresh Product from the form with the edited id, so every field is
          // overwritten, including the image.
          case "UpdateItem":
            if (TextUtils.isEmpty(txtMealPrice.getText())) {
              txtMealPrice.setError(getString(R.string.MealManagement_AppToast));
              return;
            }
            try {
              Product product = new Product();
              product.id = mealIdUpdate;
              product.mealName = txtMealName.getText().toString();
              product.price = Double.parseDouble(txtMealPrice.getText().toString());
              product.mealQr = txtQrCode.getText().toString();
              product.imgMeal = mealImage.getDrawable() != null ? setImageToDB(mealImage.getDrawable()) : null;
              product.categoryId = childMealCategoryId;
              product.categoryName = spnMealCategory.getSelectedItem().toString();
              product.enabled = (chkEnabled.isChecked() ? 1 : 0);
              product.printable = (chkPrintable.isChecked() ? 1 : 0);
              product.unitTypeName = spnUnitType.getSelectedItem().toString();
              mealService.update(product);
            } catch (Throwable e) {
              e.printStackTrace();
              Toast.makeText(context, Util.getErrorMsg(e), Toast.LENGTH_LONG).show();
              return;
            }
            unSelect();
            Toast.makeText(context, getString(R.string.MealManagement_AppToast1), Toast.LENGTH_LONG).show();
            break;
          case "UpdateAllItem":
            // The update branch of operationAllMeals reads the category's products itself, so no
            // list is passed.
            operationAllMeals(null, Constants.ProgressType.UPDATEALLMEALS.getCode());
            break;
          // Only fields whose widgets are activated are copied, and the price is copied when
          // non-empty. If only a price of 5 was typed, each checked product gets price 5 and keeps
          // its flags, unit and category. A failed update is printed and the loop goes on.
          case "UpdateSelectedItem":
            for (Product product : AppData.delOperations) {
              if (!txtMealPrice.getText().toString().equals("")) {
                product.price = Double.parseDouble(txtMealPrice.getText().toString());
              }
              if (chkEnabled.isActivated()) {
                product.enabled = (chkEnabled.isChecked() ? 1 : 0);
              }
              if (chkPrintable.isActivated()) {
                product.printable = (chkPrintable.isChecked() ? 1 : 0);
              }
              if (spnUnitType.isActivated()) {
                product.unitTypeName = spnUnitType.getSelectedItem().toString();
              }
              if (spnMealCategory.isActivated()) {
                product.categoryId = childMealCategoryId;
                product.categoryName = spnMealCategory.getSelectedItem().toString();
              }
              try {
                mealService.update(product);
              } catch (Throwable e) {
                e.printStackTrace();
              }
            }
            unSelect();
            Toast.makeText(context, getString(R.string.MealManagement_AppToast1), Toast.LENGTH_LONG).show();
            break;
          default:
            break;
        }
      });

      // Leaves property edit mode without saving, so the next press of the add button creates a
      // new property.
      btnCancelProp.setOnClickListener(view -> {
        llCancelProp.setVisibility(View.GONE);
        addProp.setTag("AddProp");
        addProp.setText(getString(R.string.add));
        chx_priceable.setChecked(false);
        btnCancelProp.setVisibility(View.GONE);
        edt_add_price.setText("");
        edt_add_prop.setText("");
      });

      btnCancel.setOnClickListener(view -> cancelScreen());

      // Names are normalised to one leading capital: "dRINKS" becomes "Drinks". The duplicate
      // check uses the normalised name, and the toast repeats the text as typed. After adding, the
      // category spinner list is refilled.
      addMealCategory.setOnClickListener(v -> {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
            R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View dialogLayout;
        if (AppData.screenSize < 9) {
          dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material, null);
        } else {
          dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt_material_big, null);
        }
        dialogBuilder.setView(dialogLayout);

        TextView title = new TextView(context);
        title.setText(R.string.MealManagement_AppAddCategory);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          title.setTypeface(getResources().getFont(R.font.gothambold), Typeface.BOLD);
        }
        dialogBuilder.setCustomTitle(title);

        final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
        final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        final EditText inputName = dialogLayout.findViewById(R.id.txtMealCategory);

        confirmButton.setText(R.string.ok);
        cancelButton.setText(R.string.cancel);

        final AlertDialog alertDialog = dialogBuilder.create();

        confirmButton.setOnClickListener(v14 -> {
          try {
            if (inputName.getText().toString().isEmpty()) {
              Toast.makeText(context, getString(R.string.MealManagement_Toast5), Toast.LENGTH_LONG).show();
              return;
            }
            // A one-character name works: substring(1) is then empty.
            String categoryName = inputName.getText().toString().substring(0, 1).toUpperCase() + inputName.getText().toString().substring(1).toLowerCase();
            if (mealCategoryService.isExists(categoryName)) {
              Toast.makeText(context, getString(R.string.MealManagement_Toast6), Toast.LENGTH_LONG).show();
            } else {
              mealCategoryService.add(categoryName);
              Toast.makeText(context, inputName.getText().toString() + " " + getString(R.string.MealManagement_Toast7), Toast.LENGTH_LONG).show();
              fillCategories();
              adptCategory.notifyDataSetChanged();
              refreshScreenAfterMultiDeletion();
            }
            alertDialog.dismiss();
          } catch (Throwable e) {
            log.error("addMealCategory error. " + Util.getErrorMsg(e));
          }
        });
        cancelButton.setOnClickListener(v15 -> alertDialog.dismiss());
        alertDialog.show();
      });

      // Focusing or clicking the search field opens the search row if it is closed.
      edtSearch.setOnFocusChangeListener((v, hasFocus) -> {
        if (hasFocus && !isSearchOpen) {
          openSearchView();
        }
      });

      edtSearch.setOnClickListener(v -> {
        if (!isSearchOpen) {
          openSearchView();
        }
      });

      // Renames a category. The dialog lists a copy of categoryNameList, so refilling that list
      // during the rename does not change the dialog's spinner underneath it.
      updateMealCategory.setOnClickListener(v -> {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),
            R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View dialogLayout;
        if (AppData.screenSize < 9) {
          dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt2_material, null);
        } else {
          dialogLayout = getLayoutInflater().inflate(R.layout.activity_admin_meal_category_prompt2_material_big, null);
        }
        dialogBuilder.setView(dialogLayout);

        TextView title = new TextView(context);
        title.setText(R.string.MealManagement_AppUpdatedCategory);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          title.setTypeface(getResources().getFont(R.font.gothambold), Typeface.BOLD);
        }
        dialogBuilder.setCustomTitle(title);

        final Button updateButton = dialogLayout.findViewById(R.id.btnUpdatea);
        final Button cancelButton = dialogLayout.findViewById(R.id.btnCancela);
        final Spinner spnCategoryList = dialogLayout.findViewById(R.id.spn_category_list);
        final EditText txtCategoryName = dialogLayout.findViewById(R.id.txtCategoryName);
        final ArrayList<String> categoryNames = new ArrayList<>(categoryNameList);

        ArrayAdapter<String> adpCategory;
        if (AppData.screenSize < 9) {
          adpCategory = new ArrayAdapter<>(requireActivity(),
              R.layout.spinner_dd_etxt_phone, categoryNames);
          adpCategory.setDropDownViewResource(R.layout.spinnner_text_phone);
        } else {
          adpCategory = new ArrayAdapter<>(requireActivity(),
              R.layout.spinner_dd_etxt, categoryNames);
          adpCategory.setDropDownViewResource(R.layout.spinnner_text);
        }
        spnCategoryList.setAdapter(adpCategory);

        spnCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            txtCategoryName.setText(categoryNames.get(position));
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }

        });

        final AlertDialog alertDialog = dialogBuilder.create();

        updateButton.setOnClickListener(v17 -> {
          // With no category selected (position -1) the dialog just closes.
          int position = spnCategoryList.getSelectedItemPosition();
          if (position < 0) {
            alertDialog.dismiss();
            return;
          }
          String oldName = categoryNames.get(position);
          String newName = txtCategoryName.getText().toString();
          if (newName.isEmpty()) {
            Toast.makeText(context, getString(R.string.MealManagement_Toast9), Toast.LENGTH_LONG).show();
            return;
          }
          try {
            // Products are fetched by the old name's id and relabelled before the category itself
            // is renamed.
            List<Product> productList4 = mealService.getProductList(mealCategoryService.getId(oldName));
            for (Product product : productList4) {
              product.categoryName = newName;
              mealService.update(product);
            }
            mealCategoryService.update(oldName, newName);
            fillCategories();
            adptCategory.notifyDataSetChanged();
            Toast.makeText(context, oldName + " " + getString(R.string.MealManagement_UpdatedCategory), Toast.LENGTH_LONG).show();
          } catch (Throwable e) {
            e.printStackTrace();
          }
          alertDialog.dismiss();
          refreshScreenAfterMultiDeletion();
          addProp.setTag("AddProp");
        });

        cancelButton.setOnClickListener(v18 -> alertDialog.dismiss());
        alertDialog.show();
      });

      delMealCategory.setOnClickListener(v -> showDelCategoryDialog());

      // Clicking either checkbox marks it activated, so bulk updates then copy its state.
      chkEnabled.setOnClickListener(view -> {
        chkEnabled.setActivated(true);
        chkEnabled.setAlpha(1);
      });

      chkPrintable.setOnClickListener(v -> {
        chkPrintable.setActivated(true);
        chkPrintable.setAlpha(1);
      });

    } catch (Throwable e) {
      log.error("onCreateView2 error. " + Util.getErrorMsg(e));
    }

    return rootView;
  }

  /**
   * A single product was picked in the list: the form switches to edit mode for it. It loads the
   * product's properties, fills every field, sets the tags to delete and update, and extends the
   * focus chain through the property row. The property name list becomes header, names (or "-"
   * when there are none), footer; with Sauce and Extra that is header, Sauce, Extra, footer.
   */
  @Override
  public void onDataChanged(Product product) {
    if (AppData.screenSize < 9) {
      info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
      info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
    }
    DeleteButtonView();
    selectedMealItemId = product.id;
    try {
      ArrayList<String> list = new ArrayList<>();
      add_property_meal_id = product.id;
      List<Property> prop = propertyService.getPropList(add_property_meal_id);
      for (Property prprt : prop) {
        list.add(prprt.propName);
      }

      mealProperty = new ProductProperty(product.mealName, product.price, product.categoryId, product.enabled, product.printable, product.unitTypeName);
      if (AppData.screenSize < 9) {
        // The panel exists only when screenSize is below 9, so only then is it opened.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
      }
      // Clears validation errors left from an earlier add attempt.
      txtMealName.setError(null);
      txtQrCode.setError(null);
      txtMealPrice.setError(null);

      // The focus chain now runs unit spinner, property name, priceable, add property, then the
      // action buttons.
      spnUnitType.setNextFocusForwardId(R.id.edt_add_prop);
      spnUnitType.setNextFocusRightId(R.id.edt_add_prop);
      spnUnitType.setNextFocusDownId(R.id.edt_add_prop);

      edt_add_prop.setNextFocusForwardId(R.id.chx_pricable);
      edt_add_prop.setNextFocusRightId((R.id.chx_pricable));
      edt_add_prop.setNextFocusDownId(R.id.chx_pricable);
      edt_add_prop.setNextFocusLeftId(R.id.spnUnitType);

      chx_priceable.setNextFocusForwardId(R.id.btn_add_prop);
      chx_priceable.setNextFocusRightId(R.id.btn_add_prop);
      chx_priceable.setNextFocusDownId(R.id.btn_add_prop);

      addProp.setNextFocusForwardId(R.id.btnVerify);
      addProp.setNextFocusRightId(R.id.btnVerify);
      addProp.setNextFocusRightId(R.id.btnVerify);

      btnAddRemoveItems.setNextFocusForwardId(R.id.btnDeleteMeal);
      btnMultiFunction.setNextFocusForwardId(R.id.btnCancel);

      btnMultiFunction.setNextFocusLeftId(R.id.btnCancel);
      btnMultiFunction.setNextFocusRightId(R.id.btnVerify);
      btnMultiFunction.setNextFocusUpId(R.id.btnCancel);
      btnCancel.setNextFocusForwardId(R.id.btnVerify);
      btnCancel.setNextFocusDownId(R.id.btnDeleteMeal);
      btnCancel.setNextFocusUpId(R.id.edt_add_prop);
      btnAddRemoveItems.setNextFocusDownId(R.id.btnDeleteMeal);

      txtMealName.requestFocus();

      btnAddRemoveItems.setText(getString(R.string.delete));
      btnAddRemoveItems.setTag("DeleteSelectedItem");
      btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.red_rectangle));

      btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
      propertyListView.setVisibility(View.VISIBLE);
      llProp.setVisibility(View.VISIBLE);

      chx_priceable.setChecked(false);

      propNameList.clear();
      propNameList.add(getString(R.string.MealPropInfo));

      if (list.size() == 0) {
        propNameList.add("-");
      } else {
        propNameList.addAll(list);
      }

      propNameList.add(getString(R.string.MealAddProp));

      info.setText(mealProperty.productname + " " + getString(R.string.EditUnit));

      txtMealName.setText(product.mealName);

      txtMealPrice.setText(String.valueOf((product.price)));

      // A non-empty code shows the print button and becomes the print content. Otherwise the scan
      // button shows and printableBarcodeContent keeps its earlier value.
      boolean barkodisvar = false;
      String mealQr = product.mealQr;
      if (mealQr != null && !mealQr.equals("")) {

        setprintbarcode();

        printableBarcodeContent = product.mealQr;
        barkodisvar = true;
      }
      if (!barkodisvar) {
        setbarcodescan();
      }

      // Setting the text also fires the code field's watcher, which picks print or scan from the
      // same text.
      if (product.mealQr != null) {
        txtQrCode.setText(product.mealQr);
      } else {
        txtQrCode.setText("");
      }

      propertyInfoSummary(prop);

      btnMultiFunction.setVisibility(View.VISIBLE);

      try {
        mealIdUpdate = product.id;
      } catch (Throwable e) {
        e.printStackTrace();
      }
      btnMultiFunction.setText(getString(R.string.update));
      btnMultiFunction.setTag("UpdateItem");

      // The stored flags are 1 or 0, and only 1 ticks a checkbox.
      if (mealProperty.productActive == 1) {
        chkEnabled.setChecked(true);
      } else {
        chkEnabled.setChecked(false);
      }

      if (mealProperty.printable == 1) {
        chkPrintable.setChecked(true);
      } else {
        chkPrintable.setChecked(false);
      }

      //set picture
      if (product.imgMeal != null) {
        Bitmap bmp = BitmapFactory.decodeByteArray(product.imgMeal, 0, product.imgMeal.length);
        mealImage.setImageBitmap(bmp);

      } else {
        mealImage.setImageBitmap(null);
        mealImage.setImageDrawable(null);
      }
      try {
        String unitTypeName = product.unitTypeName;
        int index = -1;
        // Finds the product's unit by name. If it is not listed, index stays -1 and that is what
        // is passed to the spinner.
        for (int i = 0; i < unitTypeList3.size(); i++) {
          if (unitTypeList3.get(i).equals(unitTypeName)) {
            index = i;
            break;
          }
        }
        spnUnitType.setSelection(index);
        boolean exists = false;
        for (String s : unitTypeList3) {
          if (s.equals(getString(R.string.EditUnit))) {
            exists = true;
            break;
          }
        }
        // The Edit-unit entry is appended once. Refilling the unit list, or the bulk update
        // handler on the AdminActivity path, removes it again.
        if (!exists) {
          unitTypeList3.add(getString(R.string.EditUnit));
        }
        adpUnitType.notifyDataSetChanged();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets the form and sets the static tab index back to 0, so a recreated view starts on the
   * first tab.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    refreshScreenAfterMultiDeletion();
    pagerPosition = 0;
  }

  /**
   * Makes the root focusable in touch mode and focuses it. The key listener returns false, so no
   * key is consumed here.
   */
  @Override
  public void onStart() {
    super.onStart();
    requireView().setFocusableInTouchMode(true);
    requireView().requestFocus();

    requireView().setOnKeyListener((v, keyCode, event) -> false);
  }

  /**
   * Builds the pager with the child fragment manager, so each tab's page is a child of this
   * fragment, and connects the tab strip and its colours.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    try {
      txtMealName = view.findViewById(R.id.txtMealName2);

      txtMealName.requestFocus();

      mViewPager = view.findViewById(R.id.a);
      adp = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
      mViewPager.setAdapter(adp);
      // Scroll state 0 is ViewPager.SCROLL_STATE_IDLE, so every settled swipe, including one back
      // to the same tab, resets the form through cancelScreen.
      mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int pos) {
          if (pos == 0) {
            cancelScreen();
          }
        }

        @Override
        public void onPageSelected(int pos) {

          // The new tab index is stored; select-all and the search are cleared and the button row
          // goes back to add mode.
          pagerPosition = pos;
          AdminMealFragment.this.chkBoxSelectAllItems.setChecked(false);
          txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + AppData.delOperations.size());
          AppData.searchedMealList.clear();
          edtSearch.setText("");
          txtMealName.requestFocus();
          spnUnitType.setNextFocusForwardId(R.id.btnVerify);

          btnAddRemoveItems.setNextFocusForwardId(R.id.btnCancel);
          btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
          btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
          AddButtonView();
        }

        @Override
        public void onPageScrolled(int pos, float a, int b) {
        }
      });
      SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);

      // Connects the strip to the pager only after the adapter is set, so the strip can read page
      // titles from it.
      mSlidingTabLayout.setViewPager(mViewPager);

      // Both colours come from mTabs at the tab's position.
      mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
        @Override
        public int getDividerColor(int pos) {
          return mTabs.get(pos).mDividerColor;
        }

        @Override
        public int getIndicatorColor(int pos) {
          return mTabs.get(pos).mIndicatorColor;
        }

      });
    } catch (Throwable e) {
      log.error("onViewCreated error. " + Util.getErrorMsg(e));
    }

  }

  public void openCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    File f = getImageFile(); // create a file to save the image
    Uri photoUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      photoUri = FileProvider.getUriForFile(context, "com.galnerex" + ".provider", f);
    } else {
      photoUri = Uri.fromFile(f);
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

    // Started through the activity, so the result is delivered to the activity's onActivityResult.
    requireActivity().startActivityForResult(intent, 610);
  }

  /**
   * Crops to at most 150x100 pixels and saves as PNG at quality 100. UCrop returns the result to
   * the activity with UCrop.REQUEST_CROP.
   */
  public void openCropActivity(Uri sourceUri, Uri destinationUri) {
    UCrop.Options options = new UCrop.Options();
    options.setCompressionQuality(100);
    options.setCropFrameColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
    options.setToolbarColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
    options.setStatusBarColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
    options.setToolbarWidgetColor(LoginActivity.getStringResources().getColor(R.color.White));

    UCrop.of(sourceUri, destinationUri).withMaxResultSize(150, 100).withOptions(options).start(requireActivity());
  }

  /**
   * Opens a chooser for picking an image; the result comes back with request code 609.
   */
  public void openImagesDocument() {
    Intent pictureIntent = new Intent(Intent.ACTION_PICK);
    pictureIntent.setType("image/*");
    Intent chooserIntent = Intent.createChooser(pictureIntent, "Select Picture");
    requireActivity().startActivityForResult(chooserIntent, 609);
  }

  /**
   * Opens the search row: the slide strip and the card/list toggle are removed, and the open icon,
   * field and cancel icon share weights 1, 8 and 1. The field therefore takes 80 percent of a
   * search block that now fills the whole bar.
   */
  public void openSearchView() {
    isSearchOpen = true;
    isSearchOrSlide = false;
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.search_anim);
    llsearch.startAnimation(animation);
    llslideLayoutSearch.removeView(llslide);
    llslideLayoutSearch.removeView(llcardOrList);
    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    lladdsearch.setLayoutParams(params1);
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 8);
    edtSearch.setLayoutParams(params2);
    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    llcancelsearch.setLayoutParams(params3);
    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    llsearch.setLayoutParams(params4);
  }

  /**
   * mode picks a bulk delete or a bulk update of the current tab's category. Each mode shows a
   * horizontal progress dialog sized to the category's product count, does the work on a new
   * thread, and then sends mode to the handler for the finishing view updates.
   */
  public void operationAllMeals(final List<Product> meals, final int mode) {
    if (mode == Constants.ProgressType.DELALLMEALS.getCode()) {
      try {
        int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
        int count5 = (int) mealService.getTableSizeByCategory(categoryId);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(count5 + " " + LoginActivity.getStringResources().getString(R.string.mealMan1));
        progressDialog.setMax(100);
        // The later setMax wins, so 40 products give a bar running to 40.
        progressDialog.setMax(count5);
        progressDialog.show();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Thread thread = new Thread() {
        @Override
        public void run() {
          // An empty list means "everything in the tab": the worker loads the category's products
          // into the list it was given.
          if (meals.size() == 0) {
            try {
              int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
              List<Product> productList = mealService.getProductList(categoryId);
              meals.addAll(productList);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }

          int result = 0;
          for (Product product : meals) {
            try {
              mealService.delete(product.id);
              // Only successful deletes advance the counter, so after failures the bar stops short
              // of its maximum.
              result++;
              progressDialog.setProgress(result);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }

          handler.sendEmptyMessage(mode);
        }
      };
      thread.start();
    } else if (mode == Constants.ProgressType.UPDATEALLMEALS.getCode()) {
      try {
        int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
        long count3 = mealService.getTableSizeByCategory(categoryId);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(count3 + " " + LoginActivity.getStringResources().getString(R.string.mealMan2));
        progressDialog.setMax(100);
        progressDialog.setMax((int) count3);
        progressDialog.show();
      } catch (Throwable e) {
        e.printStackTrace();
      }

      // The update worker appends the category's products to AppData.delOperations, which
      // select-all had emptied. It then applies the activated form fields with the same rules as
      // "UpdateSelectedItem". The first failure ends the loop, later products stay unchanged, and
      // the handler is still told to finish.
      Thread thread = new Thread() {
        @Override
        public void run() {
          try {
            int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
            List<Product> prod = mealService.getProductList(categoryId);
            AppData.delOperations.addAll(prod);
            int counter = 0;
            for (Product product : AppData.delOperations) {
              if (!txtMealPrice.getText().toString().equals("")) {
                product.price = Double.parseDouble(txtMealPrice.getText().toString());
              }
              if (chkEnabled.isActivated()) {
                product.enabled = (chkEnabled.isChecked() ? 1 : 0);
              }
              if (chkPrintable.isActivated()) {
                product.printable = (chkPrintable.isChecked() ? 1 : 0);
              }
              if (spnUnitType.isActivated()) {
                product.unitTypeName = spnUnitType.getSelectedItem().toString();
              }

              if (spnMealCategory.isActivated()) {
                product.categoryId = childMealCategoryId;
                // When the category spinner is activated, selectedMealCategoryName also becomes
                // the new category, and the handler's labels use it.
                selectedMealCategoryName = spnMealCategory.getSelectedItem().toString();
                product.categoryName = selectedMealCategoryName;
              }
              mealService.update(product);
              counter++;
              progressDialog.setProgress(counter);
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }

          handler.sendEmptyMessage(mode);
        }
      };
      thread.start();
    }
  }

  /**
   * Prints only when AppData.printerType is "Ethernet Printer"; other types do nothing. The first
   * call raises count from 0 to 1 and calls itself; the second sees count equal to MAX_COUNT and
   * prints. Every path through the print branch sets count back to 0, so each press gives one
   * print attempt.
   */
  public void printBarcode() {
    if (AppData.printerType.equals("Ethernet Printer")) {
      final int MAX_COUNT = 1;

      if (count == MAX_COUNT) {
        if (AppData.printerMain == null) {
          return;
        }
        // A failed connect shows an alert. Empty print content shows a toast instead of printing.
        if (AppData.printerMain.connect()) {
          try {
            boolean errorFlag = false;

            if (!printableBarcodeContent.equals("")) {
              PrinterService printerService = new PrinterService(AppData.printerMain);
              printerService.setCodePage(AppData.EthPrinterCodePage);
              printerService.printBarcode(printableBarcodeContent);

              // The paper is cut after the barcode only when printCutEnable is set.
              if (AppData.printCutEnable) {
                printerService.cutPart();
              }
            } else {
              errorFlag = true;
            }
            if (errorFlag) {
              Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.barcodeprinterror2), Toast.LENGTH_LONG).show();

            }
            count = 0;

          } catch (Throwable e) {
            e.printStackTrace();
            count = 0;
          }
        } else {
          count = 0;
          GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.barcodeprinterror), false);
        }
      } else {
        count = count + 1;
        printBarcode();
      }
    }
  }

  /**
   * A new adapter is built for every refresh, and the list view is shown even when the list is
   * empty.
   */
  public void propertyInfoSummary(final List<Property> prop) {
    propertyListView.setVisibility(View.VISIBLE);
    PropertyMealDisplayAdapter adp2 = new PropertyMealDisplayAdapter(getActivity(), prop);
    propertyListView.setAdapter(adp2);
  }

  /**
   * Detaching and reattaching with commitNow runs synchronously, so onDestroyView and then
   * onCreateView and onViewCreated run before this method returns.
   */
  public void refreshScreen() {
    FragmentTransaction detachTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
    detachTransaction.detach(this);
    detachTransaction.commitNow();
    FragmentTransaction attachTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
    attachTransaction.attach(this);
    attachTransaction.commitNow();
  }

  /**
   * A lighter reset to add mode than unSelect: it clears name, code and the selection and
   * re-enables the fields. Price, image, checkbox ticks and spinner choices are kept.
   */
  public void refreshScreenAfterMultiDeletion() {

    try {
      btnAddRemoveItems.setTag("AddItem");
      btnAddRemoveItems.setText(getString(R.string.add));

      llNameLine.setVisibility(View.VISIBLE);
      llQrCodeLine.setVisibility(View.VISIBLE);
      btnMultiFunction.setVisibility(View.INVISIBLE);
      txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + 0);

      txtMealName.setText("");
      txtQrCode.setText("");

      AppData.delOperations.clear();
      llProp.setVisibility(View.INVISIBLE);
      enableAttributes();
      if (selectedMealCategoryName == null) {
        try {
          List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
          // With no categories, get(0) throws and the prompt keeps its old text.
          info.setText(cList.get(0).categoryName + " " + getString(R.string.add));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      } else {
        info.setText(selectedMealCategoryName + " " + getString(R.string.add));
      }

    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  /**
   * Opens the barcode reader only when the device reports at least one camera, with auto focus on
   * and flash off. Otherwise it shows an alert.
   */
  public void scanBarcode() {
    if (Camera.getNumberOfCameras() > 0) {
      Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
      intent.putExtra("key_auto_focus", true);
      intent.putExtra("key_use_flash", false);
      // Uses the fragment's startActivityForResult, so the result reaches this fragment with
      // REQUEST_CODE.
      startActivityForResult(intent, REQUEST_CODE);
    } else {
      GuiUtil.showAlert(getActivity(), getString(R.string.noCamera), false);
    }
  }

  /**
   * Turns a drawable into PNG bytes for storage. The cast works only for BitmapDrawable; other
   * kinds throw ClassCastException, which the add and update paths catch. PNG is lossless, so the
   * quality argument has no effect. A null bitmap gives null.
   */
  public byte[] setImageToDB(Drawable dd) {
    Bitmap bitmap = ((BitmapDrawable) dd).getBitmap();
    byte[] img = null;
    if (bitmap != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      img = stream.toByteArray();
    }
    return img;
  }

  /**
   * GONE rather than INVISIBLE, so the hidden barcode button takes no space and the visible one
   * moves into its place.
   */
  public void setbarcodescan() {
    llScanBarcode.setVisibility(View.VISIBLE);
    llPrintBarcode.setVisibility(View.GONE);
  }

  public void setprintbarcode() {
    llPrintBarcode.setVisibility(View.VISIBLE);
    llScanBarcode.setVisibility(View.GONE);
  }

  /**
   * Confirms and deletes the current category. The message names selectedMealCategoryName, or the
   * first category when that is null. On confirm, a category that still has products is refused. A
   * service result of 0 means nothing was deleted: a toast shows and the dialog stays open.
   */
  public void showDelCategoryDialog() {
    String name = selectedMealCategoryName;
    if (name == null) {
      try {
        List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
        name = cList.get(0).categoryName;
      } catch (Throwable e) {
        e.printStackTrace();
        name = null;
      }
    }
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
    View dialogLayout;
    if (AppData.screenSize < 9) {
      dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button, null);
    } else {
      dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
    }

    dialogBuilder.setView(dialogLayout);

    final TextView txtMessage = dialogLayout.findViewById(R.id.txtMessage);
    final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
    final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);

    confirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
    cancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel));

    txtMessage.setText(name + " " + getString(R.string.MealManagement_Alert3));

    final AlertDialog alertDialog = dialogBuilder.create();
    confirmButton.setOnClickListener(v -> {
      try {
        // The emptiness check looks up the category from the current tab, while the delete below
        // goes by selectedMealCategoryName. Selecting a tab sets both.
        int id = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
        if (mealService.getTableSizeByCategory(id) > 0) {
          Toast.makeText(context, getString(R.string.mealtablenotempty), Toast.LENGTH_LONG).show();
          alertDialog.dismiss();
          return;
        }
      } catch (Throwable e1) {
        e1.printStackTrace();
      }
      try {
        String mealCategoryName;
        if (selectedMealCategoryName == null) {
          List<ProductCategory> cList = mealCategoryService.getProductCategoryList();
          mealCategoryName = cList.get(0).categoryName;
        } else {
          mealCategoryName = selectedMealCategoryName;
        }
        if (mealCategoryService.delete(mealCategoryName) == 0) {
          Toast.makeText(context, getString(R.string.MealManagement_DelFailedCategory), Toast.LENGTH_LONG).show();
          return;
        } else {
          Toast.makeText(context, getString(R.string.MealManagement_DelSuccessCategory2), Toast.LENGTH_LONG).show();
        }
      } catch (Throwable e1) {
        e1.printStackTrace();
      }

      // After a delete the property button leaves edit mode, the spinner names are refilled, the
      // pages rebuilt and the drawer count refreshed.
      addProp.setTag("AddProp");

      try {
        fillCategories();
      } catch (Throwable e) {
        e.printStackTrace();
      }

      refreshScreenAfterMultiDeletion();
      adp.notifyDataSetChanged();

      if (AdminActivity.navDrawerItems != null) {
        try {
          AdminActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
        } catch (Throwable e) {
          e.printStackTrace();
        }
        AdminActivity.navDrawerAdapter.notifyDataSetChanged();
      } else if (ServiceManagerActivity.navDrawerItems != null) {
        try {
          ServiceManagerActivity.navDrawerItems.get(1).count = String.valueOf(mealService.getTableSize());
        } catch (Throwable e) {
          e.printStackTrace();
        }
        ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged();
      }
      alertDialog.dismiss();
    });
    cancelButton.setOnClickListener(v -> alertDialog.dismiss());
    alertDialog.show();
  }

  /**
   * Offers a web search for a code with no match. Confirming sends ACTION_WEB_SEARCH with the code
   * as the query.
   */
  public void showSearchDialog(final String mealQr) {
    try {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),
          R.style.Theme_AppCompat_DayNight_Dialog_Alert);
      View dialogLayout;
      if (AppData.screenSize < 9) {
        dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button, null);
      } else {
        dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
      }

      dialogBuilder.setView(dialogLayout);

      final TextView txtMessage = dialogLayout.findViewById(R.id.txtMessage);
      final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
      final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);

      confirmButton.setText("Google Search");
      cancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel));
      txtMessage.setText(getString(R.string.MealManagement_DialogAlert1));

      final AlertDialog alertDialog = dialogBuilder.create();

      confirmButton.setOnClickListener(v -> {
        alertDialog.dismiss();
        Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
        i.putExtra(SearchManager.QUERY, mealQr);
        startActivity(i);
      });
      cancelButton.setOnClickListener(v -> alertDialog.dismiss());
      alertDialog.show();
    } catch (Throwable e) {
      log.error("showAddCategoryDialog error. " + Util.getErrorMsg(e));
    }
  }

  /**
   * Full reset to add mode. It empties the fields, ticks both checkboxes again (the defaults for a
   * new product), puts both spinners on their first entry and removes the image. It collapses the
   * panel when screenSize is below 9, ends select-all, empties the property list and shows the
   * scan button. Failures are logged and stop the reset where they occur.
   */
  public void unSelect() {

    if (AppData.screenSize < 9) {
      info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
      info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
    }
    AddButtonView();
    try {
      // Null checks cover calls made before onCreateView has bound these views.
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

      txtQrCode.setText("");
      if (chkEnabled != null) {
        chkEnabled.setChecked(true);
      }
      if (chkPrintable != null) {
        chkPrintable.setChecked(true);
      }
      if (spnKitchenName != null) {
        spnKitchenName.setSelection(0);
      }
      if (spnUnitType != null) {
        spnUnitType.setSelection(0);
      }
      if (AppData.delOperations.size() == 0) {
        txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " " + 0);
      }

      mealImage.setImageBitmap(null);
      mealImage.setImageDrawable(null);

      llNameLine.setVisibility(View.VISIBLE);
      llQrCodeLine.setVisibility(View.VISIBLE);

      txtMealName.requestFocus();

      btnAddRemoveItems.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
      btnCancel.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
      if (AppData.screenSize < 9) {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
      checkAll = false;
      // This call also clears the selection and resets the counter. The pages are then rebuilt so
      // list checkboxes clear.
      refreshScreenAfterMultiDeletion();
      adp.notifyDataSetChanged();

      PropertyMealDisplayAdapter adp2 = new PropertyMealDisplayAdapter(getActivity(), new ArrayList<>());
      propertyListView.setAdapter(adp2);

      setbarcodescan();
    } catch (Throwable e) {
      log.error("unSelect error. " + e);
    }
  }

  /**
   * A product's checkbox changed in the list. isAllData empties the selection and ticks
   * select-all, whose listener enters bulk mode. A tick appends the product. An untick removes the
   * first selected product with the same name, and an empty selection returns to add mode.
   */
  @Override
  public void onDataChanged(boolean isAllData, Product meal, boolean isChecked) {
    if (AppData.screenSize < 9) {
      info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
      info.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
    }
    DeleteButtonView();

    if (isAllData) {
      AppData.delOperations.clear();
      chkBoxSelectAllItems.setChecked(true);
    } else if (!isChecked) {
      // Unticking one product while everything is ticked turns "all" into an explicit list: every
      // product of the tab except the unticked one. For example, 5 products with one unticked
      // leave 4. Unticking select-all then keeps bulk mode for those 4.
      if (checkAll) {
        //all items are checked
        List<Product> list = null;

        try {
          int categoryId = mealCategoryService.getId(mTabs.get(pagerPosition).mTitle.toString());
          list = mealService.getProductList(categoryId);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        AppData.delOperations.addAll(Objects.requireNonNull(list));

        for (Product meal2 : AppData.delOperations) {
          if (meal2.mealName.equals(meal.mealName)) {
            AppData.delOperations.remove(meal2);
            break;
          }
        }
        chkBoxSelectAllItems.setChecked(false);
        return;
      }
      for (Product meal2 : AppData.delOperations) {
        if (meal2.mealName.equals(meal.mealName)) {
          AppData.delOperations.remove(meal2);
          break;
        }
      }

      if (AppData.delOperations.size() == 0) {
        unSelect();
        return;
      }
      displayMealListAfterMultiDeletion(false);
      initAtributes();
    } else {
      AppData.delOperations.add(meal);
      displayMealListAfterMultiDeletion(false);
      initAtributes();
    }
  }

  /**
   * A property row was acted on in the list. "delete" asks for confirmation in a dialog that back
   * and outside taps cannot close, then deletes by product id and name and reloads the list.
   * "update" loads the property into the form and puts the add button into edit mode.
   */
  @Override
  public void onDataChanged(String action, Property property) {
    if (action.equals("delete")) {
      final int mealId = property.mealId;
      final String propertyName = property.propName;
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),
          R.style.Theme_AppCompat_DayNight_Dialog_Alert);
      View dialogLayout;
      if (AppData.screenSize < 9) {
        dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button, null);
      } else {
        dialogLayout = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
      }

      dialogBuilder.setView(dialogLayout);

      final TextView txtMessage = dialogLayout.findViewById(R.id.txtMessage);
      final Button confirmButton = dialogLayout.findViewById(R.id.confirm_button);
      final Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);

      confirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
      cancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel));
      txtMessage.setText(propertyName + " " + getString(R.string.MealManagement_Alert3));

      final AlertDialog alertDialog = dialogBuilder.create();
      alertDialog.setCancelable(false);

      confirmButton.setOnClickListener(v -> {
        try {
          propertyService.delete(mealId, propertyName);
          propertyInfoSummary(propertyService.getPropList(mealId));
        } catch (Throwable e) {
          e.printStackTrace();
        }
        edt_add_prop.setText("");
        chx_priceable.setChecked(false);
        edt_add_price.setText("");
        alertDialog.dismiss();
      });
      cancelButton.setOnClickListener(v -> alertDialog.dismiss());
      alertDialog.show();
    } else if (action.equals("update")) {
      llCancelProp.setVisibility(View.VISIBLE);
      addProp.setTag("UpdateProp");
      addProp.setText(getString(R.string.EditProp));
      btnCancelProp.setVisibility(View.VISIBLE);
      edt_add_prop.setText(property.propName);
      // The stored price is in hundredths, so 1250 shows as 12.5 with priceable ticked. 0 leaves
      // it unticked and keeps the old price text.
      if (property.price / 100.0 > 0) {
        chx_priceable.setChecked(true);
        edt_add_price.setText(String.valueOf(property.price / 100.0));
      } else {
        chx_priceable.setChecked(false);
      }
      edtProperty = property;
    } else {
      log.info("Hata oluştu");
    }
  }

  /**
   * A category tab was dragged. Only when the action bar title is the product-management title are
   * the positions swapped: the category at fromPosition takes toPosition and the one at toPosition
   * takes fromPosition. Dragging 2 to 4 turns positions 1,2,3,4 into 1,4,3,2. The list is written
   * back, and the fragment is replaced by a new instance so onCreate rebuilds the tabs in the new
   * order.
   */
  @Override
  public void onDataChanged(int fromPosition, int toPosition) {
    try {
      ActionBar actionBar = requireActivity().getActionBar();
      // Without an action bar, requireNonNull throws and the catch skips the reorder.
      if (Objects.requireNonNull(actionBar).getTitle().equals(getString(R.string.MealManagement))) {
        List<ProductCategory> pList = mealCategoryService.getProductCategoryList();
        for (ProductCategory category : pList) {
          int pos = category.categoryPosition;
          if (pos == fromPosition) {
            category.categoryPosition = toPosition;
          } else if (pos == toPosition) {
            category.categoryPosition = fromPosition;
          }
        }

        mealCategoryService.updateList("heyy", pList);

        if (getActivity() != null) {
          FragmentManager fm = getActivity().getSupportFragmentManager();
          FragmentTransaction ft = fm.beginTransaction();
          // The back stack entry lets back return to the instance shown before the reorder.
          ft.addToBackStack(null);
          Fragment fragment = new AdminMealFragment(propertyService);
          ft.replace(R.id.frame_container, fragment, null);
          ft.commit();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Supplies one child fragment per entry in mTabs. Its state adapter keeps only saved state for
   * pages out of view.
   */
  public class YemekSecFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public YemekSecFragmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      try {
        return mTabs.size();
      } catch (Throwable e) {
        log.error("ServiceFragmentPager getCount error. " + Util.getErrorMsg(e));
      }
      return 0;
    }

    /**
     * Each page gets its index, title and tab colours. A failure to create it logs and returns
     * null.
     */
    @Override
    public Fragment getItem(int position) {
      try {
        AdminMealAddUpdFragmentContainer fragmentContainer = null;
        AdminSlidingTabColorsFragment.SamplePagerItem item = mTabs.get(position);
        try {
          fragmentContainer = AdminMealAddUpdFragmentContainer.newInstance(position, item.mTitle, item.mIndicatorColor,
              item.mDividerColor);
        } catch (Throwable e) {
          AdminSlidingTabColorsFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
        }
        return fragmentContainer;
      } catch (Throwable e) {
        log.error("ServiceFragmentPager getItem error. " + Util.getErrorMsg(e));
      }
      return null;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
      try {
        return mTabs.get(pos).mTitle.toString();
      } catch (Throwable e) {
        log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorMsg(e));
      }
      return null;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged recreate all pages. That is how the
     * adp.notifyDataSetChanged calls across this fragment reload the product lists.
     */
    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE;
    }

  }
}
