package com.galnerex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.CashDisplayServiceOrderServicesAdapter;
import com.galnerex.adapter.CashRegisterWashOrdersDisplayAdapter;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.CarService;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.DelayAutoCompleteTextView;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.weekview.WeekView;
import com.galnerex.util.weekview.WeekViewEvent;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CarPOS ve Wash icin siparis yonetimi
 *
 */
public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);
    /**
     * These amounts are static, so they are shared by all instances of this fragment and outlive
     * any single one.
     */
    public static double remainingAmoount = 0.0;
    public static double cashPaymentAmount = 0.0;
    public static double creditPaymentAmount = 0.0;
    public Button btnCompleteOrder;
    public Button btnPay;
    public Button btnSetPayment;
    public ImageButton btnThreeDots;
    public CarService carServiceObj;
    public CheckBox cbcSms;
    public CountryCodePicker countryCodePicker;
    public CustomDateTimePicker customDateTimePicker1;
    public CustomDateTimePicker customDateTimePicker2;
    public CustomDateTimePicker customDateTimePicker3;
    public CustomerService customerService;
    public Calendar dateCalendar;
    public EmployeeService employeeService;
    public ImageButton imgOpenCalendar;
    public ImageButton imgStartDate;
    public ImageView imgUp;
    public ListView layoutgoneListView;
    public LinearLayout llAddPlate;
    public LinearLayout llAllPlates;
    public LinearLayout llCashPayment;
    public LinearLayout llChangePayment;
    public LinearLayout llCreditPayment;
    public LinearLayout llCustomer;
    public LinearLayout llCustomerRect;
    public LinearLayout llDailyProgram;
    public LinearLayout llDiscountLine;
    public LinearLayout llEditHis;
    public LinearLayout llInfo;
    public LinearLayout llNoData;
    public LinearLayout llOrderDetail;
    public LinearLayout llOrderServicePayment;
    public LinearLayout llOrders;
    public LinearLayout llRemainPayment;
    public LinearLayout llTotalPayment;
    public LinearLayout ll_active_visibility;
    public LinearLayout llimgUp;
    public SlidingUpPanelLayout mLayout;
    public WeekView mWeekView;
    public ListView mlistview;
    public Order order;
    public OrderService orderService;
    public RestaurantDataService restaurantDataService;
    public Date rezervationDate;
    public View rootView;
    public ServiceFieldService serviceFieldService;
    public ServicesService servicesService;
    public SettingsService settingsService;
    public TextView textInfo;
    public TextView totalPrice1;
    public EditText tvCashPaymentAmount;
    public EditText tvCashPaymentAmountDecimal;
    public TextView tvChangePayment;
    public EditText tvCreditPaymentAmount;
    public EditText tvCreditPaymentAmountDecimal;
    public TextView tvDiscount;
    public TextView tvGift;
    public TextView tvRemainPayment;
    public TextView tvTotalAccount;
    public TextView tvTotalPayment;
    public TextView tvplate1;
    public TextView tvplate2;
    public TextView tvplate3;
    public TextView tvtotal;
    public TextView txrMessengerName;
    public EditText txtAddPlate;
    public TextView txtAdressInfo;
    public EditText txtCustomerAddress;
    public EditText txtCustomerKm;
    public DelayAutoCompleteTextView txtCustomerName;
    public DelayAutoCompleteTextView txtCustomerPhone;
    public DelayAutoCompleteTextView txtCustomerPlaka;
    public TextView txtInfo;
    public TextView txtOrderNote;
    public TextView txtOrderType;
    public TextView txtStartDate;
    public TextView txt_active_completed_time;
    public TextView txt_active_user_name;
    public TextView txt_dis_ref;
    public DelayAutoCompleteTextView txtcarmodel;
    public WeekViewEvent event = null;
    public boolean isRezervation = false;
    public String panelState = "start";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is reset first. If inflation throws, the method then returns null instead of a
        // view from an earlier call.
        rootView = null;
        log.info("CashRegisterCarWashOrder-> onCreateView");
        try {
            // Below 9, the mobile layout with the sliding panel is used. Every later screenSize <
            // 9 check pairs with this choice.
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
            // The no-data view is shown whenever the order list has no items.
            mlistview.setEmptyView(llNoData);
            Button btn_time = rootView.findViewById(R.id.btnTime);
            Button btn_parkur = rootView.findViewById(R.id.btnParkur);
            btnSetPayment = rootView.findViewById(R.id.btnSetPayment);

            mWeekView = rootView.findViewById(R.id.weekView);
            dateCalendar = GregorianCalendar.getInstance();
            countryCodePicker = rootView.findViewById(R.id.ccp);
            countryCodePicker.enableHint(false);
            countryCodePicker.registerPhoneNumberTextView(txtCustomerPhone);
            // The country is set only when a code is configured. An empty code keeps the picker's
            // own default.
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
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(2131231454));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(2131230904));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(2131231453));
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                imgNoData.setBackground(LoginActivity.getStringResources().getDrawable(2131231481));
            }

            imgOpenCalendar.setVisibility(View.INVISIBLE);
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


            // Tapping anywhere on a row focuses its field and asks for the soft keyboard.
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

            // The birth-date row focuses the km field, exactly as the km row does.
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

            llCustomerSms.setOnClickListener(view -> {
                cbcSms.setChecked(!cbcSms.isChecked());

            });

            // Focusing a field clears its own hint and puts back the hint of another field. The
            // cycle runs name to phone, phone to model, model to km, km to address, and address to
            // name.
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


            // In these three flavours the plate, plate list, model and km rows are hidden, so
            // their fields are never reached by the row taps.
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) ||
                    "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) ||
                    "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                llCustomerPlate.setVisibility(View.GONE);
                llAllPlates.setVisibility(View.GONE);
                llCarModel.setVisibility(View.GONE);
                llCustomerKm.setVisibility(View.GONE);

            }


            // This empty listener makes the panel clickable, so it takes taps that would otherwise
            // reach the views behind it.
            llOrderServicePayment.setOnClickListener(v -> {

            });

            // This empty listener makes the panel clickable, so it takes taps that would otherwise
            // reach the views behind it.
            ll_active_visibility.setOnClickListener(v -> {

            });

            //nakit ve kredi butonunun durumu kontrol edilir
            if (AppData.isCashEnable) {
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


            // This fragment observes both adapters through these registrations.
            new CashRegisterWashOrdersDisplayAdapter().registerObserver(this);
            new CashDisplayServiceOrderServicesAdapter().registerObserver(this);


            readBundle(getArguments());
            initOrders();
            initRezervations();

            List<Customer> customerInfoList = customerService.getCustomerListInfo();
            List<String> customerNameList = new ArrayList<>();
            List<String> customerPhoneList = new ArrayList<>();
            List<String> carmodelList = new ArrayList<>();
            List<String> plakaList = new ArrayList<>();
            // Name, plate and model are added for every customer. A phone is added only when it is
            // non-null, and both phones of a customer go into the same list.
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
            txtAddPlate.setFilters(new InputFilter[]{plateFilter});
            txtCustomerPlaka.setFilters(new InputFilter[]{plateFilter});

            // en fazla uc plaka eklenir
            int[] plateCount = {0};
            btnAddPlate.setOnClickListener(view -> {

                // Plates fill tvplate1, tvplate2 and tvplate3 in order. The first plate also
                // reveals the plate row, and the third hides the add button, so no fourth is
                // taken.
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
                    plateCount[0]++;
                }

            });


            btnCancel.setOnClickListener(view -> {
                clearScreen();
                // On small screens collapsing also fires the panel listener, which calls
                // clearScreen again and hides the keyboard.
                if (AppData.screenSize < 9) {
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            });

            // customDateTimePicker1 is read when the button is tapped, after it has been assigned
            // below.
            imgOpenCalendar.setOnClickListener(v -> {
                customDateTimePicker1.showDialog();
                mLayout.setPanelState(PanelState.COLLAPSED);
            });

            //Pos tarafından musteri sec ve detayları getir
            txtCustomerName.setOnItemClickListener((parent, view, position, id) -> {
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;
                for (Customer c : customerInfoList) {
                    // With no break, a duplicate name resolves to the last matching customer in
                    // the list.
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
                // Here the SMS box is only ever ticked, never cleared. Phone selection sets it
                // both ways.
                if (customer.isNotify == 1) {
                    cbcSms.setChecked(true);
                }
                carServiceObj.customerId = customer.id;
            });

            txtCustomerPhone.setOnItemClickListener((parent, view, position, id) -> {
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;

                for (Customer c : customerInfoList) {
                    try {
                        // The search stops at the first hit and checks phone1 before phone2. A
                        // number shared by two customers therefore resolves to the earlier one in
                        // the list.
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
                // Phone selection sets the SMS box in both directions from isNotify, so only
                // isNotify == 1 leaves it ticked.
                if (customer.isNotify == 1) {
                    cbcSms.setChecked(true);
                } else {
                    cbcSms.setChecked(false);
                }
                carServiceObj.customerId = customer.id;
            });

            // Unlike name and phone selection, plate selection leaves carServiceObj.customerId as
            // it was.
            txtCustomerPlaka.setOnItemClickListener((parent, view, position, id) -> {
                String selected = parent.getItemAtPosition(position).toString();
                Customer customer = null;
                for (Customer c : customerInfoList) {
                    // With no break, a duplicate plate resolves to the last matching customer in
                    // the list.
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


            mWeekView.setShowNowLine(true);

            Calendar currentTime = Calendar.getInstance();
            mWeekView.goToHour(currentTime.get(Calendar.HOUR_OF_DAY));


            // The picker is created further down. The lambda reads customDateTimePicker1 only when
            // a slot is tapped, by which time the field is set.
            mWeekView.setEmptyViewClickListener(time -> {
                customDateTimePicker1.showDialog();
                // The tapped slot replaces dateCalendar, so the picker's onSet writes the chosen
                // date into this Calendar rather than the one passed at construction.
                dateCalendar = time;
            });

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
                                // Seconds are always set to 0, so stored reservation times fall on
                                // whole minutes.
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                                rezervationDate = dateCalendar.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                txt_dis_ref.setText(format.format(rezervationDate));

                                List<Employee> employee = new ArrayList<>();
                                try {
                                    // If the lookup throws, the list stays empty and the name gets
                                    // no employee part.
                                    employee = employeeService.getEmployeesWithOrder((int) order.id);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // calisan adlari aralarinda bosluk ile birlestirilir
                                StringBuilder employeeNames = new StringBuilder();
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
                                    // A failed lookup leaves serviceField null, which selects the
                                    // name variants without a field.
                                    serviceField = serviceFieldService.getServiceFieldWithOrder((int) order.id);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                Customer.Rezervation rezervationBook =
                                        new Customer.Rezervation(carServiceObj.customerId, carServiceObj.orderNo, rezervationDate, "", 1);
                                int duration = 0;
                                try {

                                    List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(carServiceObj.orderNo);
                                    for (Order.OrderService os : orderServiceList) {
                                        // The slot length is the sum of the durations of the
                                        // order's services. With services of 20 and 15 minutes the
                                        // sum is 35, which is below 45 and so becomes 60. A sum of
                                        // 45 or more is kept as it is.
                                        duration = duration + servicesService.getService(os.serviceId).duration;
                                    }

                                    // If a service lookup throws, the catch skips this rule, so
                                    // the length stays at whatever was summed so far, which can be
                                    // 0.
                                    if (duration < 45)
                                        duration = 60;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // In this picker a new reservation is inserted.
                                    // customDateTimePicker2 updates the existing one instead.
                                    orderService.insertRezervation(order, rezervationBook);
                                    Customer customer = customerService.getCustomerInfo(carServiceObj.customerId);
                                    // The end time starts as a copy of the start time, so adding
                                    // the duration moves only the end and not dateCalendar.
                                    Calendar endTime = (Calendar) dateCalendar.clone();
                                    endTime.add(Calendar.MINUTE, duration);
                                    endTime.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
                                    event = new WeekViewEvent(1, getEventTitle(dateCalendar), dateCalendar, endTime);
                                    // State ids 0 to 3 each have their own colour. Any other state
                                    // keeps the event's default colour.
                                    if (order.stateId == 0) {
                                        event.setColor(getResources().getColor(R.color.event_color_01));
                                    } else if (order.stateId == 1) {
                                        event.setColor(getResources().getColor(R.color.event_color_02));
                                    } else if (order.stateId == 2) {
                                        event.setColor(getResources().getColor(R.color.event_color_04));
                                    } else if (order.stateId == 3) {
                                        event.setColor(getResources().getColor(R.color.event_color_03));
                                    }

                                    // The event name always starts with plate, then customer name,
                                    // then the title. The service field and employee names are
                                    // appended only when present.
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
                                    AppData.events.add(event); // eventler içinde burada tutuluyor

                                    mWeekView.notifyDatasetChanged();
                                    // On small screens the panel is opened after a slot is booked.
                                    if (AppData.screenSize < 9)
                                        mLayout.setPanelState(PanelState.EXPANDED);

                                    // A reservation SMS goes out only when both the reservation
                                    // SMS feature is on and the customer has isNotify == 1.
                                    if (AppData.isEnableSMSFeature_rezervation) {
                                        if (customer.isNotify == 1) {
                                            //Rezervasyon da gonderilen sms mesajı
                                            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                            // Branch name and phone are read fresh from
                                            // restaurantDataService for each message.
                                            String branchName = restaurantDataService.getData().name;
                                            String branchphonenumber = restaurantDataService.getData().phoneNumber;
                                            if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {

                                                if (AppData.isCashRegisterSMSVerified) {
                                                    // Sending is blocked only when the count is above
                                                    // SMS_LIMIT. A count equal to the limit still sends,
                                                    // and that send raises the count to limit+1.
                                                    if (AppData.smsCount > AppData.SMS_LIMIT) {
                                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                                    } else {
                                                        // Under this option only numbers with country code
                                                        // "90" are sent. Any other code shows an error and
                                                        // leaves the counter unchanged.
                                                        if (customer.countryCode.equals("90")) {
                                                            // The counter is raised and stored through
                                                            // settingsService before the send is attempted, so
                                                            // the stored count includes this message even if
                                                            // sending then fails.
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
                                                // The other SMS options send with no verification
                                                // check and no counter.
                                                SmsUtil.sendRezervationSMS(customer.phone1, "+" + customer.countryCode, customer.name, format1.format(rezervationDate), branchName, getActivity(), branchphonenumber);
                                            }


                                        }
                                    }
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


            mWeekView.setEventLongPressListener((event, eventRect) -> {
                mLayout.setPanelState(PanelState.COLLAPSED);
            });


            mWeekView.setOnEventClickListener((event, eventRect) -> {
                log.info("CashRegisterCarWashOrder-> mWeekView.setOnEventClickListener ->" + event.toString());
            });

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
                                // Seconds always show as 00, because dateCalendar was just set
                                // with 0 seconds.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                txt_dis_ref.setText(format.format(rezervationDate));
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
                                    // This picker rewrites the existing reservation. Its event
                                    // always gets event_color_01 and is named customer name first,
                                    // then plate.
                                    orderService.updateRezervation(order, rezervationBook);
                                    Customer customer = customerService.getCustomerInfo(carServiceObj.customerId);
                                    Calendar endTime = (Calendar) dateCalendar.clone();
                                    endTime.add(Calendar.MINUTE, duration);
                                    endTime.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
                                    event = new WeekViewEvent(1, getEventTitle(dateCalendar), dateCalendar, endTime);
                                    event.setColor(getResources().getColor(R.color.event_color_01));
                                    event.setName(customer.name + " / " + customer.plate + "\n" + getEventTitle(dateCalendar));
                                    AppData.events.add(event); // eventler içinde burada tutuluyor

                                    // initRezervations runs before the view is notified, so the
                                    // redraw includes what it loads.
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

            // customDateTimePicker3 is read when the image is tapped, after it has been assigned
            // just below.
            imgStartDate.setOnClickListener(view -> customDateTimePicker3.showDialog());

            customDateTimePicker3 = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {

                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected,
                                          Date dateSelected, int year, String monthFullName, String monthShortName,
                                          int monthNumber, int date, String weekDayFullName,
                                          String weekDayShortName, int hour24, int hour12, int min,
                                          int sec, String AM_PM) {
                            try {
                                // This picker only sets the start date kept in AppData.initRezdate
                                // and its label. No reservation is written.
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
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


            // The eight FI toggles are wired only once the info row is tapped. Each tap sets them
            // again, and the new listeners replace the old ones.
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
                            SystemClock.sleep(500);

                            // Each FI view needs a string tag of "1" or "2" set before the first
                            // tap, because getTag() is dereferenced directly. "1" shows the
                            // overlay at 0.9 alpha, and anything else hides it and resets the tag
                            // to "1".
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

            btnTakeOrder.setOnClickListener(view1 -> _lambda$onCreateView$32(view1));


            btn_parkur.setOnClickListener(view -> {
                //uyarı konur
                GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.if_order_didnt_take), false);

            });

            btn_time.setOnClickListener(view -> customDateTimePicker2.showDialog());

            // sadece istenen aya ait etkinlikler dondurulur
            mWeekView.setMonthChangeListener((newYear, newMonth) -> {
                List<WeekViewEvent> events = new ArrayList<>();
                // AppData.events is the only store the calendar reads. An event appears only after
                // it is added there and the view is notified, and only when its start falls in the
                // requested year and month.
                for (WeekViewEvent weekViewEvent : AppData.events) {
                    Calendar startTime = weekViewEvent.getStartTime();
                    // WeekView passes a 1-based month while Calendar.MONTH is 0-based, so the +1
                    // is needed: for March, newMonth is 3 and Calendar.MONTH gives 2. Without it
                    // every month would show the previous month's events.
                    if (startTime.get(Calendar.YEAR) == newYear && startTime.get(Calendar.MONTH) + 1 == newMonth) {
                        events.add(weekViewEvent);
                    }
                }
                return events;
            });


            tvCashPaymentAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    log.info("CashRegisterCarWashOrder-> tvCashPaymentAmount");
                    // The sum below runs only while the field has no tag. Any non-null tag on this
                    // field turns off the recalculation and all of its display updates.
                    if (tvCashPaymentAmount.getTag() == null) {
                        // The third argument is 1 for the cash fields and 2 for the credit fields,
                        // in every caller in this class. This call runs before the sum below,
                        // which reads the static cashPaymentAmount and creditPaymentAmount.
                        _access$900(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText()
                                        .toString(),
                                tvCashPaymentAmountDecimal.getText().toString(), 1);
                        NumberFormat format = new DecimalFormat("#0.00");
                        // Remaining amount is price minus discount minus everything paid. With
                        // price 100, discount 10, cash 50 and card 45 it is -5, so the change
                        // field shows 5.00 and the remaining field shows "-". With cash 50 and
                        // card 30 it is 10, so remaining shows 10 and change shows "-".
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
                            // "##.##" drops trailing zeros and the leading zero, unlike "#0.00".
                            // 12.5 shows as 12.5 rather than 12.50, and 0.5 shows as .5.
                            DecimalFormat df = new DecimalFormat(
                                    "##.##");
                            tvRemainPayment.setText(
                                    df.format(remainingAmoount) + AppData.symbollocale);
                            tvChangePayment.setText("-");
                            checkTabletPaymentScreenBotNoChange();
                        }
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

            tvCreditPaymentAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    log.info("CashRegisterCarWashOrder-> tvCreditPaymentAmount");
                    NumberFormat format = new DecimalFormat("#0.00");
                    if (tvCreditPaymentAmount.getTag() == null) {
                        _access$900(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
                                        .getText().toString(), tvCreditPaymentAmountDecimal.getText().toString(),
                                2);
                        // This is the same sum as the cash watcher. It is repeated here so that
                        // editing either field refreshes both the remaining and the change
                        // displays.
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

            tvCreditPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    NumberFormat format = new DecimalFormat("#0.00");
                    if (tvCreditPaymentAmountDecimal.getTag() == null) {
                        // The whole-number and decimal card fields are always passed together, so
                        // editing either part re-reads both.
                        _access$900(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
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

            tvCashPaymentAmountDecimal.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (tvCashPaymentAmountDecimal.getTag() == null) {
                        // The whole-number and decimal cash fields are always passed together, so
                        // editing either part re-reads both.
                        _access$900(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText()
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


            ImageView btnCreditPayment = rootView.findViewById(R.id.btnCreditPayment);
            // The icon and the label forward to the row's click, so all three trigger the same
            // recalculation.
            btnCreditPayment.setOnClickListener(view -> llCreditPayment.performClick());



            TextView txtCreditPayment = rootView.findViewById(R.id.txtCreditPayment);
            txtCreditPayment.setOnClickListener(view -> llCreditPayment.performClick());


            ImageView btnCashPayment = rootView.findViewById(R.id.btnCashPayment);
            btnCashPayment.setOnClickListener(view -> llCashPayment.performClick());

            TextView txtCashPayment = rootView.findViewById(R.id.txtCashPayment);
            txtCashPayment.setOnClickListener(view -> llCashPayment.performClick());

            llCashPayment.setOnClickListener(v -> {

                _access$900(CashRegisterCarWashOrder.this, tvCashPaymentAmount.getText().toString(),
                        tvCashPaymentAmountDecimal.getText().toString(), 1);

                NumberFormat format = new DecimalFormat("#0.00");
                // Tapping the cash row, or its icon or label through performClick, runs the same
                // sum as typing in the cash fields. This recomputes the totals without any edit.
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

            llCreditPayment.setOnClickListener(v -> {

                _access$900(CashRegisterCarWashOrder.this, tvCreditPaymentAmount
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

            // INVISIBLE keeps the discount line's space in the layout, so toggling it does not
            // shift the rows below.
            llDiscountLine.setVisibility(View.INVISIBLE);

            // indirim satiri ve bilgi butonu birlikte acilip kapanir
            btnThreeDots.setOnClickListener(view -> {
                if (llDiscountLine.getVisibility() == View.VISIBLE) {
                    llDiscountLine.setVisibility(View.INVISIBLE);
                    btnDiscountInfo.setVisibility(View.INVISIBLE);
                } else {
                    llDiscountLine.setVisibility(View.VISIBLE);
                    btnDiscountInfo.setVisibility(View.VISIBLE);
                }
            });


            /*
             * Kucuk ekranli cihazlarda panel kapaninca alanlari sifirla
             */
            if (AppData.screenSize < 9) {

                mLayout = rootView.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                        // On collapse the form is cleared and the keyboard is hidden from
                        // whichever view has focus. The Cancel button reaches this path too on
                        // small screens.
                        if (newState == PanelState.COLLAPSED) {
                            log.info("CashRegisterCarWashOrder->  mLayout.addPanelSlideListener -> newState == PanelState.COLLAPSED");
                            clearScreen();
                            View Cview = requireActivity().getCurrentFocus();
                            if (Cview != null) {
                                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(Cview.getWindowToken(), 0);

                            }
                        }
                        if (newState == PanelState.EXPANDED) {
                            log.info("CashRegisterCarWashOrder-> mLayout.addPanelSlideListener -> newState == PanelState.EXPANDED");
                            // An expand that follows reservation mode switches back from the daily
                            // program to the orders list and resets the flag, so this happens once
                            // per reservation.
                            if (isRezervation) {
                                llDailyProgram.setVisibility(View.GONE);
                                llOrders.setVisibility(View.VISIBLE);
                                isRezervation = false;
                            }
                            panelState = "top";

                            CustomerScreenExpanded();

                        }
                        // Only a drag that starts from fully expanded switches to the middle
                        // layout. Drags from the collapsed state do not.
                        if (previousState == PanelState.EXPANDED && newState == PanelState.DRAGGING) {
                            CustomerScreenMid();
                        }
                    }
                });
            }
            // Returning true consumes every hover event on the root view.
            rootView.setOnHoverListener((view, mE) -> {
                return true;
            });
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(2131231456);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(2131230903);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(2131231452);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                requireActivity().getActionBar().setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                requireActivity().getActionBar().setIcon(2131231480);
            }


            // The alert shows whatever text the discount field currently holds.
            btnDiscountInfo.setOnClickListener(v -> {
                GuiUtil.showAlert(requireActivity(), tvDiscount.getText().toString(), false);
            });

            btnCancelActive.setOnClickListener(view -> {
                clearScreen();
            });

            btnCancelOrderActive.setOnClickListener(view -> {
                clearScreen();
            });

            btnEditOrder.setOnClickListener(v -> {
                // Editing hides the active-order panel and shows payment and history. Cancel below
                // restores this and empties the amounts.
                btnEditOrder.setVisibility(View.GONE);
                ll_active_visibility.setVisibility(View.GONE);
                llOrderServicePayment.setVisibility(View.VISIBLE);
                llEditHis.setVisibility(View.VISIBLE);
            });

            btnTableCancelPayment.setOnClickListener(view -> {
                llOrderServicePayment.setVisibility(View.GONE);
                llEditHis.setVisibility(View.GONE);
                ll_active_visibility.setVisibility(View.VISIBLE);
                btnEditOrder.setVisibility(View.VISIBLE);

                // Emptying the amount fields fires their text watchers while the tags are null,
                // and those watchers write new totals. The total, change and remaining texts are
                // cleared after that so the watchers' output does not stay on screen.
                tvCashPaymentAmount.setText("");
                tvCreditPaymentAmount.setText("");
                tvTotalPayment.setText("");
                tvChangePayment.setText("");
                tvRemainPayment.setText("");

            });


            // Setting payment opens only the payment panel and leaves the edit history as it is.
            btnSetPayment.setOnClickListener(view -> {
                ll_active_visibility.setVisibility(View.GONE);
                llOrderServicePayment.setVisibility(View.VISIBLE);
            });

            btnPay.setOnClickListener(view -> {

                llOrderServicePayment.setVisibility(View.VISIBLE);
                llEditHis.setVisibility(View.VISIBLE);

                // Only the whole-number fields are checked. An amount typed only in a decimal
                // field still triggers the warning.
                if (tvCashPaymentAmount.getText().toString().equals("") && tvCreditPaymentAmount.getText().toString().equals("")) {
                    GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.menupaymsg1), false);

                }
            });

            // Complete runs exactly the same path as Pay.
            btnCompleteOrder.setOnClickListener(view -> btnPay.performClick());

        } catch (Throwable e) {
            // Any failure in setup is only logged. The method still returns rootView, which may be
            // only partly wired.
            log.error("onCreateView error. ", e);

        }
        return rootView;
    }



}
