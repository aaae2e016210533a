/*
 * Drives the cash register screen where a wash or service order is started, inspected, paid and
 * scheduled, as one Fragment that also observes its two list adapters. onCreate takes the data
 * services from the application component, and onCreateView binds the phone or tablet layout,
 * wires the listeners and then loads the order list and the reservations. Selecting a list row
 * comes back through onDataChanged and openDetail. Those set order, orderForDeletion,
 * customerselected and AppData.price, which the payment, completion, reservation and printing
 * handlers then read. Much of the state lives in AppData statics and in this class's static
 * payment amounts, so every instance of the screen sees the same totals, events and quick service
 * list.
 */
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
import android.app.ActionBar;
import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import androidx.fragment.app.FragmentTransaction;
import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.SystemStatus;
import com.galnerex.util.GuiUtil;
import java.util.Objects;
import android.os.Bundle;
import android.view.ViewGroup;
import com.galnerex.adapter.CashRegisterWashOrdersDisplayAdapter;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.ServicePropertyShowWithPosition;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.galnerex.util.Util;
import com.galnerex.model.Employee;
import com.galnerex.service.RezervationNotifyService;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import com.galnerex.adapter.CashDisplayServiceOrderServicesAdapter;
import com.galnerex.util.SmsUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import android.content.DialogInterface;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galnerex.model.Gift;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import com.galnerex.model.BusinessData;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;

/*
 * Car wash order screen of the cash register: its views, the services it works
 * with, and the payment and order state.
 * CarPOS ve Wash icin siparis yonetimi
 * The take-order click validates the customer inputs, saves or updates the customer, and opens
 * the service order screen. It lists car wash orders and rebuilds the reservation week view from
 * stored reservations, handles the customer panel positions on small screens, the payment layout
 * switches, back presses, clearing the screen, building the quick service list, and showing order
 * detail and edit history. It reacts to per-service state changes and employee assignment through
 * onDataChanged, and prints the order's service lines through AsyncTaskPrint.
 */
