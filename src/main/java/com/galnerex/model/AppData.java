/*
 * Keeps the app's shared runtime state in public static fields: the signed-in user and business,
 * the open order and customer, per-screen search results, selections for bulk deletes, printer and
 * Bluetooth settings, SMS and licence flags, and screen metrics. Screens pass data by writing and
 * reading these fields directly. Listeners are registered in the many observer lists, so that code
 * elsewhere can loop over them to notify each one. initializeVariables swaps the order and
 * customer objects for fresh ones and resets the network printer fields. It leaves the lists and
 * most flags as they are. checkBluetoothPer starts the system prompt to switch Bluetooth on, and a
 * nested interface and two small value classes carry quick-sale payment data.
 */
package com.galnerex.model;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.Observer;
import com.galnerex.activity.PrinterActivity;
import com.galnerex.adminobservers.AdminDelObserver;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminEmployeeObserver;
import com.galnerex.adminobservers.AdminEmployeeReverseObserver;
import com.galnerex.adminobservers.AdminObserver;
import com.galnerex.adminobservers.AdminPaymentObserver;
import com.galnerex.adminobservers.AdminPaymentSmsObserver;
import com.galnerex.adminobservers.AdminPropOperationObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminServiceDelObserver;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.adminobservers.AdminServiceObserver;
import com.galnerex.adminobservers.AdminServicePropOperationObserver;
import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.adminobservers.DragCategoryOperationObserver;
import com.galnerex.adminobservers.ServiceActivityResultObserver;
import com.galnerex.adminobservers.ServiceBillingObserver;
import com.galnerex.adminobservers.ServiceMarketObserver;
import com.galnerex.cashobserver.CashActiveObserver;
import com.galnerex.cashobserver.CashAddressObserver;
import com.galnerex.cashobserver.CashAddressReverseObserver;
import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashExpenseObserver;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.cashobserver.CashServiceOrder;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.cashobserver.CashServiceSearchObserver;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.cashobserver.CashWaiterMealToServiceOrderAdapterObserver;
import com.galnerex.cashobserver.HelpVideosObserver;
import com.galnerex.cashobserver.PrinterObserver;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.weekview.WeekViewEvent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Ref;

/**
 * Process-wide holder of mutable static state. Nothing here is synchronized, so fields touched
 * from galnerexExecutorScheduled tasks and the UI thread need outside coordination.
 */
public class AppData {

    public static User user;
    public static BusinessData businessData;
    public static Context context;
    public static Date initRezdate;
    public static String currencyCode;
    public static String symbollocale;
    public static Currency currencylocale;
    public static File databasePath;
    public static DatabaseHelper dbHelper;
    /**
     * Boxed Double, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Double screenSize;


    public static Activity activity;
    public static boolean isSearching;

    /**
     * search result of multiple colomns
     */
    public static List<Product> searchedMealList = new ArrayList<>();
    /**
     * Each screen has its own result list, so a search on one screen does not replace another
     * screen's results; all start empty.
     */
    public static List<Product> searchedStockMealList = new ArrayList<>();
    public static List<Product> searchedCashMealList = new ArrayList<>();
    public static List<Service> searchedCashServiceList = new ArrayList<>();
    public static List<Service> searchedServiceList = new ArrayList<>();

    /**
     * database observer string
     */
    public static String databaseChangedString = null;

    /**
     * Linked lists of products and services gathered for a delete; nothing here clears them, and
     * initializeVariables leaves them untouched.
     */
    public static LinkedList<Product> delOperations = new LinkedList<>();
    public static LinkedList<Service> delOperationsService = new LinkedList<>();
    public static boolean selectedStockCheckedDelete = false;

    /**
     * Starts as an empty Order and is replaced by a new one in initializeVariables, so any old
     * reference to it no longer sees later changes.
     */
    public static Order finalUpdatedOrder = new Order();
    public static List<Order.OrderProductProperty> finalUpdatedPropertiesList = new ArrayList<>();
    public static List<Order.OrderServiceProperty> finalUpdatedPropertiesListService = new ArrayList<>();

    /**
     * The wildcard type means nothing but null can be added through this reference; callers must
     * assign a whole list of a concrete type instead.
     */
    public static List<?> clickManegementModelList = new ArrayList<>();

    public static boolean isPrintAdesyon = false;

    /**
     * role that is updated while app opening a activity
     */
    public static Constants.Role role;

    /**
     * open order and customer
     */
    public static Order order = new Order();
    public static Customer customer = new Customer();
    /**
     * Unlike order and customer, this starts null and only gets an Order once initializeVariables
     * runs, so read it only after that call or check for null.
     */
    public static Order updatedOrder;

