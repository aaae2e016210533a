/*
 * Drives the cash register app end to end under Robolectric. Each test logs in as the cash user on
 * the login screen, starts the till from the intent the login fires, then works its screens
 * through menu items, drawer positions, view clicks and dialogs. Results are checked through the
 * services on AppData.mainApplication.component and through static AppData fields. Choreographer
 * frames are paused and the main looper only moves forward in time, so posts, layout passes and
 * frames run only when a helper calls idle() after a step. The helpers build on each other:
 * openTill comes first, then openEntry or takeOrder, then openFirstOrder or openOrderOf, and only
 * then the payment and discount steps.
 */
package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterAdressManagement;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.CashRegisterHelpFragment;
import com.galnerex.activity.CashRegisterSettingsFragment;
import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.HelpVideo;
import com.galnerex.service.CustomerService;
import com.galnerex.stubs.HelpVideoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The till's orders board, service order entry, customers, reservations, settings, help videos and
 * feedback, as the cashier reaches them from the login.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersBoardTest {

    /**
     * Runs before each test. The 16 ms frame delay sets how far the looper clock must move for one
     * frame, so each 20 ms step in idle() covers at least one frame.
     */
    @org.junit.Before
    public void setUp() {
        // The till asks for a new layout pass from every pass; frames come only as the clock
        // moves (idle() below), as on a device, instead of back to back.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** Runs what is due, a few frames at a time (the layout listener asks for one after each). */
    static void idle() {
        // Three steps of 20 ms, 60 ms in all. Since each step passes one frame delay, a layout
        // listener that asks for another frame after every pass gets up to three rounds.
        for (int i = 0; i < 3; i++) {
            // idleFor runs every message due within the advanced time, including delayed posts
            // that fall inside those 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The launcher, the cash user picked (empty password), login: the till the app starts. */
    static CashRegisterActivity openTill() {
        // setup() takes the login through create, start and resume, so its views exist before
        // findViewById is called.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The user is picked through a static field rather than through the screen. Being static,
        // it stays set for every later openTill in the same JVM.
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        // the login button ignores taps within two seconds of the last one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The click only records the start request. Robolectric does not launch the next activity,
        // so the till is built by hand from that intent below.
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // A failed login starts nothing, so a null here means the empty password was not accepted
        // for this user.
        assertNotNull(started);
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        // The till is built from the login's own intent, so any extras the login put on it reach
        // the till as on a device.
        CashRegisterActivity till = Robolectric.buildActivity(CashRegisterActivity.class, started).setup().get();
        idle();
        return till;
    }

    /**
     * Idles first so that pending fragment transactions and their posts run before the lookup.
     * Returns whatever fragment sits in frame_container, so a caller's cast fails if another
     * screen is showing.
     */
    static Fragment shown(CashRegisterActivity till) {
        idle();
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void helpListShowsTheVideosTheApiServesAndOpensOne() throws Exception {
        // The stub server is a test helper serving the two listed videos. try-with-resources
        // closes it when the test ends, pass or fail.
        try (HelpVideoServer api = new HelpVideoServer().add("vid1", "Taking a service order").add("vid2", "Closing the day")) {
            // The URL is stored before the till starts, so the help screen reads the stub's
            // address when it loads its list.
            AppData.mainApplication.component.getSettingsService().insertOrUpdate(CashRegisterHelpFragment.HELP_VIDEOS_URL_KEY, api.url());
            CashRegisterActivity till = openTill();
            shadowOf(till).clickMenuItem(R.id.main_menu_action_item_help);
            CashRegisterHelpFragment help = (CashRegisterHelpFragment) shown(till);
            // The list is filled off the main thread, so this polls up to 100 times at 50 ms,
            // about five seconds. Each pass idles so results posted back to the main thread can
            // run, and the loop stops as soon as two videos are listed.
            for (int i = 0; i < 100 && help.helpVideoList.size() < 2; i++) {
                Thread.sleep(50);
                idle();
            }
            // Titles are compared as a set because the order in which the API returns the videos
            // is not checked.
            Set<String> titles = new HashSet<>();
            for (HelpVideo v : help.helpVideoList) titles.add(v.title);
            assertEquals(Set.of("Taking a service order", "Closing the day"), titles);
            ListAdapter adapter = help.mlistview.getAdapter();
            assertEquals(2, adapter.getCount());
            // A null convertView makes the adapter build a fresh row bound to item 0, without the
            // list being laid out.
            View row = adapter.getView(0, null, help.mlistview);
            row.findViewById(R.id.imgPlay).performClick();
            // The play button is expected to start an ACTION_VIEW intent carrying that item's url
            // as its data.
            Intent watch = shadowOf(till).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, watch.getAction());
            assertEquals(((HelpVideo) adapter.getItem(0)).url, watch.getDataString());
            // Either video may come first in the adapter, so this only requires that the URL ends
            // with one of the two ids.
            assertTrue(watch.getDataString().endsWith("vid1") || watch.getDataString().endsWith("vid2"));
        }
    }

    @Test
    public void tillSettingIsKeptAfterARestart() {
        // The first till of the test. It is finished before the second login so the setting has to
        // be read back, not held on screen.
        CashRegisterActivity till = openTill();
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        // The settings screen is a framework PreferenceFragment, so it is found through
        // getFragmentManager, not the support manager, under the tag preferenceFragment.
        CashRegisterSettingsFragment settings = (CashRegisterSettingsFragment) till.getFragmentManager().findFragmentByTag("preferenceFragment");
        CheckBoxPreference saver = (CheckBoxPreference) settings.findPreference("switch_screen_saver");
        // The screen saver switch is on by default, so the single click below turns it off.
        assertTrue(saver.isChecked());
        // Clicking through the preference list, as a tap would, runs the preference's own click
        // handling. setChecked would not show that a tap is kept.
        clickPreference(settings, saver);
        assertFalse(saver.isChecked());
        till.finish();

        // A fresh login and a fresh till: the unchecked state must come from what was stored, not
        // from the finished till.
        CashRegisterActivity again = openTill();
        shadowOf(again).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        settings = (CashRegisterSettingsFragment) again.getFragmentManager().findFragmentByTag("preferenceFragment");
        assertFalse(((CheckBoxPreference) settings.findPreference("switch_screen_saver")).isChecked());
    }

    /** Opens the settings from a screen's menu (the till's or the back office's). */
    static android.preference.PreferenceFragment openSettings(android.app.Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        return (android.preference.PreferenceFragment) screen.getFragmentManager().findFragmentByTag("preferenceFragment");
    }

    /**
     * The row is matched by identity (==) against the adapter item, not by key. Its view is built
     * fresh and clicked through performItemClick with that row's position and id.
     */
    static void clickPreference(android.preference.PreferenceFragment settings, Preference p) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) == p) {
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                return;
            }
        }
        // Reached only when no listed row is the given preference.
        fail("preference not listed: " + p.getKey());
    }

    @Test
    public void customerIsAddedEditedAndOneWithoutPlateIsRefused() throws Throwable {
        CashRegisterActivity till = openTill();
        // Drawer position 6 is the customer screen, as the cast below requires. No row view is
        // passed, only the position and id.
        till.mDrawerList.performItemClick(null, 6, 0);
        CashRegisterAdressManagement screen = (CashRegisterAdressManagement) shown(till);
        CustomerService customers = AppData.mainApplication.component.getCustomerService();
        // Counts are checked against this starting size so the test does not depend on which
        // customers are already stored.
        int before = customers.getCustomerListInfo().size();

        screen.txtCustomerName.setText("Ayse Kaya");
        screen.txtCustomerPhone1.setText("5321234567");
        screen.txtCustomerPlate1.setText("34ABC12");
        screen.txtcarmodel.setText("Fiat Egea");
        screen.btnAddCustomer.performClick();
        // The saved customer is read back by plate, so the plate must be unique for this lookup to
        // find it.
        Customer added = customers.getCustomerWithPlate("34ABC12");
        assertEquals("Ayse Kaya", added.name);
        assertEquals("5321234567", added.phone1);
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // the same plate again is refused: nothing is added
        screen.txtCustomerName.setText("Someone Else");
        // The same plate in lower case is still refused (the count stays the same), so plates are
        // compared without regard to case.
        screen.txtCustomerPlate1.setText("34abc12");
        screen.btnAddCustomer.performClick();
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // pick it in the list, change the phone and the model
        ListView list = screen.getView().findViewById(R.id.adresCustomerList);
        ListAdapter a = list.getAdapter();
        int pos = -1;
        // Finds the adapter position of the customer just added. If it is missing, pos stays -1
        // and getView fails.
        for (int i = 0; i < a.getCount(); i++) if (((Customer) a.getItem(i)).id == added.id) pos = i;
        View row = a.getView(pos, null, list);
        // Tapping the row loads that customer into the form, which btnUpdate then saves back.
        row.findViewById(R.id.primary_target_CostumerItem).performClick();
        screen.txtCustomerPhone1.setText("5329998877");
        screen.txtcarmodel.setText("Fiat Tipo");
        screen.btnUpdate.performClick();
        Customer edited = customers.getCustomerWithPlate("34ABC12");
        // The id is unchanged, so the update rewrote the stored row instead of inserting a second
        // one.
        assertEquals(added.id, edited.id);
        assertEquals("5329998877", edited.phone1);
        assertEquals("Fiat Tipo", edited.carModel);
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // no plate: refused with the plate error
        screen.txtCustomerName.setText("Nameless");
        screen.txtCustomerPlate1.setText("");
        screen.btnAddCustomer.performClick();
        // getError returns a CharSequence, so String.valueOf turns it into a String for the
        // comparison. A missing error would compare as "null".
        assertEquals(screen.getString(R.string.plateerror), String.valueOf(screen.txtCustomerPlate1.getError()));
        assertEquals(before + 1, customers.getCustomerListInfo().size());
    }

    @Test
    public void anEditedCustomerKeepsItsJoinDateAndScore() throws Throwable {
        CashRegisterActivity till = openTill();
        till.mDrawerList.performItemClick(null, 6, 0);
        CashRegisterAdressManagement screen = (CashRegisterAdressManagement) shown(till);
        CustomerService customers = AppData.mainApplication.component.getCustomerService();
        screen.txtCustomerName.setText("Ali Veli");
        screen.txtCustomerPhone1.setText("5321112233");
        screen.txtCustomerPlate1.setText("34KEP34");
        screen.btnAddCustomer.performClick();
        Customer added = customers.getCustomerWithPlate("34KEP34");
        // The join date and score are changed through the service, outside the screen, so the edit
        // below must carry the stored values over rather than reset them.
        added.joindate = new java.util.GregorianCalendar(2020, 0, 15, 10, 0, 0).getTime();
        added.totalScore = 40;
        customers.updateCustomer(added);

        // Choosing the drawer entry again builds a fresh screen whose list shows the row as
        // updated above.
        till.mDrawerList.performItemClick(null, 6, 0);
        screen = (CashRegisterAdressManagement) shown(till);
        ListView list = screen.getView().findViewById(R.id.adresCustomerList);
        ListAdapter a = list.getAdapter();
        int pos = -1;
        for (int i = 0; i < a.getCount(); i++) if (((Customer) a.getItem(i)).id == added.id) pos = i;
        a.getView(pos, null, list).findViewById(R.id.primary_target_CostumerItem).performClick();
        screen.txtCustomerPhone1.setText("5324445566");
        screen.btnUpdate.performClick();
        Customer edited = customers.getCustomerWithPlate("34KEP34");
        assertEquals("5324445566", edited.phone1);
        assertEquals(added.joindate, edited.joindate);
        // A delta of 0 requires the score to be exactly 40 after the edit.
        assertEquals(40, edited.totalScore, 0);
    }

    /**
     * index is the adapter position. getChildAt counts only visible children, so the first visible
     * position is subtracted, and a card scrolled out of view gives null.
     */
    static void tapService(CashRegisterServiceOrder entry, int index) {
        // On a phone the card tells the order 300 ms after its tap, through a post on the card
        // itself: the card must sit in the laid-out grid for that post to run.
        android.widget.GridView grid = entry.getView().findViewById(R.id.gridview);
        grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(R.id.cardview_id).performClick();
        // 400 ms passes the card's 300 ms delay, and the idle() after it lets the frames that
        // follow run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();
    }

    /**
     * A 1280 by 800 dp landscape tablet, so the entry uses its tablet layout.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void serviceOrderForANewCustomerShowsOnTheBoardAndItsLinesAdvance() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterServiceOrder entry = openEntry(till, "06XYZ99", "Can Demir", "5051112233");
        // the second service offers a priced property, which is chosen on its line
        android.widget.GridView grid = entry.getView().findViewById(R.id.gridview);
        // The id of the second service in the grid. Its property is inserted before that service
        // is tapped, so the property is offered on its line.
        int waxed = ((com.galnerex.model.Service) grid.getAdapter().getItem(1)).id;
        AppData.mainApplication.component.getPropertyOfServicesService().insert(new com.galnerex.model.PropertyOfServices(0, waxed, "Wax", 1, 2.5));
        tapService(entry, 0);
        tapService(entry, 1);
        ((android.view.ViewGroup) entry.llpropList.getChildAt(0)).getChildAt(0).performClick();
        entry.btnOrderComplete.performClick();
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("06XYZ99");
        assertEquals("Can Demir", customer.name);
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        // The newest service order has the highest id, so this is the order just saved.
        int orderId = orders.getMaxOrderIdServiceOrder();
        List<com.galnerex.model.Order.OrderService> lines = orders.getOrderServiceList(orderId);
        assertEquals(2, lines.size());
        // the property is stored with its line
        List<com.galnerex.model.Order.OrderServiceProperty> props = orders.getOrderServicePropertyList(orderId);
        assertEquals(1, props.size());
        assertEquals("Wax", props.get(0).propName);
        assertEquals(2.5, props.get(0).propPrice, 0.001);
        // Only the line for the waxed service is checked: the stored property must point at that
        // line's orderserviceId.
        for (com.galnerex.model.Order.OrderService l : lines) if (l.serviceId == waxed) assertEquals(l.orderserviceId, props.get(0).orderserviceId);
        // it is on the board with its customer
        ListAdapter rows = board.mlistview.getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, board.mlistview);
        // The board row shows the customer's plate in its customer info text.
        assertTrue(((android.widget.TextView) row.findViewById(R.id.txtCustomerInfo)).getText().toString().contains("06XYZ99"));

        // the new order is opened on the board: its lines list
        ListAdapter detail = board.layoutgoneListView.getAdapter();
        View line = detail.getView(0, null, board.layoutgoneListView);
        // an employee on the first line
        line.findViewById(R.id.txtMealSize).performClick();
        android.app.AlertDialog pick = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        com.galnerex.model.Order.OrderService first = lines.get(0);
        // The line id is held as a wider type and cast to int for this lookup.
        assertEquals(1, orders.getOrderEmployeeList(orderId, (int) first.orderserviceId).size());
        // its state: prepare -> started
        line.findViewById(R.id.txtMealPrice).performClick();
        android.app.AlertDialog states = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        states.findViewById(R.id.btnstarted).performClick();
        idle();
        int started = -1;
        // Lines are read again because `lines` holds the copies from before the change. The line
        // is matched by service id.
        for (com.galnerex.model.Order.OrderService l : orders.getOrderServiceList(orderId)) if (l.serviceId == first.serviceId) started = l.service_state;
        assertEquals(1, started);
    }

    /** Fills the board's customer panel, takes the order and saves it with the first two services. */
    static CashRegisterCarWashOrder takeOrder(CashRegisterActivity till, String plate, String name, String phone) {
        CashRegisterServiceOrder entry = openEntry(till, plate, name, phone);
        tapService(entry, 0);
        tapService(entry, 1);
        entry.btnOrderComplete.performClick();
        return (CashRegisterCarWashOrder) shown(till);
    }

    /** Fills the board's customer panel and takes the order: the service order entry. */
    static CashRegisterServiceOrder openEntry(CashRegisterActivity till, String plate, String name, String phone) {
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        board.txtCustomerPlaka.setText(plate);
        board.txtCustomerName.setText(name);
        board.txtCustomerPhone.setText(phone);
        board.getView().findViewById(R.id.btnTakeOrder).performClick();
        return (CashRegisterServiceOrder) shown(till);
    }

    /**
     * A 360 by 640 dp portrait phone, so the entry takes its phone layout.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneAServiceWithAPropertyOpensItsPropertiesBesideTheOrderSummary() {
        CashRegisterActivity till = openTill();
        // AppData.screenSize below 9 confirms that the phone branch is in use.
        assertTrue(AppData.screenSize < 9);
        CashRegisterServiceOrder entry = openEntry(till, "16PRP16", "Prop Customer", "5054443322");
        android.widget.GridView grid = entry.getView().findViewById(R.id.gridview);
        com.galnerex.model.Service service = (com.galnerex.model.Service) grid.getAdapter().getItem(0);
        // The property is inserted before the tap, so it is listed when the service is added.
        AppData.mainApplication.component.getPropertyOfServicesService().insert(new com.galnerex.model.PropertyOfServices(0, service.id, "Wax", 1, 3.0));
        tapService(entry, 0);
        // the summary and the property panel are side by side in the order summary, the
        // property listed in both property panels
        assertSame(entry.llListTablet, entry.llpropGoneOS.getParent());
        assertEquals(View.VISIBLE, entry.llpropGoneOS.getVisibility());
        assertTrue(entry.llpropListOS.getChildCount() > 0);
        assertTrue(entry.llpropList.getChildCount() > 0);
        // A width above 0 shows the panel was laid out, which needs the frames that idle() lets
        // run.
        assertTrue(entry.llpropGone.getWidth() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void aServiceTappedTwiceInTheServiceListIsOneLineOfTwo() {
        CashRegisterActivity till = openTill();
        CashRegisterServiceOrder entry = openEntry(till, "07LST07", "List Customer", "5056667788");
        android.widget.GridView grid = entry.getView().findViewById(R.id.gridview);
        com.galnerex.model.Service service = (com.galnerex.model.Service) grid.getAdapter().getItem(0);
        // the service as the entry's list layout (its list/card switch) shows it
        com.galnerex.adapter.WaiterServiceAdapter list = new com.galnerex.adapter.WaiterServiceAdapter(till, new java.util.ArrayList<>(java.util.Collections.singletonList(service)));
        // The grid is passed only as the parent the row is inflated against.
        View row = list.getView(0, null, grid);
        row.findViewById(R.id.primary_target).performClick();
        idle();
        row.findViewById(R.id.primary_target).performClick();
        idle();
        List<com.galnerex.model.ServiceOrder> lines = new java.util.ArrayList<>();
        // Lines are matched by name, since a service order line carries the service name as
        // mealName.
        for (com.galnerex.model.ServiceOrder o : AppData.servicequicklist) if (o.mealName.equals(service.serviceName)) lines.add(o);
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).quantity, 0.001);
        // Two taps make one line of quantity 2, priced at twice the service price.
        assertEquals(2 * service.price, lines.get(0).totalPrice, 0.001);
    }

    @Test
    public void reservationSetOnAnOrderShowsOnItsDayAndGoesWithTheOrder() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        // imgStartDate opens the date picker dialog.
        board.imgStartDate.performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicking the view with id 102 in that dialog sets AppData.initRezdate, which the next
        // order takes as its reservation time.
        picker.findViewById(102).performClick();
        java.util.Date when = AppData.initRezdate;
        assertNotNull(when);
        // The order is taken after the date is set, so a reservation is stored for its customer.
        board = takeOrder(till, "35RZV35", "Rez Customer", "5059998877");
        Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("35RZV35");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        Customer.Rezervation rez = null;
        // The last matching reservation is kept, and null means the customer has none.
        for (Customer.Rezervation r : orders.getOrderRezervationList()) if (r.customerId == customer.id) rez = r;
        assertNotNull(rez);

        // Drawer position 8 is the calendar, as the instanceof check shows.
        till.mDrawerList.performItemClick(null, 8, 0);
        assertTrue(shown(till) instanceof com.galnerex.activity.CashRegisterCalendarFragment);
        com.galnerex.util.weekview.WeekViewEvent shownEvent = null;
        // AppData.events holds the calendar's events. The reservation is found by the plate in its
        // name.
        for (com.galnerex.util.weekview.WeekViewEvent e : AppData.events) if (e.mName.contains("35RZV35")) shownEvent = e;
        assertNotNull(shownEvent);
        // Both times are cut to whole minutes (60000 ms). For example, 10:00:30 and 10:00:05 both
        // count as minute 10:00, so seconds and milliseconds the event drops do not matter.
        assertEquals(when.getTime() / 60000, shownEvent.mStartTime.getTimeInMillis() / 60000);

        // back on the board: open the order and cancel it; its reservation goes with it
        till.mDrawerList.performItemClick(null, 0, 0);
        board = (CashRegisterCarWashOrder) shown(till);
        ListAdapter rows = board.mlistview.getAdapter();
        View row = rows.getView(0, null, board.mlistview);
        row.findViewById(R.id.llWashOrderTarget).performClick();
        idle();
        // Cancelling asks for confirmation, and the order is only cancelled on the positive
        // button.
        board.getView().findViewById(R.id.btnCancelOrderActive).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rez = null;
        for (Customer.Rezervation r : orders.getOrderRezervationList()) if (r.customerId == customer.id) rez = r;
        assertNull(rez);
    }

    @Test
    public void aReservationIsBookedOnceThoughTheBoardIsRefreshed() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        board.imgStartDate.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(102).performClick();
        board = takeOrder(till, "35ONE35", "Once Customer", "5059998866");
        Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("35ONE35");
        // a line's state change refreshes the board with the order selected
        View line = board.layoutgoneListView.getAdapter().getView(0, null, board.layoutgoneListView);
        line.findViewById(R.id.txtMealPrice).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.btnstarted).performClick();
        idle();
        int booked = 0;
        // Counts every reservation of this customer, so a duplicate shows as 2.
        for (Customer.Rezervation r : AppData.mainApplication.component.getOrderService().getOrderRezervationList()) if (r.customerId == customer.id) booked++;
        assertEquals(1, booked);
    }

    /** Reports from the till's menu, waits for the report thread and returns the mail it starts. */
    static Intent report(CashRegisterActivity till, boolean suggestion, String text) throws InterruptedException {
        // The report dialog offers a problem or a suggestion, a text field and a confirm button.
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_report_bug);
        android.app.AlertDialog d = latestDialog();
        // The problem type stays selected unless a suggestion is asked for.
        if (suggestion) ((android.widget.RadioButton) d.findViewById(R.id.rbtnsuggest)).setChecked(true);
        ((android.widget.EditText) d.findViewById(R.id.txterror)).setText(text);
        // Confirming closes the dialog at once. The zip and the mail are prepared on a separate
        // thread.
        d.findViewById(R.id.confirm_button).performClick();
        assertFalse(d.isShowing());
        Intent mail = null;
        // Polls up to 200 times at 50 ms, about ten seconds, until the mail intent is started.
        for (int i = 0; i < 200 && mail == null; i++) {
            Thread.sleep(50);
            idle(); // frames too: the pending layout's barrier holds the thread's message back
            mail = shadowOf(till).getNextStartedActivity();
        }
        assertNotNull(mail);
        // By the time the mail starts, the progress dialog shown during the report has been
        // closed.
        assertFalse(till.progressDialog.isShowing());
        return mail;
    }

    @Test
    public void problemReportIsMailedWithItsZipAndASuggestionIsMarked() throws Exception {
        // Constants fixes its folders when first loaded, in the temporary storage of an earlier
        // test of this JVM: the file provider's external root is pointed at that storage (its
        // cached roots dropped), so the zip is shared as on a device.
        java.io.File main = new java.io.File(com.galnerex.model.Constants.DIRECTORY_MAIN);
        // The external storage root is set to the parent of the app's main folder, so the report
        // zip lies under the root the file provider shares.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(main.getParentFile().toPath());
        // FileProvider keeps resolved roots in a private static map. Clearing it makes the
        // provider resolve them again against the new storage root.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CashRegisterActivity till = openTill();
        Intent mail = report(till, false, "Receipt printer stops");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail is an ACTION_SEND whose selector carries the mailto scheme.
        assertEquals("mailto", mail.getSelector().getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(till.getString(R.string.problem) + "\n\nReceipt printer stops"));
        // The subject ends with an underscore and the logged-in user's name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("_" + AppData.user.username));
        // the zip named in the mail is attached and holds the system info and the database copy
        android.net.Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galnerex.provider", attached.getAuthority());
        // The zip is found in the report folder by the last segment of the shared uri.
        java.io.File zip = new java.io.File(com.galnerex.model.Constants.DIRECTORY_REPORT_PROBLEM, attached.getLastPathSegment());
        assertTrue(zip.getName().endsWith(".zip"));
        // The body names the zip in double quotes.
        assertTrue(body.contains("\"" + zip.getName() + "\""));
        Set<String> entries = new HashSet<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            // The folder prefix is stripped from each entry name. lastIndexOf gives -1 when there
            // is no '/', so the +1 keeps the whole name.
            z.stream().forEach(e -> entries.add(e.getName().substring(e.getName().lastIndexOf('/') + 1)));
        }
        assertTrue(entries.toString(), entries.contains(till.getString(R.string.Software_Info) + ".txt"));
        // The database copy is found by its .db ending, whatever its name.
        assertTrue(entries.toString(), entries.stream().anyMatch(n -> n.endsWith(".db")));

        // a suggestion goes the same way, marked as a suggestion
        mail = report(till, true, "Dark theme");
        // A suggestion's body starts its text with the suggestion label instead of the problem
        // label.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(till.getString(R.string.suggestion) + "\n\nDark theme"));
    }

    @Test
    public void workWithUsMailListsTheTickedRoles() {
        CashRegisterActivity till = openTill();
        shadowOf(till).clickMenuItem(R.id.main_menu_action_work_with_us);
        android.app.AlertDialog d = latestDialog();
        ((android.widget.CheckBox) d.findViewById(R.id.cbx1)).setChecked(true);
        ((android.widget.CheckBox) d.findViewById(R.id.cbx3)).setChecked(true);
        // Confirming starts the mail at once, with no thread, so no polling is needed.
        d.findViewById(R.id.confirm_button).performClick();
        Intent mail = shadowOf(till).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The decoded mailto data ends with a newline and the ticked roles in brackets, comma
        // separated and in their order on the dialog (1 then 3).
        assertTrue(mail.getDataString(), android.net.Uri.decode(mail.getDataString()).endsWith(
                "\n[" + till.getString(R.string.joinUsDialogbody1) + ", " + till.getString(R.string.joinUsDialogbody3) + "]"));
    }

    /** Opens the board's first order row, as the cashier taps it. */
    static void openFirstOrder(CashRegisterCarWashOrder board) {
        // Only right when the wanted order is the first row. openOrderOf picks a row by plate.
        ListAdapter rows = board.mlistview.getAdapter();
        rows.getView(0, null, board.mlistview).findViewById(R.id.llWashOrderTarget).performClick();
        idle();
    }

    /**
     * The most recent AlertDialog shown, cast for callers that need its buttons or views.
     */
    static android.app.AlertDialog latestDialog() {
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The other-options popup (three dots) and its discount button: the discount dialog. */
    static android.app.AlertDialog openDiscount(CashRegisterCarWashOrder board) {
        // The three-dots popup is an AlertDialog holding the discount button.
        board.btnThreeDots.performClick();
        View discount = latestDialog().findViewById(R.id.btnPopupDiscount);
        // Every caller here has opened the payment panel with btnCompleteOrder first, and the
        // button must be enabled by then.
        assertTrue(discount.isEnabled());
        discount.performClick();
        return latestDialog();
    }

    /**
     * Fills the percentage and reference and presses OK. Validation errors stay on the fields and
     * keep the dialog open.
     */
    static void enterDiscount(android.app.AlertDialog d, String percent, String reference) {
        ((android.widget.EditText) d.findViewById(R.id.txtDiscountPercentage)).setText(percent);
        ((android.widget.EditText) d.findViewById(R.id.txtDiscountReference)).setText(reference);
        d.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void serviceOrderIsPaidWithADiscountThenCompleted() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "16PAY16", "Pay Customer", "5052223344");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        // The total is held in hundredths, so a total of 50.00 reads 5000.
        double full = orders.getOrder(orderId).totalAmount;
        assertTrue(full > 0);
        openFirstOrder(board);
        // take the bill: the payment panel opens with the whole amount as cash
        board.btnCompleteOrder.performClick();
        assertEquals(View.VISIBLE, board.llOrderServicePayment.getVisibility());
        // 5 % (the default discount level) with a reference
        android.app.AlertDialog discount = openDiscount(board);
        enterDiscount(discount, "5", "Manager");
        assertFalse(discount.isShowing());
        // btnSetPayment stores the payment and the discount without completing the order.
        board.btnSetPayment.performClick();
        idle();

        com.galnerex.model.Order paid = orders.getOrder(orderId);
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_RECIEVED_WITH_PAYMENT.getCode(), paid.stateId);
        // A delta of one hundredth allows for rounding. For example, 5000 at 5 % gives a total of
        // 4750 and a discount of 250.
        assertEquals(full * 0.95, paid.totalAmount, 1);
        assertEquals(full * 0.05, paid.discount.amount, 1);
        assertEquals(5, paid.discount.percentage);
        assertEquals("Manager", paid.discount.reference);
        List<com.galnerex.model.Order.Payment> payments = orders.getOrderPaymentList(orderId);
        assertEquals(1, payments.size());
        assertEquals(com.galnerex.model.Constants.PaymentTypeCode.CASH.getDescription(), payments.get(0).paymentTypeCode);
        assertEquals(full * 0.95, payments.get(0).amount, 1);

        // the paid order is opened again: Complete now completes it, with its payment and discount
        openFirstOrder(board);
        // A paid order's complete button carries the tag Paid, and a click then completes the
        // order instead of opening payment.
        assertEquals("Paid", board.btnCompleteOrder.getTag());
        board.btnCompleteOrder.performClick();
        idle();
        com.galnerex.model.Order done = orders.getOrder(orderId);
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_COMPLETED.getCode(), done.stateId);
        assertEquals(full * 0.95, done.totalAmount, 1);
        assertEquals(full * 0.05, done.discount.amount, 1);
        assertEquals(1, orders.getOrderPaymentList(orderId).size());
        // Completing moves every line to state 2.
        for (com.galnerex.model.Order.OrderService l : orders.getOrderServiceList(orderId)) assertEquals(2, l.service_state);
    }

    @Test
    public void discountAboveTheLevelIsRefusedAndAResetOneIsNotStored() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "07RST07", "Reset Customer", "5054445566");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        double full = orders.getOrder(orderId).totalAmount;
        openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        android.app.AlertDialog discount = openDiscount(board);
        // above the level (5 %): refused on the field, the dialog stays
        enterDiscount(discount, "10", "Manager");
        android.widget.EditText percent = discount.findViewById(R.id.txtDiscountPercentage);
        assertNotNull(percent.getError());
        assertTrue(discount.isShowing());
        // AppData.discountAmount holds the applied discount. It stays 0 while the entry is
        // refused.
        assertEquals(0.0, AppData.discountAmount, 0);
        // no reference: refused
        enterDiscount(discount, "5", "");
        assertNotNull(((android.widget.EditText) discount.findViewById(R.id.txtDiscountReference)).getError());
        assertTrue(discount.isShowing());
        enterDiscount(discount, "5", "Manager");
        // Once accepted, the discount is applied to AppData.discountAmount.
        assertTrue(AppData.discountAmount > 0);

        // reset, confirmed: the discount is gone and the full amount is paid
        discount = openDiscount(board);
        // The reset asks for confirmation, and it only takes effect on confirm_button.
        discount.findViewById(R.id.btnResetDiscount).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(0.0, AppData.discountAmount, 0);
        // The full amount is entered as cash in hundredths: 4750 becomes "50" and "47". The cents
        // go in before the whole part, as in enterAmount.
        board.tvCashPaymentAmountDecimal.setText(String.format("%02d", (long) (full % 100)));
        board.tvCashPaymentAmount.setText(String.valueOf((long) (full / 100)));
        board.btnSetPayment.performClick();
        idle();
        com.galnerex.model.Order paid = orders.getOrder(orderId);
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_RECIEVED_WITH_PAYMENT.getCode(), paid.stateId);
        assertEquals(full, paid.totalAmount, 1);
        // An order stored without a discount may have a null discount, which counts as 0.
        assertEquals(0.0, paid.discount == null ? 0.0 : paid.discount.amount, 0);
        assertEquals(full, orders.getOrderPaymentList(orderId).get(0).amount, 1);
    }

    @Test
    public void aGiftedServiceIsStoredFreeOnItsOrder() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "41GFT41", "Gift Customer", "5057778899");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        double full = orders.getOrder(orderId).totalAmount;
        List<com.galnerex.model.Order.OrderService> lines = orders.getOrderServiceList(orderId);
        assertEquals(2, lines.size());
        // Services are matched to lines by list order: the first line is kept and the second is
        // gifted.
        com.galnerex.model.Service kept = AppData.mainApplication.component.getServicesService().getService(lines.get(0).serviceId);
        com.galnerex.model.Service gifted = AppData.mainApplication.component.getServicesService().getService(lines.get(1).serviceId);
        openFirstOrder(board);
        board.btnThreeDots.performClick();
        // The popup's gift button opens a list of the order's services.
        latestDialog().findViewById(R.id.btnserviceGift).performClick();
        android.app.AlertDialog pick = latestDialog();
        // Item 1 is taken to be the second line's service, so the picker order must match the line
        // order.
        shadowOf(pick).clickOnItem(1);
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Gifts of type 0 for this order. Exactly one is expected, pointing at the gifted service.
        List<com.galnerex.model.Gift> gifts = AppData.mainApplication.component.getGiftService().getGiftListWithType(orderId, 0);
        assertEquals(1, gifts.size());
        assertEquals(gifted.id, gifts.get(0).giftedId);
        // the order is charged for the other service only (totals in hundredths, quantities
        // in thousandths), and that is the amount to pay
        double keptCharge = kept.price * 100 * lines.get(0).quantity / 1000;
        assertEquals(full - gifted.price * 100 * lines.get(1).quantity / 1000, keptCharge, 1);
        assertEquals(keptCharge, orders.getOrder(orderId).totalAmount, 1);
        // The gifted line no longer counts among the order's lines.
        assertEquals(1, orders.getOrderServiceList(orderId).size());
        // The cash field shows the whole part of the new total, truncated: 1250 shows "12".
        assertEquals(String.valueOf((long) (keptCharge / 100)), board.tvCashPaymentAmount.getText().toString());
    }

    /**
     * Splits an amount in hundredths across the two fields: 4750 gives "50" and "47". The %02d
     * format pads 5 to "05", so the cents field always has two digits.
     */
    static void enterAmount(android.widget.EditText whole, android.widget.EditText cents, double hundredths) {
        cents.setText(String.format("%02d", (long) (hundredths % 100)));
        whole.setText(String.valueOf((long) (hundredths / 100)));
    }

    @Test
    public void payCompletesAtOnceWithCashAndCardAndACardAboveTheTotalIsAskedFirst() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "34SPL34", "Split Customer", "5051231234");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        double full = orders.getOrder(orderId).totalAmount;
        openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        // 10.00 by card, the rest in cash
        enterAmount(board.tvCreditPaymentAmount, board.tvCreditPaymentAmountDecimal, 1000);
        enterAmount(board.tvCashPaymentAmount, board.tvCashPaymentAmountDecimal, full - 1000);
        // btnPay stores the payments and completes the order in one step.
        board.btnPay.performClick();
        idle();
        com.galnerex.model.Order done = orders.getOrder(orderId);
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_COMPLETED.getCode(), done.stateId);
        assertEquals(full, done.totalAmount, 1);
        java.util.Map<Integer, Double> paid = new java.util.HashMap<>();
        // Payments are keyed by type, so one line per type is expected.
        for (com.galnerex.model.Order.Payment p : orders.getOrderPaymentList(orderId)) paid.put(p.paymentTypeCode, p.amount);
        assertEquals(full - 1000, paid.get(com.galnerex.model.Constants.PaymentTypeCode.CASH.getDescription()), 1);
        assertEquals(1000, paid.get(com.galnerex.model.Constants.PaymentTypeCode.CREDIT_CARD.getDescription()), 1);

        // a card amount above the total is asked about: cancel leaves the order open, OK completes it
        board = takeOrder(till, "34OVR34", "Over Customer", "5051231235");
        int second = orders.getMaxOrderIdServiceOrder();
        openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        // The cash fields are emptied, so the whole amount is on the card, 10.00 above the total.
        board.tvCashPaymentAmount.setText("");
        board.tvCashPaymentAmountDecimal.setText("");
        enterAmount(board.tvCreditPaymentAmount, board.tvCreditPaymentAmountDecimal, full + 1000);
        board.btnPay.performClick();
        android.app.AlertDialog ask = latestDialog();
        assertEquals(till.getString(R.string.CreditPaymentAlert), shadowOf(ask).getMessage().toString());
        // Cancel stores no payment and leaves the order open.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotEquals(com.galnerex.model.Constants.OrderState.ORDER_COMPLETED.getCode(), orders.getOrder(second).stateId);
        assertTrue(orders.getOrderPaymentList(second).isEmpty());
        // Pay is pressed again. This time OK accepts the card amount and completes the order.
        board.btnPay.performClick();
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_COMPLETED.getCode(), orders.getOrder(second).stateId);
    }

    @Test
    public void aSingleDecimalDigitOnTheBoardIsTenths() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "34DEC34", "Decimal Customer", "5051231237");
        openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        // A single digit in the cents field is read as tenths: "5" with "12" gives 12.5, not
        // 12.05.
        board.tvCashPaymentAmountDecimal.setText("5");
        board.tvCashPaymentAmount.setText("12");
        // cashPaymentAmount is a static field updated from the fields as they change, without any
        // button pressed.
        assertEquals(12.5, CashRegisterCarWashOrder.cashPaymentAmount, 0.001);
    }

    /** Opens the board's row of the order taken for this plate. */
    static void openOrderOf(CashRegisterCarWashOrder board, String plate) {
        // Rows are built fresh from the adapter and matched by the plate in their customer info
        // text.
        ListAdapter rows = board.mlistview.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, board.mlistview);
            if (((android.widget.TextView) row.findViewById(R.id.txtCustomerInfo)).getText().toString().contains(plate)) {
                row.findViewById(R.id.llWashOrderTarget).performClick();
                idle();
                return;
            }
        }
        fail("no row for " + plate);
    }

    @Test
    public void aDiscountStaysWithItsOrderNotTheNextOnePaid() throws Throwable {
        CashRegisterActivity till = openTill();
        // The first order's board is not kept, because the second takeOrder returns the board in
        // use.
        takeOrder(till, "01DSC01", "First Customer", "5050000001");
        CashRegisterCarWashOrder board = takeOrder(till, "01NXT01", "Next Customer", "5050000002");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int next = orders.getMaxOrderIdServiceOrder();
        openOrderOf(board, "01DSC01");
        board.btnCompleteOrder.performClick();
        // The discount is applied and paid on the first order only.
        enterDiscount(openDiscount(board), "5", "Manager");
        board.btnSetPayment.performClick();
        idle();
        openOrderOf(board, "01NXT01");
        board.btnCompleteOrder.performClick();
        // The next order is paid with its default amounts. The discount from the first must not be
        // carried into it.
        board.btnPay.performClick();
        idle();
        com.galnerex.model.Order done = orders.getOrder(next);
        assertEquals(com.galnerex.model.Constants.OrderState.ORDER_COMPLETED.getCode(), done.stateId);
        assertEquals(0.0, done.discount == null ? 0.0 : done.discount.amount, 0);
    }

    @Test
    public void currencyAndPrinterChosenInTheTillSettingsAreKeptAfterARestart() {
        // The printer type is stored before the login, so the printer list starts on USB Printer.
        AppData.mainApplication.component.getSettingsService().insertOrUpdate("PRINTER_TYPE", "USB Printer");
        CashRegisterActivity till = openTill();
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        CashRegisterSettingsFragment settings = (CashRegisterSettingsFragment) till.getFragmentManager().findFragmentByTag("preferenceFragment");
        clickPreference(settings, settings.findPreference("change_currency"));
        shadowOf(latestDialog()).clickOnItem(6); // British Pound (GBP)
        android.preference.ListPreference printer = (android.preference.ListPreference) settings.findPreference("printerSelection");
        // USB Printer is the entry at index 1 of the printer list.
        assertEquals(1, printer.findIndexOfValue(printer.getValue()));
        clickPreference(settings, printer);
        android.app.AlertDialog list = latestDialog();
        shadowOf(list).clickOnItem(0); // no printer
        // the list closes itself through a post on its window, which is never attached here
        list.dismiss();
        idle();
        // Choosing the printer updates AppData.printerType at once.
        assertEquals("NO Printer", AppData.printerType);
        till.finish();
        // the process ends: what is kept is what the login reads back from the database
        AppData.currencyCode = "TRY";
        AppData.symbollocale = "TL";
        AppData.printerType = "USB Printer";

        CashRegisterActivity again = openTill();
        // Both the currency code and the symbol come back as GBP from the stored choice.
        assertEquals("GBP", AppData.currencyCode);
        assertEquals("GBP", AppData.symbollocale);
        assertEquals("NO Printer", AppData.printerType);
        shadowOf(again).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        settings = (CashRegisterSettingsFragment) again.getFragmentManager().findFragmentByTag("preferenceFragment");
        assertTrue(settings.findPreference("change_currency").getSummary().toString().contains("GBP"));
        printer = (android.preference.ListPreference) settings.findPreference("printerSelection");
        // Index 0 is the no-printer entry chosen above.
        assertEquals(0, printer.findIndexOfValue(printer.getValue()));
    }

    @Test
    public void cashAboveTheTotalIsStoredAsTheTotalTheChangeGoingBack() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "34CHG34", "Change Customer", "5051231236");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        double full = orders.getOrder(orderId).totalAmount;
        openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        // The card fields are emptied so that the whole payment is cash.
        board.tvCreditPaymentAmount.setText("");
        board.tvCreditPaymentAmountDecimal.setText("");
        // 10.00 more in cash than due: the change goes back, the total is stored
        enterAmount(board.tvCashPaymentAmount, board.tvCashPaymentAmountDecimal, full + 1000);
        board.btnPay.performClick();
        idle();
        List<com.galnerex.model.Order.Payment> payments = orders.getOrderPaymentList(orderId);
        assertEquals(1, payments.size());
        assertEquals(com.galnerex.model.Constants.PaymentTypeCode.CASH.getDescription(), payments.get(0).paymentTypeCode);
        // One cash payment is stored, equal to the total and not to the cash handed over.
        assertEquals(full, payments.get(0).amount, 1);
    }
}
