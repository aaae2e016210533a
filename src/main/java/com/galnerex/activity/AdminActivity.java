/*
 * Hosts a navigation drawer whose row positions select pages, plus dialogs for database backup and
 * restore, problem reports and password changes. Startup picks a layout, pulls services through
 * inject(), then createMenu builds the drawer rows and calls displayView, which swaps fragments,
 * opens the backup dialog or returns to LoginActivity. A restore picked on API level Q or later
 * runs through onActivityResult, restoreDatabase and copyFD; on older versions the picked path
 * waits in backupDBPath until onResume asks for confirmation. Problem reports run on
 * ReportProblemThread, which hands mailIntent back through handler. Key input is buffered in
 * barcode and written into AdminMealFragment's static fields.
 */
package com.galnerex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.adapter.NavDrawerListAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.NawDrawerItem;
import com.galnerex.model.User;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceServiceImpl;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.firebase.LoginFirebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * InflateParams matches the inflate(..., null) calls for dialog views; the deprecation suppression
 * covers ProgressDialog, the no-argument Handler constructor and setDrawerListener used below.
 */
@SuppressLint({"InflateParams", "RtlHardcoded"})
@SuppressWarnings("deprecation")
public class AdminActivity extends IdleStateCheckFragmentActivity {
    public static final Logger log = LoggerFactory.getLogger(AdminActivity.class);

    // Static, so each createMenu call replaces the list for every instance; navDrawerAdapter is
    // built on this list, so the rows and their order come from createMenu alone.
    public static ArrayList<NawDrawerItem> navDrawerItems;
    public static NavDrawerListAdapter navDrawerAdapter;
    // Current action-bar title; setTitle stores it here so the drawer toggle callbacks can put it
    // back when the drawer opens or closes.
    public CharSequence mTitle;
    // Loaded in createMenu from the menu title array; displayView uses navMenuTitles[position] as
    // the title for every shown page except help, settings and about.
    public String[] navMenuTitles;
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;

    // Backup and restore dialog built by adminDialog; its button listeners dismiss it, and each
    // adminDialog call replaces it.
    public AlertDialog dialog;
    public UserService userService;
    public PropertyService propertyService;
    public ProductService mealService;
    public PropertyOfServicesService propertyOfServicesService;
    public SettingsService settingsService;
    public PlayStoreHistoryService playStoreHistoryService;

    // Shown while ReportProblemThread runs; dismissed by handler on message 1, and also in onPause
    // and onDestroy so it does not stay up when the activity goes away.
    public ProgressDialog progressDialog;
    // Fresh copy of the signed-in user, reloaded from userService in onCreateOptionsMenu and
    // showChangePasswordDialog to decide between setting and changing a password.
    public User usercurrent;
    // Characters of key-up events collected by dispatchKeyEvent; emptied once Enter moves them
    // into one of AdminMealFragment's fields.
    public String barcode = "";
    // Restore path left by onActivityResult below API level Q; onResume turns it into a
    // confirmation dialog and resets it to the empty string, which means nothing is pending.
    public String backupDBPath = "";
    // Written by ReportProblemThread on its own thread and read by handler on the main thread
    // after message 1; null means no mail screen is opened.
    public Intent mailIntent = null;

