/*
 * Runs the cash register's quick-sale screen. Row events arrive in onDataChanged through
 * AppData.mCashQuickObserver, the keypad in onClick and setSpecialButtonValue changes quantities,
 * and text watchers on the cash and credit fields keep the remaining and change amounts current.
 * onCreate fetches the services and builds one tab per product category; onCreateView inflates the
 * layout for the screen size, wires every listener, reads the arguments and calls initiliazeOrder;
 * onViewCreated attaches the tab pager. Most state lives in shared AppData fields and static
 * payment fields, so refresh or refreshAfterAddOrder must run after any change to AppData.quicList
 * to recompute AppData.price and the totals. A finished sale goes to DialogDiscountPosLast, or is
 * saved by insertOrder, updateOrder or updateTableOrder, after which orderCompleteDialog clears
 * the screen.
 */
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
import com.galnerex.model.Gift;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShowWithPosition;
import com.galnerex.model.StockHistoryModel;
import java.text.DecimalFormat;
import java.util.Date;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import com.galnerex.model.ProductCategory;
import java.util.Collections;
import java.util.Objects;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import androidx.viewpager.widget.PagerAdapter;
import com.galnerex.cashobserver.CashSearchObserver;
import android.app.AlertDialog;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import com.galnerex.adapter.SlidingTabLayout;
import java.text.NumberFormat;
import android.hardware.usb.UsbManager;
import android.view.ViewGroup.LayoutParams;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Constants.OrderActionType;
import com.galnerex.model.Property;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import java.math.BigDecimal;
import java.math.RoundingMode;
import android.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import com.galnerex.util.Util;

