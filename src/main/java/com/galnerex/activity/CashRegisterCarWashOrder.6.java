package com.galnerex.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.CashDisplayServiceOrderServicesAdapter;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.CarService;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Gift;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.UserService;
import com.galnerex.util.DelayAutoCompleteTextView;
import com.galnerex.util.IOnBackPressed;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {


    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);


    public View rootView;
    public SlidingUpPanelLayout mLayout;


    public DelayAutoCompleteTextView txtCustomerName;
    public DelayAutoCompleteTextView txtCustomerPlaka;
    public DelayAutoCompleteTextView txtCustomerPhone;
    public EditText txtCustomerAddress;
    public EditText txtAddPlate;
    public EditText txtCustomerKm;
    public DelayAutoCompleteTextView txtcarmodel;
    public CheckBox cbcSms;
    public LinearLayout llCustomer, llOrderDetail;
    public TextView totalPrice1, txtOrderNote;

    public TextView txrMessengerName;

    public TextView txtAdressInfo;
    public TextView tvGift;
    public TextView txtInfo, textInfo;
    public TextView txtOrderType;
    public TextView txt_active_user_name;
    public TextView txt_active_completed_time;
    public TextView txt_dis_ref;
    public TextView tvplate1, tvplate2, tvplate3;

    public CountryCodePicker countryCodePicker;

    public LinearLayout llInfo, llCustomerRect;
    public LinearLayout llAllPlates, llAddPlate;
    public Button btnCompleteOrder;
    public Order order;
    public Order orderForDeletion = null;

    public CustomerService customerService;
    public EmployeeService employeeService;
    public GiftService giftService;
    public OrderService orderService;
    public ProductService productService;
    public ServiceFieldService serviceFieldService;
    public ServicesService servicesService;
    public UserService userService;

    public ListView layoutgoneListView;
    public boolean customerFound = false;
    public CarService carServiceObj;
    public Customer customerSms;
    public Customer customerselected;

    public int orderServiceId = -1;
    public int phoneUpdated = 1;
    public int plateUpdated = 1;
    public String panelState = "start";

    @Override
    public void onDataChanged(CarService carService, String order_type_action) {
        log.info("CashRegisterCarWashOrder-> onDataChanged(CarService carService,Selected)");
        // Only the "Selected" action is handled. Any other action string is ignored.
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
            // Lookup and detail failures are caught and printed so the observer callback never
            // throws to its caller.
            try {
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
        // AppData.callerIdNumber is not cleared here, so the prompt reappears on every resume
        // while it is non-empty. A null value throws.
        if (!AppData.callerIdNumber.equals("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);

            builder.setMessage(AppData.callerIdNumber + getString(R.string.openPocketCallDialogTitle));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens the panel. Cancel only closes the dialog.
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                }});
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }});
            AlertDialog alert1 = builder.create();
            alert1.show();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        log.info("CashRegisterCarWashOrder-> systemStatus Checking");

    }


    /**
     * Loads the order behind carService and fills the detail views, including customer, employees,
     * gifts, reservation and service lines.
     */
    public final void openDetail(CarService carService) throws Throwable {
        log.info("CashRegisterCarWashOrder-> openDetail(CarService carService)");


        // Screens below 9.0 use the sliding panel. It is forced open so the detail is visible, and
        // larger screens leave it as it is. The same threshold selects the compact layouts
        // elsewhere in this class.
        if(AppData.screenSize < 9.0) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mLayout.setTouchEnabled(true);
        }


        llInfo.setVisibility(View.GONE);
        customerSms = customerService.getCustomerInfo(carService.customerId);
        final Customer customer = customerService.getCustomerInfo(carService.customerId);
        log.info("CashRegisterCarWashOrder-> openDetail -> Customer : -> "+customer.toString());
        customerselected =customer;
        final Order activeOrder = orderService.getOrder(carService.orderNo);
        log.info("CashRegisterCarWashOrder-> openDetail -> Order : -> "+activeOrder.toString());
        // orderForDeletion and order refer to the same Order instance.
        orderForDeletion = activeOrder;
        order = activeOrder;

        // state 4 means the order is already paid
        if(order.stateId == 4)
        {
            btnCompleteOrder.setTag("Paid");
            btnCompleteOrder.setText(R.string.Complete);
        }
        else
        {
            btnCompleteOrder.setTag("NotPaid");
            btnCompleteOrder.setText(R.string.TakeBill);
        }

        List<Order.OrderService> activeOrderMeals = orderService.getOrderServiceList(carService.orderNo);
        List<Order.OrderServiceProperty> activeOrderMealProperties = orderService.getOrderServicePropertyList(carService.orderNo);
        List<Order.EditHistory> activeOrderEvents = orderService.getOrderEditHistoryList(activeOrder);


        List<Gift> giftList = giftService.getGiftList((int) activeOrder.id);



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
            DecimalFormat df = new DecimalFormat("#0.00");

            tvGift.setText(getString(R.string.gift_amount) + " " + df.format(giftamount) + " " + AppData.symbollocale);
        }
        else
            tvGift.setVisibility(View.INVISIBLE);

        List<Employee> employees = employeeService.getEmployeesWithOrder((int) activeOrder.id);

        StringBuilder emp_str = new StringBuilder();

        if (employees.size() == 0)
            emp_str.append("");
        else {
            int j = 0;
            // Names are joined with newlines and no trailing newline. For example, two employees A
            // and B give "A\nB".
            for(Employee e : employees){
                j++;
                if(j==employees.size())
                    emp_str.append(e.name);
                else
                    emp_str.append(e.name).append("\n");
            }

        }
        txrMessengerName.setText(emp_str.toString());

        Service_Field sf = serviceFieldService.getServiceFieldWithOrder((int) activeOrder.id);
        if(sf!=null)
            txtAdressInfo.setText(sf.name);
        else
            txtAdressInfo.setText("");


        // "kk" is the 1–24 hour field, so times just after midnight print as 24:xx. The pattern
        // ends with a space. The same formatter is reused below for the order's creation time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");


        Customer.Rezervation rezervation = customerService.getRezervationdWithOrder((int) activeOrder.id);
        if(rezervation!=null) {
            sdf.setTimeZone(TimeZone.getDefault());
            txt_dis_ref.setText(sdf.format(rezervation.date));

        }
        else
            txt_dis_ref.setText("");


        llOrderDetail.setVisibility(View.VISIBLE);
        llCustomer.setVisibility(View.GONE);



        // Both sides compare against a fixed literal, so the branch taken depends only on which
        // flavor's description equals "galnerexPlayStore".
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
        {
            txtInfo = rootView.findViewById(R.id.txtInfo);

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
            // txtInfo is looked up again from rootView, while textInfo uses the existing
            // reference.
            txtInfo = rootView.findViewById(R.id.txtInfo);


            // With an empty name, both views keep whatever text they showed before.
            if (!customer.name.equals("")) {
                txtInfo.setText(customer.name);
                textInfo.setText(customer.name);
            }

        }


        int user_id = (int) activeOrder.userId;
        String userName = userService.getUser(user_id).username;
        txt_active_user_name.setText(userName);

        txt_active_completed_time.setText(sdf.format(activeOrder.created));

        txtOrderType.setText(customer.phone1);
        txtOrderNote.setText(activeOrder.userNote);

        // totalAmount is stored in hundredths. 1250 shows as "12.5" because the double is
        // concatenated without a fixed two-digit format. AppData.price receives the same converted
        // value.
        totalPrice1.setText(activeOrder.totalAmount/100.00 + AppData.symbollocale);
        AppData.price=activeOrder.totalAmount/100.00;

        // A lookup failure for one service is printed and leaves that line's name and price as
        // they were. The loop continues with the next line.
        for (Order.OrderService activeOrderMeal : activeOrderMeals) {
            try {
                activeOrderMeal.ProductName = servicesService.getServiceName(activeOrderMeal.serviceId);
                // Service prices are also stored in hundredths and are converted before display.
                activeOrderMeal.price = servicesService.getServicePrice(activeOrderMeal.serviceId)/100.00;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        log.info("CashRegisterCarWashOrder-> openDetail ->  layoutgoneListView.setAdapter(cashActiveDisplayOrderAdapter");
        CashDisplayServiceOrderServicesAdapter cashActiveDisplayOrderAdapter = new CashDisplayServiceOrderServicesAdapter(getActivity(), activeOrderMeals,activeOrderMealProperties, orderService,employeeService);
        layoutgoneListView.setAdapter(cashActiveDisplayOrderAdapter);
        displayOrderDetailInfo(activeOrderMeals,activeOrderEvents);

    }
    /**
     * Shows a short, self-dismissing summary of the order total and each payment.
     */
    public final void orderCompleteDialog(Order okStatusOrder) {


        log.info("CashRegisterCarWashOrder-> orderCompleteDialog()");

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);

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

        final AlertDialog dialog = builder1.create();
        // Throws if the dialog has no window yet, before anything is posted.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;


        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The dialog appears after 100 ms and is dismissed 2500 ms after posting, so it
        // stays visible for about 2.4 s.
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
    public final void readBundle(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "orderServiceID"
            // sets 0, not -1. Only a null bundle keeps the initial -1.
            orderServiceId = bundle.getInt("orderServiceID");
        }
    }



    /**
     * Converts digits from any script to ASCII so the text can be parsed as a number.
     */
    public final String replaceNonstandardDigits(String s) {
        // An empty string is returned as is. A null argument throws here.
        if (!s.isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Digits from other scripts are replaced by their numeric value. For example, an
                // Arabic-Indic three becomes "3", so "١٢٫٥" turns into "12.5". ASCII digits and
                // all other characters are copied unchanged.
                if (Character.isDigit(c) && (c < '0' || c > '9')) {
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
     * Fills the customer form from a found customer. The type "ByPhone" or "ByPlate" decides which
     * stored phone or plate is shown for the search text txt.
     */
    public final void setCustomersInformation(Customer customer, String txt, String type) {
        log.info("CashRegisterCarWashOrder-> setCustomersInformation");
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            // The soft keyboard is hidden before the form is filled, so it does not cover the
            // customer fields.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if(AppData.screenSize < 9.0) {
            panelState = "top";
            CustomerScreenExpanded();
        }

        customerselected=customer;
        customerFound = true;
        new SimpleDateFormat("MM-dd-yyyy");

        if (customer.name != null)
            txtCustomerName.setText(customer.name);
        else
            txtCustomerName.setText("");

        if (type.equals("ByPhone")) {
            log.info("CashRegisterCarWashOrder-> setCustomersInformation(Customer selectedCustomer, String txt, String ByPhone)");
            if (customer.phone1 != null)
            {
                // phoneUpdated records which stored number matched the search text: 1 for phone1,
                // 2 for phone2. It falls back to 1 with an empty field when neither matches. If
                // phone1 is null, the field and phoneUpdated keep their previous values.
                if(customer.phone1.equals(txt)){
                    txtCustomerPhone.setText(customer.phone1);
                    // Integer.parseInt throws NumberFormatException when countryCode is null or
                    // not numeric.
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
            if (customer.phone1 != null) {
                txtCustomerPhone.setText(customer.phone1);
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
            } else
                txtCustomerPhone.setText("");
        }

        if (type.equals("ByPlate")) {
            log.info("CashRegisterCarWashOrder-> setCustomersInformation(Customer selectedCustomer, String txt, String ByPlate)");
            if (customer.plate != null) {
                // plateUpdated records the matching plate slot, 1 to 3, and falls back to 1 with
                // an empty field. If plate is null, the field and plateUpdated are left unchanged.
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
        // The kilometer value is always written, even when it is zero.
        txtCustomerKm.setText(String.valueOf(customer.kilometer));

        if (customer.carModel != null)
            txtcarmodel.setText(customer.carModel);
        else
            txtcarmodel.setText("");

        // Any non-zero isNotify counts as opted in.
        if (customer.isNotify == 0)
            cbcSms.setChecked(false);
        else
            cbcSms.setChecked(true);

        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
        {
            llCustomerRect.setWeightSum(12);
            llAllPlates.setVisibility(View.VISIBLE);
            tvplate1.setVisibility(View.GONE);
            tvplate2.setVisibility(View.GONE);
            tvplate3.setVisibility(View.GONE);
            boolean addPlateExists = false;
            // Unlike plate2 and plate3, the first plate is checked only for null, so an empty
            // first plate is still listed.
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
                // Each later plate overwrites the layout params. The final weight equals the
                // highest plate slot shown: 1, 2 or 3.
                llAllPlates.setLayoutParams(mParam2);
                addPlateExists = true;
            }
            if (customer.plate3 != null && !customer.plate3.equals("")){
                tvplate3.setVisibility(View.VISIBLE);
                tvplate3.setText(getString(R.string.customerplate3) + " : " + customer.plate3);
                LinearLayout.LayoutParams mParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3);
                llAllPlates.setLayoutParams(mParam3);
                // A third plate clears the flag, so the add-plate row is shown only when plate or
                // plate2 is present and plate3 is not.
                addPlateExists = false;
            }
            llAddPlate.setVisibility(View.GONE);
            if (addPlateExists){
                llAddPlate.setVisibility(View.VISIBLE);
                txtAddPlate.setText("");
            }
        }


        log.info("CashRegisterCarWashOrder-> setCustomersInformation -> Customer: "+customer.toString());

    }

    /**
     * Splits an amount into its whole part and two-digit fraction, using the default locale's
     * separator.
     */
    public final void splitValues(double money, EditText eBirrim, EditText eCentrim){
        // Zero and negative amounts leave both fields untouched.
        if(money > 0.0) {
            DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            df.applyPattern("##.00");
            String moneyStr = df.format(money);

            String fndSymbol = ",";
            try {
                DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
                char decSep = dfs.getDecimalSeparator();
                fndSymbol = String.valueOf(decSep).replace(" ", "");
            } catch (NullPointerException | IllegalArgumentException e) {
            }

            // The "##.00" pattern always yields exactly two fraction digits after the locale's
            // decimal separator, so the split gives two parts. For example, 12.5 in a comma locale
            // formats as "12,50" and fills "12" and "50". Below 1 the integer part is empty: 0.5
            // gives ",50", so the first field gets "".
            String[] split = moneyStr.split("[" + fndSymbol + "]");
            eBirrim.setText(split[0]);
            eCentrim.setText(split[1]);

        }
    }



}