    @Override
    public void OnCreateWithIdleState(Bundle savedInstanceState) {
        try {
            // Layout and orientation share one threshold: AppData.screenSize below 9.0 gives the
            // compact layout in portrait, anything else the big layout in landscape.
            if (AppData.screenSize < 9.0) {
                setContentView(R.layout.activity_cash_register);
            } else {
                setContentView(R.layout.activity_cash_register_big);
            }

            // Services must be in place before createMenu, which reads userService and mealService
            // to fill the drawer badges.
            inject();

            if (AppData.screenSize < 9.0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Runs after each layout pass. When the visible window frame ends more than 100 pixels
            // above the decor view's bottom (for example 1920 against 1180, a gap of 740) and
            // immersive mode is enabled, the full-screen flags are applied again with the helper
            // that matches the API level.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int scr_height_diff = getWindow().getDecorView().getBottom() - r.bottom;
                if (scr_height_diff > 100) {
                    if (AppData.isImmerseModeEnable) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                                GuiUtil.fullScreenVersionLower(this);
                            else
                                GuiUtil.fullScreenVersionUpper(getWindow());
                        }
                    }
                }
            });

            File databasePath = AppData.databasePath;

            Bundle extras = getIntent().getExtras();
            int isPayment = 0;
            boolean isLogin = false;

            // "market" equal to 1 opens the payment page (position 8) directly. "OrderSizeAlert"
            // equal to "true" does the same, but only in the GALNEREX flavor. Without extras the
            // drawer starts at position 0.
            if (extras != null) {
                // Bundle.getInt returns 0 for a missing key, so only an explicit 1 selects the
                // payment page.
                int isdemo = extras.getInt("market");
                if (isdemo == 1) {
                    isPayment = 8;
                    isLogin = true;
                }
                String couponok = extras.getString("OrderSizeAlert");

                // Objects.equals also accepts a missing extra, which is null, without throwing.
                if (Objects.equals(couponok, "true")) {
                    String savedPackageName = Constants.FlavorType.GALNEREX.getDescription();
                    if(BuildConfig.FLAVOR.equals(savedPackageName)){
                        isPayment = 8;
                        isLogin = true;
                    }
                }
            }

            // With isLogin false the second argument is ignored and position 0 is shown.
            createMenu(isLogin, isPayment);

        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, this));
            log.info("im in admin onCreate()");
        }
    }

    // Shows the database operations dialog opened from drawer position 7. It cannot be cancelled
    // by back or outside taps, so only its three buttons close it. The compact or big layout
    // follows the same 9.0 screen-size threshold as the activity.
    public void adminDialog() {
        try {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            LayoutInflater inflater = LayoutInflater.from(this);

            View view;

            if (AppData.screenSize < 9.0) {
                view = inflater.inflate(R.layout.dialog_admin_operations_tablet_material, null);
            } else {
                view = inflater.inflate(R.layout.dialog_admin_operations_tablet_material_big, null);
            }

            Button restoreBtn = view.findViewById(R.id.btnDbRestore);
            Button backupBtn = view.findViewById(R.id.btnDbBackup);
            Button exitBtn = view.findViewById(R.id.btnExit);
            alt_bld.setView(view);
            alt_bld.setCancelable(false);
            dialog = alt_bld.create();

            // Restore: asks for both storage permissions when either is denied and flags the
            // request in AppData, then opens a file chooser right away, since requestPermissions
            // does not wait for the user's answer.
            restoreBtn.setOnClickListener(v -> {
                int grant_type = ContextCompat.checkSelfPermission(AdminActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int grant_type2 = ContextCompat.checkSelfPermission(AdminActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (PackageManager.PERMISSION_DENIED == grant_type || PackageManager.PERMISSION_DENIED == grant_type2) {
                    AppData.readPosPermissionRequest = true;
                    AppData.writePosPermissionRequest = true;

                    ActivityCompat.requestPermissions(AdminActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            ConfigFile.READ_PERMISSION_CODE);
                }
                // From API level 21 the system document picker is used, and its result arrives in
                // onActivityResult with request code 1. Older versions start FileExplorerActivity
                // in the backup folder with startActivity, not for a result.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                    Intent i;
                    i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(i, 1);
                    } catch (ActivityNotFoundException anf) {
                        // Shown when no installed app can handle the open-document request.
                        GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.dbop5), false);
                    }
                } else {
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".&");
                    // A folder that cannot be created only raises an alert; the explorer still
                    // starts at its path.
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                            GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.background_dir_not_found), false);
                        }
                    }

                    Intent intent = new Intent(getApplicationContext(), FileExplorerActivity.class);
                    intent.putExtra(Intent.EXTRA_TEXT, "explorer");
                    intent.putExtra(FilePickerActivity.EXTRA_START_PATH, mediaStorageDir.getAbsolutePath());
                    startActivity(intent);
                }

                // Dismissed right after the picker or explorer starts; the restore itself
                // continues in onActivityResult or onResume.
                dialog.dismiss();
            });

            // Backup: same permission request as restore, then the database is copied into a
            // backup folder through Databasemanager.
            backupBtn.setOnClickListener(v -> {
                int grant_type = ContextCompat.checkSelfPermission(AdminActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int grant_type2 = ContextCompat.checkSelfPermission(AdminActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (PackageManager.PERMISSION_DENIED == grant_type || PackageManager.PERMISSION_DENIED == grant_type2) {
                    AppData.readPosPermissionRequest = true;
                    AppData.writePosPermissionRequest = true;
                    ActivityCompat.requestPermissions(AdminActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            ConfigFile.READ_PERMISSION_CODE);
                }

                String databaseName;
                // The file name depends on the build flavor; see getDatabaseName.
                databaseName = getDatabaseName();

                File folder;
                // From API level 19 the backup goes under the public Downloads folder, on older
                // versions under the external storage root.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".&/restaurantdbbackup");
                else
                    folder = new File(Environment.getExternalStorageDirectory(), ".&");

                // mkdirs returns true only when it creates the folder now, and false when the
                // folder already exists. So the timestamped name is used only on the run that
                // creates the folder, and later backups all write to folder/databaseName.
                boolean success = folder.mkdirs();
                File backupDB;

                if (success) {
                    // The timestamp text has "(****)", spaces, slashes and colons removed before
                    // "_" and the database name are appended; a text of "a b/c:d" becomes "abcd_"
                    // followed by the name.
                    backupDB = new File(folder + "/" + Text.getTextDbMessage(System.currentTimeMillis()).replace("(****)", "").replace(" ", "").replace("/", "").replace(":", "") + "_" + databaseName);
                } else {
                    folder.mkdirs();
                    backupDB = new File(folder, "/" + databaseName);
                }

                Databasemanager db = new Databasemanager(AdminActivity.this);
                // backupDB does the copy; success is judged only by the target file existing
                // afterwards, and nothing is shown when it does not.
                db.backupDB(backupDB, AdminActivity.this);
                if (backupDB.exists())
                    GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.BackUpComplate) + folder.getPath() + "/" + backupDB.getName(), false);


                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });

            // Exit closes the dialog without any action.
            exitBtn.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Throwable e) {
            log.error("adminDialog error. " + Util.getErrorAndShowMsg(e, this));
        }


    }

    // Builds the drawer rows, their adapter and the action-bar toggle, then shows the start page,
    // with turn choosing between position 0 and isPayment. Row order must match the cases in
    // displayView, since a tapped row's position is passed through unchanged.
    public final void createMenu(boolean turn, int isPayment) {
        try {
            mTitle = getTitle();

            // Both arrays must hold at least 11 entries, indices 0 to 10; a shorter array throws
            // inside the try and the drawer is left without its adapter.
            navMenuTitles = getResources().getStringArray(R.array.admin_menu_items_galnerex);
            TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.admin_menu_icons_galnerex);

            mDrawerLayout = findViewById(R.id.drawer_layout);
            mDrawerList = findViewById(R.id.list_slidermenu);

            // Collects each user's role code so the user-management row can show a count.
            List<User> userlist = userService.getUserList();
            List<Integer> userCountnotdone = new ArrayList<>();

            for (User user : userlist) {
                userCountnotdone.add(user.roleCode);
            }

            Iterator<Integer> it = userCountnotdone.iterator();

            // Kitchen roles are never counted. Service roles are also dropped when
            // AppData.isServiceEnable is the string "false"; any other value keeps them. Example:
            // three users with KITCHEN, SERVICE and some other role give a badge of 1 when the
            // value is "false", and 2 otherwise.
            if (AppData.isServiceEnable.equals("false")) {
                while (it.hasNext()) {
                    Integer i = it.next();
                    if ((i == Constants.RoleCode.KITCHEN.getDescription()) || (i == Constants.RoleCode.SERVICE.getDescription())) {
                        it.remove();
                    }
                }
            } else {
                while (it.hasNext()) {
                    Integer i = it.next();
                    if (i == Constants.RoleCode.KITCHEN.getDescription()) {
                        it.remove();
                    }
                }
            }

            navDrawerItems = new ArrayList<>();

            navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1))); //  admin service
            // Rows 1 and 2 carry counters: the table size from mealService and the filtered user
            // count.
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, String.valueOf(mealService.getTableSize()))); //  Table
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), true, String.valueOf(userCountnotdone.size()))); //  UserManagement
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1))); //  StockManagement
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1))); //  PropertiesMenuMade
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1))); //  employerpanel
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1))); //  receiptdesign
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1))); //  admin operations
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1))); //  payment
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1))); //  Fast POS
            navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1))); //  logout

            // Recycled only after every icon id is read; the TypedArray must not be used after
            // this.
            navMenuIcons.recycle();

            mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

            // Rebuilt on each call; the adapter is kept in the static navDrawerAdapter.
            navDrawerAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
            mDrawerList.setAdapter(navDrawerAdapter);

            // requireNonNull throws when there is no action bar; that is caught below and leaves
            // the toggle unset and no page shown.
            Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);

            // The toggle ties the drawer to the action-bar home button; both callbacks put mTitle
            // back and call invalidateOptionsMenu, which runs onPrepareOptionsMenu again.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    R.drawable.stock_icon, R.string.app_name, R.string.app_name) {

                public void onDrawerClosed(View view) {
                    try {
                        Objects.requireNonNull(getActionBar()).setTitle(mTitle);
                        invalidateOptionsMenu();
                    } catch (Throwable e) {
                        log.error("onDrawerClosed error. " + Util.getErrorAndShowMsg(e, AdminActivity.this));
                    }
                }

                public void onDrawerOpened(View drawerView) {
                    try {
                        Objects.requireNonNull(getActionBar()).setTitle(mTitle.toString());
                        invalidateOptionsMenu();
                    } catch (Throwable e) {
                        log.error("onDrawerOpened error. " + Util.getErrorAndShowMsg(e, AdminActivity.this));
                    }
                }
            };
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            if (!turn) {
                displayView(0);
            } else {
                displayView(isPayment);
            }

        } catch (Throwable e) {
            log.error("createMenu error. " + Util.getErrorAndShowMsg(e, this));
        }
        // Outside the try, so immersive mode is applied even when building the menu failed.
        if ((AppData.isImmerseModeEnable))
            GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
    }

    // Passes the tapped row's position straight to displayView, so rows and switch cases are
    // matched by index alone.
    public class SlideMenuClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            displayView(position);
        }

    }

    // Two fragment managers share frame_container: the support manager for most pages and the
    // platform manager for the settings page. Each support fragment is removed and the platform
    // one, found by its tag, is detached, so a page from one manager does not stay under a page
    // from the other. The commits are asynchronous and run later on the main thread.
    public void detachFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
        if (getFragmentManager().findFragmentByTag("preferenceFragment") != null)
            getFragmentManager().beginTransaction().detach(getFragmentManager().findFragmentByTag("preferenceFragment")).commit();
    }

    // Maps a drawer or menu position to an action. Positions 0 to 6, 8, 11 and 13 show support
    // fragments; 12 shows the platform settings fragment tagged "preferenceFragment"; 7 opens
    // adminDialog; 9 and 10 clear auto-login and start LoginActivity, 9 also setting
    // AppData.changeUserServiceToCash. Any other value does nothing.
    public final void displayView(int position) {
        try {
            Fragment fragment = null;
            android.app.Fragment preferenceFragment = null;

            switch (position) {
                case 0: //admin servis
                    fragment = new AdminServiceFragment(propertyOfServicesService);
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.avatar_white);
                    break;
                case 1: //table
                    fragment = new AdminMealFragment(propertyService);
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.fork_knife_white);
                    break;
                case 2: //user
                    fragment = new AdminUserFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.user);
                    break;
                case 3: //stock
                    fragment = new AdminStockFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.list_plus);
                    break;
                case 4: //tables
                    fragment = new AdminServiceFieldFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.map_w);
                    break;
                case 5: //employee
                    fragment = new AdminEmployeeFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.cook_icon_w);
                    break;
                case 6: //receipt
                    fragment = new AdminRestaurantDataFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.resume);
                    break;
                // No fragment is set here, so the null check below returns early and the current
                // page stays under the dialog.
                case 7: //db operations

                    adminDialog();
                    break;
                case 8: //Payment

                    fragment = new PaymentFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.what_white);
                    break;
                case 9: //Fast
                    AppData.changeUserServiceToCash = true;

                    File databasePath = AppData.databasePath;
                    try {
                        log.info("Settings Auto_login to false... ");
                        PreferenceServiceImpl preferenceService = new PreferenceServiceImpl();
                        // Auto-login is turned off by storing "false" under "remember_" plus the
                        // username, e.g. "remember_cashier1". A failure, including a null
                        // AppData.user, is only logged at debug level and the login screen still
                        // opens.
                        String savedUsername = "remember_" + AppData.user.username;
                        preferenceService.put(this, savedUsername, "false", null);

                    } catch (Throwable err) {
                        log.debug("Settings Auto_login to false is failed.");
                    }

                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    // Returns before the fragment code; this activity is not finished, so it stays
                    // on the back stack under LoginActivity.
                    return;
                case 10: //Logout
                    File databasePath2 = AppData.databasePath;
                    try {
                        log.info("Settings Auto_login to false... ");
                        PreferenceServiceImpl preferenceService = new PreferenceServiceImpl();
                        String savedUsername = "remember_" + AppData.user.username;

                        preferenceService.put(this, savedUsername, "false", null);

                    } catch (Throwable err) {
                        log.debug("Settings Auto_login to false is failed.");
                    }
                    Intent loginIntent2 = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent2);
                    return;
                case 11: //help
                    fragment = new CashRegisterHelpFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.help_white);
                    break;
                case 12: //settings
                    preferenceFragment = new ServiceAdminSettingsFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.settings_white);
                    break;
                case 13: //about

                    fragment = new AboutFragment();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.about_icon_w);
                    break;
                default:
                    break;
            }

            // Reached by position 7 and by unknown positions; nothing on screen changes.
            if (fragment == null && preferenceFragment == null) {
                return;
            }

            detachFragments();

            try {

                FragmentManager fm = getSupportFragmentManager();
                if (fragment != null) {
                    fm.beginTransaction().replace(R.id.frame_container, fragment).commit();
                } else {
                    detachFragments();
                    // The tag must match the one detachFragments looks up, or the settings page
                    // would stay attached on the next switch.
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, preferenceFragment,"preferenceFragment").commit();
                }

                // Help, settings and about are not drawer rows, so they take their titles from
                // string resources and leave the drawer selection as it was; other positions check
                // their row and take its title.
                if (position == 11) {
                    setTitle(LoginActivity.getStringResources().getString(R.string.Option_Help));
                } else if (position == 13) {
                    setTitle(LoginActivity.getStringResources().getString(R.string.Option_About));
                } else if (position == 12) {
                    setTitle(LoginActivity.getStringResources().getString(R.string.Option_Settings));
                } else {
                    mDrawerList.setItemChecked(position, true);
                    mDrawerList.setSelection(position);
                    setTitle(navMenuTitles[position]);
                }

                // Closes the drawer with animation after any page switch, including ones started
                // from the options menu.
                mDrawerLayout.closeDrawer(mDrawerList, true);
            } catch (Throwable e) {
                log.error("displayView error. " + Util.getErrorAndShowMsg(e, this));
            }
        } catch (Throwable e) {
            log.error("displayView2 error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    // Syncs the toggle's indicator with the drawer state after restoration; the null check covers
    // a createMenu that failed before creating the toggle.
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            if (mDrawerToggle != null) {
                mDrawerToggle.syncState();
            }
        } catch (Throwable e) {
            log.error("onPostCreate error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    // The toggle has to be told about configuration changes to keep its indicator in step.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mDrawerToggle != null) {
                mDrawerToggle.onConfigurationChanged(newConfig);
            }
        } catch (Throwable e) {
            log.error("onConfigurationChanged error. " + Util.getErrorAndShowMsg(e, this));
        }
    }


    // Stores the title in mTitle and shows it; with no action bar the exception goes to the
    // caller, such as displayView, which catches it.
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        Objects.requireNonNull(getActionBar()).setTitle(mTitle);
    }

    // Builds the options menu and appends an always-shown item whose custom view holds the
    // username and, when signed in with Firebase, the Firebase display name. Always returns true,
    // so the menu is shown even when this setup fails partway.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_xml, menu);

        try {
            // When AppData.user is unset, it is reloaded from the LAST_USERNAME setting.
            if (AppData.user == null) {
                String lastLogin = settingsService.getValue("LAST_USERNAME");
                AppData.user = userService.getUser(lastLogin);
            }
            usercurrent = userService.getUser(AppData.user.username);
            //password
            if (usercurrent.password.equals("")) {
                // menu.getItem(1) expects the password action as the second item in
                // admin_menu_xml; its label reads set or change depending on whether the stored
                // password is empty.
                MenuItem mi = menu.getItem(1);
                mi.setTitle(LoginActivity.getStringResources().getString(R.string.SetPassword));
            } else {
                MenuItem mi = menu.getItem(1);
                mi.setTitle(LoginActivity.getStringResources().getString(R.string.ChangePassword));
            }

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(0, 0, 30, 0);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(this);
            String username = AppData.user.username;
            int lenght = username.length();
            // Names longer than 7 characters are cut to their first 8, so an 8-character name
            // appears whole and "supervisor1" appears as "supervis".
            if (lenght > 7) {
                tv.setText(username.substring(0, 8));
            } else {
                tv.setText(username);
            }
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(null, Typeface.BOLD);

            if (AppData.screenSize < 9.0) {
                tv.setTextSize(12);
            } else {
                tv.setTextSize(14);
            }

            layout.addView(tv);

            FirebaseAuth mAuth;
            mAuth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = mAuth.getCurrentUser();

            // When a Firebase user is signed in, the display name is added. Tapping it offers
            // sign-out and then opens the Google sign-in screen (LoginFirebase).
            if (currentUser != null) {
                String name = currentUser.getDisplayName();
                TextView tv2 = new TextView(this);
                tv2.setText(name);
                tv2.setTextColor(Color.WHITE);
                tv2.setTypeface(null, Typeface.BOLD);

                if (AppData.screenSize < 9.0) {
                    tv2.setTextSize(12);
                } else {
                    tv2.setTextSize(14);
                }

                tv2.setOnClickListener(view -> {
                    try {
                        AlertDialog.Builder alt = new AlertDialog.Builder(AdminActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                        alt.setTitle(LoginActivity.getStringResources().getString(R.string.Logout_from_Google_Services));
                        alt.setMessage(LoginActivity.getStringResources().getString(R.string.Logout_from_Google_Services_Message));
                        alt.setPositiveButton(LoginActivity.getStringResources().getString(R.string.yes), (dialog, whichButton) -> {
                            // Signs out of Firebase before opening LoginFirebase; this activity
                            // remains underneath.
                            FirebaseAuth.getInstance().signOut();

                            AdminActivity.this.startActivity(new Intent(AdminActivity.this, LoginFirebase.class));
                        });
                        alt.setNegativeButton(LoginActivity.getStringResources().getString(R.string.no), (dialog, whichButton) -> dialog.cancel());

                        alt.show();
                    } catch (Throwable e) {
                        log.error("onClick error. " + Util.getErrorAndShowMsg(e, this));
                    }

                });

                layout.addView(tv2);
            }

            // Group 1, id 0 and order 0, with the layout as its action view and always shown in
            // the action bar.
            MenuItem item = menu.add(1, 0, 0, null);
            item.setActionView(layout).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Throwable e) {
            log.error("onCreateOptionsMenu error. " + Util.getErrorAndShowMsg(e, this));
        }
        return true;
    }

    // Passes through to the base class; any failure hides the menu by returning false.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            return super.onPrepareOptionsMenu(menu);
        } catch (Throwable e) {
            log.error("onPrepareOptionsMenu error. " + Util.getErrorAndShowMsg(e, this));
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The action bar home/up action should open or close the drawer.
            // ActionBarDrawerToggle will take care of this.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            switch (item.getItemId()) {
                case R.id.main_menu_action_item_setting: {
                    displayView(12);  // settings
                    return true;
                }
                case R.id.main_menu_action_item_report_bug: {
                    log.info("main_menu_action_item_report_bug selected.");

                    // The drawer is closed before the report dialog, which is placed at the top of
                    // the screen.
                    mDrawerLayout.closeDrawer(mDrawerList, true);

                    reporDialog();
                    return true;
                }
                case R.id.main_menu_action_item_help: {
                    displayView(11); // Help
                    return true;
                }
                case R.id.main_menu_action_item_about: {
                    displayView(13); //about
                    return true;
                }
                case R.id.main_menu_action_item_change_password: {
                    showChangePasswordDialog();
                    return true;
                }
                default: {
                    log.error("UNHANDELED itemId(" + item.getItemId() + ")");
                    // Unknown ids are logged and passed to the base class.
                    return super.onOptionsItemSelected(item);
                }
            }
        } catch (Throwable e) {
            log.error("onOptionsItemSelected error. " + Util.getErrorAndShowMsg(e, this));
            return false;
        }
    }

    // Problem report dialog. which[0] is 0 by default and becomes 1 when the userrdb radio button
    // is checked; OK acts only when it is 0, so with userrdb checked OK does nothing and the
    // dialog stays open.
    public final void reporDialog() {
        final AlertDialog.Builder alt = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View view;
        if (AppData.screenSize < 9.0) {
            view = getLayoutInflater().inflate(R.layout.dialog_reportproblem, null);
        } else {
            view = getLayoutInflater().inflate(R.layout.dialog_reportproblem_big, null);
        }
        alt.setView(view);
        TextView tvtitle = view.findViewById(R.id.txtMessage);
        Button okBtn = view.findViewById(R.id.confirm_button);
        final EditText txterror = view.findViewById(R.id.txterror);
        final RadioGroup radiogrp = view.findViewById(R.id.radiomail);
        final Button cancelBtn = view.findViewById(R.id.btncancel);
        okBtn.setText(LoginActivity.getStringResources().getString(R.string.ok));
        cancelBtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));
        tvtitle.setText(LoginActivity.getStringResources().getString(R.string.reporterrortitle));
        // A one-element array so the lambdas can change it while the variable stays effectively
        // final.
        final int[] which = {0};

        final AlertDialog dialog = alt.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        dialog.setCancelable(false);

        radiogrp.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.userrdb) {
                which[0] = 1;
            } else {
                which[0] = 0; //send bug report
            }
        });

        okBtn.setOnClickListener(v -> {
            switch (which[0]) {
                case 0:
                    // With text, the report starts on ReportProblemThread and a progress dialog is
                    // shown; with empty text an alert is shown instead. The dialog closes in both
                    // cases.
                    if (!(txterror.getText().toString().equals(""))) {
                        try {

                            ReportProblemThread rpt = new ReportProblemThread(AdminActivity.this, txterror.getRootView(), txterror.getText().toString());
                            // The thread starts before progressDialog is assigned; this works
                            // because handler runs on the main thread, so message 1 is handled
                            // only after this listener returns.
                            rpt.start();

                            progressDialog = new ProgressDialog(AdminActivity.this);
                            progressDialog.setMessage(getString(R.string.please_wait_dots));
                            progressDialog.show();

                        } catch (Throwable e) {
                            Util.getErrorAndShowMsg(e, this);
                        }
                    } else
                        GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.reporterror), false);

                    dialog.dismiss();
                    break;
                default:
            }

        });
        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    // Buffers characters from key-up events of any device whose id is not -1, the id Android gives
    // the virtual keyboard. Enter then hands the buffer to AdminMealFragment. Every event still
    // goes to the base class, so normal handling continues.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getDeviceId() != -1) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                char pressedKey = (char) event.getUnicodeChar();
                barcode += pressedKey;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getDeviceId() != -1) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Line breaks, including the Enter character just appended, are stripped.
                    barcode = barcode.replace("\n", "").replace("\r", "");
                    try {
                        // When txtQrCode is empty the buffer goes into edtSearch and is cleared;
                        // otherwise, when edtSearch is empty, it goes into txtQrCode. Example:
                        // buffer "2001234005678" with txtQrCode holding text and edtSearch empty
                        // is cut by the rule below to "2001234" and placed in txtQrCode.
                        if (AdminMealFragment.txtQrCode.getText().toString().equals("")) {
                            AdminMealFragment.edtSearch.setText("");
                            AdminMealFragment.edtSearch.setFocusable(true);
                            AdminMealFragment.edtSearch.setText(barcode);
                            barcode = "";
                        }

                        if (AdminMealFragment.edtSearch.getText().toString().equals("")) {
                            // A 13-character code starting with "2" keeps only its first 7
                            // characters.
                            if (barcode.length() == 13 && barcode.startsWith("2")) {
                                barcode = barcode.substring(0, 7);
                            }
                            AdminMealFragment.txtQrCode.setText("");
                            AdminMealFragment.txtQrCode.setFocusable(true);
                            AdminMealFragment.txtQrCode.setText(barcode);
                            barcode = "";
                        }
                    } catch (Throwable e) {
                        // The static fields may be null when the meal page has not been shown; the
                        // exception is only printed, and the buffer is not cleared.
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // The current page gets the back press first when it implements IOnBackPressed; the activity
    // handles it only when the page returns false or does not implement it.
    @Override
    public void onBackPressed() {
        Fragment backFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (!(backFragment instanceof IOnBackPressed) || !((IOnBackPressed) backFragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only when the signed-in role is ADMIN is the shared CashRegisterActivity timer
        // cancelled.
        if (AppData.role != null && AppData.role.equals(Constants.Role.ADMIN)) {
            log.info("im in admin onStop");
            if (CashRegisterActivity.timer != null) {
                CashRegisterActivity.timer.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles a restore path left by onActivityResult before API level Q; onActivityResult
        // runs before onResume, so the dialog appears as the activity comes back from the picker.
        // Only paths ending in ".db" reach the confirmation: "backup.db" is offered, "backup.zip"
        // gets an alert.
        if (!this.backupDBPath.equals("")) {
            // A local copy, because the field is cleared at the end of this block before the
            // confirm button can be pressed.
            String backupDBPath = this.backupDBPath;
            if (!backupDBPath.endsWith(".db")) {
                GuiUtil.showAlert(this, LoginActivity.getStringResources().getString(R.string.dbop1), false);
            } else {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                View view;
                if (AppData.screenSize < 9.0) {
                    view = getLayoutInflater().inflate(R.layout.dialog_2button, null);

                } else {
                    view = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
                }
                alt_bld.setView(view);
                TextView header = view.findViewById(R.id.txtMessage);
                Button confirmBtn = view.findViewById(R.id.confirm_button);
                Button cancelBtn = view.findViewById(R.id.cancel_button);
                confirmBtn.setText(LoginActivity.getStringResources().getString(R.string.ok));
                cancelBtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));

                header.setText(LoginActivity.getStringResources().getString(R.string.dbop2) + "\n" + backupDBPath);
                final AlertDialog dialog = alt_bld.create();
                dialog.setCancelable(false);

                confirmBtn.setOnClickListener(v -> {
                    // The restore runs on the main thread between the two alerts.
                    GuiUtil.showAlert(AdminActivity.this, Constants.MSG_RESTORE_PLEASE_WAIT, false);

                    Databasemanager db = new Databasemanager(AdminActivity.this);
                    db.restoreDB(backupDBPath, AdminActivity.this);
                    GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.dbop3), false);
                    dialog.dismiss();
                });
                cancelBtn.setOnClickListener(v -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // Cleared whether or not the path was accepted, so each pick is handled once.
            this.backupDBPath = "";
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Any showing progress dialog is closed when the activity pauses; handler dismisses it
        // again on message 1.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    // Forwards some request codes to the visible fragment and handles request code 1 from the
    // restore picker itself.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For these codes the visible fragment's simple class name is found, then every support
        // fragment with that name, compared ignoring case, gets the result. If none is visible the
        // name stays the activity's own, so only a fragment class with that same name would
        // receive it.
        if (requestCode == 609 || requestCode == 610 || requestCode == 201 || requestCode == UCrop.REQUEST_CROP) {

            // forward the result to the fragment currently shown
            String fragmName = this.getClass().getSimpleName();

            for (Fragment fm : getSupportFragmentManager().getFragments()) {
                if (fm != null) {
                    if (fm.isVisible()) {
                        fragmName = fm.getClass().getSimpleName();
                        break;
                    }
                }
            }

            try {
                FragmentManager fm = this.getSupportFragmentManager();
                if (fm.getFragments().size() > 0) {
                    for (int i = 0; i < fm.getFragments().size(); i++) {
                        Fragment fmFragm = fm.getFragments().get(i);
                        if (fmFragm != null) {
                            String className = fmFragm.getClass().getSimpleName();
                            if (className.equalsIgnoreCase(fragmName)) {
                                fmFragm.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File f = null;

        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                assert data != null;
                // Both the URI and its path must be present before a file is resolved.
                if (data.getData() != null && data.getData().getPath() != null) {
                    String removeSDCardPath = data.getData().getPath(); // this returns the path with the name of the SD card attached
                    Objects.requireNonNull(removeSDCardPath);
                    Uri uri = data.getData();

                    log.info("Path_from_App -> " + removeSDCardPath);

                    // From API level Q the path is resolved with uCrop's FileUtils, a read
                    // descriptor is opened for the URI, and restoreDatabase copies through it; the
                    // descriptor is opened only when a path was resolved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            if (uri != null) {

                                String pathfromfile = FileUtils.getPath(AdminActivity.this, uri);
                                if (pathfromfile != null)
                                    f = new File(pathfromfile);

                            }

                            if (f != null) {
                                log.info("Path_from_File -> " + f.getPath());
                            }
                            ParcelFileDescriptor pfd = f != null ? getContentResolver().openFileDescriptor(uri, "r") : null;
                            if (pfd != null) {
                                AdminActivity currentActivity = this;
                                restoreDatabase(pfd, currentActivity, f);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else {

                        // Before Q the resolved path is only stored; onResume asks for
                        // confirmation and restores straight from that path.
                        if (uri != null) {

                            String pathfromfile = FileUtils.getPath(AdminActivity.this, uri);
                            if (pathfromfile != null)
                                f = new File(pathfromfile);

                        }

                        if (f != null) {
                            log.info("Path_from_File -> " + f.getPath());
                            backupDBPath = f.getPath();
                        }

                    }

                }
            }

        }

    }

    // Confirms and runs a restore from a descriptor and its resolved file. A path not ending in
    // ".db" gets an alert and the descriptor is closed at once. Otherwise the dismiss listener
    // closes the descriptor, so it stays open while the dialog is up and is closed however the
    // dialog ends.
    public void restoreDatabase(final ParcelFileDescriptor pfd, final Activity activity, File f) {

        if (!(f.getPath().endsWith(".db"))) {
            GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.dbop1), false);
            Util.closeQuietly(pfd);
        } else {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);

            View view;

            if (AppData.screenSize < 9.0) {
                view = getLayoutInflater().inflate(R.layout.dialog_2button, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
            }
            alt_bld.setView(view);

            TextView header = view.findViewById(R.id.txtMessage);
            Button confirmBtn = view.findViewById(R.id.confirm_button);
            Button cancelBtn = view.findViewById(R.id.cancel_button);
            confirmBtn.setText(LoginActivity.getStringResources().getString(R.string.ok));
            cancelBtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));

            header.setText(Html.fromHtml(LoginActivity.getStringResources().getString(R.string.dbop2) + "<br>" + f.getPath()));
            final AlertDialog dialog = alt_bld.create();
            dialog.setOnDismissListener(d -> Util.closeQuietly(pfd));

            confirmBtn.setOnClickListener(v -> {
                // On API level Q and later the picked content is first copied over f, and a failed
                // copy closes the dialog without restoring. Earlier versions show an alert and
                // restore straight from f.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!copyFD(pfd, f)) {
                        dialog.dismiss();
                        return;
                    }
                } else {
                    GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.dbop4), false);
                }

                Databasemanager db = new Databasemanager(activity);
                // Databasemanager restores from the file path after any copy.
                db.restoreDB(f.getPath(), activity);

                GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.Info4), false);

                dialog.dismiss();
            });

            cancelBtn.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

    }

    // copies the content behind the picked descriptor into dst
    boolean copyFD(ParcelFileDescriptor in, File dst) {

        // Reads through the picked descriptor and writes into dst, which is deleted first and
        // reopened read-write through the content resolver. Returns false only when something
        // throws; below API level 21 no output is opened, nothing is copied and the result is
        // still true.
        FileInputStream f = new FileInputStream(in.getFileDescriptor());
        ParcelFileDescriptor out = null;

        try {

            // Missing parent folders are created so the output can be opened.
            if (!dst.exists()) {
                dst.getParentFile().mkdirs();
            }

            dst.delete();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                out = getContentResolver().openFileDescriptor(Uri.fromFile(dst), "rw");
            }
            if (out != null) {
                FileOutputStream fd = new FileOutputStream(out.getFileDescriptor());

                FileChannel inChannel = f.getChannel();
                FileChannel outChannel = fd.getChannel();

                try {

                    // Copies from position 0 through the input's current size in one transferTo
                    // call.
                    inChannel.transferTo(0, inChannel.size(), outChannel);

                } finally {

                    // All four are closed even when the transfer throws; the exception still
                    // reaches the catch below.
                    if (inChannel != null)

                        inChannel.close();

                    if (outChannel != null)

                        outChannel.close();

                    if (fd != null)

                        fd.close();

                    if (out != null)

                        out.close();

                }
            }

        } catch (Throwable e) {

            // Any failure is logged and shown, and false makes restoreDatabase close the dialog
            // without restoring.
            log.error("copyFD error. " + Util.getErrorAndShowMsg(e, this));
            return false;

        }

        return true;

    }

    // Opens a dialog to set a first password or change the existing one, after logging the
    // available memory.
    public final void showChangePasswordDialog() {

        // get the info from the current memory status
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi); //mi now has the info we need

        // availMem is in bytes; shifting right by 20 divides by 1048576, so 536870912 bytes logs
        // as 512.0.
        double availableMegs = mi.availMem >> 20;

        log.info("Bellek Durumu " + availableMegs); // availableMegs is in MB.

        try {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            View view;

            if (AppData.screenSize < 9.0) {
                view = getLayoutInflater().inflate(R.layout.dialog_change_password_material, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.dialog_change_password_material_big, null);
            }

            LinearLayout layoutCurrentPassword = view.findViewById(R.id.llCurrentPass);
            EditText txtCurrentPassword = view.findViewById(R.id.txtCurrentPassword);
            TextView tvNewPassword = view.findViewById(R.id.tvNewPassword);
            TextView tvNewPassword2 = view.findViewById(R.id.tvNewPassword2);
            EditText txtNewPassword = view.findViewById(R.id.txtNewPassword);
            EditText txtNewPassword2 = view.findViewById(R.id.txtNewPassword2);

            Button okBtn = view.findViewById(R.id.confirm_button);
            Button cancelBtn = view.findViewById(R.id.cancel_button);
            Button midleBtn = view.findViewById(R.id.btnmidle);
            okBtn.setText(LoginActivity.getStringResources().getString(R.string.ok));
            cancelBtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));
            midleBtn.setText(LoginActivity.getStringResources().getString(R.string.reset));

            TextView txtMessageChange = view.findViewById(R.id.txtMessage);

            alt_bld.setView(view);

            // Reloaded so the dialog mode matches the stored password: empty hides the
            // current-password row and the reset button and titles the dialog for setting;
            // otherwise it is titled for changing.
            usercurrent = userService.getUser(AppData.user.username);

            if (usercurrent.password.equals("")) {
                layoutCurrentPassword.setVisibility(View.GONE);
                txtMessageChange.setText(getString(R.string.SetPassword));

                tvNewPassword.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password));
                tvNewPassword2.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password_Repeat));
                midleBtn.setVisibility(View.INVISIBLE);
            } else {
                layoutCurrentPassword.setVisibility(View.VISIBLE);
                txtMessageChange.setText(getString(R.string.ChangePassword));
                midleBtn.setVisibility(View.VISIBLE);
            }
            alt_bld.setCancelable(false);
            final AlertDialog dialog = alt_bld.create();
            // button events
            okBtn.setOnClickListener(v -> {
                // The user is reloaded on each tap. dbuser is what userService returns for the
                // stored code and username with the typed current password; a null result is
                // treated as a wrong password.
                User dbuser = null;
                try {
                    User user = userService.getUser(AppData.user.username);
                    User usercurrent = userService.getUser(AppData.user.username);
                    User newuser = new User();
                    newuser.code = usercurrent.code;
                    newuser.username = usercurrent.username;
                    newuser.password = txtCurrentPassword.getText().toString();
                    dbuser = userService.getUser(newuser);

                    // No password yet: the two new entries are compared first, then checked for
                    // empty. "abc" against "" reports a mismatch; two empty entries pass the
                    // comparison and report that a password is needed.
                    if (user.password == null || user.password.equals("")) {
                        if (!txtNewPassword.getText().toString().equals(txtNewPassword2.getText().toString())) {
                            GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_New_Password_Match), false);
                        } else if (txtNewPassword.getText().toString().equals("") || txtNewPassword2.getText().toString().equals("")) {
                            GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_New_Password_Enter), false);
                        } else {
                            usercurrent.password = txtNewPassword.getText().toString();
                            userService.updateUserPassword(usercurrent);
                            ((TextView) AdminUserFragment.viewGlobal.findViewById(R.id.txtPwd)).setText(usercurrent.password);
                            dialog.dismiss();
                            GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Info_Password_Changed), false);
                        }
                    } else {
                        if (dbuser == null) {
                            GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_User_Password_Wrong), false);
                        } else {
                            // With a password set, the typed current password must also equal
                            // dbuser.password before the same two checks on the new entries.
                            if (!txtCurrentPassword.getText().toString().equals(dbuser.password)) {
                                GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_User_Password_Wrong), false);
                            } else if (!txtNewPassword.getText().toString().equals(txtNewPassword2.getText().toString())) {
                                GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_New_Password_Match), false);
                            } else if (txtNewPassword.getText().toString().equals("") || txtNewPassword2.getText().toString().equals("")) {
                                GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Error_New_Password_Enter), false);
                            } else {
                                usercurrent.password = txtNewPassword.getText().toString();
                                // The id comes from the row that matched the current password.
                                usercurrent.id = dbuser.id;
                                userService.updateUserPassword(usercurrent);
                                dialog.dismiss();
                                GuiUtil.showAlert(AdminActivity.this, LoginActivity.getStringResources().getString(R.string.Info_Password_Changed), false);
                            }
                        }
                    }

                    if (dbuser != null) {
                        log.info("changePasswordDialog done/ user= " + dbuser.username);
                    }

                } catch (Throwable e) {
                    log.error("onOkButtonClick error. " + Util.getErrorAndShowMsg(e, this));
                }
            });
            // Reset closes this dialog and opens UserPasswordResetDialogFragment on the fragment
            // manager of the activity that owns AdminUserFragment.viewGlobal.
            midleBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    UserPasswordResetDialogFragment fragment = new UserPasswordResetDialogFragment();
                    fragment.setHelpIconClick(AdminUserFragment.viewGlobal, AdminActivity.this, AppData.user);
                    fragment.show(((FragmentActivity) AdminUserFragment.viewGlobal.getContext()).getSupportFragmentManager(), "password_dialog_fragment");
                }
            });

            cancelBtn.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Throwable e) {
            log.error("showChangePasswordDialog error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    // Idle hook from the base class: records the current time in
    // CashRegisterActivity.lastClickTime and logs.
    @Override
    public void startIdleState() {

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        log.info("reactToIdleState");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Created during construction on the main thread, so messages are handled there. Message 1
    // comes from ReportProblemThread: the progress dialog is dismissed and mailIntent, when set,
    // is started; when no app can handle it, an alert is shown.
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                progressDialog.dismiss();

                if (mailIntent != null) {
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException a) {

                        runOnUiThread(() -> GuiUtil.showAlert(AdminActivity.this, "User Gmail Control !", false));
                        log.error(a.getMessage());
                    }

                }
            }
        }
    };

    // Fetches every service from the application's component. Must run before createMenu,
    // onCreateOptionsMenu and the dialogs, which all call these fields.
    public final void inject() {
        this.userService = ((AppComponent) AppData.mainApplication.component).getUserService();
        this.mealService = ((AppComponent) AppData.mainApplication.component).getProductService();
        this.propertyService = ((AppComponent) AppData.mainApplication.component).getPropertyService();
        this.propertyOfServicesService = ((AppComponent) AppData.mainApplication.component).getPropertyOfServicesService();
        this.settingsService = ((AppComponent) AppData.mainApplication.component).getSettingsService();
        this.playStoreHistoryService = ((AppComponent) AppData.mainApplication.component).getPlayStoreHistoryService();

    }

    // Maps the build flavor to its database file name. Both GALNEREX flavors share one name, and an
    // unknown flavor yields "".
    public String getDatabaseName() {
        // Checked in order, returning the first match; ReportProblemThread and the backup button
        // both depend on this name.
        String savedPackageName = Constants.FlavorType.GALNEREX.getDescription();
        if (BuildConfig.FLAVOR.equals(savedPackageName) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            return Constants.Database_Name.GALNEREX.getDescription();
        } else {
            savedPackageName = Constants.FlavorType.CAREPOS.getDescription();
            if (BuildConfig.FLAVOR.equals(savedPackageName)) {
                return Constants.Database_Name.CAREPOS.getDescription();
            } else {
                savedPackageName = Constants.FlavorType.SERVICEPOS.getDescription();
                if (BuildConfig.FLAVOR.equals(savedPackageName)) {
                    return Constants.Database_Name.SERVICEPOS.getDescription();
                } else {
                    savedPackageName = Constants.FlavorType.TAILORPOS.getDescription();
                    if (BuildConfig.FLAVOR.equals(savedPackageName)) {
                        return Constants.Database_Name.TAILORPOS.getDescription();
                    }
                }
            }

        }
        return "";
    }
}
