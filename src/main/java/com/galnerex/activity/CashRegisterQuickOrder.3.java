package com.galnerex.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.ProductCategory;
import com.galnerex.service.CustomerService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Number pad of the quick order screen. With a row selected (clickModel2Adapter set), keys edit
 * that row; with none selected, a digit is held in firstNumAddMeal for the next product added.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    public final List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    /**
     * A non-empty list makes btnAdd0 act as a digit inside the time window instead of deleting a
     * row.
     */
    public final List<Character> specialButtonString = new ArrayList<>();


    public static TextView txt_meal_quantity;
    public ClickModel2Adapter clickModel2Adapter;
    public LinearLayout llAddMealButtons, llAddMealButtonsOS;
    public LinearLayout llpropGone, llpropGoneOS;
    public QuickOrderAdapter disadpt;
    public Button btnDot, btnDotOS, btnAdd1OS;
    /**
     * Set only when a digit is pressed with no row selected.
     */
    public long lastButtonClickTime;
    public CustomerService customerService;
    public ProductService productService;
    public PropertyService propertyService;
    public PlayStoreHistoryService playStoreHistoryService;
    public OrderService orderService;
    public ProductCategoryService mealCategoryService;
    public RestaurantDataService restaurantDataService;
    public StockHistoryService stockHistoryService;
    public SettingsService settingsService;
    public SystemStatusService systemStatusService;
    public GiftService giftService;
    public UserService userService;

    /**
     * Reset to 0 on every click made with no row selected, so a digit holds only until the next
     * key.
     */
    public double firstNumAddMeal = 0;

    @Override
    public void onClick(View v) {
        log.info("CashRegisterQuickOrder-> onClick(View)");
        Button btn;
        if (clickModel2Adapter != null) {
            if (v.getId() == R.id.btnAdd0) {
                long currentTime = System.currentTimeMillis();
                long timeSpan = currentTime - lastButtonClickTime;

                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                long editTextPrefValue = sharedPreferences.getLong("editText_time", 4000);

                boolean isSpecialTriggered = false;
                // Within the time window btnAdd0 is taken as a typed digit; otherwise it deletes
                // the selected row. The window is "editText_time" in ms (default 4000), counted
                // from lastButtonClickTime, which only a digit pressed with no row selected
                // updates.
                if ((specialButtonString.size() > 0) && (timeSpan < editTextPrefValue)) {
                    btn = (Button) v;
                    setSpecialButtonValue(btn.getText().toString());
                    isSpecialTriggered = true;
                }

                if (!isSpecialTriggered) {
                    if (AppData.quicList.size() > 0) {
                        // Removal goes by the stored position, so each item's position must equal
                        // its list index; the loop after the removal restores that.
                        AppData.quicList.remove(clickModel2Adapter.position);
                        refresh();
                        if (getActivity() != null) {
                            llAddMealButtons.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                            if (AppData.screenSize < 9) {
                                llAddMealButtonsOS.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                            }
                        }
                        // Visibility 0 is View.VISIBLE.
                        if (llpropGone.getVisibility() == 0) {
                            createLeftSide(true);
                            llpropGone.setVisibility(View.INVISIBLE);
                        }
                        if (AppData.screenSize < 9) {
                            if (AppData.quicList.size() == 0) {
                                txt_meal_quantity.setText("0");
                            } else {
                                // On small screens the quantity field shows the first item, not
                                // the one removed.
                                txt_meal_quantity.setText(String.valueOf(AppData.quicList.get(0).quantity));
                            }
                            if (llpropGoneOS.getVisibility() == 0) {
                                createLeftSide(true);
                                llpropGoneOS.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Drops the selection so later digits go to the no-row branch.
                        clickModel2Adapter = null;
                        firstNumAddMeal = 0;
                        QuickOrderAdapter.clickModelEnable = true;
                        for (int i = 0; i < AppData.quicList.size(); i++) {
                            AppData.quicList.get(i).position = i;
                        }
                        disadpt.notifyDataSetChanged();
                        clearButton();
                        if (AppData.quicList.size() == 0) {
                            cleanOrder();
                            if (AppData.screenSize < 9) {
                                cleanPanelOrderInfo();
                            }
                        }
                    }
                }
                // Runs on small screens for both the delete and the digit outcome of btnAdd0.
                if (AppData.screenSize < 9) {
                    if (AppData.quicList.size() == 0) {
                        cleanPanelOrderInfo();
                    }
                }
                if (AppData.screenSize < 9) {
                    createLeftSideOrderSummary();
                }
            } else if (v.getId() == R.id.btnDot) {
                // Marks the key as pressed; every pressed key in this class uses the same
                // background resource.
                btnDot.setBackgroundResource(2131230847);
                btnDot.setTextColor(Color.WHITE);
                btn = (Button) v;
                btn.setTextColor(Color.WHITE);
                setSpecialButtonValue(btn.getText().toString());
                if (AppData.screenSize < 9) {
                    // get(0) throws IndexOutOfBoundsException when quicList is empty; this path
                    // relies on there being at least one item.
                    txt_meal_quantity.setText(String.valueOf(AppData.quicList.get(0).quantity));
                    btnDotOS.setBackgroundResource(2131230847);
                    btnDotOS.setTextColor(Color.WHITE);
                }
            } else {
                btn = (Button) v;
                // Every button that reaches this branch must show a number, or parseDouble throws
                // NumberFormatException.
                Double quantity = Double.parseDouble(btn.getText().toString());
                buttonAddOpertions(quantity);
                v.setBackgroundResource(2131230847);
                btn.setTextColor(Color.WHITE);

                setSpecialButtonValue(btn.getText().toString());
                if (AppData.screenSize < 9) {

                    // The quantity is shown without a decimal part when it is whole: 2.5 shows
                    // "2.5", 3.0 shows "3".
                    double x = AppData.quicList.get(0).quantity;
                    int y = (int) x;
                    double z = x - y;
                    // show whole quantities without a decimal part
                    if (z > 0) {
                        txt_meal_quantity.setText(String.valueOf(x));
                    } else {
                        txt_meal_quantity.setText(String.valueOf(y));
                    }

                    btnDotOS.setBackground(v.getBackground());
                }

            }
        } else {
            // No row is selected here, so any earlier digit is dropped before this key is handled.
            firstNumAddMeal = 0;
            if (v.getId() == R.id.btnAdd0) {
                long currentTime = System.currentTimeMillis();
                long timeSpan = currentTime - lastButtonClickTime;
                boolean isSpecialTriggered = false;
                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                long editTextPrefValue = sharedPreferences.getLong("editText_time", 4000);
                if ((specialButtonString.size() > 0) && (timeSpan < editTextPrefValue)) {
                    btn = (Button) v;
                    setSpecialButtonValue(btn.getText().toString());
                    isSpecialTriggered = true;
                }
                if (!isSpecialTriggered) {
                    if (AppData.quicList.size() > 0) {
                        if (clickModel2Adapter != null) {
                            AppData.quicList.remove(clickModel2Adapter.position);
                            refresh();
                            if (getActivity() != null) {
                                llAddMealButtons.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                                if (AppData.screenSize < 9) {
                                    llAddMealButtonsOS.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                                }
                            }
                            if (llpropGone.getVisibility() == 0) {
                                llpropGone.setVisibility(View.INVISIBLE);
                                createLeftSide(true);
                            }
                            if (AppData.screenSize < 9) {
                                llpropGoneOS.setVisibility(View.INVISIBLE);
                            }
                            clickModel2Adapter = null;
                            firstNumAddMeal = 0;
                            QuickOrderAdapter.clickModelEnable = true;
                            for (int i = 0; i < AppData.quicList.size(); i++) {
                                AppData.quicList.get(i).position = i;
                            }
                            if (AppData.screenSize < 9) {
                                createLeftSideOrderSummary();
                            }
                            disadpt.notifyDataSetChanged();
                            clearButton();
                            if (AppData.quicList.size() == 0) {
                                cleanOrder();
                                for (int i = 0; i < AppData.quicList.size(); i++) {
                                    AppData.quicList.get(i).position = i;
                                }
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.btnDot) {
                clearButton();
                btn = (Button) v;
                setSpecialButtonValue(btn.getText().toString());
                btnDot.setBackgroundResource(2131230847);
                btnDot.setTextColor(Color.WHITE);
                btn.setTextColor(Color.WHITE);
                if (AppData.screenSize < 9) {
                    btnDotOS.setBackgroundResource(2131230847);
                    btnDotOS.setTextColor(Color.WHITE);
                }
            } else {
                firstNumAddMeal = 0;
                clearButton();
                btn = (Button) v;
                // Held as the quantity for the next product added.
                firstNumAddMeal = Double.parseDouble(btn.getText().toString());
                v.setBackgroundResource(2131230847);
                btn.setTextColor(Color.WHITE);
                setSpecialButtonValue(btn.getText().toString());
                // Starts the time window in which btnAdd0 counts as a digit.
                lastButtonClickTime = System.currentTimeMillis();
                if (AppData.screenSize < 9) {
                    btnAdd1OS.setBackground(v.getBackground());
                }
            }
        }
        // Every click, in either branch, updates the activity's last click time.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws NullPointerException if the application component has not been
        // created yet.
        orderService = Objects.requireNonNull(AppData.mainApplication.component).getOrderService();
        customerService = Objects.requireNonNull(AppData.mainApplication.component).getCustomerService();
        productService = Objects.requireNonNull(AppData.mainApplication.component).getProductService();
        propertyService = Objects.requireNonNull(AppData.mainApplication.component).getPropertyService();
        playStoreHistoryService = Objects.requireNonNull(AppData.mainApplication.component).getPlayStoreHistoryService();
        mealCategoryService = Objects.requireNonNull(AppData.mainApplication.component).getProductCategoryService();
        restaurantDataService = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataService();
        stockHistoryService = Objects.requireNonNull(AppData.mainApplication.component).getStockHistoryService();
        settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();
        systemStatusService = Objects.requireNonNull(AppData.mainApplication.component).getSystemStatusService();
        giftService = Objects.requireNonNull(AppData.mainApplication.component).getGiftService();
        userService = Objects.requireNonNull(AppData.mainApplication.component).getUserService();

        // Clears observers left from any earlier instance before this one registers.
        AppData.mCashQuickObserver.clear();

        AppData.cashGridSize = 2;

        log.info("CashRegisterQuickOrder-> OnCreate Started");
        try {
            List<ProductCategory> list = mealCategoryService.getProductCategoryList();
            // categories without a position get numbered in list order
            boolean needsRenumbering = false;
            // A single category at position 0 makes every category be renumbered 1..n in list
            // order, replacing the positions they already had.
            for (ProductCategory category : list) {
                if (category.categoryPosition == 0) {
                    needsRenumbering = true;
                    break;
                }
            }
            if (needsRenumbering) {
                for (int i = 0; i < list.size(); i++) {
                    ProductCategory category = list.get(i);
                    category.categoryPosition = i + 1;
                }
                mealCategoryService.updateList("heyy", list);
            }
            List<ProductCategory> list1 = mealCategoryService.getProductCategoryList();
            // Moves each category toward index categoryPosition - 1. For positions [2,1,3], i = 0
            // swaps indexes 0 and 1, giving [1,2,3]. A position outside 1..size makes swap throw,
            // which the catch below logs.
            for (int i = 0; i < list1.size(); i++) {
                int pos = i + 1;
                if (pos != list1.get(i).categoryPosition) {
                    Collections.swap(list1, i, list1.get(i).categoryPosition - 1);
                }
            }
            // One tab per category, in the order reached after the swaps above.
            for (int i = 0; i < list1.size(); i++) {
                mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem(
                        list1.get(i).categoryName, LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.White)
                ));
            }
        } catch (Throwable t) {

            log.error("onCreate error. " + t, t);
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("CashRegisterQuickOrder-> onCreateAnimation");
        // The same fade is used for every transition, whatever nextAnim asks for.
        return AnimationUtils.loadAnimation(getActivity(),
                enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

}
