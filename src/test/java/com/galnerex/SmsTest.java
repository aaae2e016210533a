/*
 * Robolectric tests that drive the app's customer notices end to end: device SMS through a chooser
 * intent, WhatsApp through a view intent, and gateway sends that reach a NetGsmGateway whose
 * received messages the tests read back. Each test starts in setUp, which resets the app-wide
 * broadcast manager, fakes a ready SIM, builds the login screen so the database exists, starts the
 * gateway and writes the settings the app reads at start. Helpers log in, open the till, the board
 * or the back-office settings, and store customers, service orders and reservations directly
 * through the app's services. Each test then fires a payment, a minute tick, a phone-state
 * broadcast or a settings change, and checks the intents, dialogs, toasts, received messages and
 * stored settings. The stored channel code is 0 for device SMS, 1 for the gateway and 2 for
 * WhatsApp, as the asserts on CONFIG_PARAM_SMS_OPTION_SELECTED show.
 */
package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.service.OrderService;
import com.galnerex.service.RezervationNotifyService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.callerId.CallPopupService;
import com.galnerex.util.SmsUtil;
import com.netgsm.NetGsmGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Customer notices (device SMS, WhatsApp, the NetGSM gateway), the SMS quota, NetGSM sender
 * verification, caller ID, the reservation reminder and the till's channel setting. The gateway is
 * the replacement in stubs/ (com.netgsm.NetGsmGateway), the NTP host is this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /**
     * The number without a country code. The gateway asserts expect it exactly as written, while
     * the device SMS and WhatsApp asserts expect it with "+90" in front, taken from the customer's
     * country code.
     */
    private static final String PHONE = "5321112233";
    /**
     * The Robolectric application, read again in every setUp and used for system services, string
     * resources and broadcasts.
     */
    private Application app;
    /**
     * A new gateway is started in every setUp and stopped in tearDown, so a test sees only the
     * messages its own actions sent.
     */
    private NetGsmGateway gateway;
    /**
     * Built and created in setUp, then handed to the first login() call, which sets it to null.
     * Any later login in the same test builds a new LoginActivity.
     */
    private ActivityController<LoginActivity> launcher;
    /**
     * Set by openTill. The reservation test uses it to pause and resume the till after the
     * reminder has started.
     */
    private ActivityController<CashRegisterActivity> tillController;

    /**
     * The order matters: the settings() calls below go through the app component, so they come
     * after the launcher is created, as the existing comment on that step says.
     */
    @Before
    public void setUp() throws Exception {
        // the app-wide LocalBroadcastManager outlives a test: start each test with a fresh one, as a new process does
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private, so reflection must open it first. Setting it to null means the
        // next getInstance call makes a new manager, and receivers registered by an earlier test's
        // activities get none of this test's broadcasts.
        local.setAccessible(true);
        local.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // a device with a ready Turkish SIM
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The SIM country is the value the back-office test changes to "de" to get the two-entry
        // channel list. Every other test runs with "tr".
        shadowOf(tm).setSimCountryIso("tr");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // A fixed secure ANDROID_ID, so each run sees the same device id.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the launcher is created first: it opens (and on the first start seeds) the database
        launcher = Robolectric.buildActivity(LoginActivity.class).create();
        // start() returns the gateway itself, so it can be chained. Storing its url() under the
        // app's NetGSM URL key sends the app's gateway requests to this instance, where
        // awaitReceived and received() can read them.
        gateway = new NetGsmGateway().start();
        settings().insertOrUpdate(SmsUtil.NETGSM_URL_KEY, gateway.url());
        // The reminder's time query goes to the loopback address. As the reservation test notes,
        // it gets no answer there, and the send waits behind it.
        settings().insertOrUpdate(RezervationNotifyService.NTP_HOST_KEY, "127.0.0.1");
        // the settings the start reads: notices on, verified sender, nothing sent yet
        settings().insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "true");
        // The count and limit keys end in a space, and every read and write in these tests uses
        // that exact spelling. A key without the space would be a different setting.
        settings().insertOrUpdate("CASH_REGISTER_SMS_COUNT ", "0");
        // With a limit of 20 and a count of 0, only the quota test comes near the limit, because
        // it raises the count itself.
        settings().insertOrUpdate("CASH_REGISTER_SMS_LIMIT ", "20");
        // Switches on the service notice option. The payment option is switched on only by the two
        // payment tests.
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SERVICE", "true");
        // A static field that outlives each test. The caller-ID tests expect it to hold a number
        // only after a ringing broadcast, and to be emptied once the board has asked about that
        // number.
        AppData.callerIdNumber = "";
    }

    @After
    public void tearDown() {
        // Stops the gateway this test's setUp started, so the next test's gateway begins with no
        // received messages.
        gateway.stop();
    }

    private static SettingsService settings() {
        // Looked up again on each call rather than kept in a field. It works only once the app
        // component exists, which setUp ensures before its first call.
        return AppData.mainApplication.component.getSettingsService();
    }

    private static void idle() {
        // Runs every task queued on the main looper. The helpers call it after clicks and screen
        // changes so posted work, such as dialogs and fragment transactions, has finished before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as the seeded user (empty password) and returns the intent of the screen the login
     * starts. The first login goes on with the launcher built in setUp, later ones start anew.
     */
    private Intent login(int user) {
        // Only the first call finds the launcher from setUp. For example, the test that opens the
        // till twice logs in the second time through a fresh LoginActivity.
        ActivityController<LoginActivity> controller = launcher != null ? launcher : Robolectric.buildActivity(LoginActivity.class).create();
        launcher = null;
        // The screen must be started, resumed and visible before its login button takes a click.
        LoginActivity login = controller.start().postCreate(null).resume().visible().get();
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));    // past the login button's debounce
        // A static field the login click reads. The caller passes a string resource id such as
        // R.string.Cash1, and this stores that user's name.
        LoginActivity.selectedUserName = login.getString(user);
        login.findViewById(R.id.btnLogin).performClick();
        // Null here means the click started no screen, for example because the login was refused,
        // and the assert below stops the test.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private CashRegisterActivity openTill() {
        Intent started = login(R.string.Cash1);
        // The Cash1 user must land on the till. Any other screen fails here, before the cast-free
        // setup below.
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the whole create-to-resume lifecycle with the login's own intent, so the
        // till receives the extras the login put in it.
        tillController = Robolectric.buildActivity(CashRegisterActivity.class, started).setup();
        idle();
        return tillController.get();
    }

    /** The orders board, opened from the till's drawer item. */
    private CashRegisterCarWashOrder openBoard(CashRegisterActivity till) {
        // Switching the drawer item replaces the fragment in frame_container. The cast below fails
        // with a ClassCastException if that frame holds any other fragment.
        till.displayView(14);
        idle();
        return (CashRegisterCarWashOrder) till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private Customer addCustomer(String name, String phone, String countryCode) throws Throwable {
        // Stored with a null birth date and the current time, and with the given country code. The
        // payment tests use "90" to get the "+90" prefix, and the gateway test uses "49" to get a
        // refusal.
        Customer c = new Customer(name, phone, null, "", "", "", "", "", "", (Date) null, new Date(), 0, 1, "", countryCode, 0);
        AppData.mainApplication.component.getCustomerService().insertCustomer(c);
        // The insert returns nothing used here, so the stored row, with its database id, is found
        // again by phone. If two customers share a phone, the first one listed is returned.
        for (Customer stored : AppData.mainApplication.component.getCustomerService().getCustomerListInfo()) {
            if (phone.equals(stored.phone1)) return stored;
        }
        throw new AssertionError("customer not stored");
    }

    /** A one-line service order for the customer, stored as the order screen stores it. */
    private long addServiceOrder(Customer customer) throws Throwable {
        OrderService orders = AppData.mainApplication.component.getOrderService();
        // Takes the first category and its first service from the seeded data. An empty list
        // throws IndexOutOfBoundsException here, so these tests need a database with at least one
        // service.
        int category = AppData.mainApplication.component.getServiceCategoryService().getMealCategoryList().get(0).id;
        Service service = AppData.mainApplication.component.getServicesService().getServiceList(category).get(0);
        Order order = new Order();
        // An id of -1 with the INSERT action makes the order service treat this as a new order.
        order.id = -1;
        order.stateId = Constants.OrderState.ORDER_RECIEVED.getCode();
        order.action = Constants.Action.INSERT;
        order.user = AppData.mainApplication.component.getUserService().getUser(app.getString(R.string.Cash1));
        // The order total equals the single service's price. The card payment test builds its
        // overpayment on that amount.
        order.totalAmount = service.price;
        Date now = new Date();
        List<Order.OrderService> lines = new ArrayList<>();
        lines.add(new Order.OrderService(-1, service.id, service.serviceName, 1000, 1000, 0, service.price, 1, now, null, 0, now, 0, 0.0));
        order.setOrderServiceList(lines);
        // The returned value is the order id that openOrder, reserve, payOnBoard and the state
        // asserts all use. The customer link is stored with the same total.
        return orders.insertService("test", order, new Customer.Order_Customer(-1, (int) customer.id, -1, order.totalAmount, 0, 0, now));
    }

    private void reserve(Customer customer, long orderId, long minutesAhead) throws Throwable {
        OrderService orders = AppData.mainApplication.component.getOrderService();
        // minutesAhead is counted from the current clock. For example, 30 gives 1,800,000 ms
        // ahead, inside the 60-minute notice time, while 180 gives 10,800,000 ms, outside it.
        Date when = new Date(System.currentTimeMillis() + minutesAhead * 60_000L);
        // The reservation tests expect a reservation's notify value to read 1 until its notice has
        // gone out and 0 after it.
        orders.insertRezervation(orders.getOrder(orderId), new Customer.Rezervation((int) customer.id, (int) orderId, when, "", 1));
    }

    private static String lastAlertText() {
        // Null when no dialog has been shown yet. Otherwise it reads the txtMessage view, so it
        // expects a dialog built with the app's own message layout.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Makes WhatsApp "installed": an activity of com.whatsapp that views http links. */
    private void installWhatsApp() {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        // Only the package manager is changed. No WhatsApp code runs, so the tests can only check
        // the intent that would open it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        // Without a matching filter, resolving a VIEW intent for an http link with package
        // com.whatsapp finds nothing. The test without this call expects the noWhatsapp toast
        // instead.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    }

    // ---- notices on completion ----

    /** Opens the board's row of the order, as the cashier taps it. */
    private static void openOrder(CashRegisterCarWashOrder board, long orderId) {
        // getView with a null convertView builds each row anew. The loop walks every position
        // until it finds the row whose txtOrderId text equals the id.
        android.widget.ListAdapter rows = board.mlistview.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            android.view.View row = rows.getView(i, null, board.mlistview);
            if (String.valueOf(orderId).equals(((TextView) row.findViewById(R.id.txtOrderId)).getText().toString())) {
                // The click goes to the row's llWashOrderTarget view, as the cashier's tap would,
                // and not to the list item itself.
                row.findViewById(R.id.llWashOrderTarget).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row shows the id, for example when the order was stored after the
        // board loaded its list.
        fail("order " + orderId + " is not on the board");
    }

    /** Takes the bill of the order on the board and pays it in cash (the whole amount), as the cashier does. */
    private void payOnBoard(CashRegisterCarWashOrder board, long orderId) throws Throwable {
        openOrder(board, orderId);
        board.btnCompleteOrder.performClick();      // the payment panel, the whole amount as cash
        board.btnPay.performClick();
        idle();
        // Checking the state here makes a failed payment stop the test at the payment, not later
        // at the notice checks.
        assertEquals(Constants.OrderState.ORDER_COMPLETED.getCode(),
                AppData.mainApplication.component.getOrderService().getOrder(orderId).stateId);
    }

    /** The next activity the till started that is not one of its own screens. */
    private static Intent nextOutsideIntent(CashRegisterActivity till) {
        Intent i;
        // Drains the started-activity queue, dropping the till's own screens on the way. An intent
        // with no component, such as the SMS chooser, counts as outside.
        while ((i = shadowOf(till).getNextStartedActivity()) != null) {
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(till.getPackageName())) return i;
        }
        // Null when the queue runs out. The callers then fail with a NullPointerException on the
        // first use.
        return null;
    }

    /** Picks the channel in the till's settings, then goes back to the board. */
    private CashRegisterCarWashOrder chooseChannel(CashRegisterActivity till, int channel) {
        till.displayView(2);
        idle();
        // The settings screen is a framework PreferenceFragment, so it is looked up through
        // getFragmentManager and not the support manager the board uses.
        PreferenceFragment settingsScreen = (PreferenceFragment) till.getFragmentManager().findFragmentByTag("preferenceFragment");
        ListPreference list = (ListPreference) settingsScreen.findPreference("smssettings");
        // Calls the listener directly with the label string (for example the smssettings3 text),
        // not an index, because the asserts show the app matches on labels.
        list.getOnPreferenceChangeListener().onPreferenceChange(list, app.getString(channel));
        // Opening the board again returns a new fragment. Callers reassign their board variable,
        // since the one they held is no longer shown.
        return openBoard(till);
    }

    @Test
    public void payingAServiceOrderOnTheBoardTextsTheCustomerThroughEachChannel() throws Throwable {
        // Each payment sends a notice only with this option on. The channel starts at 0, device
        // SMS.
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_PAYMENT", "true");
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "0");
        installWhatsApp();
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        // Three separate orders for the same customer, one per channel, so each payment finds an
        // unpaid order on the board.
        long byDevice = addServiceOrder(ayse), byWhatsApp = addServiceOrder(ayse), byGateway = addServiceOrder(ayse);
        CashRegisterActivity till = openTill();

        CashRegisterCarWashOrder board = openBoard(till);
        // Drops the screens the till started while opening, so nextOutsideIntent sees only what
        // the payment started.
        shadowOf(till).clearNextStartedActivities();
        payOnBoard(board, byDevice);
        Intent chooser = nextOutsideIntent(till);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The device SMS address is "+" plus the customer's country code "90" plus the stored
        // number.
        assertEquals("+90" + PHONE, sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Ayse"));

        // Switching to WhatsApp shows no dialog, so the payment follows at once on the new board.
        board = chooseChannel(till, R.string.smssettings3);
        shadowOf(till).clearNextStartedActivities();
        payOnBoard(board, byWhatsApp);
        Intent whatsapp = nextOutsideIntent(till);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The message travels in the link's text parameter, after the same "+90" number.
        assertTrue(whatsapp.getDataString(), whatsapp.getDataString().startsWith("http://api.whatsapp.com/send?phone=+90" + PHONE + "&text="));
        assertTrue(whatsapp.getDataString().contains("Ayse"));

        // CASH_REGISTER_SMS_VERIFIED is "true" from setUp, so no verification dialog stands in the
        // way of the payment.
        board = chooseChannel(till, R.string.smssettings2);     // the sender is verified
        payOnBoard(board, byGateway);
        // Waits up to 15000 ms for the first gateway message. The gateway receives the number
        // without "+90".
        NetGsmGateway.Sms sent = gateway.awaitReceived(1, 15000).get(0);
        assertEquals(PHONE, sent.gsmno);
        assertTrue(sent.message, sent.message.contains("Ayse"));
        // Of the three notices, only the gateway send raises the counter: it goes from 0 to 1, not
        // 3.
        assertEquals("1", settings().getValue("CASH_REGISTER_SMS_COUNT "));
    }

    @Test
    public void aCardPaymentAboveTheTotalIsConfirmedAndTheOrdersCustomerIsTexted() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_PAYMENT", "true");
        // Channel 1 is the gateway, so both notices can be counted on the gateway.
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "1");
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        long paid = addServiceOrder(ayse), setPayment = addServiceOrder(ayse);
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = openBoard(till);
        for (long orderId : new long[]{paid, setPayment}) {      // Pay completes, Set payment stores the payment
            openOrder(board, orderId);
            board.btnCompleteOrder.performClick();
            // Clearing both cash fields leaves the card field as the whole payment.
            board.tvCashPaymentAmount.setText("");
            board.tvCashPaymentAmountDecimal.setText("");
            // The card amount is AppData.price, read after the order is opened, cut to a whole
            // number, plus 10. For example, 50 gives 60, which is above the total and brings up
            // the CreditPaymentAlert confirmation.
            board.tvCreditPaymentAmount.setText(String.valueOf((long) AppData.price + 10));
            (orderId == paid ? board.btnPay : board.btnSetPayment).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.CreditPaymentAlert), shadowOf(confirm).getMessage().toString());
            // The notice and the completion follow only after the positive button is pressed.
            // Without the click, nothing is sent.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(Constants.OrderState.ORDER_COMPLETED.getCode(),
                AppData.mainApplication.component.getOrderService().getOrder(paid).stateId);
        // the gateway's country check reads the order's customer, as the send does
        List<NetGsmGateway.Sms> sent = gateway.awaitReceived(2, 15000);
        // One notice per order: the completing Pay and the storing Set payment each send one, so
        // the counter goes from 0 to 2.
        assertEquals(2, sent.size());
        assertEquals(PHONE, sent.get(0).gsmno);
        assertEquals(PHONE, sent.get(1).gsmno);
        assertEquals("2", settings().getValue("CASH_REGISTER_SMS_COUNT "));
    }

    // ---- the reservation reminder and the till's notice ----

    /** The board (opened from the till) starts the reminder service; the service is run as the system would. */
    private ServiceController<RezervationNotifyService> startReminder(CashRegisterActivity till) {
        // Opening the board is what queues the reminder service. The loop drains other started
        // services until it reaches the reminder.
        openBoard(till);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            // Fails once the queue runs out without a reminder, for example when the board no
            // longer starts it.
            assertNotNull("the board did not start the reminder", started);
        } while (!RezervationNotifyService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<RezervationNotifyService> reminder =
                Robolectric.buildService(RezervationNotifyService.class, started).create().startCommand(0, 1);
        idle();
        return reminder;
    }

    /** The minute tick the system sends. */
    private void tick() {
        // The reminder checks its reservations on the system's minute tick, so each test sends one
        // tick to make it look.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    @Test
    public void reservationDueWithinTheNoticeTimeMakesTheTillTextTheCustomer() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "1");
        // The reminder sends notices only with this setting on. Every reservation test sets it.
        settings().insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY", "true");
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        long soon = addServiceOrder(ayse);
        long later = addServiceOrder(ayse);
        reserve(ayse, soon, 30);      // within the default notice time of 60 minutes
        reserve(ayse, later, 180);
        CashRegisterActivity till = openTill();
        startReminder(till);
        // Pausing and resuming after the reminder has started checks that the notice still reaches
        // the till once it is shown again.
        tillController.pause().resume();      // the screen saver came and went

        tick();

        // the send waits behind the NTP query (AsyncTask's serial executor), which gets no answer here
        List<NetGsmGateway.Sms> sent = gateway.awaitReceived(1, 15000);
        assertEquals(1, sent.size());
        assertEquals(PHONE, sent.get(0).gsmno);
        // The message must contain the reservation time in this day-month-year, hour-minute
        // pattern, read back from the stored reservation and not from the clock.
        String date = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm").format(
                AppData.mainApplication.component.getCustomerService().getRezervationdWithOrder((int) soon).date);
        assertTrue(sent.get(0).message, sent.get(0).message.contains("Ayse") && sent.get(0).message.contains(date)
                && sent.get(0).message.contains(app.getString(R.string.smscontent2)));
        // The sent reservation's notify value drops to 0. The one 180 minutes ahead keeps 1,
        // because it lies outside the 60-minute notice time.
        assertEquals(0, AppData.mainApplication.component.getCustomerService().getRezervationdWithOrder((int) soon).notify);
        assertEquals(1, AppData.mainApplication.component.getCustomerService().getRezervationdWithOrder((int) later).notify);
        assertEquals("1", settings().getValue("CASH_REGISTER_SMS_COUNT "));

        tick();    // the notice goes once
        assertEquals("1", settings().getValue("CASH_REGISTER_SMS_COUNT "));
    }

    @Test
    public void aGatewaySendPastTheQuotaIsBlocked() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "1");
        settings().insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY", "true");
        // Both reservations, 20 and 40 minutes ahead, lie inside the notice time, so two sends are
        // attempted.
        settings().insertOrUpdate("CASH_REGISTER_SMS_COUNT ", "20");   // at the limit of 20
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        Customer zeynep = addCustomer("Zeynep", "5324445566", "90");
        reserve(ayse, addServiceOrder(ayse), 20);
        reserve(zeynep, addServiceOrder(zeynep), 40);
        CashRegisterActivity till = openTill();
        startReminder(till);

        tick();

        // the check is count > limit: the send at the limit still goes out and counts; the next one is past the quota
        assertEquals(1, gateway.awaitReceived(1, 15000).size());
        // Gives a second message time to arrive if one were sent, before checking that the gateway
        // still holds one.
        Thread.sleep(300);
        assertEquals(1, gateway.received().size());
        assertEquals("21", settings().getValue("CASH_REGISTER_SMS_COUNT "));
        assertEquals(app.getString(R.string.smscounterror), lastAlertText());
    }

    @Test
    public void gatewaySendsNeedATurkishNumberAndAVerifiedSender() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "1");
        settings().insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY", "true");
        // A customer with country code 49. The gateway refuses to send and the till shows
        // netgsmerror.
        Customer hans = addCustomer("Hans", "1511234567", "49");
        reserve(hans, addServiceOrder(hans), 20);
        CashRegisterActivity till = openTill();
        startReminder(till);
        tick();
        assertEquals(app.getString(R.string.netgsmerror), lastAlertText());

        settings().insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "false");
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        reserve(ayse, addServiceOrder(ayse), 20);
        // This is the second login of the test, so it builds a new LoginActivity. The reminder
        // started above is not started again, and the next tick reaches it.
        till = openTill();    // a new start reads the unverified sender
        tick();
        assertEquals(app.getString(R.string.settingsalertsms3), lastAlertText());

        Thread.sleep(300);
        // Neither refusal reached the gateway, and the counter stays at its setUp value.
        assertTrue(gateway.received().isEmpty());
        assertEquals("0", settings().getValue("CASH_REGISTER_SMS_COUNT "));
    }

    @Test
    public void withoutWhatsAppTheNoticeOnlyWarns() throws Throwable {
        // Channel 2 is WhatsApp, and this test does not call installWhatsApp.
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "2");
        settings().insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY", "true");
        Customer ayse = addCustomer("Ayse", PHONE, "90");
        reserve(ayse, addServiceOrder(ayse), 20);
        CashRegisterActivity till = openTill();
        startReminder(till);
        shadowOf(till).clearNextStartedActivities();
        tick();
        assertEquals(app.getString(R.string.noWhatsapp), ShadowToast.getTextOfLatestToast());
        // The only result is the toast: no activity is started for the notice.
        assertNull(shadowOf(till).getNextStartedActivity());
    }

    // ---- NetGSM sender verification ----

    @Test
    public void senderVerificationAcceptsTheSentCodeAndRefusesAWrongOne() throws Throwable {
        // An unverified sender makes picking NetGSM open the verification dialog instead of
        // storing the choice.
        settings().insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "false");
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "0");
        Intent started = login(R.string.Service1);
        ServiceManagerActivity manager = Robolectric.buildActivity(ServiceManagerActivity.class, started).setup().get();
        idle();
        manager.displayView(12);     // Settings
        idle();
        PreferenceFragment settingsScreen = (PreferenceFragment) manager.getFragmentManager().findFragmentByTag("preferenceFragment");
        ListPreference channel = (ListPreference) settingsScreen.findPreference("smssettings");
        channel.getOnPreferenceChangeListener().onPreferenceChange(channel, app.getString(R.string.smssettings2));   // pick NetGSM
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText phone = dialog.findViewById(R.id.txtphone);
        EditText code = dialog.findViewById(R.id.txtVerify);
        Button go = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Five digits are refused with an error on the field, before any message reaches the
        // gateway.
        phone.setText("53211");          // too short: refused, nothing sent
        go.performClick();
        assertNotNull(phone.getError());
        phone.setText(PHONE);
        go.performClick();
        NetGsmGateway.Sms sms = gateway.awaitReceived(1, 5000).get(0);
        assertEquals(PHONE, sms.gsmno);
        // Strips every non-digit from the message, which leaves the code. The length check shows
        // the message carries no other digits.
        String sentCode = sms.message.replaceAll("\\D", "");
        assertEquals(6, sentCode.length());

        // Picks a code that differs from the sent one in every case, so the check below always
        // sees a wrong code.
        code.setText(sentCode.equals("123456") ? "654321" : "123456");
        go.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.settingsalertsms5), ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals("false", settings().getValue("CASH_REGISTER_SMS_VERIFIED"));

        // After a wrong code, the same button sends a new code. The second message, at index 1,
        // carries it.
        go.performClick();               // a wrong code leads back to sending a new one
        sms = gateway.awaitReceived(2, 5000).get(1);
        code.setText(sms.message.replaceAll("\\D", ""));
        go.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", settings().getValue("CASH_REGISTER_SMS_VERIFIED"));
        // A successful check stores the sender as verified, switches the channel to 1, and saves
        // the number with "+90" as the business's phone.
        assertEquals("1", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
        assertEquals("+90" + PHONE, AppData.mainApplication.component.getRestaurantDataService().getData().phoneNumber);
    }

    /** The back office's settings screen, opened as the service user. */
    private PreferenceFragment backOfficeSettings() {
        // Logs in as Service1 and opens the back office's Settings view, the same steps the
        // verification test takes inline.
        Intent started = login(R.string.Service1);
        ServiceManagerActivity manager = Robolectric.buildActivity(ServiceManagerActivity.class, started).setup().get();
        idle();
        manager.displayView(12);     // Settings
        idle();
        return (PreferenceFragment) manager.getFragmentManager().findFragmentByTag("preferenceFragment");
    }

    @Test
    public void backOfficeOutsideTurkeyTakesWhatsAppWithoutAskingForASender() throws Throwable {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "0");
        ListPreference channel = (ListPreference) backOfficeSettings().findPreference("smssettings");
        // outside Turkey the list holds device SMS and WhatsApp only
        assertEquals(2, channel.getEntryValues().length);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(channel.getOnPreferenceChangeListener().onPreferenceChange(channel, app.getString(R.string.smssettings3)));
        idle();
        assertEquals(Constants.SMSOption.WHATSAPP.getCode(), AppData.selectedSmsOption);
        assertEquals(app.getString(R.string.smssettings3), channel.getSummary());
        // The same dialog object as before means picking WhatsApp opened no verification dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOfficeNoticeOptionTogglesWithDeviceSmsOnceTheSmsPermissionIsGranted() throws Throwable {
        // With SEND_SMS granted, the option's listener accepts the change. The till test without
        // it expects false.
        shadowOf(app).grantPermissions(android.Manifest.permission.SEND_SMS);
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "0");
        android.preference.CheckBoxPreference service =
                (android.preference.CheckBoxPreference) backOfficeSettings().findPreference("smsOptions_service");
        assertEquals(Constants.SMSOption.DEVICE.getCode(), AppData.selectedSmsOption);
        boolean was = service.isChecked();
        // The listener returns true and the static flag follows the new box state, whichever state
        // the box started in.
        assertTrue(service.getOnPreferenceChangeListener().onPreferenceChange(service, !was));
        assertEquals(!was, AppData.isEnableSMSFeature_service);
    }

    // ---- caller ID ----

    /** LoginActivity starts the caller-ID service when it is switched on; it is run as the system would. */
    private ServiceController<CallPopupService> startCallerId() {
        Intent started;
        // Drains the started-service queue until it finds CallPopupService. That service is queued
        // only when CONFIG_PARAM_CALLERID was "true" before the login.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("caller ID was not started", started);
        } while (!CallPopupService.class.getName().equals(started.getComponent().getClassName()));
        // As with the reminder, the service is created and given its start command here, because
        // Robolectric does not run it by itself.
        return Robolectric.buildService(CallPopupService.class, started).create().startCommand(0, 1);
    }

    private void phoneState(String state, String number) {
        // The same broadcast the system sends on a call-state change, with the state and the
        // caller's number as extras.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void aRingingStoredCustomerIsOfferedOnTheOrdersBoard() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_CALLERID", "true");
        addCustomer("Ayse", PHONE, "90");
        CashRegisterActivity till = openTill();
        startCallerId();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, PHONE);
        // A ringing call stores its number at once, before any screen asks about it.
        assertEquals(PHONE, AppData.callerIdNumber);

        CashRegisterCarWashOrder board = openBoard(till);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The board asks about the pending number when it opens. The dialog's message begins with
        // that number.
        assertTrue(shadowOf(offer).getMessage().toString().startsWith(PHONE));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Ayse", board.txtCustomerName.getText().toString());
        assertEquals(PHONE, board.txtCustomerPhone.getText().toString());
        // Accepting fills the stored customer's name and phone and empties the pending number, so
        // the question is not asked again.
        assertEquals("", AppData.callerIdNumber);
    }

    @Test
    public void callerIdTakesOnlyRingingCallsAndAnUnknownNumberFillsOnlyThePhone() throws Throwable {
        settings().insertOrUpdate("CONFIG_PARAM_CALLERID", "true");
        CashRegisterActivity till = openTill();
        ServiceController<CallPopupService> callerId = startCallerId();

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, PHONE);
        // An off-hook state stores no number: only ringing calls are taken.
        assertEquals("", AppData.callerIdNumber);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001122");
        CashRegisterCarWashOrder board = openBoard(till);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5550001122", board.txtCustomerPhone.getText().toString());
        // An unknown number fills only the phone field, and the name stays empty.
        assertEquals("", board.txtCustomerName.getText().toString());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, PHONE);
        openBoard(till);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith(PHONE));
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // declined: asked once only
        idle();
        assertFalse(offer.isShowing());
        // Declining closes the dialog and empties the pending number as well, so the call is asked
        // about once.
        assertEquals("", AppData.callerIdNumber);

        // After the service is destroyed, a ringing call leaves the pending number empty.
        callerId.destroy();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, PHONE);
        assertEquals("", AppData.callerIdNumber);
    }

    // ---- the till's SMS channel setting ----

    @Test
    public void tillSettingsStoreTheChosenChannelAndVerifyANetGsmSender() throws Throwable {
        settings().insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "false");
        settings().insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", "0");
        // A static flag that setUp does not reset, so it is set here to match a fresh start.
        AppData.isSmsWaiting = true;     // as on a fresh start
        CashRegisterActivity till = openTill();
        till.displayView(2);             // Settings
        idle();
        PreferenceFragment settingsScreen = (PreferenceFragment) till.getFragmentManager().findFragmentByTag("preferenceFragment");
        ListPreference channel = (ListPreference) settingsScreen.findPreference("smssettings");
        android.preference.Preference.OnPreferenceChangeListener choose = channel.getOnPreferenceChangeListener();

        choose.onPreferenceChange(channel, app.getString(R.string.smssettings3));     // WhatsApp
        assertEquals("2", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
        assertEquals(app.getString(R.string.smssettings3), channel.getSummary());

        choose.onPreferenceChange(channel, app.getString(R.string.smssettings2));     // NetGSM, sender not verified
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the verification restores the previous label, WhatsApp, and the stored code
        // stays at 2.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();                 // cancel: back to WhatsApp
        idle();
        assertEquals(app.getString(R.string.smssettings3), channel.getValue());
        assertEquals("2", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));

        choose.onPreferenceChange(channel, app.getString(R.string.smssettings2));
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtphone)).setText(PHONE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NetGsmGateway.Sms sms = gateway.awaitReceived(1, 5000).get(0);
        assertEquals(PHONE, sms.gsmno);
        ((EditText) dialog.findViewById(R.id.txtVerify)).setText(sms.message.replaceAll("\\D", ""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes only after a correct code. The channel code then becomes 1.
        assertFalse(dialog.isShowing());
        assertEquals("true", settings().getValue("CASH_REGISTER_SMS_VERIFIED"));
        assertEquals("1", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));

        // a verified sender is taken at once, and the choice is what a later start reads
        choose.onPreferenceChange(channel, app.getString(R.string.smssettings1));
        assertEquals("0", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
        choose.onPreferenceChange(channel, app.getString(R.string.smssettings2));
        assertEquals("1", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
        assertEquals(app.getString(R.string.smssettings2Verified), channel.getSummary());

        // without the SMS permission an option's box stays off, as its flag does
        android.preference.Preference option = settingsScreen.findPreference("smsOptions_service");
        // SEND_SMS was never granted in this test, so the listener refuses the change and the flag
        // stays off.
        assertFalse(option.getOnPreferenceChangeListener().onPreferenceChange(option, true));
        assertFalse(AppData.isEnableSMSFeature_service);
    }
}
