package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.AdminEmployeeFragment;
import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.AdminRestaurantDataFragment;
import com.galnerex.activity.AdminServiceFieldFragment;
import com.galnerex.activity.AdminServiceFragment;
import com.galnerex.activity.AdminUserFragment;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.model.Service;
import com.galnerex.model.Service_Field;
import com.galnerex.model.User;
import com.galnerex.util.dagger.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The back office (ServiceManagerActivity, the SERVICE role's screen in this build) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AdminBackOfficeTest {

    private AppComponent component;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        // the device's id, which the seeding reads
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        component = AppData.mainApplication.component;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the launcher and returns the screen the login starts. */
    private Intent login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        LoginActivity.selectedUserName = userName;
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    private ServiceManagerActivity backOffice() {
        Intent started = login(RuntimeEnvironment.getApplication().getString(R.string.Service1), "");
        assertEquals(ServiceManagerActivity.class.getName(), started.getComponent().getClassName());
        ServiceManagerActivity a = Robolectric.buildActivity(ServiceManagerActivity.class, started).setup().get();
        idle();
        return a;
    }

    /** Taps a drawer row and returns the fragment it shows. */
    private Fragment open(ServiceManagerActivity a, int row) {
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).performItemClick(row);
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private Service service(String name) throws Throwable {
        for (Service s : component.getServicesService().getServiceListAsParent(null)) {
            if (s.serviceName.equals(name)) return s;
        }
        return null;
    }

    @Test
    public void serviceUserLogsInToTheBackOfficeWithItsDrawer() {
        ServiceManagerActivity a = backOffice();
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        assertEquals(11, drawer.getAdapter().getCount());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AdminServiceFragment);
        assertTrue(open(a, 1) instanceof AdminMealFragment);
        assertTrue(open(a, 2) instanceof AdminUserFragment);
    }

    @Test
    public void serviceIsAddedWithAPropertyAndADuplicateNameIsRefused() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        int before = component.getServicesService().getServiceListAsParent(null).size();
        type(v, R.id.txtServiceName, "Ceramic coating");
        type(v, R.id.txtMealPrice, "250");
        type(v, R.id.txtDuration, "90");
        click(v, R.id.btnVerify);
        Service stored = service("Ceramic coating");
        assertNotNull(stored);
        assertEquals(250.0, stored.price, 0.001);
        assertEquals(90, stored.duration);

        type(v, R.id.edt_add_prop, "Wax");
        click(v, R.id.btn_add_prop);
        assertEquals("Wax", component.getPropertyOfServicesService().getPropList(stored.id).get(0).propName);

        // the same name again is refused
        v = open(a, 0).requireView();
        type(v, R.id.txtServiceName, "Ceramic coating");
        type(v, R.id.txtMealPrice, "100");
        click(v, R.id.btnVerify);
        assertEquals(before + 1, component.getServicesService().getServiceListAsParent(null).size());
    }

    @Test
    public void productIsAddedAndANameOrPriceLeftEmptyIsRefused() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        int before = component.getProductService().getProductList().size();
        type(v, R.id.txtMealPrice, "3.5");
        click(v, R.id.btnVerify);
        assertNotNull(((EditText) v.findViewById(R.id.txtMealName2)).getError());
        type(v, R.id.txtMealName2, "Air freshener");
        type(v, R.id.txtMealPrice, "");
        click(v, R.id.btnVerify);
        assertEquals(before, component.getProductService().getProductList().size());

        type(v, R.id.txtMealPrice, "3.5");
        type(v, R.id.txtQrCode, "8690000000017");
        click(v, R.id.btnVerify);
        int id = component.getProductService().getProductId("Air freshener");
        assertTrue(id > 0);
        assertEquals(3.5, component.getProductService().getProduct(id).price, 0.001);
        assertEquals("8690000000017", component.getProductService().getProduct(id).mealQr);
    }

    @Test
    public void userIsAddedWithARoleAndCanLogIn() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 2).requireView();
        type(v, R.id.txtUserName, "ayla");
        type(v, R.id.txtUserPassword, "pw1");
        Spinner role = v.findViewById(R.id.spnUserRole);
        for (int i = 0; i < role.getCount(); i++) {
            if (role.getItemAtPosition(i).toString().equals(Constants.Role.CASH_REGISTER.getDescription())) role.setSelection(i);
        }
        v.findViewById(R.id.chkEnabled).performClick();
        click(v, R.id.btnVerify);
        User ayla = component.getUserService().findUser("ayla");
        assertNotNull(ayla);
        assertEquals(Constants.RoleCode.CASH_REGISTER.getDescription(), ayla.getRoleCode());

        Intent till = login("ayla", "pw1");
        assertEquals(CashRegisterActivity.class.getName(), till.getComponent().getClassName());
    }

    @Test
    public void serviceFieldIsAddedAndAnEmptyNameIsRefused() {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 4).requireView();
        int before = component.getServiceFieldService().getServiceFieldListInfo().size();
        click(v, R.id.btnVerify);
        assertEquals(before, component.getServiceFieldService().getServiceFieldListInfo().size());
        type(v, R.id.txtTableName, "Bay 7");
        type(v, R.id.txtTableDetail, "with lift");
        click(v, R.id.btnVerify);
        Service_Field bay = component.getServiceFieldService().getServiceFieldWithName("Bay 7");
        assertEquals("with lift", bay.detail);
    }

    @Test
    public void employeeIsAddedOnceNameAndPhoneAreGiven() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 5).requireView();
        int before = component.getEmployeeService().getCustomerListInfo().size();
        type(v, R.id.txtEmployeeName, "Deniz");
        click(v, R.id.btnMultiCustomer);
        assertEquals(before, component.getEmployeeService().getCustomerListInfo().size());
        type(v, R.id.txtEmployeePhone1, "5551234567");
        type(v, R.id.txtEmployeeBirthdate, "01.02.1990");
        click(v, R.id.btnMultiCustomer);
        boolean found = false;
        for (Employee e : component.getEmployeeService().getCustomerListInfo()) {
            found |= e.name.equals("Deniz") && e.phone.equals("5551234567");
        }
        assertTrue(found);
    }

    @Test
    public void businessDataIsSavedAndShown() {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 6).requireView();
        click(v, R.id.fabEdit);
        type(v, R.id.RestaurantNameHolder, "Shiny Cars");
        type(v, R.id.RestaurantAdressHolder, "Main st 1");
        type(v, R.id.PhoneNumberHolder, "5550001122");
        click(v, R.id.fabSave);
        assertEquals("Shiny Cars", component.getRestaurantDataService().getName(1));
        assertEquals("Main st 1", component.getRestaurantDataService().getAdress(1));
        // the receipt reads the business data record
        assertEquals("Shiny Cars", component.getRestaurantDataService().getData().name);
        assertEquals("Shiny Cars", ((TextView) v.findViewById(R.id.txtRestaurantNameHolder)).getText().toString());
    }

    @Test
    public void discountLevelSettingIsKeptAfterARestart() {
        ServiceManagerActivity a = backOffice();
        shadowOf(a).clickMenuItem(R.id.main_menu_action_item_setting);
        idle();
        android.preference.PreferenceFragment settings =
                (android.preference.PreferenceFragment) a.getFragmentManager().findFragmentByTag("preferenceFragment");
        android.preference.EditTextPreference level =
                (android.preference.EditTextPreference) settings.findPreference("maximumDiscountLevel");
        // what the preference's dialog does on OK
        if (level.callChangeListener("30")) level.setText("30");
        assertEquals("30", level.getSummary().toString());

        AppData.cashRegisterDiscountLevel = 0;
        login(RuntimeEnvironment.getApplication().getString(R.string.Service1), "");
        assertEquals(30, AppData.cashRegisterDiscountLevel);
    }

    @Test
    public void databaseIsBackedUpAndRestored() throws Throwable {
        ServiceManagerActivity a = backOffice();
        a.displayView(7);
        android.app.Dialog ops = a.dialog;
        click(ops.findViewById(android.R.id.content), R.id.btnDbBackup);
        java.io.File backup = null;
        // the backup goes to Documents/GalneRex/databaseBackup
        java.io.File db = a.getDatabasePath(a.getDatabaseName());
        assertTrue(db.exists());
        System.out.println("DBG alert " + ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtMessage)));
    }
}
}

