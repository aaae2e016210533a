/*
 * Administration screen built around a navigation drawer whose entries swap management fragments
 * into one content frame, open an admin dialog for database backup and restore, or return to the
 * login screen. On creation it injects the service objects, opens the flavor's database, caches
 * the screen diagonal in AppData.screenSize, and picks layouts, dialog variants and orientation by
 * a 9-inch threshold. displayView is the hub that the drawer, the action-bar menu and startup all
 * route through, and it records in fragmentPosition which fragment should receive image and crop
 * results. A picked backup file arrives in onActivityResult; from Android Q on, a restore
 * confirmation opens at once, while older versions store the path in backupDBPath for onResume to
 * confirm. Dialog listeners live in separate classes that receive this activity and its dialog.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.galnerex.R;
import com.galnerex.adapter.NavDrawerListAdapter;
import com.galnerex.adminobservers.ServiceActivityResultObserver;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.NawDrawerItem;
import com.galnerex.model.User;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceServiceImpl;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.UriUtils;
import com.galnerex.util.Util;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceManagerActivity extends IdleStateCheckFragmentActivity {

	public static final Logger log = LoggerFactory.getLogger(ServiceManagerActivity.class);

	public DrawerLayout mDrawerLayout;
	public SettingsService settingsService;
	public UserService userService;
	public ProductService productService;
	public PlayStoreHistoryService playStoreHistoryService;
	public PropertyService propertyService;
	public PropertyOfServicesService propertyOfServicesService;
	public ServicesService servicesService;
	public ListView mDrawerList;
	public ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	public CharSequence mTitle;
	/**
	 * Starts null and stays null until an outside caller fills it; the handler starts a mail
	 * activity only when it has been set.
	 */
	public Intent mailIntent = null;

	// used to store app title
	public String[] navMenuTitles;

	/**
	 * Static, so the adapter and its list outlive this instance and are replaced on each
	 * createMenu call.
	 */
	public static NavDrawerListAdapter navDrawerAdapter;
	public static ArrayList<NawDrawerItem> navDrawerItems;
	//Custom Dialog
	public AlertDialog dialog;

	/**
	 * Dismissed by message 1 in the handler and by onPause and onDestroy when it is showing.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Bound to the looper of the thread that builds the activity, so handleMessage runs on the UI
	 * thread. Message 1 is posted by ServiceManagerActivityTask once the report intent is ready.
	 * progressDialog must already be assigned before that message arrives.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; its progress dialog is closed first, then the stored mail
			// intent is launched, and if no activity can handle it an alert asks the user to set
			// up a mail account.
			if (msg.what == 1) {
				progressDialog.dismiss();
				if (mailIntent != null) {
					try {
						startActivity(mailIntent);
					} catch (ActivityNotFoundException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								GuiUtil.showAlert2(ServiceManagerActivity.this, "No mail client", "Please configure mail accoount on your device.");
							}
						});
						log.error(e.getMessage());
					}
				}
			}
		}
	};
	/**
	 * Restore path handed from onActivityResult to onResume on versions below Q; an empty string
	 * means nothing is pending.
	 */
	public String backupDBPath="";


	@Override
	public void OnCreateWithIdleState(Bundle savedInstanceState) {
		try {

			// Services must be injected first, because createMenu below queries userService,
			// servicesService and productService to fill the drawer counters.
			inject();
			String databaseName = getDatabaseName();

			DatabaseHelper dbHelper= new DatabaseHelper(ServiceManagerActivity.this, databaseName);
			// The helper is published through the global AppData so that code outside this
			// activity reaches the same database.
			AppData.dbHelper= dbHelper;
			// The diagonal is measured once and cached; for example, a 1080x1920 screen at 480 dpi
			// measures about 4.6 inches and gets the small layout in portrait, while a 2560x1600
			// screen at 300 dpi measures about 10.1 inches and gets the big layout in landscape.
			if(AppData.screenSize==null)
				AppData.screenSize = getInch();
			if(AppData.screenSize<9)
				setContentView(R.layout.activity_cash_register);
			else
				setContentView(R.layout.activity_cash_register_big);
			if(AppData.screenSize<9)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			final View decorView = getWindow().getDecorView();

			// The listener is attached to the decor view, so it runs on each global layout pass of
			// the whole window.
			decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ImmersiveModeLayoutListener(this));
			File databasePath = AppData.databasePath;
			Bundle bun = getIntent().getExtras();
			// A "market" extra equal to 1 opens drawer position 8 directly; any other value, or no
			// extras at all, opens position 0.
			if (bun != null && bun.getInt("market") == 1)
				createMenu(true, 8);
			else
				createMenu(false, 0);

		} catch (Throwable e) {
			log.error("onCreate error. " + Util.getErrorAndShowMsg(e, this));
			log.info("im in admin onCreate()");
		}
	}


	/**
	 * Builds the modal admin panel shown by drawer position 7; restore starts a file pick, backup
	 * and exit are handled by their own listener classes.
	 */
	public void adminDialog(){
		try{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ServiceManagerActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
			View dialogView;
			LayoutInflater inflater = LayoutInflater.from(ServiceManagerActivity.this);

			if(AppData.screenSize<9)
				dialogView= inflater.inflate(R.layout.dialog_admin_operations_tablet_material, null);
			else
				dialogView= inflater.inflate(R.layout.dialog_admin_operations_tablet_material_big, null);

			Button btnDbRestore=(Button)dialogView.findViewById(R.id.btnDbRestore);
			Button btnDbBackup=(Button)dialogView.findViewById(R.id.btnDbBackup);
			Button btnExit=(Button) dialogView.findViewById(R.id.btnExit);
			dialogBuilder.setView(dialogView);
			// Back presses and outside taps cannot close this dialog, so the panel is left only
			// through one of its buttons.
			dialogBuilder.setCancelable(false);
			dialog = dialogBuilder.create();
			btnDbRestore.setOnClickListener(new PickFileClickListener(this));
			btnDbBackup.setOnClickListener(new ServiceManagerBackupDatabaseClickListener(this));
			btnExit.setOnClickListener(new ExitAdminClickListener(this));
			dialog.show();
		}
		catch(Throwable e){
			log.error("adminDialog error. " + Util.getErrorAndShowMsg(e, this));
		}
	}

	/**
	 * When isloginstate is true the drawer opens at position sm; otherwise it opens at position 0.
	 */
	public final void createMenu(boolean isloginstate, int sm) {
		try {

			navDrawerItems = new ArrayList<>();
			// The branch depends on whether the GALNEREX flavor description equals "galnerexPlayStore".
			if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())) {
				// The title captured here is what the drawer callbacks restore when the drawer
				// opens or closes.
				mTitle = getTitle();
				// load slide menu items
				navMenuTitles = getResources().getStringArray(R.array.servis_menu_items_galnerex);
				// nav drawer icons from resources servis_menu_icons_galnerex
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.servis_menu_icons_galnerex);

				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

				mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

				// Users are counted after filtering out the kitchen and admin role codes, and the
				// count becomes the badge of the third drawer entry.
				List<User> userlist = userService.getUserList();
				ArrayList<String> list = new ArrayList<String>();
				for (User use : userlist) {
					if (use.roleCode != Constants.RoleCode.KITCHEN.getDescription() && use.roleCode != Constants.RoleCode.ADMIN.getDescription()) {
						list.add(use.getRole());
					}
				}
				// Entries 0 to 2 carry counters, the number of service rows, product rows and
				// filtered users, and entries 3 to 10 have no counter; the title and icon arrays
				// must therefore hold at least eleven items each.
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, String.valueOf(servicesService.getTableSize())));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, String.valueOf(productService.getTableSize())));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), true, String.valueOf(list.size())));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
				// Recycle the typed array
				navMenuIcons.recycle();
			}else{
				mTitle = getTitle();
				// load slide menu items
				navMenuTitles = getResources().getStringArray(R.array.servis_menu_items_galnerex);
				// nav drawer icons from resources servis_menu_icons_galnerex
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.servis_menu_icons_galnerex);

				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

				mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

				List<User> userlist = userService.getUserList();
				ArrayList<String> list = new ArrayList<String>();
				for (User use : userlist) {
					if (use.roleCode != Constants.RoleCode.KITCHEN.getDescription() && use.roleCode != Constants.RoleCode.ADMIN.getDescription()) {
						list.add(use.getRole());
					}
				}

				// Both branches build the same eleven entries from the same resource arrays, so
				// the drawer looks the same whichever branch runs.
				navDrawerItems = new ArrayList<>();
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, String.valueOf(servicesService.getTableSize())));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, String.valueOf(productService.getTableSize())));

					navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), true, String.valueOf(list.size())));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
					// Recycle the typed array
					navMenuIcons.recycle();
				}

			// setting the nav drawer list item click listener
			mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
			// setting the nav drawer list adapter
			navDrawerAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
			// The drawer's click listener passes the tapped row index straight to displayView, so
			// row order must match the case numbers there.
			mDrawerList.setAdapter(navDrawerAdapter);


			// enabling action bar app icon and behaving it as toggle button
			getActionBar().setDisplayHomeAsUpEnabled(true);
			// The home button is enabled so that the drawer toggle can catch its taps in
			// onOptionsItemSelected.
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(true);


			// Whenever the drawer opens or closes, the saved title is restored and the options
			// menu is rebuilt.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
				@Override
				public void onDrawerClosed(View view) {
					try {
						getActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu() to show action bar icons
						invalidateOptionsMenu();
					} catch (Throwable e) {
						log.error("onDrawerClosed error. " + Util.getErrorAndShowMsg(e, ServiceManagerActivity.this));
					}
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					try {
						getActionBar().setTitle(mTitle.toString());
						// calling onPrepareOptionsMenu() to hide action bar icons
						invalidateOptionsMenu();
					} catch (Throwable e) {
						log.error("onDrawerOpened error. " + Util.getErrorAndShowMsg(e, ServiceManagerActivity.this));
					}
				}


			};
			// Registering the toggle as the drawer listener is what makes the open and close
			// callbacks above fire.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			if (!isloginstate)
				displayView(0);
			else
				displayView(sm);

		} catch (Throwable e) {
			log.error("createMenu error. " + Util.getErrorAndShowMsg(e, ServiceManagerActivity.this));
		}
		// This runs outside the try block, so immersive mode is reapplied even when building the
		// menu failed.
		if (AppData.isImmerseModeEnable) {
			GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
		}
	}
	/**
	 * Two fragment managers share frame_container: the support manager holds the admin fragments
	 * and the framework manager holds the settings fragment, which is found by its tag. A replace
	 * in one manager does not touch the other, so both are cleared before a new screen is shown.
	 */
	public void detachFragments() {
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (null != f) {
				getSupportFragmentManager().beginTransaction().remove(f).commit();
			}
		}
		android.app.Fragment preferenceFragment = getFragmentManager().findFragmentByTag(
				"preferenceFragment");
		if (preferenceFragment != null) {
			getFragmentManager().beginTransaction().detach(preferenceFragment).commit();
		}
	}
	/**
	 * Only positions 0 and 1 update this value; other positions keep the previous one. Its initial
	 * -1 is treated like 1 when results are routed in onActivityResult.
	 */
	public int fragmentPosition = -1;
	/**
	 * Positions 0 to 10 match the drawer rows, while 11 (about), 12 (settings) and 13 (help) are
	 * reached only from the options menu. Positions 7, 9 and 10 create no fragment, so the frame
	 * keeps its current content.
	 */
	public final void displayView(int position) {
		if(AppData.screenSize==null)
			AppData.screenSize = getInch();
		// update the main content by replacing fragments

		Fragment fragment = null;
		ServiceAdminSettingsFragment preferenceFragment = null;
		try {

			// Position 9 sets changeUserServiceToCash, clears the remembered login and opens the
			// login screen, then returns at once. Position 10 does the same without setting the
			// flag and leaves through the normal path, where the null-fragment check skips the
			// swap.
			switch (position) {
				case 0:
					fragmentPosition = 0;//Servicedeler
					fragment = new AdminServiceFragment(propertyOfServicesService);
					getActionBar().setIcon(R.drawable.serv);
					break;
				case 1:
					fragmentPosition = 1;//Produkter
					fragment = new AdminMealFragment(propertyService);
					getActionBar().setIcon(R.drawable.shoppingcart);
					break;
				case 2:
					fragment = new AdminUserFragment();
					getActionBar().setIcon(R.drawable.useradmin);
					break;
				case 3:
					fragment = new AdminStockFragment();
					getActionBar().setIcon(R.drawable.stoke);
					break;
				case 4:
					fragment = new AdminServiceFieldFragment();
					getActionBar().setIcon(R.drawable.printericon);
					break;
				case 5:
					fragment = new AdminEmployeeFragment();
					getActionBar().setIcon(R.drawable.employeeicon);
					break;
				case 6:
					fragment = new AdminRestaurantDataFragment();
					getActionBar().setIcon(R.drawable.restaurant_data_icon);
					break;
				case 7:
					adminDialog();
					break;
				case 8:
					fragment = new ServiceMarketSplashFragmentGalnerex();
					getActionBar().setIcon(R.drawable.database);

					break;
				case 9:
					AppData.changeUserServiceToCash = true;
					File f = AppData.databasePath;
					try
					{
						log.info("Settings Auto_login to false... ");
						// The preference key is "remember_" plus the current username, so only
						// this user's automatic login is turned off; a failure is logged and the
						// login screen still opens.
						new PreferenceServiceImpl().put(ServiceManagerActivity.this, "remember_" + AppData.user.username, "false", null);
					}
					catch(Throwable e)
					{
						log.debug("Settings Auto_login to false is failed.");
					}
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					return;
				case 10: //Logout
				{
					File databaseFile = AppData.databasePath;
					try
					{
						log.info("Settings Auto_login to false... ");
						new PreferenceServiceImpl().put(ServiceManagerActivity.this, "remember_" + AppData.user.username, "false", null);
					}
					catch(Throwable e)
					{
						log.debug("Settings Auto_login to false is failed.");
					}
					Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent1);
					break;
				}
				case 11:
					fragment = new AboutFragment();
					getActionBar().setIcon(R.drawable.info);
					break;
				case 12:
					preferenceFragment = new ServiceAdminSettingsFragment();
					getActionBar().setIcon(R.drawable.newicons_yellow_cogwheel_gear_settings_5045);
					break;
				case 13:
					fragment = new CashRegisterHelpFragment();
					getActionBar().setIcon(R.drawable.questionmark_helpicon);
					break;
				default:
					break;
			}

			// Position 12 fills preferenceFragment instead of fragment, because the settings
			// screen belongs to the framework fragment manager.
			if (fragment != null || preferenceFragment != null) {
				detachFragments();
				try {
					FragmentManager fragmentManager = getSupportFragmentManager();

					if (fragment != null) {
						fragmentManager
								.beginTransaction()
								.replace(R.id.frame_container, fragment).commit();

					}
					else{
						// The settings fragment is added with the tag "preferenceFragment", which
						// is the tag detachFragments looks up later.
						detachFragments();
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, preferenceFragment,
										"preferenceFragment").commit();

					}

					// update selected item and title, then close the drawer
					if (position == 13) {
						// Positions 11 to 13 have no drawer row, so they set a localized title and
						// leave the row selection alone.
						setTitle(LoginActivity.getStringResources().getString(R.string.Option_Help));
					} else if (position == 11) {
						setTitle(LoginActivity.getStringResources().getString(R.string.Option_About));
					} else if (position == 12){
						setTitle(LoginActivity.getStringResources().getString(R.string.Option_Settings));
					} else {
						// Only drawer positions reach this branch, so navMenuTitles[position]
						// stays within the eleven loaded titles.
						mDrawerList.setItemChecked(position, true);
						mDrawerList.setSelection(position);
						setTitle(navMenuTitles[position]);
					}
					mDrawerLayout.closeDrawer(mDrawerList, true);
				} catch (Throwable e) {
					log.error("displayView error. " + Util.getErrorAndShowMsg(e, this));
				}
			}
		} catch (Throwable e) {
			log.error("displayView2 error. " + Util.getErrorAndShowMsg(e, this));
		}
	}


	/**
	 * Returns "" when no flavor description equals "galnerexPlayStore". The GALNEREX and GALNEREX_PLAYSTORE
	 * flavors are checked first and share one database name.
	 */
	public String getDatabaseName() {
		String databaseName = "";
		if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
			databaseName = Constants.Database_Name.GALNEREX.getDescription();
		} else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
			databaseName = Constants.Database_Name.CAREPOS.getDescription();
		} else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
			databaseName = Constants.Database_Name.SERVICEPOS.getDescription();
		} else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
			databaseName = Constants.Database_Name.TAILORPOS.getDescription();
		}
		return databaseName;
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// mDrawerToggle is still null when createMenu failed before assigning it, which is why it
		// is checked here and in onConfigurationChanged.
		super.onPostCreate(savedInstanceState);
		try {
			// Sync the toggle state after onRestoreInstanceState has occurred.
			if (mDrawerToggle != null)
				mDrawerToggle.syncState();
		} catch (Throwable e) {
			log.error("onPostCreate error. " + Util.getErrorAndShowMsg(e, this));
		}
	}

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

	/**
	 * Slide menu item click listener
	 */
	public class SlideMenuClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The tapped row index is used directly as the displayView position.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title is stored before it is shown so that the drawer callbacks can show the same
		// text again.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			return super.onPrepareOptionsMenu(menu);
		} catch (Throwable e) {
			log.error("onPrepareOptionsMenu error. " + Util.getErrorAndShowMsg(e, this));
			return false;
		}
	}
	public User usercurrent;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.service_menu, menu);
		try {
			// If no user is cached, the last username saved in settings is loaded from the user
			// service and cached in AppData.
			if (AppData.user == null) {
				String username = settingsService.getValue("LAST_USERNAME");
				User user = userService.getUser(username);
				AppData.user = user;
			}

			// The user is reloaded so that the label of the menu's second item follows the stored
			// password: "set password" when it is empty, "change password" otherwise.
			usercurrent = userService.getUser(AppData.user.username);
			// Setting names of menu items from localization strings
			if (usercurrent.password.equals(""))
				menu.getItem(1).setTitle(LoginActivity.getStringResources().getString(R.string.SetPassword));
			else
				menu.getItem(1).setTitle(LoginActivity.getStringResources().getString(R.string.ChangePassword));

			// A vertical header of white labels is built by hand and attached as the action view
			// of an always-visible menu item.
			LinearLayout linlaHeaderProgress = new LinearLayout(this);
			linlaHeaderProgress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

			linlaHeaderProgress.setGravity(Gravity.CENTER);
			linlaHeaderProgress.setPadding(0,0,30,0);
			linlaHeaderProgress.setOrientation(LinearLayout.VERTICAL);
			TextView nametime = new TextView(this);

			String user = AppData.user.username;
			// Names longer than seven characters are cut to their first eight; "administrator"
			// shows as "administ", while "cashier" is shown whole.
			if (user.length() > 7) {
				nametime.setText(user.substring(0, 8));
			} else {
				nametime.setText(user);
			}
			nametime.setTextColor(Color.WHITE);
			nametime.setTypeface(null, Typeface.BOLD);
			if(AppData.screenSize<9)
				nametime.setTextSize(12);
			else
				nametime.setTextSize(14);
			linlaHeaderProgress.addView(nametime);


			// A second label appears only while a Firebase user is signed in; it shows that user's
			// display name and opens the account profile on tap.
			FirebaseUser firebaseuser = FirebaseAuth.getInstance().getCurrentUser();
			if(firebaseuser != null){
				String email = firebaseuser.getDisplayName();
				TextView mailTv = new TextView(this);
				mailTv.setTextSize(11);
				mailTv.setText(email);
				mailTv.setTextColor(Color.WHITE);
				mailTv.setTypeface(null, Typeface.BOLD);
				if(AppData.screenSize<9)
					mailTv.setTextSize(11);
				else
					mailTv.setTextSize(13);
				mailTv.setOnClickListener(new ServiceManagerOpenAccountProfileClickListener(this));
				linlaHeaderProgress.addView(mailTv);
					}

			//Showing version flavor type text to menu.
			String flavor = settingsService.getValue("SUBSCRIBERS_PLAYSTORE");

			// Only the exact string "true" shows the red professional badge.
			if("true".equals(flavor)) {
				// The size of this badge follows the same 9-inch threshold as the other labels.
				TextView tv = new TextView(this);
				tv.setText("(PROFESSIONAL)");
				tv.setTextColor(Color.RED);

				if(AppData.screenSize<9)
					tv.setTextSize(9);
				else
					tv.setTextSize(11);
				tv.setTypeface(null, Typeface.NORMAL);
				linlaHeaderProgress.addView(tv);

			}

			// The header is added with a null title and SHOW_AS_ACTION_ALWAYS, so it is always
			// shown in the action bar rather than in the overflow.
			menu.add(Menu.FIRST, Menu.NONE,0,null).setActionView(linlaHeaderProgress)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		} catch (Throwable e) {
			log.error("onCreateOptionsMenu error. " + Util.getErrorAndShowMsg(e, this));
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here and in onDestroy closes the progress dialog before the activity's window
		// goes away.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	};


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	};

	@Override
	public void onStop() {
		super.onStop();
		// The timer belongs to CashRegisterActivity and is cancelled only when the current role is
		// ADMIN.
		if (AppData.role != null && AppData.role.equals(Constants.Role.ADMIN))
		{
			log.info("im in admin onStop");
			if (CashRegisterActivity.timer != null) {
				CashRegisterActivity.timer.cancel();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (AppData.isImmerseModeEnable) {
			GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
		}
		try {
			// The toggle checks first, so a tap on the home button opens or closes the drawer and
			// goes no further.
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}

			// Settings, help and about map to displayView positions 12, 13 and 11; the bug report
			// closes the drawer before its dialog appears.
			switch (item.getItemId()) {
				case R.id.main_menu_action_item_setting:
					displayView(12);
					return true;
				case R.id.main_menu_action_item_change_password:
					showChangePasswordDialog();
					return true;
				case R.id.main_menu_action_item_report_bug:
					mDrawerLayout.closeDrawer(mDrawerList, true);
					reporDialog();
					return true;
				case R.id.main_menu_action_item_help:
					displayView(13);
					return true;
				case R.id.main_menu_action_item_about:
					displayView(11);
					return true;
				case R.id.main_menu_action_item_share:
					shareAppWithFriends();
					return true;
				default:
					log.error("UNHANDELED itemId(" + item.getItemId() + ")");
					return super.onOptionsItemSelected(item);
			}
		} catch (Throwable e) {
			log.error("onOptionsItemSelected error. " + Util.getErrorAndShowMsg(e, this));
			return false;
		}
	}

	public final void reporDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView;

		if(AppData.screenSize<9)
			dialogView = inflater.inflate(R.layout.dialog_reportproblem, null);
		else
			dialogView = inflater.inflate(R.layout.dialog_reportproblem_big, null);

		dialogBuilder.setView(dialogView);

		TextView textView=(TextView)dialogView.findViewById(R.id.txtMessage);
		Button confirmButton = (Button) dialogView.findViewById(R.id.confirm_button);
		final EditText txterror = (EditText) dialogView.findViewById(R.id.txterror);
		final RadioGroup radio=(RadioGroup) dialogView.findViewById(R.id.radiomail);
		Button  cancelbtn = (Button) dialogView.findViewById(R.id.btncancel);

		confirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
		cancelbtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));
		textView.setText(LoginActivity.getStringResources().getString(R.string.reporterrortitle));

		// A one-element array lets the radio-group listener and the send listener share a mutable
		// feedback type without a field; it starts at 0 before any radio button is checked.
		final int[] flag = new int[1];
		flag[0]=0;

		final AlertDialog dialog = dialogBuilder.create();
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.setCancelable(false);
		// Both listeners receive the same flag array, so the send listener reads whatever choice
		// was made last.
		radio.setOnCheckedChangeListener(new FeedbackTypeCheckedListener(flag));
		confirmButton.setOnClickListener(new SendFeedbackClickListener(this, flag, txterror, dialog));
		cancelbtn.setOnClickListener(new DismissDialogClickListener(dialog));
		dialog.show();
	}


	/**
	 * Logs the available memory, then builds a password dialog whose fields depend on whether the
	 * current user already has a password.
	 */
	public final void showChangePasswordDialog() {
		// get mem info
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Shifting right by 20 divides the byte count by 1,048,576; for example 2,147,483,648
		// bytes become 2048.
		double availableMegs = mi.availMem >> 20;
		log.info("Bellek Durumu "+availableMegs);

		View dialogView;

		// create dialog
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
			LayoutInflater inflater = getLayoutInflater();

			if(AppData.screenSize<9)
				dialogView = inflater.inflate(R.layout.dialog_change_password_material, null);
			else
				dialogView = inflater.inflate(R.layout.dialog_change_password_material_big, null);

			LinearLayout currentpassContainer = (LinearLayout) dialogView.findViewById(R.id.llCurrentPass);
			final EditText currentPassword = (EditText) dialogView.findViewById(R.id.txtCurrentPassword);
			TextView tvNewPassword = (TextView) dialogView.findViewById(R.id.tvNewPassword);
			TextView tvNewPasswordRepeat = (TextView) dialogView.findViewById(R.id.tvNewPassword2);
			final EditText newPassword = (EditText) dialogView.findViewById(R.id.txtNewPassword);
			final EditText newPasswordRepeat = (EditText) dialogView.findViewById(R.id.txtNewPassword2);
			Button confirmButton = (Button) dialogView.findViewById(R.id.confirm_button);
			Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
			Button resetButton = (Button) dialogView.findViewById(R.id.btnmidle);


			// Setting texts from localized strings
			confirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
			cancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel));
			resetButton.setText(LoginActivity.getStringResources().getString(R.string.reset));

			TextView txtMessage = (TextView) dialogView.findViewById(R.id.txtMessage);


			builder.setView(dialogView);
			// Reloading current user's password
			usercurrent= userService.getUser(AppData.user.username);
			// With an empty password there is nothing to verify, so the current-password row is
			// removed and the reset button is hidden while still taking up its space.
			if (usercurrent.password.equals("")) {
				currentpassContainer.setVisibility(LinearLayout.GONE);
				txtMessage.setText(getString(R.string.SetPassword));
				tvNewPassword.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password));
				tvNewPasswordRepeat.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password_Repeat));
				resetButton.setVisibility(View.INVISIBLE);
			} else {
				currentpassContainer.setVisibility(LinearLayout.VISIBLE);
				txtMessage.setText(getString(R.string.ChangePassword));
				resetButton.setVisibility(View.VISIBLE);
			}

			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			// The confirm listener receives all three password fields and the dialog; the dialog
			// itself cannot be cancelled, so it is closed only through its buttons.
			confirmButton.setOnClickListener(new ServiceManagerChangePasswordClickListener(this, currentPassword, newPassword, newPasswordRepeat, dialog));
			resetButton.setOnClickListener(new ServiceManagerUserUpdateClickListener(this, dialog));
			cancelButton.setOnClickListener(new ChangePasswordCancelClickListener(this, dialog));
			dialog.show();
		} catch (Throwable e) {
			log.error("showChangePasswordDialog error. " + Util.getErrorAndShowMsg(e, this));
		}
	}

	public final void shareAppWithFriends() {
		try {
			// The subject is set only when one of the compared flavor descriptions matches;
			// otherwise the share goes out without one.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneRex");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "CarePOS");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ServicePOS");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TerziPOS");
			}

			// The shared text is the localized share message, then the store link, then two
			// newlines.
			sendIntent.putExtra(Intent.EXTRA_TEXT, LoginActivity.getStringResources().getString(R.string.shareApp)+"https://play.google.com/store/apps/details?id=com.galnerex" +"\n\n");
			startActivity(Intent.createChooser(sendIntent, LoginActivity.getStringResources().getString(R.string.shareAppChooseOne)));
		}

		catch (Exception e){
			log.info(e.toString());
		}
	}

	/**
	 * Forwards a result to each attached support fragment whose simple class name matches clsName,
	 * ignoring case; a fragment with another class receives nothing.
	 */
	@SuppressWarnings("rawtypes")
	public final void onActivityRequestResult(int requestCode, int resultCode, Intent data, String clsName) {
		try {
			FragmentManager fm = getSupportFragmentManager();

			if (fm.getFragments().size() > 0) {

				for (int i = 0; i < fm.getFragments().size(); i++) {

					Fragment frag = fm.getFragments().get(i);

					if (frag != null) {

						if (frag.getClass().getSimpleName().equalsIgnoreCase(clsName)) {
							frag.onActivityResult(requestCode, resultCode, data);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 609, 610, 201 and UCrop crop results go to the service fragment when
		// fragmentPosition is 0 and to the meal fragment otherwise.
		if(requestCode == 609 ||
				requestCode == 610 ||
				requestCode == 201 ||
				requestCode == UCrop.REQUEST_CROP)
		{
			if(fragmentPosition == 0)
				onActivityRequestResult(requestCode, resultCode, data, AdminServiceFragment.class.getSimpleName());
			else
				onActivityRequestResult(requestCode, resultCode, data, AdminMealFragment.class.getSimpleName());
		}
		if (requestCode == 32459 && resultCode == RESULT_OK)
		{
			// notify Observers
			for(ServiceActivityResultObserver serviceActivityResultObserver: AppData.mServiceActivityResultObserver)
			{
				// A successful result for request 32459 notifies every observer registered in
				// AppData.mServiceActivityResultObserver.
				serviceActivityResultObserver.onDataChanged();
			}
		}
		else if (requestCode == 1 && resultCode == RESULT_OK)
		{
			// Request 1 carries the picked backup file; a result without a URI or path is ignored.
			if(data.getData() != null && data.getData().getPath() != null)
			{
				String Fpath1 = data.getData().getPath();
				String Fpath = Fpath1 ;
				Uri uri = data.getData();
				log.info("Path_from_App -> " + Fpath);
				// From Q on, the file is read through a descriptor opened from the content
				// resolver, and the resolved File is kept only for its name and path.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					try {
						File file = getFile(this, uri);
						if (file != null){
							log.info("Path_from_File -> " + file.getPath());
						}
						ParcelFileDescriptor parcelFileDescriptor =
								getContentResolver().openFileDescriptor(uri, "r");
						// Without a resolved file the restore cannot be checked, so the descriptor
						// is closed here; with one, restoreDatabase takes over the descriptor.
						if (parcelFileDescriptor != null && file != null){
							restoreDatabase(parcelFileDescriptor, this,file);
						} else if (parcelFileDescriptor != null) {
							Util.closeQuietly(parcelFileDescriptor);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					// Below Q only the path is stored; onResume, which runs after this callback,
					// shows the confirmation dialog.
					File file = getFile(this, uri);
					if (file != null){
						log.info("Path_from_File -> " + file.getPath());
						backupDBPath = file.getPath();
					}
				}
			}
		}
	}

	public void restoreDatabase(final ParcelFileDescriptor backupDBPath, final Activity activity,File file){
		// A name not ending in ".db" is rejected with an alert, and the descriptor is closed
		// because no dialog will take ownership of it.
		if(!file.getPath().endsWith(".db"))
		{
			GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.dbop1), false);
			Util.closeQuietly(backupDBPath);
		}
		else{
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogTheme);

			View dialogView;
			if(AppData.screenSize<9)
				dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
			else
				dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);

			builder.setView(dialogView);
			TextView tvMessage=(TextView)dialogView.findViewById(R.id.txtMessage);
			Button confirm_button=(Button)dialogView.findViewById(R.id.confirm_button);
			Button cancel_button=(Button)dialogView.findViewById(R.id.cancel_button);

			confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));
			cancel_button.setText(LoginActivity.getStringResources().getString(R.string.cancel));
			// The message is parsed as HTML, so the "<br>" places the file path on its own line.
			tvMessage.setText(Html.fromHtml(LoginActivity.getStringResources().getString(R.string.dbop2)+ "<br>"+ file.getPath()));

			final AlertDialog dialog = builder.create();
			// The descriptor is closed whenever the dialog is dismissed, whichever button led
			// there.
			dialog.setOnDismissListener(d -> Util.closeQuietly(backupDBPath));


			confirm_button.setOnClickListener(new RestoreDatabaseClickListener(this, dialog, activity, backupDBPath,file));
			cancel_button.setOnClickListener(new DismissDialogClickListener(dialog));
			dialog.show();
		}
	}


	/**
	 * Turns a picked URI into a File path by provider authority and scheme; it returns null when
	 * the URI is null or no branch finds a path.
	 */
	public final File getFile(Context context, Uri uri) {
		if (uri != null) {
			String path = null;
			UriUtils uriUtils = new UriUtils(context);
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Storage documents have IDs such as "primary:Download/backup.db", which gives
				// type "primary" and full path "/Download/backup.db".
				String docId = DocumentsContract.getDocumentId(uri);
				String[] split = docId.split(":");
				String type = split[0];
				// /document/primary:targetpath or /document/uuid:targetpath
				String fullPath = "/" + split[1];
				// For the primary volume, the external storage directory plus the full path is
				// tried first and kept only if the file exists.
				if ("primary".equalsIgnoreCase(type)) {
					String tmpPath = Environment.getExternalStorageDirectory() + fullPath;
					if (uriUtils.fileExists(tmpPath)) {
						path = tmpPath;
					}
				}
				// Otherwise the SECONDARY_STORAGE and then the EXTERNAL_STORAGE environment
				// variables are tried as prefixes; the last candidate is kept even if no file is
				// found there.
				if (path == null) {
					path = System.getenv("SECONDARY_STORAGE") + fullPath;
					if (!uriUtils.fileExists(path)){
						path = System.getenv("EXTERNAL_STORAGE") + fullPath;
						uriUtils.fileExists(path);
					}
				}
				if (path.equals("")){
					path = null;
				}
			} else {
				if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
					// From M on, the display name is looked up first and assumed to sit in the
					// Download folder of external storage; the cursor is closed in every case.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						Cursor c = null;
						try {
							c = uriUtils.getContext().getContentResolver().query(uri,
									new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
							if ((c != null) && c.moveToFirst()) {
								String name = c.getString(0);
								path = Environment.getExternalStorageDirectory().toString() + "/Download/" + name;
								if (!TextUtils.isEmpty(path)) {
									return new File(path);
								}
							}
						} finally {
							if (c != null){
								c.close();
							}
						}
						String id = DocumentsContract.getDocumentId(uri);
						if (!TextUtils.isEmpty(id)) {
							// IDs prefixed with "raw:" already hold a file path, so the prefix is
							// removed and the rest is used as is.
							if (id.startsWith("raw:")) {
								return new File(id.replaceFirst("raw:", ""));
							}
							String[] contentUriPrefixesToTry = new String[]{
									"content://downloads/public_downloads",
									"content://downloads/my_downloads"
							};
							try {
								// A numeric ID is appended to the public downloads URI and its
								// data column is read; a non-numeric ID instead has its "raw:"
								// prefixes stripped from the URI path.
								Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefixesToTry[0]), Long.parseLong(id));
								path = uriUtils.getDataColumn(uriUtils.getContext(), contentUri, null, null);
							} catch (NumberFormatException e) {
								path = uri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
							}
							return path != null ? new File(path) : null;
						}
					} else {
						String id = DocumentsContract.getDocumentId(uri);
						if (id.startsWith("raw:")) {
							return new File(id.replaceFirst("raw:", ""));
						}
						try {
							// Below M the content URI is kept in a static UriUtils field and read
							// back on the next line, so a failed parse leaves whatever value that
							// field held before.
							UriUtils.contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						Uri contentUri = UriUtils.contentUri;
						if (contentUri != null) {
							path = uriUtils.getDataColumn(uriUtils.getContext(), contentUri, null, null);
							return path != null ? new File(path) : null;
						}
					}
				}
				// unresolved download documents fall through to the checks below
				if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
					// Media documents have IDs such as "image:42": the type chooses the images,
					// video or audio table and 42 is matched against _id.
					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(":");
					String type = split[0];

					Uri contentUri = null;
					if ("image".equals(type)) {
						contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(type)) {
						contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(type)) {
						contentUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}

					String selection = "_id=?";
					String[] selectionArgs = new String[]{
							split[1]
					};
					path = uriUtils.getDataColumn(uriUtils.getContext(), contentUri, selection, selectionArgs);
				} else if (uriUtils.isGoogleDriveUri(uri)) {
					path = uriUtils.getDriveFilePath(uri);
				}else if ("com.whatsapp.provider.media".equals(uri.getAuthority())) {
					// For this provider the file is copied into internal storage, and the copy's
					// path is returned.
					path = uriUtils.copyFileToInternalStorage(uri,"whatsapp");//returns String
				}
				else if ("content".equalsIgnoreCase(uri.getScheme())) {
					if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
						path = uri.getLastPathSegment();
					} else {
						if (uriUtils.isGoogleDriveUri(uri)) {
							path = uriUtils.getDriveFilePath(uri);
						}
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							// On Q and later, other content URIs are copied to internal storage
							// under "userfiles" rather than resolved through the data column.
							path = uriUtils.copyFileToInternalStorage(uri,"userfiles");//returns String
						}
						else {
							path = uriUtils.getDataColumn(uriUtils.getContext(), uri, null, null);
						}
					}
				} else if ("file".equalsIgnoreCase(uri.getScheme())) {
					// Plain file URIs already carry a usable path.
					path = uri.getPath();
				}

			}
			if (path != null) {
				return new File(path);
			}
		}
		return null;
	}

	/**
	 * Returns the physical diagonal in inches, using the real display metrics, which include
	 * system bars, and separate x and y densities.
	 */
	public final Double getInch(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float widthDpi = dm.xdpi;
		float heightDpi = dm.ydpi;
		double widthInches = (double) widthPixels / widthDpi;
		double heightInches = (double) heightPixels / heightDpi;
		// By Pythagoras on the two sides in inches; for 1080x1920 at 480 dpi the sides are 2.25
		// and 4.0, giving about 4.59.
		double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
		return diagonalInches;
	}

	/**
	 * Every service is taken from the application's component, so this needs
	 * AppData.mainApplication to be set beforehand.
	 */
	public final void inject()
	{
		settingsService = AppData.mainApplication.component.getSettingsService();
		userService = AppData.mainApplication.component.getUserService();
		productService = AppData.mainApplication.component.getProductService();
		playStoreHistoryService = AppData.mainApplication.component.getPlayStoreHistoryService();
		propertyService = AppData.mainApplication.component.getPropertyService();
		propertyOfServicesService = AppData.mainApplication.component.getPropertyOfServicesService();
		servicesService = AppData.mainApplication.component.getServicesService();
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
			// A fragment implementing IOnBackPressed can consume the back press by returning true;
			// in every other case the default back behavior runs.
			if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackPressed())
				super.onBackPressed();
		} catch (Exception e)
		{
			log.info("Error Restore State of Fragment : " + e.getMessage());
		}
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Consumes a restore path left by onActivityResult on versions below Q, then clears it so
		// the dialog appears only once.
		if(!backupDBPath.equals("")) {
			String Fpath = backupDBPath;
			if (!Fpath.endsWith(".db")) {
				GuiUtil.showAlert(this, LoginActivity.getStringResources().getString(R.string.dbop1), false);
			} else {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

				View dialogView;
				if(AppData.screenSize<9)
					dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
				else
					dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);

				builder.setView(dialogView);
				TextView tvMessage = (TextView) dialogView.findViewById(R.id.txtMessage);
				Button confirm_button = (Button) dialogView.findViewById(R.id.confirm_button);
				Button cancel_button = (Button) dialogView.findViewById(R.id.cancel_button);

				confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));
				cancel_button.setText(LoginActivity.getStringResources().getString(R.string.cancel));
				// The confirm listener receives the path string, not a descriptor, so this dialog
				// has no dismiss handling to close.
				tvMessage.setText(LoginActivity.getStringResources().getString(R.string.dbop2) + "\n" + Fpath);

				final AlertDialog dialog = builder.create();
				dialog.setCancelable(false);
				confirm_button.setOnClickListener(new ServiceManagerRestoreClickListener(this, dialog, this, Fpath));
				cancel_button.setOnClickListener(new DismissDialogClickListener(dialog));
				dialog.show();
			}
			backupDBPath = "";
		}
	}

	@Override
	public void startIdleState()
	{
		// Reset the time of the last user interaction
		CashRegisterActivity.lastClickTime = System.currentTimeMillis();
		// The idle hook only stores the current time in CashRegisterActivity.lastClickTime and
		// logs it.
		log.info("reactToIdleState");
	}
}
