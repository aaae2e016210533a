/*
 * Runs the back office end to end under Robolectric and checks what it stores. Most tests log in
 * through LoginActivity as the service user, build ServiceManagerActivity from the intent that
 * login starts, and switch screens by tapping drawer rows. They then type into and tap the real
 * views, and read the results back through the services of the application's component. After each
 * tap, idle() flushes main-looper work; work a screen runs on its own thread is awaited by polling
 * with short sleeps until a store or a static selection set shows it is done. Row helpers build
 * fresh views from list adapters, so a row must be looked up again after the data changes.
 */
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

import com.galnerex.activity.AdminMealFragment;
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

import java.time.Duration;

/** The back office (ServiceManagerActivity, the SERVICE role's screen in this build) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AdminBackOfficeTest {

    /**
     * The application's dependency graph, taken once per test in setUp; every stored-data
     * assertion reads through its services.
     */
    private AppComponent component;

    @Before
    public void setUp() {
        // the device's id, which the seeding reads
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Read from the static application instance, so this requires Robolectric to have created
        // the application before setUp runs.
        component = AppData.mainApplication.component;
        // the app keeps these in statics, which outlive a test here
        com.galnerex.activity.AdminActivity.navDrawerItems = null;
        // The tests at the checked-delete and bulk-update steps poll these sets until they are
        // empty; an entry left over from another test would keep those loops running to their
        // limit.
        AppData.delOperations.clear();
        AppData.delOperationsService.clear();
        // The employee and stock selection sets are emptied for the same reason, so a tick made in
        // one test cannot count as selected in the next.
        AppData.selectedEmployeeOperations.clear();
        AppData.selectedStockOperations.clear();
    }

    /**
     * Robolectric's main looper here only runs queued tasks when asked, so every posted UI step
     * (fragment commits, dialog shows, adapter refreshes) must be flushed before an assertion can
     * see it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the launcher and returns the screen the login starts. */
    private static Intent login(String userName, String password) {
        // setup() drives create, start and resume; the idle that follows lets anything the screen
        // posts during start-up finish before its fields are touched.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The user is chosen through the static field that the login screen reads, instead of
        // through its user picker.
        LoginActivity.selectedUserName = userName;
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The tap runs on the main thread, so the started activity is already recorded when the
        // next line asks for it.
        login.findViewById(R.id.btnLogin).performClick();
        // Returns the next intent the login screen started, or null if the login was refused, so a
        // caller can assert both the routing and the failure.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Package-private so other test classes can reach the same logged-in screen.
     */
    static ServiceManagerActivity backOffice() {
        // The service user's name comes from the app's string resources and is entered with an
        // empty password.
        Intent started = login(RuntimeEnvironment.getApplication().getString(R.string.Service1), "");
        // Asserting the target class first makes a routing change fail here, instead of when the
        // wrong activity type is built.
        assertEquals(ServiceManagerActivity.class.getName(), started.getComponent().getClassName());
        // Building with the started intent hands the activity whatever extras the login put on it.
        ServiceManagerActivity a = Robolectric.buildActivity(ServiceManagerActivity.class, started).setup().get();
        idle();
        return a;
    }

    /** Taps a drawer row and returns the fragment it shows. */
    private static Fragment open(ServiceManagerActivity a, int row) {
        // Row numbers as the tests use them: 0 services, 1 products, 2 users, 3 stock, 4 service
        // fields, 5 employees, 6 business data, 7 the backup dialog, 9 the quick switch to the
        // cash user.
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).performItemClick(row);
        idle();
        // The fragment currently in the content frame is returned after the idle, so the
        // replacement committed by the tap is the one seen.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Rereads the whole service list on every call and returns the first exact name match, or
     * null; the deletion tests rely on that null.
     */
    private Service service(String name) throws Throwable {
        for (Service s : component.getServicesService().getServiceListAsParent(null)) {
            if (s.serviceName.equals(name)) return s;
        }
        return null;
    }

    /** The rows (cards or list cells) of the catalogue's or user list's pages, as their adapters make them. */
    private static java.util.List<View> rows(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null
                && ((android.widget.AbsListView) v).getAdapter().getClass().getSimpleName().matches("Admin(Meal|Service)(Card|Display)Adapter|AdminUserDisplayAdapter")) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            // Passing null as the recycled view makes each row a new view that is not attached to
            // the list, so it holds the adapter's listeners and texts at the moment of this call.
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(rows(((android.view.ViewGroup) v).getChildAt(i)));
        }
        // Rows come out page by page in tree order, so index 0 is the first item of the first page
        // that holds a matching list.
        return out;
    }

    /**
     * The card layout names its title view tvMealNameCard and the list layout names it
     * txtMealName; whichever the row has is read.
     */
    private static String nameOf(View row) {
        TextView name = row.findViewById(R.id.tvMealNameCard);
        return (name != null ? name : (TextView) row.findViewById(R.id.txtMealName)).getText().toString();
    }

    /** Taps a catalogue row (picks it for editing). */
    private static void pick(View row) {
        // Tapping the card itself (or the list cell) picks the item for editing, which is
        // different from ticking its box.
        View cell = row.findViewById(R.id.cardview_id);
        (cell != null ? cell : row.findViewById(R.id.llAdminMealListCell)).performClick();
        idle();
    }

    /** Ticks a catalogue row's box. */
    private static void tick(View row) {
        // The card layout's box is chkCard and the list layout's is chx.
        View box = row.findViewById(R.id.chkCard);
        (box != null ? box : row.findViewById(R.id.chx)).performClick();
        idle();
    }

    /**
     * Compares the text of every item, so if two items share a text the last one is selected; with
     * no match the selection is left as it was.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) spinner.setSelection(i);
        }
        // The idle lets the spinner's item-selected listener run, which is what opens the add-unit
        // and edit-unit dialogs.
        idle();
    }

    /**
     * Returns the last AlertDialog shown anywhere in the test, which may be one already dismissed;
     * tests compare identities to tell that no new dialog appeared.
     */
    private static android.app.AlertDialog latestDialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void serviceUserLogsInToTheBackOfficeWithItsDrawer() {
        // Eleven drawer rows are expected, and the services screen is shown before any row is
        // tapped.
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
        // Row 0 reopens the services screen with an empty form in add mode.
        View v = open(a, 0).requireView();
        // The count taken before the first add is compared after the duplicate, so exactly one
        // service must have been stored.
        int before = component.getServicesService().getServiceListAsParent(null).size();
        type(v, R.id.txtServiceName, "Ceramic coating");
        type(v, R.id.txtMealPrice, "250");
        type(v, R.id.txtDuration, "90");
        // Price 250 and duration 90 are stored as 250.0 and 90.
        click(v, R.id.btnVerify);
        Service stored = service("Ceramic coating");
        assertNotNull(stored);
        assertEquals(250.0, stored.price, 0.001);
        assertEquals(90, stored.duration);

        type(v, R.id.edt_add_prop, "Wax");
        click(v, R.id.btn_add_prop);
        // The new service has no other properties, so the first property listed for its id must be
        // the one just added.
        assertEquals("Wax", component.getPropertyOfServicesService().getPropList(stored.id).get(0).propName);

        // the same name again is refused
        v = open(a, 0).requireView();
        type(v, R.id.txtServiceName, "Ceramic coating");
        type(v, R.id.txtMealPrice, "100");
        click(v, R.id.btnVerify);
        // The repeated name with a different price leaves the count at before + 1.
        assertEquals(before + 1, component.getServicesService().getServiceListAsParent(null).size());
    }

    @Test
    public void serviceCategoryIsOfferedAtOnceAndTakesANewService() throws Throwable {
        ServiceManagerActivity a = backOffice();
        // The add-category button opens a dialog whose text field and confirm button are read
        // through latestDialog.
        click(open(a, 0).requireView(), R.id.btnAddMealCategory);
        ((EditText) latestDialog().findViewById(R.id.txtMealCategory)).setText("Detailing");
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        AdminServiceFragment screen = (AdminServiceFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View v = screen.requireView();
        androidx.viewpager.widget.ViewPager pages = v.findViewById(R.id.a);
        // The newly added category appears as the last page of the pager, right after it is
        // confirmed and without reopening the screen.
        assertEquals("Detailing", screen.mTabs.get(pages.getAdapter().getCount() - 1).getTitle().toString());
        Spinner category = v.findViewById(R.id.spnServiceCategory);
        select(category, "Detailing");
        // The spinner must also already list the new category, otherwise the selection stays on an
        // older one and this fails.
        assertEquals("Detailing", category.getSelectedItem().toString());
        type(v, R.id.txtServiceName, "Clay bar");
        type(v, R.id.txtMealPrice, "60");
        click(v, R.id.btnVerify);
        // The service's stored category id must equal the id the category service returns for
        // "Detailing".
        assertEquals(component.getServiceCategoryService().getId("Detailing"), service("Clay bar").categoryId);
    }

    @Test
    public void serviceTabsAreBuiltAfterAMiddleCategoryIsDeleted() throws Throwable {
        ServiceManagerActivity a = backOffice();
        // At least three categories are needed, so that removing the second one leaves a gap
        // between the first and the third.
        java.util.List<com.galnerex.model.ServiceCategory> categories = component.getServiceCategoryService().getMealCategoryList();
        assertTrue(categories.size() > 2);
        // Sorting by categoryPosition gives the order the tabs are expected in; with positions 1,
        // 2, 3, deleting the second leaves 1 and 3.
        categories.sort((c1, c2) -> Integer.compare(c1.categoryPosition, c2.categoryPosition));
        // the screen's own delete leaves the other positions as they were, so they skip one
        component.getServiceCategoryService().delete(categories.remove(1).id);
        AdminServiceFragment screen = (AdminServiceFragment) open(a, 0);
        // One tab per remaining category, titled in position order, even though the positions are
        // no longer contiguous.
        assertEquals(categories.size(), screen.mTabs.size());
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).categoryName, screen.mTabs.get(i).getTitle().toString());
        }
    }

    @Test
    public void serviceIsAddedWhileOnlyOneCategoryIsLeft() throws Throwable {
        ServiceManagerActivity a = backOffice();
        java.util.List<com.galnerex.model.ServiceCategory> categories = component.getServiceCategoryService().getMealCategoryList();
        // Deletes every category after the first in the order the service returns them, leaving
        // exactly one.
        for (int i = 1; i < categories.size(); i++) component.getServiceCategoryService().delete(categories.get(i).id);
        View v = open(a, 0).requireView();
        type(v, R.id.txtServiceName, "Hand polish");
        type(v, R.id.txtMealPrice, "30");
        click(v, R.id.btnVerify);
        // The add must succeed with that single category as the only choice.
        assertNotNull(service("Hand polish"));
    }

    @Test
    public void productIsAddedAndANameOrPriceLeftEmptyIsRefused() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        int before = component.getProductService().getProductList().size();
        // A price without a name is refused with an error set on the name field.
        type(v, R.id.txtMealPrice, "3.5");
        click(v, R.id.btnVerify);
        assertNotNull(((EditText) v.findViewById(R.id.txtMealName2)).getError());
        type(v, R.id.txtMealName2, "Air freshener");
        // A name without a price is refused as well, shown by the unchanged product count.
        type(v, R.id.txtMealPrice, "");
        click(v, R.id.btnVerify);
        assertEquals(before, component.getProductService().getProductList().size());

        type(v, R.id.txtMealPrice, "3.5");
        type(v, R.id.txtQrCode, "8690000000017");
        click(v, R.id.btnVerify);
        // The product service returns a positive id for a known name and -1 for an unknown one, as
        // the deletion tests show.
        int id = component.getProductService().getProductId("Air freshener");
        assertTrue(id > 0);
        assertEquals(3.5, component.getProductService().getProduct(id).price, 0.001);
        // The scanned-code field is stored in the product's mealQr.
        assertEquals("8690000000017", component.getProductService().getProduct(id).mealQr);
        // the drawer's products row counts it
        assertEquals(String.valueOf(component.getProductService().getTableSize()), ServiceManagerActivity.navDrawerItems.get(1).count);
    }

    @Test
    public void userIsAddedWithARoleAndCanLogIn() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 2).requireView();
        // Opens a users screen (row 2) and adds the user through the form, exactly as a person
        // would.
        addCashier(v, "ayla");
        User ayla = component.getUserService().findUser("ayla");
        assertNotNull(ayla);
        // The role spinner shows Constants.Role descriptions, but the stored user carries the
        // RoleCode description of the same role.
        assertEquals(Constants.RoleCode.CASH_REGISTER.getDescription(), ayla.getRoleCode());

        // Logging in with the new name and pw1 must route the cashier to the cash register screen.
        Intent till = login("ayla", "pw1");
        assertEquals(CashRegisterActivity.class.getName(), till.getComponent().getClassName());
    }

    /** Adds an enabled cashier with the password pw1 through the user form. */
    private static void addCashier(View v, String name) {
        type(v, R.id.txtUserName, name);
        type(v, R.id.txtUserPassword, "pw1");
        // The role must be chosen before saving, because a user saved without it keeps whatever
        // role the spinner starts on.
        pickCashierRole(v);
        // performClick toggles the box once from its starting state.
        v.findViewById(R.id.chkEnabled).performClick();
        click(v, R.id.btnVerify);
    }

    /** Selects the cashier role in the user form's role spinner. */
    static void pickCashierRole(View v) {
        Spinner role = v.findViewById(R.id.spnUserRole);
        for (int i = 0; i < role.getAdapter().getCount(); i++) {
            if (role.getAdapter().getItem(i).toString().equals(Constants.Role.CASH_REGISTER.getDescription())) role.setSelection(i);
        }
    }

    @Test
    public void userAddedWithNoPasswordTickedAfterTypingOneLogsInWithoutIt() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 2).requireView();
        type(v, R.id.txtUserName, "bora");
        type(v, R.id.txtUserPassword, "pw1");
        // The tick comes after the password was typed, so the typed text has to be discarded
        // rather than stored.
        v.findViewById(R.id.chkPass).performClick();   // "no password" hides the typed one
        pickCashierRole(v);
        v.findViewById(R.id.chkEnabled).performClick();
        click(v, R.id.btnVerify);
        assertNotNull(component.getUserService().findUser("bora"));

        // An empty password must now be accepted; login returns null if it is refused, which the
        // next line catches.
        Intent till = login("bora", "");
        assertNotNull(till);
        assertEquals(CashRegisterActivity.class.getName(), till.getComponent().getClassName());
    }

    @Test
    public void userAddedWithATypedPasswordAndTheBoxUntickedKeepsIt() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 2).requireView();
        type(v, R.id.txtUserName, "cem");
        type(v, R.id.txtUserPassword, "pw1");
        // No role or enabled box is set here; only the password handling is checked.
        click(v, R.id.btnVerify);
        // Only non-emptiness is asserted, so this holds whether the password is stored as typed or
        // in another form.
        assertFalse(component.getUserService().findUser("cem").getPassword().isEmpty());
    }

    @Test
    public void userOpenedFromTheListHasItsPasswordResetByTheTickedBox() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 2).requireView();
        addCashier(v, "defne");
        // Row views are rebuilt from the user list's adapter, and the tap goes to the row's
        // primary target, which loads the user into the form.
        for (View row : rows(v)) {
            if (((TextView) row.findViewById(R.id.tvUserNameItem)).getText().toString().equals("defne")) {
                row.findViewById(R.id.primary_target_userItem).performClick();
            }
        }
        // The idle lets the form fill before the name field is read.
        idle();
        assertEquals("defne", ((EditText) v.findViewById(R.id.txtUserName)).getText().toString());
        v.findViewById(R.id.chkPwdReset).performClick();
        // With the reset box ticked, the update stores an empty password.
        click(v, R.id.btnUpdate);
        assertEquals("", component.getUserService().findUser("defne").getPassword());
        // The reset is checked end to end: an empty password now opens the cash register screen.
        assertEquals(CashRegisterActivity.class.getName(), login("defne", "").getComponent().getClassName());
    }

    @Test
    public void serviceFieldIsAddedAndAnEmptyNameIsRefused() {
        ServiceManagerActivity a = backOffice();
        // Row 4 is the service-field screen, whose save and delete share the btnVerify button.
        View v = open(a, 4).requireView();
        int before = component.getServiceFieldService().getServiceFieldListInfo().size();
        // An empty name is refused, so the count does not change.
        click(v, R.id.btnVerify);
        assertEquals(before, component.getServiceFieldService().getServiceFieldListInfo().size());
        type(v, R.id.txtTableName, "Bay 7");
        type(v, R.id.txtTableDetail, "with lift");
        click(v, R.id.btnVerify);
        Service_Field bay = component.getServiceFieldService().getServiceFieldWithName("Bay 7");
        assertEquals("with lift", bay.detail);

        // picking its card turns the add button into delete
        android.widget.GridView grid = v.findViewById(R.id.gridview);
        // Each item of the grid's adapter is a Service_Field; the one named "Bay 7" has its card
        // view built and tapped, which picks it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Service_Field) grid.getAdapter().getItem(i)).name.equals("Bay 7")) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.cardview_id).performClick();
            }
        }
        // The same button now deletes the picked field, so the lookup by name returns null.
        click(v, R.id.btnVerify);
        assertNull(component.getServiceFieldService().getServiceFieldWithName("Bay 7"));
    }

    @Test
    public void employeeIsAddedOnceNameAndPhoneAreGiven() throws Throwable {
        ServiceManagerActivity a = backOffice();
        // Row 5 is the employee screen; btnMultiCustomer saves there when nothing is picked.
        View v = open(a, 5).requireView();
        int before = component.getEmployeeService().getCustomerListInfo().size();
        type(v, R.id.txtEmployeeName, "Deniz");
        click(v, R.id.btnMultiCustomer);
        // A name alone is refused; the phone is also required.
        assertEquals(before, component.getEmployeeService().getCustomerListInfo().size());
        type(v, R.id.txtEmployeePhone1, "5551234567");
        // The birthdate is typed in day.month.year form, 1 February 1990 here.
        type(v, R.id.txtEmployeeBirthdate, "01.02.1990");
        click(v, R.id.btnMultiCustomer);
        boolean found = false;
        for (Employee e : component.getEmployeeService().getCustomerListInfo()) {
            // Scans every stored employee, because the new one's position in the list is not
            // fixed.
            found |= e.name.equals("Deniz") && e.phone.equals("5551234567");
        }
        assertTrue(found);
    }

    @Test
    public void employeeIsStoredWithTheCountryPickedForItsPhone() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 5).requireView();
        ((com.rilixtech.widget.countrycodepicker.CountryCodePicker) v.findViewById(R.id.ccp)).setCountryForNameCode("DE");
        type(v, R.id.txtEmployeeName, "Jonas");
        type(v, R.id.txtEmployeePhone1, "1701234567");
        type(v, R.id.txtEmployeeBirthdate, "01.02.1990");
        click(v, R.id.btnMultiCustomer);
        assertEquals("49", component.getEmployeeService().getCustomerWithName("Jonas").countryCode);
    }

    @Test
    public void businessDataIsSavedAndShown() {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 6).requireView();
        // The edit button unlocks the fields and the save button writes them to the business-data
        // record with id 1.
        click(v, R.id.fabEdit);
        type(v, R.id.RestaurantNameHolder, "Shiny Cars");
        type(v, R.id.RestaurantAdressHolder, "Main st 1");
        type(v, R.id.PhoneNumberHolder, "5550001122");
        click(v, R.id.fabSave);
        assertEquals("Shiny Cars", component.getRestaurantDataService().getName(1));
        assertEquals("Main st 1", component.getRestaurantDataService().getAdress(1));
        // the picker starts at the country the code expects: NetGSM needs 90
        assertEquals("90", component.getRestaurantDataService().getData().countryCode);
        // the receipt reads the business data record
        assertEquals("Shiny Cars", component.getRestaurantDataService().getData().name);
        // The shown text is refreshed after saving, not only the stored value.
        assertEquals("Shiny Cars", ((TextView) v.findViewById(R.id.txtRestaurantNameHolder)).getText().toString());
        // a second edit that leaves the phone alone keeps it, and the code is shown once
        click(v, R.id.fabEdit);
        // Only the working hours change in the second edit; the phone field is left as it is.
        type(v, R.id.WorkingHoursHolder, "09-18");
        click(v, R.id.fabSave);
        assertEquals("5550001122", component.getRestaurantDataService().getPhoneNumber(1));
        // "+" followed by the code, a space and the number; the code appears once, not added again
        // on every save.
        assertEquals("+90 5550001122", ((TextView) v.findViewById(R.id.tvPhoneNumber)).getText().toString());
    }

    @Test
    public void discountLevelServiceCountAndPaymentTypesAreKeptAfterARestart() {
        // Both discount tests reach the settings screen through OrdersBoardTest's helpers,
        // starting from the back office.
        android.preference.PreferenceFragment settings = OrdersBoardTest.openSettings(backOffice());
        android.preference.EditTextPreference level =
                (android.preference.EditTextPreference) settings.findPreference("maximumDiscountLevel");
        // the field takes digits only
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, level.getEditText().getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        // what the preference's dialog does on OK
        if (level.getOnPreferenceChangeListener().onPreferenceChange(level, "30")) level.setText("30");
        // The summary shows the accepted value.
        assertEquals("30", level.getSummary().toString());
        // "service count limited" turned off, "Credit card" unticked
        android.preference.CheckBoxPreference count =
                (android.preference.CheckBoxPreference) settings.findPreference("switch_cash_register_servicecount");
        // The service-count limit starts on, so one tap turns it off.
        assertTrue(count.isChecked());
        OrdersBoardTest.clickPreference(settings, count);
        assertFalse(count.isChecked());
        OrdersBoardTest.clickPreference(settings, settings.findPreference("payment_types_selection"));
        android.app.AlertDialog types = latestDialog();
        // the list takes the ticks of the stored types as it lays out its rows
        types.getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        types.getListView().layout(0, 0, 480, 800);
        // Index 1 is the second payment type in the list.
        shadowOf(types).clickOnItem(1); // Credit card
        // The positive button commits the ticks to the stored setting.
        types.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The statics are set to the opposite of what was saved, so the next login can only pass
        // by reading the stored settings back into AppData.
        AppData.cashRegisterDiscountLevel = 0;
        AppData.isServiceCountLimited = true;
        AppData.isCreditCardEnable = true;
        login(RuntimeEnvironment.getApplication().getString(R.string.Service1), "");
        assertEquals(30, AppData.cashRegisterDiscountLevel);
        assertFalse(AppData.isServiceCountLimited);
        // Cash was left ticked and must stay enabled, so only the unticked type changes.
        assertTrue(AppData.isCashEnable);
        assertFalse(AppData.isCreditCardEnable);
    }

    @Test
    public void anEmptyDiscountLevelIsRefusedAndTheLevelKept() {
        android.preference.PreferenceFragment settings = OrdersBoardTest.openSettings(backOffice());
        android.preference.EditTextPreference level =
                (android.preference.EditTextPreference) settings.findPreference("maximumDiscountLevel");
        // Sets a valid level first, so there is a value the empty input can be compared against.
        if (level.getOnPreferenceChangeListener().onPreferenceChange(level, "30")) level.setText("30");
        // the field cleared and OK pressed
        if (level.getOnPreferenceChangeListener().onPreferenceChange(level, "")) level.setText("");
        // The listener refuses the empty text, so setText is never called and the text stays "30".
        assertEquals("30", level.getText());
        assertEquals("30", level.getSummary().toString());
        assertEquals(30, AppData.cashRegisterDiscountLevel);
        // The stored setting is checked under its key as well as the preference and AppData, so
        // none of the three falls back to an empty or default value.
        assertEquals("30", component.getSettingsService().getValue("CASH_REGISTER_MAX_DISCOUNT_LEVEL"));
    }

    /** Stands in for the device's MediaStore: keeps each inserted document as a file in a folder. */
    public static class DocumentsStandIn extends android.content.ContentProvider {
        /**
         * A new folder name per class load, built from the temp directory and nanoTime, so backup
         * files from separate runs do not mix.
         */
        static final java.io.File DIR = new java.io.File(System.getProperty("java.io.tmpdir"), "i6-documents-" + System.nanoTime());
        /**
         * Static, so the backup test can read back what the app inserted through the content
         * resolver; the index of a file in this list is also its id in the returned Uri.
         */
        static final java.util.List<java.io.File> files = new java.util.ArrayList<>();
        /**
         * Reports success whether the folder was just made or already existed.
         */
        @Override public boolean onCreate() { return DIR.mkdirs() || DIR.isDirectory(); }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The file is named after the display name the app passes, so the backup's name and
            // extension can be asserted.
            files.add(new java.io.File(DIR, values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME)));
            // Ids are list indexes, so the first document inserted gets id 0 and the second id 1.
            return android.content.ContentUris.withAppendedId(uri, files.size() - 1);
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // parseId turns the Uri back into a list index, and parseMode turns the mode string
            // ("w", "r" and so on) into the flags the file is opened with.
            return android.os.ParcelFileDescriptor.open(files.get((int) android.content.ContentUris.parseId(uri)),
                    android.os.ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Queries, deletes and updates are not served; they return null or 0.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void databaseIsBackedUpChangedAndRestored() throws Throwable {
        // Registering the provider under MediaStore's authority routes the app's document inserts
        // and opens to the class above.
        Robolectric.setupContentProvider(DocumentsStandIn.class, android.provider.MediaStore.AUTHORITY);
        ServiceManagerActivity a = backOffice();
        // Row 7 shows a dialog held in the activity's dialog field rather than a fragment.
        open(a, 7);
        a.dialog.findViewById(R.id.btnDbBackup).performClick();
        idle();
        // The backup is expected to be the first document inserted since the class was loaded.
        java.io.File backup = DocumentsStandIn.files.get(0);
        // The file must end in .db and be non-empty.
        assertTrue(backup.getName().endsWith(".db"));
        assertTrue(backup.length() > 0);

        // A row added after the backup must disappear after the restore, which proves the database
        // was replaced with the backup's copy.
        component.getServiceFieldService().addServiceField(null, "Added after the backup", 1, "");
        assertNotNull(component.getServiceFieldService().getServiceFieldWithName("Added after the backup"));

        open(a, 7);
        a.dialog.findViewById(R.id.btnDbRestore).performClick();
        // The restore asks for a document through the system picker; the result is fed back below
        // by hand.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the document picker answers with the backup file
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(backup)));
        idle();
        // The restore waits for a confirmation before replacing the database.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // Ten seconds of looper time let delayed steps of the restore run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The field added after the backup is gone once the backup has been restored.
        assertNull(component.getServiceFieldService().getServiceFieldWithName("Added after the backup"));
    }

    @Test
    public void scannedBarcodeFillsTheProductSearch() {
        // the admin's back office; in this build only a scanner on AdminActivity feeds the product screen
        Intent started = login(RuntimeEnvironment.getApplication().getString(R.string.Admin1), "");
        // The admin user's name from resources routes to AdminActivity.
        assertEquals(com.galnerex.activity.AdminActivity.class.getName(), started.getComponent().getClassName());
        com.galnerex.activity.AdminActivity a = Robolectric.buildActivity(com.galnerex.activity.AdminActivity.class, started).setup().get();
        idle();
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // Row 1 of the admin drawer opens the product screen, whose static search field the
        // scanner feeds.
        shadowOf(drawer).performItemClick(1);
        idle();
        // a keyboard-wedge scanner is a hardware device (id 5) typing the code and Enter
        for (char c : "8690000000017\n".toCharArray()) {
            // Digit keycodes are contiguous, so '8' becomes KEYCODE_0 + 8, which is KEYCODE_8;
            // '\n' becomes Enter, which ends the code.
            int code = c == '\n' ? android.view.KeyEvent.KEYCODE_ENTER : android.view.KeyEvent.KEYCODE_0 + (c - '0');
            // The arguments are down time, event time, action, key code, repeat count, meta state,
            // device id and scan code; a nonzero device id makes the keys come from a hardware
            // device.
            a.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, code, 0, 0, 5, 0));
            a.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_UP, code, 0, 0, 5, 0));
        }
        // The full code, without the Enter, ends up in the static search field of
        // AdminMealFragment.
        assertEquals("8690000000017", AdminMealFragment.edtSearch.getText().toString());
    }

    /** Ticks the first two rows of the stock screen and gives them stock 40, critical level 5 and
     *  purchase price 2.5 in the bulk form; returns the first three rows' products. */
    static com.galnerex.model.Product[] stockFortyForTheFirstTwoRows(ServiceManagerActivity a) throws Throwable {
        // Row 3 opens the stock screen; its list is read from the activity because the fragment's
        // view holds the form.
        View v = open(a, 3).requireView();
        ListView list = a.findViewById(R.id.stockList);
        // At least three products are needed: two to tick and one that must stay untouched.
        assertTrue(list.getAdapter().getCount() > 2);
        com.galnerex.model.Product[] shown = new com.galnerex.model.Product[3];
        for (int i = 0; i < 3; i++) shown[i] = (com.galnerex.model.Product) list.getAdapter().getItem(i);
        // The tick is made on a new row view, whose box listener records the product in the
        // selection.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBoxSelectedItem).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBoxSelectedItem).performClick();
        idle();
        // in the bulk form a field takes part once it is tapped
        android.widget.CheckBox tracked = v.findViewById(R.id.chkStockActive);
        // Tapping and then tapping again if still unticked leaves the box ticked whatever its
        // starting state: if it started ticked the first tap clears it and the second sets it
        // again.
        tracked.performClick();
        if (!tracked.isChecked()) tracked.performClick();
        type(v, R.id.txtStockQuantity, "40");
        for (int field : new int[] {R.id.txtCriticalStockQuantity, R.id.txtMealPurchasePriceStock}) {
            // An ACTION_DOWN touch at (0, 0) is enough to mark each field as taking part, which is
            // what the bulk form requires before it uses a field's text.
            v.findViewById(field).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        type(v, R.id.txtCriticalStockQuantity, "5");
        type(v, R.id.txtMealPurchasePriceStock, "2.5");
        click(v, R.id.btnUpdatStock);
        // The bulk update waits for a confirmation.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_button).performClick();
        // the update runs on its own thread
        for (int i = 0; i < 600 && AppData.mainApplication.component.getStockHistoryService().getStockHistoryList(shown[1].id).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The first three rows' products, so callers can check the two ticked ones and the one
        // left out.
        return shown;
    }

    @Test
    public void checkedProductsGetTheNewStockQuantityAndAHistoryRow() throws Throwable {
        ServiceManagerActivity a = backOffice();
        com.galnerex.model.Product[] shown = stockFortyForTheFirstTwoRows(a);
        com.galnerex.model.Product first = shown[0], second = shown[1], third = shown[2];
        // Stock is read back from the store by id, not from the row objects taken before the
        // update.
        assertEquals(40, (int) component.getProductService().getProduct(first.id).stockNumber);
        assertEquals(40, (int) component.getProductService().getProduct(second.id).stockNumber);
        // Exactly one history row for each changed product.
        assertEquals(1, component.getStockHistoryService().getStockHistoryList(first.id).size());
        // The third, unticked product gets no history row.
        assertTrue(component.getStockHistoryService().getStockHistoryList(third.id).isEmpty());
        assertEquals(5, (int) component.getProductService().getProduct(second.id).criticalStockNumber);
        assertEquals(2.5, component.getProductService().getProduct(second.id).purchasePrice, 0.001);

        // Fast POS to the cash user, then back to the stock: the cash rows' chart button draws
        // the stock history against the critical level
        open(a, 9);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The login button only reacts once the looper clock is past its first two seconds, so
        // three seconds are run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(CashRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Reopening the stock screen rebuilds its list after the handover.
        open(a, 3);
        ListView list = a.findViewById(R.id.stockList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.galnerex.model.Product) list.getAdapter().getItem(i)).id != second.id) continue;
            View row = list.getAdapter().getView(i, null, list);
            row.findViewById(R.id.llimgchart).performClick();
            com.github.mikephil.charting.data.LineData chart = ((com.github.mikephil.charting.charts.LineChart) row.findViewById(R.id.chart)).getData();
            // Data set 0 is the stock history, whose first entry is the 40 just set.
            assertEquals(40f, ((com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(0)).getEntryForIndex(0).getY(), 0);
            // Data set 1 is the critical level, which is 5.
            assertEquals(5f, ((com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(1)).getEntryForIndex(0).getY(), 0);
            // Returns at the first row for the product; the fail below only runs if no row
            // matched.
            return;
        }
        fail("no stock row for " + second.mealName);
    }

    /**
     * Stops at the first product without a history row and returns false; for an empty array it
     * returns true.
     */
    private boolean allHaveHistory(int[] productIds) {
        for (int id : productIds) {
            if (component.getStockHistoryService().getStockHistoryList(id).isEmpty()) return false;
        }
        return true;
    }

    @Test
    public void selectAllGivesEveryProductOfTheTabTheNewStockQuantity() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 3).requireView();
        ListView list = a.findViewById(R.id.stockList);
        // Records the ids of every row on the current tab before selecting, so the check covers
        // exactly what select-all should include.
        int[] shown = new int[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = ((com.galnerex.model.Product) list.getAdapter().getItem(i)).id;
        // Two rows or more are needed for select-all to differ from a single tick.
        assertTrue(shown.length > 1);
        // Select-all ticks every row of the tab.
        click(v, R.id.checkBoxSelectAllToBeDeleted);
        android.widget.CheckBox tracked = v.findViewById(R.id.chkStockActive);
        tracked.performClick();
        if (!tracked.isChecked()) tracked.performClick();
        type(v, R.id.txtStockQuantity, "30");
        click(v, R.id.btnUpdatStock);
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // the update runs on its own thread, in the order of the selection, which need not be the
        // order of the rows: wait until every row has its history row
        for (int i = 0; i < 600 && !allHaveHistory(shown); i++) {
            Thread.sleep(50);
            idle();
        }
        // Every recorded product, not only the first ones, must have the new stock of 30.
        for (int id : shown) assertEquals(30, (int) component.getProductService().getProduct(id).stockNumber);
    }

    @Test
    public void productCategoryIsAddedOnceAndTakesANewProduct() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        // The same name is entered twice with different case; the second entry must not make a
        // second category.
        for (String name : new String[] {"juices", "JUICES"}) {
            click(v, R.id.btnAddMealCategory);
            android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) prompt.findViewById(R.id.txtMealCategory)).setText(name);
            prompt.findViewById(R.id.confirm_button).performClick();
            idle();
        }
        // The stored name is "Juices" with a capital J, even though both entries were typed in
        // other cases.
        int juices = component.getProductCategoryService().getId("Juices");
        assertTrue(juices > 0);
        int rows = 0;
        for (com.galnerex.model.ProductCategory c : component.getProductCategoryService().getProductCategoryList()) {
            // Counting case-insensitively catches a duplicate whatever its case.
            if (c.getCategoryName().equalsIgnoreCase("juices")) rows++;
        }
        assertEquals(1, rows);

        Spinner category = v.findViewById(R.id.spnMealCategory1);
        // The category spinner must list the stored name at once, so the new product can be filed
        // under it.
        for (int i = 0; i < category.getAdapter().getCount(); i++) {
            if (category.getAdapter().getItem(i).toString().equals("Juices")) category.setSelection(i);
        }
        idle();
        type(v, R.id.txtMealName2, "Beet kvass");
        type(v, R.id.txtMealPrice, "12");
        click(v, R.id.btnVerify);
        // The product's category id is read back from the store by id.
        assertEquals(juices, component.getProductService().getProduct(component.getProductService().getProductId("Beet kvass")).categoryId);
    }

    /**
     * Builds the rows again and returns the first with that name, or null; used after a change
     * that rebuilt the adapter, since views from an earlier rows() call no longer reflect the
     * data.
     */
    private static View rowNamed(View root, String name) {
        for (View row : rows(root)) if (nameOf(row).equals(name)) return row;
        return null;
    }

    @Test
    public void productIsEditedThenDeletedAndTheDrawerCountsProducts() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        // The users row's count is kept so it can be shown to stay unchanged after a product is
        // deleted.
        String users = ServiceManagerActivity.navDrawerItems.get(2).count;
        View row = rows(v).get(0);
        String name = nameOf(row);
        // The product's id is taken from the store by the name the first row shows.
        int id = component.getProductService().getProductId(name);
        pick(row);
        // Picking the row loads its name into the form.
        assertEquals(name, ((EditText) v.findViewById(R.id.txtMealName2)).getText().toString());
        type(v, R.id.txtMealPrice, "7.25");
        click(v, R.id.btnDeleteMeal);   // "update" while a product is picked
        assertEquals(7.25, component.getProductService().getProduct(id).price, 0.001);

        // The row is looked up again, because the update rebuilt the adapter and the earlier row
        // view is stale.
        pick(rowNamed(v, name));
        click(v, R.id.btnVerify);       // "delete" while a product is picked
        // The single delete waits for a confirmation.
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        // After the delete, the name is no longer known to the store.
        assertEquals(-1, component.getProductService().getProductId(name));
        // the products row (1) shows the new count; the users row (2) keeps its own
        assertEquals(String.valueOf(component.getProductService().getTableSize()), ServiceManagerActivity.navDrawerItems.get(1).count);
        assertEquals(users, ServiceManagerActivity.navDrawerItems.get(2).count);
    }

    @Test
    public void checkedProductsAreDeletedTogether() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        java.util.List<View> rows = rows(v);
        String first = nameOf(rows.get(0)), second = nameOf(rows.get(1)), third = nameOf(rows.get(2));
        tick(rows.get(0));
        tick(rows.get(1));
        // The button's label counts the ticked rows, "2" here.
        assertTrue(((TextView) v.findViewById(R.id.btnVerify)).getText().toString().contains("2"));
        // Unlike services, the checked-products delete starts without a confirmation.
        click(v, R.id.btnVerify);
        // the deletion runs on its own thread and ends by clearing the checked rows
        for (int i = 0; i < 100 && !AppData.delOperations.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(-1, component.getProductService().getProductId(first));
        assertEquals(-1, component.getProductService().getProductId(second));
        // The third, unticked product is still stored.
        assertTrue(component.getProductService().getProductId(third) > 0);
    }

    /**
     * Looks in the product form's property list by the name each row shows; returns null when no
     * row has that name.
     */
    private static View propertyRow(View form, String name) {
        ListView props = form.findViewById(R.id.propertyListViewGone);
        for (int i = 0; i < props.getAdapter().getCount(); i++) {
            View row = props.getAdapter().getView(i, null, props);
            if (((TextView) row.findViewById(R.id.txtpropertyName)).getText().toString().equals(name)) return row;
        }
        return null;
    }

    @Test
    public void productPropertyIsEditedAndDeleted() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        View row = rows(v).get(0);
        // The picked product's id is needed to read its properties from the store.
        int id = component.getProductService().getProductId(nameOf(row));
        pick(row);
        // With a product picked, the property field and button add a property to it.
        type(v, R.id.edt_add_prop, "Ice");
        click(v, R.id.btn_add_prop);
        // The count is taken after the add, so the edit below must keep it and the delete must
        // lower it by one.
        int before = component.getPropertyService().getPropList(id).size();

        // The edit icon copies the property's name into the same add field, and the add button
        // then saves an edit instead of adding.
        propertyRow(v, "Ice").findViewById(R.id.imgPropertyEdit).performClick();
        idle();
        assertEquals("Ice", ((EditText) v.findViewById(R.id.edt_add_prop)).getText().toString());
        type(v, R.id.edt_add_prop, "Crushed ice");
        ((android.widget.CheckBox) v.findViewById(R.id.chx_pricable)).setChecked(true);
        type(v, R.id.edt_prp_price, "1.5");
        click(v, R.id.btn_add_prop);
        com.galnerex.model.Property edited = null;
        for (com.galnerex.model.Property p : component.getPropertyService().getPropList(id)) {
            if (p.propName.equals("Crushed ice")) edited = p;
        }
        assertNotNull(edited);
        // A price of 1.5 is stored as 150.
        assertEquals(150, edited.price, 0.001);   // kept in hundredths
        // Same count: the rename changed the existing property rather than adding one.
        assertEquals(before, component.getPropertyService().getPropList(id).size());

        // The delete icon asks for a confirmation before it removes the property.
        propertyRow(v, "Crushed ice").findViewById(R.id.imgPropertyDelete).performClick();
        idle();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(before - 1, component.getPropertyService().getPropList(id).size());
        // The form's property list no longer shows the row.
        assertNull(propertyRow(v, "Crushed ice"));
    }

    /**
     * Reads the names of all stored unit types in store order.
     */
    private java.util.List<String> unitNames() throws Throwable {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.galnerex.model.UnitType u : component.getUnitTypeService().getunitTypeList()) names.add(u.unitName);
        return names;
    }

    @Test
    public void unitTypeIsAddedRenamedAndDeletedAndAnEmptyNameIsRefused() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        Spinner units = v.findViewById(R.id.spnUnitType);
        int before = unitNames().size();
        // Choosing the "add" item in the unit spinner opens a name prompt.
        select(units, a.getString(R.string.AddNewUnit));
        android.app.AlertDialog prompt = latestDialog();
        prompt.findViewById(R.id.confirm_button).performClick();
        // An empty name keeps the prompt open and adds nothing.
        assertTrue(prompt.isShowing());
        assertEquals(before, unitNames().size());
        ((EditText) prompt.findViewById(R.id.txtMealCategory)).setText("Crate");
        // The same prompt is used again once a name is filled in.
        prompt.findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(unitNames().contains("Crate"));

        // "Edit unit" is offered while a product is picked
        String product = nameOf(rows(v).get(0));
        // The edit item only appears while a product is picked, so a product is picked first.
        pick(rowNamed(v, product));
        select(units, a.getString(R.string.EditUnit));
        android.app.AlertDialog edit = latestDialog();
        // The edit dialog has its own spinner for choosing which unit to rename or delete.
        select(edit.findViewById(R.id.spn_update_unit), "Crate");
        ((EditText) edit.findViewById(R.id.edit_update_unit)).setText("Crate of 12");
        edit.findViewById(R.id.btnUpdatea).performClick();
        idle();
        assertTrue(unitNames().contains("Crate of 12"));
        // Renaming replaces the old name rather than adding a new unit.
        assertFalse(unitNames().contains("Crate"));

        // The product is picked again, because the rename rebuilt the rows.
        pick(rowNamed(v, product));
        select(units, a.getString(R.string.EditUnit));
        edit = latestDialog();
        select(edit.findViewById(R.id.spn_update_unit), "Crate of 12");
        edit.findViewById(R.id.btnDeletea).performClick();
        idle();
        assertFalse(unitNames().contains("Crate of 12"));
        // After the delete the unit count is back where it was before the add.
        assertEquals(before, unitNames().size());
    }

    @Test
    public void serviceIsEditedThenDeleted() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        View row = rows(v).get(0);
        String name = nameOf(row);
        pick(row);
        // Picking a service row loads its name into the service form.
        assertEquals(name, ((EditText) v.findViewById(R.id.txtServiceName)).getText().toString());
        type(v, R.id.txtMealPrice, "99");
        type(v, R.id.txtDuration, "45");
        click(v, R.id.btnDeleteMeal);   // "update" while a service is picked
        // Price 99 and duration 45 are stored on the service found by its unchanged name.
        assertEquals(99.0, service(name).price, 0.001);
        assertEquals(45, service(name).duration);

        pick(rowNamed(v, name));
        click(v, R.id.btnVerify);       // "delete" while a service is picked
        // The service delete uses the standard positive button of its dialog, not the custom
        // confirm button the product screen uses.
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // service() returns null once the name is gone from the store.
        assertNull(service(name));

        // back in add mode, a new service is taken again
        type(v, R.id.txtServiceName, "Engine wash");
        type(v, R.id.txtMealPrice, "40");
        click(v, R.id.btnVerify);
        assertNotNull(service("Engine wash"));
    }

    @Test
    public void serviceRenamedToAnotherServicesNameIsRefused() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        java.util.List<View> rows = rows(v);
        // Two rows with different names are needed; the first is renamed to the second's name.
        String name = nameOf(rows.get(0)), other = nameOf(rows.get(1));
        pick(rows.get(0));
        type(v, R.id.txtServiceName, other);
        click(v, R.id.btnDeleteMeal);   // "update" while a service is picked
        // The update is refused, so the first service is still stored under its old name.
        assertNotNull(service(name));
    }

    @Test
    public void serviceRowTappedInTheListWhileAnotherIsTickedIsNotSelected() throws Throwable {
        // The layout choice is a static, so it is saved and put back in finally so the following
        // tests see the card layout again.
        String shown = AppData.listOrCardServiceFragment;
        // The list layout is chosen before the screen is built, so its adapter is
        // AdminServiceDisplayAdapter.
        AppData.listOrCardServiceFragment = Constants.ListType.LIST.getDescription();
        try {
            ServiceManagerActivity a = backOffice();
            View v = open(a, 0).requireView();
            java.util.List<View> rows = rows(v);
            tick(rows.get(0));
            // Tapping a row while another row is ticked must not pick it.
            pick(rows.get(1));
            // selectedMealpos is -1 when no row is picked.
            assertEquals(-1, ((com.galnerex.adapter.AdminServiceDisplayAdapter) ((ListView) v.findViewById(R.id.Listi)).getAdapter()).selectedMealpos);
        } finally {
            AppData.listOrCardServiceFragment = shown;
        }
    }

    @Test
    public void editedServiceKeepsTheUnitPickedForIt() throws Throwable {
        ServiceManagerActivity a = backOffice();
        // The unit is inserted before the screen opens, so the unit spinner lists it.
        component.getUnitTypeService().insert(new com.galnerex.model.UnitType("Session"));
        View v = open(a, 0).requireView();
        View row = rows(v).get(0);
        String name = nameOf(row);
        pick(row);
        select(v.findViewById(R.id.spnUnitType), "Session");
        // The update must save the unit that was just selected, not the one the service had
        // before.
        click(v, R.id.btnDeleteMeal);   // "update" while a service is picked
        assertEquals("Session", service(name).unitTypeName);
    }

    @Test
    public void checkedServicesAreDeletedTogetherAfterTheConfirmation() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        java.util.List<View> rows = rows(v);
        String first = nameOf(rows.get(0)), second = nameOf(rows.get(1)), third = nameOf(rows.get(2));
        tick(rows.get(0));
        tick(rows.get(1));
        assertTrue(((TextView) v.findViewById(R.id.btnVerify)).getText().toString().contains("2"));
        // Unlike products, this delete waits for the confirmation; nothing is removed before it.
        click(v, R.id.btnVerify);           // "Delete (2)" asks first
        assertNotNull(service(first));
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the deletion runs on its own thread and ends by clearing the checked rows
        for (int i = 0; i < 100 && !AppData.delOperationsService.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(service(first));
        assertNull(service(second));
        // The third, unticked service is still stored.
        assertNotNull(service(third));
    }

    @Test
    public void onlyTheTickedServicesTakeTheBulkPrice() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        java.util.List<View> rows = rows(v);
        // Looks for a third service in the same category as the first, so the check shows that the
        // bulk price does not spread to a whole category.
        Service first = service(nameOf(rows.get(0))), second = service(nameOf(rows.get(1))), other = null;
        for (View row : rows) {
            Service s = service(nameOf(row));
            // When several match, the last one in row order is kept.
            if (s.categoryId == first.categoryId && s.id != first.id && s.id != second.id) other = s;
        }
        assertNotNull(other);
        tick(rows.get(0));
        tick(rows.get(1));
        type(v, R.id.txtMealPrice, "77");
        // With rows ticked, the update button applies the typed price to each ticked service.
        click(v, R.id.btnDeleteMeal);       // "Update (2)"
        // the update runs on its own thread and ends by clearing the checked rows
        for (int i = 0; i < 100 && !AppData.delOperationsService.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(77.0, service(first.serviceName).price, 0.001);
        assertEquals(77.0, service(second.serviceName).price, 0.001);
        // The other service keeps the price it had before the update.
        assertEquals(other.price, service(other.serviceName).price, 0.001);
    }

    @Test
    public void serviceImageIsPickedFromTheGalleryAndCropped() throws Throwable {
        // The camera permission is granted up front, so tapping the image opens the chooser
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        android.widget.ImageView image = v.findViewById(R.id.imgService);
        // A new service form starts with no image.
        assertNull(image.getDrawable());
        image.performClick();
        idle();
        android.app.AlertDialog chooser = latestDialog();
        chooser.findViewById(R.id.btnpickgallery).performClick();
        // Choosing the gallery closes the chooser dialog.
        assertFalse(chooser.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is started with request code 609, which must match what the screen's result
        // handler waits for.
        assertEquals(609, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // a picture from the gallery goes to the crop, and the cropped one is shown
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = android.net.Uri.fromFile(picture);
        // The picked picture's Uri is handed to the app as the chooser's result.
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The app answers by starting the crop screen with the crop library's own request code.
        assertEquals(com.yalantis.ucrop.UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(a).receiveResult(crop.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, uri));
        idle();
        // The image view now shows the cropped picture.
        assertNotNull(image.getDrawable());
    }

    @Test
    public void serviceImageAsksForTheCameraFirstAndOffersTheChooserOnceAllowed() {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 0).requireView();
        // The latest dialog before the tap, possibly null, is kept so the next line can tell
        // whether a new one appeared.
        android.app.AlertDialog before = latestDialog();
        v.findViewById(R.id.imgService).performClick();
        idle();
        assertSame(before, latestDialog());  // no chooser while the camera is not allowed
        // the system's answer to the request
        Fragment ask = a.getSupportFragmentManager().findFragmentByTag("PermissionHelper");
        // Request code 201 with a granted result is passed back, just as the system's answer to
        // the request would be.
        ask.onRequestPermissionsResult(201, new String[] {android.Manifest.permission.CAMERA},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        idle();
        // Once the permission is allowed, the chooser opens, and it offers taking a picture.
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.btntakepic));
    }

    /**
     * Reads the names of every stored employee in store order.
     */
    private java.util.List<String> employeeNames() throws Throwable {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Employee e : component.getEmployeeService().getCustomerListInfo()) names.add(e.name);
        return names;
    }

    /**
     * Returns a new view for the first employee item with that name, or null.
     */
    private static View employeeRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Employee) list.getAdapter().getItem(i)).name.equals(name)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    @Test
    public void pickedEmployeeIsDeletedAndTickedOnesTogether() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 5).requireView();
        int before = employeeNames().size();
        for (String name : new String[] {"Deniz", "Ece", "Filiz"}) {
            type(v, R.id.txtEmployeeName, name);
            // The phone is "555123456" followed by the name's length: "5551234565" for Deniz and
            // Filiz, "5551234563" for Ece.
            type(v, R.id.txtEmployeePhone1, "555123456" + name.length());
            type(v, R.id.txtEmployeeBirthdate, "01.02.1990");
            click(v, R.id.btnMultiCustomer);
        }
        click(v, R.id.btnCancelCustomer);   // reloads the list
        ListView list = v.findViewById(R.id.adresCustomerList);
        // Tapping the row's primary target picks the employee; the button then deletes instead of
        // saving.
        employeeRow(list, "Deniz").findViewById(R.id.primary_target_CostumerItem).performClick();
        idle();
        click(v, R.id.btnMultiCustomer);    // "delete" while an employee is picked
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(employeeNames().contains("Deniz"));
        // Three were added and one deleted, so two of the new employees remain.
        assertEquals(before + 2, employeeNames().size());

        click(v, R.id.btnCancelCustomer);
        // Tapping the boxes ticks two rows, and the button then deletes both after one
        // confirmation.
        employeeRow(list, "Ece").findViewById(R.id.cbxAllSelectedCostumersItem).performClick();
        employeeRow(list, "Filiz").findViewById(R.id.cbxAllSelectedCostumersItem).performClick();
        idle();
        click(v, R.id.btnMultiCustomer);    // "delete (2)"
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both ticked employees are gone, so the count is back where it started.
        assertEquals(before, employeeNames().size());
    }

    @Test
    public void employeeRenamedWithoutPickingTheDateAgainKeepsItsBirthdate() throws Throwable {
        // Months count from 0, so month 1 here is February: the date is 1 February 1990.
        java.util.Date born = new java.util.GregorianCalendar(1990, 1, 1).getTime();
        // Stored directly before the screen opens, so the employee list shows it.
        component.getEmployeeService().insertEmployee(new Employee("Selin", new java.util.Date(), "", 1, "5551234500", "", born, "", "90"));
        ServiceManagerActivity a = backOffice();
        View v = open(a, 5).requireView();
        employeeRow(v.findViewById(R.id.adresCustomerList), "Selin").findViewById(R.id.primary_target_CostumerItem).performClick();
        idle();
        type(v, R.id.txtEmployeeName, "Selin Kaya");
        // The date field is not touched, so the update must keep the stored birthdate rather than
        // take an empty or default date.
        click(v, R.id.btnUpdateCustomer);
        assertEquals(born, component.getEmployeeService().getCustomerWithName("Selin Kaya").birthdate);
    }

    @Test
    public void cameraScanFillsTheProductBarcode() {
        // One camera is registered with Robolectric so the scan button can start the reader.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        click(v, R.id.btnScanBarcode);
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.galnerex.util.barcodeScanner.BarcodeReaderActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The reader is started with auto focus turned on.
        assertTrue(scan.intent.getBooleanExtra("key_auto_focus", false));

        // the reader the app starts: a code typed (or scanned) and confirmed
        android.app.Activity reader = Robolectric.buildActivity(com.galnerex.util.barcodeScanner.BarcodeReaderActivity.class, scan.intent).setup().get();
        // The reader's layout is taken as a form whose first child is the code field and whose
        // second is the confirm button.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("4006381333931");
        form.getChildAt(1).performClick();
        // Confirming ends the reader, which leaves its result code and intent for the screen that
        // started it.
        assertTrue(reader.isFinishing());
        // That result is passed back to the back office as the answer to the scan request.
        shadowOf(a).receiveResult(scan.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        idle();
        assertEquals("4006381333931", AdminMealFragment.txtQrCode.getText().toString());
        // A code in the barcode field also makes the print-barcode row visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.llPrintBarcode).getVisibility());
    }

    @Test
    public void unknownBarcodeOffersAWebSearchAndAKnownOneDoesNot() throws Throwable {
        ServiceManagerActivity a = backOffice();
        View v = open(a, 1).requireView();
        // On the product screen the web search for an unknown code is started with
        // ACTION_WEB_SEARCH and the code as its query.
        android.app.AlertDialog offer = searchUnknownBarcode(v);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("4006381333931", search.getStringExtra(android.app.SearchManager.QUERY));

        com.galnerex.model.Product known = component.getProductService().getProductList().get(0);
        // The first stored product is given the code, so the second search finds it.
        known.mealQr = "8690000000017";
        component.getProductService().update(known);
        type(v, R.id.tvSearchBarcode, "8690000000017");
        click(v, R.id.searchImg);
        // A known code opens no new dialog; the latest one is still the earlier offer.
        assertSame(offer, latestDialog());
    }

    @Test
    public void stockSearchOffersAWebSearchForAnUnknownBarcode() {
        ServiceManagerActivity a = backOffice();
        android.app.AlertDialog offer = searchUnknownBarcode(open(a, 3).requireView());
        Intent search = shadowOf(a).getNextStartedActivity();
        // On the stock screen the same offer opens ACTION_VIEW with the code in its data instead.
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertTrue(search.getDataString().contains("4006381333931"));
        // Accepting the offer closes its dialog.
        assertFalse(offer.isShowing());
    }

    /** Searches a barcode that no product has in the screen's search row and accepts the web search offered. */
    private static android.app.AlertDialog searchUnknownBarcode(View v) {
        // The same search button first shows the search row and, on a second tap, searches the
        // text typed in it.
        click(v, R.id.searchImg);           // opens the search row
        type(v, R.id.tvSearchBarcode, "4006381333931");
        click(v, R.id.searchImg);           // searches the typed text
        android.app.AlertDialog offer = latestDialog();
        assertTrue(offer.isShowing());
        // Accepting the offer starts the web search, which callers read as the next started
        // activity.
        offer.findViewById(R.id.confirm_button).performClick();
        return offer;
    }

    private static java.util.List<String> texts(android.view.ViewGroup group) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Every child of the group must be a TextView; their texts are returned in child order.
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }

    /** The header the action bar shows: the menu's last item's view. */
    private static java.util.List<String> header(ServiceManagerActivity a) {
        // A Robolectric menu is filled through the activity's own onCreateOptionsMenu each call,
        // so the header reflects the current settings.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // The last menu item's action view holds the header texts.
        return texts((android.view.ViewGroup) menu.getItem(menu.size() - 1).getActionView());
    }

    @Test
    public void accountHeaderShowsTheUserAndTheBadgeOnlyForAPlayStoreSubscriber() {
        ServiceManagerActivity a = backOffice();
        // nobody is signed in to a Google account here, so only the user's name shows
        assertEquals(java.util.Arrays.asList("service"), header(a));
        // what the Play Store check stores for a subscriber
        component.getSettingsService().insertOrUpdate("SUBSCRIBERS_PLAYSTORE", "true");
        // With SUBSCRIBERS_PLAYSTORE set to "true" the header adds the "(PROFESSIONAL)" badge
        // after the name.
        assertEquals(java.util.Arrays.asList("service", "(PROFESSIONAL)"), header(a));
        component.getSettingsService().insertOrUpdate("SUBSCRIBERS_PLAYSTORE", "false");
        // Setting it back to "false" removes the badge again, so the header follows the stored
        // value both ways.
        assertEquals(java.util.Arrays.asList("service"), header(a));
    }
}
