package com.galnerex.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerex.R;
import com.galnerex.adapter.ClickableViewPager;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.ProductService;
import com.galnerex.util.IOnBackPressed;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick-order checkout screen. It builds one of two layouts depending on AppData.screenSize, keeps
 * payment totals in static fields and in AppData, and registers itself in
 * AppData.mCashQuickObserver.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    public LinearLayout llDelorderType;
    public LinearLayout llCustomerInfo;
    public TextView txtOrderSummary;
    public Button btnCompleteOrder;
    public ImageButton btnThreeDots;
    /**
     * These totals are static, so they are shared across instances. onCreateView and a long press
     * on btnSpecial reset them. The remaining amount is negative when change is due.
     */
    public static double remainingAmoount = 0;
    public static double cashPaymentAmount = 0;
    public static double creditPaymentAmount = 0;
    public static double ticketPaymentAmount = 0;
    public static double dis;
    public ListView listItem;
    public Context context;
    public QuickOrderAdapter disadpt;
    public LinearLayout llDiscountLine;
    public Button imgBtnPayment;
    public Button imgBtnBack;
    public FragmentActivity activity;
    public static boolean isUpdateOperation = false;
    public ImageView imgup;
    public Button btnFastPay, btnSpecial, btnbackPaymentScreen;
    public ImageView btnCashPayment;
    /**
     * These fields are static and rebound on every onCreateView, so they point at the most
     * recently created view.
     */
    public static EditText tvCashPaymentAmount, tvCashPaymentAmountDecimal, tvCreditPaymentAmount, tvCreditPaymentAmountDecimal;

    public final Order order = new Order();
    /**
     * The arguments bundle and the gift menu item overwrite this.
     */
    public int order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();

    public LinearLayout llParentPager;
    public LinearLayout llListTablet;
    public LinearLayout llDragOrderSummary;
    public LinearLayout llListOrderSummary;
    public LinearLayout llmealInformations;
    public LinearLayout orderSummaryTextLL;
    public LinearLayout tableBtnView;
    public LinearLayout llpos1;
    public LinearLayout llpos2;
    public LinearLayout llpos3;
    public LinearLayout llpos4;
    public LinearLayout llAddMealButtons;
    public LinearLayout transition_screen_ll;
    public LinearLayout llbtnFastPay;

    // Drag View Items
    public static TextView txt_meal_quantity;
    public TextView txt_meal_name;
    public TextView txt_meal_price;

    public LinearLayout llAddMealButtonsOS;
    public Button btnAdd0OS, btnAdd1OS, btnAdd2OS, btnAdd3OS;
    public Button btnAdd4OS, btnAdd5OS, btnAdd6OS, btnAdd7OS;
    public Button btnAdd8OS, btnAdd9OS, btnDotOS, btnSpecialOS;
    public final List<Button> buttons = new ArrayList<>();
    public final List<Button> buttonsOS = new ArrayList<>();
    public Button btnDot;
    public Button btn_print;
    public LinearLayout llpropGone, llpropGoneOS, llpropList, llpropListOS, orderSummaryDraggedView;
    public EditText edtSearch;
    public ImageView searchImg, imgSearchCancel;
    public TextView tvtotal;
    public ClickModel2Adapter clickModel2Adapter = null;
    public TextView tvDiscount;
    public TextView tvTotalAccount;
    public TextView tvChangePayment;
    public TextView tvRemainPayment;
    public TextView tvTotalPayment;
    public EditText txtOrderNote;
    public static ClickableViewPager mViewPager;

    public SlidingUpPanelLayout mLayout;
    public Button btnCancel;
    public LinearLayout llRemainPayment, llTotalPayment, llChangePayment;
    public LinearLayout llCashPayment, llCreditPayment;
    public ImageButton imgBtnChangeView;

    public double firstNumAddMeal;
    public String refname;
    public ProductService productService;

    public LinearLayout llListViewOrderSummary;
    public LinearLayout quickOrderll;

    public TextView tvGift;

    /**
     * Label for order operations
     */
    public String tagGiftOrder = "Gift";


    /**
     * This stays -1 only when the fragment gets no arguments bundle.
     */
    public long updatedOrderId = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("CashRegisterQuickOrder-> onCreateView Start");
        super.onCreate(savedInstanceState);
        View rootView;
        Button cancelButton;
        Button completeButton;
        // screenSize < 9 selects the compact layout. llpos4, transition_screen_ll, llCustomerInfo,
        // btnFastPay, btnbackPaymentScreen and the OS keypad are bound only in this branch.
        // imgBtnBack, imgBtnPayment and mLayout are bound only further down. All of them stay null
        // on the other layout, and llpos2 is bound only in the else branch, so every use must sit
        // behind the same screen-size check.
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
        // The inflater's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        activity = (FragmentActivity) rootView.getContext();
        activity.getSupportFragmentManager();
        View decorView = this.requireActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x200000);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        Button btnDiscountInfo = rootView.findViewById(R.id.btnDiscountInfo);
        txtOrderSummary = rootView.findViewById(R.id.txtOrderSummary);
        firstNumAddMeal = 0.0;
        btnCompleteOrder = rootView.findViewById(R.id.btnCompleteOrder);
        txtOrderNote = rootView.findViewById(R.id.txtOrderNote);
        txtOrderNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        txtOrderNote.setRawInputType(InputType.TYPE_CLASS_TEXT);
        tvTotalPayment = rootView.findViewById(R.id.tvTotalPayment);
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
        clickModel2Adapter = null;


         imgBtnChangeView = (ImageButton) rootView.findViewById(R.id.imBtnChangeView);

            // The tag holds the current mode, and the icon shows the mode a tap switches to.
            // listOrCardQuickOrder must not be null.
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
                    String listStatus = (String) imgBtnChangeView.getTag();

                    if (listStatus.equals(Constants.ListType.CARD.getDescription())) {
                        imgBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                        imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
                        // LIST mode shows llpropGone and hides llpropList. CARD mode does the
                        // reverse.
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
                // F12 only reveals the search field, and returning true consumes the key.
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
                // cashSerachTab true means the search bar is closed, and each tap toggles it.
                // Closing empties the search results, clears isCashSearched and redraws the pager.
                // requireNonNull throws if the pager has no adapter yet.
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
                // The popup is anchored to btnDiscountInfo, not to the three-dots button, on both
                // layouts.
                PopupMenu popup = new PopupMenu(getContext(), btnDiscountInfo);
                popup.getMenuInflater().inflate(R.menu.discount_menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_discount:
                                CashDialogDiscountAmount cashDialogDiscountAmount = new CashDialogDiscountAmount(getActivity(), getString(R.string.Discount), R.attr.actionBarSize);
                                cashDialogDiscountAmount.showPriceDialog();
                                cashDialogDiscountAmount.setCancelable(false);
                                cashDialogDiscountAmount.show();
                                break;
                            case R.id.action_gift_order:
                                // Choosing gift mode switches the action type to GIFT_INSERT. From
                                // then on, completion sends a gift order.
                                order_action_type = Constants.OrderActionType.GIFT_INSERT.getCode();
                                tagGiftOrder = "Gift";
                                if (AppData.screenSize < 9) {
                                    imgBtnPayment.setText(R.string.Gift);
                                } else {
                                    LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                    llpos1.setLayoutParams(fparam);

                                    LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                    llpos2.setLayoutParams(sparam);

                                    // posparam is the same object just given to llpos1 (weight
                                    // 1.5). llpos2 therefore shares llpos1's params instance, and
                                    // a later margin change on either one applies to both.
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
                                // show() returns without waiting for the dialog. The discount id
                                // and amount are therefore cleared while the dialog is still open,
                                // not after it closes.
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
                // Payment entry needs a non-gift order with at least one item. Otherwise the tap
                // does nothing.
                if (!AppData.isGiftState && AppData.quicList.size() != 0) {
                    // flagOSCash chooses between the cash dialog and a fast payment.
                    // setFastPayment receives 0 on every cash path and 1 on the credit path.
                    if (!AppData.flagOSCash) {
                        dialogForTutor();
                        EditText tvAmount = (EditText) AppData.myFragmentCash.getView().findViewById(R.id.editTextNakitTutari);
                        // Tag on, clear, tag off. While the tag is set, this field's watcher skips
                        // the payment recalculation, so opening the dialog empties the field
                        // without touching the running totals. getView() must return the cash
                        // fragment's view here, or findViewById is called on null and throws.
                        tvAmount.setTag("1");
                        tvAmount.setText("");
                        tvAmount.setTag(null);
                    } else {
                        setFastPayment(0);
                    }

                    // imgBtnBack and imgBtnPayment are assigned further down in this method. This
                    // handler reads them only on click, which happens after onCreateView has
                    // returned.
                    if (AppData.screenSize < 9) {
                        llParentPager.setVisibility(View.VISIBLE);
                        transition_screen_ll.setVisibility(View.VISIBLE);
                        llCustomerInfo.setVisibility(View.GONE);
                        llpropGone.setVisibility(View.GONE);
                        llbtnFastPay.setVisibility(View.VISIBLE);
                        imgBtnBack.setVisibility(View.VISIBLE);
                        imgBtnPayment.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        // Back and pay get equal weight 4.5. The fast-pay column gets weight 0 and
                        // width 0, so it takes no space in this row.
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

        if (AppData.screenSize < 9) {
            mLayout = rootView.findViewById(R.id.sliding_layout);
            imgBtnBack = rootView.findViewById(R.id.btnBackOrderSummary);
            imgBtnPayment = rootView.findViewById(R.id.btnPayOrderSummary);
            llListTablet = rootView.findViewById(R.id.llListTablet);
            llListOrderSummary = rootView.findViewById(R.id.llListOrderSummary);
            imgup = rootView.findViewById(R.id.imgUp);

            createTabletPaymentScreenTop();
            createSlidingDragViewClosed();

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

            // Both keypads feed one input path. Each OS digit button passes the main keypad's
            // button for the same digit to DigitsEvent.
            btnAdd0OS.setOnClickListener(view -> {
                DigitsEvent(btnAdd0);
            });
            btnAdd1OS.setOnClickListener(v1 -> {
                DigitsEvent(btnAdd1);
            });
            btnAdd2OS.setOnClickListener(v12 -> {
                DigitsEvent(btnAdd2);
            });
            btnAdd3OS.setOnClickListener(v13 -> {
                DigitsEvent(btnAdd3);
            });
            btnAdd4OS.setOnClickListener(v14 ->
                    DigitsEvent(btnAdd4)
            );
            btnAdd5OS.setOnClickListener(v15 -> {
                DigitsEvent(btnAdd5);
            });
            btnAdd6OS.setOnClickListener(v16 -> {
                DigitsEvent(btnAdd6);
            });
            btnAdd7OS.setOnClickListener(v17 -> {
                DigitsEvent(btnAdd7);
            });
            btnAdd8OS.setOnClickListener(v18 -> {
                DigitsEvent(btnAdd8);
            });
            btnAdd9OS.setOnClickListener(v19 -> {
                DigitsEvent(btnAdd9);
            });
            btnDotOS.setOnClickListener(v110 -> {
                DotEvent();

            });

            btnSpecialOS.setOnClickListener(v111 -> {
                populateInputArea();
            });

            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View view, float v) {

                }

                @Override
                public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState panelState1) {
                    // The library reports (previous state, new state). Settling into COLLAPSED, or
                    // leaving EXPANDED, rebuilds the closed drag view. Heading toward EXPANDED, or
                    // leaving COLLAPSED, rebuilds the left-side summary.
                    if (panelState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && panelState1.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                        createSlidingDragViewClosed();

                        // With no items, or while llpos4 is visible, the dragged view is fixed at
                        // the _61sdp height and the meal line collapses to zero weight.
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
                            // Whole quantities show without decimals: 3.0 gives "3" and 2.5 gives
                            // "2.5". Only the first list entry appears in the collapsed bar.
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
                    } else if (panelState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && panelState1.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                        _access$800(CashRegisterQuickOrder.this);
                        createLeftSideOrderSummary();
                    }

                    if (panelState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && panelState1.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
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

                    } else if (panelState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && panelState1.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                        _access$800(CashRegisterQuickOrder.this);
                        createLeftSideOrderSummary();
                    }
                }
            });

            btnFastPay.setOnClickListener(v -> {
                setFastPayment(0);
            });

            llbtnFastPay.setOnClickListener(v -> {
                setFastPayment(0);
            });

            // This hides the payment overlay and restores the customer info and property panel.
            btnbackPaymentScreen.setOnClickListener(v -> {

                transition_screen_ll.setVisibility(View.GONE);
                llParentPager.setVisibility(View.GONE);
                llCustomerInfo.setVisibility(View.VISIBLE);
                llpropGone.setVisibility(View.VISIBLE);
                llbtnFastPay.setVisibility(View.GONE);

            });

            // This opens the card payment dialog and the payment overlay, but only when the order
            // has items.
            imgBtnPayment.setOnClickListener(view13 -> {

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

            imgBtnBack.setOnClickListener(view1 -> {
                getActivity().getSupportFragmentManager().popBackStack();
            });
        }

        clearButton();

        // Every new view starts with an empty quick-order list and no discount. Items left over
        // from an earlier visit are dropped.
        if (AppData.quicList.size() > 0) {
            AppData.quicList.clear();
            File databasePath = AppData.databasePath;
            AppData.discountAmount = 0.0;
            AppData.discountAmount1 = 0.0;
            refname = null;
        }

        // This runs on every layout pass and is never removed, so sizes follow rotation. A square
        // window (width == height) matches neither branch and keeps the previous sizes.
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
                        // On the larger layout in landscape, each of the three payment boxes takes
                        // a quarter of the root width, e.g. 300 px each at 1200 px. In portrait
                        // they take full width at _100sdp height.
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
        if (args != null) {

            // isUpdateOperation is static, so without an arguments bundle it keeps whatever the
            // previous instance left. With a bundle that lacks a key, Bundle.getInt and getLong
            // return 0, so updatedOrderId becomes 0 instead of staying -1.
            isUpdateOperation = args.getBoolean("operation");
            int orderType = args.getInt("type");
            order_action_type = args.getInt("orderType");
            updatedOrderId = args.getLong("updatedOrderId");
        }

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
        // The contains check keeps one registration per instance even when the view is created
        // again.
        if (!AppData.mCashQuickObserver.contains(this)) {
            AppData.mCashQuickObserver.add(this);
        }

        // Gift inserts and gift updates get the gift layout and labels. Every other action type
        // uses the regular weights: list 11.0 instead of 9.5, and no weight for tableBtnView.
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
            // Gift state blocks the cash and credit payment handlers and makes completion build a
            // gift order.
            AppData.isGiftState = true;
            if (AppData.screenSize < 9) {
                // Fast pay stays in the layout but is hidden (INVISIBLE), then given zero width.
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
            if (AppData.screenSize >= 9) {
                LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos1.setLayoutParams(fparam);

                LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos2.setLayoutParams(sparam);

                LinearLayout.LayoutParams parampos3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llpos3.setLayoutParams(parampos3);

                // One params object is now shared by llpos1, llpos2 and llpos3, so all three carry
                // weight 1.0 and the same 4-unit side margins.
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
        // The property panels start hidden until the list/card toggle shows one.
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
        // This removes at most one zero-quantity entry. The break is required because continuing a
        // for-each after removing from the same list throws ConcurrentModificationException.
        for (QuickOrder clickModel : AppData.quicList) {
            if (clickModel.quantity == 0) {
                AppData.quicList.remove(clickModel);
                break;
            }
        }


        // The payment totals are static and shared, so each view creation resets them to zero.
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


        AppData.price = 0.0;
        // The subtotal is rebuilt from zero as the sum of each line's totalPrice. Example: lines
        // of 12.00 and 9.00 give 21.00.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            double checkQuantityPrice = AppData.quicList.get(i).totalPrice;
            AppData.price += checkQuantityPrice;
        }

        // Completing, and fast pay on the compact layout, need at least one item or one quick-sale
        // gift. Otherwise the buttons are disabled and shown at half opacity.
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

        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tvtotal.setText(getString(R.string.Subtotal) + " : " + decimalFormat.format(AppData.price));
        // The amount to pay is the subtotal minus the discount, e.g. 21.00 - 1.00 shows "20.00".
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
                // The size starts at 14. After the first text change, labels longer than four
                // characters use 13 and shorter ones use 18.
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
                // A long press clears all amounts and payment fields. Only the cash field's tag is
                // set, which stops its watcher from recomputing as it is emptied. The other three
                // fields have no tag, so their watchers still run when cleared.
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
                // Returning false leaves the long press unconsumed, so the normal click,
                // populateInputArea, also fires when the button is released.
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
                // Searching starts at three characters. Deleting back to two or fewer (before >
                // count) clears the results and refreshes the pager. Typing up to two characters
                // does nothing.
                if (s.length() > 2) {
                    try {

                        AppData.searchedCashMealList.clear();
                        List<Product> expenses = productService.getProductFromSearch(edtSearch.getText().toString(), "MealName");

                        // With no matches the observers are not notified, so the pager keeps its
                        // previous content even though the result list was cleared.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                log.info("CashRegisterQuickOrder-> tvCashPaymentAmount");
                // A non-null tag marks an edit made by code. Callers set the tag, change the text,
                // then clear the tag (see the cash and credit handlers), so emptying the field
                // does not recompute the totals. Any code that sets this text without wanting a
                // recalculation must keep that same order.
                if (tvCashPaymentAmount.getTag() == null) {

                    _access$1200(CashRegisterQuickOrder.this, tvCashPaymentAmount.getText().toString(), tvCashPaymentAmountDecimal.getText().toString(), 1);
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

                    // Remaining is the total minus the discount minus everything paid so far.
                    // Example: price 50.00 and discount 5.00 with cash 60.00 gives -15.00, shown
                    // as change "15.00". With cash 20.00 it gives 25.00 still to pay.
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
                        // "##.##" drops trailing and leading zeros, so 12.50 shows as "12.5" and
                        // 0.5 as ".5". Change and total use "#0.00" instead.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (tvCashPaymentAmountDecimal.getTag() == null) {

                    _access$1200(CashRegisterQuickOrder.this, tvCashPaymentAmount.getText().toString(), tvCashPaymentAmountDecimal.getText().toString(), 1);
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (tvCreditPaymentAmount.getTag() == null) {

                    // The last argument is 2 for both credit fields and 1 for both cash fields.
                    // Each call passes the whole-number part and the decimal part together, so
                    // editing either half re-reads the full amount.
                    _access$1200(CashRegisterQuickOrder.this, tvCreditPaymentAmount.getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(), 2);

                    remainingAmoount = AppData.price - AppData.discountAmount
                            - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);
                    if (remainingAmoount < 0) {
                        // The credit watchers reuse the outer "#0.00" format and put a space
                        // before the currency symbol. The same remaining amount therefore reads
                        // "12.50 " here and "12.5" from the cash watchers.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (tvCreditPaymentAmountDecimal.getTag() == null) {

                    _access$1200(CashRegisterQuickOrder.this, tvCreditPaymentAmount.getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(), 2);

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

        // An empty order just leaves the screen: a new order goes back to the previous fragment,
        // an update goes to HomeActivity. Otherwise the order handed to the dialog carries no
        // product notes.
        btn_print.setOnClickListener(v -> {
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
                    // typeString is the simple name of each list entry's runtime class.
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
            completeButton.setText(getString(R.string.Gift));
        } else if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            completeButton.setText(getString(R.string.updateGift));
        }

        // On tablets this is the same view as btnCompleteOrder, whose listener below replaces this one
        completeButton.setOnClickListener(v -> btnCompleteOrder.performClick());

        // New orders pop back to the previous fragment. Updates start HomeActivity instead.
        cancelButton.setOnClickListener(v -> {
            if (!isUpdateOperation) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        });

        // The discount button opens the same popup as the three-dots button.
        btnDiscountInfo.setOnClickListener(v -> btnThreeDots.performClick());

        btnCompleteOrder.setOnClickListener(v -> {
            // The loading dialog is created before the empty-list check, so it is also created on
            // the leave-screen path.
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

                if (AppData.isGiftState) {

                    // This local order shadows the field of the same name, and the field is left
                    // untouched.
                    Order order = new Order();
                    order.orderedProducts = new ArrayList<>();
                    order.replaceAll = new ArrayList<>();
                    order.orderedGiftProducts = new ArrayList<>();
                    order.payTypes = new ArrayList<>();
                    order.customerId = AppData.customerId;
                    order.servicePersonalId = AppData.servicePersonalId;

                    // Only GIFT_INSERT and GIFT_UPDATE set orderType here. A gift update also
                    // carries updatedOrderId, which is -1 without arguments and 0 when the bundle
                    // lacks the key.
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
                        // Gift orders always carry item notes.
                        op.note = AppData.quicList.get(i).note;
                        order.orderedProducts.add(op);
                    }


                    DialogDiscountPosLast dialogDiscountvzg = new DialogDiscountPosLast(R.attr.actionBarSize, order);
                    dialogDiscountvzg.showPriceDialog();
                    dialogDiscountvzg.setCancelable(false);
                    dialogDiscountvzg.show();

                } else {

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
                        // Regular orders carry item notes only when localEnabled is false.
                        if (!AppData.localEnabled) {
                            op.note = AppData.quicList.get(i).note;
                        }
                        order.orderedProducts.add(op);
                    }

                    // orderType comes from AppData.orderType, which onCreateView sets.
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
        // The icon and its label open the same dialog, then reset the bottom area to the no-change
        // state.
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

        // The cash icon and its label behave the same way as the card pair above.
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
                // On the compact layout this only closes the payment overlay. On the larger layout
                // it leaves the screen like the cancel button.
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

}