    /**
     * if user select the print cut option
     */
    public static boolean printCutEnable = true;

    /**
     * for user operation
     */
    public static List<User> selectedUserOperations = new ArrayList<>();
    public static List<Customer> selectedCustomerOperations = new ArrayList<>();
    public static List<Employee> selectedEmployeeOperations = new ArrayList<>();
    public static boolean selectedUserCheckedDelete = false;
    public static boolean selectedCustomerCheckedDelete = false;
    public static boolean selectedEmployeeCheckedDelete = false;

    /**
     * new observers
     */
    public static List<AdminUserReverseObserver> mAdminUserReverseObservers = new ArrayList<>();
    public static List<AdminUserObserver> mAdminUserObservers = new ArrayList<>();
    public static List<CashAddressReverseObserver> mCashAddressReverseObservers = new ArrayList<>();
    public static List<CashAddressObserver> mCashAddressObservers = new ArrayList<>();
    public static List<CashExpenseObserver> mCashExpenseObservers = new ArrayList<>();
    public static List<AdminEmployeeReverseObserver> mAdminEmployeeReverseObservers = new ArrayList<>();
    public static List<AdminEmployeeObserver> mAdminEmployeeObservers = new ArrayList<>();

    /**
     * Same wildcard rule as clickManegementModelList: the list is replaced as a whole rather than
     * added to.
     */
    public static List<?> clickModels = new ArrayList<>();

    /**
     * Kept as text rather than a boolean, so compare it with equals("true") or equals("false"),
     * not with ==.
     */
    public static String isServiceEnable = "false";
    /**
     * for Encryption key of BACKUP DATABASE
     */
    public static byte[] secKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * like a warehouse for Main Activity
     */
    public static MainApplication mainApplication;

    /**
     * For Printer
     * No printer is default
     */
    public static String printerType = "NO Printer";
    /**
     * Null until a printer object is assigned; printerType starts as "NO Printer" and is a
     * separate field.
     */
    public static Printer printerMain;

    /**
     * Printer AppCompatActivity for getting view and used to configure printer
     */
    public static PrinterActivity printerActivity;

    /**
     * Plain ArrayLists: adding or removing a listener while a for-each loop walks the same list
     * throws ConcurrentModificationException, so change registrations outside notification loops.
     */
    public static ArrayList<Observer> mObservers = new ArrayList<>();
    public static ArrayList<AdminObserver> mAdminObservers = new ArrayList<>();
    public static ArrayList<AdminPaymentObserver> mAdminPaymentObservers = new ArrayList<>();
    public static ArrayList<AdminPaymentSmsObserver> mAdminPaymentSmsObservers = new ArrayList<>();
    public static ArrayList<AdminStockObserver> mAdminStockObservers = new ArrayList<>();
    public static ArrayList<AdminStockReverseObserver> mAdminStockReverseObservers = new ArrayList<>();
    public static ArrayList<AdminDelObserver> mAdminDelObservers = new ArrayList<>();
    public static ArrayList<AdminServiceDelObserver> mAdminServiceDelObservers = new ArrayList<>();
    public static ArrayList<AdminServiceObserver> mAdminServiceObservers = new ArrayList<>();
    public static ArrayList<AdminPropOperationObserver> mAdminPropOperationObserver = new ArrayList<>();
    public static ArrayList<AdminServicePropOperationObserver> mAdminServicePropOperationObserver = new ArrayList<>();
    public static ArrayList<CashWaiterMealToQuickOrderAdapterObserver> mCashDialogObservers = new ArrayList<>();
    public static ArrayList<CashWaiterMealToServiceOrderAdapterObserver> mCashServiceDialogObservers = new ArrayList<>();
    public static ArrayList<DragCategoryOperationObserver> mCashDragObservers = new ArrayList<>();
    public static ArrayList<CashActiveObserver> mCashActiveObservers = new ArrayList<>();
    public static ArrayList<AdminSearchObserver> mAdminSearchObserver = new ArrayList<>();
    public static ArrayList<AdminServiceSearchObserver> mAdminServiceSearchObserver = new ArrayList<>();
    public static ArrayList<AdminDisplayRefreshObserver> mAdminDisplayRefreshObserver = new ArrayList<>();
    public static ArrayList<AdminServiceDisplayRefreshObserver> mAdminServiceDisplayRefreshObserver = new ArrayList<>();
    public static ArrayList<CashCarWashOrderObserver> mCashCarWashOrderObservers = new ArrayList<>();
    public static ArrayList<CashServiceOrderServicesObserver> mCashServiceOrderServicesObserver = new ArrayList<>();
    /**
     * Final fields, like the two market and printer lists further down, can't be pointed at
     * another list; registration only changes their contents.
     */
    public static final ArrayList<ServiceBillingObserver> mServiceBillingObservers = new ArrayList<>();
    public static ArrayList<CarouselPickerObserver> mCarouselObserver = new ArrayList<>();
    public static ArrayList<CashSearchObserver> mCashSearchObserver = new ArrayList<>();
    public static ArrayList<CashServiceSearchObserver> mCashServiceSearchObserver = new ArrayList<>();
    /**
     * These two wildcard-typed lists accept no elements except null through this declaration.
     */
    public static ArrayList<?> mSummaryObserver = new ArrayList<>();
    public static ArrayList<?> mSummaryServiceOrderObserver = new ArrayList<>();
    public static ArrayList<CashQuickOrder> mCashQuickObserver = new ArrayList<>();
    public static ArrayList<CashServiceOrder> mCashServiceObserver = new ArrayList<>();
    public static ArrayList<AdminServiceFieldObserver> mAdminTableObserver = new ArrayList<>();
    public static final List<ServiceMarketObserver> mServiceMarketObserver = new ArrayList<>();
    public static final ArrayList<PrinterObserver> mPrinterObserver = new ArrayList<>();

