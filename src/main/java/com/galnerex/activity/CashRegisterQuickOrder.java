package com.galnerex.activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.adapter.ClickableViewPager;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class controls Quick Order Screen
 *
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    public String barTitle;
    public Context context;
    public ListView listItem;
    public QuickOrderAdapter disadpt;
    /**
     * Static views and amounts are shared by every instance of this fragment and keep their values
     * until reassigned.
     */
    public static EditText tvCreditPaymentAmount;
    public static EditText tvCashPaymentAmount;
    public ClickModel2Adapter clickModel2Adapter;
    public static EditText tvCashPaymentAmountDecimal;
    public static EditText tvCreditPaymentAmountDecimal;
    public LinearLayout llTotalPayment, llCreditPayment, llCashPayment, llRemainPayment, llChangePayment;


    public Button btnSpecial, btnDot, btnCompleteOrder, btnFastPay, btnCancel, btn_print;
    public Button btnAdd0OS, btnAdd1OS, btnAdd2OS, btnAdd3OS, btnAdd4OS, btnAdd5OS, btnAdd6OS, btnAdd7OS, btnAdd8OS, btnAdd9OS, btnSpecialOS, btnDotOS;
    public ImageView btnCashPayment;
    public static ClickableViewPager mViewPager;
    public EditText txtOrderNote;
    public YemekSecFragmentPagerAdapter adapter;
    public CheckBox checkBox;
    public static TextView txt_meal_quantity;
    public TextView txt_meal_name, tvTotalAccount, txt_meal_price, tvGift, tvRemainPayment, tvChangePayment, tvtotal, tvTotalPayment, tvDiscount;
    public SlidingUpPanelLayout mLayout;
    public Button btnbackPaymentScreen;
    public LinearLayout orderSummaryDraggedView, orderSummaryTextLL;
    public LinearLayout llCustomerInfo;
    public LinearLayout tableBtnView;
    public LinearLayout llParentPager;
    public LinearLayout quickOrderll;
    public LinearLayout llpropList;
    public LinearLayout llpropGone;
    public LinearLayout transition_screen_ll;
    public LinearLayout llDiscountLine;
    public LinearLayout llmealInformations;
    public LinearLayout llAddMealButtons;
    public LinearLayout llbtnFastPay;
    public LinearLayout llListOrderSummary;
    public LinearLayout llpropListOS;
    public LinearLayout llpropGoneOS;
    public LinearLayout llAddMealButtonsOS;
    public LinearLayout llDragOrderSummary;
    public ImageView imgup;
    public TextView txtOrderSummary;
    public final List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    public static final List<ProductPropertyShow> mealPropertyShowsList = new ArrayList<>();
    public ProductCategoryService mealCategoryService;
    public UserService userService;
    public ProductService productService;
    public PropertyService propertyService;
    public OrderService orderService;
    public GiftService giftService;
    public SettingsService settingsService;
    public SystemStatusService systemStatusService;
    public RestaurantDataService restaurantDataService;
    public StockHistoryService stockHistoryService;
    public CustomerService customerService;
    public PlayStoreHistoryService playStoreHistoryService;
    public EditText edtSearch;
    public ImageView imgSearchCancel;
    public ImageView searchImg;
    public ImageButton imgBtnChangeView;
    public ImageButton btnThreeDots;
    public Button imgBtnBack, imgBtnPayment;
    public LinearLayout llListTablet, llListViewOrderSummary, llpos1, llpos2, llpos3, llpos4, llDelorderType;

    /**
     * Parses the entered integer and decimal parts and stores them as the amount of the given payment type
     * (1: cash, 2: credit, 3: ticket)
     */
    public static void _access$1200(CashRegisterQuickOrder fragment, String integerPart, String decimalPart, int paymentType) {
        String integerText = integerPart.isEmpty() ? "00" : integerPart;
        String decimalText = decimalPart.isEmpty() ? "00" : decimalPart;
        String amountText = fragment.replaceNonstandardDigits(integerText).concat(fragment.replaceNonstandardDigits(decimalText));
        if (!amountText.isEmpty()) {
            // A payment type other than 1, 2 or 3 leaves every stored amount as it was.
            if (paymentType == 1) {
                // The two parts are joined and read as hundredths, e.g. integer "12" and decimal
                // "50" give "1250", stored as 12.50. An empty part counts as "00", so two empty
                // parts store 0.0. Text that is not a number makes Double.parseDouble throw
                // NumberFormatException.
                cashPaymentAmount = Double.parseDouble(amountText) / 100.0;
            } else if (paymentType == 2) {
                creditPaymentAmount = Double.parseDouble(amountText) / 100.0;
            } else if (paymentType == 3) {
                ticketPaymentAmount = Double.parseDouble(amountText) / 100.0;
            }
        }
    }

    /**
     * Opens the order summary drag view
     */
    public static void _access$800(CashRegisterQuickOrder fragment) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._40sdp));
        fragment.orderSummaryDraggedView.setLayoutParams(params1);
        // Meal information collapses to zero weight and the summary gets weight 2, so the summary
        // fills the panel.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f);
        fragment.llmealInformations.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f);
        fragment.llDragOrderSummary.setLayoutParams(params3);
        fragment.imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
    }

    public static void swapCard(double mealQuantity) {
        int mealQuantity_int = (int) mealQuantity;
        double mealQuantityPart = mealQuantity - mealQuantity_int;
        // Whole quantities are shown without a decimal part, e.g. 3.0 shows as "3" while 2.5 shows
        // as "2.5".
        if (mealQuantityPart > 0)
            txt_meal_quantity.setText(String.valueOf(mealQuantity));
        else {
            txt_meal_quantity.setText(String.valueOf(mealQuantity_int));
        }
    }

    public static void swapView(final View v, final double mealQuantity) {
        int[] location = new int[2];
        Animation animation;
        txt_meal_quantity.getLocationOnScreen(location);
        final int registerViewX = location[0];
        final int registerViewY = location[1];
        location = new int[2];
        v.getLocationOnScreen(location);
        final int nowViewY = location[1];
        final int diffY = registerViewY - nowViewY;

        // The X offset is the quantity label's absolute screen X, while the Y offset is the
        // difference between the two screen Y positions.
        animation = new TranslateAnimation(0, registerViewX, 0, diffY);
        animation.setRepeatMode(0);
        animation.setDuration(300);
        // Keeps the view at the end point until onAnimationEnd replaces the animation.
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation Animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                double mealQuantity_int = mealQuantity;
                // Uses the same whole-or-fraction rule as swapCard for the label text.
                boolean mealQuantityPart = (mealQuantity_int - (int) mealQuantity_int) > 0;
                if (mealQuantityPart) {
                    txt_meal_quantity.setText(String.valueOf(mealQuantity));
                } else {
                    txt_meal_quantity.setText(String.valueOf((int) mealQuantity_int));
                }
                // A zero-length, zero-offset animation with fill-after puts the view back at its
                // own place once the quantity text is updated.
                Animation an = new TranslateAnimation(0, 0, 0, 0);
                an.setRepeatMode(0);
                an.setDuration(0);
                an.setFillAfter(true);
                v.startAnimation(an);
            }

            @Override
            public void onAnimationRepeat(Animation Animation) {
            }
        });
        v.startAnimation(animation);
    }

    public String refname;
    public static double
            dis,
            percantage;
    public static double remainingAmoount = 0;
    /**
     * Written by _access$1200 from the payment input fields. cleanOrder resets the cash and ticket
     * amounts.
     */
    public static double cashPaymentAmount = 0, creditPaymentAmount = 0, ticketPaymentAmount = 0;
    public final Order order = new Order();
    public double firstNumAddMeal;
    public final List<Button> buttons = new ArrayList<>();
    public final List<Button> buttonsOS = new ArrayList<>();
    public final List<Character> specialButtonString = new ArrayList<Character>();
    public double disamount, dispercentage;
    public static boolean isUpdateOperation = false;
    public int order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
    public long updatedOrderId = -1;
    public FragmentActivity activity;
    public String tagGiftOrder = "Gift";
    public long lastButtonClickTime = 0;


    public final void createSlidingDragViewClosed() {

        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.ic_back));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
        orderSummaryDraggedView.setLayoutParams(params1);
        // In the closed state, customer info takes 9.25 parts of the height and each of the other
        // three rows takes 1.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.25f);
        llCustomerInfo.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        transition_screen_ll.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        llmealInformations.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        llDragOrderSummary.setLayoutParams(params5);


    }

    public final void createTabletPaymentScreenTop() {
        if (llDiscountLine.getVisibility() == View.VISIBLE) {
            // With the discount line shown, total, discount and total payment share the height as
            // 0.5 : 1 : 1.
            LinearLayout.LayoutParams layoutParams_total = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
            tvtotal.setLayoutParams(layoutParams_total);
            LinearLayout.LayoutParams layoutParams_discount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            llDiscountLine.setLayoutParams(layoutParams_discount);
            LinearLayout.LayoutParams layoutParams_totalPayment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            llTotalPayment.setLayoutParams(layoutParams_totalPayment);
        } else if (llDiscountLine.getVisibility() == View.INVISIBLE) {
            LinearLayout.LayoutParams layoutParams_total = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            tvtotal.setLayoutParams(layoutParams_total);
            LinearLayout.LayoutParams layoutParams_discount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f);
            llDiscountLine.setLayoutParams(layoutParams_discount);
            // Without a discount line, its weight drops to 0 and total payment takes 1.5 against
            // the total's 1.
            LinearLayout.LayoutParams layoutParams_totalPayment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
            llTotalPayment.setLayoutParams(layoutParams_totalPayment);
        }

    }

    public final void checkTabletPaymentScreenBotNoChange() {
        // A zero height with weight 0 collapses the change row, so the remaining-amount row takes
        // all the space.
        LinearLayout.LayoutParams layoutParams_payment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        llChangePayment.setLayoutParams(layoutParams_payment);
        LinearLayout.LayoutParams layoutParams_remain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        llRemainPayment.setLayoutParams(layoutParams_remain);
    }

    public final void checkTabletPaymentScreenBotNoRemain() {
        // The reverse split: the change row fills the space and the remaining-amount row
        // collapses.
        LinearLayout.LayoutParams layoutParams_payment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        llChangePayment.setLayoutParams(layoutParams_payment);
        LinearLayout.LayoutParams layoutParams_remain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f);
        llRemainPayment.setLayoutParams(layoutParams_remain);
    }


    public final void cleanPanelOrderInfo() {
        if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() || order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            // Gift actions use the gift title. Both titles end with the entry count, e.g. " (3)".
            txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + String.valueOf(AppData.quicList.size()) + ")");
        } else {
            txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + String.valueOf(AppData.quicList.size()) + ")");
        }

        // Collapses the meal information row and gives the summary the whole panel, as _access$800
        // does.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        llmealInformations.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f);
        llDragOrderSummary.setLayoutParams(params3);
    }


    public final void createLeftSide(boolean isPropEnable) {
        // Splits the width 80 : 20 between the product pager and the quantity buttons.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.80f);
        llParentPager.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f);
        llAddMealButtons.setLayoutParams(params2);
        // Width 0 with no weight hides the property panel without taking space.
        LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llpropGone.setLayoutParams(props);
        llpropGone.setVisibility(View.INVISIBLE);
        if (isPropEnable) {
            if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                AppData.cashGridSize = 2;
                // The grid size is reset before the pager adapter is notified, so the redrawn
                // pages use two columns.
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates quick order Summary UI after any changes and resetted variables
     */
    public final void createLeftSideOrderSummary() {
        // The order list takes all the width, because the OS quantity buttons get weight 0.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.5f);
        llListOrderSummary.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
        llAddMealButtonsOS.setLayoutParams(params2);
        LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llpropGoneOS.setLayoutParams(props);
        // Set before notifyDataSetChanged so the redrawn rows see the non-tablet value.
        QuickOrderAdapter.tabletPos = false;
        disadpt.notifyDataSetChanged();
    }


    public final void buttonAddOpertions(Double kb) {
        log.info("CashRegisterQuickOrder-> buttonAddOpertions");
        // Requires a selected row. cleanOrder sets clickModel2Adapter to null, so this must not
        // run again until a row is selected.
        double dif = AppData.quicList.get(clickModel2Adapter.position).quantity;
        AppData.quicList.get(clickModel2Adapter.position).quantity = kb;
        // Derives the unit price from the old total and quantity and scales it to the new
        // quantity, e.g. total 30.0 at quantity 2 set to 3 gives 45.0. The current quantity must
        // be non-zero, or the result becomes infinite or NaN.
        AppData.quicList.get(clickModel2Adapter.position).totalPrice = (AppData.quicList.get(clickModel2Adapter.position).totalPrice / dif) * kb;
        // clearButton renumbers positions before refreshAfterAddOrder reads the entry at the same
        // index again.
        clearButton();
        disadpt.notifyDataSetChanged();
        refresh();
        refreshAfterAddOrder(AppData.quicList.get(clickModel2Adapter.position));
    }

    /**
     * Resets the quantity buttons to their default style and renumbers the order positions
     */
    public final void clearButton() {
        log.info("CashRegisterQuickOrder-> clearButton");
        for (Button button : buttons) {
            button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }
        // The OS button set is only touched on screens smaller than 9.0, the same threshold used
        // wherever those views are handled.
        if (AppData.screenSize < 9.0) {
            for (Button button : buttonsOS) {
                button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
                button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            }

            btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
            btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            btnDotOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
            btnDotOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

        }
        btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
        btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        btnDot.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.btn_shape_default_blue_4dp));
        btnDot.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

        // Keeps each entry's position equal to its list index, which buttonAddOpertions and the
        // adapter rely on.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;

        }
    }

    /**
     * Merges order entries of the same product without properties into one entry
     */
    public final void controlNonPropMeal() {
        log.info("CashRegisterQuickOrder-> controlNonPropMeal");
        for (int i = 0; i < AppData.quicList.size(); i++) {
            // j runs from the end down and only entries after i are merged, so removing entry j
            // never shifts i or the indices still to visit.
            for (int j = AppData.quicList.size() - 1; j >= 0; j--) {
                if (i < j) {
                    if (AppData.quicList.get(i).hasProperty == 0 && AppData.quicList.get(j).hasProperty == 0) {
                        if (AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                            // Quantities are cut to whole numbers before they are added, so 1.5
                            // and 2.0 merge to 3.0.
                            double mealQuantity = (int) AppData.quicList.get(i).quantity + (int) AppData.quicList.get(j).quantity;
                            AppData.quicList.get(i).quantity = (mealQuantity);
                            AppData.quicList.get(i).totalPrice = (AppData.quicList.get(i).totalPrice * mealQuantity);
                            // The later duplicate is dropped and its quantity is kept in entry i.
                            AppData.quicList.remove(AppData.quicList.get(j));
                        }
                    }

                }

            }
        }
        // Renumbers positions after the merge so each entry's position matches its index again.
        // Other methods look entries up in quicList by that position.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;

        }
    }

    /**
     * Merges order entries of the same product with the same properties into one entry
     */
    public final void controlSamePropMeal() {
        log.info("CashRegisterQuickOrder-> controlSamePropMeal");
        for (int i = 0; i < AppData.quicList.size(); i++) {
            for (int j = AppData.quicList.size() - 1; j >= 0; j--) {
                if (i < j) {
                    if (AppData.quicList.get(i).hasProperty == 1 && AppData.quicList.get(j).hasProperty == 1) {
                        if (AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                            List<ProductPropertyShow> props1 = AppData.quicList.get(i).propertiesList;
                            int propsSize1 = props1.size();
                            List<ProductPropertyShow> props2 = AppData.quicList.get(j).propertiesList;
                            int propsSize2 = props2.size();
                            // Two entries match when their property lists have the same size and
                            // every property name in the first list is found in the second. When
                            // counting reaches the size of the second list, the entries are
                            // merged.
                            if (propsSize2 == propsSize1) {
                                int counting = 0;
                                ProductPropertyShow propertyShow1;
                                ProductPropertyShow propertyShow2;
                                for (Iterator<ProductPropertyShow> it1 = props1.iterator(); it1.hasNext(); ) {
                                    propertyShow1 = it1.next();
                                    for (Iterator<ProductPropertyShow> it2 = props2.iterator(); it2.hasNext(); ) {
                                        propertyShow2 = it2.next();
                                        if (propertyShow1.propName.equals(propertyShow2.propName)) {
                                            counting++;
                                            if (counting == propsSize2) {
                                                double mealQuantity = (int) AppData.quicList.get(i).quantity + (int) AppData.quicList.get(j).quantity;
                                                AppData.quicList.get(i).quantity = (mealQuantity);
                                                AppData.quicList.get(i).totalPrice = (AppData.quicList.get(i).totalPrice * mealQuantity);
                                                AppData.quicList.remove(AppData.quicList.get(j));
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                            // Only the last entry with the same product name is compared
                            break;
                        }
                    }

                }

            }
        }

        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;
        }
    }

    /**
     * Cleans Order Screen and activated default UI properties
     */

    public final void cleanOrder() {
        log.info("CashRegisterQuickOrder-> cleanOrder");

        AppData.discountAmount1 = AppData.discountAmount;
        edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Search));
        edtSearch.setText(""); // delete the text from search bar
        File dir = AppData.databasePath;
        //Clear the cart
        AppData.discountAmount = 0;
        AppData.discountAmount1 = 0;
        refname = null;
        cashPaymentAmount = 0;
        ticketPaymentAmount = 0;
        tvCashPaymentAmount.setText(""); //delete the text from cash amount bar
        txtOrderNote.setText("");
        tvCreditPaymentAmount.setText(""); //delete the text from credit amount bar
        tvCashPaymentAmountDecimal.setText("");
        tvCreditPaymentAmountDecimal.setText("");
        AppData.discountAmount = 0;
        AppData.orderType = 2;
        // The order list is emptied before refresh and clearButton, so both work on an empty
        // order.
        AppData.quicList.clear();
        // Drops the row selection, because its position no longer refers to an entry.
        clickModel2Adapter = null;
        refresh();
        tvCreditPaymentAmount.requestFocus();
        clearButton();
        AppData.discountAmount1 = 0;
        llpropGone.setVisibility(View.INVISIBLE);
        // quicList was cleared a few lines above, so the buttons stay enabled only while
        // quickSaleGifts still holds entries.
        if (AppData.quicList.size() == 0 && AppData.quickSaleGifts.size() == 0) {
            btnCompleteOrder.setEnabled(false);
            btnCompleteOrder.setAlpha(0.5f);
            if (AppData.screenSize < 9.0) {
                btnFastPay.setEnabled(false);
                btnFastPay.setAlpha(0.5f);
            }
        } else {
            btnCompleteOrder.setEnabled(true);
            btnCompleteOrder.setAlpha(1f);
            if (AppData.screenSize < 9.0) {
                btnFastPay.setEnabled(true);
                btnFastPay.setAlpha(1f);
            }
        }
        // Restores the default split and hides the property panel. The summary layout is also
        // rebuilt on screens smaller than 9.0.
        createLeftSide(false);
        if (AppData.screenSize < 9.0)
            createLeftSideOrderSummary();
        tvCreditPaymentAmount.clearFocus();
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        // Returns the product grid to two columns and redraws the pager pages.
        AppData.cashGridSize = 2;
        mViewPager.getAdapter().notifyDataSetChanged();

    }
}