public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver
        , IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);
    /**
     * Static, so it is shared by every instance of this screen. displayOrderDetailInfo scans it to
     * turn each edit-history userId into a username; when no entry matches, the user label stays
     * blank and only the detail text and time are shown.
     */
    public static final List<User> userList = new ArrayList<>();
    /**
     * Supplies the business name and phone number placed in reservation and service SMS texts, and
     * the BusinessData passed to the printers by AsyncTaskPrint.
     */
    public RestaurantDataService restaurantDataService;


    /**
     * Payment state is held in statics, so it outlives one view and is shared by all instances.
     * Every payment watcher and row click recomputes remainingAmoount as AppData.price minus
     * AppData.discountAmount minus cash plus credit. A negative value is change due, zero means
     * settled, and a positive value is still owed.
     */
    public static double remainingAmoount = 0.0;
    /**
     * Cash and credit amounts in currency units, written only by applyPaymentAmount, which divides
     * the typed cents value by 100. Each keeps its last value until its own fields are next edited
     * or its row is clicked.
     */
    public static double cashPaymentAmount = 0.0;
    public static double creditPaymentAmount = 0.0;


    /**
     * Inflated by onCreateView. openDetail and the info-area listener look views up through it
     * again, so it must be the view currently on screen.
     */
    public View rootView;
    /**
     * Calendar of reservations. Its month-change listener returns the entries of AppData.events
     * for the requested month, so every change to that list must be followed by
     * notifyDatasetChanged before it shows.
     */
    public WeekView mWeekView;
    /**
     * The WeekViewEvent built last, by initOrders, initRezervations or a date picker. Each build
     * replaces this reference after the previous object has gone into AppData.events, so it is
     * scratch space and not the list of events.
     */
    public WeekViewEvent event = null;
    /**
     * List of open orders. initOrders gives it a new adapter each time it finds order links, and
     * llNoData is shown while the list is empty.
     */
    public ListView mlistview;

    /**
     * The order whose detail is open. openDetail sets it together with orderForDeletion, and the
     * reservation pickers and both onDataChanged paths use its id, so a row must have been opened
     * before those run.
     */
    public Order order;
    /**
     * The same object as order after openDetail; createQuickList builds the quick service list
     * from this order's id.
     */
    public Order orderForDeletion = null;
    /**
     * Customer behind the current form, set by openDetail and setCustomersInformation. The update
     * path of the take-order click copies its id, join date, birth date and e-mail from here,
     * along with every phone and plate slot the form does not replace.
     */
    public Customer customerselected;
    public ProductService productService;
    public ServicesService servicesService;
    public ServiceFieldService serviceFieldService;
    public GiftService giftService;
    public UserService userService;
    public CustomerService customerService;
    public SettingsService settingsService;
    /**
     * Row of the selected order, replaced on each selection by onDataChanged and by initOrders
     * when an order id is passed in. The date pickers read its customerId and orderNo. The name
     * and phone suggestion handlers overwrite customerId, which changes whose reservation a later
     * pick books.
     */
    public CarService carServiceObj;
    public OrderService orderService;
    public EmployeeService employeeService;
    public SystemStatusService systemStatusService;
    public Service_Field oldField = null;
    public Service_Field tempField = null;
    public double dis;
    /**
     * Set to the hosting activity in onCreate and to getContext() in displayOrderDetailInfo, where
     * it builds the edit-history rows.
     */
    public Context context;
    /**
     * Chooses insert or update in the take-order click: false inserts a new customer, true updates
     * customerselected. setCustomersInformation sets it to true.
     */
    public boolean customerFound = false;
    /**
     * Order id to open once the list is built, with -1 meaning none. readBundle fills it from the
     * arguments, and the state-change callback sets it to the current order before reloading so
     * the same order reopens. initOrders puts it back to -1 at its end.
     */
    public int orderServiceId = -1;

    public String refname;
    /**
     * While true, clearScreen does nothing but reset the selected row. On small screens
     * onBackPressed expands the panel for it, and the panel listener sets it back to false and
     * restores the order list when the panel expands.
     */
    public boolean isRezervation = false;

    public TextView txt_dis_ref, txt_active_user_name, txt_active_completed_time;
    public LinearLayout ll_active_visibility;
    public ListView layoutgoneListView;

    /**
     * Discount values of the open order; clearScreen sets all three to zero together with dis.
     */
    public double disamount, dispercentage, percantage;

    /**
     * Sliding panel that holds the customer form and the order detail on the phone layout. The
     * CustomerScreen methods and many listeners move it. On small screens, each change to
     * COLLAPSED runs clearScreen through the listener added in onCreateView.
     */
    public SlidingUpPanelLayout mLayout;
    public DelayAutoCompleteTextView txtCustomerName;


    public EditText txtCustomerAddress;
    public EditText txtCustomerKm;
    /**
     * Payment inputs, split into a whole part and a decimal part for each method, plus the field
     * for an extra plate. A non-null tag on a payment field makes its watcher skip the whole
     * recalculation.
     */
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


    /**
     * customDateTimePicker1 books a new reservation for the open order, customDateTimePicker2
     * moves that reservation, and customDateTimePicker3 only records a date in AppData.initRezdate
     * for an order not yet taken. All three are built with dateCalendar and write the chosen time
     * into that field.
     */
    public CustomDateTimePicker customDateTimePicker1;
    public CustomDateTimePicker customDateTimePicker2;
    public CustomDateTimePicker customDateTimePicker3;

    /**
     * Which stored slot the typed phone replaces on update: 1 writes phone1 and 2 writes phone2.
     * setCustomersInformation picks it from the slot that matched the lookup text.
     */
    public int phoneUpdated = 1;
    /**
     * Which plate slot the typed plate replaces on update: 1, 2 or 3 for plate, plate2 or plate3,
     * chosen the same way.
     */
    public int plateUpdated = 1;
    /**
     * Calendar the pickers write the chosen date into, with seconds set to zero. The week view's
     * empty-slot click replaces it with the tapped time before the dialog's onSet runs.
     */
    public Calendar dateCalendar;

    /**
     * This holds "start", "closed", "middle" or "top", set by the CustomerScreen methods. It holds
     * "start" until the panel is moved; onBackPressed checks for "closed".
     */
    public String panelState = "start";
    /**
     * Date last chosen in customDateTimePicker1 or customDateTimePicker2. It goes into the
     * reservation record and into the reservation SMS.
     */
    public Date rezervationDate;


    /*
     * Joins the whole and decimal parts ("00" when empty) into an amount in cents and
     * stores it as the cash (paymentType 1) or credit (paymentType 2) payment amount.
     */
    public static void applyPaymentAmount(CashRegisterCarWashOrder fragment, String whole, String decimal, int paymentType) {
        // An empty whole part becomes "00", so an empty field counts as zero instead of reaching
        // Double.parseDouble as an empty string.
        String wholePart = whole.isEmpty() ? "00" : whole;
        String decimalPart = decimal.isEmpty() ? "00" : (decimal.length() == 1 ? decimal + "0" : decimal);
        // The parts are joined as text, not added, so the string reads as cents: "12" and "50"
        // give "1250", and 1250 / 100 = 12.50. A single decimal digit is padded, so "5" counts as
        // "50". An empty whole part with "75" gives "0075", which is 0.75.
        String amount = fragment.replaceNonstandardDigits(wholePart).concat(fragment.replaceNonstandardDigits(decimalPart));
        if (!amount.isEmpty()) {
            // A paymentType other than 1 or 2 leaves both statics as they were. The stored value
            // holds until the next call for the same type, which is why each watcher and row click
            // reads both parts again before recomputing.
            if (paymentType == 1) {
                cashPaymentAmount = Double.parseDouble(amount) / 100.0;
            } else if (paymentType == 2) {
                creditPaymentAmount = Double.parseDouble(amount) / 100.0;
            }
        }
    }

    /**
     * Handles the take-order button. It checks that the business day is open, then saves the
     * customer from the form and replaces frame_container with CashRegisterServiceOrder. The
     * flavor checks and customerFound decide the path. A new customer must have a name or plate
     * that no stored customer already uses, while a found customer is updated in place through the
     * phoneUpdated and plateUpdated slots. Before navigating, AppData.customer is reloaded from
     * storage, because the next screen and the action-bar title read it. In the insert paths a
     * storage or parse error is caught and printed, and the screen stays where it is.
     */
    private void onTakeOrderClick(View view) {
        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener");
        SystemStatus systemStatus = null;
        try {
            systemStatus = systemStatusService.getSystemStatus();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // The day counts as open when a start is set and either there is no end or the end is not
        // after the start. A start of 08:00 today with an end of 20:00 yesterday is open. A start
        // of 08:00 with an end of 17:00 the same day is closed, and the MustBeginDay alert below
        // is shown instead.
        if (systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getEndOfDay().after(systemStatus.getStartOfDay()))) {
            // The name-keyed path runs only when neither galnerex flavor description equals
            // "galnerexPlayStore". Inside it, if none of the three flavors below matches either, the
            // click does nothing.
            if(!"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) && !"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                // Customers are identified by name in these flavors
                if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                    // No stored customer was matched for the form, so a new record is created,
                    // keyed by name in these flavors.
                    if(!customerFound) {
                        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Not Founded -> Added a new Customer");

                        boolean cancel = false;

                        // A blank name stops this path: the field shows an error and nothing is
                        // stored.
                        if(txtCustomerName.getText().toString().equals("")) {
                            txtCustomerName.setError(LoginActivity.getStringResources().getString(R.string.AddressError1));
                            cancel = true;

                        }

                        if (!cancel) {
                            try {
                                boolean addressAlreadyExists = false;
                                // Names are compared without regard to case against every stored
                                // customer. The loop does not stop at a match, so each match shows
                                // the alert, and any match blocks the insert.
                                List<Customer> customers = customerService.getCustomerListInfo();
                                for (Customer tmpcustomer : customers) {
                                    if (txtCustomerName.getText().toString().equalsIgnoreCase(tmpcustomer.getName())) {
                                        GuiUtil.showAlert(getActivity(), getString(R.string.AddressAlert1), false); // warning
                                        addressAlreadyExists = true;
                                    }
                                }
                                txtCustomerPhone.setError(null);


                                if (!addressAlreadyExists) {
                                    String carmodel = "";

                                    if(!txtcarmodel.getText().toString().equals("")) {
                                        carmodel = txtcarmodel.getText().toString();
                                    }

                                    // The device's current time becomes the join date of the new
                                    // record.
                                    Date date = Calendar.getInstance().getTime();
                                    // An empty km is stored as 0. Non-numeric km text throws, the
                                    // catch at the end of this block swallows it, and nothing is
                                    // saved or opened. The phone is stored as typed, spaces
                                    // included.
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString(), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),txtCustomerKm.getText().toString().equals("") ? 0 : Integer.parseInt(txtCustomerKm.getText().toString())));

                                    // Reloading by name gives AppData.customer the stored record,
                                    // including the id assigned on insert, which the service order
                                    // screen and the title below read.
                                    AppData.customer =  customerService.getCustomerName(txtCustomerName.getText().toString());
                                    // The keyboard is hidden through the focused view's window
                                    // token before the fragment is replaced; with no focused view
                                    // there is nothing to hide.
                                    View focusedView = requireActivity().getCurrentFocus();
                                    if (focusedView != null) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        Objects.requireNonNull(imm).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                                    }

                                    // Each name-keyed flavor gets its own action-bar icon, while
                                    // the title and the fragment swap are the same in all three
                                    // branches. commit only schedules the replacement, so this
                                    // fragment stays live until the transaction runs.
                                    if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.carepos_orders_icon);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    } else if("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.servicepos_orders_icon);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    } else {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.tailorpos_orders_icon);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    }
                                }

                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // A customer was matched, so the stored record is overwritten with the
                        // form values.
                        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Founded -> Updated Customer");

                        if(txtCustomerName.getText().toString().equals("")) {
                            txtCustomerName.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                        }
                        txtCustomerName.setError(null);

                        // Only a non-blank name continues; a blank one leaves both the record and
                        // the screen unchanged.
                        if(txtCustomerName.getText().toString().length() > 0) {
                            try {

                                // The form has no birth-date field, so the stored birth date is
                                // passed back unchanged, or null when none is stored.
                                Date birthdate = customerselected.getBirthdate();
                                // The typed phone, with spaces removed, replaces phone1 when the
                                // match was on phone1 and phone2 when it was on phone2. The other
                                // phone, plate2 and plate3 come from the stored record. If the km
                                // text is empty or not a whole number, parseInt throws and the
                                // catch below prints it, so the record is not updated. The flow
                                // still reloads the customer and opens the order screen.
                                if(phoneUpdated == 1) {
                                    if(birthdate == null)
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                } else if(phoneUpdated == 2) {
                                    if(birthdate == null)
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                }

                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                            // If this lookup throws, AppData.customer keeps whatever it held
                            // before, and that value titles the next screen.
                            try {
                                AppData.customer =  customerService.getCustomerName(txtCustomerName.getText().toString());
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            // Same flavor-dependent title, icon and fragment swap as in the insert
                            // path.
                            if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.carepos_orders_icon);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            } else if("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.servicepos_orders_icon);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            } else {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.tailorpos_orders_icon);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            }
                        }
                    }
                }
            } else {
                // Customers are identified by plate in the galnerex flavors
                if(!customerFound) {
                    log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Not Founded -> Added a new Customer");

                    boolean cancel = false;

                    // A blank plate stops the insert and puts an error on the plate field.
                    if(txtCustomerPlaka.getText().toString().equals("")) {
                        txtCustomerPlaka.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                        cancel = true;
                    }

                    if(!cancel) {
                        try {
                            boolean addressAlreadyExists = false;
                            List<Customer> customers = customerService.getCustomerListInfo();
                            // The typed plate is checked against all three plate slots of every
                            // customer, ignoring case. A plate stored as anyone's second or third
                            // plate therefore also blocks the insert.
                            for (Customer tmpcustomer : customers) {
                                if (txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate()) || txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate2())|| txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate3())) {
                                    GuiUtil.showAlert(getActivity(), getString(R.string.AddressAlert1), false); // warning
                                    addressAlreadyExists = true;
                                }
                            }
                            txtCustomerPhone.setError(null);

                            if (!addressAlreadyExists) {
                                String carmodel = "";
                                if(!txtcarmodel.getText().toString().equals("")) {
                                    carmodel = txtcarmodel.getText().toString();
                                }
                                Date date = Calendar.getInstance().getTime();
                                // An empty km field is stored as 0, and any other km text must
                                // parse as an integer or the insert is abandoned in the catch
                                // below. The phone is stored with its spaces removed.
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                                // The new record is reloaded by plate, the key in these flavors,
                                // so AppData.customer carries its id.
                                AppData.customer =  customerService.getCustomerWithPlate(txtCustomerPlaka.getText().toString());
                                View focusedView = requireActivity().getCurrentFocus();
                                if (focusedView != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    Objects.requireNonNull(imm).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                                }
                                // The title uses the stored name, which can be empty here because
                                // only the plate is required.
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.galnerex_orders_icon);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            }

                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    // Update path keyed by plate; the slot numbers from setCustomersInformation
                    // decide which phone and plate slots the typed values go into.
                    log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Founded -> Updated Customer");

                    if(txtCustomerPlaka.getText().toString().equals("")) {
                        txtCustomerPlaka.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                    }
                    txtCustomerPhone.setError(null);

                    // The plate error set above does not stop anything; this length check is what
                    // skips the update when the plate is blank.
                    if(txtCustomerPlaka.getText().toString().length() > 0) {
                        try {

                            // birthdate chooses between the null and the stored birth-date variant
                            // in every branch below. Each branch also maps an empty km field to 0
                            // instead of parsing it.
                            Date birthdate = customerselected.getBirthdate();
                            // Each phoneUpdated and plateUpdated pair writes the typed phone into
                            // phone1 or phone2 and the typed plate into plate, plate2 or plate3,
                            // copying every other slot from customerselected. For example,
                            // phoneUpdated 2 with plateUpdated 3 keeps phone1, plate and plate2,
                            // stores the typed phone in phone2 and the typed plate in plate3.
                            // Values outside these six pairs update nothing. In each nested
                            // if-else the first else belongs to the km check and the second to the
                            // birth-date check.
                            if(phoneUpdated == 1 && plateUpdated == 1) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 1 && plateUpdated == 2) {
                                // Match on the second plate: plate and plate3 are kept, plate2
                                // takes the typed plate, and phone1 takes the typed phone.
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 1 && plateUpdated == 3) {
                                // Match on the third plate: plate and plate2 are kept, plate3
                                // takes the typed plate, and phone1 takes the typed phone.
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                            } else if(phoneUpdated == 2 && plateUpdated == 1) {
                                // Match on the second phone and the first plate: phone1 is kept,
                                // phone2 takes the typed phone, and plate takes the typed plate.
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 2 && plateUpdated == 2) {
                                // Second phone and second plate: phone2 and plate2 take the typed
                                // values, and every other slot is kept.
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 2 && plateUpdated == 3) {
                                // Second phone and third plate: phone2 and plate3 take the typed
                                // values, and every other slot is kept.
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }

                        try {
                            // Reloaded by the typed plate so AppData.customer reflects the update.
                            // If the lookup throws, the previous AppData.customer titles the next
                            // screen.
                            AppData.customer =  customerService.getCustomerWithPlate(txtCustomerPlaka.getText().toString());
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }

                        // Unlike the insert path, this one leaves the keyboard as it is before the
                        // swap.
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.galnerex_orders_icon);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                        fragmentTransaction.commit();

                    }
                }
            }
        } else {
            // Shown when no day has been started or the last day has ended. OK only dismisses the
            // dialog, and the form keeps its contents.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setTitle(LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Title)).setMessage(LoginActivity.getStringResources().getString(R.string.MustBeginDay)).setPositiveButton(android.R.string.ok,
                (dialog, which) -> dialog.dismiss())
                .show();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CashRegisterCarWashOrder.
     */
    public static CashRegisterCarWashOrder newInstance(int orderServiceID) {
        CashRegisterCarWashOrder fragment = new CashRegisterCarWashOrder();
        Bundle args = new Bundle();

        // readBundle reads this key back, and initOrders opens the order whose number matches it
        // once the list is built.
        args.putInt("orderServiceID", orderServiceID);

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Collapses the panel to its 45sdp strip and records "closed", the state onBackPressed treats
     * as having nothing left to close. With the customer form showing, the form area also gets a
     * fixed 330sdp height with weight sum 8, and the arrow turns up. With the order detail
     * showing, only the panel changes. On small screens, a change to COLLAPSED also runs
     * clearScreen through the panel listener.
     */
    public final void CustomerScreenClosed() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenClosed()");

        if (this.llCustomer.getVisibility() == View.VISIBLE) {

            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._45sdp));
            mLayout.setShadowHeight(3);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            panelState = "closed";
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 8.0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._330sdp));

            llCustomerRect.setLayoutParams(param);

            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.arrow_up));



        } else {
            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._45sdp));
            mLayout.setShadowHeight(3);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            panelState = "closed";

        }
    }
    /**
     * Opens the panel fully for the customer form: state "top", touch enabled, no shadow, the form
     * stretched over the whole panel with weight sum 12, and the arrow turned down. It acts only
     * while the customer form is visible, so with the order detail showing, neither the panel nor
     * panelState changes.
     */
    public final void CustomerScreenExpanded() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenExpanded()");

        if (this.llCustomer.getVisibility() == View.VISIBLE) {
            panelState = "top";
            mLayout.setTouchEnabled(true);
            mLayout.setShadowHeight(0);
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 12.0);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);


            this.llCustomerRect.setLayoutParams(param);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);


        }
    }
    /**
     * Middle position for the customer form. The panel stays COLLAPSED but its collapsed height
     * becomes 385sdp, so most of the form shows, and the form area is fixed at 330sdp with weight
     * sum 9. Like the expanded variant, it does nothing while the form is hidden. It runs on the
     * first load of a small screen and when the user starts dragging an expanded panel.
     */
    public final void CustomerScreenMid() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenMid()");

        if (this.llCustomer.getVisibility() == View.VISIBLE) {
            panelState = "middle";
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 9.0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._330sdp));

            llCustomerRect.setLayoutParams(param);




            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));

            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._385sdp));
            mLayout.setShadowHeight(0);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
    /**
     * Gives the remaining-amount row all the space (weight 1) and the change row none (weight 0).
     * The payment handlers call it when the amount is exactly covered or still owed.
     */
    public final void checkTabletPaymentScreenBotNoChange() {
        log.info("CashRegisterCarWashOrder-> checkTabletPaymentScreenBotNoChange");
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 0.0);
        llChangePayment.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 1.0);
        llRemainPayment.setLayoutParams(param);
    }
    /**
     * The reverse of the method above: the change row takes weight 1 and the remaining row 0. Used
     * when payments exceed the amount due.
     */
    public final void checkTabletPaymentScreenBotNoRemain() {
        log.info("CashRegisterCarWashOrder-> checkTabletPaymentScreenBotNoRemain");
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 1.0);
        llChangePayment.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 0.0);
        llRemainPayment.setLayoutParams(param);
    }
    /**
     * Returns the screen to an empty customer form. The selected row is reset, the detail and
     * payment panels are hidden, and every customer field, error, discount and the pending
     * reservation date are cleared, then the order list is reloaded. While isRezervation is true,
     * only the selected row is reset. The small-screen panel listener calls this on every change
     * to COLLAPSED, so anything that collapses the panel also discards the form.
     */
    public final void clearScreen() {

        log.info("CashRegisterCarWashOrder-> clearScreen");

        // Stored as text, the same no-selection value onCreate stores.
        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(-1);
        if(!isRezervation) {

            llCustomerRect.setWeightSum((float) 9.0);
            this.txtInfo.setText(R.string.carwash1);
            this.textInfo.setText(R.string.carwash1);


            llOrderDetail.setVisibility(View.GONE);
            llCustomer.setVisibility(View.VISIBLE);
            llDailyProgram.setVisibility(View.GONE);
            llOrderServicePayment.setVisibility(View.GONE);
            ll_active_visibility.setVisibility(View.VISIBLE);
            llOrderServicePayment.setVisibility(View.GONE);

            txtCustomerPlaka.setText("");
            txtCustomerPhone.setText("");
            txtcarmodel.setText("");
            txtCustomerName.setText("");
            txtCustomerAddress.setText("");
            txtCustomerKm.setText("");


            // Resetting the label drops any date shown by customDateTimePicker3.
            // AppData.initRezdate is cleared below as well, so a date picked for an abandoned
            // order is not booked onto the next order initOrders opens.
            txtStartDate.setText(R.string.RezervationDate);
            // New entries start with SMS notifications ticked.
            cbcSms.setChecked(true);
            AppData.discountAmount = 0;
            AppData.discountAmount1 = 0;
            txtCustomerPlaka.setError(null);
            txtCustomerPhone.setError(null);
            txtCustomerName.setError(null);
            AppData.initRezdate = null;

            llOrders.setVisibility(View.VISIBLE);
            llDailyProgram.setVisibility(View.GONE);
            imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.calendar_open_icon));
            imgOpenCalendar.setVisibility(View.INVISIBLE);

            // Only the phone layout has the sliding panel collapsed here.
            if(AppData.screenSize<9) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            llInfo.setVisibility(View.VISIBLE);
            this.llAllPlates.setVisibility(View.GONE);
            tvplate1.setVisibility(View.GONE);
            tvplate1.setVisibility(View.GONE);
            tvplate3.setVisibility(View.GONE);
            llAddPlate.setVisibility(View.GONE);

            // The discount line is hidden before the top area is laid out, so
            // createTabletPaymentScreenTop gives the total row the full weight.
            this.llDiscountLine.setVisibility(View.INVISIBLE);



            createTabletPaymentScreenTop();



            AppData.discountAmount=0;
            AppData.discountAmount=0;
            percantage=0;
            dis=0;
            disamount=0;

            // The reload picks up orders saved elsewhere. A failure is printed, and the list keeps
            // its previous adapter if the failure comes before the new one is set.
            try {
                initOrders();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds AppData.servicequicklist, the shared list of ServiceOrder lines, from the order in
     * orderForDeletion, so openDetail must have run first. Properties are first paired with the
     * line they belong to. Then each line becomes one ServiceOrder whose total is the service
     * price plus its property prices, times the quantity. The list is cleared before anything is
     * read, so a failure part-way leaves only the lines built so far. AsyncTaskPrint fills the
     * same list, so it holds whichever build ran last.
     */
    public final void createQuickList()
    {
        log.info("CashRegisterCarWashOrder-> createQuickList");
        AppData.servicequicklist.clear();

        ServiceOrder servicessorder = null;
        Service services = null;

        try {
            // The order's lines and its properties come back as separate lists and are joined
            // below on service id and position.
            List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(orderForDeletion.id);
            List<Order.OrderServiceProperty> orderServicePropList = orderService.getOrderServicePropertyList(orderForDeletion.id);

            List<ServicePropertyShowWithPosition> servicePropertyShowWithPositionList = new ArrayList<>();

            for (Order.OrderServiceProperty orderServicePropertyList : orderServicePropList) {
                for (Order.OrderService orderMeal : orderServiceList) {
                    // A property belongs to a line with the same service id and position. The
                    // break ties each property to the first such line, so no property is listed
                    // twice.
                    if(orderMeal.serviceId == orderServicePropertyList.serviceId && orderMeal.position == orderServicePropertyList.position)
                    {
                        String serviceName = servicesService.getService(orderMeal.serviceId).serviceName;
                        ServicePropertyShow servicePropertyShow = new ServicePropertyShow(serviceName, orderServicePropertyList.propName, orderServicePropertyList.propPrice);

                        servicePropertyShowWithPositionList.add(new ServicePropertyShowWithPosition(orderMeal.position, servicePropertyShow));
                        break;
                    }
                }
            }


            // Once a property has matched, this flag stays set for the remaining services.
            boolean propMealShow = false;
            for (Order.OrderService orderService1 : orderServiceList) {
                List<ServicePropertyShow> servicePropertyShowSubsetList = new ArrayList<>();
                double servicesPropertiesPrice = 0;
                for (ServicePropertyShowWithPosition servicePropertyShowWithPosition : servicePropertyShowWithPositionList) {
                    services = servicesService.getService(orderService1.serviceId);
                    if (services.serviceName.equals(servicePropertyShowWithPosition.servicePropertyShow.serviceName) && servicePropertyShowWithPosition.position==orderService1.position) {
                        propMealShow = true;
                        servicePropertyShowSubsetList.add(servicePropertyShowWithPosition.servicePropertyShow);
                        servicesPropertiesPrice +=servicePropertyShowWithPosition.servicePropertyShow.propPrice;
                    }
                }

                if(propMealShow) {
                    // Quantity is stored in thousandths: 1500 means 1.5 and 250 means 0.25.
                    double quantity = (double)orderService1.quantity/1000;

                    // Rounds to at most four decimals through DecimalFormat. The comma is swapped
                    // for a dot because the default locale may format 1.5 as "1,5", which
                    // Double.parseDouble rejects.
                    DecimalFormat df = new DecimalFormat("##.####");
                    double quantityPrecise = Double.parseDouble(df.format(quantity).replace(",","."));
                    services = servicesService.getService(orderService1.serviceId);
                    // Line total: a service price of 20 with properties of 5 and 3 at quantity 1.5
                    // gives (20 + 8) × 1.5 = 42.
                    double totalPrice = 0 + (((services.price + servicesPropertiesPrice) * quantityPrecise));
                    // With no property on the line, the flag argument is 0 and the total is the
                    // bare price times the quantity. With properties, the flag is 1 and the
                    // property list travels with the line.
                    if(servicePropertyShowSubsetList.size()==0)
                    {
                        servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), orderService1.serviceId,
                                services.serviceName, services.price, quantityPrecise, 0, services.price*quantityPrecise, null,orderService1.position);

                        AppData.servicequicklist.add(servicessorder);
                    }
                    else
                    {
                        servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), services.id,
                                services.serviceName, services.price, quantityPrecise, 1,  totalPrice,servicePropertyShowSubsetList,orderService1.position);

                        AppData.servicequicklist.add(servicessorder);
                    }

                }
                else {

                    // Lines reaching this branch keep the raw quotient, without the four-decimal
                    // rounding applied above.
                    double quantity = (double)orderService1.quantity/1000;
                    services = servicesService.getService(orderService1.serviceId);
                    servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), services.id,
                            services.serviceName, services.price, quantity, 0, services.price*quantity, null,orderService1.position);
                    AppData.servicequicklist.add(servicessorder);

                }
            }
            log.info("CashRegisterCarWashOrder-> createQuickList ->"+AppData.servicequicklist.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }



    }
    public final void createTabletPaymentScreenTop()
    {
        log.info("CashRegisterCarWashOrder-> createTabletPaymentScreenTop");
        if (this.llDiscountLine.getVisibility() == View.VISIBLE) {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 1.0);
            llTotalPayment.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 1.0);
            llDiscountLine.setLayoutParams(param);



        } else if (this.llDiscountLine.getVisibility() == View.INVISIBLE) {


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 2.0);
            llTotalPayment.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 0.0);
            llDiscountLine.setLayoutParams(param);



        }
    }
    /**
     * Shows the detail panel and rebuilds the edit history. The first list holds the order's
     * service lines. Each line gets its service name and its price, fetched in cents and divided
     * by 100, written onto the object itself, so the caller's list changes too. The second list
     * holds Order.EditHistory entries, each drawn as one horizontal row: a star, the detail text,
     * the username in parentheses and the time in parentheses. Old rows are removed first, so
     * repeated calls do not stack history.
     */
    public final void displayOrderDetailInfo(List finalOrderMealList, List orderMaelPropertyList) {
        log.info("CashRegisterCarWashOrder-> displayOrderDetailInfo");
        llDailyProgram.setVisibility(View.GONE);
        llOrderDetail.setVisibility(View.VISIBLE);

        ll_active_visibility.setVisibility(View.VISIBLE);
        llEditHis.removeAllViews();

        // Taken again because the rows below need a context; getContext() returns null when the
        // fragment is not attached.
        context = getContext();
        for (final Object i : finalOrderMealList) {
            Order.OrderService orderService = (Order.OrderService) i;
            try {
                orderService.ProductName = servicesService.getServiceName(orderService.serviceId);

                // A failure on one line is printed and the loop continues with the next, leaving
                // that line's name and price as they were.
                orderService.price = (double) servicesService.getServicePrice(orderService.serviceId) / 100;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        for (int j = 0; j < orderMaelPropertyList.size(); j++) {
            LinearLayout layout = new LinearLayout(context);

            final TextView labelComma = new TextView(context);
            final TextView labelOrderService = new TextView(context);
            final TextView labelUser = new TextView(context);
            final TextView labelLastOperationDT = new TextView(context);

            layout.setOrientation(LinearLayout.HORIZONTAL);
            llEditHis.setOrientation(LinearLayout.VERTICAL);
            llEditHis.addView(layout);


            layout.addView(labelComma);
            layout.addView(labelOrderService);
            layout.addView(labelUser);
            layout.addView(labelLastOperationDT);

            labelComma.setText("*");
            labelOrderService.setText(((Order.EditHistory) orderMaelPropertyList.get(j)).getDetail());


            String userName = null;
            // The loop does not stop at a match, so if ids repeat, the last matching user is
            // shown.
            for (User us : userList) {

                if(us.id == ((Order.EditHistory) orderMaelPropertyList.get(j)).userId)
                {
                    userName = us.username;
                }
            }
            if(userName!=null) {
                labelUser.setText("( " + userName + " )");
            }


            // kk is the 1 to 24 hour field, so an edit made just after midnight reads 24:05:00
            // rather than 00:05:00. The pattern ends with a space, which lands just inside the
            // closing parenthesis.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            dateFormat.setTimeZone(TimeZone.getDefault());

            labelLastOperationDT.setText("( " + dateFormat.format(((Order.EditHistory) orderMaelPropertyList.get(j)).completed) + " )");

            // Phone layouts use 13sp text and 5px left padding; larger screens use 12sp and 10px.
            if (AppData.screenSize < 9) {
                labelOrderService.setPadding(5, 0, 10, 0);
                labelUser.setPadding(5, 0, 10, 0);

                labelComma.setTextSize(13);
                labelOrderService.setTextSize(13);
                labelUser.setTextSize(13);
                labelLastOperationDT.setTextSize(13);

            } else {
                labelOrderService.setPadding(10, 0, 10, 0);
                labelUser.setPadding(10, 0, 10, 0);
                labelComma.setTextSize(12);
                labelOrderService.setTextSize(12);
                labelUser.setTextSize(12);
                labelLastOperationDT.setTextSize(12);

            }
        }
    }
    /**
     * Hour and minute joined by a colon, so 14 and 30 give "14:30". Neither part is padded with a
     * zero.
     */
    public String getEventTitle(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    /**
     * Rebuilds the open-order list from every order-customer link. Orders in state 0 or 1 are left
     * out, and so are links whose customer no longer exists. Each remaining order becomes a
     * CarService row, labelled edited for state 2 and received otherwise, with the customer text
     * and the service names. If orderServiceId names a listed order, its row is opened; a
     * reservation date picked before that order was taken is booked first. The field goes back to
     * -1 at the end so the order is not reopened on the next reload.
     */
    public final void initOrders() throws Throwable {
        log.info("CashRegisterCarWashOrder-> initOrders()");
        ArrayList<CarService> listArr = new ArrayList<>();
        CarService carService = null;
        // With no links at all the block below is skipped, and the list keeps the adapter it had.
        List<Customer.Order_Customer> orderCustomer = orderService.getOrderCustomerList();
        if (orderCustomer.size() > 0) {
            int order_orderId = 0;
            int order_customerId;
            boolean isCustomerOrderCashPayedFirstTime = false;
            int selectedIndex = -1;
            for (Customer.Order_Customer objOrder_Customer : orderCustomer) {
                order_orderId = objOrder_Customer.orderId;
                order_customerId = objOrder_Customer.customerId;
                // Each link costs one order lookup and one customer lookup, plus a service lookup
                // per line below, so the reload grows with the number of stored links.
                Order order = orderService.getOrder(order_orderId);
                Customer customer = customerService.getCustomerInfo(order_customerId);

                if (order.stateId == 0 || order.stateId == 1) {
                    if (!isCustomerOrderCashPayedFirstTime) {
                        isCustomerOrderCashPayedFirstTime = true;
                    }
                }
                if (order.stateId != 0 && customer != null) {
                    List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(order_orderId);

                    int serviceSize = 0;
                    String orderState;
                    if (order.stateId == 1) {
                        orderState = LoginActivity.getStringResources().getString(R.string.OrderStatus_Canceled);
                    } else if (order.stateId == 2) {
                        orderState = LoginActivity.getStringResources().getString(R.string.OrderState_Edited);
                    } else {
                        orderState = LoginActivity.getStringResources().getString(R.string.Order_Recieved);
                    }
                    String serviceState = null;

                    StringBuilder stringBuilder = new StringBuilder();
                    // Service names are listed one per line, each prefixed with "->". The counter
                    // leaves the newline off the last name, so Wash and Wax give "->Wash\n->Wax".
                    for (Order.OrderService objOrder : orderServiceList) {
                        Service service = servicesService.getService(objOrder.serviceId);
                        serviceSize++;
                        if (objOrder.service_state == 0) {
                            serviceState = Constants.ServiceState.STATE_PREPARE.getDescription();
                        } else if (objOrder.service_state == 1) {
                            serviceState = Constants.ServiceState.STATE_STARTED.getDescription();
                        } else {
                            serviceState = Constants.ServiceState.STATE_COMPLETED.getDescription();
                        }
                        if (serviceSize == orderServiceList.size()) {
                            stringBuilder.append("->").append(service.serviceName);
                        } else {
                            stringBuilder.append("->").append(service.serviceName).append("\n");
                        }
                    }
                    if (order.stateId != 1) {
                        if (!customer.name.equals("")) {
                            // Named customers show name and plate on two lines; customers without
                            // a name show the plate only.
                            carService = new CarService(objOrder_Customer.orderId, (int) customer.id, "yıkama", orderState, customer.name + "\n" + customer.plate, stringBuilder.toString(), objOrder_Customer.orderAmount, objOrder_Customer.date);
                        } else {
                            carService = new CarService(objOrder_Customer.orderId, (int) customer.id, "yıkama", orderState, customer.plate, stringBuilder.toString(), objOrder_Customer.orderAmount, objOrder_Customer.date);
                        }

                        listArr.add(carService);
                    }
                }
            }
                // Each call replaces the old adapter with a fresh one, using llNoData as the empty
                // view.
                final CashRegisterWashOrdersDisplayAdapter adapter = new CashRegisterWashOrdersDisplayAdapter(getActivity(), listArr);

                mlistview.setEmptyView(llNoData);
                mlistview.setAdapter(adapter);
                // Finds the first row whose order number equals orderServiceId. Orders filtered
                // out above have no row, so nothing opens for them.
                if (orderServiceId != -1) {
                    log.info("order\u0131d fFFFFF=" + orderServiceId);
                    for (int i = 0; i < listArr.size(); i++) {
                        if (listArr.get(i).orderNo == orderServiceId) {
                            this.carServiceObj = listArr.get(i);
                            selectedIndex = i;
                            break;
                        }
                    }
                    if (selectedIndex != -1 && this.carServiceObj != null) {
                        log.info("order\u0131d openDetail=" + orderServiceId);
                        // AppData.initRezdate holds the date picked with customDateTimePicker3
                        // before the order existed. It is booked against this order now and
                        // cleared once stored, so it is booked only once.
                        if (AppData.initRezdate != null) {
                            int duration = 0;
                            int customerId = carServiceObj.customerId;
                            // This local shadows the field of the same name; it holds the row's
                            // order number, which equals the field here.
                            int orderServiceId = carServiceObj.orderNo;

                            Customer.Rezervation rezervation = new Customer.Rezervation(customerId, orderServiceId, AppData.initRezdate, "", 1);
                            try {
                                List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(orderServiceId);
                                for (Order.OrderService orderService : orderServiceList) {
                                    Service service = servicesService.getService(orderService.serviceId);
                                    // Duration is the sum of the services' minutes. Services of 20
                                    // and 15 give 35, which is raised to 60; services of 30 and 20
                                    // give 50, which is kept.
                                    duration += service.duration;
                                }
                                // Short bookings take a full hour in the calendar
                                if (duration < 45) {
                                    duration = 60;
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            try {
                                Order reservedOrder = orderService.getOrder(carServiceObj.orderNo);
                                // The reservation is stored before the event is drawn. If storing
                                // throws, the catch below skips the event, and AppData.initRezdate
                                // stays set.
                                orderService.insertRezervation(reservedOrder, rezervation);
                                AppData.initRezdate = null;
                                Customer customerInfo = customerService.getCustomerInfo(carServiceObj.customerId);
                                Calendar startTime = Calendar.getInstance();
                                startTime.setTime(rezervation.date);
                                Calendar endTime = Calendar.getInstance();
                                endTime.setTime(rezervation.date);
                                // The event lasts duration minutes from the reserved time, so
                                // 14:00 with 50 minutes ends at 14:50.
                                endTime.add(Calendar.MINUTE, duration);

                                String eventName = getEventTitle(startTime);
                                event = new WeekViewEvent(1L, eventName, startTime, endTime);
                                // The colour follows the order state, 0 to 3, with the same
                                // mapping as initRezervations; other states get no colour set
                                // here.
                                if (reservedOrder.stateId == 0) {
                                    event.mColor = getResources().getColor(R.color.event_color_01);
                                } else if (reservedOrder.stateId == 1) {
                                    event.mColor = getResources().getColor(R.color.event_color_02);
                                } else if (reservedOrder.stateId == 2) {
                                    event.mColor = getResources().getColor(R.color.event_color_04);
                                } else if (reservedOrder.stateId == 3) {
                                    event.mColor = getResources().getColor(R.color.event_color_03);
                                }
                                // The title is the plate, a slash and the name, with the start
                                // time on a second line; it replaces the time-only name given to
                                // the constructor.
                                event.mName = customerInfo.plate + " / " + customerInfo.name + "\n" + getEventTitle(startTime);
                                log.info("CashRegisterCarWashOrder->  mWeekView.setWithIn\u0131tRez ->" + event.toString());
                                AppData.events.add(event);
                                mWeekView.notifyDatasetChanged();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        // The detail opens before the row is marked as selected. A click is then
                        // performed on the row view the adapter builds for that index.
                        openDetail(carServiceObj);
                        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(orderServiceId);
                        mlistview.getAdapter().getView(selectedIndex, null, null).performClick();
                    }
                }
        }
        // Only on the first load of a small screen, while panelState is still "start", does the
        // customer form open at middle height.
        if (AppData.screenSize < 9.0){
            if (panelState.equals("start")){
                CustomerScreenMid();
            }
        }
        // Cleared whether or not a row was found, so each id is used once.
        orderServiceId = -1;
    }
    /**
     * Rebuilds AppData.events from every stored reservation, dropping whatever was drawn before.
     * For each reservation it gathers the assigned employees, the service field and the total
     * service duration. It builds one event for each reservation whose customer still exists,
     * coloured by order state, and redraws the week view once at the end. Failures reading
     * employees, the field or the durations only drop that detail. Failures loading the customer
     * or the order propagate to the caller.
     */
    public final void initRezervations() throws Throwable {
        log.info("CashRegisterCarWashOrder-> initRezervations()");
        List<Customer.Rezervation> rezervations = orderService.getOrderRezervationList();
        // Clearing first means an event added earlier by a picker or by initOrders stays only if
        // it was also stored as a reservation.
        AppData.events.clear();
        Service_Field serviceField;
        for (Customer.Rezervation objRez : rezervations) {
            int customerId = objRez.customerId;
            int orderId = objRez.orderId;
            Customer customer = customerService.getCustomerInfo(customerId);
            List<Employee> employeeList = new ArrayList<>();
            try {
                employeeList = employeeService.getEmployeesWithOrder(orderId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Employee names are joined with single spaces, with none after the last.
            int sizeE = 0;
            StringBuilder stringBuilder = new StringBuilder();
            for (Employee objEmployee : employeeList) {
                sizeE++;
                if (sizeE == employeeList.size()) {
                    stringBuilder.append(objEmployee.name);
                } else {
                    stringBuilder.append(objEmployee.name).append(" ");
                }
            }
            try {
                // A failed field lookup is treated like an order with no field.
                serviceField = serviceFieldService.getServiceFieldWithOrder(orderId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                serviceField = null;
            }
            int duration = 0;
            try {
                List<Order.OrderService> orderServices = orderService.getOrderServiceList(orderId);
                for (Order.OrderService objOrderService : orderServices) {
                    Service service = servicesService.getService(objOrderService.serviceId);
                    duration += service.duration;
                }
                if (duration < 45){
                    duration =60;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (customer != null) {
                Calendar startTime = Calendar.getInstance();
                startTime.setTime(objRez.date);
                // The end time is a clone of the start, so adding minutes to it leaves the start
                // time unchanged.
                Calendar endTime = (Calendar) startTime.clone();
                endTime.add(Calendar.MINUTE, duration);

                String eventName = getEventTitle(startTime);
                event = new WeekViewEvent(1L, eventName, startTime, endTime);

                Order order = orderService.getOrder(orderId);
                if (order.stateId == 0) {
                    event.mColor = getResources().getColor(R.color.event_color_01);
                } else if (order.stateId == 1) {
                    event.mColor = getResources().getColor(R.color.event_color_02);
                } else if (order.stateId == 2) {
                    event.mColor = getResources().getColor(R.color.event_color_04);
                } else if (order.stateId == 3) {
                    event.mColor = getResources().getColor(R.color.event_color_03);
                }

                // There are four title forms: plate / name, then on the second line the time
                // followed by the field name and the employee names when each is present. The
                // fullest form reads "PLATE / NAME\n14:30 FIELD EMP1 EMP2".
                if (serviceField != null && employeeList.size() != 0) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + serviceField.name + " " + stringBuilder;
                } else if (serviceField == null && employeeList.size() != 0) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + stringBuilder;
                } else if (serviceField != null) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + serviceField.name;
                } else {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime);
                }
                AppData.events.add(event);
            }
        }
        // The week view is redrawn once, after all events are in the list.
        mWeekView.notifyDatasetChanged();
    }
    /**
     * Reports whether a service of the given class is running by comparing class names against
     * ActivityManager's running-service list. On recent Android releases that list covers only the
     * caller's own services, which includes the app's own notify service checked in onCreate.
     */
    public final boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Back handling for this screen; it returns true in every case. On small screens a reservation
     * view is expanded first. Then any panel state other than "closed" is collapsed, and
     * CustomerScreenClosed records "closed". On larger screens nothing changes, but the press is
     * still reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (AppData.screenSize < 9.0) {
            if (isRezervation) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            if (!(panelState.equals("closed"))){
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                CustomerScreenClosed();
            }
        }
        return true;
    }
    /**
     * Takes the data services from the application component first, because onCreateView uses them
     * straight away. setRetainInstance(true) keeps this instance and its fields across
     * configuration changes, while the views are bound again in onCreateView. The reservation
     * notify service is started or stopped to match AppData.isEnableRezervationNotify. The running
     * check comes first, so the service is neither started twice nor stopped when it is not
     * running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderService = AppData.mainApplication.component.getOrderService();
        customerService = AppData.mainApplication.component.getCustomerService();
        restaurantDataService = AppData.mainApplication.component.getRestaurantDataService();
        userService = AppData.mainApplication.component.getUserService();
        servicesService = AppData.mainApplication.component.getServicesService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
        systemStatusService = AppData.mainApplication.component.getSystemStatusService();
        settingsService = AppData.mainApplication.component.getSettingsService();
        serviceFieldService = AppData.mainApplication.component.getServiceFieldService();
        giftService = AppData.mainApplication.component.getGiftService();
        productService = AppData.mainApplication.component.getProductService();
        log.info("CashRegisterCarWashOrder-> OnCreate Started");
        try {
            context = this.getActivity();
        } catch (Throwable throwable) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(throwable, getActivity()));
        }

        setRetainInstance(true);

        // No row is selected when the screen starts.
        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(-1);
        if (AppData.isEnableRezervationNotify) {
            if (!isMyServiceRunning(RezervationNotifyService.class)) {
                Intent intent = new Intent(getActivity(), RezervationNotifyService.class);
                requireActivity().startService(intent);
            }
        } else {
            if (isMyServiceRunning(RezervationNotifyService.class)) {
                Intent intent = new Intent(getActivity(), RezervationNotifyService.class);
                requireActivity().stopService(intent);
            }
        }

    }
    /**
     * Fades in on entry and out on exit for every transition; transit and nextAnim are not used.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("CashRegisterCarWashOrder-> onCreateAnimation");
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    public TextView tvtotal;
    /**
     * Inflates the phone layout for screen sizes below 9 and the tablet layout otherwise. It binds
     * the views, wires every listener and then loads the order list and the reservations. The
     * three date pickers are built after the listeners that open them. Those listeners read the
     * picker fields only when clicked, so by then the pickers are in place. Any exception is
     * logged, and whatever view was inflated is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset so that a failed inflate returns null rather than a view from an earlier call.
        rootView = null;
        log.info("CashRegisterCarWashOrder-> onCreateView");
        try {
            if (AppData.screenSize < 9) {
                //tablet olmayan cihazlar
                rootView = inflater.inflate(R.layout.activity_cash_register_carwashorders_mobile_main,
                        container, false);
            } else {
                //tablet
                rootView = inflater.inflate(R.layout.activity_cash_register_carwash_orders,
                        container, false);
            }



            textInfo = rootView.findViewById(R.id.infoService);
            txt_active_completed_time = rootView.findViewById(R.id.txt_active_completed_time);
            txt_active_user_name = rootView.findViewById(R.id.txt_active_user_name);
            totalPrice1 = rootView.findViewById(R.id.totalPrice1);
            Button btn_print = rootView.findViewById(R.id.btn_print);
            Button btnCancelActive = rootView.findViewById(R.id.btnCancelActive);
            ll_active_visibility = rootView.findViewById(R.id.ll_active_visibility);
            Button btnCancelOrderActive = rootView.findViewById(R.id.btnCancelOrderActive);
            btnCompleteOrder = rootView.findViewById(R.id.btnCompleteOrder);
            layoutgoneListView = rootView.findViewById(R.id.layoutgoneListView);



            Button btnEditOrder = rootView.findViewById(R.id.btnEditOrder);
            txtOrderType = rootView.findViewById(R.id.txrOrderType);


            llEditHis = rootView.findViewById(R.id.layoutgoneEditHis);

            llNoData = rootView.findViewById(R.id.llNoData);

            ImageView imgNoData = rootView.findViewById(R.id.noDataimg);

            txrMessengerName = rootView.findViewById(R.id.txrMessengerName);
            txtAdressInfo = rootView.findViewById(R.id.txtAdressInfo);
            // the order's service field is picked in the area dialog
            rootView.findViewById(R.id.btnArea).setOnClickListener(new AreaButtonClick(this));
            txt_dis_ref = rootView.findViewById(R.id.txt_dis_ref);

            llOrderServicePayment = rootView.findViewById(R.id.llOrderServicePayment);

            txtOrderNote = rootView.findViewById(R.id.txtOrderNote);


            btnPay = rootView.findViewById(R.id.btnPay);
            Button btnTableCancelPayment = rootView
                    .findViewById(R.id.btnTableCancelPayment);
            tvTotalAccount = rootView.findViewById(R.id.tv_total_account);

            tvCashPaymentAmount = rootView.findViewById(R.id.editTextNakitTutari);
            tvCreditPaymentAmount = rootView
                    .findViewById(R.id.editTextKKartTutari);
            tvTotalPayment = rootView.findViewById(R.id.tvTotalPayment);
            tvRemainPayment = rootView.findViewById(R.id.tvRemainPayment);
            tvChangePayment = rootView.findViewById(R.id.tvChangePayment);

            Button btnDiscountInfo = rootView
                    .findViewById(R.id.btnDiscountInfo);

            tvDiscount = rootView.findViewById(R.id.tv_discount);
            tvtotal = rootView.findViewById(R.id.tvtotal);
            tvGift = rootView.findViewById(R.id.tvGift);


            llOrderDetail = rootView.findViewById(R.id.llOrderDetail);

            llCustomer = rootView.findViewById(R.id.llCustomer);
            llOrders = rootView.findViewById(R.id.llOrders);
            llDailyProgram = rootView.findViewById(R.id.llDailyProgram);

            imgStartDate = rootView.findViewById(R.id.imgstart);

            cbcSms = rootView.findViewById(R.id.cbcSms);
            imgOpenCalendar = rootView.findViewById(R.id.imgOpenCalendar);
            txtStartDate = rootView.findViewById(R.id.txtstartDate);
            Button btnTakeOrder = rootView.findViewById(R.id.btnTakeOrder);
            Button btnCancel = rootView.findViewById(R.id.btnCancel);


            txtCustomerName = rootView.findViewById(R.id.txtCustomerName);
            // Each autocomplete field gets its own progress bar, shown while its suggestions load.
            txtCustomerName.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.pb_loading_indicatorname));

            txtCustomerPlaka = rootView.findViewById(R.id.txtPlaka);
            txtCustomerPlaka.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.pb_loading_indicatorplate));

            txtCustomerPhone = rootView.findViewById(R.id.txtCustomerPhone);
            txtCustomerPhone.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.pb_loading_indicatorphone));
            txtCustomerAddress = rootView.findViewById(R.id.txtCustomerAddress);
            txtCustomerKm = rootView.findViewById(R.id.txtCustomerKm);

            txtcarmodel = rootView.findViewById(R.id.txtcarmodel);
            txtcarmodel.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.pb_loading_indicatorcarmodel));

            mlistview = rootView.findViewById(R.id.List);
            mlistview.setEmptyView(llNoData);
            Button btn_time = rootView.findViewById(R.id.btnTime);
            Button btn_parkur = rootView.findViewById(R.id.btnParkur);
            btnSetPayment = rootView.findViewById(R.id.btnSetPayment);

            mWeekView = rootView.findViewById(R.id.weekView);
            // Created here, before the three pickers below, because each picker is built with it.
            dateCalendar = GregorianCalendar.getInstance();
            countryCodePicker = rootView.findViewById(R.id.ccp);
            countryCodePicker.enableHint(false);
            // The picker follows the phone field. AppData.countryCode, when not empty, sets the
            // starting country.
            countryCodePicker.registerPhoneNumberTextView(txtCustomerPhone);
            if (!AppData.countryCode.equals("")) {
                countryCodePicker.setCountryForNameCode(AppData.countryCode);
            }
            tvCashPaymentAmountDecimal = rootView.findViewById(R.id.editTextNakitTutariDecimal);
            tvCreditPaymentAmountDecimal = rootView
                    .findViewById(R.id.editTextKKartTutariDecimal);
            llAllPlates = rootView.findViewById(R.id.llAllPlates);
            tvplate1 = rootView.findViewById(R.id.tvp1ate1);
            tvplate2 = rootView.findViewById(R.id.tvp1ate2);
            tvplate3 = rootView.findViewById(R.id.tvp1ate3);


            llAddPlate = rootView.findViewById(R.id.llAddPlate);
            txtAddPlate = rootView.findViewById(R.id.txtAddPlate);
            Button btnAddPlate = rootView.findViewById(R.id.btnAddPlate);

            // The flavour branch is chosen by comparing the literal "galnerexPlayStore" with each
            // flavour's description, and the first match wins. GALNEREX and GALNEREX_PLAYSTORE share one
            // branch. The same chain is repeated for the action bar further down.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.galnerex_no_data));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.carepos_order_type));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.servicepos_order_type));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.tailorpos_order_type));
            }

            imgOpenCalendar.setVisibility(View.INVISIBLE);
            // mLayout is bound here and again, with the same id, in the small-screen block further
            // down.
            mLayout = rootView.findViewById(R.id.sliding_layout);

            llInfo = rootView.findViewById(R.id.llInfo);
            txtInfo = rootView.findViewById(R.id.txtInfo);

            txtInfo.setText(LoginActivity.getStringResources().getString(R.string.carwash1));

            llInfo.setVisibility(View.VISIBLE);

            llCustomerRect = rootView.findViewById(R.id.llCustomerRectangle);

            llCashPayment = rootView.findViewById(R.id.llCash);
            llCreditPayment = rootView.findViewById(R.id.llCredit);

            llDiscountLine = rootView.findViewById(R.id.llDiscountLine);
            btnThreeDots = rootView.findViewById(R.id.btnThreeDots);
            llChangePayment = rootView.findViewById(R.id.llChangePayment);
            llRemainPayment = rootView.findViewById(R.id.llRemainPayment);
            llTotalPayment = rootView.findViewById(R.id.llTotalPayment);

            LinearLayout llCustomerName = rootView.findViewById(R.id.llCustomerName);
            LinearLayout llCustomerPlate = rootView.findViewById(R.id.llCustomerPlate);
            LinearLayout llCustomerPhone = rootView.findViewById(R.id.llCustomerPhone);
            LinearLayout llCustomerBirthDate = rootView.findViewById(R.id.llCustomerBirthDate);
            LinearLayout llCustomerAddress = rootView.findViewById(R.id.llCustomerAddress);

            LinearLayout llCarModel = rootView.findViewById(R.id.llcarmodel);
            LinearLayout llCustomerSms = rootView.findViewById(R.id.llCustomerSms);

            LinearLayout llCustomerKm = rootView.findViewById(R.id.llCustomerKm);


            imgUp = rootView.findViewById(R.id.imgUp);
            llimgUp = rootView.findViewById(R.id.llimgup);


            // Tapping a row label focuses its field and asks for the soft keyboard, so the whole
            // row acts as the input's touch target.
            llCustomerName.setOnClickListener(view -> {

                txtCustomerName.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerName, InputMethodManager.SHOW_IMPLICIT);

            });
            llCustomerPlate.setOnClickListener(view -> {

                txtCustomerPlaka.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerPlaka, InputMethodManager.SHOW_IMPLICIT);

            });

            llCustomerPhone.setOnClickListener(view -> {

                txtCustomerPhone.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerPhone, InputMethodManager.SHOW_IMPLICIT);

            });

            llCustomerBirthDate.setOnClickListener(view -> {
                txtCustomerKm.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerKm, InputMethodManager.SHOW_IMPLICIT);
            });

            llCustomerKm.setOnClickListener(view -> {

                txtCustomerKm.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerKm, InputMethodManager.SHOW_IMPLICIT);

            });

            llCarModel.setOnClickListener(view -> {

                txtcarmodel.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtcarmodel, InputMethodManager.SHOW_IMPLICIT);

            });


            llCustomerAddress.setOnClickListener(view -> {

                txtCustomerAddress.requestFocus();
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCustomerAddress, InputMethodManager.SHOW_IMPLICIT);

            });

            // Tapping the SMS row toggles the checkbox.
            llCustomerSms.setOnClickListener(view -> {
                cbcSms.setChecked(!cbcSms.isChecked());

            });

            // These focus listeners clear a field's hint while it has focus and restore it when
            // focus leaves. Each one also sets the hint of one other field.
            txtCustomerName.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtCustomerName.setHint("");
                    txtCustomerPhone.setHint(LoginActivity.getStringResources().getString(R.string.telephone));


                } else {
                    txtCustomerName.setHint(LoginActivity.getStringResources().getString(R.string.name));

                }

            });

            txtCustomerPlaka.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtCustomerPlaka.setHint("");


                } else {
                    txtCustomerPlaka.setHint(LoginActivity.getStringResources().getString(R.string.plates));

                }

            });

            txtcarmodel.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtcarmodel.setHint("");
                    txtCustomerKm.setHint(LoginActivity.getStringResources().getString(R.string.km));


                } else {
                    txtcarmodel.setHint(LoginActivity.getStringResources().getString(R.string.Model));

                }

            });


            txtCustomerPhone.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtCustomerPhone.setHint("");
                    txtcarmodel.setHint(LoginActivity.getStringResources().getString(R.string.Model));


                } else {
                    txtCustomerPhone.setHint(LoginActivity.getStringResources().getString(R.string.telephone));

                }

            });

            txtCustomerAddress.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtCustomerAddress.setHint("");
                    txtCustomerName.setHint(LoginActivity.getStringResources().getString(R.string.name));


                } else {
                    txtCustomerAddress.setHint(LoginActivity.getStringResources().getString(R.string.OpenAdress));

                }

            });

            txtCustomerKm.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    txtCustomerKm.setHint("");
                    txtCustomerAddress.setHint(LoginActivity.getStringResources().getString(R.string.OpenAdress));


                } else {

                    txtCustomerKm.setHint(LoginActivity.getStringResources().getString(R.string.km));


                }

            });


            // Name-keyed flavors hide the plate, the plate list, the car model and the km field,
            // matching the take-order path that requires only the name.
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) ||
                    "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) ||
                    "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                llCustomerPlate.setVisibility(View.GONE);
                llAllPlates.setVisibility(View.GONE);
                llCarModel.setVisibility(View.GONE);
                llCustomerKm.setVisibility(View.GONE);

            }


            // Empty click listeners make these panels consume taps, so touches on them do not fall
            // through to the views beneath.
            llOrderServicePayment.setOnClickListener(v -> {

            });

            ll_active_visibility.setOnClickListener(v -> {

            });

            //nakit ve kredi butonunun durumu kontrol edilir
            if (AppData.isCashEnable) {
                // The cash and credit rows appear only when their payment method is enabled.
                llCashPayment.setVisibility(View.VISIBLE);
            } else {
                llCashPayment.setVisibility(View.GONE);
            }

            if (AppData.isCreditCardEnable) {
                llCreditPayment.setVisibility(View.VISIBLE);
            } else {
                llCreditPayment.setVisibility(View.GONE);
            }


            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            });


            // Registers this fragment with the order-list adapter and the service-line adapter.
            // Row selections come back through onDataChanged(CarService, String), and line state
            // or staff actions through onDataChanged(Order.OrderService, String).
            new CashRegisterWashOrdersDisplayAdapter().registerObserver(this);
            new CashDisplayServiceOrderServicesAdapter().registerObserver(this);


            // The order matters here. readBundle sets orderServiceId; initOrders opens that order
            // and may store its pending reservation; initRezervations then rebuilds the week view
            // from storage, including that reservation.
            readBundle(getArguments());
            initOrders();
            initRezervations();

            // The suggestion lists are built once, from the customers stored when the view is
            // created, so customers added later are missing until the view is built again. Names,
            // plates and car models are added as stored. The phone list skips null values and
            // includes both numbers of a customer.
            List<Customer> customerInfoList = customerService.getCustomerListInfo();
            List<String> customerNameList = new ArrayList<>();
            List<String> customerPhoneList = new ArrayList<>();
            List<String> carmodelList = new ArrayList<>();
            List<String> plakaList = new ArrayList<>();
            for (Customer c : customerInfoList) {
                customerNameList.add(c.getName());
                plakaList.add(c.getPlate());
                carmodelList.add(c.getCarModel());
                if (c.getPhone1() != null)
                    customerPhoneList.add(c.getPhone1());
                if (c.getPhone2() != null)
                    customerPhoneList.add(c.getPhone2());

            }
            ArrayAdapter<String> customerNameAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, customerNameList);
            txtCustomerName.setAdapter(customerNameAdapter);
            ArrayAdapter<String> customerPhoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerPhoneList);
            txtCustomerPhone.setAdapter(customerPhoneAdapter);

            ArrayAdapter<String> carmodelAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, carmodelList);
            txtcarmodel.setAdapter(carmodelAdapter);

            ArrayAdapter<String> plakaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, plakaList);
            txtCustomerPlaka.setAdapter(plakaAdapter);

            // plaka alanlarinda harfler buyuk yazilir
            InputFilter plateFilter = (source, start, end, dest, dstart, dend) ->
                    source.subSequence(start, end).toString().toUpperCase();
            // setFilters replaces any filters the layout declared for these fields, leaving the
            // upper-case filter as the only one. It returns an upper-cased copy of typed and
            // pasted text.
            txtAddPlate.setFilters(new InputFilter[]{plateFilter});
            txtCustomerPlaka.setFilters(new InputFilter[]{plateFilter});

            // en fazla uc plaka eklenir
            int[] plateCount = {0};
            // plateCount sits in a one-element array so the lambda can change it. Successive
            // clicks fill tvplate1, tvplate2 and tvplate3. The first click also shows the plate
            // list, and the third hides the add button. Empty text is ignored and does not advance
            // the count.
            btnAddPlate.setOnClickListener(view -> {

                if (!txtAddPlate.getText().toString().equals("")) {
                    if (plateCount[0] == 0) {
                        String plate = txtAddPlate.getText().toString().trim().toUpperCase();
                        tvplate1.setText(plate);

                        txtAddPlate.setText("");
                        llAllPlates.setVisibility(View.VISIBLE);

                    } else if (plateCount[0] == 1) {
                        String plate = txtAddPlate.getText().toString().trim().toUpperCase();
                        tvplate2.setText(plate);

                        txtAddPlate.setText("");


                    } else if (plateCount[0] == 2) {

                        String plate = txtAddPlate.getText().toString().trim().toUpperCase();
                        tvplate3.setText(plate);

                        txtAddPlate.setText("");

                        btnAddPlate.setVisibility(View.GONE);

                    }
                    // The count rises only after a plate was placed, so it tracks the number of
                    // filled plate labels.
                    plateCount[0]++;
                }

            });


            // Cancel clears the form and, on small screens, collapses the panel.
            btnCancel.setOnClickListener(view -> {
                clearScreen();
                if (AppData.screenSize < 9) {
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            });

            // Opens the booking picker and collapses the panel, which on small screens also clears
            // the form through the panel listener.
            imgOpenCalendar.setOnClickListener(v -> {
                customDateTimePicker1.showDialog();
                mLayout.setPanelState(PanelState.COLLAPSED);
            });

            //Pos tarafından musteri sec ve detayları getir
            txtCustomerName.setOnItemClickListener((parent, view, position, id) -> {
                // Choosing a suggested name fills the other fields from the matching stored
                // customer. The loop does not stop, so among equal names the last one wins. This
                // handler does not set customerFound, so the take-order click still treats the
                // form as a new customer.
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;
                for (Customer c : customerInfoList) {
                    if (c != null && c.name != null && c.name.equals(selected)) {
                        customer = c;
                    }
                }
                if (customer == null) {
                    return;
                }
                txtCustomerPlaka.setText(customer.getPlate());
                txtCustomerPhone.setText(customer.getPhone1());
                txtcarmodel.setText(customer.getCarModel());
                txtCustomerAddress.setText(customer.getAddress());
                // SMS is ticked for a customer who accepts it but is not unticked otherwise.
                if (customer.isNotify == 1) {
                    cbcSms.setChecked(true);
                }
                // Retargets the selected row to this customer, which changes whose reservation the
                // next picker booking stores.
                if (carServiceObj != null) {
                    carServiceObj.customerId = (int) customer.id;
                }
            });

            // Phone suggestions match phone1 or phone2 and stop at the first customer found. An
            // error on one entry is logged and the search goes on.
            txtCustomerPhone.setOnItemClickListener((parent, view, position, id) -> {
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;

                for (Customer c : customerInfoList) {
                    try {
                        if (c != null && c.phone1 != null && c.phone1.equals(selected)) {
                            customer = c;
                            break;
                        } else if (c != null && c.phone2 != null && c.phone2.equals(selected)) {
                            customer = c;
                            break;
                        }
                    } catch (Throwable t) {
                        log.error(t.getMessage());
                    }

                }
                if (customer == null) {
                    return;
                }
                txtCustomerPlaka.setText(customer.getPlate());
                txtCustomerName.setText(customer.getName());
                txtcarmodel.setText(customer.getCarModel());
                txtCustomerAddress.setText(customer.getAddress());
                if (customer.isNotify == 1) {
                    cbcSms.setChecked(true);
                } else {
                    cbcSms.setChecked(false);
                }
                if (carServiceObj != null) {
                    carServiceObj.customerId = (int) customer.id;
                }
            });

            // Plate suggestions match only the first plate slot, and the last match wins. Unlike
            // the name and phone handlers, this one leaves carServiceObj as it is.
            txtCustomerPlaka.setOnItemClickListener((parent, view, position, id) -> {
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;
                for (Customer c : customerInfoList) {
                    if (c != null && c.plate != null && c.plate.equals(selected)) {
                        customer = c;
                    }
                }
                if (customer == null) {
                    return;
                }
                txtCustomerName.setText(customer.getName());
                txtCustomerPhone.setText(customer.getPhone1());
                txtcarmodel.setText(customer.getCarModel());
                txtCustomerAddress.setText(customer.getAddress());
                if (customer.isNotify == 1) {
                    cbcSms.setChecked(true);
                }

            });


            // A line marks the current time, and the view opens scrolled to the current hour.
            mWeekView.setShowNowLine(true);

            Calendar currentTime = Calendar.getInstance();
            mWeekView.goToHour(currentTime.get(Calendar.HOUR_OF_DAY));


            // Tapping an empty slot opens the booking picker and then points dateCalendar at the
            // tapped time. onSet writes the chosen values into whichever Calendar dateCalendar
            // holds when it runs.
            mWeekView.setEmptyViewClickListener(time -> {
                customDateTimePicker1.showDialog();
                dateCalendar = time;
            });

            // Books a reservation for the open order. The chosen time goes into dateCalendar and
            // the reservation is stored. An event titled like those of initRezervations is added
            // and drawn, and the customer may be sent an SMS. It needs order and carServiceObj
            // from an opened row.
            customDateTimePicker1 = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {

                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected,
                                          Date dateSelected, int year, String monthFullName,
                                          String monthShortName, int monthNumber, int date,
                                          String weekDayFullName, String weekDayShortName,
                                          int hour24, int hour12, int min, int sec,
                                          String AM_PM) {
                            try {
                                // Seconds are zeroed. The day comes from calendarSelected, and the
                                // other fields are copied from the callback's values.
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                                rezervationDate = dateCalendar.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                // The reservation time is shown in the detail panel without
                                // seconds.
                                txt_dis_ref.setText(format.format(rezervationDate));

                                List<Employee> employee = new ArrayList<>();
                                try {
                                    employee = employeeService.getEmployeesWithOrder((int) order.id);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // calisan adlari aralarinda bosluk ile birlestirilir
                                StringBuilder employeeNames = new StringBuilder();
                                // Names are joined with a single space, with none after the last.
                                int employeeIndex = 0;
                                for (Employee emp : employee) {
                                    employeeIndex++;
                                    employeeNames.append(emp.name);
                                    if (employeeIndex != employee.size()) {
                                        employeeNames.append(" ");
                                    }
                                }
                                Service_Field serviceField = null;
                                try {
                                    serviceField = serviceFieldService.getServiceFieldWithOrder((int) order.id);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                // The reservation is for the selected row's customer and order at
                                // the chosen time, with an empty note and 1 as its last argument,
                                // the same values initOrders uses.
                                Customer.Rezervation rezervationBook =
                                        new Customer.Rezervation(carServiceObj.customerId, carServiceObj.orderNo, rezervationDate, "", 1);
                                // Same duration rule as initOrders: the services' minutes are
                                // summed, and anything under 45 becomes 60.
                                int duration = 0;
                                try {

                                    List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(carServiceObj.orderNo);
                                    for (Order.OrderService os : orderServiceList) {
                                        duration = duration + servicesService.getService(os.serviceId).duration;
                                    }

                                    if (duration < 45)
                                        duration = 60;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Storing comes first; if it throws, the catch skips the event
                                    // and the SMS.
                                    orderService.insertRezervation(order, rezervationBook);
                                    Customer customer = customerService.getCustomerInfo(carServiceObj.customerId);
                                    Calendar endTime = (Calendar) dateCalendar.clone();
                                    endTime.add(Calendar.MINUTE, duration);
                                    event = new WeekViewEvent(1, getEventTitle(dateCalendar), dateCalendar, endTime);
                                    if (order.stateId == 0) {
                                        event.setColor(getResources().getColor(R.color.event_color_01));
                                    } else if (order.stateId == 1) {
                                        event.setColor(getResources().getColor(R.color.event_color_02));
                                    } else if (order.stateId == 2) {
                                        event.setColor(getResources().getColor(R.color.event_color_04));
                                    } else if (order.stateId == 3) {
                                        event.setColor(getResources().getColor(R.color.event_color_03));
                                    }

                                    // The title forms match initRezervations, using this order's
                                    // field and employees.
                                    if (serviceField != null && employee.size() != 0) {
                                        event.setName(customer.plate + " / " + customer.name + "\n" + getEventTitle(dateCalendar)
                                                + " " + serviceField.name + " " + employeeNames);
                                    } else if (serviceField == null && employee.size() != 0) {
                                        event.setName(customer.plate + " / " + customer.name + "\n" + getEventTitle(dateCalendar)
                                                + " " + employeeNames);
                                    } else if (serviceField != null) {
                                        event.setName(customer.plate + " / " + customer.name + "\n" + getEventTitle(dateCalendar)
                                                + " " + serviceField.name);
                                    } else {
                                        event.setName(customer.plate + " / " + customer.name + "\n" + getEventTitle(dateCalendar));
                                    }

                                    log.info("CashRegisterCarWashOrder->  mWeekView.setEmptyViewClickListener ->" + event.toString());
                                    // Kept in AppData.events, which the month listener reads.
                                    AppData.events.add(event); // eventler içinde burada tutuluyor

                                    mWeekView.notifyDatasetChanged();
                                    // On the phone layout the panel then opens fully.
                                    if (AppData.screenSize < 9)
                                        mLayout.setPanelState(PanelState.EXPANDED);

                                    // An SMS goes out only when reservation SMS is enabled and the
                                    // customer has opted in.
                                    if (AppData.isEnableSMSFeature_rezervation) {
                                        if (customer.isNotify == 1) {
                                            //Rezervasyon da gonderilen sms mesajı
                                            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                            String branchName = restaurantDataService.getData().name;
                                            String branchphonenumber = restaurantDataService.getData().phoneNumber;
                                            // For the provider option checked here, sending also
                                            // needs a verified account, a counter not above
                                            // AppData.SMS_LIMIT and country code 90. Other
                                            // providers send without these checks.
                                            if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {

                                                if (AppData.isCashRegisterSMSVerified) {
                                                    // The counter is compared with >, so with a limit of
                                                    // 100 a count of 100 still sends and becomes 101,
                                                    // and the next send is refused.
                                                    if (AppData.smsCount > AppData.SMS_LIMIT) {
                                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                                    } else {
                                                        if (customer.countryCode.equals("90")) {
                                                            // The counter is raised and saved through
                                                            // settingsService before the message is sent.
                                                            AppData.smsCount++;
                                                            settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                                            SmsUtil.sendRezervationSMS(customer.phone1, "+" + customer.countryCode, customer.name, format1.format(rezervationDate), branchName, getActivity(), branchphonenumber);
                                                        } else {
                                                            GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                                                        }
                                                    }
                                                } else {
                                                    GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false);

                                                }
                                            } else {
                                                SmsUtil.sendRezervationSMS(customer.phone1, "+" + customer.countryCode, customer.name, format1.format(rezervationDate), branchName, getActivity(), branchphonenumber);
                                            }


                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable e) {
                                // Failures outside the inner catches, such as a missing
                                // carServiceObj, end up here and are only logged; nothing stored
                                // before the failure is undone.
                                log.error("onSet error. ", e);

                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, dateCalendar);


            // A long press on an event collapses the panel, which on small screens also clears the
            // form.
            mWeekView.setEventLongPressListener((event, eventRect) -> {
                mLayout.setPanelState(PanelState.COLLAPSED);
            });


            // Taps on an event are only logged.
            mWeekView.setOnEventClickListener((event, eventRect) -> {
                log.info("CashRegisterCarWashOrder-> mWeekView.setOnEventClickListener ->" + event.toString());
            });

            // Moves the open order's reservation to the chosen time with updateRezervation. It
            // then reloads every reservation through initRezervations, so the week view shows what
            // storage holds.
            customDateTimePicker2 = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {

                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected,
                                          Date dateSelected, int year, String monthFullName,
                                          String monthShortName, int monthNumber, int date,
                                          String weekDayFullName, String weekDayShortName,
                                          int hour24, int hour12, int min, int sec,
                                          String AM_PM) {
                            try {
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                                rezervationDate = dateCalendar.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                txt_dis_ref.setText(format.format(rezervationDate));
                                // Same reservation values as the booking picker, for the selected
                                // row's customer and order.
                                Customer.Rezervation rezervationBook =
                                        new Customer.Rezervation(carServiceObj.customerId, carServiceObj.orderNo, rezervationDate, "", 1);
                                int duration = 0;

                                try {
                                    List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(carServiceObj.orderNo);
                                    for (Order.OrderService os : orderServiceList) {
                                        duration = duration + servicesService.getService(os.serviceId).duration;
                                    }
                                    if (duration < 45)
                                        duration = 60;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                try {
                                    orderService.updateRezervation(order, rezervationBook);
                                    Customer customer = customerService.getCustomerInfo(carServiceObj.customerId);
                                    Calendar endTime = (Calendar) dateCalendar.clone();
                                    endTime.add(Calendar.MINUTE, duration);
                                    event = new WeekViewEvent(1, getEventTitle(dateCalendar), dateCalendar, endTime);
                                    event.setColor(getResources().getColor(R.color.event_color_01));
                                    // This title puts the name before the plate.
                                    event.setName(customer.name + " / " + customer.plate + "\n" + getEventTitle(dateCalendar));
                                    AppData.events.add(event); // eventler içinde burada tutuluyor

                                    // initRezervations clears AppData.events, so the event added
                                    // just above is replaced by the one rebuilt from storage, with
                                    // the standard title and colour.
                                    initRezervations();
                                    mWeekView.notifyDatasetChanged();
                                    if (AppData.screenSize < 9)
                                        mLayout.setPanelState(PanelState.EXPANDED);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable e) {
                                log.error("onSet error. ", e);

                            }

                        }

                        @Override
                        public void onCancel() {
                        }
                    }, dateCalendar);

            // The listener reads customDateTimePicker3 when clicked, so the picker built just
            // below is in place by then.
            imgStartDate.setOnClickListener(view -> customDateTimePicker3.showDialog());

            // Only records the date in AppData.initRezdate and shows it. The booking happens in
            // initOrders once the order comes back with its id, and clearScreen discards the date.
            customDateTimePicker3 = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {

                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected,
                                          Date dateSelected, int year, String monthFullName, String monthShortName,
                                          int monthNumber, int date, String weekDayFullName,
                                          String weekDayShortName, int hour24, int hour12, int min,
                                          int sec, String AM_PM) {
                            try {
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                                // Saved in shared AppData so the date survives the switch to the
                                // service order screen and back.
                                AppData.initRezdate = dateCalendar.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                txtStartDate.setText(LoginActivity.getStringResources().getString(R.string.RezervationDate) + " :" + format.format(AppData.initRezdate));

                            } catch (Throwable e) {
                                log.error("onSet error. ", e);

                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, dateCalendar);


            // Tapping the info area attaches click listeners to the eight overlay panels, again on
            // every tap, replacing the earlier ones; before the first tap the panels have none.
            // Each panel toggles on its tag. Tag "1" turns the background black and shows the
            // panel at 0.9 alpha; any other tag hides it at alpha 0.
            llInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LinearLayout brackground = rootView.findViewById(R.id.brackground);


                    LinearLayout FI1 = rootView.findViewById(R.id.FI1);
                    LinearLayout FI2 = rootView.findViewById(R.id.FI2);
                    LinearLayout FI3 = rootView.findViewById(R.id.FI3);
                    LinearLayout FI4 = rootView.findViewById(R.id.FI4);
                    LinearLayout FI5 = rootView.findViewById(R.id.FI5);
                    LinearLayout FI6 = rootView.findViewById(R.id.FI6);
                    LinearLayout FI7 = rootView.findViewById(R.id.FI7);
                    LinearLayout FI8 = rootView.findViewById(R.id.FI8);


                    FI1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // SystemClock.sleep holds the main thread for half a second before
                            // each toggle.
                            SystemClock.sleep(500);

                            if (FI1.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI1.setAlpha(0.9f);
                                FI1.setTag("2");
                            } else {


                                FI1.setAlpha(0f);
                                FI1.setTag("1");

                            }


                        }
                    });

                    FI2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI2.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI2.setAlpha(0.9f);
                                FI2.setTag("2");
                            } else {


                                FI2.setAlpha(0f);
                                FI2.setTag("1");

                            }


                        }
                    });

                    FI3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI3.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI3.setAlpha(0.9f);
                                FI3.setTag("2");
                            } else {


                                FI3.setAlpha(0f);
                                FI3.setTag("1");

                            }


                        }
                    });

                    FI4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI4.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI4.setAlpha(0.9f);
                                FI4.setTag("2");
                            } else {


                                FI4.setAlpha(0f);
                                FI4.setTag("1");

                            }


                        }
                    });

                    FI5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI5.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI5.setAlpha(0.9f);
                                FI5.setTag("2");
                            } else {


                                FI5.setAlpha(0f);
                                FI5.setTag("1");

                            }


                        }
                    });

                    FI6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI6.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI6.setAlpha(0.9f);
                                FI6.setTag("2");
                            } else {


                                FI6.setAlpha(0f);
                                FI6.setTag("1");

                            }


                        }
                    });

                    FI7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI7.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI7.setAlpha(0.9f);
                                FI7.setTag("2");
                            } else {


                                FI7.setAlpha(0f);
                                FI7.setTag("1");

                            }


                        }
                    });

                    FI8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemClock.sleep(500);

                            if (FI8.getTag().equals("1")) {
                                brackground.setBackground(LoginActivity.getStringResources().getDrawable(R.color.black, null));
                                FI8.setAlpha(0.9f);
                                FI8.setTag("2");
                            } else {


                                FI8.setAlpha(0f);
                                FI8.setTag("1");

                            }


                        }
                    });


                }
            });

            // Delegates to onTakeOrderClick.
            btnTakeOrder.setOnClickListener(view -> onTakeOrderClick(view));


            // Shows a fixed alert and does nothing else.
            btn_parkur.setOnClickListener(view -> {
                //uyarı konur
                GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.if_order_didnt_take), false);

            });

            // Opens the picker that moves the open order's reservation.
            btn_time.setOnClickListener(view -> customDateTimePicker2.showDialog());

            // sadece istenen aya ait etkinlikler dondurulur
            mWeekView.setMonthChangeListener((newYear, newMonth) -> {
                // Filters AppData.events down to the requested month.
                List<WeekViewEvent> events = new ArrayList<>();
                for (WeekViewEvent weekViewEvent : AppData.events) {
                    Calendar startTime = weekViewEvent.getStartTime();
                    // newMonth counts from 1 while Calendar.MONTH counts from 0, hence the +1: a
                    // March event has Calendar.MONTH 2 and is returned for newMonth 3.
                    if (startTime.get(Calendar.YEAR) == newYear && startTime.get(Calendar.MONTH) + 1 == newMonth) {
                        events.add(weekViewEvent);
                    }
                }
                return events;
            });


            // Recomputes the payment summary as cash digits are typed. onTextChanged runs after
            // the new text is in the field, so applyPaymentAmount reads the edited value.
            tvCashPaymentAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    log.info("CashRegisterCarWashOrder-> tvCashPaymentAmount");
                    if (tvCashPaymentAmount.getTag() == null) {
                        applyPaymentAmount(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText()
                                        .toString(),
                                tvCashPaymentAmountDecimal.getText().toString(), 1);
                        NumberFormat format = new DecimalFormat("#0.00");
                        // Take a price of 100, a discount of 10 and credit of 30. Cash of 70 gives
                        // −10, so 10.00 shows as change. Cash of 50 gives 10 still owed.
                        remainingAmoount = AppData.price
                                - AppData.discountAmount
                                - (cashPaymentAmount + creditPaymentAmount);
                        // When change is due, the remaining label shows "-" and the change row
                        // takes the space.
                        if (remainingAmoount < 0) {
                            tvChangePayment.setText(format
                                    .format(-remainingAmoount)
                                    + AppData.symbollocale);
                            tvRemainPayment.setText("-");
                            checkTabletPaymentScreenBotNoRemain();
                        } else if (remainingAmoount == 0) {
                            tvRemainPayment.setText("-");
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        } else {
                            // The remaining amount uses "##.##", which drops trailing zeros (10.50
                            // shows as 10.5). Change and total use "#0.00". These cash handlers
                            // put the currency symbol directly after the number.
                            DecimalFormat df = new DecimalFormat(
                                    "##.##");
                            tvRemainPayment.setText(
                                    df.format(remainingAmoount) + AppData.symbollocale);
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        }
                        // The total paid is cash plus credit, without the discount.
                        tvTotalPayment.setText(format.format(
                                cashPaymentAmount + creditPaymentAmount) + AppData.symbollocale);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            // Same calculation for the credit whole part. Every amount here uses "#0.00" with a
            // space before the currency symbol.
            tvCreditPaymentAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    log.info("CashRegisterCarWashOrder-> tvCreditPaymentAmount");
                    NumberFormat format = new DecimalFormat("#0.00");
                    if (tvCreditPaymentAmount.getTag() == null) {
                        applyPaymentAmount(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
                                        .getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(),
                                2);
                        remainingAmoount = AppData.price
                                - AppData.discountAmount
                                - (cashPaymentAmount + creditPaymentAmount);
                        if (remainingAmoount < 0) {
                            tvChangePayment
                                    .setText(format.format(-remainingAmoount)
                                            + " " + AppData.symbollocale);
                            tvRemainPayment.setText("-");
                            checkTabletPaymentScreenBotNoRemain();
                        } else if (remainingAmoount == 0) {
                            tvRemainPayment.setText("-");
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        } else {
                            tvRemainPayment.setText(format.format(remainingAmoount) + " " + AppData.symbollocale);
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        }
                        tvTotalPayment.setText(format.format(
                                cashPaymentAmount + creditPaymentAmount) + " " + AppData.symbollocale);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            // Credit decimal part. Both credit fields are read again, so editing either half gives
            // the same credit amount.
            tvCreditPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    NumberFormat format = new DecimalFormat("#0.00");
                    if (tvCreditPaymentAmountDecimal.getTag() == null) {
                        applyPaymentAmount(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
                                        .getText().toString(),
                                tvCreditPaymentAmountDecimal.getText().toString(), 2);
                        remainingAmoount = AppData.price
                                - AppData.discountAmount
                                - (cashPaymentAmount + creditPaymentAmount);
                        if (remainingAmoount < 0) {
                            tvChangePayment
                                    .setText(format.format(-remainingAmoount)
                                            + " " + AppData.symbollocale);
                            tvRemainPayment.setText("-");
                            checkTabletPaymentScreenBotNoRemain();
                        } else if (remainingAmoount == 0) {
                            tvRemainPayment.setText("-");
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        } else {
                            tvRemainPayment.setText(format
                                    .format(remainingAmoount) + " " + AppData.symbollocale);
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        }
                        tvTotalPayment.setText(format.format(
                                cashPaymentAmount + creditPaymentAmount) + " " +AppData.symbollocale);
                        log.info("CashRegisterCarWashOrder-> tvCreditPaymentAmount:"+creditPaymentAmount);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            // Cash decimal part, mirroring the cash whole-part watcher, formats included.
            tvCashPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tvCashPaymentAmountDecimal.getTag() == null) {
                        applyPaymentAmount(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText()
                                        .toString(),
                                tvCashPaymentAmountDecimal.getText().toString(), 1);
                        NumberFormat format = new DecimalFormat("#0.00");
                        remainingAmoount = AppData.price
                                - AppData.discountAmount
                                - (cashPaymentAmount + creditPaymentAmount);
                        if (remainingAmoount < 0) {
                            tvChangePayment.setText(format
                                    .format(-remainingAmoount)
                                    + AppData.symbollocale);
                            tvRemainPayment.setText("-");
                            checkTabletPaymentScreenBotNoRemain();
                        } else if (remainingAmoount == 0) {
                            tvRemainPayment.setText("-");
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        } else {
                            DecimalFormat df = new DecimalFormat(
                                    "##.##");
                            tvRemainPayment.setText(
                                    df.format(remainingAmoount) + AppData.symbollocale);
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        }
                        tvTotalPayment.setText(format.format(
                                cashPaymentAmount + creditPaymentAmount) + AppData.symbollocale);
                        log.info("CashRegisterCarWashOrder-> tvCashPaymentAmount:"+cashPaymentAmount);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });


            // Taps on the icons and labels are forwarded to the payment rows' click handlers.
            ImageView btnCreditPayment = rootView.findViewById(R.id.btnCreditPayment);
            btnCreditPayment.setOnClickListener(view -> llCreditPayment.performClick());



            TextView txtCreditPayment = rootView.findViewById(R.id.txtCreditPayment);
            txtCreditPayment.setOnClickListener(view -> llCreditPayment.performClick());


            ImageView btnCashPayment = rootView.findViewById(R.id.btnCashPayment);
            btnCashPayment.setOnClickListener(view -> llCashPayment.performClick());

            TextView txtCashPayment = rootView.findViewById(R.id.txtCashPayment);
            txtCashPayment.setOnClickListener(view -> llCashPayment.performClick());

            // Clicking the cash row reads the cash fields again and recomputes the summary without
            // checking the field tags.
            llCashPayment.setOnClickListener(v -> {

                applyPaymentAmount(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText().toString(),
                        tvCashPaymentAmountDecimal.getText().toString(), 1);

                NumberFormat format = new DecimalFormat("#0.00");
                remainingAmoount = AppData.price - AppData.discountAmount
                        - (cashPaymentAmount + creditPaymentAmount);
                if (remainingAmoount < 0) {
                    tvChangePayment.setText(format.format(-remainingAmoount)
                            + " " +  AppData.symbollocale);
                    tvRemainPayment.setText("-");
                    checkTabletPaymentScreenBotNoRemain();
                } else if (remainingAmoount == 0) {
                    tvRemainPayment.setText("-");
                    tvChangePayment.setText("-");
                    checkTabletPaymentScreenBotNoChange();
                } else {
                    DecimalFormat df = new DecimalFormat("##.##");
                    tvRemainPayment.setText(df.format(remainingAmoount) + " " + AppData.symbollocale);
                    tvChangePayment.setText("-");
                    checkTabletPaymentScreenBotNoChange();
                }
                tvTotalPayment.setText(format.format(
                        cashPaymentAmount + creditPaymentAmount) + " " +  AppData.symbollocale);

            });

            // Credit counterpart of the cash row click, formatted like the credit watchers.
            llCreditPayment.setOnClickListener(v -> {

                applyPaymentAmount(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
                                .getText().toString(),
                        tvCreditPaymentAmountDecimal.getText().toString(), 2);

                remainingAmoount = AppData.price - AppData.discountAmount
                        - (cashPaymentAmount + creditPaymentAmount);
                NumberFormat format = new DecimalFormat("#0.00");
                if (remainingAmoount < 0) {
                    tvChangePayment.setText(format.format(-remainingAmoount)
                            + " " + AppData.symbollocale);
                    tvRemainPayment.setText("-");
                    checkTabletPaymentScreenBotNoRemain();
                } else if (remainingAmoount == 0) {
                    tvRemainPayment.setText("-");
                    tvChangePayment.setText("-");
                    checkTabletPaymentScreenBotNoChange();
                } else {
                    tvRemainPayment.setText(format.format(remainingAmoount)
                            + " " + AppData.symbollocale);
                    tvChangePayment.setText("-");
                    checkTabletPaymentScreenBotNoChange();
                }
                tvTotalPayment.setText(format.format(
                        cashPaymentAmount + creditPaymentAmount)
                        + " " + AppData.symbollocale);

            });

            // The discount line starts hidden but keeps its space (INVISIBLE), which is the state
            // createTabletPaymentScreenTop reads to give the total row the full weight.
            llDiscountLine.setVisibility(View.INVISIBLE);

            // the other-options popup: discount (which shows the discount line and its info
            // button), print, gift order and gifted services
            btnThreeDots.setOnClickListener(new ThreeDotsButtonClick(this, btnDiscountInfo));


            /*
             * Kucuk ekranli cihazlarda panel kapaninca alanlari sifirla
             */
            if (AppData.screenSize < 9) {

                // Bound again to the same panel. The listener below exists only on small screens,
                // so the automatic clearing on collapse happens only there.
                mLayout = rootView.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                        // Every change to COLLAPSED clears the form and hides the keyboard,
                        // whether it came from a drag, Cancel, the back button or code.
                        if (newState == PanelState.COLLAPSED) {
                            log.info("CashRegisterCarWashOrder->  mLayout.addPanelSlideListener -> newState == PanelState.COLLAPSED");
                            clearScreen();
                            View Cview = requireActivity().getCurrentFocus();
                            if (Cview != null) {
                                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(Cview.getWindowToken(), 0);

                            }
                        }
                        // On full expansion, a reservation view switches back to the order list
                        // and clears isRezervation, then the customer form is laid out expanded.
                        if (newState == PanelState.EXPANDED) {
                            log.info("CashRegisterCarWashOrder-> mLayout.addPanelSlideListener -> newState == PanelState.EXPANDED");
                            if (isRezervation) {
                                llDailyProgram.setVisibility(View.GONE);
                                llOrders.setVisibility(View.VISIBLE);
                                isRezervation = false;
                            }
                            panelState = "top";

                            CustomerScreenExpanded();

                        }
                        // Starting to drag an expanded panel drops the form to its middle layout.
                        if (previousState == PanelState.EXPANDED && newState == PanelState.DRAGGING) {
                            CustomerScreenMid();
                        }
                    }
                });
            }
            // Hover events on the root view are consumed.
            rootView.setOnHoverListener((view, mE) -> {
                return true;
            });
            // Same flavor chain as the no-data image, this time picking the action-bar icon under
            // a shared title.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(R.drawable.galnerex_orders_icon);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(R.drawable.carepos_orders_icon);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(R.drawable.servicepos_orders_icon);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(R.drawable.tailorpos_orders_icon);
            }


            // Shows the current discount text in an alert.
            btnDiscountInfo.setOnClickListener(v -> {
                GuiUtil.showAlert(requireActivity(), tvDiscount.getText().toString(), false);
            });

            // Closes the active order view back to an empty customer form.
            btnCancelActive.setOnClickListener(view -> {
                clearScreen();
            });

            // Order cancellation is handled by CancelOrderClickListener.
            btnCancelOrderActive.setOnClickListener(new CancelOrderClickListener(this));

            // Edit mode hides the edit button and the active-order controls and shows the payment
            // panel and the edit history. The payment cancel button reverses this.
            btnEditOrder.setOnClickListener(v -> {
                btnEditOrder.setVisibility(View.GONE);
                ll_active_visibility.setVisibility(View.GONE);
                llOrderServicePayment.setVisibility(View.VISIBLE);
                llEditHis.setVisibility(View.VISIBLE);
            });

            // Leaves edit mode and blanks the payment labels.
            btnTableCancelPayment.setOnClickListener(view -> {
                llOrderServicePayment.setVisibility(View.GONE);
                llEditHis.setVisibility(View.GONE);
                ll_active_visibility.setVisibility(View.VISIBLE);
                btnEditOrder.setVisibility(View.VISIBLE);

                // Clearing the whole-part fields fires their watchers. The static cash and credit
                // amounts are then recomputed from what remains in the decimal fields, which are
                // not cleared here.
                tvCashPaymentAmount.setText("");
                tvCreditPaymentAmount.setText("");
                tvTotalPayment.setText("");
                tvChangePayment.setText("");
                tvRemainPayment.setText("");

            });


            // Set payment stores the payment (order paid, not completed); Pay stores it and
            // completes the order; Complete opens the payment panel, or completes a paid order.
            btnSetPayment.setOnClickListener(new CashRegisterCarWashOrderSetPaymentClick(this));

            btnPay.setOnClickListener(new PayButtonClick(this));

            btnCompleteOrder.setOnClickListener(new CompleteOrderClickListener(this));

        } catch (Throwable e) {
            // A failure while binding is logged and the partly wired view is returned, so controls
            // after the failure have no listeners.
            log.error("onCreateView error. ", e);

        }
        return rootView;
    }

    /**
     * Callback from the order-list adapter; only the "Selected" action is handled. It stores a
     * copy of the row in carServiceObj, loads the customer into customerSms for the SMS paths, and
     * opens the order's detail. Errors loading the customer or the detail are printed, and the
     * screen stays as it was at the failure.
     */
    @Override
    public void onDataChanged(CarService carService, String order_type_action) {
        log.info("CashRegisterCarWashOrder-> onDataChanged(CarService carService,Selected)");
        if (order_type_action.equals("Selected")){
            log.info("CashRegisterCarWashOrder-> onDataChanged(CarService carService,Selected)");

            carServiceObj = new CarService(
                    carService.orderNo,
                    carService.customerId,
                    carService.type,
                    carService.status,
                    carService.customerInfo,
                    carService.customerInfo,
                    carService.price,
                    carService.date
            );
            log.info("CashRegisterCarWashOrder-> onDataChanged(CarService carService,Selected) -> carServiceObj: "+carServiceObj.toString());
            try {
                // openDetail loads customerSms again, so this earlier load matters only if the
                // detail fails before reaching that point.
                customerSms = customerService.getCustomerInfo(carService.customerId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }



            try {
                openDetail(carService);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Either button clears AppData.callerIdNumber, so the prompt shows once per call. A null
        // value throws.
        if (!AppData.callerIdNumber.equals("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);

            builder.setMessage(AppData.callerIdNumber + getString(R.string.openPocketCallDialogTitle));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens the panel and fills in the caller's customer (or the bare
                    // number). Cancel only closes the dialog.
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    new SearchCustomerByCallerListener(CashRegisterCarWashOrder.this).onClick(dialog, which);
                }});
            builder.setNegativeButton(getString(android.R.string.cancel), CashRegisterCarWashOrderDismissListener.INSTANCE);
            AlertDialog alert1 = builder.create();
            alert1.show();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Only logs; the day-status check itself runs in the take-order click.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        log.info("CashRegisterCarWashOrder-> systemStatus Checking");

    }
    /**
     * Loads everything about one order and shows it in the detail panel in place of the customer
     * form. Along the way it sets the shared state later handlers read: customerSms and
     * customerselected to the customer, order and orderForDeletion to the order, AppData.price to
     * its total, and the complete button's tag to Paid or NotPaid. Lookup failures, apart from the
     * per-line name and price fills, propagate to the caller. On small screens the panel opens
     * fully first.
     */
    public final void openDetail(CarService carService) throws Throwable {
        log.info("CashRegisterCarWashOrder-> openDetail(CarService carService)");


        if(AppData.screenSize < 9.0) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mLayout.setTouchEnabled(true);
        }


        llInfo.setVisibility(View.GONE);
        // The customer is read twice, so customerSms and customerselected are separate objects.
        customerSms = customerService.getCustomerInfo(carService.customerId);
        final Customer customer = customerService.getCustomerInfo(carService.customerId);
        log.info("CashRegisterCarWashOrder-> openDetail -> Customer : -> "+customer.toString());
        customerselected =customer;
        final Order activeOrder = orderService.getOrder(carService.orderNo);
        log.info("CashRegisterCarWashOrder-> openDetail -> Order : -> "+activeOrder.toString());
        orderForDeletion = activeOrder;
        order = activeOrder;

        // state 4 means the order is already paid
        if(order.stateId == 4)
        {
            // The button text follows the tag: Complete for a paid order, TakeBill otherwise.
            btnCompleteOrder.setTag("Paid");
            btnCompleteOrder.setText(R.string.Complete);
        }
        else
        {
            btnCompleteOrder.setTag("NotPaid");
            btnCompleteOrder.setText(R.string.TakeBill);
        }

        // Lines, properties and edit history are loaded up front for the adapter and the history
        // rows below.
        List<Order.OrderService> activeOrderMeals = orderService.getOrderServiceList(carService.orderNo);
        List<Order.OrderServiceProperty> activeOrderMealProperties = orderService.getOrderServicePropertyList(carService.orderNo);
        List<Order.EditHistory> activeOrderEvents = orderService.getOrderEditHistoryList(activeOrder);


        List<Gift> giftList = giftService.getGiftList((int) activeOrder.id);



        // Each gift adds price times count, taking the price from the product table for type 1 and
        // from the service table otherwise. A product at 12.5 given twice adds 25.00.
        double giftamount = 0;
        if(giftList.size()>0) {
            for (Gift g : giftList) {
                // gift type 1 is a product, anything else a service
                if (g.type == 1)
                    giftamount += productService.getProduct(g.giftedId).price * g.count;
                else
                    giftamount += servicesService.getService(g.giftedId).price * g.count;
            }

            tvGift.setVisibility(View.VISIBLE);
            // With no gifts the label is hidden but keeps its space.
            DecimalFormat df = new DecimalFormat("#0.00");

            tvGift.setText(getString(R.string.gift_amount) + " " + df.format(giftamount) + " " + AppData.symbollocale);
        }
        else
            tvGift.setVisibility(View.INVISIBLE);

        List<Employee> employees = employeeService.getEmployeesWithOrder((int) activeOrder.id);

        // Employee names go one per line; no employees gives an empty label.
        StringBuilder emp_str = new StringBuilder();

        if (employees.size() == 0)
            emp_str.append("");
        else {
            int j = 0;
            for(Employee e : employees){
                j++;
                if(j==employees.size())
                    emp_str.append(e.name);
                else
                    emp_str.append(e.name).append("\n");
            }

        }
        txrMessengerName.setText(emp_str.toString());

        // An order with no service field gets an empty field label.
        Service_Field sf = serviceFieldService.getServiceFieldWithOrder((int) activeOrder.id);
        if(sf!=null)
            txtAdressInfo.setText(sf.name);
        else
            txtAdressInfo.setText("");


        // Same kk pattern as the edit history, so times just after midnight read 24. It formats
        // both the reservation time and the order's creation time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");


        // An order with no reservation gets an empty reservation label.
        Customer.Rezervation rezervation = customerService.getRezervationdWithOrder((int) activeOrder.id);
        if(rezervation!=null) {
            sdf.setTimeZone(TimeZone.getDefault());
            txt_dis_ref.setText(sdf.format(rezervation.date));

        }
        else
            txt_dis_ref.setText("");


        // The detail panel takes the place of the customer form.
        llOrderDetail.setVisibility(View.VISIBLE);
        llCustomer.setVisibility(View.GONE);



        // Both sides compare against a fixed literal, so the branch taken depends only on which
        // flavor's description equals "galnerexPlayStore".
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
        {
            txtInfo = rootView.findViewById(R.id.txtInfo);

            // Plate-keyed flavors show the name and plate, or the plate alone when the name is
            // empty.
            if (!customer.name.equals("")){
                txtInfo.setText(customer.name + "\n" + customer.plate);
                textInfo.setText(customer.name+ "\n" + customer.plate);
            }
            else {
                txtInfo.setText(customer.plate);
                textInfo.setText(customer.plate);
            }
        }

        else
        if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            txtInfo = rootView.findViewById(R.id.txtInfo);


            // Name-keyed flavors show the name and leave both labels unchanged when it is empty.
            if (!customer.name.equals("")) {
                txtInfo.setText(customer.name);
                textInfo.setText(customer.name);
            }

        }


        // The user who created the order is looked up by id so their username can be shown.
        int user_id = (int) activeOrder.userId;
        String userName = userService.getUser(user_id).username;
        txt_active_user_name.setText(userName);

        txt_active_completed_time.setText(sdf.format(activeOrder.created));

        // The order-type label shows the customer's first phone.
        txtOrderType.setText(customer.phone1);
        txtOrderNote.setText(activeOrder.userNote);

        // totalAmount is in cents, so 4550 becomes 45.5. It is shown by plain double concatenation
        // with no fixed decimals and stored in AppData.price for the payment handlers.
        totalPrice1.setText(activeOrder.totalAmount/100.00 + AppData.symbollocale);
        AppData.price=activeOrder.totalAmount/100.00;

        // Service names, and prices converted from cents, are written onto the line objects before
        // the adapter receives them.
        for (Order.OrderService activeOrderMeal : activeOrderMeals) {
            try {
                activeOrderMeal.ProductName = servicesService.getServiceName(activeOrderMeal.serviceId);
                activeOrderMeal.price = servicesService.getServicePrice(activeOrderMeal.serviceId)/100.00;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        log.info("CashRegisterCarWashOrder-> openDetail ->  layoutgoneListView.setAdapter(cashActiveDisplayOrderAdapter");
        // The adapter receives the services it needs for per-line actions, which return through
        // onDataChanged(Order.OrderService, String).
        CashDisplayServiceOrderServicesAdapter cashActiveDisplayOrderAdapter = new CashDisplayServiceOrderServicesAdapter(getActivity(), activeOrderMeals,activeOrderMealProperties, orderService,employeeService);
        layoutgoneListView.setAdapter(cashActiveDisplayOrderAdapter);
        // Rebuilds the edit rows; displayOrderDetailInfo fills the line names and prices a second
        // time.
        displayOrderDetailInfo(activeOrderMeals,activeOrderEvents);

    }
    /**
     * Shows a short summary after an order completes: the total and, when the order has payments,
     * one line per payment type and amount. The dialog shows 100 ms after the call and is
     * dismissed at 2500 ms, so it stays up about 2.4 seconds. Both runnables go to a Handler on
     * the calling thread's looper.
     */
    public final void orderCompleteDialog(Order okStatusOrder) {


        log.info("CashRegisterCarWashOrder-> orderCompleteDialog()");

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        // Phone screens use the compact layout, larger screens the big one.
        View view;
        if (AppData.screenSize < 9.0)
            view = getLayoutInflater().inflate(R.layout.dialog_ordercompleted, null);
        else
            view = getLayoutInflater().inflate(R.layout.dialog_ordercompleted_big, null);

        ImageView imageview = (ImageView) view.findViewById(R.id.imgCompleted);
        TextView text = (TextView) view.findViewById(R.id.tvCompleted);


         List<Order.Payment> paymentList = okStatusOrder.paymentList;
         if (paymentList != null) {
            StringBuilder paid = new StringBuilder();
            for(Order.Payment p: paymentList){
                String paymentType = p.getPaymentType();
                // Each payment adds "type: amount" with the amount divided by 100, so 2500 prints
                // as 25.0.
                paid.append(paymentType).append(": ").append(p.amount / 100.00).append(AppData.symbollocale).append(" \n");
            }

        text.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": " + okStatusOrder.totalAmount + AppData.symbollocale + " \n" + paid.toString());

        }
        else {
            text.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": " + okStatusOrder.totalAmount + AppData.symbollocale + " \n");

        }


        builder1.setView(view);


        YoYo.with(Techniques.FadeIn).duration(1000).delay(50).playOn(imageview);
        YoYo.with(Techniques.FadeIn).duration(1000).delay(50).playOn(text);

        // The window animation is set before the delayed show.
        final AlertDialog dialog = builder1.create();
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;


        final Handler handler  = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2500);
    }
    /**
     * Copies the order id passed to newInstance.
     */
    public final void readBundle(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key yields 0; with no bundle at all the field stays at -1.
            orderServiceId = bundle.getInt("orderServiceID");
        }
    }
    /**
     * Rewrites digits from other scripts as ASCII digits so Double.parseDouble accepts the amount.
     * For example, Arabic-Indic one and two (U+0661, U+0662) become "12". ASCII digits and other
     * characters pass through unchanged, and an empty string is returned as it is.
     */
    public final String replaceNonstandardDigits(String s) {
        if (!s.isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Character.isDigit is true for decimal digits of any script; excluding '0' to '9'
                // leaves only the non-ASCII ones.
                if (Character.isDigit(c) && (c < '0' || c > '9')) {
                    // getNumericValue gives the digit's value, 0 to 9, which is appended as its
                    // ASCII form.
                    int numericValue = Character.getNumericValue(c);
                    if (numericValue >= 0)
                        sb.append(numericValue);
                } else {
                    // Arabic decimal and thousands separators become a dot
                    if (c == 1643 || c == 1644)
                        c = '.';
                    sb.append(c);
                }


            }

            s = sb.toString();
        }
        return s;
    }
    /**
     * Fills the customer form from a customer found by a lookup and marks it as found, so the
     * take-order click updates instead of inserting. type "ByPhone" or "ByPlate" says which text
     * matched. The slot equal to txt is shown and its number stored in phoneUpdated or
     * plateUpdated; if no slot equals txt, the field is cleared and the slot number is 1. Any
     * other type fills in the first phone and plate. On small screens the panel opens fully first.
     */
    public final void setCustomersInformation(Customer customer, String txt, String type) {
        log.info("CashRegisterCarWashOrder-> setCustomersInformation");
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if(AppData.screenSize < 9.0) {
            panelState = "top";
            CustomerScreenExpanded();
        }

        // From here the take-order click updates this record.
        customerselected=customer;
        customerFound = true;
        new SimpleDateFormat("MM-dd-yyyy");

        if (customer.name != null)
            txtCustomerName.setText(customer.name);
        else
            txtCustomerName.setText("");

        if (type.equals("ByPhone")) {
            log.info("CashRegisterCarWashOrder-> setCustomersInformation(Customer selectedCustomer, String txt, String ByPhone)");
            // With phone1 null nothing is set, so both the field and phoneUpdated keep their
            // previous values.
            if (customer.phone1 != null)
            {
                if(customer.phone1.equals(txt)){
                    txtCustomerPhone.setText(customer.phone1);
                    // countryCode must hold a number, since it is parsed to set the picker's
                    // country.
                    countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
                    phoneUpdated = 1;
                }else{
                    if(customer.phone2 != null)
                    {
                        if(customer.phone2.equals(txt)){
                            txtCustomerPhone.setText(customer.phone2);
                            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
                            phoneUpdated = 2;
                        }else {
                            txtCustomerPhone.setText("");
                            phoneUpdated = 1;
                        }
                    }else {
                        txtCustomerPhone.setText("");
                        phoneUpdated = 1;
                    }
                }
            }
        } else {
            // For a lookup by something other than phone, the first phone is shown and
            // phoneUpdated keeps its previous value.
            if (customer.phone1 != null) {
                txtCustomerPhone.setText(customer.phone1);
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
            } else
                txtCustomerPhone.setText("");
        }

        if (type.equals("ByPlate")) {
            log.info("CashRegisterCarWashOrder-> setCustomersInformation(Customer selectedCustomer, String txt, String ByPlate)");
            // With plate null nothing is set, so the plate field and plateUpdated keep their
            // previous values.
            if (customer.plate != null) {
                // When txt equals plate2, plate2 is shown and plateUpdated becomes 2, so the
                // update writes the typed plate back into the second slot.
                if (customer.plate.equals(txt)) {
                    txtCustomerPlaka.setText(customer.plate);
                    plateUpdated = 1;
                } else {
                    if (customer.plate2 != null) {
                        if (customer.plate2.equals(txt)) {
                            txtCustomerPlaka.setText(customer.plate2);
                            plateUpdated = 2;
                        } else {
                            if (customer.plate3 != null) {
                                if (customer.plate3.equals(txt)) {
                                    txtCustomerPlaka.setText(customer.plate3);
                                    plateUpdated = 3;
                                } else {

                                    txtCustomerPlaka.setText("");
                                    plateUpdated = 1;
                                }
                            }else{
                                txtCustomerPlaka.setText("");
                                plateUpdated = 1;
                            }
                        }
                    }
                }
            }
        } else {
            if (customer.plate != null) {
                txtCustomerPlaka.setText(customer.plate);
            } else
                txtCustomerPlaka.setText("");
        }

        if (customer.address1 != null)
            txtCustomerAddress.setText(customer.address1);
        else
            txtCustomerAddress.setText("");
        // km is shown as a number, so a stored 0 shows as "0".
        txtCustomerKm.setText(String.valueOf(customer.kilometer));

        if (customer.carModel != null)
            txtcarmodel.setText(customer.carModel);
        else
            txtcarmodel.setText("");

        // Only isNotify 0 unticks SMS; any other value ticks it.
        if (customer.isNotify == 0)
            cbcSms.setChecked(false);
        else
            cbcSms.setChecked(true);

        // Plate-keyed flavors list the stored plates under the form. Each filled slot sets the
        // list's weight to 1, 2 or 3 in turn, so the last filled slot decides its height.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
        {
            llCustomerRect.setWeightSum(12);
            llAllPlates.setVisibility(View.VISIBLE);
            tvplate1.setVisibility(View.GONE);
            tvplate2.setVisibility(View.GONE);
            tvplate3.setVisibility(View.GONE);
            boolean addPlateExists = false;
            if (customer.plate != null){
                tvplate1.setVisibility(View.VISIBLE);
                tvplate1.setText(getString(R.string.customerplate1) + " : " + customer.plate);
                LinearLayout.LayoutParams mParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                llAllPlates.setLayoutParams(mParam1);
                addPlateExists = true;
            }
            if (customer.plate2 != null && !customer.plate2.equals("")){
                tvplate2.setVisibility(View.VISIBLE);
                tvplate2.setText(getString(R.string.customerplate2) + " : " + customer.plate2);
                LinearLayout.LayoutParams mParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
                llAllPlates.setLayoutParams(mParam2);
                addPlateExists = true;
            }
            if (customer.plate3 != null && !customer.plate3.equals("")){
                tvplate3.setVisibility(View.VISIBLE);
                tvplate3.setText(getString(R.string.customerplate3) + " : " + customer.plate3);
                LinearLayout.LayoutParams mParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3);
                llAllPlates.setLayoutParams(mParam3);
                addPlateExists = false;
            }
            // The add-plate row shows when the first or second plate was listed and the third slot
            // is empty, since a listed third plate resets the flag.
            llAddPlate.setVisibility(View.GONE);
            if (addPlateExists){
                llAddPlate.setVisibility(View.VISIBLE);
                txtAddPlate.setText("");
            }
        }


        log.info("CashRegisterCarWashOrder-> setCustomersInformation -> Customer: "+customer.toString());

    }
    /**
     * Splits a positive amount into a whole part and two decimals for the paired fields. The
     * amount is formatted with "##.00" in the default locale and cut at that locale's decimal
     * separator. 12.5 gives "12" and "50"; 0.5 formats as ".50" and gives "" and "50". Zero or
     * negative amounts leave the fields untouched.
     */
    public final void splitValues(double money, EditText eBirrim, EditText eCentrim){
        if(money > 0.0) {
            DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            df.applyPattern("##.00");
            String moneyStr = df.format(money);

            // Falls back to a comma if the locale's separator cannot be read. The separator is
            // wrapped in a character class below, so a dot is matched literally.
            String fndSymbol = ",";
            try {
                DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
                char decSep = dfs.getDecimalSeparator();
                fndSymbol = String.valueOf(decSep).replace(" ", "");
            } catch (NullPointerException | IllegalArgumentException e) {
            }

            String[] split = moneyStr.split("[" + fndSymbol + "]");
            eBirrim.setText(split[0]);
            eCentrim.setText(split[1]);

        }
    }

    /**
     * Callback from the service-line adapter; both actions need order from openDetail.
     * "StateChanged" stores the new state and may send status or completion SMS, then reloads the
     * list with the current order reopened. "PersonSelection" opens a multi-choice dialog of every
     * employee, pre-ticked with those assigned to the line, and replaces the assignment on OK.
     */
    @Override
    public void onDataChanged(Order.OrderService orderServices, String action) {

        if (action.equals("StateChanged")) {
            log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(StateChanged))");
            try {
                // Lines are read fresh from storage. Each line sharing the changed service id
                // takes the new state, whatever its position.
                List<Order.OrderService> orderServiceList = this.orderService.getOrderServiceList(order.id);
                // Makes the initOrders call at the end reopen this order after the reload.
                orderServiceId = (int) order.id;
                boolean isAllCompleted = true;
                for (Order.OrderService service : orderServiceList) {
                    if (service.serviceId == orderServices.serviceId) {
                        service.service_state = orderServices.service_state;
                        this.orderService.updateServiceOrderState(order, service.service_state, service.serviceId);
                    }
                    // Only state 2 counts as completed; one line in any other state stops the
                    // completion SMS.
                    if (service.service_state != 2) {
                        isAllCompleted = false;
                    }
                    log.info(this.servicesService.getServiceName(service.serviceId) + " -> Order State -> " + service.service_state);
                    // This check runs only for the service that just changed, when it is in state
                    // 1. The duration text comes from the changed service
                    // (orderServices.serviceId).
                    if (service.service_state == 1 && service.serviceId == orderServices.serviceId) {
                        // The SMS carries the service name from the adapter's line and this
                        // service's duration.
                        Service service2 = servicesService.getService(orderServices.serviceId);
                        if (AppData.isEnableSMSFeature_service) {
                            if (customerSms != null && customerSms.isNotify == 1) {
                                String businessName = restaurantDataService.getData().name;
                                String businessPhoneNumber = restaurantDataService.getData().phoneNumber;

                                // Same provider checks as the reservation SMS: a verified account,
                                // a counter not above AppData.SMS_LIMIT and country code 90, with
                                // the counter saved before the send.
                                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                                    // NetGsm
                                    if (!AppData.isCashRegisterSMSVerified) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false);
                                    } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                    } else if (!customerSms.countryCode.equals("90")) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                                    } else {
                                        AppData.smsCount = AppData.smsCount + 1;
                                        settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                        SmsUtil.sendServiceStatusSMS(customerSms.phone1, "+" +
                                                customerSms.countryCode, customerSms.name, businessName,
                                                orderServices.ProductName, getActivity(), businessPhoneNumber, String.valueOf(service2.duration));
                                    }
                                } else {
                                    SmsUtil.sendServiceStatusSMS(customerSms.phone1, "+" +
                                            customerSms.countryCode, customerSms.name, businessName,
                                            orderServices.ProductName, getActivity(), businessPhoneNumber, String.valueOf(service2.duration));
                                }
                            }
                        }
                        log.info(this.servicesService.getServiceName(service.serviceId) + " -> Order State ->  SendSMS");
                    }
                }
                // The completion SMS follows the same opt-in and provider checks. It is sent on
                // every state change that leaves all lines at state 2.
                if (isAllCompleted && customerSms != null) {
                    if (customerSms.isNotify == 1) {
                        log.info("All Completed -> Order State ->  SendSMS");
                        String businessName = restaurantDataService.getData().name;
                        String businessPhoneNumber = restaurantDataService.getData().phoneNumber;

                        if (AppData.isEnableSMSFeature_service) {
                            if (customerSms.isNotify == 1) {

                                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {

                                    if (!AppData.isCashRegisterSMSVerified) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false);
                                    } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                    } else if (!customerSms.countryCode.equals("90")) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                                    } else {
                                        AppData.smsCount = AppData.smsCount + 1;
                                        settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                        SmsUtil.sendServiceSMS(customerSms.phone1, "+" +
                                                customerSms.countryCode, customerSms.name, businessName, getActivity(), businessPhoneNumber);
                                    }
                                } else {
                                    SmsUtil.sendServiceSMS(customerSms.phone1, "+" +
                                            customerSms.countryCode, customerSms.name, businessName, getActivity(), businessPhoneNumber);
                                }
                            }
                        }
                    }
                }
                // The reload runs after the SMS steps, so an exception in any earlier step skips
                // it and the list keeps its old rows.
                initOrders();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equals("PersonSelection")) {
            log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(PersonSelection))");

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            try {
                // Every employee is offered. Those already assigned to this order line start
                // ticked and also start in maybeCheckedSelectedEmployeeList.
                List<Employee> customerListInfo = employeeService.getCustomerListInfo();

                List<Employee.Order_Employee> orderEmployeeList = orderService.getOrderEmployeeList((int) this.order.id, (int) orderServices.orderserviceId);
                List<Employee> maybeCheckedSelectedEmployeeList = new ArrayList<>();
                List<Boolean> selectedServicePersonId = new ArrayList<>();
                for (Employee employee : customerListInfo) {
                    boolean t = false;
                    for (Employee.Order_Employee employeeId : orderEmployeeList) {
                        if (employee.id == employeeId.employeeId) {
                            t = true;
                            break;
                        }
                    }
                    selectedServicePersonId.add(t);
                    if (t)
                        maybeCheckedSelectedEmployeeList.add(employee);
                }

                // items and checkedItems follow the order of customerListInfo, so index which in
                // the callback names the same employee in all three.
                final CharSequence[] items = new CharSequence[customerListInfo.size()];
                boolean[] checkedItems = new boolean[selectedServicePersonId.size()];

                int k = 0;
                for (Boolean product : selectedServicePersonId) {
                    checkedItems[k] = product;
                    k++;
                }

                int i = 0;
                for (Employee employee : customerListInfo) {
                    items[i] = employee.name;
                    i++;
                }

                // Items are listed in the same order as customerListInfo
                builder.setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> {
                    checkedItems[which] = isChecked;
                    Employee employee = customerListInfo.get(which);
                    if (isChecked) {
                        if (!maybeCheckedSelectedEmployeeList.contains(employee))
                            maybeCheckedSelectedEmployeeList.add(employee);
                    } else {
                        maybeCheckedSelectedEmployeeList.remove(employee);
                    }
                });

                // OK replaces the assignment: every employee on this line is removed, then each
                // ticked one is inserted.
                builder.setPositiveButton(getString(android.R.string
                                .ok),
                        (dialog, which) -> {
                            try {
                                orderService.deleteAllServicePersonOrderEmployee((int) order.id, (int) orderServices.orderserviceId);
                                for (Employee employee : maybeCheckedSelectedEmployeeList) {
                                    orderService.insertServicePersonOrderEmployee(employee, order, orderServices.orderserviceId);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                );

                builder.setNegativeButton(getString(android.R.string
                                .cancel),
                        (dialog, which) -> {
                        }
                );

                // Clear removes every employee from the line and ignores the ticks.
                builder.setNeutralButton(LoginActivity.getStringResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            orderService.deleteAllServicePersonOrderEmployee((int) order.id, (int) orderServices.orderserviceId);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

            AlertDialog customDialog = builder.create();
            // Not cancelable, so only the three buttons close it.
            customDialog.setCancelable(false);
            customDialog.show();
        }

    }
    /**
     * Prints the service lines of one order on a worker thread, choosing the printer from
     * AppData.printerType. Ethernet uses AppData.printerMain, Bluetooth a new BluetoothPrinter,
     * and USB a device found by AppData.usbVendorId and AppData.usbProductId. Each branch first
     * rebuilds AppData.servicequicklist the way createQuickList does, but from the given row's
     * order. Any other printer type prints nothing.
     */
    public class AsyncTaskPrint extends AsyncTask<Void, Void, Void> {

        public final CarService carService;

        /**
         * The row is kept for its orderNo, which picks the order and is printed on the ticket.
         */
        public AsyncTaskPrint(CarService carService) {
            this.carService = carService;
        }

        /**
         * Returns null in every branch; the printout and the alerts are the only results.
         */
        @Override
        public Void doInBackground(Void... params) {
            // Ethernet branch: builds the list, connects to the configured printer and prints with
            // AppData.EthPrinterCodePage. The paper is cut when AppData.printCutEnable is set. No
            // printer, or a failed connect, shows the network error.
            if (AppData.printerType.equals("Ethernet Printer")) {
                Order order = null;
                try {
                    order = orderService.getOrder(carService.orderNo);
                    // The shared list is cleared before the rebuild, as in createQuickList.
                    AppData.servicequicklist.clear();
                    List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                    List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                    List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                    // Each property joins the first line with the same service id and position.
                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        for (Order.OrderService orderService : orderServiceList1) {
                            if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                                ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                                serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                                break;
                            }
                        }
                    }


                    boolean productPropFind = false;
                    Service service = null;
                    for (Order.OrderService orderService : orderServiceList1) {
                        List<ServicePropertyShow> contentsList = new ArrayList<>();
                        double total2 = 0.0d;

                        for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                            service = servicesService.getService(orderService.serviceId);
                            if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                                contentsList.add(servicePropertyShow.servicePropertyShow);
                                total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                                productPropFind = true;
                            }
                        }

                        if (productPropFind) {
                            // Quantity is in thousandths and rounded to four decimals, so 1250
                            // gives 1.25.
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                            Service service1 = servicesService.getService(orderService.serviceId);
                            double totalPrice = (service1.price + total2) * xAmount;
                            if (contentsList.size() == 0)
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                            else
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                        } else {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                            Service service1 = servicesService.getService(orderService.serviceId);
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        }
                    }
                    BusinessData businessData = restaurantDataService.getData();

                    Printer printer = AppData.printerMain;

                    if (printer != null) {

                        // connect reports success, and only a connected printer gets the job.
                        boolean connected = printer.connect();

                        if (connected) {
                            PrinterService printerService = new PrinterService(AppData.printerMain);
                            printerService.setCodePage(AppData.EthPrinterCodePage);
                            printerService.printServiceOrder(AppData.servicequicklist, carService.orderNo, order, businessData);
                            if (AppData.printCutEnable)
                                printerService.cutPart();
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
                Order order = null;
                try {
                    order = orderService.getOrder(carService.orderNo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AppData.servicequicklist.clear();
                List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                    for (Order.OrderService orderService : orderServiceList1) {
                        if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                            ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                            serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                            break;
                        }
                    }
                }


                Service service = null;
                boolean serviceProductPropFind = false;
                for (Order.OrderService orderService : orderServiceList1) {
                    List<ServicePropertyShow> contentsList = new ArrayList<>();
                    double total2 = 0.0d;

                    for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                        service = servicesService.getService(orderService.serviceId);
                        if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                            contentsList.add(servicePropertyShow.servicePropertyShow);
                            total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                            serviceProductPropFind = true;
                        }
                    }

                    if (serviceProductPropFind) {
                        double xxAmount = orderService.quantity / 1000.0d;
                        double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                        Service service1 = servicesService.getService(orderService.serviceId);
                        double totalPrice = (service1.price + total2) * xAmount;
                        if (contentsList.size() == 0)
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        else
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                    } else {
                        double xxAmount = orderService.quantity / 1000.0d;
                        double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                        Service service1 = servicesService.getService(orderService.serviceId);
                        AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                    }
                }
                BusinessData businessData = restaurantDataService.getData();
                BluetoothPrinter printer = new BluetoothPrinter();

                printer.resetConnection();
                printer.printServiceOrderBluetoothPrinter(AppData.servicequicklist, carService.orderNo, order, businessData);

            } else if (AppData.printerType.equals("USB Printer")) {
                try {
                    Order order;
                    order = orderService.getOrder(carService.orderNo);
                    AppData.servicequicklist.clear();
                    List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                    List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                    List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        for (Order.OrderService orderService : orderServiceList1) {
                            if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                                ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                                serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                                break;
                            }
                        }
                    }


                    boolean serviceProductPropFind = false;
                    Service service = null;
                    for (Order.OrderService orderService : orderServiceList1) {
                        List<ServicePropertyShow> contentsList = new ArrayList<>();
                        double total2 = 0.0d;

                        for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                            service = servicesService.getService(orderService.serviceId);
                            if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                                contentsList.add(servicePropertyShow.servicePropertyShow);
                                total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                                serviceProductPropFind = true;
                            }
                        }

                        if (serviceProductPropFind) {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                            Service service1 = servicesService.getService(orderService.serviceId);
                            double totalPrice = (service1.price + total2) * xAmount;
                            if (contentsList.size() == 0)
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                            else
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                        } else {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                            Service service1 = servicesService.getService(orderService.serviceId);
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        }
                    }
                    BusinessData businessData = restaurantDataService.getData();

                    UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

                    USBPrinter internalPrinter = new USBPrinter(usbManager);
                    AppData.usbPrinter = internalPrinter.search_device(AppData.usbVendorId, AppData.usbProductId);

                    if (AppData.usbPrinter != null) {

                        USBPrinter mExternalPrinter = new USBPrinter(usbManager);
                        mExternalPrinter.connect();

                        PrinterService mExternalPrinterService = new PrinterService(mExternalPrinter);
                        mExternalPrinterService.setCodePage(AppData.EthPrinterCodePage);
                        mExternalPrinterService.printServiceOrder(AppData.servicequicklist, carService.orderNo, order, businessData);
                        if (AppData.printCutEnable)
                            mExternalPrinterService.cutPart();
                    } else {

                        GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
                }


            }
            // AsyncTask needs a value for Void; null is the only one.
            return null;
        }


    }
}