    /**
     * for Printer
     */
    public static int printLenght = 40;

    /**
     * Stock items selected for a bulk operation, kept in a LinkedList that starts empty.
     */
    public static List<StockModel> selectedStockOperations = new LinkedList<>();
    /**
     * for creating md5 code for localHashCode
     * for consistency
     */
    public static String salt = "SALT_PLACEHOLDER";

    /**
     * Quick-order lines for sale and service, held as linked lists; quictmp further down is a
     * separate third list of the same element type.
     */
    public static LinkedList<QuickOrder> quicList = new LinkedList<>();
    public static LinkedList<ServiceOrder> servicequicklist = new LinkedList<>();
    public static double price = 0;

    public static double discountAmount;
    public static double discountAmount1;
    public static int cashRegisterDiscountLevel;
    /**
     * Starts at 0; the meaning of each value is set by the code that reads it.
     */
    public static int orderType = 0;

    public static UsbDevice usbPrinter;
    /**
     * Both IDs default to 0 until a USB printer is chosen; usbPrinter stays null until then.
     */
    public static int usbVendorId;
    public static int usbProductId;

    public static boolean isCashEnable;
    public static boolean isServiceCountLimited;

    public static List<CashBarcodeScannerObserver> mCashBarcodeScannerObserver = new ArrayList<>();

    public static String localIPAddress;

    public static CashRegisterActivity cashRegisterActivity;

    public static boolean isCreditCardEnable;

    /**
     * Each of the four screens keeps its own layout choice, and all start with the CARD
     * description text from Constants.ListType.
     */
    public static String listOrCardQuickOrder = Constants.ListType.CARD.getDescription();
    public static String listOrCardServiceOrder = Constants.ListType.CARD.getDescription();
    public static String listOrCardMealFragment = Constants.ListType.CARD.getDescription();
    public static String listOrCardServiceFragment = Constants.ListType.CARD.getDescription();

    /**
     * Separate defaults for the two screens: 2 for cash, 3 for service.
     */
    public static int cashGridSize = 2;
    public static int serviceGridSize = 3;

    public static List<HelpVideosObserver> mHelpVideosObserver = new ArrayList<>();
    public static List<WeekViewEvent> events = new ArrayList<>();
    public static List<ServiceActivityResultObserver> mServiceActivityResultObserver = new ArrayList<>();
    public static double profit = 0;
    /**
     * Holds the four-letter text "null", not a null reference, so a null check does not detect an
     * unset account; compare the text instead.
     */
    public static String googleAccount = "null";
    public static List<PaymentPackage> paymentPackageList = new ArrayList<>();
    public static List<SmsPackage> smsPackageList = new ArrayList<>();
    public static Date expireDate = null; // for decreament and increament
    public static boolean isExpired = false; // for decreament and increament
    public static String compileTime;
    public static String installTime;
    public static boolean isNotifiedInc = true; // for decreament and increament
    public static boolean isNotifiedDec = true; // for decreament and increament
    public static int smsVerificationCode = 100000;
    public static String phoneUpdate = "";
    public static int smsCount = 0;
    /**
     * Not final despite its constant-style name, so other code may change it at run time.
     */
    public static int SMS_LIMIT = 20;
    public static boolean isEnableSMSFeature = false;
    public static boolean isEnableSMSFeature_employee = false;
    public static boolean isEnableSMSFeature_payment = false;
    public static boolean isEnableSMSFeature_service = false;
    public static boolean isEnableSMSFeature_rezervation = false;
    public static boolean isEnableSMSFeature_detail = false;