/**
 *
 * This class controls Quick Order Screen
 *
 * Cash-register quick-order screen. It builds orders from the shared AppData.quicList, and in
 * UPDATE mode it reloads an existing order into that list. Money is stored in hundredths and
 * quantities in thousandths. It builds one of two layouts depending on AppData.screenSize (on
 * screens with AppData.screenSize below 9 most widgets have an OS twin that is updated alongside),
 * keeps payment totals in static fields and in AppData, and registers itself in
 * AppData.mCashQuickObserver. Number pad: with a row selected (clickModel2Adapter set), keys edit
 * that row; with none selected, a digit is held in firstNumAddMeal for the next product added.
 * It also hosts the pager adapter for the meal tabs.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    /**
     * Action bar title that initiliazeOrder builds in UPDATE mode from the edited order's id;
     * nothing else in this class assigns it.
     */
    public String barTitle;
    /**
     * Taken from getContext() in onCreateView. refreshAfterAddOrder and showPropListInfo read
     * strings and drawables through it, so those methods need the view to have been created first.
     */
    public Context context;
    public ListView listItem;
    /**
     * Adapter of listItem, built over AppData.quicList. The code calls notifyDataSetChanged on it
     * after each change to that list, and the DECREASE branch of onDataChanged replaces it with a
     * new adapter once the list is empty.
     */
    public QuickOrderAdapter disadpt;
    /**
     * Static, like the other three payment fields, so code outside an instance can reach them;
     * they point at the views of the most recently created instance. Their text watchers run only
     * while the field's tag is null, so code can change the text without it counting as an entry
     * by setting a tag first.
     */
    public static EditText tvCreditPaymentAmount;
    public static EditText tvCashPaymentAmount;
    /**
     * The selected order row; its position is that row's index in AppData.quicList. Null means no
     * row is selected, which sends onClick and populateInputArea into the paths that keep a
     * pending quantity in firstNumAddMeal instead of editing a row. selectedOperation and the
     * UNEFFECTED branch of onDataChanged set it; deletions, cleanOrder and the CLEAR branch reset
     * it to null.
     */
    public ClickModel2Adapter clickModel2Adapter;
    public static EditText tvCashPaymentAmountDecimal;
    public static EditText tvCreditPaymentAmountDecimal;
    /**
     * Rows of the payment panel. On small screens checkTabletPaymentScreenBotNoChange and
     * checkTabletPaymentScreenBotNoRemain give either the remaining row or the change row all of
     * the space, and on large screens the global layout listener in onCreateView resizes these
     * rows with the orientation.
     */
    public LinearLayout llTotalPayment, llCreditPayment, llCashPayment, llRemainPayment, llChangePayment;


    /**
     * btnSpecial shows the number being typed on the keypad and applies it through
     * populateInputArea; btnDot adds a decimal point to that number. btnFastPay is found only in
     * the small-screen layout, so each use is guarded by the screen size.
     */
    public Button btnSpecial, btnDot, btnCompleteOrder, btnFastPay, btnCancel, btn_print;
    /**
     * Twins of the keypad keys in the small-screen order summary. They are found only in that
     * layout and stay null on larger screens, which is why every access checks AppData.screenSize
     * < 9 first.
     */
    public Button btnAdd0OS, btnAdd1OS, btnAdd2OS, btnAdd3OS, btnAdd4OS, btnAdd5OS, btnAdd6OS, btnAdd7OS, btnAdd8OS, btnAdd9OS, btnSpecialOS, btnDotOS;
    public ImageView btnCashPayment;
    /**
     * Static so the static helpers and the listeners can reach it. The pager adapter answers
     * POSITION_NONE for every page, so each notifyDataSetChanged on it rebuilds the visible tab
     * pages; that is how a changed AppData.cashGridSize or a new search result gets drawn.
     */
    public static ClickableViewPager mViewPager;
    public EditText txtOrderNote;
    /**
     * Pager adapter created in onViewCreated. The CLEAR branch of onDataChanged calls it directly,
     * so that branch needs onViewCreated to have run.
     */
    public YemekSecFragmentPagerAdapter adapter;
    public CheckBox checkBox;
    /**
     * Static so swapCard and swapView can write it without an instance. On small screens it shows
     * the quantity of the first row of the list.
     */
    public static TextView txt_meal_quantity;
    public TextView txt_meal_name, tvTotalAccount, txt_meal_price, tvGift, tvRemainPayment, tvChangePayment, tvtotal, tvTotalPayment, tvDiscount;
    /**
     * Sliding panel found only in the small-screen layout; onBackPressed and refreshAfterAddOrder
     * read its state to decide what to show.
     */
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
    /**
     * Drag-handle icon of the summary panel: createSlidingDragViewOpened shows a down arrow,
     * createSlidingDragViewClosed a back icon.
     */
    public ImageView imgup;
    public TextView txtOrderSummary;
    /**
     * One entry per product category, appended in onCreate in position order. The pager adapter
     * and the tab colorizer both index it by page position, so page i always shows the title and
     * colors of entry i.
     */
    public final List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    public static final List<ProductPropertyShow> mealPropertyShowsList = new ArrayList<>();
    /**
     * The services from here to playStoreHistoryService are assigned only in onCreate, from the
     * application component, so every method that uses them needs onCreate to have run.
     */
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
    /**
     * Product search field. More than two characters start a name search, and F12 on a hardware
     * keyboard or the search icon reveals the field.
     */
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
    public static void applyPaymentAmount(CashRegisterQuickOrder fragment, String integerPart, String decimalPart, int paymentType) {
        // An empty integer part becomes "00" and an empty or one-digit decimal part is padded to
        // two digits, so the joined text always counts hundredths: "12" and "5" give "1250", which
        // is 12.50, and two empty fields give "0000", which is 0.0.
        String integerText = integerPart.isEmpty() ? "00" : integerPart;
        String decimalText = decimalPart.isEmpty() ? "00" : (decimalPart.length() == 1 ? decimalPart + "0" : decimalPart);
        // Digits from other scripts are turned into ASCII digits first, so Double.parseDouble
        // accepts what the user typed on any keyboard.
        String amountText = fragment.replaceNonstandardDigits(integerText).concat(fragment.replaceNonstandardDigits(decimalText));
        if (!amountText.isEmpty()) {
            // A type other than 1, 2 or 3 leaves all three static amounts unchanged. The watchers
            // in onCreateView pass 1 for the cash fields and 2 for the credit fields.
            if (paymentType == 1) {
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
    public static void createSlidingDragViewOpened(CashRegisterQuickOrder fragment) {
        // Static and handed the fragment explicitly, so the panel listener passes
        // CashRegisterQuickOrder.this. The dragged header shrinks to 40sdp, the meal information
        // row gets weight 0 and the summary weight 2, so the list takes all of the weighted
        // height. createSlidingDragViewClosed restores the closed sizes.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._40sdp));
        fragment.orderSummaryDraggedView.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f);
        fragment.llmealInformations.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f);
        fragment.llDragOrderSummary.setLayoutParams(params3);
        fragment.imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
    }

    /**
     * Drops the fraction of whole quantities: 2.0 shows as "2", while 2.5 shows as "2.5".
     */
    public static void swapCard(double mealQuantity) {
        int mealQuantity_int = (int) mealQuantity;
        double mealQuantityPart = mealQuantity - mealQuantity_int;
        if (mealQuantityPart > 0)
            txt_meal_quantity.setText(String.valueOf(mealQuantity));
        else {
            txt_meal_quantity.setText(String.valueOf(mealQuantity_int));
        }
    }

    public static void swapView(final View v, final double mealQuantity) {
        // Animates v toward the quantity label. The vertical shift is the label's screen Y minus
        // v's screen Y, so a label at 800 and a view at 300 give 500 pixels down; the horizontal
        // shift is the label's screen X.
        int[] location = new int[2];
        Animation animation;
        txt_meal_quantity.getLocationOnScreen(location);
        final int registerViewX = location[0];
        final int registerViewY = location[1];
        location = new int[2];
        v.getLocationOnScreen(location);
        final int nowViewY = location[1];
        final int diffY = registerViewY - nowViewY;

        animation = new TranslateAnimation(0, registerViewX, 0, diffY);
        // setFillAfter keeps v at the end point after the 300 ms run, until the listener below
        // replaces this animation.
        animation.setRepeatMode(0);
        animation.setDuration(300);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation Animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same whole-number rule as swapCard, applied when the movement ends so the new
                // quantity appears as v arrives.
                double mealQuantity_int = mealQuantity;
                boolean mealQuantityPart = (mealQuantity_int - (int) mealQuantity_int) > 0;
                if (mealQuantityPart) {
                    txt_meal_quantity.setText(String.valueOf(mealQuantity));
                } else {
                    txt_meal_quantity.setText(String.valueOf((int) mealQuantity_int));
                }
                // A zero-length translation with no offset and fillAfter puts v back where it
                // started.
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

    /**
     * Discount reference. cleanOrder and onCreateView clear it, and updateTableOrder passes it as
     * the reference of the discount it builds.
     */
    public String refname;
    public static double
            dis,
            percantage;
    /**
     * Amount still due: AppData.price minus the discount minus all three payments, kept current by
     * refresh, refreshAfterAddOrder and the payment watchers. A negative value is change owed.
     * insertOrder and updateOrder add it to the cash line, so with 50.00 due and 60.00 in cash
     * (remaining -10) the cash payment becomes 50.00.
     */
    public static double remainingAmoount = 0;
    /**
     * Written by applyPaymentAmount from the payment input fields. cleanOrder resets the cash and
     * ticket amounts. They are in currency units and are multiplied by 100 when stored; refresh and
     * refreshAfterAddOrder read them as the amounts already entered, and updateOrder turns them
     * into payment lines.
     */
    public static double cashPaymentAmount = 0, creditPaymentAmount = 0, ticketPaymentAmount = 0;
    /**
     * Instance order that carries the current discount between the discount handling,
     * initiliazeOrder and the save methods; print passes it to the printer, and updateTableOrder
     * fills it and saves it.
     */
    public final Order order = new Order();
    /**
     * Quantity typed while no row is selected. The UNEFFECTED branch of onDataChanged and
     * selectedOperation apply it to the tapped row and reset it; 0 means nothing is pending.
     */
    public double firstNumAddMeal;
    /**
     * Digit keys in digit order, so buttons.get(d) is key d. buttonsOS is filled in the same order
     * on small screens, which lets onClick find a key's twin with
     * buttonsOS.get(buttons.indexOf(btn)); on large screens buttonsOS stays empty.
     */
    public final List<Button> buttons = new ArrayList<>();
    public final List<Button> buttonsOS = new ArrayList<>();
    /**
     * Characters of the number being typed in the current entry window. setSpecialButtonValue
     * builds it, populateInputArea parses it, and it is cleared whenever a row is selected.
     */
    public final List<Character> specialButtonString = new ArrayList<Character>();
    /**
     * Read only by updateTableOrder: a disamount above zero becomes a discount of disamount × 100
     * with dispercentage truncated to an int.
     */
    public double disamount, dispercentage;
    /**
     * Static, set from the "operation" argument. Leaving the screen pops the back stack when it is
     * false and starts HomeActivity when it is true, and onDestroyView empties AppData.quicList
     * when it is true.
     */
    public static boolean isUpdateOperation = false;
    /**
     * Mode of the screen. The "orderType" argument overwrites this default and the gift menu item
     * switches it to GIFT_INSERT. It picks the summary label, the complete-button text and the
     * order type that btnCompleteOrder sends.
     */
    public int order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
    /**
     * This stays -1 only when the fragment gets no arguments bundle. Until an order to edit is
     * assigned it stays at -1; updateOrder loads the order with this id.
     */
    public long updatedOrderId = -1;
    /**
     * Context of the inflated root view cast to FragmentActivity; the order list adapters are
     * built with it.
     */
    public FragmentActivity activity;
    /**
     * Label for order operations
     */
    public String tagGiftOrder = "Gift";
    /**
     * Time of the last keypad entry. setSpecialButtonValue and onClick compare its age with the
     * "editText_time" preference, 4000 ms by default, to decide whether a key continues the number
     * being typed or starts a new one.
     */
    public long lastButtonClickTime = 0;


    /**
     * Closed sizes of the small-screen panel: header 61sdp, customer info weight 9.25, and
     * transition_screen_ll, llmealInformations and llDragOrderSummary weight 1 each.
     */
    public final void createSlidingDragViewClosed() {

        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.ic_back));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
        orderSummaryDraggedView.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.25f);
        llCustomerInfo.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        transition_screen_ll.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        llmealInformations.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        llDragOrderSummary.setLayoutParams(params5);


    }

    /**
     * With the discount line VISIBLE the total, discount and paid-total rows share 0.5 : 1 : 1;
     * with it INVISIBLE the discount row gets weight 0 and the other two 1 : 1.5. A GONE line
     * matches neither branch and keeps its sizes. onCreateView calls this just after making the
     * line INVISIBLE, so the second branch runs there.
     */
    public final void createTabletPaymentScreenTop() {
        if (llDiscountLine.getVisibility() == View.VISIBLE) {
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
            LinearLayout.LayoutParams layoutParams_totalPayment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
            llTotalPayment.setLayoutParams(layoutParams_totalPayment);
        }

    }

    /**
     * Collapses the change row to height 0 and weight 0 and gives the remaining-amount row weight
     * 1; used whenever nothing is owed back.
     */
    public final void checkTabletPaymentScreenBotNoChange() {
        LinearLayout.LayoutParams layoutParams_payment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        llChangePayment.setLayoutParams(layoutParams_payment);
        LinearLayout.LayoutParams layoutParams_remain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        llRemainPayment.setLayoutParams(layoutParams_remain);
    }

    /**
     * The reverse of checkTabletPaymentScreenBotNoChange, used when the payments exceed the amount
     * due and change is shown.
     */
    public final void checkTabletPaymentScreenBotNoRemain() {
        LinearLayout.LayoutParams layoutParams_payment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        llChangePayment.setLayoutParams(layoutParams_payment);
        LinearLayout.LayoutParams layoutParams_remain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f);
        llRemainPayment.setLayoutParams(layoutParams_remain);
    }


    /**
     * Titles the summary with the number of rows, such as "(3)", using the gift label in either
     * gift mode.
     */
    public final void cleanPanelOrderInfo() {
        if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() || order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + String.valueOf(AppData.quicList.size()) + ")");
        } else {
            txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + String.valueOf(AppData.quicList.size()) + ")");
        }

        // Collapses the meal information row and gives the summary the whole panel, as
        // createSlidingDragViewOpened does.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        llmealInformations.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f);
        llDragOrderSummary.setLayoutParams(params3);
    }


    /**
     * Restores the product area: pager 0.8, keypad 0.2 and the property panel hidden with zero
     * width. Only when isPropEnable is true and the products show as cards does it set two grid
     * columns again and rebuild the pages, undoing the single column that openPropertyScreen sets.
     */
    public final void createLeftSide(boolean isPropEnable) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.80f);
        llParentPager.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f);
        llAddMealButtons.setLayoutParams(params2);
        LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llpropGone.setLayoutParams(props);
        llpropGone.setVisibility(View.INVISIBLE);
        if (isPropEnable) {
            if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                AppData.cashGridSize = 2;
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates quick order Summary UI after any changes and resetted variables
     */
    public final void createLeftSideOrderSummary() {
        // Small screens only, since llListOrderSummary and the OS views are found only in that
        // layout. The summary list gets weight 2.5 and the second keypad weight 0, and the adapter
        // redraws with QuickOrderAdapter.tabletPos off.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.5f);
        llListOrderSummary.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
        llAddMealButtonsOS.setLayoutParams(params2);
        LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llpropGoneOS.setLayoutParams(props);
        QuickOrderAdapter.tabletPos = false;
        disadpt.notifyDataSetChanged();
    }


    public final void buttonAddOpertions(Double kb) {
        log.info("CashRegisterQuickOrder-> buttonAddOpertions");
        // Needs a selected row. Its total is rescaled by its unit price: a total of 12 for
        // quantity 3, set to 5, gives 12 / 3 × 5 = 20.
        double dif = AppData.quicList.get(clickModel2Adapter.position).quantity;
        AppData.quicList.get(clickModel2Adapter.position).quantity = kb;
        AppData.quicList.get(clickModel2Adapter.position).totalPrice = (AppData.quicList.get(clickModel2Adapter.position).totalPrice / dif) * kb;
        // clearButton renumbers positions before refresh and refreshAfterAddOrder recompute the
        // totals; the selected index stays valid because no row was removed.
        clearButton();
        disadpt.notifyDataSetChanged();
        refresh();
        // Passing the row lets refreshAfterAddOrder open or close the property panel for that
        // row's product.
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

        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;

        }
    }

    /**
     * Merges order entries of the same product without properties into one entry
     */
    public final void controlNonPropMeal() {
        log.info("CashRegisterQuickOrder-> controlNonPropMeal");
        // Each pair i < j of rows without properties and with the same product name is merged into
        // row i. Quantities are truncated to whole units and added, and the total is rescaled by
        // row i's unit price: 2 units at 10.00 plus 3 units give 5 units at 25.00. Walking j from
        // the end means a removal only shifts rows already visited.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            for (int j = AppData.quicList.size() - 1; j >= 0; j--) {
                if (i < j) {
                    if (AppData.quicList.get(i).hasProperty == 0 && AppData.quicList.get(j).hasProperty == 0) {
                        if (AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                            double mealQuantity = (int) AppData.quicList.get(i).quantity + (int) AppData.quicList.get(j).quantity;
                            AppData.quicList.get(i).totalPrice = (AppData.quicList.get(i).totalPrice / AppData.quicList.get(i).quantity * mealQuantity);
                            AppData.quicList.get(i).quantity = (mealQuantity);
                            AppData.quicList.remove(AppData.quicList.get(j));
                        }
                    }

                }

            }
        }
        // Removals leave gaps in the positions, so they are rewritten to match the indexes.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;

        }
    }

    /**
     * Merges order entries of the same product with the same properties into one entry
     */
    public final void controlSamePropMeal() {
        log.info("CashRegisterQuickOrder-> controlSamePropMeal");
        // Rows i < j with properties, the same product name and the same number of properties are
        // merged when the count of property-name matches between the two lists reaches that
        // number: [cheese, onion] against [onion, cheese] counts 2 and merges. Quantities are
        // truncated and added, and the total is rescaled by row i's unit price, as in
        // controlNonPropMeal.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            for (int j = AppData.quicList.size() - 1; j >= 0; j--) {
                if (i < j) {
                    if (AppData.quicList.get(i).hasProperty == 1 && AppData.quicList.get(j).hasProperty == 1) {
                        if (AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                            List<ProductPropertyShow> props1 = AppData.quicList.get(i).propertiesList;
                            int propsSize1 = props1.size();
                            List<ProductPropertyShow> props2 = AppData.quicList.get(j).propertiesList;
                            int propsSize2 = props2.size();
                            if (propsSize2 == propsSize1) {
                                int counting = 0;
                                ProductPropertyShow propertyShow1;
                                ProductPropertyShow propertyShow2;
                                for (Iterator<ProductPropertyShow> propsIterator1 = props1.iterator(); propsIterator1.hasNext(); ) {
                                    propertyShow1 = propsIterator1.next();
                                    for (Iterator<ProductPropertyShow> propsIterator2 = props2.iterator(); propsIterator2.hasNext(); ) {
                                        propertyShow2 = propsIterator2.next();
                                        if (propertyShow1.propName.equals(propertyShow2.propName)) {
                                            counting++;
                                            if (counting == propsSize2) {
                                                double mealQuantity = (int) AppData.quicList.get(i).quantity + (int) AppData.quicList.get(j).quantity;
                                                AppData.quicList.get(i).totalPrice = (AppData.quicList.get(i).totalPrice / AppData.quicList.get(i).quantity * mealQuantity);
                                                AppData.quicList.get(i).quantity = (mealQuantity);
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

        // Returns the screen to an empty sale. The credit amount is not reset here; with the list
        // cleared, refresh computes a price of 0 and leaves the cash fields alone, because
        // splitValues ignores amounts that are not positive.
        AppData.discountAmount1 = AppData.discountAmount;
        edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Search));
        edtSearch.setText(""); // delete the text from search bar
        File dir = AppData.databasePath;
        //Clear the cart
        AppData.discountAmount = 0;
        AppData.discountAmount1 = 0;
        refname = null;
        order.discount = null;
        cashPaymentAmount = 0;
        ticketPaymentAmount = 0;
        tvCashPaymentAmount.setText(""); //delete the text from cash amount bar
        txtOrderNote.setText("");
        tvCreditPaymentAmount.setText(""); //delete the text from credit amount bar
        tvCashPaymentAmountDecimal.setText("");
        tvCreditPaymentAmountDecimal.setText("");
        AppData.discountAmount = 0;
        // Order type 2 is the value this class sets after each reset and for a plain quick sale.
        AppData.orderType = 2;
        AppData.quicList.clear();
        clickModel2Adapter = null;
        refresh();
        tvCreditPaymentAmount.requestFocus();
        clearButton();
        AppData.discountAmount1 = 0;
        llpropGone.setVisibility(View.INVISIBLE);
        // The list was just cleared, so the complete and fast-pay buttons stay enabled only while
        // gifts are pending in AppData.quickSaleGifts.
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
        createLeftSide(false);
        if (AppData.screenSize < 9.0)
            createLeftSideOrderSummary();
        tvCreditPaymentAmount.clearFocus();
        // Stamps the shared last-interaction time, as most handlers in this class do.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        AppData.cashGridSize = 2;
        // Rebuilds the pages with the two-column grid set just above.
        mViewPager.getAdapter().notifyDataSetChanged();

    }

    public final void initiliazeOrder() {
        log.info("CashRegisterQuickOrder-> initiliazeOrder");
        // In UPDATE mode the order updatedOrderId is loaded. If loading throws, the empty Order
        // built above is used instead, so the fields show zero.
        if (order_action_type == Constants.OrderActionType.UPDATE.getCode()) {
            Order order = new Order();
            try {
                order = orderService.getOrder(updatedOrderId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            DecimalFormat amountFormat = new DecimalFormat("#0.00");

            // Stored totals are hundredths: 1250 shows as "12.5" with the "##.##" pattern, and a
            // locale comma becomes a dot so the field parses as a number.
            tvCashPaymentAmount.setText(new DecimalFormat("##.##").format(order.totalAmount / 100d).replace(",", "."));
            // The full stored total counts as the cash already entered for the edited order.
            cashPaymentAmount = order.totalAmount / 100d;
            tvTotalPayment.setText(amountFormat.format(cashPaymentAmount) + " " + AppData.symbollocale);

            barTitle = getString(R.string.Orders) + " > "
                    + AppData.updatedOrder.id + " " + getString(R.string.Order_Edit);
            getActivity().getActionBar().setIcon(getResources().getDrawable(R.drawable.quick_order_icon));
            requireActivity().getActionBar().setTitle(barTitle);

            // The list is rebuilt from the stored lines, replacing anything left over from another
            // screen.
            AppData.quicList.clear();
            try {
                List<Order.OrderProduct> orderMealList = orderService.getOrderMealList(updatedOrderId);
                List<Order.OrderProductProperty> productPropertyList = orderService.getOrderMealPropertyList();
                List<ProductPropertyShowWithPosition> productPropertyShowWithPositionList = new ArrayList<>();

                // Each stored property row is paired with the order line that has the same
                // product, order and position, and tagged with that product's name and the line
                // position, so the loop below can collect each line's properties.
                for (Order.OrderProductProperty p : productPropertyList) {
                    for (Order.OrderProduct om : orderMealList) {
                        if (om.productId == p.productId
                                && om.orderId == p.orderId
                                && om.position == p.position) {
                            Product product = productService.getProduct(om.productId);
                            productPropertyShowWithPositionList.add(
                                    new ProductPropertyShowWithPosition(om.position, new ProductPropertyShow(product.mealName, p.propName, p.propPrice)));
                            break;
                        }
                    }
                }

                // set once any product has properties and kept for the following products
                boolean flag = false;
                Product product = null;
                for (Order.OrderProduct om : orderMealList) {

                    List<ProductPropertyShow> propertyList = new ArrayList<>();
                    double propertyTotalPrice = 0;

                    for (ProductPropertyShowWithPosition prop : productPropertyShowWithPositionList) {
                        product = productService.getProduct(om.productId);
                        if (product.mealName.equals(prop.productPropertyShow.productName) && prop.position == om.position) {
                            flag = true;
                            propertyList.add(prop.productPropertyShow);
                            propertyTotalPrice = propertyTotalPrice + prop.productPropertyShow.propPrice;
                        }
                    }

                    if (flag) {
                        amountFormat = new DecimalFormat("##.####");

                        // Stored quantities are thousandths: 2500 becomes 2.5, which is then
                        // rounded to at most four decimals.
                        double quantity = om.quantity / (double) 1000;
                        // the format may use a comma as decimal separator
                        double quantity_round = Double.parseDouble(amountFormat.format(quantity).replace(",", "."));
                        Product product3 = productService.getProduct(om.productId);
                        // A line's total uses the unit price plus its property prices: price 10.00
                        // with properties worth 1.50 and quantity 2 gives 23.00.
                        double totalPrice_new = product3.price + propertyTotalPrice;
                        double totalPrice = 0.0;
                        totalPrice = totalPrice + totalPrice_new * quantity_round;
                        // Once flag is set, a later line without properties still passes through
                        // this branch and is added here with hasProperty 0 and no property list.
                        if (propertyList.size() == 0) {
                            Product product2 = productService.getProduct(om.productId);
                            QuickOrder quickOrder = new QuickOrder(product2, om.productId, product3.mealName,
                                    product3.price, quantity_round, 0, product3.price * quantity_round, null, om.position);
                            AppData.quicList.add(quickOrder);
                        } else {
                            QuickOrder quickOrder = new QuickOrder(productService.getProduct(om.productId), product.id, product.mealName,
                                    product.price, quantity_round, 1, totalPrice, propertyList, om.position);
                            AppData.quicList.add(quickOrder);
                        }
                    } else {
                        // Before any line with properties, quantities are used unrounded and the
                        // total is price times quantity.
                        double quantity = om.quantity / (double) 1000;
                        Product product3 = productService.getProduct(om.productId);
                        QuickOrder quickOrder = new QuickOrder(productService.getProduct(om.productId), product3.id, product3.mealName,
                                product3.price, quantity, 0, product3.price * quantity, null, om.position);
                        AppData.quicList.add(quickOrder);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (disadpt != null) {
                disadpt.notifyDataSetChanged();
            }

            // The discount is stored in hundredths, so 500 becomes 5.0; the order keeps it in
            // currency units, as the discount dialog sets it and updateOrder stores it.
            if (order.discount != null) {
                Order.Discount discount = order.discount;
                AppData.discountAmount = discount.amount / 100d;
                this.order.discount = new Order.Discount(AppData.discountAmount, discount.percentage, discount.reference);
            }

        } else if (order_action_type == Constants.OrderActionType.QUICK_ORDER.getCode()) {
            // Other modes leave AppData.orderType as it was.
            AppData.orderType = 2;
        }
    }
    public final void insertGift() {
        try {
            // Duplicates are folded first so each product yields one gift row. For every row, a
            // tracked product (stock above 0) loses the truncated quantity with a stock history
            // entry, and one gift row tagged with updatedOrderId is stored. An exception ends the
            // loop and leaves the list uncleared.
            controlNonPropMeal();
            controlSamePropMeal();

            for (QuickOrder order : AppData.quicList) {
                Product p = productService.getProduct(order.mealId);
                if (p.stockNumber != null) {
                    if (p.stockNumber > 0) {
                        p.stockNumber = p.stockNumber - (int) order.quantity;
                        productService.update(p);

                        if (p.stockNumber != null) {
                            StockHistoryModel stockhistory = new StockHistoryModel
                                    (-1,
                                            p.id,
                                            p.stockNumber,
                                            new Date(System.currentTimeMillis()));

                            stockHistoryService.insert(stockhistory);
                        }
                    }
                }

                Gift gift = new Gift(-1, (int) updatedOrderId, p.id, 1, (int) order.quantity);
                giftService.insert(gift);
            }
            AppData.quicList.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public final void insertOrder() {
        log.info("CashRegisterQuickOrder-> insertOrder");
        // withoutPayment only records that there is something to save: a non-zero price or pending
        // gifts. When it stays false nothing is printed or saved.
        boolean withoutPayment = false;

        controlNonPropMeal();
        controlSamePropMeal();

        if (AppData.price != 0.0 || AppData.quickSaleGifts.size() > 0)
            withoutPayment = true;

        if (withoutPayment) {
            // Printing happens before the save and uses this.order for the discount and the last
            // order id in settings at that moment.
            print();

            List<Order.OrderProduct> orderProductList = new ArrayList<Order.OrderProduct>();
            List<Order.OrderProductProperty> orderMealPropertyList = new ArrayList<Order.OrderProductProperty>();
            List<Order.Payment> payments = new ArrayList<Order.Payment>();

            Order.Discount discount;
            discount = this.order.discount;

            Order order = new Order();
            order.user = AppData.user;
            Date date_order_create_temp = new Date(System.currentTimeMillis());

            order.localIPAddress = AppData.localIPAddress;
            order.action = Constants.Action.INSERT;
            // Total in the same units as AppData.price, less the discount.
            order.totalAmount = AppData.price - AppData.discountAmount;
            order.orderType = AppData.orderType;
            order.discount = discount;
            order.id = -1;

            if (!txtOrderNote.getText().toString().equals(""))
                order.userNote = txtOrderNote.getText().toString();
            else
                order.userNote = null;

            txtOrderNote.setText("");

            order.stateId = Constants.OrderState.ORDER_COMPLETED.getCode();
            order.completed = new Date(System.currentTimeMillis());
            order.created = new Date(System.currentTimeMillis());

            for (QuickOrder prd : AppData.quicList) {
                try {
                    int printable = prd.product.printable;

                    if (prd.hasProperty == 1) {
                        for (int i = 0; i < prd.propertiesList.size(); i++) {
                            boolean propertyExtraPrice = false;
                            if (prd.propertiesList.get(i).propPrice > 0) {
                                propertyExtraPrice = true;
                            }
                            // Property rows carry the line quantity in thousandths and a flag of 1
                            // when the property costs extra.
                            orderMealPropertyList.add(new Order.OrderProductProperty(-1, -1, prd.mealId, prd.propertiesList.get(i).propName, (int) (prd.quantity * 1000), propertyExtraPrice == true ? 1 : 0, prd.propertiesList.get(i).propPrice, prd.position));
                        }
                    }
                    // Only products with stock above 0 are tracked; their stock becomes the row's
                    // product stock minus the truncated quantity.
                    if (prd.product != null && prd.product.stockNumber != null) {
                        if (prd.product.stockNumber > 0) {
                            Product p = productService.getProduct(prd.mealId);
                            p.stockNumber = prd.product.stockNumber - (int) prd.quantity;
                            productService.update(p);
                        }
                    }

                    double costPrice = 0.0;

                    if (prd.product.purchasePrice != 0.0) {
                        // Computed as (price - purchase price) × quantity × 1000 when a purchase
                        // price is set: price 10, purchase price 6 and quantity 2 give 8000.
                        costPrice = ((prd.product.price - prd.product.purchasePrice) * prd.quantity) * 1000;
                    }

                    Order.OrderProduct om = new Order.OrderProduct(
                            -1,
                            prd.mealId,
                            prd.productName,
                            (int) (prd.quantity * 1000),
                            (int) (prd.quantity * 1000),
                            0,
                            prd.totalPrice,
                            printable,
                            date_order_create_temp, date_order_create_temp,
                            prd.position,
                            costPrice);
                    orderProductList.add(om);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (cashPaymentAmount != 0.0){
                int paymentType = Constants.PaymentTypeCode.CASH.getDescription();
                // Adding the remaining amount sets cash to what is due after the other payments:
                // 50 due, 60 cash and nothing else give a remaining of -10 and a cash line of 50.
                double price = cashPaymentAmount + remainingAmoount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }
            if (creditPaymentAmount != 0.0) {
                int paymentType = Constants.PaymentTypeCode.CREDIT_CARD.getDescription();
                double price = creditPaymentAmount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }

            if (ticketPaymentAmount != 0.0) {
                int paymentType = Constants.PaymentTypeCode.MEAL_PLUG.getDescription();
                double price = ticketPaymentAmount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }

            order.orderMealList = orderProductList;
            order.paymentList = payments;

            List<Order.EditHistory> editHistoryList = new ArrayList<Order.EditHistory>();
            int userId = AppData.user.id;
            int state = Constants.Action.INSERT.getCode();
            int detail = Constants.OrderDetailCode.ORDER_COMPLETED.getDescription();
            Date date = new Date(System.currentTimeMillis());
            editHistoryList.add(new Order.EditHistory(-1, userId, state, detail, date));
            order.editHistoryList = editHistoryList;

            /*
             * Siparişteki ürüne ait seçeneklerin (order_product_property) order listesine eklenmesi
             */

            order.orderMealProperties = orderMealPropertyList;

            boolean saved = false;
            try {
                // After the insert, getMaxOrderMealId is stored as ORDER_PRODUCT_ID in settings,
                // and pending gifts get the id read from the ORDER_ID setting.
                orderService.insert("hey", order);
                saved = true;
                int id = orderService.getMaxOrderMealId();
                settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(id));

                String orderId = settingsService.getValue("ORDER_ID");

                if (AppData.quickSaleGifts.size() > 0) {
                    for (Gift g : AppData.quickSaleGifts) {
                        // parseInt throws if the setting is missing or not a number; because saved
                        // is already true, that is only logged and the reset below still runs.
                        g.orderId = Integer.parseInt(orderId);
                        giftService.insert(g);
                    }
                    AppData.quickSaleGifts.clear();
                }

            } catch (Throwable e) {
                e.printStackTrace();
                if (!saved) {
                    // the cart stays and the cashier is told, so the sale can be completed again
                    log.error("insertOrder error. " + Util.getErrorAndShowMsg(e, getActivity()));
                    return;
                }
                log.error("insertOrder error. " + e, e);
            }

            // The fields and order are reset once the order is saved.
            tvCashPaymentAmountDecimal.setText("");
            tvCashPaymentAmount.setText("");
            txtOrderNote.setText("");
            // cleanOrder zeroes the cash and ticket amounts, and the dialog gets the saved order
            // object to show its totals.
            cleanOrder();
            AppData.orderType = 2;
            orderCompleteDialog(order, false);
        }
    }
    @Override
    public boolean onBackPressed() {
        // Only small screens react. With the keypad row llpos4 showing and the panel collapsed,
        // back acts as the payment view's back button; with the panel expanded it acts as the
        // summary's back button, which pops the back stack. true is returned in every case.
        if (AppData.screenSize < 9) {
            if (llpos4.getVisibility() == View.VISIBLE && mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                btnbackPaymentScreen.performClick();
            } else if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                imgBtnBack.performClick();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        log.info("CashRegisterQuickOrder-> onClick(View)");
        Button btn;
        // Keypad handler. With a row selected, 0 deletes that row unless it continues a number
        // being typed, the dot extends the typed number, and any other digit sets the row's
        // quantity at once. With no row selected, a digit is held in firstNumAddMeal and also
        // typed into btnSpecial.
        if (clickModel2Adapter != null) {
            if (v.getId() == R.id.btnAdd0) {
                long currentTime = System.currentTimeMillis();
                long timeSpan = currentTime - lastButtonClickTime;

                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                long editTextPrefValue = sharedPreferences.getLong("editText_time", 4000);

                boolean isSpecialTriggered = false;
                // 0 counts as a typed digit only while a number is in progress and the previous
                // key came within the "editText_time" window: pressing 1 and then 0 within 4
                // seconds shows "10" instead of deleting the row.
                if ((specialButtonString.size() > 0) && (timeSpan < editTextPrefValue)) {
                    btn = (Button) v;
                    setSpecialButtonValue(btn.getText().toString());
                    isSpecialTriggered = true;
                }

                if (!isSpecialTriggered) {
                    if (AppData.quicList.size() > 0) {
                        // remove(int) removes by index, and clickModel2Adapter.position is that
                        // index because positions are kept equal to indexes.
                        AppData.quicList.remove(clickModel2Adapter.position);
                        refresh();
                        if (getActivity() != null) {
                            llAddMealButtons.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                            if (AppData.screenSize < 9) {
                                llAddMealButtonsOS.setBackgroundColor(requireActivity().getResources().getColor(R.color.list_item_title));
                            }
                        }
                        if (llpropGone.getVisibility() == 0) {
                            createLeftSide(true);
                            llpropGone.setVisibility(View.INVISIBLE);
                        }
                        if (AppData.screenSize < 9) {
                            if (AppData.quicList.size() == 0) {
                                txt_meal_quantity.setText("0");
                            } else {
                                txt_meal_quantity.setText(String.valueOf(AppData.quicList.get(0).quantity));
                            }
                            if (llpropGoneOS.getVisibility() == 0) {
                                createLeftSide(true);
                                llpropGoneOS.setVisibility(View.INVISIBLE);
                            }
                        }
                        // With the row gone nothing is selected, so the next digit goes to
                        // firstNumAddMeal.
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
                if (AppData.screenSize < 9) {
                    if (AppData.quicList.size() == 0) {
                        cleanPanelOrderInfo();
                    }
                }
                if (AppData.screenSize < 9) {
                    createLeftSideOrderSummary();
                }
            } else if (v.getId() == R.id.btnDot) {
                btnDot.setBackgroundResource(R.drawable.button_key_pressed);
                btnDot.setTextColor(Color.WHITE);
                btn = (Button) v;
                btn.setTextColor(Color.WHITE);
                setSpecialButtonValue(btn.getText().toString());
                if (AppData.screenSize < 9) {
                    txt_meal_quantity.setText(String.valueOf(AppData.quicList.get(0).quantity));
                    btnDotOS.setBackgroundResource(R.drawable.button_key_pressed);
                    btnDotOS.setTextColor(Color.WHITE);
                }
            } else {
                btn = (Button) v;
                // The key's label is the quantity, so key 3 sets the selected row to 3 units.
                Double quantity = Double.parseDouble(btn.getText().toString());
                buttonAddOpertions(quantity);
                v.setBackgroundResource(R.drawable.button_key_pressed);
                btn.setTextColor(Color.WHITE);

                setSpecialButtonValue(btn.getText().toString());
                if (AppData.screenSize < 9) {

                    double x = AppData.quicList.get(0).quantity;
                    int y = (int) x;
                    double fractionalPart = x - y;
                    // show whole quantities without a decimal part
                    if (fractionalPart > 0) {
                        txt_meal_quantity.setText(String.valueOf(x));
                    } else {
                        txt_meal_quantity.setText(String.valueOf(y));
                    }

                    btnDotOS.setBackground(v.getBackground());
                }

            }
        } else {
            // No row selected: any earlier pending quantity is dropped before the key is read.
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
                // Key highlights are reset first, so only the dot shows as pressed.
                clearButton();
                btn = (Button) v;
                setSpecialButtonValue(btn.getText().toString());
                btnDot.setBackgroundResource(R.drawable.button_key_pressed);
                btnDot.setTextColor(Color.WHITE);
                btn.setTextColor(Color.WHITE);
                if (AppData.screenSize < 9) {
                    btnDotOS.setBackgroundResource(R.drawable.button_key_pressed);
                    btnDotOS.setTextColor(Color.WHITE);
                }
            } else {
                firstNumAddMeal = 0;
                clearButton();
                btn = (Button) v;
                // The digit waits in firstNumAddMeal until a product is tapped; onDataChanged then
                // sets that row's quantity to it.
                firstNumAddMeal = Double.parseDouble(btn.getText().toString());
                v.setBackgroundResource(R.drawable.button_key_pressed);
                btn.setTextColor(Color.WHITE);
                setSpecialButtonValue(btn.getText().toString());
                // Starts the entry window, so a following key can extend the number.
                lastButtonClickTime = System.currentTimeMillis();
                if (AppData.screenSize < 9) {
                    // The pressed key's index in buttons is its digit, which is also the index of
                    // its twin in buttonsOS.
                    Button digitOS = buttonsOS.get(buttons.indexOf(btn));
                    digitOS.setBackgroundResource(R.drawable.button_key_pressed);
                    digitOS.setTextColor(Color.WHITE);
                }
            }
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services come from the application component; requireNonNull throws a
        // NullPointerException at once if the component is not set.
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

        // Observers left from earlier screens are dropped; onCreateView adds this fragment back.
        AppData.mCashQuickObserver.clear();

        AppData.cashGridSize = 2;

        log.info("CashRegisterQuickOrder-> OnCreate Started");
        try {
            List<ProductCategory> list = mealCategoryService.getProductCategoryList();
            // categories without a position get numbered in list order
            boolean needsRenumbering = false;
            // If any category has position 0, all of them are renumbered 1..n in list order and
            // saved, so positions 0, 4, 7 become 1, 2, 3.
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
            // The categories are sorted by position, so positions 2, 1, 3 come out as 1, 2, 3 and
            // gaps left by a deleted category keep their order.
            Collections.sort(list1, (a, b) -> Integer.compare(a.categoryPosition, b.categoryPosition));
            // One tab per category, in the sorted order.
            for (int i = 0; i < list1.size(); i++) {
                mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem(
                        list1.get(i).categoryName, LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.White)
                ));
            }
        } catch (Throwable t) {

            // Only logged; tabs added before the error stay, so the pager may show fewer
            // categories.
            log.error("onCreate error. " + t, t);
        }

    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("CashRegisterQuickOrder-> onCreateAnimation");
        // Every fragment transition uses the platform fade-in when entering and fade-out when
        // leaving, whatever animation was requested.
        return AnimationUtils.loadAnimation(getActivity(),
                enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("CashRegisterQuickOrder-> onCreateView Start");
        super.onCreate(savedInstanceState);
        View rootView;
        Button cancelButton;
        Button completeButton;
        // Screens below 9 get the layout with the sliding summary panel and a second keypad; the
        // views found only here stay null on larger screens.
        if (AppData.screenSize < 9) {
            rootView = inflater.inflate(R.layout.activity_cash_registe_quick_order_tablet, container, false);
            quickOrderll = rootView.findViewById(R.id.quickOrderll);
            llpos4 = rootView.findViewById(R.id.llpos4);
            cancelButton = rootView.findViewById(R.id.btnvzg);
            completeButton = rootView.findViewById(R.id.btnCompleteOrder);
            llCustomerInfo = rootView.findViewById(R.id.llCustomerInfo);
            llAddMealButtonsOS = rootView.findViewById(R.id.addMealButtonsOS);
            btnAdd0OS = rootView.findViewById(R.id.btnAdd0OS);
            btnAdd1OS = rootView.findViewById(R.id.btnAdd1OS);
            btnAdd2OS = rootView.findViewById(R.id.btnAdd2OS);
            btnAdd3OS = rootView.findViewById(R.id.btnAdd3OS);
            btnAdd4OS = rootView.findViewById(R.id.btnAdd4OS);
            btnAdd5OS = rootView.findViewById(R.id.btnAdd5OS);
            btnAdd6OS = rootView.findViewById(R.id.btnAdd6OS);
            btnAdd7OS = rootView.findViewById(R.id.btnAdd7OS);
            btnAdd8OS = rootView.findViewById(R.id.btnAdd8OS);
            btnAdd9OS = rootView.findViewById(R.id.btnAdd9OS);
            btnDotOS = rootView.findViewById(R.id.btnDotOS);
            btnSpecialOS = rootView.findViewById(R.id.btnSpecialNumberOS);
            llpropGoneOS = rootView.findViewById(R.id.llpropGoneOS);
            llpropListOS = rootView.findViewById(R.id.llpropListOS);
            orderSummaryDraggedView = rootView.findViewById(R.id.orderSummaryDraggedView);
            transition_screen_ll = rootView.findViewById(R.id.transition_screen_ll);
            llbtnFastPay = rootView.findViewById(R.id.llbtnFastPay);
            btnFastPay = rootView.findViewById(R.id.btnFastPay);
            btnbackPaymentScreen = rootView.findViewById(R.id.btnback);

        } else {
            rootView = inflater.inflate(R.layout.activity_cash_register_quick_order, container, false);
            cancelButton = rootView.findViewById(R.id.btnCancelOrderSummary);
            completeButton = rootView.findViewById(R.id.btnOrderComplete);
            llpos2 = rootView.findViewById(R.id.llpos2);
        }
        // The order adapters are built with this activity.
        activity = (FragmentActivity) rootView.getContext();
        activity.getSupportFragmentManager();
        View decorView = this.requireActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x200000);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        Button btnDiscountInfo = rootView.findViewById(R.id.btnDiscountInfo);
        txtOrderSummary = rootView.findViewById(R.id.txtOrderSummary);
        // No quantity is pending when the view is new.
        firstNumAddMeal = 0.0;
        btnCompleteOrder = rootView.findViewById(R.id.btnCompleteOrder);
        txtOrderNote = rootView.findViewById(R.id.txtOrderNote);
        txtOrderNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        txtOrderNote.setRawInputType(InputType.TYPE_CLASS_TEXT);
        tvTotalPayment = rootView.findViewById(R.id.tvTotalPayment);
        // the completion note's runnable shows the sale's total in the screen's paid-total field
        AppData.tvTotalPaidAmount = tvTotalPayment;
        AppData.tvTotalPaidAmountOS = tvTotalPayment;
        tvRemainPayment = rootView.findViewById(R.id.tvRemainPayment);
        tvChangePayment = rootView.findViewById(R.id.tvChangePayment);
        btnCancel = rootView.findViewById(R.id.btnvzg);
        LinearLayout llviewPager = rootView.findViewById(R.id.llviewPager);
        llpropGone = rootView.findViewById(R.id.llpropGone);
        LinearLayout llslideLayoutSearch = (LinearLayout) rootView.findViewById(R.id.llslideLayoutSearch);
        tvDiscount = rootView.findViewById(R.id.tv_discount);
        tvTotalAccount = rootView.findViewById(R.id.tv_total_account);
        btn_print = (Button) rootView.findViewById(R.id.btn_print);
        LinearLayout llx = rootView.findViewById(R.id.llx);
        LinearLayout llCash = rootView.findViewById(R.id.llCash);
        LinearLayout llCredit = (LinearLayout) rootView.findViewById(R.id.llCredit);
        llParentPager = rootView.findViewById(R.id.llparentPager);
        llDragOrderSummary = rootView.findViewById(R.id.llDragOrderSummary);
        llmealInformations = rootView.findViewById(R.id.llmealInformations);
        llAddMealButtons = rootView.findViewById(R.id.addMealButtons);
        tvCashPaymentAmount = rootView.findViewById(R.id.editTextNakitTutari);
        tvCashPaymentAmountDecimal = rootView.findViewById(R.id.editTextNakitTutariDecimal);
        tvCreditPaymentAmount = rootView.findViewById(R.id.editTextKKartTutari);
        tvCreditPaymentAmountDecimal = rootView.findViewById(R.id.editTextKKartTutariDecimal);
        llpropList = rootView.findViewById(R.id.llpropList);
        LinearLayout llslide = (LinearLayout) rootView.findViewById(R.id.llslide);
        LinearLayout llsearch = (LinearLayout) rootView.findViewById(R.id.llsearch);
        LinearLayout llcardOrList = (LinearLayout) rootView.findViewById(R.id.llcardOrList);
        tableBtnView = rootView.findViewById(R.id.tableBtnView);
        llpos1 = rootView.findViewById(R.id.llpos1);
        txt_meal_name = rootView.findViewById(R.id.txt_meal_name);
        txt_meal_price = rootView.findViewById(R.id.txt_meal_price);
        txt_meal_quantity = rootView.findViewById(R.id.txt_meal_quantity);
        btnCashPayment = rootView.findViewById(R.id.btnCashPayment);
        llpos3 = rootView.findViewById(R.id.llpos3);
        llDelorderType = rootView.findViewById(R.id.llDelOrderType);
        llListViewOrderSummary = rootView.findViewById(R.id.llListViewOrderSummary);
        orderSummaryTextLL =rootView.findViewById(R.id.orderSummaryTextLL);

        edtSearch = (EditText) rootView.findViewById(R.id.tvSearchBarcode);
        edtSearch.setText("");
        searchImg = (ImageView) rootView.findViewById(R.id.searchImg);
        tvtotal = (TextView) rootView.findViewById(R.id.tvtotal);

        imgSearchCancel = (ImageView) rootView.findViewById(R.id.imgSearchCancel);

        context = getContext();
        llDiscountLine = rootView.findViewById(R.id.llDiscountLine);
        tvGift = rootView.findViewById(R.id.tvGift);
        btnThreeDots = rootView.findViewById(R.id.btnThreeDots);

        llTotalPayment = rootView.findViewById(R.id.llTotalPayment);
        llChangePayment = rootView.findViewById(R.id.llChangePayment);
        llRemainPayment = rootView.findViewById(R.id.llRemainPayment);


        llCashPayment = rootView.findViewById(R.id.llCashPayment);
        llCreditPayment = (LinearLayout) rootView.findViewById(R.id.llCreditPayment);
        // The ten digit keys all go to onClick and are listed in digit order, the order onClick
        // relies on to map a key to its twin.
        Button btnAdd0 = (Button) rootView.findViewById(R.id.btnAdd0);
        buttons.add(btnAdd0);
        btnAdd0.setOnClickListener(this);
        Button btnAdd1 = (Button) rootView.findViewById(R.id.btnAdd1);
        btnAdd1.setOnClickListener(this);
        buttons.add(btnAdd1);
        Button btnAdd2 = (Button) rootView.findViewById(R.id.btnAdd2);
        btnAdd2.setOnClickListener(this);
        buttons.add(btnAdd2);
        Button btnAdd3 = (Button) rootView.findViewById(R.id.btnAdd3);
        btnAdd3.setOnClickListener(this);
        buttons.add(btnAdd3);
        Button btnAdd4 = (Button) rootView.findViewById(R.id.btnAdd4);
        btnAdd4.setOnClickListener(this);
        buttons.add(btnAdd4);
        Button btnAdd5 = (Button) rootView.findViewById(R.id.btnAdd5);
        btnAdd5.setOnClickListener(this);
        buttons.add(btnAdd5);
        Button btnAdd6 = (Button) rootView.findViewById(R.id.btnAdd6);
        btnAdd6.setOnClickListener(this);
        buttons.add(btnAdd6);
        Button btnAdd7 = (Button) rootView.findViewById(R.id.btnAdd7);
        btnAdd7.setOnClickListener(this);
        buttons.add(btnAdd7);
        Button btnAdd8 = (Button) rootView.findViewById(R.id.btnAdd8);
        btnAdd8.setOnClickListener(this);
        buttons.add(btnAdd8);
        Button btnAdd9 = (Button) rootView.findViewById(R.id.btnAdd9);
        btnAdd9.setOnClickListener(this);
        buttons.add(btnAdd9);

        btnDot = (Button) rootView.findViewById(R.id.btnDot);
        btnDot.setOnClickListener(this);
        btnSpecial = (Button) rootView.findViewById(R.id.btnSpecialNumber);
        // No row is selected when the screen opens.
        clickModel2Adapter = null;


         imgBtnChangeView = (ImageButton) rootView.findViewById(R.id.imBtnChangeView);

            // The button's tag starts from AppData.listOrCardQuickOrder, and its icon shows the
            // mode a tap switches to.
            if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                imgBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
                imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
            } else {
                imgBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
            }
            imgBtnChangeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap swaps the tag between card and list: switching to list shows
                    // llpropGone and hides llpropList, switching to card does the reverse.
                    // AppData.listOrCardQuickOrder is not changed here.
                    String listStatus = (String) imgBtnChangeView.getTag();

                    if (listStatus.equals(Constants.ListType.CARD.getDescription())) {
                        imgBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                        imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
                        llpropList.setVisibility(View.GONE);
                        llpropGone.setVisibility(View.VISIBLE);
                    } else {
                        imgBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
                        imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
                        llpropList.setVisibility(View.VISIBLE);
                        llpropGone.setVisibility(View.GONE);
                    }
                }
            });

        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // F12 from a hardware keyboard reveals the search field and consumes the key;
                // other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_F12) {
                    log.info("CashRegisterQuickOrder-> KEYCODE_F12");

                    if (edtSearch != null) {
                        edtSearch.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.info("CashRegisterQuickOrder-> -searchImg -> AppData.cashSerachTab: " + AppData.cashSerachTab);
                // AppData.cashSerachTab true means search is closed, so the tap opens and empties
                // the field. Closing hides it, empties AppData.searchedCashMealList, clears
                // AppData.isCashSearched and rebuilds the pages.
                if (AppData.cashSerachTab) {
                    edtSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    edtSearch.setText("");
                    imgSearchCancel.setVisibility(View.VISIBLE);
                    AppData.cashSerachTab = false;
                    searchImg.setImageResource(R.drawable.homescreen);
                } else {
                    edtSearch.setVisibility(View.GONE);
                    imgSearchCancel.setVisibility(View.GONE);
                    AppData.cashSerachTab = true;
                    searchImg.setImageResource(R.drawable.ic_mdi_search_outline);
                    AppData.searchedCashMealList.clear();
                    AppData.isCashSearched =false;
                    PagerAdapter adapter = mViewPager.getAdapter();
                    Objects.requireNonNull(adapter).notifyDataSetChanged();

                }
            }
        });
        btnThreeDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to btnDiscountInfo, whose own click opens this same menu
                // through btnThreeDots.
                PopupMenu popup = new PopupMenu(getContext(), btnDiscountInfo);
                popup.getMenuInflater().inflate(R.menu.discount_menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Choices: a new discount in a dialog that cannot be cancelled, gift mode,
                        // a discount update in a cancellable dialog, and discount information.
                        switch (menuItem.getItemId()) {
                            case R.id.action_discount:
                                CashDialogDiscountAmount cashDialogDiscountAmount = new CashDialogDiscountAmount(getActivity(), getString(R.string.Discount), R.attr.actionBarSize);
                                cashDialogDiscountAmount.showPriceDialog();
                                cashDialogDiscountAmount.setCancelable(false);
                                cashDialogDiscountAmount.show();
                                break;
                            case R.id.action_gift_order:
                                // Gift mode: the next completion sends a gift sale, and on large
                                // screens the bottom bar is weighted as onCreateView does for a
                                // gift argument.
                                order_action_type = Constants.OrderActionType.GIFT_INSERT.getCode();
                                tagGiftOrder = "Gift";
                                if (AppData.screenSize < 9) {
                                    imgBtnPayment.setText(R.string.Gift);
                                } else {
                                    LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                    llpos1.setLayoutParams(fparam);

                                    LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                    llpos2.setLayoutParams(sparam);

                                    ViewGroup.MarginLayoutParams posparam = (ViewGroup.MarginLayoutParams) llpos1.getLayoutParams();
                                    posparam.leftMargin = 4;
                                    posparam.rightMargin = 4;
                                    llpos1.setLayoutParams(posparam);
                                    llpos2.setLayoutParams(posparam);

                                    LinearLayout.LayoutParams tblbtnparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                                    orderSummaryTextLL.setLayoutParams(tblbtnparam);

                                    LinearLayout.LayoutParams datparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.5f);
                                    llListViewOrderSummary.setLayoutParams(datparam);

                                    LinearLayout.LayoutParams deldatparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                                    llDelorderType.setLayoutParams(deldatparam);

                                    LinearLayout.LayoutParams tableparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
                                    tableBtnView.setLayoutParams(tableparam);
                                }
                                AppData.isGiftState = true;
                                btnCompleteOrder.setText(getString(R.string.Gift));
                                break;

                            case R.id.action_update_discount:
                                CashDialogDiscountAmount cashDialogDiscount = new CashDialogDiscountAmount(getActivity(), getString(R.string.updateDiscount), R.attr.actionBarSize);
                                cashDialogDiscount.showPriceDialog();
                                cashDialogDiscount.setCancelable(true);
                                cashDialogDiscount.show();
                                break;
                            case R.id.action_discount_info:
                                ClickableViewPager pager = mViewPager;
                                CashDiscountDialogFragment cashDiscountDialogFragment = new CashDiscountDialogFragment(pager, 0);
                                cashDiscountDialogFragment.setPagerView(pager);
                                Dialog_RecyclerView_ho recyclerView = new Dialog_RecyclerView_ho(getActivity(), cashDiscountDialogFragment, 0, 0, getString(R.string.To), 0, 0);
                                recyclerView.showPriceDialog();
                                recyclerView.setCancelable(true);
                                recyclerView.show();
                                // show() returns at once, so these two values are zeroed while the
                                // information dialog is still open.
                                AppData.discountId = 0;
                                AppData.discountAmount = 0;
                        }

                        return true;
                    }
                });
                popup.show();
            }
        });

        llDelorderType = (LinearLayout) rootView.findViewById(R.id.llDelOrderType);
        llDiscountLine.setVisibility(View.INVISIBLE);

        llCashPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.info("CashRegisterQuickOrder-> llCashPayment-> AppData.isGiftState:" + AppData.isGiftState + " AppData.quicList.size():" + AppData.quicList.size());
                // Payment taps are ignored in gift mode and on an empty list. Without
                // AppData.flagOSCash an amount dialog opens; with it the whole due amount goes
                // into cash at once.
                if (!AppData.isGiftState && AppData.quicList.size() != 0) {
                    if (!AppData.flagOSCash) {
                        dialogForTutor();
                        // The cash field is emptied with its tag set to "1", so its watcher does
                        // not run and cashPaymentAmount keeps its value until the dialog writes a
                        // new amount. AppData.myFragmentCash is this fragment, set by
                        // paymentAmountDialog just before.
                        EditText tvAmount = (EditText) AppData.myFragmentCash.getView().findViewById(R.id.editTextNakitTutari);
                        tvAmount.setTag("1");
                        tvAmount.setText("");
                        tvAmount.setTag(null);
                    } else {
                        setFastPayment(0);
                    }

                    // Small screens switch to the payment view: pager and transition area shown,
                    // customer info and property panel hidden, and the back and pay buttons
                    // sharing the row 4.5 : 4.5 with 10-pixel margins.
                    if (AppData.screenSize < 9) {
                        llParentPager.setVisibility(View.VISIBLE);
                        transition_screen_ll.setVisibility(View.VISIBLE);
                        llCustomerInfo.setVisibility(View.GONE);
                        llpropGone.setVisibility(View.GONE);
                        llbtnFastPay.setVisibility(View.VISIBLE);
                        imgBtnBack.setVisibility(View.VISIBLE);
                        imgBtnPayment.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param28 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                        imgBtnBack.setLayoutParams(param28);
                        ViewGroup.MarginLayoutParams par9 = (ViewGroup.MarginLayoutParams) imgBtnBack.getLayoutParams();
                        par9.rightMargin = 10;
                        par9.leftMargin = 10;
                        par9.bottomMargin = 10;
                        imgBtnBack.setLayoutParams(par9);

                        LinearLayout.LayoutParams param17 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                        imgBtnPayment.setLayoutParams(param17);
                        ViewGroup.MarginLayoutParams mylbmparam = (ViewGroup.MarginLayoutParams) imgBtnPayment.getLayoutParams();
                        mylbmparam.rightMargin = 10;
                        mylbmparam.leftMargin = 10;
                        mylbmparam.bottomMargin = 10;
                        imgBtnPayment.setLayoutParams(mylbmparam);

                        LinearLayout.LayoutParams fastpayparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        llbtnFastPay.setLayoutParams(fastpayparam);

                        btnFastPay.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

        llCreditPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log.info("CashRegisterQuickOrder-> llCreditPayment-> AppData.isGiftState:" + AppData.isGiftState + " AppData.quicList.size():" + AppData.quicList.size());
                // Same rules as the cash tap, using AppData.flagOSCC and the credit fields.
                if (!AppData.isGiftState && AppData.quicList.size() != 0) {
                    if (!AppData.flagOSCC) {
                        creditPaymentPopup();
                        EditText tvAmoun = (EditText) AppData.myFragmentCash.getView().findViewById(R.id.editTextKKartTutari);
                        tvAmoun.setTag("1");
                        tvAmoun.setText("");
                        tvAmoun.setTag(null);
                    } else {
                        setFastPayment(1);
                    }

                    if (AppData.screenSize < 9) {
                        llParentPager.setVisibility(View.VISIBLE);
                        transition_screen_ll.setVisibility(View.VISIBLE);
                        llCustomerInfo.setVisibility(View.GONE);
                        llpropGone.setVisibility(View.GONE);
                        llbtnFastPay.setVisibility(View.VISIBLE);
                        imgBtnBack.setVisibility(View.VISIBLE);
                        imgBtnPayment.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param28 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                        imgBtnBack.setLayoutParams(param28);
                        ViewGroup.MarginLayoutParams par9 = (ViewGroup.MarginLayoutParams) imgBtnBack.getLayoutParams();
                        par9.rightMargin = 10;
                        par9.leftMargin = 10;
                        par9.bottomMargin = 10;
                        imgBtnBack.setLayoutParams(par9);

                        LinearLayout.LayoutParams param17 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                        imgBtnPayment.setLayoutParams(param17);

                        ViewGroup.MarginLayoutParams mylbmparam = (ViewGroup.MarginLayoutParams) imgBtnPayment.getLayoutParams();
                        mylbmparam.rightMargin = 10;
                        mylbmparam.leftMargin = 10;
                        mylbmparam.bottomMargin = 10;
                        imgBtnPayment.setLayoutParams(mylbmparam);

                        LinearLayout.LayoutParams fastpayparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        llbtnFastPay.setLayoutParams(fastpayparam);

                        btnFastPay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Small-screen wiring for the sliding panel, the second keypad and the payment-view
        // buttons.
        if (AppData.screenSize < 9) {
            mLayout = rootView.findViewById(R.id.sliding_layout);
            imgBtnBack = rootView.findViewById(R.id.btnBackOrderSummary);
            imgBtnPayment = rootView.findViewById(R.id.btnPayOrderSummary);
            llListTablet = rootView.findViewById(R.id.llListTablet);
            llListOrderSummary = rootView.findViewById(R.id.llListOrderSummary);
            imgup = rootView.findViewById(R.id.imgUp);

            createTabletPaymentScreenTop();
            createSlidingDragViewClosed();

            // Filled in digit order to match buttons.
            buttonsOS.add(btnAdd0OS);
            buttonsOS.add(btnAdd1OS);
            buttonsOS.add(btnAdd2OS);
            buttonsOS.add(btnAdd3OS);
            buttonsOS.add(btnAdd4OS);
            buttonsOS.add(btnAdd5OS);
            buttonsOS.add(btnAdd6OS);
            buttonsOS.add(btnAdd7OS);
            buttonsOS.add(btnAdd8OS);
            buttonsOS.add(btnAdd9OS);

            // Second-keypad digits forward to the main key of the same digit, so both keypads
            // share one handler and one highlight state.
            btnAdd0OS.setOnClickListener(view -> {
                DigitsEvent(btnAdd0);
            });
            btnAdd1OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd1);
            });
            btnAdd2OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd2);
            });
            btnAdd3OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd3);
            });
            btnAdd4OS.setOnClickListener(v ->
                    DigitsEvent(btnAdd4)
            );
            btnAdd5OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd5);
            });
            btnAdd6OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd6);
            });
            btnAdd7OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd7);
            });
            btnAdd8OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd8);
            });
            btnAdd9OS.setOnClickListener(v -> {
                DigitsEvent(btnAdd9);
            });
            btnDotOS.setOnClickListener(v -> {
                DotEvent();

            });

            // The second special key applies the typed number just like btnSpecial.
            btnSpecialOS.setOnClickListener(v -> {
                populateInputArea();
            });

            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // Dragging ends collapsed: the closed sizes return, but an empty list or a
                    // visible keypad row keeps the meal row collapsed with the summary at weight
                    // 2. With rows present the header shows the first row's quantity, name and
                    // unit price.
                    if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                        createSlidingDragViewClosed();

                        if (AppData.quicList.size() == 0) {
                            LinearLayout.LayoutParams orderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSmmry2param);

                            LinearLayout.LayoutParams oriderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(oriderSmmry2param);

                            LinearLayout.LayoutParams orderSmmry4el3atam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(orderSmmry4el3atam);
                        }

                        if (llpos4.getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams orderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSmmry2param);

                            LinearLayout.LayoutParams oriderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(oriderSmmry2param);

                            LinearLayout.LayoutParams orderSmmry4el3atam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(orderSmmry4el3atam);
                        }


                        if (AppData.quicList.size() == 0) {

                            cleanPanelOrderInfo();
                        }

                        if (AppData.quicList.size() > 0) {
                            double mq = Double.valueOf(AppData.quicList.get(0).quantity);
                            int amq = Integer.valueOf((int) mq);
                            if (mq - amq > 0) {
                                txt_meal_quantity.setText(String.valueOf(mq));
                            } else {
                                txt_meal_quantity.setText(String.valueOf(amq));
                            }
                            txt_meal_name.setText(AppData.quicList.get(0).productName);
                            txt_meal_price.setText(" ( " + String.valueOf(AppData.quicList.get(0).productPrice) + AppData.symbollocale + " )");
                        }
                    } else if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                        // Dragging ends expanded: the summary takes the whole panel and the second
                        // keypad collapses.
                        createSlidingDragViewOpened(CashRegisterQuickOrder.this);
                        createLeftSideOrderSummary();
                    }

                    // Starting to drag an expanded panel already switches to the closed sizes;
                    // starting to drag a collapsed one already switches to the open sizes.
                    if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                        createSlidingDragViewClosed();

                        if (AppData.quicList.size() == 0) {
                            LinearLayout.LayoutParams orderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSmmry2param);

                            LinearLayout.LayoutParams oriderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(oriderSmmry2param);

                            LinearLayout.LayoutParams orderSmmry4el3atam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(orderSmmry4el3atam);
                        }

                        if (llpos4.getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams orderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSmmry2param);

                            LinearLayout.LayoutParams oriderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(oriderSmmry2param);

                            LinearLayout.LayoutParams orderSmmry4el3atam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(orderSmmry4el3atam);

                            if (AppData.quicList.size() == 0) {

                                cleanPanelOrderInfo();
                            }
                        }

                    } else if (previousState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                        createSlidingDragViewOpened(CashRegisterQuickOrder.this);
                        createLeftSideOrderSummary();
                    }
                }
            });

            // Fast pay and its container both put the whole due amount into cash.
            btnFastPay.setOnClickListener(v -> {
                setFastPayment(0);
            });

            llbtnFastPay.setOnClickListener(v -> {
                setFastPayment(0);
            });

            // Back from the payment view: pager, transition area and fast pay hidden, customer
            // info and property panel shown again.
            btnbackPaymentScreen.setOnClickListener(v -> {

                transition_screen_ll.setVisibility(View.GONE);
                llParentPager.setVisibility(View.GONE);
                llCustomerInfo.setVisibility(View.VISIBLE);
                llpropGone.setVisibility(View.VISIBLE);
                llbtnFastPay.setVisibility(View.GONE);

            });

            // The pay button asks for a credit card amount and hides the change row, when the list
            // has rows.
            imgBtnPayment.setOnClickListener(v -> {

                if (AppData.quicList.size() != 0) {
                    creditPaymentPopup();
                    checkTabletPaymentScreenBotNoChange();
                    transition_screen_ll.setVisibility(View.VISIBLE);
                    llParentPager.setVisibility(View.VISIBLE);
                    llCustomerInfo.setVisibility(View.GONE);
                    llpropGone.setVisibility(View.GONE);
                    llbtnFastPay.setVisibility(View.VISIBLE);
                }

            });

            // Leaves the screen.
            imgBtnBack.setOnClickListener(v -> {
                getActivity().getSupportFragmentManager().popBackStack();
            });
        }

        // Key styles are reset and positions renumbered before the list is checked below.
        clearButton();

        // A list left from another screen is dropped before initiliazeOrder may rebuild it.
        if (AppData.quicList.size() > 0) {
            AppData.quicList.clear();
            File databasePath = AppData.databasePath;
            AppData.discountAmount = 0.0;
            AppData.discountAmount1 = 0.0;
            refname = null;
        }

        // Runs after every layout pass. Small screens in landscape give the root and transition
        // area the root's current width and let the keypad row wrap its content; in portrait they
        // match the parent and the keypad row gets height 0. Large screens give the three payment
        // rows a quarter of the width at 61sdp in landscape and full width at 100sdp in portrait.
        // A square window matches neither case.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = rootView.getRootView().getWidth();
                int height = rootView.getRootView().getHeight();

                if (AppData.screenSize < 9) {
                    if (width > height) {
                        DialogDisplay.setLayoutSize(rootView, rootView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                        DialogDisplay.setLayoutSize(transition_screen_ll, rootView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);

                        DialogDisplay.setLayoutSize(llpos4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        DialogDisplay.setLayoutSize(llAddMealButtonsOS, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    } else if (width < height) {
                        DialogDisplay.setLayoutSize(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        DialogDisplay.setLayoutSize(transition_screen_ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        DialogDisplay.setLayoutSize(llpos4, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                        DialogDisplay.setLayoutSize(llAddMealButtonsOS, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } else {
                    if (width > height) {
                        DialogDisplay.setLayoutSize(llRemainPayment, (int) (rootView.getWidth() / 4), (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                        DialogDisplay.setLayoutSize(llChangePayment, (int) (rootView.getWidth() / 4), (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                        DialogDisplay.setLayoutSize(llTotalPayment, (int) (rootView.getWidth() / 4), (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));

                    } else if (width < height) {
                        DialogDisplay.setLayoutSize(llRemainPayment, ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._100sdp));
                        DialogDisplay.setLayoutSize(llChangePayment, ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._100sdp));
                        DialogDisplay.setLayoutSize(llTotalPayment, ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._100sdp));

                    }
                }
            }
        });

        // Each payment type row appears only if that type is enabled.
        if (AppData.isCashEnable) {
            llCash.setVisibility(View.VISIBLE);
        } else {
            llCash.setVisibility(View.GONE);
        }

        if (AppData.isCreditCardEnable) {

            llCredit.setVisibility(View.VISIBLE);
        } else {
            llCredit.setVisibility(View.GONE);
        }

        Bundle args = this.getArguments();
        // Arguments choose the mode: "operation" sets isUpdateOperation, "orderType" the action
        // type and "updatedOrderId" the order to edit. Without arguments the quick-order defaults
        // stay.
        if (args != null) {

            isUpdateOperation = args.getBoolean("operation");
            int orderType = args.getInt("type");
            order_action_type = args.getInt("orderType");
            updatedOrderId = args.getLong("updatedOrderId");
        }

        // Order type and discount are reset before initiliazeOrder, which may set the discount of
        // an edited order.
        AppData.orderType = 2;
        AppData.discountAmount = 0.0;
        initiliazeOrder();
        searchImg.setImageResource(R.drawable.ic_mdi_search_outline);
        imgSearchCancel.setImageResource(R.drawable.cancelsearch);
        new QuickOrderAdapter(getActivity(), AppData.quicList);
        AppData.mSummaryObserver.clear();
        ((ArrayList) AppData.mSummaryObserver).add(this);
        new QuickOrderAdapter(getActivity(), AppData.quicList);
        AppData.mSummaryObserver.clear();
        // Registered once, so events sent through the AppData.mCashQuickObserver list reach
        // onDataChanged.
        if (!AppData.mCashQuickObserver.contains(this)) {
            AppData.mCashQuickObserver.add(this);
        }

        // Gift modes relabel the pay button on small screens or reweight the bottom bar on large
        // ones, and set AppData.isGiftState, which makes btnCompleteOrder send a gift order and
        // blocks the payment taps.
        if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() ||
                order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            if (AppData.screenSize < 9) {
                imgBtnPayment.setText(R.string.Gift);
                tagGiftOrder = "Gift";
            } else {
                tagGiftOrder = "Gift";
                LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                llpos1.setLayoutParams(fparam);

                LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                llpos2.setLayoutParams(sparam);

                ViewGroup.MarginLayoutParams posparam = (ViewGroup.MarginLayoutParams) llpos1.getLayoutParams();
                posparam.leftMargin = 4;
                posparam.rightMargin = 4;
                llpos1.setLayoutParams(posparam);
                llpos2.setLayoutParams(posparam);

                LinearLayout.LayoutParams tblbtnparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                orderSummaryTextLL.setLayoutParams(tblbtnparam);

                LinearLayout.LayoutParams datparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.5f);
                llListViewOrderSummary.setLayoutParams(datparam);


                LinearLayout.LayoutParams deldatparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                llDelorderType.setLayoutParams(deldatparam);

                LinearLayout.LayoutParams tableparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
                tableBtnView.setLayoutParams(tableparam);

            }
            AppData.isGiftState = true;
            if (AppData.screenSize < 9) {
                llbtnFastPay.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams param28 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                imgBtnBack.setLayoutParams(param28);
                ViewGroup.MarginLayoutParams par9 = (ViewGroup.MarginLayoutParams) imgBtnBack.getLayoutParams();
                par9.rightMargin = 10;
                par9.leftMargin = 10;
                par9.bottomMargin = 10;
                imgBtnBack.setLayoutParams(par9);

                LinearLayout.LayoutParams param17 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.5f);
                imgBtnPayment.setLayoutParams(param17);
                ViewGroup.MarginLayoutParams mylbmparam = (ViewGroup.MarginLayoutParams) imgBtnPayment.getLayoutParams();
                mylbmparam.rightMargin = 10;
                mylbmparam.leftMargin = 10;
                mylbmparam.bottomMargin = 10;
                imgBtnPayment.setLayoutParams(mylbmparam);

                LinearLayout.LayoutParams fastpayparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                llbtnFastPay.setLayoutParams(fastpayparam);
            }

        } else {
            tagGiftOrder = "QuickOrder";
            // Quick-order weights for large screens: three equal buttons with 4-pixel side margins
            // and a taller list.
            if (AppData.screenSize >= 9) {
                LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos1.setLayoutParams(fparam);

                LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos2.setLayoutParams(sparam);

                LinearLayout.LayoutParams parampos3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos3.setLayoutParams(parampos3);

                ViewGroup.MarginLayoutParams posparam = (ViewGroup.MarginLayoutParams) llpos1.getLayoutParams();
                posparam.leftMargin = 4;
                posparam.rightMargin = 4;
                llpos1.setLayoutParams(posparam);
                llpos2.setLayoutParams(posparam);
                llpos3.setLayoutParams(posparam);

                LinearLayout.LayoutParams tblbtnparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                orderSummaryTextLL.setLayoutParams(tblbtnparam);

                LinearLayout.LayoutParams datparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 11.0f);
                llListViewOrderSummary.setLayoutParams(datparam);

                LinearLayout.LayoutParams deldatparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                llDelorderType.setLayoutParams(deldatparam);
            }
        }

        rootView.clearFocus();
        llpropGone.setVisibility(View.INVISIBLE);
        if (AppData.screenSize < 9) {
            llpropGoneOS.setVisibility(View.INVISIBLE);
        }

        if (AppData.screenSize < 9) {

            LinearLayout.LayoutParams oriderSmmry2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
            llmealInformations.setLayoutParams(oriderSmmry2param);

            LinearLayout.LayoutParams orderSmmry4el3atam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
            llDragOrderSummary.setLayoutParams(orderSmmry4el3atam);

            if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() ||
                    order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
            } else {
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
            }
        } else {
            if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() ||
                    order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode())
                txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
            else
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
        }


        AppData.clickModels.clear();
        // Only the first row with quantity 0 is removed; the break also ends the for-each right
        // after the list changes, which would otherwise throw ConcurrentModificationException.
        for (QuickOrder clickModel : AppData.quicList) {
            if (clickModel.quantity == 0) {
                AppData.quicList.remove(clickModel);
                break;
            }
        }


        // The payment amounts are static, so values from an earlier screen are cleared here.
        cashPaymentAmount = 0;
        remainingAmoount = 0;
        creditPaymentAmount = 0;
        ticketPaymentAmount = 0;
        dis = 0;


        AppData.clickManegementModelList.clear();


        listItem = (ListView) rootView.findViewById(R.id.listView5);
        disadpt = new QuickOrderAdapter(activity, AppData.quicList);
        listItem.setAdapter(disadpt);
        disadpt.notifyDataSetChanged();


        // Subtotal of the rows, in currency units.
        AppData.price = 0.0;
        for (int i = 0; i < AppData.quicList.size(); i++) {
            double checkQuantityPrice = AppData.quicList.get(i).totalPrice;
            AppData.price += checkQuantityPrice;
        }

        // Complete and fast pay stay disabled until there is a row or a pending gift.
        if (AppData.quicList.size() == 0 && AppData.quickSaleGifts.size() == 0) {
            btnCompleteOrder.setEnabled(false);
            btnCompleteOrder.setAlpha(0.5f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(false);
                btnFastPay.setAlpha(0.5f);
            }

        } else {
            btnCompleteOrder.setEnabled(true);
            btnCompleteOrder.setAlpha(1.0f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(true);
                btnFastPay.setAlpha(1.0f);
            }
        }

        // This format is also captured by the credit watchers further down.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tvtotal.setText(getString(R.string.Subtotal) + " : " + decimalFormat.format(AppData.price));
        tvTotalAccount.setText(getString(R.string.Amount_to_Paid) + " : " + decimalFormat.format(AppData.price - AppData.discountAmount) + " " + AppData.symbollocale);
        tvDiscount.setText(decimalFormat.format(AppData.discountAmount));
        if (AppData.screenSize < 9) {
            createLeftSideOrderSummary();
        }

        btnSpecial.setTextSize(14);
        btnSpecial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer numbers get a smaller font: more than four characters gives 13sp,
                // otherwise 18sp. The 14sp set above lasts only until the first text change.
                if (s.length() > 4)
                    btnSpecial.setTextSize(13);
                else
                    btnSpecial.setTextSize(18);

            }


        });

        btnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                populateInputArea();
            }
        });

        btnSpecial.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press drops every entered payment and shows the full due amount. The cash
                // field's tag is set to "1" and left so, keeping its watcher silent until a cash
                // tap clears the tag. Returning false leaves the long press unconsumed, so the
                // framework may still deliver the ordinary click on release.
                cashPaymentAmount = 0;
                remainingAmoount = 0;
                creditPaymentAmount = 0;
                ticketPaymentAmount = 0;
                dis = 0;
                tvCashPaymentAmount.setTag("1");
                checkTabletPaymentScreenBotNoChange();
                tvTotalAccount.setText(getString(R.string.Amount_to_Paid) + " : " + new DecimalFormat("#0.00").format(AppData.price - AppData.discountAmount) + AppData.symbollocale);
                tvTotalPayment.setText("-");
                tvChangePayment.setText("-");
                tvRemainPayment.setText("-");
                tvCreditPaymentAmount.setText("");
                tvCashPaymentAmount.setText("");
                tvCreditPaymentAmountDecimal.setText("");
                tvCashPaymentAmountDecimal.setText("");
                return false;
            }
        });


        edtSearch.setHint(getString(R.string.Search));
        imgSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                log.info("CashRegisterQuickOrder-> edtSearch -> Input Searching Process");
                // A search runs once the text is longer than two characters, and results reach
                // every CashSearchObserver only when something matched. Deleting down to two
                // characters or fewer (before > count) clears the search and rebuilds the pages:
                // "abc" searches, going back to "ab" clears.
                if (s.length() > 2) {
                    try {

                        AppData.searchedCashMealList.clear();
                        List<Product> expenses = productService.getProductFromSearch(edtSearch.getText().toString(), "MealName");

                        if (expenses.size() > 0) {
                            for (CashSearchObserver observer : AppData.mCashSearchObserver) {
                                observer.onDataChangedSearch(expenses);
                            }
                        }
                    } catch (Throwable fatal) {
                        fatal.printStackTrace();
                    }
                } else if (before > count) {

                    AppData.searchedCashMealList.clear();
                    PagerAdapter adapter = mViewPager.getAdapter();
                    Objects.requireNonNull(adapter).notifyDataSetChanged();


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCashPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                log.info("CashRegisterQuickOrder-> tvCashPaymentAmount");
                // A non-null tag marks text set by code that must not count as an entry.
                if (tvCashPaymentAmount.getTag() == null) {

                    // Both parts are read together, so editing either part recomputes the whole
                    // cash amount.
                    applyPaymentAmount(CashRegisterQuickOrder.this, tvCashPaymentAmount.getText().toString(), tvCashPaymentAmountDecimal.getText().toString(), 1);
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

                    // With 50.00 due after discount, 40 in cash shows 10 remaining; 55 shows 5 as
                    // change and, on small screens, collapses the remaining row.
                    remainingAmoount = AppData.price - AppData.discountAmount
                            - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
                    if (remainingAmoount < 0) {
                        tvChangePayment.setText(decimalFormat.format(-remainingAmoount) + AppData.symbollocale);
                        tvRemainPayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoRemain();
                    } else if (remainingAmoount == 0) {
                        tvRemainPayment.setText("-");
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    } else {
                        DecimalFormat decimalFormat2 = new DecimalFormat("##.##");
                        tvRemainPayment.setText(decimalFormat2.format(remainingAmoount) + AppData.symbollocale);
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    }
                    tvTotalPayment.setText(decimalFormat.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + AppData.symbollocale);


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvCashPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (tvCashPaymentAmountDecimal.getTag() == null) {

                    // Mirrors the integer-part watcher, so typing cents updates the same cash
                    // amount.
                    applyPaymentAmount(CashRegisterQuickOrder.this, tvCashPaymentAmount.getText().toString(), tvCashPaymentAmountDecimal.getText().toString(), 1);
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

                    remainingAmoount = AppData.price - AppData.discountAmount
                            - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
                    if (remainingAmoount < 0) {
                        tvChangePayment.setText(decimalFormat.format(-remainingAmoount) + AppData.symbollocale);
                        tvRemainPayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoRemain();
                    } else if (remainingAmoount == 0) {
                        tvRemainPayment.setText("-");
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    } else {
                        DecimalFormat decimalFormat2 = new DecimalFormat("##.##");
                        tvRemainPayment.setText(decimalFormat2.format(remainingAmoount) + AppData.symbollocale);
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    }
                    tvTotalPayment.setText(decimalFormat.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + AppData.symbollocale);
                    log.info("CashRegisterQuickOrder-> tvCashPaymentAmount:" + cashPaymentAmount);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvCreditPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (tvCreditPaymentAmount.getTag() == null) {

                    // The credit watchers follow the cash ones but format with the "#0.00"
                    // decimalFormat captured from onCreateView and put a space before the currency
                    // symbol.
                    applyPaymentAmount(CashRegisterQuickOrder.this, tvCreditPaymentAmount.getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(), 2);

                    remainingAmoount = AppData.price - AppData.discountAmount
                            - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
                    if (remainingAmoount < 0) {
                        tvChangePayment.setText(decimalFormat.format(-remainingAmoount) + " " + AppData.symbollocale);
                        tvRemainPayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoRemain();
                    } else if (remainingAmoount == 0) {
                        tvRemainPayment.setText("-");
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    } else {

                        tvRemainPayment.setText(decimalFormat.format(remainingAmoount) + " " + AppData.symbollocale);
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    }
                    tvTotalPayment.setText(decimalFormat.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + AppData.symbollocale);
                    log.info("CashRegisterQuickOrder-> tvCreditPaymentAmount:" + creditPaymentAmount);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvCreditPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (tvCreditPaymentAmountDecimal.getTag() == null) {

                    // Mirrors the integer-part credit watcher.
                    applyPaymentAmount(CashRegisterQuickOrder.this, tvCreditPaymentAmount.getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(), 2);

                    remainingAmoount = AppData.price - AppData.discountAmount
                            - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
                    if (remainingAmoount < 0) {
                        tvChangePayment.setText(decimalFormat.format(-remainingAmoount) + " " + AppData.symbollocale);
                        tvRemainPayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoRemain();
                    } else if (remainingAmoount == 0) {
                        tvRemainPayment.setText("-");
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    } else {

                        tvRemainPayment.setText(decimalFormat.format(remainingAmoount) + " " + AppData.symbollocale);
                        tvChangePayment.setText("-");
                        if (AppData.screenSize < 9)
                            checkTabletPaymentScreenBotNoChange();
                    }
                    tvTotalPayment.setText(decimalFormat.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + AppData.symbollocale);
                    log.info("CashRegisterQuickOrder-> tvCreditPaymentAmount:" + creditPaymentAmount);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_print.setOnClickListener(v -> {
            // With no rows the print button leaves the screen; otherwise each row becomes an
            // OrderedProducts entry and DialogDiscountPosLast takes over with that order.
            if (AppData.quicList.size() == 0) {
                if (!isUpdateOperation) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                }
            } else {
                Order order = new Order();

                order.name = null;
                order.servicePersonalId = AppData.servicePersonalId;
                order.categoryId = null;
                order.orderedProducts = new ArrayList<>();
                order.replaceAll = new ArrayList<>();
                order.orderedGiftProducts = new ArrayList<>();
                order.payTypes = new ArrayList<>();
                order.customerId = AppData.customerId;
                order.originTable = null;
                order.destinationTable = null;

                for (int i = 0; i < AppData.quicList.size(); i++) {
                    OrderedProducts op = new OrderedProducts();
                    op.quantity = AppData.quicList.get(i).quantity;
                    op.typeString = AppData.quicList.get(i).getClass().getSimpleName();
                    op.productId = Integer.valueOf(AppData.quicList.get(i).productId);
                    op.type = OrderedProducts.ProductType.SIMPLE;
                    op.capacityId = AppData.quicList.get(i).getCapacityId();
                    op.properties = AppData.quicList.get(i).properties;
                    order.orderedProducts.add(op);
                }

                order.orderType = AppData.orderType;
                DialogDiscountPosLast dialogDiscountvzg = new DialogDiscountPosLast(R.attr.actionBarSize, order);
                dialogDiscountvzg.showPriceDialog();
                dialogDiscountvzg.setCancelable(false);
                dialogDiscountvzg.show();
            }
        });

        if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
            // The complete button's label follows the gift mode.
            completeButton.setText(getString(R.string.Gift));
        } else if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            completeButton.setText(getString(R.string.updateGift));
        }

        // On tablets this is the same view as btnCompleteOrder, whose listener below replaces this one
        completeButton.setOnClickListener(v -> btnCompleteOrder.performClick());

        // Leaves to the previous screen, or to HomeActivity when an existing order is being
        // edited.
        cancelButton.setOnClickListener(v -> {
            if (!isUpdateOperation) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        });

        // Opens the same popup as the three-dot button.
        btnDiscountInfo.setOnClickListener(v -> btnThreeDots.performClick());

        btnCompleteOrder.setOnClickListener(v -> {
            // The loading dialog is created before any check, including the empty-list exit.
            CustomLoading.createLoadingDialog(getContext());
            AppData.print_amount = -10000;
            if (AppData.quicList.size() == 0) {
                if (!isUpdateOperation) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                }
            } else {

                // Gift mode builds a gift sale, or a gift update that carries updatedOrderId, with
                // each row's note; the dialog cannot be cancelled.
                if (AppData.isGiftState) {

                    Order order = new Order();
                    order.orderedProducts = new ArrayList<>();
                    order.replaceAll = new ArrayList<>();
                    order.orderedGiftProducts = new ArrayList<>();
                    order.payTypes = new ArrayList<>();
                    order.customerId = AppData.customerId;
                    order.servicePersonalId = AppData.servicePersonalId;

                    if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
                        order.orderType = Constants.OrderType.GIFT_SALES.getCode();
                    } else if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                        order.orderType = Constants.OrderType.GIFT_SALES_UPDATE.getCode();
                        order.id = updatedOrderId;
                    }

                    for (int i = 0; i < AppData.quicList.size(); i++) {
                        OrderedProducts op = new OrderedProducts();
                        op.quantity = AppData.quicList.get(i).quantity;
                        op.typeString = AppData.quicList.get(i).getClass().getSimpleName();
                        op.productId = Integer.valueOf(AppData.quicList.get(i).productId);
                        op.type = OrderedProducts.ProductType.SIMPLE;
                        op.capacityId = AppData.quicList.get(i).getCapacityId();
                        op.properties = AppData.quicList.get(i).properties;
                        op.note = AppData.quicList.get(i).note;
                        order.orderedProducts.add(op);
                    }


                    DialogDiscountPosLast dialogDiscountvzg = new DialogDiscountPosLast(R.attr.actionBarSize, order);
                    dialogDiscountvzg.showPriceDialog();
                    dialogDiscountvzg.setCancelable(false);
                    dialogDiscountvzg.show();

                } else {

                    // A regular sale uses AppData.orderType and adds row notes only when
                    // AppData.localEnabled is false.
                    Order order = new Order();
                    order.orderedProducts = new ArrayList<>();
                    order.replaceAll = new ArrayList<>();
                    order.orderedGiftProducts = new ArrayList<>();
                    order.payTypes = new ArrayList<>();
                    order.customerId = AppData.customerId;

                    for (int i = 0; i < AppData.quicList.size(); i++) {
                        OrderedProducts op = new OrderedProducts();
                        op.quantity = AppData.quicList.get(i).quantity;
                        op.typeString = AppData.quicList.get(i).getClass().getSimpleName();
                        op.productId = Integer.valueOf(AppData.quicList.get(i).productId);
                        op.type = OrderedProducts.ProductType.SIMPLE;
                        op.capacityId = AppData.quicList.get(i).getCapacityId();
                        op.properties = AppData.quicList.get(i).properties;
                        if (!AppData.localEnabled) {
                            op.note = AppData.quicList.get(i).note;
                        }
                        order.orderedProducts.add(op);
                    }

                    order.orderType = AppData.orderType;
                    DialogDiscountPosLast dialogDiscountvzg = new DialogDiscountPosLast(R.attr.actionBarSize, order);
                    dialogDiscountvzg.showPriceDialog();
                    dialogDiscountvzg.setCancelable(false);
                    dialogDiscountvzg.show();
                }
            }
        });

        new DecimalFormat("#0.00");
        ImageView btnCreditPayment = (ImageView) rootView.findViewById(R.id.btnCreditPayment);
        // The credit and cash icons and labels open the amount dialog for their type and hide the
        // change row.
        btnCreditPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditPaymentPopup();
                checkTabletPaymentScreenBotNoChange();
            }
        });

        TextView txtCreditPayment = (TextView) rootView.findViewById(R.id.txtCreditPayment);
        txtCreditPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditPaymentPopup();
                checkTabletPaymentScreenBotNoChange();
            }
        });
        btnCashPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForTutor();
                checkTabletPaymentScreenBotNoChange();
            }
        });

        TextView txtCashPayment = (TextView) rootView.findViewById(R.id.txtCashPayment);
        txtCashPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForTutor();
                checkTabletPaymentScreenBotNoChange();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On small screens cancel returns from the payment view; on large screens it
                // leaves the screen like cancelButton.
                if (AppData.screenSize < 9) {
                    transition_screen_ll.setVisibility(View.GONE);
                    llParentPager.setVisibility(View.GONE);
                    llCustomerInfo.setVisibility(View.VISIBLE);
                    llpropGone.setVisibility(View.VISIBLE);
                } else {
                    if (!isUpdateOperation) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    }
                }


            }
        });

        return rootView;
    }

    @Override
    public void onDataChanged(QuickOrder quickOrder, String action) {
        // action is compared with Constants.QuickOrderState descriptions: SELECTED and UNEFFECTED
        // select a row, CLEAR empties or deselects, DECREASE and SWIPE change the quantity by one,
        // and GIFT records the row as a gift. The complete and fast-pay buttons are updated first,
        // from the rows and pending gifts.
        log.info("CashRegisterQuickOrder-> onDataChanged(QuickOrder quickOrder,String action)");

        if (AppData.quicList.size() == 0 && AppData.quickSaleGifts.size() == 0) {
            btnCompleteOrder.setEnabled(false);
            btnCompleteOrder.setAlpha(0.5f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(false);
                btnFastPay.setAlpha(0.5f);
            }


        } else {
            btnCompleteOrder.setEnabled(true);
            btnCompleteOrder.setAlpha(1f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(true);
                btnFastPay.setAlpha(1f);
            }

        }
        if (action.equals(Constants.QuickOrderState.SELECTED.getDescription())) {
            // selectedOperation applies a pending quantity and selects the row.
            selectedOperation(quickOrder);
        } else if (action.equals(Constants.QuickOrderState.UNEFFECTED.getDescription())) {
            // ürüne tıklayınca yapılacak işlem
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
            btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            if (AppData.screenSize < 9) {
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            }

            // yemekten tekrar seçilince o an hangi miktarda seçili oldu?
            if (firstNumAddMeal != 0) {
                // firstNumAddMeal kadar sipariş eklenecek
                double firstPriceOfMeal = quickOrder.totalPrice / quickOrder.quantity;
                // Rebuilds the line from its unit price. The divisor is the quantity, so 30.0
                // over quantity 3 gives 10.0, and firstNumAddMeal 2 then gives
                // quantity 2 and total 20.0.
                quickOrder.quantity = firstNumAddMeal;
                quickOrder.totalPrice = firstPriceOfMeal * firstNumAddMeal;
            }

            // indexleri düzeltiyorum
            for (int i = 0; i < AppData.quicList.size(); i++) {
                // Positions are renumbered before the row's position is stored in
                // clickModel2Adapter below.
                AppData.quicList.get(i).position = i;
            }

            if (AppData.screenSize < 9) {
                // listedeki adet güncellenecek
                txt_meal_name.setText(quickOrder.product.mealName);
                txt_meal_price.setText(" ( " + quickOrder.productPrice + AppData.symbollocale + " )");
                txt_meal_quantity.setText(String.valueOf(quickOrder.quantity));
            }
            // listedeki tıklanan order güncellenecek
            refreshAfterAddOrder(quickOrder);

            // buttonlar için clearliyorum
            firstNumAddMeal = 0f;

            // counter için yeni nesne
            clickModel2Adapter = new ClickModel2Adapter(quickOrder.productName, quickOrder.position);
            // yemekten tekrar seçilince o an hangi miktarda seçili oldu gösterilsin
            double orderKG = quickOrder.quantity;
            // The key whose digit equals the quantity is shown pressed; quantity 3 lights key 3,
            // while 2.5 or 12 lights none.
            for (Button btnList : buttons) {
                if (btnList.getText().toString().equals("") && btnList.getText().toString().endsWith(".")) {
                    // yok say
                } else {
                    if (Double.compare(orderKG, Double.parseDouble(btnList.getText().toString())) == 0) {
                        btnList.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_pressed));
                        btnList.setTextColor(Color.WHITE);
                    } else {
                        btnList.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                        btnList.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    }
                }
            }
            if (AppData.screenSize < 9) {
                for (Button btnList : buttonsOS) {
                    if (btnList.getText().toString().equals("") && btnList.getText().toString().endsWith(".")) {
                        // yok say
                    } else {
                        if (Double.compare(orderKG, Double.parseDouble(btnList.getText().toString())) == 0) {
                            btnList.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_pressed));
                            btnList.setTextColor(Color.WHITE);
                        } else {
                            btnList.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                            btnList.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                        }
                    }
                }
            }
            tvCreditPaymentAmount.clearFocus();
            specialButtonString.clear();
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
            btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            if (AppData.screenSize < 9) {
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            }

            // special için kontrol ediyoruz
            boolean isSpecial = true;
            // isSpecial stays true when no key matches, as with 12 or 2.5; btnSpecial then shows
            // the quantity with at most two decimals and a dot.
            for (Button btList : buttons) {
                double dbllist = Double.parseDouble(btList.getText().toString());
                if (Double.compare(orderKG, dbllist) == 0) {
                    isSpecial = false;
                }
            }
            if (AppData.screenSize < 9) {
                for (Button btList : buttonsOS) {
                    double dbllist = Double.parseDouble(btList.getText().toString());
                    if (Double.compare(orderKG, dbllist) == 0) {
                        isSpecial = false;
                    }
                }
            }
            if (isSpecial) {
                DecimalFormat df = new DecimalFormat("##.##");
                btnSpecial.setText(df.format(quickOrder.quantity).replace(",", "."));

                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_pressed));
                btnSpecial.setTextColor(Color.WHITE);
                if (AppData.screenSize < 9) {
                    // The second special key shows the raw double, so 12 appears as "12.0".
                    btnSpecialOS.setText(String.valueOf(quickOrder.quantity));
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_pressed));
                    btnSpecialOS.setTextColor(Color.WHITE);
                }
            } else {
                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                    btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
            }
            // The summary count is refreshed here only for screens larger than 9.
            if (AppData.screenSize > 9) {
                if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() || order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                    txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
                } else {
                    txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
                }
            }
            // clear the cursor from the amount field
            tvCreditPaymentAmount.clearFocus();
        } else if (action.equals(Constants.QuickOrderState.CLEAR.getDescription())) {

            // An empty list gets the full reset: selection cleared, keypad backgrounds restored,
            // the small-screen property panel closed, cleanOrder, and both adapters redrawn.
            if (AppData.quicList.size() == 0) {
                clearButton();
                clickModel2Adapter = null;


                if (getActivity() != null) {
                    llAddMealButtons.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    if (AppData.screenSize < 9) {
                        llAddMealButtonsOS.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    }
                }
                if (AppData.screenSize < 9) {
                    if (llpropGoneOS.getVisibility() == View.VISIBLE) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);

                        createLeftSide(true);
                    }
                }

                // clean order
                cleanOrder();
                // listten temizlenecek
                AppData.quicList.clear();
                // reFresh
                refresh();
                // adapter is the pager adapter from onViewCreated; redrawing it refreshes the
                // product pages.
                adapter.notifyDataSetChanged();
                disadpt.notifyDataSetChanged();
                // keyboard parçası
                tvCreditPaymentAmount.clearFocus();
                // hide property screen
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);
                }
            } else {
                // Rows remain, so only the selection and the property panels are cleared, and
                // refreshAfterAddOrder(null) recomputes the totals without touching the property
                // panel.
                refresh();
                clearButton();
                clickModel2Adapter = null;
                if (getActivity() != null) {
                    llAddMealButtons.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    if (AppData.screenSize < 9) {
                        llAddMealButtonsOS.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    }
                }
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);

                }
                if (AppData.screenSize < 9) {
                    if (llpropGoneOS.getVisibility() == View.VISIBLE) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);
                        createLeftSide(true);
                    }
                }
                refreshAfterAddOrder(null);
                specialButtonString.clear();
                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.button_key_normal));
                    btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
                // keyboard parçası
                tvCreditPaymentAmount.clearFocus();
            }
        } else if (action.equals(Constants.QuickOrderState.DECREASE.getDescription())) {
            // decrease new quantity - 1
            double quantity = quickOrder.quantity;
            // One unit less. Reaching zero or below removes the row; otherwise the total loses one
            // unit price, so 30.00 for 3 becomes 20.00 for 2.
            double totalPrice = quickOrder.totalPrice;
            quickOrder.quantity -= 1;

            if (quickOrder.quantity <= 0) {
                // remove record
                AppData.quicList.remove(quickOrder);

                if (AppData.quicList.size() == 0) {
                    if (AppData.screenSize < 9) {
                        createLeftSideOrderSummary();
                    }
                    cleanOrder();
                    refresh();
                    // A new adapter is set for the emptied list.
                    disadpt = new QuickOrderAdapter(activity, AppData.quicList);
                    listItem.setAdapter(disadpt);
                    clearButton();
                } else {
                    // reset order counter
                    for (int i = 0; i < AppData.quicList.size(); i++) {
                        AppData.quicList.get(i).position = i;
                    }
                    // the removed line is no longer selected
                    clickModel2Adapter = null;
                    refreshAfterAddOrder(null);
                    clearButton();
                    if (AppData.screenSize < 9) {
                        createLeftSideOrderSummary();
                    }
                }
            } else {
                // total price calculating
                quickOrder.totalPrice = totalPrice - (totalPrice / quantity);
                selectedOperation(quickOrder);
                refreshAfterAddOrder(quickOrder);
            }
        } else if (action.equals(Constants.QuickOrderState.SWIPE.getDescription())) {
            // swipe new quantity + 1
            double quantity = quickOrder.quantity;
            double totalPrice = quickOrder.totalPrice;
            // One unit more: the total grows by one unit price, so 20.00 for 2 becomes 30.00 for
            // 3.
            quickOrder.quantity = quantity + 1;
            quickOrder.totalPrice = totalPrice + (totalPrice / quantity);
            selectedOperation(quickOrder);
            refreshAfterAddOrder(quickOrder);
        } else if (action.equals(Constants.QuickOrderState.GIFT.getDescription())) {
            try {
                // Adds a gift for the row's product with its truncated quantity to
                // AppData.quickSaleGifts, then shows the value of all pending gifts: the sum over
                // them of the product price times the gift's count.
                Product product = productService.getProduct(quickOrder.mealId);
                AppData.quickSaleGifts.add(new Gift(-1, -1, product.id, 1, (int) quickOrder.quantity));
                double d = 0;
                NumberFormat numberFormat = new DecimalFormat("#0.00");
                if (AppData.quickSaleGifts.size() > 0) {
                    for (Gift g : AppData.quickSaleGifts) {
                        d += (productService.getProduct(g.giftedId).price) * g.count;
                    }

                    tvGift.setVisibility(View.VISIBLE);
                    tvGift.setText(LoginActivity.getStringResources().getString(R.string.gift_amount) + " " + numberFormat.format(d) + " " + AppData.symbollocale);
                } else {
                    tvGift.setVisibility(View.INVISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }
    @Override
    public void onDestroy() {
        log.info("CashRegisterQuickOrder-> onDestroy Start");
        super.onDestroy();
        // Leaving edit mode empties the shared list and returns to quick-order mode. Leaving
        // gift-insert mode clears AppData.isGiftState, which btnCompleteOrder of a later instance
        // would otherwise still read as gift mode.
        if (order_action_type == Constants.OrderActionType.UPDATE.getCode()) {
            isUpdateOperation = false;
            AppData.quicList.clear();
            disadpt.notifyDataSetChanged();

            order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
        } else if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
            order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
            AppData.isGiftState = false;
        }
    }
    @Override
    public void onDestroyView() {
        log.info("CashRegisterQuickOrder-> onDestroyView");
        super.onDestroyView();
        // The edited order's rows are dropped with the view, so the next quick sale starts empty;
        // the flag is cleared so this runs once.
        if (isUpdateOperation) {
            isUpdateOperation = false;
            AppData.quicList.clear();
            disadpt.notifyDataSetChanged();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
            mViewPager = view.findViewById(R.id.viewpager1);
            // The pages come from the child fragment manager, so they belong to this fragment.
            adapter = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);
            log.info("CashRegisterQuickOrder-> onViewCreated-> Pager Adapter Setted");

            // set left side
            createLeftSide(false);

            SlidingTabLayout mSlidingTabLayout;
            mSlidingTabLayout = view.findViewById(R.id.sliding_tabs1);
            mSlidingTabLayout.setViewPager(mViewPager);

            // Tab colors come from the mTabs entry at the same position.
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
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }

                // Changing category closes an open property panel, restores the 0.8 : 0 : 0.2
                // split and, for cards, sets two grid columns again before the pages rebuild.
                public void onPageSelected(int position) {
                    if (llpropGone.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams params;

                        // first change for sliding and then meals buttons, order is important
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.8);
                        llParentPager.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.0);
                        llpropGone.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.2);
                        llAddMealButtons.setLayoutParams(params);
                        llpropGone.setVisibility(View.INVISIBLE);

                        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                            AppData.cashGridSize = 2;
                            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
                        }
                        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.LIST.getDescription())) {
                            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
                        }

                        llpropGone.setVisibility(View.INVISIBLE);
                    }
                    CashRegisterActivity.lastClickTime = System.currentTimeMillis();

                    // close smaller property
                    if (AppData.screenSize < 9) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);
                    }
                }

            });


        } catch (Throwable e) {
            // Only the message is logged.
            log.error("onViewCreated error. " + e.getMessage());
        }
    }
    public final void openPropertyScreen() {
        // Opens the property panel: pager 0.5, properties 0.3, keypad 0.2. Card pages switch to a
        // single grid column.
        llpropGone.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        llParentPager.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.3);
        llpropGone.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.2);
        llAddMealButtons.setLayoutParams(params);

        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
            AppData.cashGridSize = 1;
            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
        }
    }
    public final void openPropertyScreenOrderSummary() {
        LinearLayout.LayoutParams params;

        // Rebuilds the small-screen row as list 1.2, properties 0.8 and keypad 0.5. removeAllViews
        // first detaches the current children, since a view that still has a parent cannot be
        // added again.
        llListTablet.removeAllViews();
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.2);
        llListOrderSummary.setLayoutParams(params);
        llListTablet.addView(llListOrderSummary);

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.8);
        llpropGoneOS.setLayoutParams(params);
        llListTablet.addView(llpropGoneOS);

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        llAddMealButtonsOS.setLayoutParams(params);
        llListTablet.addView(llAddMealButtonsOS);

    }
    public final void orderCompleteDialog(final Order order, final boolean isNumberError) {
        // Shows the completion dialog 100 ms after the call and resets the screen 2500 ms after
        // it. isNumberError is true from updateOrder, whose payment amounts were multiplied by 100
        // and are divided back here; insertOrder passes false and its amounts are shown as stored.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View vi = null;
        if (AppData.screenSize < 9) {
            vi = getLayoutInflater().inflate(R.layout.dialog_ordercompleted, null);
        } else {
            vi = getLayoutInflater().inflate(R.layout.dialog_ordercompleted_big, null);

        }
        TextView tvCompleted = vi.findViewById(R.id.tvCompleted);
        String totalInDecimal = "";

        if (order.paymentList != null) {

            if (isNumberError) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Order.Payment p : order.paymentList) {
                    stringBuilder.append(p.getPaymentType() + ": " + ((double) p.amount / 100) + " " + AppData.symbollocale + "\n");
                }
                totalInDecimal = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (Order.Payment p : order.paymentList) {
                    stringBuilder.append(p.getPaymentType() + ": " + p.amount + " " + AppData.symbollocale + "\n");
                }
                totalInDecimal = stringBuilder.toString();
            }
            // The order total is printed as the raw double, so 12.5 shows as "12.5".
            tvCompleted.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": "
                    + order.totalAmount + AppData.symbollocale + "\n" + totalInDecimal);
        } else {

            tvCompleted.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": "
                    + order.totalAmount + " " + AppData.symbollocale + " \n");
        }

        builder.setView(vi);

        final AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        final Handler handler2 = new Handler();

        handler2.postDelayed(() -> {
            dialog.show();
        }, 100);

        // Reset run: dismiss, record payment type ids, restore the layouts, cleanOrder, register
        // unsold products, clear the shared lists and update the paid-total fields. It is posted
        // before CriticalStockRunnable with the same delay, and a Handler runs messages due at the
        // same time in posting order, so the reset runs first.
        handler2.postDelayed(() -> {
            float tot = (float) order.totalAmount;
            try {
                dialog.dismiss();
                int[] paymentTypes = new int[0];
                // The payment type ids of AppData.paymentList go into order.paymentIds; an empty
                // list gives an empty array.
                if (AppData.paymentList.size() > 0) {
                    paymentTypes = new int[AppData.paymentList.size()];
                    for (int i = 0; i < AppData.paymentList.size(); i++) {
                        paymentTypes[i] = AppData.paymentList.get(i).paymentTypeId;
                    }
                }
                order.paymentIds = paymentTypes;
                createLeftSide(false);
                if (AppData.screenSize < 9) {
                    createLeftSideOrderSummary();
                }
                cleanOrder();
                refresh();

                clearButton();
                boolean unSold = false;
                if (AppData.unsoldProductList != null) {
                    if (AppData.unsoldProductList.size() > 0) {
                        unSold = true;
                    }
                }
                // Unsold products are registered only for a day index of 0 or more; the list is
                // dropped either way.
                if (unSold) {
                    if (AppData.dayOfQuickOrderIni > -1) {
                        AppData.unsoldProductService.registerUnsoldProduct(AppData.unsoldProductList, AppData.registerId, AppData.dayOfQuickOrderIni);
                    }
                    AppData.unsoldProductList = null;
                }
                // A finished gift insert returns the screen to quick-order mode.
                if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
                    order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
                }
            } catch (Throwable e) {
                log.error("orderCompleteDialog reset error. " + e, e);
            }
            AppData.quicList.clear();
            AppData.paymentList.clear();
            AppData.quickSaleGifts.clear();
            if (AppData.screenSize < 9 & AppData.isHelpVisible) {
                LinearLayout linearLayout = getView().findViewById(R.id.llFastPay);
                linearLayout.setVisibility(View.VISIBLE);
            }
            dialog.dismiss();
            disadpt.notifyDataSetChanged();
            AppData.quictmp.clear();
            if(AppData.isShowCashPay) {
                // Each enabled total turns red when AppData.quickSaleResponse holds a positive
                // amount of that type, otherwise black.
                AppData.totalCashColor = AppData.quickSaleResponse.element.cashAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            if(AppData.isCreditCardPayment) {
                AppData.totalCreditColor = AppData.quickSaleResponse.element.creditAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            if(AppData.isShowTicketPay) {
                AppData.totalTicketColor = AppData.quickSaleResponse.element.ticketAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            // The order total as a float string, so 12.5f gives "12.5", goes into the paid-total
            // field that onCreateView registered.
            String myTotal = tot + "";
            AppData.totalDid = Float.parseFloat(tot + "");
            if(AppData.screenSize < 9) {
                if(AppData.isShowCashPay) AppData.cashprice.setTextColor(AppData.totalCashColor);
                if(AppData.isCreditCardPayment) AppData.creditPrice.setTextColor(AppData.totalCreditColor);
                AppData.tvTotalPaidAmountOS.setText(myTotal);
            } else {
                if(AppData.isShowCashPay) AppData.cashprice.setTextColor(AppData.totalCashColor);
                if(AppData.isCreditCardPayment) AppData.creditPrice.setTextColor(AppData.totalCreditColor);
                if(AppData.isShowTicketPay) AppData.ticketPrice.setTextColor(AppData.totalTicketColor);
                AppData.tvTotalPaidAmount.setText(myTotal);
            }
            if (AppData.screenSize < 9) {
                mViewPager.setVisibility(View.VISIBLE);
            }
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        }, 2500);
        // then the warning about the sold products that fell below their critical stock
        handler2.postDelayed(new CriticalStockRunnable(this, dialog, order), 2500);

    }

    public final void print() {

        // Printing follows AppData.printerType: Ethernet, Bluetooth or USB, and any other value
        // prints nothing. Each path prints AppData.quicList with the last order id from settings,
        // this.order and the business data.
        if (AppData.printerType.equals("Ethernet Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData data = restaurantDataService.getData();

                if (AppData.printerMain != null) {

                    // Ethernet needs a configured printer that connects; otherwise, or on any
                    // error, a network printer alert is shown. The paper is cut only when
                    // AppData.printCutEnable is set.
                    if (AppData.printerMain.connect()) {
                        PrinterService ps = new PrinterService(AppData.printerMain);
                        ps.setCodePage(AppData.EthPrinterCodePage);

                        ps.printOrder(AppData.quicList, lastOrderId, order, data);

                        if (AppData.printCutEnable) {
                            ps.cutPart();
                        }
                    } else {
                        GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                    }
                } else {
                    GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
            }
        } else if (AppData.printerType.equals("Bluetooth Printer")) {
            long lastOrderId = settingsService.getLastOrderId();
            BusinessData data = restaurantDataService.getData();
            BluetoothPrinter bluetoothPrinterService = new BluetoothPrinter();
            // The connection is reset before each Bluetooth print.
            bluetoothPrinterService.resetConnection();
            bluetoothPrinterService.printOrderBluetoothPrinter(AppData.quicList, lastOrderId, order, data);
        } else if (AppData.printerType.equals("USB Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData data = restaurantDataService.getData();

                UsbManager mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                USBPrinter usbPrinter = new USBPrinter(mUsbManager);
                // The USB device is looked up by the configured vendor and product ids; when one
                // is found, a new USBPrinter connects and prints.
                AppData.usbPrinter = usbPrinter.search_device(AppData.usbVendorId, AppData.usbProductId);


                if (AppData.usbPrinter != null) {
                    USBPrinter usbPrinter1 = new USBPrinter(mUsbManager);
                    usbPrinter1.connect();
                    PrinterService ps = new PrinterService(usbPrinter1);
                    ps.setCodePage(AppData.EthPrinterCodePage);
                    ps.printOrder(AppData.quicList, lastOrderId, order, data);

                    if (AppData.printCutEnable) {
                        ps.cutPart();
                    }
                } else {
                    GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
            }
        }
    }
    public final void refresh() {
        log.info("CashRegisterQuickOrder-> refresh");

        DecimalFormat df = new DecimalFormat("#0.00");

        // Recomputes AppData.price from the rows and refreshes every total field. While no credit
        // amount is set, the whole due amount is written into the cash fields; their watchers then
        // set cashPaymentAmount, so remainingAmoount below comes out 0. Rows worth 30.00 with no
        // discount fill "30" and "00".
        AppData.price = 0.0;
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.price += AppData.quicList.get(i).totalPrice;
        }

        if (creditPaymentAmount == 0) {
            splitValues(AppData.price - AppData.discountAmount, tvCashPaymentAmount,
                    tvCashPaymentAmountDecimal);
            tvCashPaymentAmount.requestFocus();
        }

        tvtotal.setText(LoginActivity.getStringResources().getString(R.string.Subtotal) + " : " + df.format(AppData.price) + " " + AppData.symbollocale);
        tvTotalAccount
                .setText(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid) + " : " + df.format((AppData.price - AppData.discountAmount)) + " " + AppData.symbollocale);
        tvDiscount.setText(df.format(AppData.discountAmount) + " " + AppData.symbollocale);

        remainingAmoount = 0;
        remainingAmoount = AppData.price
                - AppData.discountAmount
                - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);

        // A negative amount means change is owed, shown without the minus sign.
        if (remainingAmoount < 0) {
            tvChangePayment.setText(new DecimalFormat("##.##").format(-remainingAmoount) + " "
                    + AppData.symbollocale);
            tvRemainPayment.setText("-");
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoRemain();
            }
        } else if (remainingAmoount == 0) {
            tvRemainPayment.setText("-");
            tvChangePayment.setText("-");
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoChange();
            }
        } else {
            tvRemainPayment.setText(new DecimalFormat("##.##").format(remainingAmoount) + " " + AppData.symbollocale);
            tvChangePayment.setText("-");
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoChange();
            }
        }

        tvTotalPayment.setText(df.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + AppData.symbollocale);

        if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
            txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
        } else {
            txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
        }
        // Focus leaves the credit field, as at the end of most refresh paths.
        tvCreditPaymentAmount.clearFocus();

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }
    public final void refreshAfterAddOrder(QuickOrder order) {
        log.info("CashRegisterQuickOrder-> refreshAfterAddOrder");
        try {
            tvCreditPaymentAmount.clearFocus();
            DecimalFormat df = new DecimalFormat("#0.00");
            // Same totals as refresh, plus property handling for the given row: with a row and an
            // attached activity, a product without properties closes the property panel, and one
            // with properties opens it and lists them through showPropListInfo. With null only the
            // totals change. Any exception is swallowed.
            AppData.price = 0.0;

            if (order != null) {
                if (getActivity() != null) {

                    List<Property> propList = propertyService.getPropList(order.mealId);

                    if (propList.size() == 0) {
                        createLeftSide(true);
                        if (AppData.screenSize < 9) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 2f
                            );
                            llListOrderSummary.setLayoutParams(param);

                            param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 0f
                            );
                            llpropGoneOS.setLayoutParams(param);

                            param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 0.5f
                            );
                            llAddMealButtonsOS.setLayoutParams(param);

                        }
                    } else {
                        openPropertyScreen();
                        if (AppData.screenSize < 9) {
                            openPropertyScreenOrderSummary();
                            llAddMealButtonsOS.setBackground(getActivity().getResources().getDrawable(R.color.White));
                        }
                        llAddMealButtons.setBackground(getActivity().getResources().getDrawable(R.color.White));
                        // showPropListInfo indexes AppData.quicList by the row's position, which
                        // equals its index after renumbering.
                        showPropListInfo(propList, order.productName, order.position);

                    }
                }
            }

            for (int i = 0; i < AppData.quicList.size(); i++) {
                AppData.price += AppData.quicList.get(i).totalPrice;
            }

            // The due amount goes into whichever payment type is still empty: cash while credit is
            // 0, else credit while cash is 0. With both entered, neither field changes.
            if (creditPaymentAmount == 0) {
                splitValues(AppData.price - AppData.discountAmount, tvCashPaymentAmount,
                        tvCashPaymentAmountDecimal);
                tvCashPaymentAmount.requestFocus();
            } else if (cashPaymentAmount == 0) {
                splitValues(AppData.price - AppData.discountAmount, tvCreditPaymentAmount,
                        tvCreditPaymentAmountDecimal);
                tvCreditPaymentAmount.requestFocus();
            }

            tvtotal.setText(context.getResources().getString(R.string.Subtotal) + " : " + df.format(AppData.price) + " " + AppData.symbollocale);
            tvTotalAccount
                    .setText(context.getResources().getString(R.string.Amount_to_Paid) + " : " + df.format((AppData.price - AppData.discountAmount)) + " " + AppData.symbollocale);
            tvDiscount.setText(df.format(AppData.discountAmount) + " " + AppData.symbollocale);

            remainingAmoount = 0;

            remainingAmoount = AppData.price
                    - AppData.discountAmount
                    - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);


            // Rounding to two decimals HALF_UP removes floating-point leftovers: 0.1 + 0.2 - 0.3
            // is about 5.6e-17, which becomes 0.00 and counts as settled.
            BigDecimal bd = BigDecimal.valueOf(remainingAmoount);
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            remainingAmoount = bd.doubleValue();

            if (remainingAmoount < 0) {
                tvChangePayment.setText(new DecimalFormat("##.##").format(-remainingAmoount) + " "
                        + AppData.symbollocale);
                tvRemainPayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoRemain();
                }
            } else if (remainingAmoount == 0) {
                tvRemainPayment.setText("-");
                tvChangePayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoChange();
                }
            } else {
                tvRemainPayment.setText(new DecimalFormat("##.##").format(remainingAmoount) + " " + AppData
                        .symbollocale);
                tvChangePayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoChange();
                }
            }

            tvTotalPayment.setText(df.format(cashPaymentAmount
                    + creditPaymentAmount
                    + ticketPaymentAmount
            ) + " " + AppData.symbollocale);

            // Small screens with a row: the header shows the count and subtotal, and while the
            // panel is collapsed the meal row gets weight 1 and shows the first row's name and
            // unit price, which need not be the given row.
            if (AppData.screenSize < 9 && order != null) {
                if (order.propertiesList == null) {
                    if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                        txtOrderSummary.setText(context.getResources().getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                    } else {
                        txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                    }

                    if (mLayout.getPanelState().equals(PanelState.COLLAPSED)) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llmealInformations.setLayoutParams(param);

                        param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llDragOrderSummary.setLayoutParams(param);

                        txt_meal_name.setText(AppData.quicList.get(0).productName);
                        txt_meal_price.setText(" ( " + AppData.quicList.get(0).productPrice + AppData.symbollocale + " )");
                    }
                } else {

                    if (mLayout.getPanelState().equals(PanelState.COLLAPSED)) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llmealInformations.setLayoutParams(param);

                        param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llDragOrderSummary.setLayoutParams(param);

                        if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                            txtOrderSummary.setText(context.getResources().getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                        } else {
                            txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                        }

                        txt_meal_name.setText(AppData.quicList.get(0).productName);
                        txt_meal_price.setText(" ( " + AppData.quicList.get(0).productPrice + AppData.symbollocale + " )");
                    }
                }


            }
            disadpt.notifyDataSetChanged();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public final String replaceNonstandardDigits(String text) {
        // Maps any Unicode decimal digit to its ASCII digit through Character.getNumericValue, so
        // Arabic-Indic "١٢" becomes "12". Other characters are kept, except the Arabic decimal and
        // thousands separators. Empty text comes back unchanged.
        if (!text.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            char newCharacter;
            boolean outflag;
            for (int i = 0; i < text.length(); i++) {
                outflag = true;
                if (Character.isDigit(text.charAt(i))) {
                    outflag = false;
                }
                if (!outflag) {
                    newCharacter = text.charAt(i);
                    if (newCharacter < '0' || newCharacter > '9') {
                        // non-ASCII digit: replace with its numeric value
                        int value = Character.getNumericValue(text.charAt(i));
                        if (value >= 0)
                            stringBuilder.append(value);

                    } else {
                        stringBuilder.append(newCharacter);
                    }
                } else {
                    char newChar = text.charAt(i);
                    // Arabic decimal and thousands separators become '.'
                    if (newChar == '\u066b' || newChar == '\u066c') {
                        newChar = String.valueOf(newChar).replace('\u066b', '.').charAt(0);
                        newChar = String.valueOf(newChar).replace('\u066c', '.').charAt(0);
                    }
                    stringBuilder.append(newChar);
                }
            }
            return stringBuilder.toString();
        }
        return text;
    }
    public final void selectedOperation(QuickOrder order) {
        // Selects a row: applies a pending typed quantity, renumbers positions, refreshes totals
        // and the property panel, stores the selection, and highlights the matching key or shows
        // the quantity on btnSpecial.
        btnSpecial.setBackground(getResources().getDrawable(R.drawable.shape2));
        btnSpecial.setTextColor(getResources().getColor(
                R.color.login_text_color));

        if (AppData.screenSize < 9) {
            btnSpecialOS.setBackground(getResources().getDrawable(R.drawable.shape2));
            btnSpecialOS.setTextColor(getResources().getColor(
                    R.color.login_text_color));
        }

        // A typed quantity rescales the total by unit price. Example: total 12.00 for quantity 3
        // with 5 typed gives 12 / 3 * 5 = 20.00. The divisor is the old quantity.
        if (firstNumAddMeal != 0) {
            double oldQuantity = order.quantity;
            order.quantity = firstNumAddMeal;
            order.totalPrice = order.totalPrice / oldQuantity * firstNumAddMeal;
        }

        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;
        }

        refreshAfterAddOrder(order);
        firstNumAddMeal = 0;
        // The selection is stored after renumbering, so its position is the row's current index.
        clickModel2Adapter = new ClickModel2Adapter(order.productName, order.position);

        double quantity = order.quantity;

        for (Button button : buttons) {

            if (button.getText().toString().equals("") && button.getText().toString()
                    .endsWith(".")) {

            } else {
                // Keys use shape1 when their digit equals the quantity and shape2 otherwise.
                if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {

                    button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                    button.setTextColor(Color.WHITE);

                } else {
                    button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape2));
                    button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
            }

        }

        if (AppData.screenSize < 9) {
            for (Button button : buttonsOS) {

                if (button.getText().toString().equals("") && button.getText().toString()
                        .endsWith(".")) {

                } else {
                    if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {

                        button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                        button.setTextColor(Color.WHITE);

                    } else {
                        button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape2));
                        button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    }
                }

            }
        }

        specialButtonString.clear();
        btnSpecial.setBackground(getResources().getDrawable(R.drawable.shape2));
        btnSpecial.setTextColor(getResources().getColor(
                R.color.login_text_color));

        if (AppData.screenSize < 9) {
            btnSpecialOS.setBackground(getResources().getDrawable(R.drawable.shape2));
            btnSpecialOS.setTextColor(getResources().getColor(
                    R.color.login_text_color));
        }

        // true when no quantity button matches, so the special button shows the quantity
        boolean tf = true;
        for (Button button : buttons) {
            if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {
                tf = false;
            }
        }

        if (AppData.screenSize < 9) {
            for (Button button : buttonsOS) {
                if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {
                    tf = false;
                }
            }
        }

        if (tf) {
            btnSpecial.setText(new DecimalFormat("##.##").format(order.quantity).replace(",", "."));
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
            btnSpecial.setTextColor(Color.WHITE);

            if (AppData.screenSize < 9) {
                // The second special key shows the raw double, such as "2.5" or "12.0".
                btnSpecialOS.setText(order.quantity + "");
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                btnSpecialOS.setTextColor(Color.WHITE);
            }
        }


        if (AppData.screenSize > 9) {
            if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
            } else {
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
            }
        }

        tvCreditPaymentAmount.clearFocus();
    }
    public final void setSpecialButtonValue(String s) {

        // Builds the typed number. Within the "editText_time" window since the last key, s is
        // appended, so 1 then 2 shows "12". After the window a new number starts with s's first
        // character. With nothing typed yet all of s is added. Each path restarts the window.
        long currentTime = System.currentTimeMillis();
        long timeSinceLastClick = currentTime - lastButtonClickTime;

        SharedPreferences preferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (specialButtonString.size() > 0) {
            // append while typing quickly, otherwise start a new value
            if (timeSinceLastClick < preferences.getLong("editText_time", 4000L)) {
                for (char c : s.toCharArray()) {
                    specialButtonString.add(c);
                }
                StringBuilder buttonStringBuilder = new StringBuilder();
                for (char c : specialButtonString) {
                    buttonStringBuilder.append(c);
                }
                btnSpecial.setText(buttonStringBuilder.toString());
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setText(buttonStringBuilder.toString());
                }

                lastButtonClickTime = System.currentTimeMillis();
            } else {
                specialButtonString.clear();
                specialButtonString.add(s.charAt(0));
                btnSpecial.setText(s);
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setText(s);
                }
                lastButtonClickTime = System.currentTimeMillis();
            }
        } else {
            for (char c : s.toCharArray()) {
                specialButtonString.add(c);
            }
            StringBuilder buttonStringBuilder = new StringBuilder();
            for (char c : specialButtonString) {
                buttonStringBuilder.append(c);
            }
            btnSpecial.setText(buttonStringBuilder.toString());
            if (AppData.screenSize < 9) {
                btnSpecialOS.setText(buttonStringBuilder.toString());
            }
            lastButtonClickTime = System.currentTimeMillis();
        }
    }

    /**
     * A digit of the second keypad (small screens) works like the same digit of the main keypad.
     */
    public final void DigitsEvent(Button digitButton) {
        onClick(digitButton);
    }

    /**
     * The dot of the second keypad works like the dot of the main keypad.
     */
    public final void DotEvent() {
        onClick(btnDot);
    }

    /**
     * Applies the number typed on the keypad (shown on btnSpecial) as a quantity: to the selected
     * row when there is one, otherwise it is held in firstNumAddMeal for the next product added.
     */
    public final void populateInputArea() {
        log.info("CashRegisterQuickOrder-> populateInputArea");
        StringBuilder typed = new StringBuilder();
        for (char c : specialButtonString) {
            typed.append(c);
        }
        if (typed.length() == 0 || typed.toString().equals(".")) {
            return;
        }
        // Accepts the typed digits with one dot, so "2.5" gives 2.5.
        double quantity = Double.parseDouble(typed.toString());
        if (clickModel2Adapter != null) {
            buttonAddOpertions(quantity);
        } else {
            clearButton();
            firstNumAddMeal = quantity;
            lastButtonClickTime = System.currentTimeMillis();
        }
        btnSpecial.setBackgroundResource(R.drawable.button_key_pressed);
        btnSpecial.setTextColor(Color.WHITE);
        if (AppData.screenSize < 9) {
            btnSpecialOS.setBackgroundResource(R.drawable.button_key_pressed);
            btnSpecialOS.setTextColor(Color.WHITE);
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    /**
     * Pays the whole amount due with one payment type: 0 puts it in the cash fields, 1 in the
     * credit card fields; the fields of the other type are emptied. The text watchers of the
     * fields recompute the totals.
     */
    public final void setFastPayment(int paymentType) {
        log.info("CashRegisterQuickOrder-> setFastPayment:" + paymentType);
        // Clearing the other type's fields runs their watchers with empty text, which sets that
        // amount to 0. With 42.50 due, type 1 leaves the cash amount 0 and fills the credit fields
        // with "42" and "50".
        double amountDue = AppData.price - AppData.discountAmount;
        if (paymentType == 1) {
            tvCashPaymentAmount.setText("");
            tvCashPaymentAmountDecimal.setText("");
            splitValues(amountDue, tvCreditPaymentAmount, tvCreditPaymentAmountDecimal);
        } else {
            tvCreditPaymentAmount.setText("");
            tvCreditPaymentAmountDecimal.setText("");
            splitValues(amountDue, tvCashPaymentAmount, tvCashPaymentAmountDecimal);
        }
        tvCreditPaymentAmount.clearFocus();
        tvCreditPaymentAmountDecimal.clearFocus();
        tvCashPaymentAmount.clearFocus();
        tvCashPaymentAmountDecimal.clearFocus();
    }

    /**
     * Asks for the cash amount; the amount given is written into the cash fields.
     */
    public final void dialogForTutor() {
        paymentAmountDialog(tvCashPaymentAmount, tvCashPaymentAmountDecimal);
    }

    /**
     * Asks for the credit card amount; the amount given is written into the credit card fields.
     */
    public final void creditPaymentPopup() {
        paymentAmountDialog(tvCreditPaymentAmount, tvCreditPaymentAmountDecimal);
    }

    /**
     * Amount dialog of the payment fields, offered with the amount still due. The fields belong to
     * this fragment, which AppData.myFragmentCash names while the dialog is open.
     */
    public final void paymentAmountDialog(final EditText amountField, final EditText decimalField) {
        // Recorded so the payment tap handlers can reach this fragment's fields through
        // AppData.myFragmentCash.
        AppData.myFragmentCash = this;
        // The suggestion is what remains after the entered payments: 30.00 due with 10.00 in cash
        // offers "20.00"; nothing is offered when nothing remains.
        final double amountDue = AppData.price - AppData.discountAmount - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (amountDue > 0) {
            input.setText(new DecimalFormat("#0.00").format(amountDue).replace(",", "."));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.Amount_to_Paid))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A comma typed as the decimal mark is accepted; empty input or a lone dot
                    // changes nothing, and Cancel leaves the fields as they were.
                    String text = input.getText().toString().replace(",", ".");
                    if (!text.isEmpty() && !text.equals(".")) {
                        // Both fields are emptied before splitValues fills them, so the integer
                        // watcher never pairs the new integer part with an old decimal part; an
                        // amount of 0 leaves both empty, which makes the amount 0.
                        amountField.setText("");
                        decimalField.setText("");
                        splitValues(Double.parseDouble(text), amountField, decimalField);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showPropListInfo(final List<Property> propList, final String mealName, final int position) {
        log.info("CashRegisterQuickOrder-> showPropListInfo");

        // Lists the product's properties as toggle buttons for the row at index position, with
        // twins on small screens. Each button flips a CheckBox that is never added to a layout;
        // the box's listener adds or removes the property on that row and moves its total by the
        // property price times the quantity. An empty list hides the panels.
        if (propList.size() == 0) {
            llpropGone.setVisibility(View.INVISIBLE);
            llpropList.removeAllViews();
            if (AppData.screenSize < 9.0) {
                llpropGoneOS.setVisibility(View.INVISIBLE);
                llpropListOS.removeAllViews();
            }


        } else {
            propList.size();

            llpropGone.setVisibility(View.VISIBLE);
            llpropList.removeAllViews();
            if (AppData.screenSize < 9.0) {
                llpropGoneOS.setVisibility(View.VISIBLE);
                llpropListOS.removeAllViews();
            }


            for (int i = 0; i < propList.size(); i++) {

                LinearLayout ll = new LinearLayout(context);
                LinearLayout llos = new LinearLayout(context);
                Button button = new Button(context);
                Button buttonOS = new Button(context);


                button.setTextSize(12);


                if (AppData.screenSize < 9.0) {
                    button.setTextSize(12);
                    buttonOS.setTextSize(12);


                }
                button.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                // A new CheckBox per property; on small screens it is replaced again below, and
                // the one in the field when the loop reaches propCheckBox is the one used.
                checkBox = new CheckBox(context);

                String propertyprice = "";

                // Property prices are hundredths: 150 shows as "(1.5" followed by the currency
                // symbol.
                if (propList.get(i).priceable > 0) {
                    double cash = Double.valueOf(propList.get(i).price) / 100;
                    propertyprice = "\n(" + cash + AppData.symbollocale + ")";
                }
                llpropList.addView(ll);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(button);

                if (AppData.screenSize < 9.0) {

                    buttonOS.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                    buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                    checkBox = new CheckBox(context);


                    if (propList.get(i).priceable > 0) {
                        double cash = Double.valueOf(propList.get(i).price) / 100;
                        propertyprice = "\n(" + cash + AppData.symbollocale + ")";
                    }

                    llpropListOS.addView(llos);
                    llos.setOrientation(LinearLayout.HORIZONTAL);
                    llos.addView(buttonOS);
                    buttonOS.setText(propList.get(i).propName + propertyprice);

                    final LinearLayout.LayoutParams paramsbuttonos = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    paramsbuttonos.setMargins(0, 0, 0, 2);
                    buttonOS.setLayoutParams(paramsbuttonos);


                }


                button.setText(propList.get(i).propName + propertyprice);
                final LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params4.setMargins(0, 0, 0, 2);
                button.setLayoutParams(params4);


                // Properties already on the row start out selected.
                if (AppData.quicList.get(position).propertiesList != null) {
                    for (ProductPropertyShow productPropertyShow : AppData.quicList.get(position).propertiesList) {
                        if (productPropertyShow.propName.equals(propList.get(i).propName)) {
                            if (AppData.screenSize < 9.0) {
                                buttonOS.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                                buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                                buttonOS.setSelected(true);
                            }
                            button.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            button.setSelected(true);
                        }
                    }
                }


                if (AppData.screenSize < 9.0) {
                    // The twin performs the main button's click, which flips the CheckBox, then
                    // sets the look of both buttons from the main button's selected state.
                    buttonOS.setOnClickListener(clickedButton -> {
                        // the main button's handler toggles this property's checkbox
                        button.performClick();

                        if (button.isSelected()) {
                            buttonOS.setSelected(false);
                            buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                            buttonOS.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                            button.setSelected(false);
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                            button.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                        } else {
                            buttonOS.setSelected(true);
                            buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            buttonOS.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                            button.setSelected(true);
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            button.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                        }
                    });
                }

                final int index = i;
                // this property's own box: the field is replaced on every pass of the loop
                final CheckBox propCheckBox = checkBox;

                button.setOnClickListener(v -> {
                    if (propCheckBox.isChecked()) {
                        propCheckBox.setChecked(false);
                    } else {
                        propCheckBox.setChecked(true);
                    }
                });

                // Checking a 1.50 property on a row of quantity 2 adds 3.00 to its total;
                // unchecking subtracts the same and removes the first property of that name.
                propCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {

                        ProductPropertyShow productPropertyShow = new ProductPropertyShow();
                        if (AppData.quicList.get(position).propertiesList != null) {
                            // New entries are numbered after the existing ones: with two
                            // properties already on the row, the new id is 3.
                            productPropertyShow.id = AppData.quicList.get(position).propertiesList.size() + 1;
                        } else {

                            productPropertyShow.id = 1;
                        }
                        productPropertyShow.productName = mealName;
                        productPropertyShow.propName = propList.get(index).propName;
                        productPropertyShow.propPrice = Double.valueOf(propList.get(index).price) / 100;
                        productPropertyShow.priceable = propList.get(index).priceable;

                        if (AppData.quicList.get(position).propertiesList == null) {

                            List<ProductPropertyShow> productPropertyShowList = new ArrayList<>();

                            productPropertyShowList.add(productPropertyShow);


                            AppData.quicList.get(position).propertiesList = productPropertyShowList;
                            AppData.quicList.get(position).hasProperty = 1;
                            // the line's total carries its property prices
                            AppData.quicList.get(position).totalPrice += productPropertyShow.propPrice * AppData.quicList.get(position).quantity;


                        } else {

                            // a property is added only once per item
                            boolean alreadyAdded = false;
                            for (ProductPropertyShow productPropertyShow1 : AppData.quicList.get(position).propertiesList) {
                                if (productPropertyShow1.propName.equals(productPropertyShow.propName)) {
                                    alreadyAdded = true;
                                    break;
                                }
                            }
                            if (!alreadyAdded) {
                                AppData.quicList.get(position).propertiesList.add(productPropertyShow);
                                AppData.quicList.get(position).totalPrice += productPropertyShow.propPrice * AppData.quicList.get(position).quantity;
                            }

                        }
                        AppData.quicList.get(position).hasProperty = 1;

        } else {

            for (ProductPropertyShow productPropertyShow : AppData.quicList.get(position).propertiesList) {
                if (productPropertyShow.propName.equals(propList.get(index).propName)) {
                    AppData.quicList.get(position).propertiesList.remove(productPropertyShow);
                    AppData.quicList.get(position).totalPrice -= productPropertyShow.propPrice * AppData.quicList.get(position).quantity;
                    break;
                }
            }
        }
                    // refresh recomputes AppData.price and the fields, then the list redraws the
                    // row.
                    refresh();
                    disadpt.notifyDataSetChanged();
                });


            }
        }
    }
    public final void splitValues(double cardAmount, EditText txtCreditCardAmount, EditText txtCreditDecimalAmount) {
        // Writes a positive amount into an integer field and a two-digit decimal field, formatted
        // in the default locale with "##.00" and split at that locale's decimal separator: 42.5
        // gives "42" and "50", and 0.5 gives "" and "50", which applyPaymentAmount reads as 0.50.
        // Zero or negative amounts leave the fields alone.
        if (cardAmount > 0) {
            DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            format.applyPattern("##.00");
            String value = format.format(cardAmount);


            //get the seperator here..
            String decimalseperator = ",";
            DecimalFormatSymbols decimalFormatSymbols;

            try {
                decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
                decimalseperator = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
                decimalseperator = decimalseperator.replace(" ", "");

            } catch (NullPointerException | IllegalArgumentException nullPointerException) {
                decimalseperator = ",";
            }

            // The separator goes inside a character class, so a dot splits literally instead of
            // matching any character.
            String[] splitvalues = value.split("[" + decimalseperator + "]");

            txtCreditCardAmount.setText(splitvalues[0]);
            txtCreditDecimalAmount.setText(splitvalues[1]);
        }
    }
    public final void updateOrder() {

        // Saves the edited list over the stored order updatedOrderId, adjusts stock against the
        // stored lines, shows the completion dialog and opens the active-orders screen. The
        // discount and payments are converted to hundredths here. An exception before the update
        // aborts it with only a stack trace.
        log.info("CashRegisterQuickOrder-> updateOrder");

        try {
            Order dborder = new Order();
            Order order = orderService.getOrder(updatedOrderId);
            // Nothing is saved when the subtotal is 0 and no gifts are pending.
            if (AppData.price == 0 && AppData.quickSaleGifts.size() <= 0) {
                return;
            }

            print();

            ArrayList<Order.OrderProduct> orderProductArrayList = new ArrayList<>();
            ArrayList<Order.OrderProductProperty> orderProductPropertyArrayList = new ArrayList<>();

            ArrayList<Order.EditHistory> editHistories = new ArrayList<>();
            dborder.user = AppData.user;

            long millis = System.currentTimeMillis();
            Date date = new Date(millis);
            dborder.localIPAddress = AppData.localIPAddress;
            dborder.editHistoryList = editHistories;
            dborder.action = Constants.Action.UPDATE;
            if (!(txtOrderNote.getText().toString().equals(""))) {
                dborder.userNote = txtOrderNote.getText().toString();
            } else {
                dborder.userNote = null;
            }
            dborder.totalAmount = AppData.price - AppData.discountAmount;
            dborder.orderType = AppData.orderType;
            dborder.id = order.id;
            if (this.order.discount != null) {
                Order.Discount dbdiscount = this.order.discount;
                // The discount is held in currency units on this.order and stored in hundredths,
                // so 5.00 becomes 500.
                double discountAmount = dbdiscount.amount * 100;
                dborder.discount = new Order.Discount(discountAmount, dbdiscount.percentage, dbdiscount.reference);
            }

            for (QuickOrder quickOrder : AppData.quicList) {
                // a failing item is skipped, the remaining items are still processed
                try {
                    int mealId = quickOrder.mealId;
                    int printable = quickOrder.product.printable;
                    if (quickOrder.hasProperty == 1) {
                        for (int i = 0; i < quickOrder.propertiesList.size(); i++) {
                            int priceable = quickOrder.propertiesList.get(i).propPrice > 0 ? 1 : 0;
                            orderProductPropertyArrayList.add(new Order.OrderProductProperty(
                                    -1,
                                    -1,
                                    mealId,
                                    quickOrder.propertiesList.get(i).propName,
                                    (int) (quickOrder.quantity * 1000),
                                    priceable,
                                    quickOrder.propertiesList.get(i).propPrice,
                                    quickOrder.position));


                        }
                    }
                    Product product = quickOrder.product;
                    if (product != null) {
                        if (product.stockNumber != null && product.stockNumber > 0) {
                            Product dbproduct = productService.getProduct(quickOrder.mealId);
                            dbproduct.stockNumber = quickOrder.product.stockNumber - (int) quickOrder.quantity;
                            productService.update(dbproduct);
                        }
                    }
                    double stockTotal = 0;
                    if (quickOrder.product.purchasePrice != 0) {
                        stockTotal = (quickOrder.product.price - quickOrder.product.purchasePrice) * quickOrder.quantity * 1000;
                    }
                    orderProductArrayList.add(new Order.OrderProduct(
                            -1,
                            mealId,
                            quickOrder.productName,
                            (int) (quickOrder.quantity * 1000),
                            (int) (quickOrder.quantity * 1000),
                            0,
                            quickOrder.totalPrice,
                            printable,
                            date,
                            date,
                            quickOrder.position,
                            stockTotal));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }



            dborder.orderMealList = orderProductArrayList;


            ArrayList<Order.Payment> payments = new ArrayList<>();

            if (cashPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.CASH.getDescription();
                // Cash includes the remaining amount, as in insertOrder, then becomes hundredths:
                // 12.50 is stored as 1250.
                double payment = (cashPaymentAmount + remainingAmoount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }
            if (creditPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.CREDIT_CARD.getDescription();
                double payment = (creditPaymentAmount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }

            if (ticketPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.MEAL_PLUG.getDescription();
                double payment = (ticketPaymentAmount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }
            dborder.paymentList = payments;
            dborder.stateId = Constants.OrderState.EDITED.getCode();
            millis = System.currentTimeMillis();
            dborder.completed = new Date(millis);
            millis = System.currentTimeMillis();
            dborder.created = new Date(millis);
            editHistories.add(new Order
                    .EditHistory(-1, AppData.user.id, Constants.Action.UPDATE.getCode(), Constants
                    .OrderDetailCode.EDITED.getDescription(), date));
            dborder.editHistoryList = editHistories;
            dborder.orderMealProperties = orderProductPropertyArrayList;

            // a failing stock correction does not stop the order update
            try {
                List<Order.OrderProduct> arrayList = orderService.getOrderMealList(order.id);

                // Every item is compared with every stored line of the order. An item's quantity
                // is taken off the stock only once, either above or at its first non-matching line.
                for (QuickOrder quickOrder : AppData.quicList) {
                    boolean stockTaken = quickOrder.product != null && quickOrder.product.stockNumber != null && quickOrder.product.stockNumber > 0;
                    for (Order.OrderProduct orderProduct : arrayList) {

                        Product product1 = productService.getProduct(quickOrder.mealId);

                        if (product1.stockNumber != null && product1.stockNumber > 0) {
                            // A stored line of another product: if this row's stock was not yet
                            // taken, the whole truncated quantity is taken here with a history
                            // entry.
                            if (quickOrder.mealId != orderProduct.productId) {
                                if (stockTaken) {
                                    continue;
                                }
                                stockTaken = true;
                                product1.stockNumber = product1.stockNumber - (int) quickOrder.quantity;
                                productService.update(product1);
                                if (product1.stockNumber != null) {
                                    StockHistoryModel stockHistoryModel = new StockHistoryModel(-1, product1.id, product1.stockNumber, new Date(System.currentTimeMillis()));
                                    stockHistoryService.insert(stockHistoryModel);
                                }

                            } else {
                                // Same product: the stock moves by the difference between the new
                                // quantity and the stored one, which is in thousandths. With 3000
                                // stored, 5 units lower the stock by 2 and 2 units raise it by 1.
                                Product product2 = productService.getProduct(quickOrder.mealId);
                                if (quickOrder.quantity < orderProduct.quantity) {
                                    product2.stockNumber = (int) (product2.stockNumber - (quickOrder.quantity - (orderProduct.quantity / 1000.0)));
                                } else if (quickOrder.quantity > orderProduct.quantity) {
                                    product2.stockNumber = (int) (product2.stockNumber + (quickOrder.quantity - (orderProduct.quantity / 1000.0)));
                                }
                                productService.update(product2);

                                if (product2.stockNumber != null) {
                                    StockHistoryModel stockHistoryModel = new StockHistoryModel(-1, quickOrder.mealId, product2.stockNumber, new Date(System.currentTimeMillis()));
                                    stockHistoryService.insert(stockHistoryModel);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // getMaxOrderMealId is saved as ORDER_PRODUCT_ID as after an insert, and the dialog
            // gets true because the payment amounts are in hundredths.
            orderService.update("hey", dborder);
            int maxOrderProductId = orderService.getMaxOrderMealId();
            settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(maxOrderProductId));
            orderCompleteDialog(dborder, true);
            ActionBar actionBar = requireActivity().getActionBar();
            Objects.requireNonNull(actionBar).setTitle(getString(R.string.Orders));
            FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            // The active-orders list replaces this screen and is added to the back stack.
            fragmentTransaction.replace(R.id.frame_container, new CashRegisterActiveOrders(), null);
            fragmentTransaction.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

		public final void updateTableOrder(){
			// Saves this.order as an edited order of type 3 with id AppData.updatedOrder.id. It
			// returns when the subtotal is 0, and its discount comes from disamount, dispercentage
			// and refname.
			log.info("CashRegisterQuickOrder-> "+"updateTableOrder");
			ArrayList<Order.Payment> orderPaymentList;
			ArrayList<Order.OrderProduct> orderMealList;
			ArrayList<Order.OrderProductProperty> orderPropertyList;
			ArrayList<Order.EditHistory> orderEditHistoryList;
			Order.OrderProductProperty orderProductProperty;
			Order.Payment orderPayment;
			Date tempDate;
			try {
				if(AppData.price==0){
                    return;
				}
				orderMealList = new ArrayList<>();
				orderPaymentList = new ArrayList<>();
				orderPropertyList = new ArrayList<>();
				orderEditHistoryList = new ArrayList<>();
				order.user = AppData.user;
				long now = System.currentTimeMillis();
				tempDate = new Date(now);
				order.localIPAddress = AppData.localIPAddress;
				if(disamount>0){
					order.discount = new Order.Discount(disamount*100, (int) dispercentage, refname);
				} else {
					order.discount = null;
				}
				order.editHistoryList = orderEditHistoryList;
				order.action = Constants.Action.UPDATE;
				order.totalAmount = AppData.price - AppData.discountAmount;
				AppData.orderType = 3;
				order.orderType = 3;
				if(!txtOrderNote.getText().toString().equals("")){
					order.userNote = txtOrderNote.getText().toString();
				}else{
					order.userNote = null;
				}
				order.id = AppData.updatedOrder.id;
				order.stateId = Constants.OrderState.EDITED.getCode();
				order.completed = new Date(System.currentTimeMillis());
				order.created = new Date(System.currentTimeMillis());
				for(QuickOrder orderProd : AppData.quicList){
					// A failing item is skipped; the remaining items are still processed.
					try {
						int orderProductCode ;
						orderProductCode = orderProd.mealId;
						int printer = orderProd.product.printable;
						if(orderProd.hasProperty == 1) {
							for(int i = 0; i < orderProd.propertiesList.size(); i++) {
								long orderproductid = -1;
								// The order product id comes from the last stored line, in the
								// service's full list, whose order id matches; every property row
								// of this order gets the same one.
								for(Order.OrderProduct orp : orderService.getOrderMealList()){
									if(orp.orderId == (order.id)){
										orderproductid = orp.orderproductId;
									}
								}
								orderProductProperty = new Order.OrderProductProperty(AppData.updatedOrder.id,
										(int) orderproductid,
										orderProductCode,
										orderProd.propertiesList.get(i).propName,
										(int) (orderProd.quantity * 1000),
										(orderProd.propertiesList.get(i).propPrice > 0)? 1 : 0,
										(orderProd.propertiesList.get(i).propPrice),
										orderProd.position);
								orderPropertyList.add(orderProductProperty);
							}
						}
						if (orderProd.product != null && orderProd.product.stockNumber != null) {
							// Stoğu 0'dan büyükse yani takip ediliyorsa stoktan da düşsün
							if (orderProd.product.stockNumber > 0) {
								// Bu yemeğin stoğu güncel halinden alınıyor.
								Product prod = productService.getProduct(orderProd.mealId);
								prod.stockNumber = orderProd.product.stockNumber - (int) orderProd.quantity;
								productService.update(prod);
							}
						}
						long orderProductid = -1;
						for(Order.OrderProduct orp : orderService.getOrderMealList()){
							if(orp.orderId == (order.id)){
								orderProductid = orp.orderproductId;
							}
						}
						double profit;
						if(orderProd.product.purchasePrice != 0) {
							profit = (orderProd.product.price - orderProd.product.purchasePrice) * orderProd.quantity * 1000;
						} else {
							profit = 0;
						}
						orderMealList.add(
								new Order.OrderProduct(orderProductid,
										orderProductCode,
										orderProd.productName,
										(int) (orderProd.quantity * 1000),
										(int) (orderProd.quantity * 1000),
										0,
										orderProd.totalPrice,
										printer,
										tempDate,
										tempDate,
										orderProd.position,
										profit));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Overpayment is taken off cash: 50.00 in AppData.price, before discount, with 60
				// in cash and nothing else leaves 50 in cash.
				if(cashPaymentAmount+creditPaymentAmount+ticketPaymentAmount>AppData.price) {
					cashPaymentAmount = cashPaymentAmount - ((cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount)- AppData.price);
				}
				if (cashPaymentAmount != 0.0) {
					// Payments are stored in hundredths against the edited order's id.
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.CASH.getDescription(), cashPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				if (creditPaymentAmount != 0.0) {
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.CREDIT_CARD.getDescription(), creditPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				if (ticketPaymentAmount != 0.0) {
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.MEAL_PLUG.getDescription(), ticketPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				order.orderMealList = orderMealList;
				order.paymentList = orderPaymentList;
				orderEditHistoryList.add(new Order.EditHistory(-1, AppData.user.id, Constants.Action.UPDATE.getCode(), Constants.OrderDetailCode.EDITED.getDescription(), tempDate));
				order.editHistoryList = orderEditHistoryList;
				order.orderMealProperties = orderPropertyList;
				try {
					orderService.update("hey", order);
					int maxOrderMealId = orderService.getMaxOrderMealId();
					settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(maxOrderMealId));
				}catch (Throwable e){
					e.printStackTrace();
				}
				try {
					// A fixed flavour string is compared with the descriptions of five flavour
					// types; a match opens CashRegisterCarWashOrder, otherwise the screen stays.
					if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}
				} catch (Throwable t){
					t.printStackTrace();
				}
			} catch (Throwable e){
				e.printStackTrace();
			}
		}
		/**
		 * Results from started activities are ignored here.
		 */
		@Override
		public void onActivityResult(final int requestCode,
				final int resultCode, final Intent data) {
		}
		/**
		 * One page per mTabs entry, each a WaiterMealContentFragment built from the tab's
		 * position, title and colors; an error is logged and yields a null title, zero pages or a
		 * null page.
		 */
		public class YemekSecFragmentPagerAdapter extends FragmentPagerAdapter {

			public YemekSecFragmentPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			// This determines the title for each tab
			public CharSequence getPageTitle(int position) {
				try{
					return mTabs.get(position).mTitle;
				}catch (Throwable e) {
					log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorMsg(e));
					return null;
				}
			}

			// Return the number of tabs.
			@Override
			public int getCount() {
				try {
					return mTabs.size();
				} catch (Throwable e) {
					log.error("ServiceFragmentPager getCount error. " + Util.getErrorMsg(e));
					return 0;
				}
			}

			@Override
			public Fragment getItem(int position) {
				try {
					SlidingTabsColorsFragment.SamplePagerItem itemObj = mTabs.get(position);
					Fragment fragment;
					try {
						fragment = WaiterMealContentFragment.newInstance(position, itemObj.mTitle, itemObj.mIndicatorColor, itemObj.mDividerColor);
					} catch (Throwable e) {
						fragment = null;
						SlidingTabsColorsFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
					}
					return fragment;
				}catch (Throwable e) {
					log.error("ServiceFragmentPager getItem error. " + Util.getErrorMsg(e));
					return null;
				}
			}

			@Override
			public int getItemPosition(Object object){
				// POSITION_NONE for every page makes notifyDataSetChanged detach and re-attach
				// each page fragment, so their views are rebuilt with the current grid size or
				// search results.
				return POSITION_NONE;
			}
		}
}
