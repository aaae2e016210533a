package com.galnerex.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.CarService;
import com.galnerex.model.Customer;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;
import com.galnerex.model.User;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.DelayAutoCompleteTextView;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.weekview.WeekView;
import com.galnerex.util.weekview.WeekViewEvent;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Car wash order screen of the cash register: its views, the services it works
 * with, and the payment and order state.
 */
public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver
        , IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);
    /**
     * Static and shared by every instance; final fixes only the reference, so the list's contents
     * can still change.
     */
    public static final List<User> userList = new ArrayList<>();
    public RestaurantDataService restaurantDataService;


    /**
     * These amounts are static, so every instance of this fragment shares them and they outlive
     * any single instance; applyPaymentAmount writes them regardless of which fragment it is
     * given.
     */
    public static double remainingAmoount = 0.0;
    public static double cashPaymentAmount = 0.0;
    public static double creditPaymentAmount = 0.0;


    public View rootView;
    public WeekView mWeekView;
    public WeekViewEvent event = null;
    public ListView mlistview;

    public Order order;
    public Order orderForDeletion = null;
    public Customer customerselected;
    public ProductService productService;
    public ServicesService servicesService;
    public ServiceFieldService serviceFieldService;
    public GiftService giftService;
    public UserService userService;
    public CustomerService customerService;
    public SettingsService settingsService;
    public CarService carServiceObj;
    public OrderService orderService;
    public EmployeeService employeeService;
    public SystemStatusService systemStatusService;
    public Service_Field oldField = null;
    public Service_Field tempField = null;
    public double dis;
    public Context context;
    public boolean customerFound = false;
    public int orderServiceId = -1;

    public String refname;
    public boolean isRezervation = false;

    public TextView txt_dis_ref, txt_active_user_name, txt_active_completed_time;
    public LinearLayout ll_active_visibility;
    public ListView layoutgoneListView;

    public double disamount, dispercentage, percantage;

    public SlidingUpPanelLayout mLayout;
    public DelayAutoCompleteTextView txtCustomerName;


    public EditText txtCustomerAddress;
    public EditText txtCustomerKm;
    public EditText tvCashPaymentAmount, tvCashPaymentAmountDecimal, tvCreditPaymentAmount, tvCreditPaymentAmountDecimal, txtAddPlate;
    public DelayAutoCompleteTextView txtCustomerPhone;
    public DelayAutoCompleteTextView txtCustomerPlaka;
    public DelayAutoCompleteTextView txtcarmodel;
    public TextView txtInfo;

    public TextView txtOrderNote, tvDiscount, tvGift, tvTotalAccount, tvplate1, tvplate2, tvplate3;

    public TextView txtOrderType;

    public TextView tvTotalPayment, tvRemainPayment, tvChangePayment;

    public LinearLayout llOrderServicePayment, llNoData, llRemainPayment, llChangePayment, llTotalPayment, llInfo;
    public LinearLayout llCashPayment, llCreditPayment, llCustomer, llCustomerRect, llOrders, llEditHis;
    public LinearLayout llAddPlate, llAllPlates;
    public Button btnCompleteOrder, btnPay, btnSetPayment;
    public ImageButton btnThreeDots, imgStartDate, imgOpenCalendar;
    public ImageView imgUp;
    public TextView txtAdressInfo, txtStartDate;
    public LinearLayout llimgUp;
    public CountryCodePicker countryCodePicker;
    public LinearLayout llDiscountLine;
    public LinearLayout llOrderDetail;
    public CheckBox cbcSms;
    public TextView txrMessengerName, textInfo, totalPrice1;

    public LinearLayout llDailyProgram;
    public Customer customerSms;


    public CustomDateTimePicker customDateTimePicker1;
    public CustomDateTimePicker customDateTimePicker2;
    public CustomDateTimePicker customDateTimePicker3;

    public int phoneUpdated = 1;
    public int plateUpdated = 1;
    public Calendar dateCalendar;

    public String panelState = "start";
    public Date rezervationDate;


    /*
     * Joins the whole and decimal parts ("00" when empty) into an amount in cents and
     * stores it as the cash (paymentType 1) or credit (paymentType 2) payment amount.
     */
    public static void applyPaymentAmount(CashRegisterCarWashOrder fragment, String whole, String decimal, int paymentType) {
        // A null part throws NullPointerException here, before any default is applied.
        String wholePart = whole.isEmpty() ? "00" : whole;
        String decimalPart = decimal.isEmpty() ? "00" : decimal;
        // The parts are joined as text, not added, so the string reads as cents: "12" and "50"
        // give "1250", and 1250 / 100 = 12.50. This scale holds only when the decimal part has
        // exactly two digits. An empty whole part with "75" gives "0075", which is 0.75.
        String amount = fragment.replaceNonstandardDigits(wholePart).concat(fragment.replaceNonstandardDigits(decimalPart));
        // Double.parseDouble throws NumberFormatException on an empty string, so an empty result
        // leaves both amounts unchanged. A non-numeric result still throws here.
        if (!amount.isEmpty()) {
            // Any paymentType other than 1 or 2 leaves both amounts unchanged.
            if (paymentType == 1) {
                cashPaymentAmount = Double.parseDouble(amount) / 100.0;
            } else if (paymentType == 2) {
                creditPaymentAmount = Double.parseDouble(amount) / 100.0;
            }
        }
    }

}