    public static boolean changeUser = false; // detect that is user pressed qick change customer button
    public static boolean changeUserServiceToCash = false; // detect that is user pressed qick change customer button for customer from Service to Cash
    public static boolean isEnableRezervationNotify = false; // that option is the rezervation alert enable/disable option
    public static long rezervationNotifyTime = 3600000L;

    public static List<Gift> quickSaleGifts = new ArrayList<>();

    /**
     * Created once when AppData loads; with one thread, scheduled tasks run one after another, so
     * a long task delays every later one.
     */
    public static ScheduledExecutorService galnerexExecutorScheduled = Executors.newScheduledThreadPool(1);

    public static String callerIdNumber = ""; // for remembering number and date
    public static boolean callReceiverState = false;
    public static boolean isCallerIdOpen = false;
    public static boolean isGiftState = false;
    public static String trxCode = "";
    /**
     * Stays null until a payment is recorded, so readers must check it first.
     */
    public static FirebaseModelPayment paymentModel = null;
    public static boolean isSearchStateofOrders = false;
    public static String searchedplate = "";
    public static String EthPrinterIpAddress;
    public static String EthPrinterIpPort;
    public static String EthPrinterCodePage;
    /**
     * Adapter, device and socket are all null until Bluetooth printing is set up.
     */
    public static BluetoothAdapter mBluetoothAdapter;
    public static BluetoothDevice mBluetoothDevice;
    public static BluetoothSocket mBluetoothSocket;
    /**
     * Start as empty strings rather than null, so string calls on them do not throw before a
     * device is chosen.
     */
    public static String bluetoothprinterdiviceaddress = "";
    public static String bluetoothprinterdiviceName = "";
    public static boolean isImmerseModeEnable;
    public static List<FirebaseModelPayment> firebaseModelPaymentsforUpdate = new ArrayList<>();

    public static boolean issupportsms = false;
    public static boolean ispurchasedSMSPack = false;
    /**
     * Defaults to the DEVICE code from Constants.SMSOption.
     */
    public static int selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
    public static Typeface typeface = null;
    /**
     * Text flags like isServiceEnable: compare with equals, since they start as the text "false".
     */
    public static String isCashTutorial = "false";
    public static String isUserRate = "false";
    public static int reviewState = 0;
    public static int nextreviewcount = 0;

    public static String countryCode = "";
    public static String city = "";
    public static String isInitDataAsked = "false";

    public static int sortingType = -1;
    public static boolean isCashRegisterSMSVerified = false;
    public static boolean isSmsWaiting = true;
    public static boolean isDebtor = false;
    public static boolean isAlerted = false;
    /**
     * Every date in this group starts null, and the matching boolean flags start false.
     */
    public static Date debtEndDate = null;
    public static Date lastAlertDate = null;
    public static boolean isAlertedlicense=false;
    public static Date lastlicenseAlertDate = null;
    public static Date licenseValidationDate=null;
    public static String vtd_openedDatabasePath;
    public static String vtd_chosenTableName;

    // --- quick order and payment screen state
    public static int customerId;
    public static int servicePersonalId;
    public static int discountId;
    public static int registerId;
    /**
     * Unsold products are registered for this day only when it is above -1.
     */
    public static int dayOfQuickOrderIni = -1;
    public static double print_amount;
    public static boolean isCashSearched = false;
    public static boolean cashSerachTab = false;
    public static boolean localEnabled = false;
    public static boolean flagOSCash = false;
    public static boolean flagOSCC = false;
    public static boolean isHelpVisible = false;
    public static boolean isShowCashPay = false;
    public static boolean isCreditCardPayment = false;
    public static boolean isShowTicketPay = false;
    public static Fragment myFragmentCash;
    public static LinkedList<QuickOrder> quictmp = new LinkedList<>();
    /**
     * Payment entries chosen on the payment screen, one PaymentEntry per payment type picked,
     * starting empty.
     */
    public static List<PaymentEntry> paymentList = new ArrayList<>();
    /**
     * Unlike most lists here it starts null, not empty, so check it before iterating.
     */
    public static List<Product> unsoldProductList = null;
    /**
     * Null until an implementation is assigned; its call takes the product list together with
     * registerId and dayOfQuickOrderIni from these fields.
     */
    public static UnsoldProductService unsoldProductService;
    /**
     * The collected amounts of the last quick sale; element stays null until a sale answers.
     */
    public static Ref.ObjectRef<QuickSaleTotals> quickSaleResponse = new Ref.ObjectRef<>();
    /**
     * Int fields default to 0 until a screen sets them.
     */
    public static int totalCashColor;
    public static int totalCreditColor;
    public static int totalTicketColor;
    public static float totalDid;
    public static TextView cashprice;
    public static TextView creditPrice;
    public static TextView ticketPrice;
    public static TextView tvTotalPaidAmount;
    public static TextView tvTotalPaidAmountOS;
    /**
     * 0 until a second row is picked in the service order list, then 1.
     */
    public static int ChangeQuickOrderModule = 0;
    public static int QUICKORDERBLINKTIME = 0;
    public static int scrollPosition;

