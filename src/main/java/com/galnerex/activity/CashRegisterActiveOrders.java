/*
 * Lists a cash register's orders in a three-tab pager and shows the picked order in a detail panel
 * with cancel, edit, share and message actions. onCreate takes the services from the AppData
 * component and fills mTabs; onCreateView binds the views and makes this fragment the only entry
 * in AppData.mCashActiveObservers; onViewCreated gives mTabs to the pager adapter. onDataChanged
 * sends orderType 0 to displayOrderDetailService and every other type to displayOrderDetail, and
 * both fill the panel, set orderForDeletion and AppData fields, then call their *Info method.
 * Cancel, share, createQuickList and createServiceList read orderForDeletion, so a display call
 * must come first.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.CashActiveDisplayOrderAdapter;
import com.galnerex.adapter.CashActiveDisplayServiceOrderAdapter;
import com.galnerex.adapter.CashActiveDisplayServiceOrderGiftAdapter;
import com.galnerex.adapter.CashRegisterActiveOrdersDisplayAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.cashobserver.CashActiveObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Gift;
import com.galnerex.model.Order;
import com.galnerex.model.PocketOrder;
import com.galnerex.model.PriceInfo;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.ProductPropertyShowWithPosition;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.ServicePropertyShowWithPosition;
import com.galnerex.model.User;
import com.galnerex.service.CustomerService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterActiveOrders extends Fragment implements CashActiveObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterActiveOrders.class);

    /**
     * Filled in onCreate from AppData.mainApplication.component, as are the other service fields
     * below. Every handler and display method uses them, so none of them may run before onCreate.
     */
    public OrderService orderService;

    public CustomerService customerService;

    public ProductService productService;

    public UserService userService;

    public ServicesService servicesService;

    public ProductCategoryService productCategoryService;

    public ServiceCategoryService serviceCategoryService;

    public StockHistoryService stockHistoryService;

    public SettingsService settingsService;

    public ServiceFieldService serviceFieldService;

    public GiftService giftService;

    public RestaurantDataService restaurantDataService;

    /**
     * The hosting activity, taken in onCreate. displayOrderDetailInfo and
     * displayOrderDetailInfoService build each edit-history row's layout and texts with it.
     */
    public Context context;

    public ViewPager mViewPager;

    /**
     * Id of the order last passed to a display method. orderselected holds that same order; both
     * are set before the display's lookups run.
     */
    public long orderId;
    public Button btnCancelActive;
    public Button btnEditOrder;

    /**
     * Static, so every instance shares one list. It is reloaded in each onCreateView and scanned
     * by the *Info methods to turn an edit-history userId into a username.
     */
    public static List<User> userList = new ArrayList<User>();
    /**
     * Final, so it is never reassigned. Its contents are replaced in place by displayMealTableList
     * and by the reload in the cancel handler.
     */
    public final List<Order> orderList = new ArrayList<Order>();
    public TextView totalPrice1;

    public Order orderselected;
    /**
     * The order that cancel, share, createQuickList and createServiceList act on. It stays null
     * until a display method has finished its lookups. Each of those callers wraps its use in a
     * catch, so acting before any display only prints or logs the failure.
     */
    public Order orderForDeletion = null;
    public TextView txt_active_user_name, txt_active_completed_time, txt_active_orders_info;
    public LinearLayout ll_active_visibility;
    public Button btnCancelOrderActive;
    public ListView layoutgoneListView, giftListView;
    public LinearLayout llEditHis, llPlate, llmodel;
    public TextView txtOrderType;
    public LinearLayout llDisRef;
    public TextView txt_dis_ref, txtplate, txtmodel;
    public LinearLayout llShareOrder;
    public ImageButton imgshare;
    public TextView totalAfterDisPrice, discountActiveprice, totalPrice, price_info;
    public LinearLayout llgoneDis, llgoneDistotal;
    public LinearLayout llOrderNote, llOrderInfo, llUserOrderInfo, llCreate, llOrderTip;
    public TextView txtOrderNote;

    /**
     * Assigned only when AppData.screenSize is below 9, and llInfo the same way. Every use of
     * either sits behind that same check, because on the larger layout both stay null.
     */
    public SlidingUpPanelLayout mLayout;
    public LinearLayout llInfo;

    public YemekSecFragmentPagerAdapter adapter;

    /**
     * Static order-type tag written by the display methods. It becomes 0 for type 0, 1 for type 1,
     * and 2 for type 2. In displayOrderDetailService it also becomes 2 for type 3. Any other type
     * leaves the value from the previous display.
     */
    public static int finalOrderType;

    /**
     * Builds a text for service order id and sends it to code + number through the channel in
     * AppData.selectedSmsOption. DEVICE sends a device SMS, WHATSAPP opens a WhatsApp intent, and
     * every other option uses SmsUtil.AsyncTaskNetGSM. The text greets customername, lists each
     * service line, then gives the total, the payment types and shoprest. phone appears only in
     * the NETGSM text when an SMS pack was purchased.
     */
    public void SMSServiceOrder(String number, String code, String customername, String shoprest, Activity a, String phone, OrderService orderService, ServicesService servicesService, long id) {

        String guncelmesaj = null;

        Order order = null;

        // A failed order load ends the method here without sending anything, because
        // order.totalAmount is needed for the total line.
        try {
            order = orderService.getOrder(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        List<Order.OrderService> orderServices = orderService.getOrderServiceList(id);
        List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(id);

        int servicequantity = 0;

        List<ServicePropertyShow> dtList3 = new ArrayList<ServicePropertyShow>();
        StringBuilder orderservices = new StringBuilder();
        orderservices.append(LoginActivity.getStringResources().getString(R.string.SaleOrderdetail));
        orderservices.append(":").append("\n");

        // Each service line gives one text line: name, unit price, quantity, unit type and line
        // total. The line's properties follow it when it has any.
        for (Order.OrderService orderService1 : orderServices) {
            double propertprice = 0;
            Service services = servicesService.getService(orderService1.serviceId);
            // dtList3 is shared by all lines and is cleared here, so only this line's properties
            // are appended after it.
            dtList3.clear();
            for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                // Properties are matched to the line by serviceId alone. Each match adds propPrice
                // times the quantity, and the quantity is stored in thousandths.
                if (orderServiceProperty.serviceId == orderService1.serviceId) {
                    dtList3.add(new ServicePropertyShow(services.serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice));
                    propertprice = propertprice + (orderServiceProperty.propPrice * orderService1.quantity / 1000.0);
                }
            }
            // Worked example: quantity 2500 is 2.5 units. With service price 40 and one property
            // of 5, propertprice is 12.5 and the line total is 12.5 + 40 * 2.5 = 112.5, written
            // "112.5". The ##.## pattern keeps at most two decimals and drops trailing zeros.
            DecimalFormat df = new DecimalFormat("##.##");
            String productPrice = df.format(propertprice + services.price * (orderService1.quantity / 1000.0)) + " " + AppData.currencyCode;
            if (dtList3.size() > 0) {
                orderservices.append(services.serviceName).append("(").append(services.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(df.format(orderService1.quantity / 1000.0)).append(" ").append(services.unitTypeName).append(" : ").append(productPrice).append("\n");
                // The property list's toString text has its opening bracket turned into a space
                // and its closing bracket and commas removed. The properties therefore follow the
                // line as their own toString texts run together.
                orderservices.append(dtList3.toString().replace("[", " ").replace("]", "").replace(",", ""));
            } else {
                orderservices.append(services.serviceName).append("(").append(services.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(df.format(orderService1.quantity / 1000.0)).append(" ").append(services.unitTypeName).append(" : ").append(productPrice).append("\n");
            }
        }

        // The count in the total line is the number of service lines, not of units. Three lines
        // give "(3)" whatever their quantities are.
        servicequantity = orderServices.size();
        String serviceQuantityText = String.valueOf(servicequantity);
        // A failure while loading payments only leaves payments null. That drops the payment-type
        // part, but the message is still built and sent.
        List<Order.Payment> payments = null;
        try {
            payments = orderService.getOrderPaymentList(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        StringBuilder orderpayment = new StringBuilder();
        String orderamount;
        // Both branches build the same total line; only the payment prefix differs. Worked
        // example: totalAmount 12350, stored in hundredths, formats as "123.5" followed by the
        // currency code.
        if (payments != null) {
            orderpayment.append(LoginActivity.getStringResources().getString(R.string.paymentTypeSelected)).append(": ");
            // Every payment type is followed by a comma, the last one included, so two payments
            // give text of the form "A,B,".
            for (Order.Payment payment : payments) {
                orderpayment.append(payment.getPaymentType()).append(",");
            }
            orderamount = "" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "(" + serviceQuantityText + ") :" + new DecimalFormat("##.##").format(order.totalAmount / 100.0) + " " + AppData.currencyCode + ",\n";
        } else {
            orderamount = "" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "(" + serviceQuantityText + ") :" + new DecimalFormat("##.##").format(order.totalAmount / 100.0) + " " + AppData.currencyCode + ",\n";
        }

        // Default text with real line breaks. DEVICE, and any option other than NETGSM or
        // WHATSAPP, sends this version as it is built here.
        guncelmesaj = LoginActivity.getStringResources().getString(R.string.dear) + " " + customername + ",\n" +
                LoginActivity.getStringResources().getString(R.string.smscontent7) + "." + "\n" +
                "\n" +
                orderservices + "\n" +
                "\n" +
                orderamount +
                orderpayment + "\n" +
                "\n" +
                shoprest + ".\n" + "http://shop.example";


        // For SMSOption.NETGSM each line break is written as the two characters backslash and n
        // instead of a real break. This text goes out through the final else branch, because
        // NETGSM is neither DEVICE nor WHATSAPP.
        if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
            guncelmesaj = LoginActivity.getStringResources().getString(R.string.dear) + " " + customername + ",\\n" +
                    LoginActivity.getStringResources().getString(R.string.smscontent7) + "." + "\\n" +
                    "\\n" +
                    orderservices + "\\n" +
                    "\\n" +
                    orderamount + orderpayment + "\\n" + "\\n" +
                    shoprest + ".\\n" + "http://shop.example";
            // With a purchased SMS pack the body uses real line breaks again. It ends with
            // shoprest and phone instead of the fixed closing text, each followed by a literal
            // backslash-n.
            if (AppData.ispurchasedSMSPack) {
                guncelmesaj = LoginActivity.getStringResources().getString(R.string.dear) + " " + customername + ",\n" +
                        LoginActivity.getStringResources().getString(R.string.smscontent7) + "." + "\n" +
                        "\n" +
                        orderservices + "\n" +
                        "\n" +
                        orderamount + orderpayment + "\n" + "\n" +
                        shoprest + ".\\n" + phone + ".\\n";
            }
        }

        // The literal is compared with the GALNEREX_PLAYSTORE flavor description. On a match the
        // user picks an SMS app from a chooser, which gets the number in the address extra and the
        // text in sms_body. Otherwise SmsManager sends at once, with null sent and delivery
        // intents, so the outcome is never reported back.
        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode()) {
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE
                    .getDescription())) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));  // This ensures only SMS apps respond
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", code + number);
                sendIntent.putExtra("sms_body", guncelmesaj);
                a.startActivity(Intent.createChooser(sendIntent, "SMS G\u00f6nder"));
            } else {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(code + number, null, guncelmesaj, null, null);
            }

        } else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {

            // WhatsApp gets its own text with CRLF line ends. That text is encoded with Uri.encode
            // into the text parameter of the send URI, which comes after the code + number phone
            // parameter.
            guncelmesaj = LoginActivity.getStringResources().getString(R.string.dear) + " " + customername + ",\r\n" +
                    LoginActivity.getStringResources().getString(R.string.smscontent7) + "." + "\r\n" +
                    "\r\n" +
                    orderservices + "\r\n" +
                    "\r\n" +
                    orderamount +
                    orderpayment + "\r\n" +
                    "\r\n" +
                    shoprest + ".\r\n" + "http://shop.example";


            Intent wtsapintent = new Intent(Intent.ACTION_VIEW);
            wtsapintent.setPackage("com.whatsapp");
            wtsapintent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + code + number + "&text=" + Uri.encode(guncelmesaj)));
            wtsapintent.setPackage("com.whatsapp");

            // If no installed app handles the intent, a toast is shown and nothing is sent.
            // Without this check startActivity would throw ActivityNotFoundException.
            if (wtsapintent.resolveActivity(a.getPackageManager()) == null) {
                Toast.makeText(a, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            a.startActivity(wtsapintent);
        } else {
            // Any option other than DEVICE and WHATSAPP lands here, NETGSM included. Only number
            // is passed, without code.
            new SmsUtil.AsyncTaskNetGSM(guncelmesaj, number).execute();
        }

    }


    /**
     * Builds the same order text as SMSServiceOrder's default version and offers it through an
     * ACTION_SEND text/plain chooser. The llShareOrder handler passes the customer's refined phone
     * as number and a refined restaurant street line as code, so the greeting names that phone and
     * code closes the text. It returns early if the order can't be loaded, and it uses the
     * fragment's own startActivity, so the fragment must be attached.
     */
    public void ShareServiceOrder(String number, String code, OrderService orderService, ServicesService servicesService, long id) {


        String guncelmesaj = null;

        Order order = null;

        try {
            order = orderService.getOrder(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        List<Order.OrderService> orderServices = orderService.getOrderServiceList(id);
        List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(id);

        int servicequantity = 0;

        List<ServicePropertyShow> dtList3 = new ArrayList<ServicePropertyShow>();

        StringBuilder orderservices = new StringBuilder();
        orderservices.append(LoginActivity.getStringResources().getString(R.string.SaleOrderdetail));
        orderservices.append(":").append("\n");

        // Same per-line loop as in SMSServiceOrder: properties are matched by serviceId, the
        // quantity is in thousandths, and the line total is propertprice + price * quantity.
        for (Order.OrderService orderService1 : orderServices) {
            double propertprice = 0;
            Service s = servicesService.getService(orderService1.serviceId);
            dtList3.clear();
            for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                if (orderServiceProperty.serviceId == orderService1.serviceId) {
                    dtList3.add(new ServicePropertyShow(s.serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice));
                    propertprice = propertprice + (orderServiceProperty.propPrice * orderService1.quantity / 1000.0);
                }
            }
            DecimalFormat df = new DecimalFormat("##.##");
            String productPrice = df.format(propertprice + s.price * (orderService1.quantity / 1000.0)) + " " + AppData.currencyCode;
            if (dtList3.size() > 0) {
                orderservices.append(s.serviceName).append("(").append(s.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(df.format(orderService1.quantity / 1000.0)).append(" ").append(s.unitTypeName).append(" : ").append(productPrice).append("\n");
                orderservices.append(dtList3.toString().replace("[", " ").replace("]", "").replace(",", ""));
            } else {
                orderservices.append(s.serviceName).append("(").append(s.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(df.format(orderService1.quantity / 1000.0)).append(" ").append(s.unitTypeName).append(" : ").append(productPrice).append("\n");
            }
        }

        servicequantity = orderServices.size();
        String serviceQuantityText = String.valueOf(servicequantity);
        List<Order.Payment> payments = null;
        try {
            payments = orderService.getOrderPaymentList(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        StringBuilder orderpayment = new StringBuilder();
        String orderamount = "";

        // As in SMSServiceOrder, both branches give the same total line. A null payment list only
        // drops the payment-type part.
        if (payments != null) {
            orderpayment.append(LoginActivity.getStringResources().getString(R.string.paymentTypeSelected)).append(": ");
            for (Order.Payment payment : payments) {
                orderpayment.append(payment.getPaymentType()).append(",");
            }
            orderamount = "" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "(" + serviceQuantityText + ") :" + new DecimalFormat("##.##").format(order.totalAmount / 100.0) + " " + AppData.currencyCode + ",\n";

        } else {

            orderamount = "" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "(" + serviceQuantityText + ") :" + new DecimalFormat("##.##").format(order.totalAmount / 100.0) + " " + AppData.currencyCode + ",\n";

        }

        guncelmesaj = LoginActivity.getStringResources().getString(R.string.dear) + " " + number + ",\n" +
                LoginActivity.getStringResources().getString(R.string.smscontent7) + "." + "\n" +
                "\n" +
                orderservices + "\n" +
                "\n" +
                orderamount +
                orderpayment + "\n" +
                "\n" +
                code + ".\n" + "http://shop.example";

        // createChooser shows the picker every time. The SaleOrderdetail string is the subject and
        // the built text is the body.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, LoginActivity.getStringResources().getString(R.string.SaleOrderdetail));
        shareIntent.putExtra(Intent.EXTRA_TEXT, guncelmesaj);
        startActivity(Intent.createChooser(shareIntent, LoginActivity.getStringResources().getString(R.string.shareAppChooseOne)));

    }

    /**
     * Runs once per fragment instance, because setRetainInstance(true) below keeps the instance
     * across configuration changes. That keeps mTabs from gaining a second set of three tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent component = AppData.mainApplication.component;
        orderService = component.getOrderService();
        customerService = component.getCustomerService();
        productService = component.getProductService();
        userService = component.getUserService();
        servicesService = component.getServicesService();
        productCategoryService = component.getProductCategoryService();
        serviceCategoryService = component.getServiceCategoryService();
        stockHistoryService = component.getStockHistoryService();
        settingsService = component.getSettingsService();
        serviceFieldService = component.getServiceFieldService();
        giftService = component.getGiftService();
        restaurantDataService = component.getRestaurantDataService();
        log.info("CashRegisterActiveOrders-> OnCreate Started");
        // Stamped here with the current time, as it is at the end of most handlers and display
        // methods in this class.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        try {

            context = getActivity();

            // CREATE ORDER TYPE TAB HERE
            final ArrayList<String> tabNames = new ArrayList<>();

            // The tab order fixes the pager positions: 0 is R.string.All, 1 is Order_To_Service
            // and 2 is Order_To_Quick. The adapter and the tab colorizer both index mTabs by that
            // same position.
            tabNames.add(getString(R.string.All));
            tabNames.add(getString(R.string.Order_To_Service));
            tabNames.add(getString(R.string.Order_To_Quick));

            // Every tab gets the same two colours. A failure in this block is logged through
            // Util.getErrorAndShowMsg and can leave mTabs only partly filled.
            for (String name : tabNames) {
                mTabs.add(new CashActiveSlidingTabColorFragment.SamplePagerItem(name, LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.White)));
            }


        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }

        setRetainInstance(true);

    }

    /**
     * Every enter transition fades in and every exit fades out. transit and nextAnim are ignored.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {


        log.info("CashRegisterActiveOrders-> onCreateAnimation");
        return AnimationUtils.loadAnimation(
                getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.info("CashRegisterActiveOrders-> onCreateView");
        View view = null;
        try {
            // Screen sizes below 9 get the layout containing the SlidingUpPanelLayout. Every later
            // screenSize < 9 check depends on that layout's extra views, sliding_layout and
            // llInfo.
            if (AppData.screenSize < 9) {
                view = inflater
                        .inflate(R.layout.activity_cash_register_active_orders_fragment_tablet, container, false);
            } else {
                view = inflater
                        .inflate(R.layout.activity_cash_register_active_orders, container, false);
            }

            // Hovering anywhere on the root requests focus for it. Returning true consumes the
            // hover event.
            view.setOnHoverListener((v, motionEvent) -> {
                v.requestFocus();
                return true;
            });
            txt_active_completed_time = view.findViewById(R.id.txt_active_completed_time);
            txt_active_user_name = view.findViewById(R.id.txt_active_user_name);
            totalPrice1 = view.findViewById(R.id.totalPrice1);
            btnCancelActive = view.findViewById(R.id.btnCancelActive);
            txt_active_orders_info = view.findViewById(R.id.txt_active_orders_info);
            ll_active_visibility = view.findViewById(R.id.ll_active_visibility);
            btnCancelOrderActive = view.findViewById(R.id.btnCancelOrderActive);
            layoutgoneListView = view.findViewById(R.id.layoutgoneListView);
            giftListView = view.findViewById(R.id.giftList);
            btnEditOrder = view.findViewById(R.id.btnEditOrder);
            price_info = view.findViewById(R.id.price_info);
            llgoneDis = view.findViewById(R.id.llgoneDis);
            llgoneDistotal = view.findViewById(R.id.llgoneDistotal);
            discountActiveprice = view.findViewById(R.id.discountActiveprice);
            totalPrice = view.findViewById(R.id.totalPrice);
            totalAfterDisPrice = view.findViewById(R.id.totalAfterDisPrice);
            txtOrderType = view.findViewById(R.id.txrOrderType);
            llEditHis = view.findViewById(R.id.layoutgoneEditHis);
            llDisRef = view.findViewById(R.id.llDisRef);
            txt_dis_ref = view.findViewById(R.id.txt_dis_ref);
            txtplate = view.findViewById(R.id.txtPlate);
            txtmodel = view.findViewById(R.id.txtmodel);
            imgshare = view.findViewById(R.id.imgshare);
            llShareOrder = view.findViewById(R.id.llShareOrder);
            // Shares the current order. The phone comes from the customer of orderForDeletion, and
            // the closing text from the first restaurant record's street line. Any failure,
            // including having no order shown yet, is only printed.
            llShareOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        ShareServiceOrder(Util.refineNumber(customerService.getCustomerInfo(orderForDeletion.getCustomerId()).getPhone()), Util.refinePlate(restaurantDataService.getFirstRestaurantData().getStreet1()), orderService, servicesService, orderForDeletion.getId());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
            // The share button asks first: SMS/WhatsApp, or the other share types.
            imgshare.setOnClickListener(new ShowSendOptionsListener(CashRegisterActiveOrders.this));
            llOrderNote = view.findViewById(R.id.llOrderNote);
            txtOrderNote = view.findViewById(R.id.txtOrderNote);
            llOrderInfo = view.findViewById(R.id.llOrderInfo);
            llUserOrderInfo = view.findViewById(R.id.llUserOrderInfo);
            llCreate = view.findViewById(R.id.llCreate);
            llOrderTip = view.findViewById(R.id.llOrderTip);
            llPlate = view.findViewById(R.id.llPlate);
            llmodel = view.findViewById(R.id.llmodel);
            ImageButton imgFilter = view.findViewById(R.id.imgFilter);
            // Opens the filter: a full-screen popup with a grey background at alpha 170 of 255.
            // CashActiveSlidingTabColorFragment replaces R.id.popup_productcategory in a
            // transaction that is added to the activity's back stack.
            imgFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // CashActiveSlidingTabColorFragment's tab-click counter is reset before each
                    // opening.
                    CashActiveSlidingTabColorFragment.OnClickTabCount = 0;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    int color = Color.parseColor("#616060");
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    colorDrawable.setAlpha(170);
                    final PopupWindow popupCategory = new PopupWindow(layoutParams.width, layoutParams.height);
                    popupCategory.setBackgroundDrawable(colorDrawable);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    CashActiveSlidingTabColorFragment someFragment = new CashActiveSlidingTabColorFragment();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.popup_productcategory, someFragment);
                    fragmentTransaction.commit();
                    // The popup is shown below the filter button, 5 pixels to the left. It is kept
                    // in AppData.popupCategory, which is the only reference left once this handler
                    // returns.
                    popupCategory.showAsDropDown(view, -5, 0);

                    AppData.popupCategory = popupCategory;

                }
            });
            // The menu button opens the sort choices and the plate search.
            view.findViewById(R.id.imgOrdersMenu).setOnClickListener(new ShowOrdersMenuListener(CashRegisterActiveOrders.this));

            if (AppData.screenSize < 9) {
                mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
                // On small screens, collapsing the panel by hand closes the detail. On COLLAPSED
                // the screen is cleared, btnCancelActive runs its own reset, and dragging is
                // disabled again.
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {

                    }

                    @Override
                    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                            clearScreen();

                            btnCancelActive.performClick();
                            mLayout.setEnabled(false);
                        }
                    }
                });
                // The panel can't be dragged until a display method enables and expands it for a
                // picked order.
                mLayout.setEnabled(false);
                llInfo = (LinearLayout) view.findViewById(R.id.llInfo);
            }

            // Builds the info rows in their fixed order before any display hides or removes single
            // rows.
            initiliazeOrderInfosView();
            AppData.sortingType = 1;


            ll_active_visibility.setVisibility(View.INVISIBLE);

            // Refreshes the static user list that the *Info methods use to name the authors of
            // edit-history entries.
            userList = userService.getUserList();


            new ActiveOrderSamplePagerItem();
            // The observer list is cleared and this fragment added both before and after the
            // adapter is constructed. This fragment therefore ends as the one registered observer,
            // whatever that constructor registers.
            AppData.mCashActiveObservers.clear();
            AppData.mCashActiveObservers.add(this);
            new CashRegisterActiveOrdersDisplayAdapter();

            AppData.mCashActiveObservers.clear();
            AppData.mCashActiveObservers.add(this);


            // Without EDIT_ORDERS the edit button is hidden and never gets a listener. No display
            // path makes it visible for a user without that right.
            if (!userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS
                    .getCode(), AppData.user.id)) {

                btnEditOrder.setVisibility(View.INVISIBLE);

            } else {

                // The selected order reopens for editing: a service order in
                // CashRegisterServiceOrder, any other in CashRegisterQuickOrder (UPDATE).
                btnEditOrder.setOnClickListener(new EditOrderListener(CashRegisterActiveOrders.this));


            }


            // Without CANCEL_ORDERS the cancel button is hidden and gets no listener. The display
            // methods show it only after checking that right again.
            if (!userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS
                    .getCode(), AppData.user.id)) {

                btnCancelOrderActive.setVisibility(View.INVISIBLE);

            } else {

                // Cancels orderForDeletion: its state is set to DELETED, then the service cancels
                // it by id. On success an edit-history entry records the cancel text, the
                // username, the "at" text and the long date.
                btnCancelOrderActive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        log.info("CashRegisterActiveOrders-> btnCancelOrderActive onClick");
                        boolean isSuccess = false;
                        try {
                            orderForDeletion.setStateId(Constants.OrderState.DELETED
                                    .getCode());
                            isSuccess = orderService.cancelOrder(orderForDeletion
                                    .getId());

                            if (isSuccess) {
                                orderService.insertEditOrderHistory(orderForDeletion, LoginActivity.getStringResources().getString(R.string.cancelorderByuser) + AppData.user.getUsername() + LoginActivity.getStringResources().getString(R.string.aton) + Util.getLongDate(new java.util.Date()));

                            }
                        } catch (Throwable e2) {
                            log.error("cancelOrder error. ", e2);
                        }
                        // After a successful cancel the order list is reloaded, the detail is
                        // cleared and the lists are refreshed. Then every meal-plug payment of the
                        // cancelled order passes its amount to updatePlugAmount and resets the
                        // working restaurant data version to "1".
                        if (isSuccess) {
                            Toast.makeText(getActivity(), R.string.OrderCanceledSuccessfully,
                                    Toast.LENGTH_SHORT).show();
                            try {
                                orderList.clear();
                                orderList.addAll(orderService.getOrderList());

                                clearScreen();

                                refreshLists();

                                List<Order.Payment> payments = orderService.getOrderPaymentList(orderForDeletion.id);

                                for (Order.Payment payment : payments) {

                                    if (payment.paymentType.equals(Constants.PaymentTypeCode.MEAL_PLUG.getDescription())) {
                                        orderService.updatePlugAmount(payment.amount);
                                        settingsService.resetWorkingRestaurantDataVersion(String.valueOf(1));
                                    }
                                }

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        // The stamp is written whether or not the cancel succeeded.
                        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                    }
                });

            }

            // Closes the detail. On small screens it also disables dragging and restores the
            // header colours, which is why the panel listener calls performClick on it.
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppData.screenSize < 9) {
                        mLayout.setEnabled(false);
                        llInfo.setBackgroundResource(R.color.login_text_color);
                        txt_active_orders_info.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    }

                    clearScreen();

                }
            });

        } catch (Throwable e) {
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }

        return view;
    }

    /**
     * Removes this fragment from AppData.mCashActiveObservers once its views are gone, so no order
     * change reaches views that no longer exist. onCreateView adds it back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppData.mCashActiveObservers.remove(this);
    }


    /**
     * Called when an order is picked. orderType 0 goes to the service display with the service
     * line list; every other type goes to the product display with the product line list.
     */
    @Override

    public void onDataChanged(Order order, PocketOrder pocketOrder, List<Order.OrderProduct> finalOrderMealList, List<Order.OrderService> finalOrderServiceList) {
        log.info("CashRegisterActiveOrders-> onDataChanged-> displayOrderDetail(order,pocketOrder,orderMealList)");
        if (order.orderType == 0) {
            displayOrderDetailService(order, finalOrderServiceList);
        } else {
            displayOrderDetail(order, finalOrderMealList);
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }


    /**
     * Pages come from the child fragment manager, so the tab fragments belong to this fragment
     * rather than to the activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log.info("CashRegisterActiveOrders-> onViewCreated Started");
        try {

            mViewPager = (ViewPager) view.findViewById(R.id.view_pager_active_orders);
            adapter = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);


            // Selecting a page ends any plate search by clearing AppData.isSearchStateofOrders and
            // AppData.searchedplate. When scrolling settles, the detail panel is cleared, so no
            // order from the previous tab stays on screen.
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {


                    AppData.isSearchStateofOrders = false;
                    AppData.searchedplate = "";

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    if (state == ViewPager.SCROLL_STATE_IDLE) {

                        clearScreen();

                    }


                }

            };


            mViewPager.setOnPageChangeListener(pageChangeListener);


            // BIND VIEW PAGER TO ITS TAB PAGER
            final SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_active_orders);
            // Tab colours are read from mTabs by position. That is the same list whose size the
            // adapter reports, so the indexes always line up.
            slidingTabLayout.setViewPager(mViewPager);

            // Customize view
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }
            });

        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /**
     * Hides the detail panel, hides the share row and resets the header text. llDisRef is detached
     * from llOrderInfo here, and initiliazeOrderInfosView re-adds it at the next display. The
     * method uses views bound in onCreateView, so it must not run before them.
     */
    public final void clearScreen() {
        log.info("CashRegisterActiveOrders-> clearScreen");
        ll_active_visibility.setVisibility(View.INVISIBLE);
        llOrderNote.setVisibility(View.INVISIBLE);
        llOrderInfo.removeView(llDisRef);
        llDisRef.setVisibility(View.INVISIBLE);
        llgoneDistotal.setVisibility(View.INVISIBLE);
        llgoneDis.setVisibility(View.INVISIBLE);
        txt_active_orders_info.setText(R.string.Order_Info);
        llShareOrder.setVisibility(View.GONE);

        // On small screens the panel is collapsed and the header returns to its idle colours.
        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            llInfo.setBackgroundResource(R.color.login_text_color);
            txt_active_orders_info.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
        }

    }

    /**
     * Rebuilds AppData.quicList from orderForDeletion's stored product lines and properties, one
     * QuickOrder per line. Any failure is printed and leaves the list as far as it got, which can
     * be empty.
     */
    public final void createQuickList() {

        AppData.quicList.clear();

        try {


            // First pass: each property is tagged with the position of the first line that has the
            // same productId and position, and with that product's mealName.
            List<Order.OrderProduct> finalOrderMealList1 = orderService.getOrderMealList(orderForDeletion.id);
            List<Order.OrderProductProperty> productProperties = orderService.getOrderMealPropertyList(orderForDeletion.id);


            ArrayList<ProductPropertyShowWithPosition> productPropertyShowWithPositionList = new ArrayList<>();

            for (Order.OrderProductProperty productProperty : productProperties) {
                for (Order.OrderProduct product : finalOrderMealList1) {
                    if (product.productId == productProperty.productId && product.position == productProperty.position) {
                        String mealName = productService.getProduct(product.productId).mealName;
                        ProductPropertyShow productPropertyShow = new ProductPropertyShow(mealName, productProperty.propName, productProperty.propPrice);

                        int position = product.position;

                        productPropertyShowWithPositionList.add(new ProductPropertyShowWithPosition(position, productPropertyShow));
                        break;
                    }
                }
            }

            Product lineProduct = null;
            boolean isFound = false;

            // Collect properties for this relates product
            for (Order.OrderProduct product : finalOrderMealList1) {
                // Second pass: for this line, gather the tagged properties whose product name and
                // position match it, and add up their prices.
                ArrayList<ProductPropertyShow> productPropertyShowForThisRelatedProduct = new ArrayList<>();
                // Collect properties for this specific related meal
                double total = 0;
                for (ProductPropertyShowWithPosition productPropertyShowWithPosition : productPropertyShowWithPositionList) {
                    lineProduct = productService.getProduct(product.productId);
                    if (lineProduct.mealName.equals(productPropertyShowWithPosition.productPropertyShow.productName) && productPropertyShowWithPosition.position == product.position) {
                        isFound = true;
                        productPropertyShowForThisRelatedProduct.add(productPropertyShowWithPosition.productPropertyShow);
                        total = total + productPropertyShowWithPosition.productPropertyShow.propPrice;
                    }
                }
                // Worked example for a line with properties: price 10 and properties 1.5 and 0.5
                // give a total of 2. Quantity 1500 becomes 1.5 after rounding to four decimals, so
                // totalmeal = (10 + 2) * 1.5 = 18. The QuickOrder gets flag 1 with its property
                // list.
                if (isFound) {
                    double orderquantity = (double) product.quantity / 1000.0;

                    double roundedQuantity = Double.parseDouble(new DecimalFormat("##.####").format(orderquantity));

                    Product orderedProduct = productService.getProduct(product.productId);
                    double totalmeal = (orderedProduct.price + total) * roundedQuantity + 0.0;
                    // With no gathered properties the entry gets flag 0, no property list, and
                    // price times the rounded quantity as its total.
                    if (productPropertyShowForThisRelatedProduct.size() == 0) {
                        QuickOrder quickOrdertemp = new QuickOrder(productService.getProduct(product.productId)
                                , product.productId, orderedProduct.mealName, orderedProduct.price, roundedQuantity, 0, orderedProduct.price * roundedQuantity, null, product.position);
                        AppData.quicList.add(quickOrdertemp);
                    } else {
                        QuickOrder quickOrdertemp = new QuickOrder(productService.getProduct(product.productId)
                                , lineProduct.id, lineProduct.mealName, lineProduct.price, roundedQuantity, 1, totalmeal, productPropertyShowForThisRelatedProduct, product.position);
                        AppData.quicList.add(quickOrdertemp);
                    }
                } else {
                    // This path uses the quantity without rounding: 1234 gives 1.234, and the
                    // total is price * 1.234, with flag 0.
                    double orderquantity = (double) product.quantity / 1000.0;
                    Product orderedProduct = productService.getProduct(product.productId);
                    QuickOrder quickOrdertemp = new QuickOrder(productService.getProduct(product.productId)
                            , orderedProduct.id, orderedProduct.mealName, orderedProduct.price, orderquantity, 0
                            , orderedProduct.price * orderquantity, null, product.position);
                    AppData.quicList.add(quickOrdertemp);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Service counterpart of createQuickList. It rebuilds AppData.servicequicklist from
     * orderForDeletion's service lines, tags properties by serviceId and position, gathers them by
     * service name and position, and builds one ServiceOrder per line with the same totals and
     * flags.
     */
    public final void createServiceList() {

        AppData.servicequicklist.clear();

        try {

            List<Order.OrderService> finalOrderMealList1 = orderService.getOrderServiceList(orderForDeletion.id);
            List<Order.OrderServiceProperty> productProperties = orderService.getOrderServicePropertyList(orderForDeletion.id);

            ArrayList<ServicePropertyShowWithPosition> productPropertyShowWithPositionList = new ArrayList<>();

            for (Order.OrderServiceProperty productProperty : productProperties) {
                for (Order.OrderService product : finalOrderMealList1) {
                    if (product.serviceId == productProperty.serviceId && product.position == productProperty.position) {
                        String mealName = servicesService.getService(product.serviceId).serviceName;
                        ServicePropertyShow productPropertyShow = new ServicePropertyShow(mealName, productProperty.propName, productProperty.propPrice);

                        int position = product.position;

                        productPropertyShowWithPositionList.add(new ServicePropertyShowWithPosition(position, productPropertyShow));
                        break;
                    }
                }
            }

            Service lineService = null;
            boolean isFound = false;

            // Collect properties for this relates product
            for (Order.OrderService product : finalOrderMealList1) {
                ArrayList<ServicePropertyShow> productPropertyShowForThisRelatedProduct = new ArrayList<>();
                // Collect properties for this specific related meal
                double total = 0;
                for (ServicePropertyShowWithPosition productPropertyShowWithPosition : productPropertyShowWithPositionList) {
                    lineService = servicesService.getService(product.serviceId);
                    if (lineService.serviceName.equals(productPropertyShowWithPosition.servicePropertyShow.serviceName) && productPropertyShowWithPosition.position == product.position) {
                        isFound = true;
                        productPropertyShowForThisRelatedProduct.add(productPropertyShowWithPosition.servicePropertyShow);
                        total = total + productPropertyShowWithPosition.servicePropertyShow.propPrice;
                    }
                }
                if (isFound) {
                    double orderquantity = (double) product.quantity / 1000.0;

                    // The quantity in thousandths is divided by 1000 and rounded to four decimals
                    // by formatting and parsing it back: 2500 gives 2.5.
                    double roundedQuantity = Double.parseDouble(new DecimalFormat("##.####").format(orderquantity));

                    Service orderedService = servicesService.getService(product.serviceId);
                    double totalmeal = (orderedService.price + total) * roundedQuantity + 0.0;
                    if (productPropertyShowForThisRelatedProduct.size() == 0) {
                        ServiceOrder quickOrdertemp = new ServiceOrder(servicesService.getService(product.serviceId)
                                , product.serviceId, orderedService.serviceName, orderedService.price, roundedQuantity, 0, orderedService.price * roundedQuantity, null, product.position);
                        AppData.servicequicklist.add(quickOrdertemp);
                    } else {
                        ServiceOrder quickOrdertemp = new ServiceOrder(servicesService.getService(product.serviceId)
                                , lineService.id, lineService.serviceName, lineService.price, roundedQuantity, 1, totalmeal, productPropertyShowForThisRelatedProduct, product.position);
                        AppData.servicequicklist.add(quickOrdertemp);
                    }
                } else {
                    double orderquantity = (double) product.quantity / 1000.0;
                    Service orderedService = servicesService.getService(product.serviceId);
                    ServiceOrder quickOrdertemp = new ServiceOrder(servicesService.getService(product.serviceId)
                            , orderedService.id, orderedService.serviceName, orderedService.price, orderquantity, 0
                            , orderedService.price * orderquantity, null, product.position);
                    AppData.servicequicklist.add(quickOrdertemp);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces orderList's contents with the given list. A failure is logged and leaves whatever
     * was copied so far.
     */
    public final void displayMealTableList(List<Order> unknownOrderList) {
        log.info("CashRegisterActiveOrders-> displayMealTableList");
        try {
            orderList.clear();
            orderList.addAll(unknownOrderList);
        } catch (Throwable e) {
            log.error("displayMealTableList error. ", e);
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    /**
     * Fills the detail panel for a product order. It sets button visibility and weights by rights
     * and state, then payments, totals, user, time, state and the order-type rows, and finally the
     * line lists through displayOrderDetailInfo. Any failure is printed and the panel keeps what
     * was set before it.
     */
    public final void displayOrderDetail(Order order, List<Order.OrderProduct> finalOrderMealList) {

        log.info("CashRegisterActiveOrders-> displayOrderDetail");
        // Plate and model rows are used only for service orders, so they are hidden here.
        llPlate.setVisibility(View.GONE);
        llmodel.setVisibility(View.GONE);
        // On small screens the panel is enabled, expanded, and its header highlighted.
        if (AppData.screenSize < 9) {
            mLayout.setEnabled(true);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            llInfo.setBackgroundResource(R.color.login_text_color_flu2);
            txt_active_orders_info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }

        try {

            // With both rights, a DELETED order hides cancel and edit and gives the close button
            // weight 2. Otherwise close, cancel and edit share weights 2, 1 and 1, with 5-pixel
            // margins between cancel and edit.
            if (userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.id)
                    && userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.id)) {

                if (order.stateId == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }

                } else {

                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }

                    btnEditOrder.setVisibility(View.VISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);
                    }
                }

            } else if (!userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.id)
                    && userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.id)) {
                // With the cancel right only, a DELETED order still hides both buttons. Otherwise
                // edit is hidden with weight 0, so close and cancel share the row at 2 and 2.
                if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }
                } else {
                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);
                    }

                }

            } else if (userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.id)) {
                // With the edit right only, cancel gets weight 0 and edit 2, next to close's 2. A
                // user with neither right enters no branch, so the buttons keep the hidden state
                // onCreateView gave them.
                if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }
                } else {
                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }
                    btnEditOrder.setVisibility(View.VISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);
                    }

                }
            }

            // Type 3 orders never offer cancel or edit, whatever the rights. On small screens the
            // close button takes the freed room with weight 2.
            if (order.orderType == 3) {

                if (AppData.screenSize < 9) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                            , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                    btnCancelActive.setLayoutParams(params);
                } else {

                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                }
            }

            // orderId and orderselected change here, before the lookups below. orderForDeletion
            // changes only near the end, so a failing lookup leaves cancel and share acting on the
            // previous order.
            orderId = order.getId();
            orderselected = order;
            // Gifts are looked up by the id narrowed to int. The product property list is read
            // without an order id.
            List<Gift> giftList = giftService.getGiftList((int) order.getId());
            List<Order.EditHistory> finalEditHistoryList = orderService.getOrderEditHistoryList(order);
            List<Order.OrderProductProperty> orderMealPropertyList = orderService.getOrderMealPropertyList();
            List<Order.Payment> paymentList = orderService.getOrderPaymentList(order.getId());


            // The user id is narrowed to int for the lookup. If no user is found, the next line
            // throws and the display ends in the catch.
            int userId = (int) order.getUserId();


            User user = userService.getUser(userId);
            String orderUser = user.getUsername();
            ll_active_visibility.setVisibility(View.VISIBLE);

            double totalAmount = order.getTotalAmount();


            // Cleared here and refilled near the end, so it holds only the list read for this
            // display.
            AppData.finalUpdatedPropertiesList.clear();

            List<PriceInfo> dtList3 = new ArrayList<>();
            SimpleDateFormat printerdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            printerdate.setTimeZone(TimeZone.getDefault());

            // Each payment's type code is compared with == against the cash, credit card and meal
            // plug descriptions. Each match adds the payment type and its amount in whole units
            // (amount / 100.0) to the text shown in price_info.
            for (Order.Payment payment : paymentList) {
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.CASH.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.CREDIT_CARD.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.MEAL_PLUG.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }
            }


            // Worked example with a discount: totalAmount 9000 and discount 1000 show 100.00
            // before the discount, 10.00 as the discount and 90.00 after it, all in the #0.00
            // pattern. The code treats totalAmount as the figure after the discount.
            if (order.getDiscount() != null && order.getDiscount().getAmount() > 0) {

                llgoneDis.setVisibility(View.VISIBLE);
                llgoneDistotal.setVisibility(View.VISIBLE);

                totalPrice.setText(R.string.araTotal);
                double discout = order.getDiscount().getAmount() / 100.0;
                double total = (totalAmount / 100.0) + discout;

                DecimalFormat format = new DecimalFormat("#0.00");

                String totalDis = format.format(total);
                totalPrice1.setText(totalDis + " " + AppData.symbollocale);

                double discountAmounts = order.getDiscount().getAmount() / 100.0;
                String discountAmount = format.format(discountAmounts);
                discountActiveprice.setText(discountAmount + AppData.symbollocale);

                String newTotalAmount = format.format(order.getTotalAmount() / 100.0);
                totalAfterDisPrice.setText(newTotalAmount + " " + AppData.symbollocale);

            } else {
                // Without a discount both discount rows are hidden, and the total is a plain
                // double-to-string join: 9000 gives "90.0".
                llgoneDis.setVisibility(View.INVISIBLE);
                llgoneDistotal.setVisibility(View.INVISIBLE);
                totalPrice1.setText(totalAmount / 100.0 + " " + AppData.symbollocale + " ");
                totalPrice.setText(getString(R.string.Total) + " : ");
            }

            price_info.setText(dtList3.toString());

            txt_active_user_name.setText(orderUser);
            // The kk pattern gives hours from 1 to 24, in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            formatter.setTimeZone(TimeZone.getDefault());
            String formatedCompleted = formatter.format(order.getCompleted());

            txt_active_completed_time.setText(formatedCompleted);

            // If the state matches none of the four codes, orderState stays null and the header
            // shows the word null.
            String orderState = null;

            if (order.getStateId() == Constants.OrderState.ORDER_COMPLETED.getCode()) {
                orderState = getString(R.string.OrderState_Completed);
            } else if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                orderState = getString(R.string.OrderState_Canceled);
            } else if (order.getStateId() == Constants.OrderState.EDITED.getCode()) {
                orderState = getString(R.string.OrderState_Edited);
            } else if (order.getStateId() == Constants.OrderState.ORDER_RECIEVED.getCode()) {
                orderState = getString(R.string.Order_Recieved);
            }


            // Only types 0 and 2 rebuild the info rows. A null note removes the note row, and a
            // missing discount removes the reference row. Any other type keeps the rows as the
            // previous display left them.
            if (order.getOrderType() == 0) {
                initiliazeOrderInfosView();
                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));

                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
                finalOrderType = 0;
                txtOrderType.setText(getString(R.string.Service_Order));
            } else if (order.getOrderType() == 2) {
                initiliazeOrderInfosView();
                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));
                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
                finalOrderType = 2;
                txtOrderType.setText(getString(R.string.Quick_Order));
            }


            AppData.finalUpdatedPropertiesList.addAll(orderMealPropertyList);

            txt_active_orders_info.setText(getString(R.string.Order) + " " + order.getId() + " " + getString(R.string.Info) + " ( " + orderState + " )");

            // Set only after every lookup above has passed; cancel, share and the list rebuilds
            // act on this order.
            orderForDeletion = order;

            order.setOrderProductList(order.getOrderProductList());
            // AppData.finalUpdatedOrder and AppData.updatedOrder both hold this same Order
            // reference, not copies of it.
            AppData.finalUpdatedOrder = order;
            order.setOrderProductList(order.getOrderProductList());
            AppData.updatedOrder = order;

            // Lines, gifts and edit history are drawn last, and then the panel is made visible.
            displayOrderDetailInfo(finalOrderMealList, orderMealPropertyList, finalEditHistoryList, giftList);
            ll_active_visibility.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the product lines, gifts and edit history of the displayed order. Each line's name and
     * price are written into the line object from productService, with the stored price divided by
     * 100; a lookup failure only skips that line's update. The lines are then handed to the
     * adapter.
     */
    public final void displayOrderDetailInfo(List<Order.OrderProduct> finalOrderMealList, List<Order.OrderProductProperty> finalOrderMealPropertyList, List<Order.EditHistory> editHistories, List<Gift> giftList) {
        log.info("CashRegisterActiveOrders-> displayOrderDetailInfo");
        llEditHis.removeAllViews();
        for (Order.OrderProduct orderProduct : finalOrderMealList) {
            try {
                orderProduct.ProductName = productService.getProductName(orderProduct.productId);
                orderProduct.price = Double.valueOf(productService.getProductPrice(orderProduct.productId));
                orderProduct.price = orderProduct.price / 100.0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CashActiveDisplayOrderAdapter orderMealsAdapter = null;
        CashActiveDisplayServiceOrderGiftAdapter giftMealsAdapter = null;

        if (giftList.size() == 0) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update
            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 0) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f);
            giftListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
            layoutgoneListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 1) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.5f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 2) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f);
            giftListView.setLayoutParams(giftab); //causes layout update
        }
        // New adapters are set on each display, so the lists never keep rows from a previous
        // order.
        orderMealsAdapter = new CashActiveDisplayOrderAdapter(getActivity(), finalOrderMealList,
                finalOrderMealPropertyList);
        layoutgoneListView.setAdapter(orderMealsAdapter);
        giftMealsAdapter = new CashActiveDisplayServiceOrderGiftAdapter(getActivity(), giftList);
        giftListView.setAdapter(giftMealsAdapter);

        // Each history entry becomes a horizontal row of "*", its detail, "( username )" when
        // userList holds its userId (the last match wins), and "( date )" in the kk pattern. The
        // rows were removed at the start of the method, so they never pile up across displays.
        for (int i = 0; i < editHistories.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            TextView text = new TextView(context);
            TextView text1 = new TextView(context);
            TextView text2 = new TextView(context);
            TextView text3 = new TextView(context);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            llEditHis.setOrientation(LinearLayout.VERTICAL);
            llEditHis.addView(linearLayout);
            linearLayout.addView(text);
            linearLayout.addView(text1);
            linearLayout.addView(text2);
            linearLayout.addView(text3);
            text.setText("*");
            text1.setText(editHistories.get(i).getDetail());
            String username = null;
            for (User user : userList) {

                if (user.id == editHistories.get(i).userId) {
                    username = user.username;
                }
            }
            if (username != null) {
                text2.setText("( " + username + " )");
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            formatter.setTimeZone(TimeZone.getDefault());
            String formatedCompleted = formatter.format(editHistories.get(i).completed);

            text3.setText("( " + formatedCompleted + " )");

            // Small screens get 5-pixel left padding and larger ones 10. All four texts are size
            // 11 on either.
            if (AppData.screenSize < 9) {
                text1.setPadding(5, 0, 10, 0);
                text2.setPadding(5, 0, 10, 0);
            } else {
                text1.setPadding(10, 0, 10, 0);
                text2.setPadding(10, 0, 10, 0);
            }


            text.setTextSize(11);
            text1.setTextSize(11);
            text2.setTextSize(11);
            text3.setTextSize(11);

        }

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }


    /**
     * Service-order counterpart of displayOrderDetail. It uses the same button, payment, total and
     * header logic, and adds the share row, the customer's plate and model, archive lookups during
     * a plate search, and a case for order type 1. Any failure is printed and leaves the panel
     * part-filled.
     */
    public final void displayOrderDetailService(Order order, List<Order.OrderService> finalOrderMealList) {
        log.info("CashRegisterActiveOrders-> displayOrderDetail");

        // Plate and model rows are hidden when the literal equals the CAREPOS, SERVICEPOS or
        // TAILORPOS flavor description, and shown otherwise. The model row may still be hidden
        // below when the customer has no car model.
        if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            llPlate.setVisibility(View.GONE);
            llmodel.setVisibility(View.GONE);
        } else {
            llPlate.setVisibility(View.VISIBLE);
            llmodel.setVisibility(View.VISIBLE);
        }

        if (AppData.screenSize < 9) {
            mLayout.setEnabled(true);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            llInfo.setBackgroundResource(R.color.login_text_color_flu2);
            txt_active_orders_info.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }

        // This display is the only place that shows the share row; clearScreen hides it again.
        llShareOrder.setVisibility(View.VISIBLE);


        try {

            // Same rights rules as displayOrderDetail. Weights are 2, 1, 1 with both rights, 2, 2,
            // 0 with cancel only and 2, 0, 2 with edit only. A DELETED order shows only the close
            // button.
            if (userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.getId())
                    && userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {

                if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }
                } else {

                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }
                    btnEditOrder.setVisibility(View.VISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);
                    }
                }

            } else if (!userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.getId())
                    && userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }
                } else {
                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);
                    }

                }

            } else if (userService.isUserAuthorized(Constants.UserAuthorizations.EDIT_ORDERS.getCode(), AppData.user.getId())) {
                if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                    }
                } else {
                    if (userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), AppData.user.getId())) {
                        btnCancelOrderActive.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    }
                    btnEditOrder.setVisibility(View.VISIBLE);
                    if (AppData.screenSize < 9) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        btnCancelActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                        btnCancelOrderActive.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0
                                , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);

                        btnEditOrder.setLayoutParams(params);
                        ((ViewGroup.MarginLayoutParams) btnEditOrder.getLayoutParams()).leftMargin = 5;
                        ViewGroup.MarginLayoutParams cancelParams = (ViewGroup.MarginLayoutParams) btnCancelOrderActive.getLayoutParams();
                        cancelParams.rightMargin = 5;
                        btnCancelOrderActive.setLayoutParams(cancelParams);


                    }

                }
            }

            // Type 3 hides both action buttons here too, so type 3 is shown with the service-order
            // label but with neither cancel nor edit.
            if (order.getOrderType() == 3) {

                if (AppData.screenSize < 9) {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                            , LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                    btnCancelActive.setLayoutParams(params);
                } else {
                    btnCancelOrderActive.setVisibility(View.INVISIBLE);
                    btnEditOrder.setVisibility(View.INVISIBLE);
                }
            }

            orderselected = order;
            orderId = order.getId();
            List<Gift> giftList = giftService.getGiftList((int) order.getId());
            List<Order.OrderServiceProperty> orderMealPropertyList = new ArrayList<>();
            List<Order.EditHistory> finalEditHistoryList = new ArrayList<>();
            List<Order.Payment> paymentList = new ArrayList<>();

            // During a plate search the order may be archived, so archive payments are read too
            // and listed before the active ones. Otherwise only active payments are read. On both
            // paths the property list is read without an order id.
            if (AppData.isSearchStateofOrders) {
                finalEditHistoryList = orderService.getOrderEditHistoryList(order);
                List<Order.OrderServiceProperty> servicePropertyList = orderService.getOrderServicePropertyList();
                List<Order.Payment> orderPaymentList = orderService.getOrderPaymentList(order.getId());
                List<Order.Payment> carpaymentList = orderService.getArchiveOrderPaymetList(order.getId());
                orderMealPropertyList.addAll(servicePropertyList);
                paymentList.addAll(carpaymentList);
                paymentList.addAll(orderPaymentList);

            } else {

                finalEditHistoryList = orderService.getOrderEditHistoryList(order);
                orderMealPropertyList = orderService.getOrderServicePropertyList();
                paymentList = orderService.getOrderPaymentList(order.getId());
            }


            int userId = (int) order.getUserId();
            // If no user is found for the narrowed id, the next line throws and the display ends
            // before orderForDeletion is set.
            User user = userService.getUser(userId);
            String orderUser = user.getUsername();
            ll_active_visibility.setVisibility(View.VISIBLE);


            double totalAmount = order.getTotalAmount();

            AppData.finalUpdatedPropertiesList.clear();


            List<PriceInfo> dtList3 = new ArrayList<>();
            SimpleDateFormat printerdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            printerdate.setTimeZone(TimeZone.getDefault());

            // During a search the archive payments come first in paymentList, so they come first
            // in price_info too.
            for (Order.Payment payment : paymentList) {
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.CASH.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.CREDIT_CARD.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }
                if (payment.getPaymentTypeCode() == Constants.PaymentTypeCode.MEAL_PLUG.getDescription()) {
                    dtList3.add(new PriceInfo(payment.getPaymentType(), (double) payment
                            .getAmount() / 100.0));
                }

            }

            // Same discount display as the product view: totalAmount 4550 with discount 450 shows
            // 50.00, 4.50 and 45.50.
            if (order.getDiscount() != null && order.getDiscount().getAmount() > 0) {

                llgoneDis.setVisibility(View.VISIBLE);
                llgoneDistotal.setVisibility(View.VISIBLE);

                totalPrice.setText(R.string.araTotal);
                double discout = order.getDiscount().getAmount() / 100.0;
                double total = (totalAmount / 100.0) + discout;

                DecimalFormat format = new DecimalFormat("#0.00");

                String totalDis = format.format(total);
                totalPrice1.setText(totalDis + " " + AppData.symbollocale);

                double discountAmounts = order.getDiscount().getAmount() / 100.0;
                String discountAmount = format.format(discountAmounts);
                discountActiveprice.setText(discountAmount + AppData.symbollocale);

                String newTotalAmount = format.format(order.getTotalAmount() / 100.0);
                totalAfterDisPrice.setText(newTotalAmount + " " + AppData.symbollocale);

            } else {
                llgoneDis.setVisibility(View.INVISIBLE);
                llgoneDistotal.setVisibility(View.INVISIBLE);
                totalPrice1.setText(totalAmount / 100.0 + " " + AppData.symbollocale + " ");
                totalPrice.setText(getString(R.string.Total) + " : ");
            }

            price_info.setText(dtList3.toString());

            txt_active_user_name.setText(orderUser);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            formatter.setTimeZone(TimeZone.getDefault());
            String formattedDateCompleted = formatter.format(order.getCompleted());
            txt_active_completed_time.setText(formattedDateCompleted);


            // The order's customer link is looked up among active orders first, then in the
            // archive. If both return null, the customer lookup throws and the display ends in the
            // catch.
            Customer.Order_Customer orderCustomer = orderService.getOrderCustomer((int) order.getId());

            if (orderCustomer == null) {
                orderCustomer = orderService.getArchiveOrderCustomer((int) order.getId());
            }

            Customer customer = customerService.getCustomerInfo(orderCustomer.getCustomerId());
            txtplate.setText(customer.getPlate());
            // A null or empty car model hides the model row; any other value is shown.
            if (customer.getCarModel() != null) {
                if (!customer.getCarModel().equals("")) {
                    txtmodel.setText(customer.getCarModel());
                } else {
                    llmodel.setVisibility(View.GONE);
                }
            } else {
                llmodel.setVisibility(View.GONE);
            }
            String orderState = null;


            if (order.getStateId() == Constants.OrderState.ORDER_COMPLETED.getCode()) {
                orderState = getString(R.string.OrderState_Completed);
            } else if (order.getStateId() == Constants.OrderState.DELETED.getCode()) {
                orderState = getString(R.string.OrderState_Canceled);
            } else if (order.getStateId() == Constants.OrderState.EDITED.getCode()) {
                orderState = getString(R.string.OrderState_Edited);
            } else if (order.getStateId() == Constants.OrderState.ORDER_RECIEVED.getCode()) {
                orderState = getString(R.string.Order_Recieved);
            }

            // Types 0, 2 and 3 share the same row handling. Each case rebuilds the rows first, so
            // rows removed for the previous order come back.
            if (order.getOrderType() == 0) {
                initiliazeOrderInfosView();
                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));

                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
                finalOrderType = 0;
                txtOrderType.setText(getString(R.string.Service_Order));
            } else if (order.getOrderType() == 1) {
                // For type 1, llDisRef is removed and then re-added after the note, which moves
                // the discount reference row to the end, after plate and model. It must be removed
                // first because addView throws for a view that still has a parent.
                initiliazeOrderInfosView();
                llOrderInfo.removeView(llDisRef);

                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                llOrderInfo.addView(llDisRef);
                txtOrderType.setText(getString(R.string.Address_Pocket_Order));
                finalOrderType = 1;
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));
                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
            } else if (order.getOrderType() == 2) {
                initiliazeOrderInfosView();
                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));
                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
                finalOrderType = 2;
                txtOrderType.setText(getString(R.string.Quick_Order));
            } else if (order.getOrderType() == 3) {
                // Type 3 reuses the type 0 handling of note and discount rows, but sets
                // finalOrderType to 2 and labels the order with the service-order string.
                initiliazeOrderInfosView();

                {
                    if (order.getUserNote() != null) {
                        llOrderNote.setVisibility(View.VISIBLE);
                        txtOrderNote.setText(String.valueOf(order.getUserNote()));
                    } else {
                        llOrderNote.setVisibility(View.INVISIBLE);
                        llOrderInfo.removeView(llOrderNote);
                    }
                }
                if (order.getDiscount() != null) {
                    llDisRef.setVisibility(View.VISIBLE);
                    txt_dis_ref.setText(String.valueOf(order.getDiscount().getReference()));
                } else {
                    llDisRef.setVisibility(View.INVISIBLE);
                    llOrderInfo.removeView(llDisRef);
                }
                finalOrderType = 2;
                txtOrderType.setText(LoginActivity.getStringResources().getString(R.string.Service_Order));
            }


            AppData.finalUpdatedPropertiesListService.addAll(orderMealPropertyList);

            txt_active_orders_info.setText(getString(R.string.Order) + " " + order.getId() + " " + getString(R.string.Info) + " ( " + orderState + " )");

            orderForDeletion = order;

            order.setOrderProductList(order.getOrderProductList());
            AppData.finalUpdatedOrder = order;
            order.setOrderProductList(order.getOrderProductList());
            AppData.updatedOrder = order;

            displayOrderDetailInfoService(finalOrderMealList, orderMealPropertyList, finalEditHistoryList, giftList);
            ll_active_visibility.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Service counterpart of displayOrderDetailInfo. Names and prices come from servicesService,
     * with the price divided by 100. The lists take the same weights summing to 6, and the same
     * edit-history rows are built. Texts are size 11 below screen size 9 and 12 otherwise.
     */
    public final void displayOrderDetailInfoService(List<Order.OrderService> finalOrderMealList, List<Order.OrderServiceProperty> finalOrderMealPropertyList, List<Order.EditHistory> editHistories, List<Gift> giftList) {
        log.info("CashRegisterActiveOrders-> displayOrderDetailInfo");
        llEditHis.removeAllViews();
        // Name and price are written into each service line object before it is handed to the
        // adapter. A failing lookup only skips that line.
        for (Order.OrderService orderProduct : finalOrderMealList) {
            try {
                orderProduct.ProductName = servicesService.getServiceName(orderProduct.serviceId);
                orderProduct.price = Double.valueOf(servicesService.getServicePrice(orderProduct.serviceId));
                orderProduct.price = orderProduct.price / 100.0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (giftList.size() == 0) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update
            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 0) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f);
            giftListView.setLayoutParams(layoutab); //causes layout update
            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
            layoutgoneListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 1) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.5f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else if (finalOrderMealList.size() == 2) {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.f);
            giftListView.setLayoutParams(giftab); //causes layout update
        } else {
            LinearLayout.LayoutParams layoutab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f);
            layoutgoneListView.setLayoutParams(layoutab); //causes layout update

            LinearLayout.LayoutParams giftab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f);
            giftListView.setLayoutParams(giftab); //causes layout update
        }

        CashActiveDisplayServiceOrderAdapter orderMealsAdapter = new CashActiveDisplayServiceOrderAdapter(getActivity(), finalOrderMealList,
                finalOrderMealPropertyList);
        layoutgoneListView.setAdapter(orderMealsAdapter);
        CashActiveDisplayServiceOrderGiftAdapter giftMealsAdapter = new CashActiveDisplayServiceOrderGiftAdapter(getActivity(), giftList);
        giftListView.setAdapter(giftMealsAdapter);

        for (int i = 0; i < editHistories.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            TextView text = new TextView(context);
            TextView text1 = new TextView(context);
            TextView text2 = new TextView(context);
            TextView text3 = new TextView(context);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            llEditHis.setOrientation(LinearLayout.VERTICAL);
            llEditHis.addView(linearLayout);
            linearLayout.addView(text);
            linearLayout.addView(text1);
            linearLayout.addView(text2);
            linearLayout.addView(text3);
            text.setText("*");
            text1.setText(editHistories.get(i).getDetail());
            String username = null;
            for (User user : userList) {

                if (user.id == editHistories.get(i).userId) {
                    username = user.username;
                }
            }
            if (username != null) {
                text2.setText("( " + username + " )");
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            formatter.setTimeZone(TimeZone.getDefault());
            String formatedCompleted = formatter.format(editHistories.get(i).completed);

            text3.setText("( " + formatedCompleted + " )");

            if (AppData.screenSize < 9) {
                text1.setPadding(5, 0, 10, 0);
                text2.setPadding(5, 0, 10, 0);
                text.setTextSize(11);
                text1.setTextSize(11);
                text2.setTextSize(11);
                text3.setTextSize(11);
            } else {
                text1.setPadding(10, 0, 10, 0);
                text2.setPadding(10, 0, 10, 0);
                text.setTextSize(12);
                text1.setTextSize(12);
                text2.setTextSize(12);
                text3.setTextSize(12);
            }
        }

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    /**
     * Gives the pager one ActiveOrderSamplePagerItem per mTabs entry, passing its position, title
     * and both colours. If creating a page fails, the failure is logged and null is returned for
     * that page.
     */
    public class YemekSecFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public YemekSecFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reports the size of mTabs, three after onCreate. A failure is logged and reported as
         * zero pages.
         */
        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. "
                        + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            try {

                ActiveOrderSamplePagerItem fragment = null;
                CashActiveSlidingTabColorFragment.SamplePagerItem item = mTabs.get(position);
                try {
                    fragment = ActiveOrderSamplePagerItem.newInstance(position, item.mTitle, item.mIndicatorColor, item.mDividerColor);
                } catch (Throwable e) {
                    CashActiveSlidingTabColorFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
                }
                return fragment;

            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. "
                        + Util.getErrorAndShowMsg(e, getActivity()));
            }
            return null;
        }

        /**
         * Titles are the tab names set in onCreate. A failure gives a null title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return mTabs.get(position).mTitle.toString();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. "
                        + Util.getErrorAndShowMsg(e, getActivity()));
            }

            return null;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
         * instead of keeping the existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Tab descriptors in pager order, filled in onCreate. getCount, getItem, getPageTitle and the
     * tab colorizer all read it by position.
     */
    public final List<CashActiveSlidingTabColorFragment.SamplePagerItem> mTabs = new ArrayList<CashActiveSlidingTabColorFragment.SamplePagerItem>();


    /**
     * Empties llOrderInfo and re-adds its seven rows in a fixed order: user, created, tip, note,
     * discount reference, plate and model. Removing them all first is needed because addView
     * throws for a view that still has a parent. This restores the single rows that the display
     * methods and clearScreen remove.
     */
    public final void initiliazeOrderInfosView() {

        log.info("CashRegisterActiveOrders-> initiliazeOrderInfosView");


        llOrderInfo.removeAllViews();

        llOrderInfo.addView(llUserOrderInfo);
        llOrderInfo.addView(llCreate);
        llOrderInfo.addView(llOrderTip);
        llOrderInfo.addView(llOrderNote);
        llOrderInfo.addView(llDisRef);
        llOrderInfo.addView(llPlate);
        llOrderInfo.addView(llmodel);


    }

    /**
     * Reloads every order from orderService into orderList. Failures are only printed.
     */
    public final void refreshLists() {
        log.info("CashRegisterActiveOrders-> refreshLists");
        try {

            displayMealTableList(orderService.getOrderList());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }


    /**
     * Returns true in every case. On small screens an expanded panel is collapsed first.
     */
    @Override
    public boolean onBackPressed() {

        if (AppData.screenSize < 9) {
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return true;
            } else {
                return true;
            }
        }
        return true;
    }


}
