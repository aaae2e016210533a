/*
 * Drives the app's login flow and the screens reached from it under Robolectric, checking results
 * through activity shadows, the user, settings and preference services, and static state on
 * AppData and LoginActivity. Helpers build on one another: startLogin feeds pick and logIn, logIn
 * feeds backOffice, and backOffice feeds about and unlockedAbout, so most tests begin by logging
 * in as the service user with an empty password. After each click the paused main looper is
 * drained so posted work and dialogs settle before any assertion. Dialogs are read back as the
 * latest one shown, which ties each check to the dialog opened just before it.
 */
package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.AboutFragment;
import com.galnerex.activity.AdminActivity;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.LibraryActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.Opened_Database_Activity;
import com.galnerex.activity.Opened_Table_Activity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.UserService;
import com.galnerex.util.CarouselPicker;
import com.galnerex.util.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Login, the permission gate, logout, About, the secret access and the database browser. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fetched from the application component in setUp and used to set passwords and read users and
     * rights directly, without going through the screens.
     */
    private UserService users;

    @Before
    public void setUp() {
        // Gives the secure settings a fixed device id before each test, so code that reads it sees
        // the same value on every run.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        users = AppData.mainApplication.component.getUserService();
        // The field is static and survives from one test to the next, so clearing it keeps a user
        // chosen in one test from being logged in by the next.
        LoginActivity.selectedUserName = null;
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper without moving the clock
        // forward; tests call this after each action so posted UI work has run before they assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        // Resolves a string resource, so user names and messages are compared by resource rather
        // than by fixed text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static LoginActivity startLogin() {
        // setup takes the activity through create, start and resume; the idle that follows lets
        // the carousel and other posted work finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    private static CarouselPicker.CarouselViewAdapter carousel(LoginActivity login) {
        // The cast reaches the adapter's userList, which holds the users in the order the picker
        // shows them.
        return (CarouselPicker.CarouselViewAdapter) ((CarouselPicker) login.findViewById(R.id.mixCarousel)).getAdapter();
    }

    /** Taps the user's picture in the carousel. */
    private static void pick(LoginActivity login, String userName) {
        // The user's index in the adapter list doubles as the view tag of its page, and the
        // picture inside that page is what gets tapped; a name that is not listed fails the test
        // instead of doing nothing.
        CarouselPicker picker = login.findViewById(R.id.mixCarousel);
        List<User> shown = carousel(login).userList;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).username.equals(userName)) {
                picker.findViewWithTag(i).findViewById(R.id.iv).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(userName + " is not in the carousel");
    }

    /** Types the password, taps Login and returns the screen it starts (null when it stays). */
    private static Intent logIn(LoginActivity login, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(remember);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so
        // repeated logIn calls on one screen each see only the activity their own tap started, or
        // null when none was.
        return shadowOf(login).getNextStartedActivity();
    }

    private static Intent logIn(String userName, String password) {
        // Each call opens a fresh login screen and always leaves Remember unticked.
        LoginActivity login = startLogin();
        pick(login, userName);
        return logIn(login, password, false);
    }

    private static ServiceManagerActivity backOffice() {
        // An empty password gets in only while the service user has none set; the resulting intent
        // then builds the service screen, so whatever the login put in it reaches that screen.
        Intent started = logIn(text(R.string.Service1), "");
        assertEquals(ServiceManagerActivity.class.getName(), started.getComponent().getClassName());
        ServiceManagerActivity a = Robolectric.buildActivity(ServiceManagerActivity.class, started).setup().get();
        idle();
        return a;
    }

    private static AboutFragment about(ServiceManagerActivity a) {
        // The About item swaps a fragment into frame_container; on failure the message prints
        // whatever fragment was there instead.
        shadowOf(a).clickMenuItem(R.id.main_menu_action_item_about);
        idle();
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(String.valueOf(shown), shown instanceof AboutFragment);
        return (AboutFragment) shown;
    }

    private void setPassword(String userName, String password) throws Throwable {
        // Writes the password through the service so a test starts from a known password without
        // using the change-password dialog.
        User user = users.getUser(userName);
        user.password = password;
        users.updateUserPassword(user);
    }

    private static String alertMessage() {
        // Reads the alert's own txtMessage view rather than the dialog's standard message, and
        // fails when no alert has been shown.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        return ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString();
    }

    // The gate asks for storage and opens login once it is granted
    @Test
    public void permissionGateOpensLoginOnceStorageIsGranted() {
        // Building the gate shows its explanation alert straight away.
        PermissionUtil gate = Robolectric.buildActivity(PermissionUtil.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.Permission_Alert), shadowOf(ask).getMessage().toString());
        // The positive button makes the gate ask for the permissions; the request code is then
        // checked against the one the result call below passes back.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(124, shadowOf(gate).getLastRequestedPermission().requestCode);

        // Robolectric does not answer a permission request by itself, so the test grants the
        // permissions on the application shadow and delivers the result by hand, with each result
        // 0, the value of PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        gate.onRequestPermissionsResult(124, PermissionUtil.PERMISSIONS, new int[]{0, 0});
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // The gate finishes once it hands over to login, so going back does not return to it.
        assertTrue(gate.isFinishing());
    }

    // Login and the role routing: the carousel offers cash and service users only, each opens its role's screen
    @Test
    public void eachCarouselUserOpensTheScreenOfItsRole() {
        List<String> names = new ArrayList<>();
        // Every user the carousel shows must have the cash register or the service role; roleCode
        // is compared with the description value of the role constant.
        for (User u : carousel(startLogin()).userList) {
            assertTrue(u.username, u.roleCode == Constants.RoleCode.CASH_REGISTER.getDescription()
                    || u.roleCode == Constants.RoleCode.SERVICE.getDescription());
            names.add(u.username);
        }
        assertTrue(names.toString(), names.contains(text(R.string.Cash1)) && names.contains(text(R.string.Service1)));
        // The admin and kitchen users are looked up by name, and neither may appear among the
        // carousel's users.
        assertFalse(names.toString(), names.contains(text(R.string.Admin1)) || names.contains(text(R.string.Kitchen1)));

        for (String name : names) {
            // Each name logs in on a new login screen with an empty password, which works only
            // while the seeded users have no password.
            Intent started = logIn(name, "");
            // Service users expect the service screen, and every other carousel user, a cashier
            // here, expects the cash register screen.
            Class<?> expected = users.getUser(name).roleCode == Constants.RoleCode.SERVICE.getDescription()
                    ? ServiceManagerActivity.class : CashRegisterActivity.class;
            assertEquals(name, expected.getName(), started.getComponent().getClassName());
            // After a login AppData.user holds the user who logged in.
            assertEquals(name, users.getUser(name).username, AppData.user.username);
        }
    }

    // With a password set, a wrong or empty one is refused and the login screen stays
    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Throwable {
        String cash = text(R.string.Cash1);
        setPassword(cash, "s3cret");
        LoginActivity login = startLogin();
        pick(login, cash);
        // Once the picked user has a password, picking them shows the password row.
        assertEquals(View.VISIBLE, login.findViewById(R.id.llPassword1).getVisibility());

        // A wrong password starts nothing and shows the password error in the alert.
        assertNull(logIn(login, "wrong", false));
        assertEquals(text(R.string.About_ErrorPassword), alertMessage());
        // An empty password starts nothing either, and the screen is not finishing.
        assertNull(logIn(login, "", false));
        assertFalse(login.isFinishing());

        // The same screen still accepts the right password, so a refusal leaves it usable.
        Intent started = logIn(login, "s3cret", false);
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
    }

    // "Remember me" fills the password on the next start
    @Test
    public void rememberMeFillsThePasswordOnTheNextStart() throws Throwable {
        String cash = text(R.string.Cash1);
        setPassword(cash, "s3cret");
        LoginActivity login = startLogin();
        pick(login, cash);
        // Logging in with Remember ticked is what stores the password for the next start.
        assertNotNull(logIn(login, "s3cret", true));

        // No user is picked on the second screen, yet it shows the stored password and a ticked
        // box.
        LoginActivity next = startLogin();
        assertEquals("s3cret", ((EditText) next.findViewById(R.id.editText_password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chkRemember)).isChecked());
        // The filled-in password is accepted as it stands.
        assertNotNull(logIn(next, "s3cret", true));
    }

    // Without "remember me" the typed password is not kept on the device
    @Test
    public void withoutRememberMeThePasswordIsNotKept() throws Throwable {
        String cash = text(R.string.Cash1);
        setPassword(cash, "s3cret");
        LoginActivity login = startLogin();
        pick(login, cash);
        assertNotNull(logIn(login, "s3cret", false));
        // The preference for this user under AppData.secKey reads back as an empty string, so
        // nothing was stored.
        assertEquals("", AppData.mainApplication.component.getPreferenceService().get(login, cash, AppData.secKey));
    }

    // A changed password lets the new one in and refuses the old
    @Test
    public void changedPasswordLetsTheNewOneInAndRefusesTheOld() throws Throwable {
        ServiceManagerActivity office = backOffice();
        // The change-password menu of the service screen opens a dialog whose two fields must hold
        // the same new password.
        shadowOf(office).clickMenuItem(R.id.main_menu_action_item_change_password);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtNewPassword)).setText("n3w");
        ((EditText) dialog.findViewById(R.id.txtNewPassword2)).setText("n3w");
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();

        String service = text(R.string.Service1);
        // Each of these calls opens a new login screen: the old empty password starts nothing, and
        // the new one starts a screen.
        assertNull(logIn(service, ""));
        assertNotNull(logIn(service, "n3w"));

        // the admin's reset beside it, left open while the screen is recreated, closes with no
        // user to reset
        setPassword(text(R.string.Admin1), "adm1n");
        LoginActivity login = startLogin();
        // the admin is not offered in the carousel
        LoginActivity.selectedUserName = text(R.string.Admin1);
        Intent started = logIn(login, "adm1n", false);
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, started).setup().get();
        idle();
        // Drawer position 2 is selected before the change-password menu is used on the admin
        // screen.
        shadowOf((ListView) admin.findViewById(R.id.list_slidermenu)).performItemClick(2);
        idle();
        shadowOf(admin).clickMenuItem(R.id.main_menu_action_item_change_password);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnmidle).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // recreate destroys the activity and builds it again, and the dialog that was showing must
        // not still be showing afterwards.
        admin.recreate();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Logging out returns to login
    @Test
    public void logoutReturnsToLogin() {
        ServiceManagerActivity office = backOffice();
        ListView drawer = office.findViewById(R.id.list_slidermenu);
        // Position 10 of the service drawer is the logout entry, which starts the login screen.
        shadowOf(drawer).performItemClick(10);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(office).getNextStartedActivity().getComponent().getClassName());
    }

    // The login menu's About shows the version and the database version
    @Test
    public void loginMenuAboutShowsVersionAndDatabaseVersion() {
        LoginActivity login = startLogin();
        shadowOf(login).clickMenuItem(R.id.main_menu_action_item_about);
        idle();
        String about = alertMessage();
        // The About alert of the login menu carries the version name and, after the
        // Database_Version label, the database version.
        assertTrue(about, about.contains("v1.00.36"));
        assertTrue(about, about.contains(text(R.string.Database_Version) + ":16"));
    }

    // a first start without a SIM stores the SMS channel it picks, so later starts read the same one
    @Test
    public void aFirstStartWithoutASimStoresTheSmsChannelItUses() {
        // Reporting an absent SIM and clearing issupportsms makes the login screen pick an SMS
        // channel on its own at start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        AppData.issupportsms = false;
        startLogin();
        // The channel held in AppData.selectedSmsOption must match the value stored under the
        // settings key, so later starts read the same one.
        assertEquals(String.valueOf(AppData.selectedSmsOption),
                AppData.mainApplication.component.getSettingsService().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
    }

    // The About screen shows the version and the order counter
    @Test
    public void aboutScreenShowsVersionAndOrderCounter() {
        AboutFragment about = about(backOffice());
        // The last order id comes from the settings service, and the screen shows it next to its
        // upper bound.
        long lastOrder = AppData.mainApplication.component.getSettingsService().getLastOrderId();
        assertEquals(" : v1.00.36", ((TextView) about.getView().findViewById(R.id.edt_about_version)).getText().toString());
        assertEquals(" : " + lastOrder + " / 1000",
                ((TextView) about.getView().findViewById(R.id.edt_order_number)).getText().toString());
    }

    private static AboutFragment unlockedAbout(ServiceManagerActivity office) {
        AboutFragment about = about(office);
        View root = about.getView();
        View secret = root.findViewById(R.id.secret_button);
        // Four taps on the layout are not enough to reveal the secret button.
        for (int i = 0; i < 4; i++) {
            root.findViewById(R.id.about_linearLayout).performClick();
        }
        assertTrue(secret.getVisibility() != View.VISIBLE);
        // The fifth tap opens the password alert instead of revealing the button.
        root.findViewById(R.id.about_linearLayout).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = ask.findViewById(R.id.text_password);
        password.setText("wrong");
        ask.findViewById(R.id.btnOk).performClick();
        // A wrong password sets an error on the field and leaves the button hidden.
        assertNotNull(password.getError());
        assertTrue(secret.getVisibility() != View.VISIBLE);

        password.setText("SECRET_PASSWORD");
        // The right password makes the secret button visible.
        ask.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(View.VISIBLE, secret.getVisibility());
        return about;
    }

    // The secret button shows only after five taps and the right password
    @Test
    public void secretButtonShowsOnlyAfterTheTapsAndTheRightPassword() {
        unlockedAbout(backOffice());
    }

    // The database browser lists the tables and saves an edited cell to the database
    @Test
    public void databaseBrowserSavesAnEditedCell() {
        ServiceManagerActivity office = backOffice();
        AboutFragment about = unlockedAbout(office);
        // The unlocked button opens the database browser.
        about.getView().findViewById(R.id.secret_button).performClick();
        Intent started = shadowOf(office).getNextStartedActivity();
        assertEquals(Opened_Database_Activity.class.getName(), started.getComponent().getClassName());
        Opened_Database_Activity database = Robolectric.buildActivity(Opened_Database_Activity.class, started).setup().get();

        TableLayout tables = database.findViewById(R.id.table);
        TableRow userRow = null;
        // Each row's first cell holds a table name, and the loop keeps the row whose name is USER.
        for (int i = 0; i < tables.getChildCount(); i++) {
            TableRow row = (TableRow) tables.getChildAt(i);
            if ("USER".equals(((TextView) row.getChildAt(0)).getText().toString())) {
                userRow = row;
            }
        }
        assertNotNull("USER is not listed", userRow);
        // Tapping the row opens that table in its own activity.
        userRow.performClick();
        started = shadowOf(database).getNextStartedActivity();
        assertEquals(Opened_Table_Activity.class.getName(), started.getComponent().getClassName());
        Opened_Table_Activity table = Robolectric.buildActivity(Opened_Table_Activity.class, started).setup().get();
        idle();

        String cash = text(R.string.Cash1);
        // The cashier's name is searched for anywhere in the table's view tree.
        TextView cell = findCell(table.findViewById(R.id.table), cash);
        assertNotNull(cash + " is not shown", cell);
        cell.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_textview_editText)).setText("Till 7");
        edit.findViewById(R.id.dialog_btn_ok).performClick();
        idle();
        // The edit is only marked as pending here; nothing is written until the exit prompt is
        // confirmed.
        assertTrue(table.haveAnyChanging);

        // Exiting with a pending change asks whether to save it.
        shadowOf(table).clickMenuItem(R.id.action_exit);
        Dialog save = ShadowDialog.getLatestDialog();
        // a save that fails, here as the database can't be written over, keeps the table open
        java.io.File stored = AppData.databasePath;
        AppData.databasePath = stored.getParentFile();
        save.findViewById(R.id.dialog_btn_ok).performClick();
        idle();
        assertFalse(table.isFinishing());
        // AppData.databasePath is static, so the right path is restored before the second save and
        // before later tests run.
        AppData.databasePath = stored;
        save.findViewById(R.id.dialog_btn_ok).performClick();
        idle();
        assertTrue(table.isFinishing());
        // The saved rename shows through the user service: the new name is found and the old one
        // is gone.
        assertNotNull(users.getUser("Till 7"));
        assertNull(users.getUser(cash));
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * value, or null when none does.
     */
    private static TextView findCell(ViewGroup group, String value) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && value.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findCell((ViewGroup) child, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Per-user rights: the rights row of a picked cashier lists its rights; OK stores the
    // ones unticked as off, Cancel stores nothing
    @Test
    public void cashierRightsAreSwitchedOffInTheUserScreenAndCancelKeepsThem() {
        ServiceManagerActivity office = backOffice();
        ListView drawer = office.findViewById(R.id.list_slidermenu);
        // Drawer position 2 opens the user screen in frame_container.
        shadowOf(drawer).performItemClick(2);
        idle();
        View screen = office.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        User cash = users.getUser(text(R.string.Cash1));
        int report = Constants.UserAuthorizations.REPORT_REVIEW.getCode();
        // Precondition: the cashier starts with the report review right on.
        assertTrue(users.isUserAuthorized(report, cash.id));

        ListView list = findList(screen, cash.username);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((User) list.getAdapter().getItem(i)).username.equals(cash.username)) {
                // getView builds a fresh row for the cashier, and tapping its target picks that
                // user on the screen.
                list.getAdapter().getView(i, null, list).findViewById(R.id.primary_target_userItem).performClick();
            }
        }
        idle();
        // The first pass ends with Cancel and the second with OK; both untick the report row, so
        // the right is still on after Cancel and off after OK.
        for (boolean ok : new boolean[] {false, true}) {
            screen.findViewById(R.id.llauth).performClick();
            AlertDialog rights = ShadowAlertDialog.getLatestAlertDialog();
            ListView items = rights.getListView();
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (items.getAdapter().getItem(i).toString().equals(text(R.string.cashAuthreport))) {
                    // binding the row ticks it when the right is on
                    View row = items.getAdapter().getView(i, null, items);
                    // The row is ticked on both passes, since Cancel stored nothing.
                    assertTrue(items.isItemChecked(i));
                    items.performItemClick(row, i, i);
                }
            }
            rights.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            // With ok false the right must still be on, and with ok true it must be off.
            assertEquals(!ok, users.isUserAuthorized(report, cash.id));
        }
        // The cancel orders right, left untouched in both passes, stays on.
        assertTrue(users.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.getCode(), cash.id));
    }

    /**
     * Depth-first search returning the first ListView whose adapter holds a User with that name;
     * lists without an adapter are skipped but their children are still searched.
     */
    private static ListView findList(View view, String userName) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) {
                Object item = ((ListView) view).getAdapter().getItem(i);
                if (item instanceof User && ((User) item).username.equals(userName)) {
                    return (ListView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i), userName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The library credits list the libraries
    @Test
    public void libraryScreenListsTheCredits() {
        LibraryActivity credits = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The credits text must contain the entry for one of the listed libraries.
        String shown = ((TextView) credits.findViewById(R.id.tvlibrary)).getText().toString();
        assertTrue(shown, shown.contains("https://github.com/bumptech/glide"));
    }
}