    // --- active orders
    public static long orderIdForEdit;
    public static PopupWindow popupCategory;

    // --- login screen day summary
    public static int totalProduct;
    public static int totalCustomers;
    public static double totalAmount;
    public static double creditCardAmount;
    public static double onlineAmount;

    // --- screen and permissions
    public static boolean honeycombOrHigher;
    /**
     * The screen size in pixels; GuiUtil sizes views by shares of it.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Read once from the system display metrics when AppData first loads, so later changes such as
     * rotation do not update these two values.
     */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static boolean readPosPermissionRequest = false;
    public static boolean writePosPermissionRequest = false;
    public static boolean isPhoneExistLogin = false;
    public static SmsPermissionTracker mSmsPermissionTrackerImpl;

    // --- printers
    public static BluetoothPrinter bluetoothPrinter;
    public static Handler mHandler;
    /**
     * The serial port profile (SPP) UUID Bluetooth printers listen on.
     */
    public static UUID my_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Points at the same UUID object as my_uuid; assigning a new value to one field leaves the
     * other unchanged.
     */
    public static UUID uuid = my_uuid;

    /**
     * Request code of the "enable Bluetooth" prompt.
     */
    public static final int REQUEST_ENABLE_BT = 2;

    /**
     * Asks the user to switch Bluetooth on; the answer arrives in the activity's onActivityResult.
     */
    public static void checkBluetoothPer(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer comes back to onActivityResult with REQUEST_ENABLE_BT as its request code;
        // the result code is RESULT_OK when the user turned Bluetooth on and RESULT_CANCELED
        // otherwise.
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * One chosen payment type of the quick order payment screen.
     */
    public static class PaymentEntry {
        public int paymentTypeId;
        /**
         * A double, unlike the BigDecimal totals below, so adding amounts can leave small rounding
         * remainders; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double amount;

        public PaymentEntry(int paymentTypeId, double amount) {
            this.paymentTypeId = paymentTypeId;
            this.amount = amount;
        }
    }

    /**
     * Collected amounts of a quick sale per payment type.
     */
    public static class QuickSaleTotals {
        /**
         * All three start at BigDecimal.ZERO, so sums can begin without null checks; BigDecimal is
         * immutable, so adding means assigning the result back, as in cashAmount =
         * cashAmount.add(x).
         */
        public BigDecimal cashAmount = BigDecimal.ZERO;
        public BigDecimal creditAmount = BigDecimal.ZERO;
        public BigDecimal ticketAmount = BigDecimal.ZERO;
    }

    /**
     * Records the products left unsold at the end of a quick order.
     */
    public interface UnsoldProductService {
        /**
         * registerId and dayOfQuickOrderIni are passed in next to the list, and they usually come
         * from the fields of the same names.
         */
        void registerUnsoldProduct(List<Product> products, int registerId, int dayOfQuickOrderIni);
    }

    /**
     * Asks for the SMS permission when an SMS option is switched on.
     */
    public interface SmsPermissionTracker {
        /**
         * Called with no arguments, so the implementation must already hold whatever context it
         * needs to ask.
         */
        void requestPermission();
    }

    /**
     * Replaces order, updatedOrder, finalUpdatedOrder and customer with new empty objects, so
     * screens holding the old ones stop sharing state with AppData. It also sets localIPAddress to
     * null, sets the Ethernet printer address and port to empty strings, and turns immersive mode
     * on.
     */
    public static void initializeVariables() {
        localIPAddress = null;
        order = new Order();
        updatedOrder = new Order();
        finalUpdatedOrder = new Order();
        customer = new Customer();
        // Empty strings here rather than the null the fields hold before the first call.
        EthPrinterIpAddress = "";
        EthPrinterIpPort = "";
        isImmerseModeEnable = true;
    }
}
