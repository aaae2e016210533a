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
 * Issue 8, jobs 28-30, 34, 35, 40-42: the till's orders board, service order entry, customers,
 * reservations, settings, help videos and feedback, as the cashier reaches them from the login.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersBoardTest {

    @org.junit.Before
    public void setUp() {
        // The till asks for a new layout pass from every pass; frames come only as the clock
        // moves (idle() below), as on a device, instead of back to back.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** Runs what is due, a few frames at a time (the layout listener asks for one after each). */
    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The launcher, the cash user picked (empty password), login: the till the app starts. */
    static CashRegisterActivity openTill() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        // the login button ignores taps within two seconds of the last one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        CashRegisterActivity till = Robolectric.buildActivity(CashRegisterActivity.class, started).setup().get();
        idle();
        return till;
    }

    static Fragment shown(CashRegisterActivity till) {
        idle();
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void helpListShowsTheVideosTheApiServesAndOpensOne() throws Exception {
        try (HelpVideoServer api = new HelpVideoServer().add("vid1", "Taking a service order").add("vid2", "Closing the day")) {
            AppData.mainApplication.component.getSettingsService().insertOrUpdate(CashRegisterHelpFragment.HELP_VIDEOS_URL_KEY, api.url());
            CashRegisterActivity till = openTill();
            shadowOf(till).clickMenuItem(R.id.main_menu_action_item_help);
            CashRegisterHelpFragment help = (CashRegisterHelpFragment) shown(till);
            for (int i = 0; i < 100 && help.helpVideoList.size() < 2; i++) {
                Thread.sleep(50);
                idle();
            }
            Set<String> titles = new HashSet<>();
            for (HelpVideo v : help.helpVideoList) titles.add(v.title);
            assertEquals(Set.of("Taking a service order", "Closing the day"), titles);
            ListAdapter adapter = help.mlistview.getAdapter();
            assertEquals(2, adapter.getCount());
            View row = adapter.getView(0, null, help.mlistview);
            row.findViewById(R.id.imgPlay).performClick();
            Intent watch = shadowOf(till).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, watch.getAction());
            assertEquals(((HelpVideo) adapter.getItem(0)).url, watch.getDataString());
            assertTrue(watch.getDataString().endsWith("vid1") || watch.getDataString().endsWith("vid2"));
        }
    }

    @Test
    public void tillSettingIsKeptAfterARestart() {
        CashRegisterActivity till = openTill();
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        CashRegisterSettingsFragment settings = (CashRegisterSettingsFragment) till.getFragmentManager().findFragmentByTag("preferenceFragment");
        CheckBoxPreference saver = (CheckBoxPreference) settings.findPreference("switch_screen_saver");
        assertTrue(saver.isChecked());
        clickPreference(settings, saver);
        assertFalse(saver.isChecked());
        till.finish();

        CashRegisterActivity again = openTill();
        shadowOf(again).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        settings = (CashRegisterSettingsFragment) again.getFragmentManager().findFragmentByTag("preferenceFragment");
        assertFalse(((CheckBoxPreference) settings.findPreference("switch_screen_saver")).isChecked());
    }

    static void clickPreference(CashRegisterSettingsFragment settings, Preference p) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) == p) {
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                return;
            }
        }
        fail("preference not listed: " + p.getKey());
    }

    @Test
    public void customerIsAddedEditedAndOneWithoutPlateIsRefused() throws Throwable {
        CashRegisterActivity till = openTill();
        till.mDrawerList.performItemClick(null, 6, 0);
        CashRegisterAdressManagement screen = (CashRegisterAdressManagement) shown(till);
        CustomerService customers = AppData.mainApplication.component.getCustomerService();
        int before = customers.getCustomerListInfo().size();

        screen.txtCustomerName.setText("Ayse Kaya");
        screen.txtCustomerPhone1.setText("5321234567");
        screen.txtCustomerPlate1.setText("34ABC12");
        screen.txtcarmodel.setText("Fiat Egea");
        screen.btnAddCustomer.performClick();
        Customer added = customers.getCustomerWithPlate("34ABC12");
        assertEquals("Ayse Kaya", added.name);
        assertEquals("5321234567", added.phone1);
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // the same plate again is refused: nothing is added
        screen.txtCustomerName.setText("Someone Else");
        screen.txtCustomerPlate1.setText("34abc12");
        screen.btnAddCustomer.performClick();
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // pick it in the list, change the phone and the model
        ListView list = screen.getView().findViewById(R.id.adresCustomerList);
        ListAdapter a = list.getAdapter();
        int pos = -1;
        for (int i = 0; i < a.getCount(); i++) if (((Customer) a.getItem(i)).id == added.id) pos = i;
        View row = a.getView(pos, null, list);
        row.findViewById(R.id.primary_target_CostumerItem).performClick();
        screen.txtCustomerPhone1.setText("5329998877");
        screen.txtcarmodel.setText("Fiat Tipo");
        screen.btnUpdate.performClick();
        Customer edited = customers.getCustomerWithPlate("34ABC12");
        assertEquals(added.id, edited.id);
        assertEquals("5329998877", edited.phone1);
        assertEquals("Fiat Tipo", edited.carModel);
        assertEquals(before + 1, customers.getCustomerListInfo().size());

        // no plate: refused with the plate error
        screen.txtCustomerName.setText("Nameless");
        screen.txtCustomerPlate1.setText("");
        screen.btnAddCustomer.performClick();
        assertEquals(screen.getString(R.string.plateerror), String.valueOf(screen.txtCustomerPlate1.getError()));
        assertEquals(before + 1, customers.getCustomerListInfo().size());
    }

    static void tapService(CashRegisterServiceOrder entry, int index) {
        android.widget.GridView grid = entry.getView().findViewById(R.id.gridview);
        ListAdapter a = grid.getAdapter();
        View card = a.getView(index, null, grid);
        card.findViewById(R.id.cardview_id).performClick();
        idle();
    }

    @Test
    public void serviceOrderForANewCustomerShowsOnTheBoardAndItsLinesAdvance() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = takeOrder(till, "06XYZ99", "Can Demir", "5051112233");
        Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("06XYZ99");
        assertEquals("Can Demir", customer.name);
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        int orderId = orders.getMaxOrderIdServiceOrder();
        List<com.galnerex.model.Order.OrderService> lines = orders.getOrderServiceList(orderId);
        assertEquals(2, lines.size());
        // it is on the board with its customer
        ListAdapter rows = board.mlistview.getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, board.mlistview);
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
        assertEquals(1, orders.getOrderEmployeeList(orderId, (int) first.orderserviceId).size());
        // its state: prepare -> started
        line.findViewById(R.id.txtMealPrice).performClick();
        android.app.AlertDialog states = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        states.findViewById(R.id.btnstarted).performClick();
        idle();
        int started = -1;
        for (com.galnerex.model.Order.OrderService l : orders.getOrderServiceList(orderId)) if (l.serviceId == first.serviceId) started = l.service_state;
        assertEquals(1, started);
    }

    /** Fills the board's customer panel, takes the order and saves it with the first two services. */
    static CashRegisterCarWashOrder takeOrder(CashRegisterActivity till, String plate, String name, String phone) {
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        board.txtCustomerPlaka.setText(plate);
        board.txtCustomerName.setText(name);
        board.txtCustomerPhone.setText(phone);
        board.getView().findViewById(R.id.btnTakeOrder).performClick();
        CashRegisterServiceOrder entry = (CashRegisterServiceOrder) shown(till);
        tapService(entry, 0);
        tapService(entry, 1);
        entry.btnOrderComplete.performClick();
        return (CashRegisterCarWashOrder) shown(till);
    }

    @Test
    public void reservationSetOnAnOrderShowsOnItsDayAndGoesWithTheOrder() throws Throwable {
        CashRegisterActivity till = openTill();
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) shown(till);
        board.imgStartDate.performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.findViewById(102).performClick();
        java.util.Date when = AppData.initRezdate;
        assertNotNull(when);
        board = takeOrder(till, "35RZV35", "Rez Customer", "5059998877");
        Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("35RZV35");
        com.galnerex.service.OrderService orders = AppData.mainApplication.component.getOrderService();
        Customer.Rezervation rez = null;
        for (Customer.Rezervation r : orders.getOrderRezervationList()) if (r.customerId == customer.id) rez = r;
        assertNotNull(rez);

        till.mDrawerList.performItemClick(null, 8, 0);
        assertTrue(shown(till) instanceof com.galnerex.activity.CashRegisterCalendarFragment);
        com.galnerex.util.weekview.WeekViewEvent shownEvent = null;
        for (com.galnerex.util.weekview.WeekViewEvent e : AppData.events) if (e.mName.contains("35RZV35")) shownEvent = e;
        assertNotNull(shownEvent);
        assertEquals(when.getTime() / 60000, shownEvent.mStartTime.getTimeInMillis() / 60000);

        // back on the board: open the order and cancel it; its reservation goes with it
        till.mDrawerList.performItemClick(null, 0, 0);
        board = (CashRegisterCarWashOrder) shown(till);
        ListAdapter rows = board.mlistview.getAdapter();
        View row = rows.getView(0, null, board.mlistview);
        row.findViewById(R.id.llWashOrderTarget).performClick();
        idle();
        board.getView().findViewById(R.id.btnCancelOrderActive).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rez = null;
        for (Customer.Rezervation r : orders.getOrderRezervationList()) if (r.customerId == customer.id) rez = r;
        assertNull(rez);
    }

    @Test
    public void bugReportAndSuggestionAreMailedFromTheTill() {
        CashRegisterActivity till = openTill();
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_report_bug);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) d.findViewById(R.id.txterror)).setText("Receipt printer stops");
        d.findViewById(R.id.confirm_button).performClick();
        Intent mail = shadowOf(till).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(till.getString(R.string.reporterrormailtitle), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Receipt printer stops"));
        assertFalse(d.isShowing());

        // a suggestion goes with its own subject, the text marked as a suggestion
        shadowOf(till).clickMenuItem(R.id.main_menu_action_item_report_bug);
        d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.RadioButton) d.findViewById(R.id.rbtnsuggest)).setChecked(true);
        ((android.widget.EditText) d.findViewById(R.id.txterror)).setText("Dark theme");
        d.findViewById(R.id.confirm_button).performClick();
        mail = shadowOf(till).getNextStartedActivity();
        assertEquals(till.getString(R.string.suggestionmailtitle), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(": Dark theme"));
    }
}
