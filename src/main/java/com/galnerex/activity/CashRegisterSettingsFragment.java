/*
 * Builds the till's settings screen from preference XML and keeps each option in step with three
 * stores: the private "settings" SharedPreferences file, the SETTINGS table in the SQLite database
 * (written through insertOrUpdate), and static AppData fields read across the app. onCreate loads
 * the layout, makes this fragment the sole printer and data observer, then seeds every preference
 * from AppData or SharedPreferences before attaching its change listener. Printer choice fans out
 * to a USB permission notice (onDataChanged), a Bluetooth picker whose result arrives in
 * onActivityResult and connects on a worker thread reporting through mHandler, and Ethernet status
 * (onUserDataChanged). Caller ID and reservation notify finish their permission requests in
 * onRequestPermissionsResult.
 */
package com.galnerex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.cashobserver.PrinterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.RezervationNotifyService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.callerId.CallPopupService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.printer.DeviceListActivity;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.USBPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most state lives in AppData statics, so a change made here takes effect app-wide at once; the
 * instance fields only hold the views, services and handles this screen uses while it is alive.
 */
public class CashRegisterSettingsFragment extends PreferenceFragment implements Observer, IOnBackPressed, PrinterObserver {

	public static final Logger log = LoggerFactory
			.getLogger(CashRegisterSettingsFragment.class);

	public static final String[] wifi_PERMISSIONS = {
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
	};

	/**
	 * Needed by every SMS switch: hasPermissionMessage checks these, and each switch requests them
	 * when it is turned on without them.
	 */
	public static final String[] PERMISSION_MESSAGE = {
			Manifest.permission.SEND_SMS,
	};

	/**
	 * Checked by hasPermissions; caller ID (request code 124) and reservation notify (request code
	 * 125) both need every entry granted.
	 */
	public static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_CALL_LOG,
	};

	/**
	 * Fetched from the USB system service by getUsbDevicesList, onDataChanged and the USB branch
	 * of the first printer listener, each time just before use.
	 */
	public UsbManager mUsbManager;

	/**
	 * Looked up once in onCreate; besides the listeners, its summary is rewritten later by
	 * onDataChanged, onUserDataChanged and the Ethernet status thread.
	 */
	public ListPreference printerSelection;

	/**
	 * Shown while a Bluetooth connect thread runs; mHandler dismisses it whether the attempt
	 * succeeds or fails.
	 */
	public ProgressDialog mBluetoothConnectProgressDialog;
	public SettingsService settingsService;
	public RestaurantDataService dataService;

	public boolean allPermissionOk = false;
	public boolean messagePermissionOk = false;

	/**
	 * Set in onCreate to the single Activity_Ethernet instance.
	 */
	public Observable mUserDataRepository;

	/**
	 * The private "settings" file, opened in onCreate; every switch default below is read from it,
	 * so it must be set before them.
	 */
	public SharedPreferences settings;

	/**
	 * Returns a random number with exactly n decimal digits: m is the smallest n-digit value and
	 * nextInt(9 * m) adds 0 to 9m - 1. For n = 3, m = 100 and the result lies in 100..999. For n
	 * below 1 the cast makes m zero and nextInt(0) throws IllegalArgumentException.
	 */
	public static int	generateRandomDigits(int n) {
		int m = (int) Math.pow(10.0, n - 1);
		return m + new Random().nextInt(9 * m);
	}

	/**
	 * Receives the outcome of the Bluetooth connect thread: what 0 means connected, any other
	 * value means failure. The no-argument Handler binds to the looper of the thread that
	 * constructs the fragment, so the dialog and toast are touched on that thread, not the worker.
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the detach check so the spinner never outlives the attempt, even
			// when the screen has gone.
			if (mBluetoothConnectProgressDialog != null
					&& mBluetoothConnectProgressDialog.isShowing()) {
				mBluetoothConnectProgressDialog.dismiss();
			}
			// The screen may have been left while the printer was connecting.
			if (getActivity() == null) {
				return;
			}

			if (msg.what == 0) {
				Toast.makeText(getActivity(), R.string.connectedPrinter, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), R.string.activity_main_connecterr, Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Only logs each bonded device's name and address; the pick itself happens in
	 * DeviceListActivity. It reads AppData.mBluetoothAdapter, so that adapter must be set first.
	 */
	public final void ListPairedDevices() {
		Set<BluetoothDevice> pairedDevices = AppData.mBluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				log.info("PairedDevices: " + device.getName() + "  "
						+ device.getAddress());
			}
		}
	}

	/**
	 * Closes the given socket when there is one; a failed close is logged and swallowed so the
	 * caller's error path carries on. AppData.mBluetoothSocket itself is not reassigned here.
	 */
	public final void closeSocket(BluetoothSocket nOpenSocket) {
		try {
			if (nOpenSocket!=null) {
				nOpenSocket.close();
				log.info("SocketClosed");
			}
			log.info("closeSocket -> nOpenSocket -> null");
		} catch (IOException ex) {
			log.info("CouldNotCloseSocket");
		}
	}

	/**
	 * Switches the device's Bluetooth adapter off, then closes the shared socket; any close error
	 * is printed and ignored, and AppData.mBluetoothSocket keeps its reference.
	 */
	public final void disconnectBlutoothPrinter() {
		if (AppData.mBluetoothAdapter != null) {
			AppData.mBluetoothAdapter.disable();
		}
		try {
			if (AppData.mBluetoothSocket != null) {
				AppData.mBluetoothSocket.close();
			}
		} catch (Exception io) {
			io.printStackTrace();
		}
	}

	/**
	 * Finds the USER row whose USER_NAME equals the stored LAST_USERNAME and builds a User from
	 * ID, PASSWORD, ROLE and ENABLED. Returns null when no name is stored or no row matches;
	 * database errors are logged and rethrown, and the cursor is closed on every path.
	 */
	public final User getLastUser() {
		log.info("CashRegisterSettingsFragment-> getLastUser");
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		User ou = null;

		Cursor cursor = null;
		try {
			String userName = getLastUserName();

			if(userName==null){
				return null;
			}

			cursor = db.rawQuery(
					"SELECT ID, ROLE, PASSWORD, ENABLED FROM USER WHERE USER_NAME=?",
					new String[] { userName });
			// Only the first matching row is read, so a second row with the same name is ignored.
			if (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("ID"));
				String password = cursor.getString(cursor.getColumnIndex("PASSWORD"));
				int role = cursor.getInt(cursor.getColumnIndex("ROLE"));
				int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
				ou = new User(id, userName, password, role, enabled);
			}
			return ou;
		}catch(Throwable e){
			log.error("db error. getUser: "+ Util.getErrorMsg(e));
			throw e;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Reads the VALUE stored under LAST_USERNAME in SETTINGS, or null when that row is absent. The
	 * try-with-resources closes the cursor; errors are logged and rethrown to the caller.
	 */
	public final String getLastUserName() {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		String ret = null;
		try(Cursor cursor = db.rawQuery(
				"SELECT VALUE FROM SETTINGS WHERE NAME=?",
				new String[] { "LAST_USERNAME" })){

			if (cursor.moveToNext()) {
				ret = cursor.getString(cursor.getColumnIndex("VALUE"));
			}
		}catch(Throwable e){
			log.error("db error. getValue: " + Util.getErrorMsg(e));
			throw e;
		}
		return ret;
	}
	// Check USB devices
	public ArrayList<UsbDevice> getUsbDevicesList() {
		// Copies every attached USB device into a fresh list; if the lookup or copy throws, the
		// error is printed and the list comes back empty instead of propagating.
		ArrayList<UsbDevice> list = new ArrayList<UsbDevice>();

		mUsbManager = (UsbManager) getActivity().getSystemService(
				Context.USB_SERVICE);
		try {
			List<UsbDevice> deviceList = new ArrayList<UsbDevice>(
					mUsbManager.getDeviceList().values());
			list.addAll(deviceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * True only when every entry of PERMISSION_MESSAGE is granted; it returns false at the first
	 * one missing.
	 */
	public boolean hasPermissionMessage(Context context) {

		for (String permission : PERMISSION_MESSAGE) {
			if (ContextCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {

				return false;
			}
		}
		return true;
	}

	/**
	 * The same check over PERMISSIONS, used by the caller ID and reservation notify switches.
	 */
	public boolean hasPermissions(Context context) {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {

				return false;
			}
		}
		return true;
	}

	/**
	 * Upserts one SETTINGS row by deleting every row with that NAME and inserting the new pair in
	 * one transaction, so each key is left with exactly one row. On failure the error is logged
	 * and rethrown; most callers in this class catch it and carry on.
	 */
	public void insertOrUpdate(String key, String value) {
		SQLiteDatabase db = AppData.dbHelper
				.getWritableDatabase();

		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM SETTINGS WHERE NAME = ?", new Object[] { key });
			String[] bindArgs = new String[] { key, value };
			db.execSQL("INSERT INTO SETTINGS (NAME, VALUE) VALUES (?, ?)",
					bindArgs);
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. insertOrUpdate: "+ Util.getErrorMsg(e));
			throw e;
		} finally {
			// Runs on every path; when setTransactionSuccessful was not reached it rolls the
			// delete back too, so a failed insert never loses the old value.
			db.endTransaction();
		}
	}


	/**
	 * Handles two request codes: 1 returns from DeviceListActivity with the chosen printer's
	 * address, and AppData.REQUEST_ENABLE_BT returns from the enable-Bluetooth prompt, after which
	 * the picker is opened with code 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// Get the device MAC address
					String address = data.getExtras().getString(
							"DeviceAddress");
					log.info("Coming incoming address " + address);
					// Get the BluetoothDevice object

					try {
						// The address is persisted under CONFIG_PARAM_PRINTER_BLUETOOTH_ADD before
						// any connection is tried, so it stays stored even when the connect below
						// fails.
						AppData.mBluetoothDevice = AppData.mBluetoothAdapter
								.getRemoteDevice(address);
						AppData.bluetoothprinterdiviceaddress = address;
						insertOrUpdate("CONFIG_PARAM_PRINTER_BLUETOOTH_ADD",
								AppData.bluetoothprinterdiviceaddress);
					} catch (Throwable e) {
						// If the address can't be resolved or stored, the printer type falls back
						// to NO Printer in memory and in the database, the name and address are
						// cleared, and the handler is told the attempt failed.
						log
								.info(
										"CouldNotConnectToSocket", e);
						closeSocket(AppData.mBluetoothSocket);
						AppData.bluetoothprinterdiviceaddress = "";
						AppData.bluetoothprinterdiviceName = "";
						AppData.printerType = "NO Printer";
						try {
							insertOrUpdate("PRINTER_TYPE",
									AppData.printerType);
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
						mHandler.sendEmptyMessage(1);
					}

					// The connect runs on a worker thread because BluetoothSocket.connect blocks;
					// the non-cancelable progress dialog covers it until mHandler dismisses it.
					if (AppData.mBluetoothDevice != null) {
						mBluetoothConnectProgressDialog = ProgressDialog.show(
								this.getActivity(),
								LoginActivity.getStringResources().getString(R.string.connecting),
								AppData.mBluetoothDevice.getName() + " : "
										+ AppData.mBluetoothDevice.getAddress(),
								true, false);
						Thread connectBlutoothPrinterThread = new Thread() {
							@Override
							public void run() {
								boolean result = true;
								try {
									// The socket is stored in AppData.mBluetoothSocket, where
									// disconnectBlutoothPrinter later closes it.
									AppData.mBluetoothSocket = AppData.mBluetoothDevice
											.createInsecureRfcommSocketToServiceRecord(AppData.my_uuid);
									AppData.mBluetoothSocket.connect();
									log.info("ConnectedTo: " + AppData.mBluetoothSocket);
								} catch (Throwable eConnectException) {
									log.info("CouldNotConnectToSocket", eConnectException);

									// On failure the half-opened socket is closed and the message
									// sent is 1, so the toast reports the error.
									closeSocket(AppData.mBluetoothSocket);
									result = false;
								}

								mHandler
										.sendEmptyMessage(result == true ? 0 : 1);
							}
						};
						connectBlutoothPrinterThread.start();
					}
				}
				break;
			// On RESULT_OK the paired devices are logged and the picker opens with request code 1,
			// whose result lands in the case above; otherwise a toast says Bluetooth is needed.
			case AppData.REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					ListPairedDevices();
					Intent connectIntent = new Intent(getActivity(),
							DeviceListActivity.class);
					startActivityForResult(connectIntent, 1);
				} else {
					Toast.makeText(getActivity(), R.string.needblueper, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Always returns false; the fragment takes no action of its own on back.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Builds the whole screen in one pass. The order matters: findPreference returns null until
	 * the XML is loaded, and the switch defaults read the settings field assigned part-way
	 * through.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		log.info("CashRegisterSettingsFragment-> onCreate Started");
		super.onCreate(savedInstanceState);
		// The diagonal is measured only once and cached in AppData.screenSize, so later creations
		// skip the measurement.
		if (AppData.screenSize == null) {
			// Screen diagonal in inches
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getRealMetrics(dm);

			// Physical width and height in inches are pixels over dots per inch on each axis, then
			// Pythagoras gives the diagonal. A 1920x1200 panel at 240 dpi gives 8 by 5 inches and
			// sqrt(64 + 25) ≈ 9.43, so the standard layout is used.
			double x = Math.pow((double) dm.widthPixels / dm.xdpi, 2);
			double y = Math.pow((double) dm.heightPixels / dm.ydpi, 2);

			double screenDiagonal = Math.sqrt(x + y);
			AppData.screenSize = screenDiagonal;
		}
		// Both branches choose the same pair of layouts: under 9 inches the tablet XML, otherwise
		// the standard one. If no flavor description equals the build flavor, no preferences are
		// loaded.
		if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
			if (AppData.screenSize < 9.0) {
				addPreferencesFromResource(R.xml.cash_register_preferences_tablet);
			} else {
				addPreferencesFromResource(R.xml.cash_register_preferences);
			}
		} else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
			if (AppData.screenSize < 9.0) {
				addPreferencesFromResource(R.xml.cash_register_preferences_tablet);
			} else {
				addPreferencesFromResource(R.xml.cash_register_preferences);
			}
		}
		new USBPrinter();
		// Clearing first makes this fragment the only printer observer, so printer notices go to
		// the current instance alone.
		AppData.mPrinterObserver.clear();
		AppData.mPrinterObserver.add(this);
		settingsService = AppData.mainApplication.component.getSettingsService();
		dataService = AppData.mainApplication.component.getRestaurantDataService();

		settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Activity_Ethernet is kept as a single shared instance
		if (Activity_Ethernet.INSTANCE == null) {
			Activity_Ethernet.INSTANCE = new Activity_Ethernet();
			AppData.mObservers.clear();
		}
		this.mUserDataRepository = Activity_Ethernet.INSTANCE;
		// Whichever branch ran, the list ends up holding just this fragment; onDestroy removes it
		// again.
		AppData.mObservers.clear();
		AppData.mObservers.add(this);

		log.info("CashRegisterSettingsFragment-> resetSettings");
		// The list is seeded from AppData.printerType rather than its own stored value, so it
		// reflects the live printer. The cases match the exact type strings this class writes; any
		// other string, including USB Printer, lands in default.
		printerSelection = (ListPreference) findPreference("printerSelection");
		printerSelection.setSummary(printerSelection.getEntry());
		switch (AppData.printerType) {
			case "Ethernet Printer":

				if (AppData.printerMain != null) {
					// A connection is attempted just to pick the connected or not-connected
					// summary. It blocks on the network, so it runs on its own thread, and the
					// summary is set on the main thread.
					final String connectedSummary = getString(R.string.Ethernet_Printer_Connected);
					final String notConnectedSummary = getString(R.string.Ethernet_Printer_NotConnected);
					final Printer ethernetPrinter = AppData.printerMain;
					new Thread(() -> {
						boolean connected = ethernetPrinter.connect();
						new Handler(Looper.getMainLooper()).post(() -> printerSelection.setSummary(connected ? connectedSummary : notConnectedSummary));
					}).start();
				} else {
					printerSelection.setSummary(getString(R.string.Ethernet_Printer_NotConnected));
				}
				printerSelection.setValueIndex(2);
				break;

			case "Bluetooth Printer":
				// The summary adds the saved device name, which is empty after a failed Bluetooth
				// pick.
				printerSelection.setSummary(getString(R.string.Bluetooth_Printer)
						+ " " + AppData.bluetoothprinterdiviceName);
				printerSelection.setValueIndex(3);
				break;

			case "NO Printer":
				printerSelection.setSummary(getString(R.string.Printer_Select_Value));
				printerSelection.setValueIndex(0);
				break;
			default:
				printerSelection.setSummary(getString(R.string.Usb_Printer));
				printerSelection.setValueIndex(1);
				break;
		}
		log.info(getString(R.string.Printer_Selection) + " " + AppData.printerType
				+ " idi");
		printerSelection
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
													  Object newValue) {
						CashRegisterSettingsFragment.log.info("onPreferenceChange -> " + newValue);

						// The list gives the entry text; its position is used, in the same index
						// order as the initial selection: 0 none, 1 USB, 2 Ethernet, 3 Bluetooth.
						newValue = printerSelection.findIndexOfValue((String) newValue);
						// findIndexOfValue returns an int that is boxed to Integer, so these
						// equals tests compare with the integers 0 to 3; an unknown text gives -1
						// and no branch runs.
						if (newValue.equals(0)) {
							AppData.printerType = "NO Printer";
							log.info("NO Printer -> " + AppData.printerType);

							try{
								insertOrUpdate("PRINTER_TYPE", AppData.printerType);
							} catch (Throwable e) {
								log.error("updateIfNoPrinSelected-NOPRINTER", e);
							}

						} else if (newValue.equals(1)) {
							// Here Open USB Option

							mUsbManager = (UsbManager) getActivity()
									.getSystemService(Context.USB_SERVICE);
							// checkPerm is called only when setUsbPrinter left a USB printer in
							// place.
							Printer.getInstance().setUsbPrinter(mUsbManager);
							if(Printer.getInstance().getUsbPrinter() != null)
								Printer.getInstance().getUsbPrinter().checkPerm(getContext());
						} else if (newValue.equals(2)) { // Ethernet Option

							if(AppData.printerType.equals("Ethernet Printer")) {
								Printer.getInstance().setUsbPrinter(mUsbManager);
								Printer.getInstance().getUsbPrinter().close();
							}
							// Leaving Bluetooth for Ethernet shuts the Bluetooth link and turns
							// the adapter off.
							if (AppData.printerType.equals("Bluetooth Printer")){
								disconnectBlutoothPrinter();
							}
						} else if (newValue.equals(3)) { // Bluetooth Option
							// Obtain the bluetooth adapter
							if(AppData.printerType.equals("Ethernet Printer")) {
								Printer.getInstance().setUsbPrinter(mUsbManager);
								Printer.getInstance().getUsbPrinter().close();
							}
							// The default adapter is fetched only once and kept in AppData for
							// later calls.
							if (AppData.mBluetoothAdapter == null) {
								AppData.mBluetoothAdapter = BluetoothAdapter
										.getDefaultAdapter();

							}
							// When Bluetooth is off the picker is not opened here;
							// AppData.checkBluetoothPer is called with the activity instead.
							if (!AppData.mBluetoothAdapter.isEnabled()) {
								AppData.checkBluetoothPer(getActivity());
							} else {
								if (AppData.printerType.equals("Ethernet Printer")) {
									Printer.getInstance().setUsbPrinter(mUsbManager);
									Printer.getInstance().getUsbPrinter().close();
								}

								ListPairedDevices();

								Intent connectIntent = new Intent(getActivity(),
										DeviceListActivity.class);
								// Request code 1 routes the chosen address to onActivityResult,
								// which stores it and connects.
								startActivityForResult(connectIntent, 1);

							}
						}
						// Returning true lets the list accept and store the new value.
						return true;
					}
				});
		// This listener takes over from the one above: USB offers a chooser that stores the
		// printer's ids, and each type is stored as soon as it is chosen.
		printerSelection.setOnPreferenceChangeListener(new PrinterTypeChangeListener(this));

		Preference CallerIdSettings = findPreference("testPrint");
		CallerIdSettings
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						try {
							// Passes the list's current value text to testPrint; any failure is
							// only printed.
							Printer.getInstance().testPrint(printerSelection.getValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				});
		// This listener takes over from the one above: it prints the test page on a Bluetooth
		// printer too, and shows an alert when no printer is set up.
		CallerIdSettings.setOnPreferenceClickListener(new PrinterTestClickListener(this));

		Preference switchPrinterCutOption = findPreference("switch_printer_cut_option");
		// The cut option defaults to on when never stored, and AppData.printCutEnable mirrors the
		// box from the moment the screen opens.
		if (settings.getBoolean("switch_printer_cut_option", true)) {
			((CheckBoxPreference) switchPrinterCutOption).setChecked(true);
			AppData.printCutEnable = true;
		} else {
			((CheckBoxPreference) switchPrinterCutOption).setChecked(false);
			AppData.printCutEnable = false;
		}
		switchPrinterCutOption
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(final Preference preference,
													  final Object newValue) {
						// newValue is the check box's boxed Boolean; matching its text against
						// true and false keeps the stored key and the AppData flag changing
						// together.
						if (newValue.toString().equalsIgnoreCase("true")) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("switch_printer_cut_option", true)
									.apply();
							AppData.printCutEnable = true;
						} else if (newValue.toString().equalsIgnoreCase("false")) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("switch_printer_cut_option", false)
									.apply();
							AppData.printCutEnable = false;
						}
						return true;
					}
				});

		Preference switchAdesyon = findPreference("switch_adesyon");
		// Unlike the cut option, this one defaults to off when never stored.
		if (settings.getBoolean("switch_adesyon", false)) {
			((CheckBoxPreference) switchAdesyon).setChecked(true);
			AppData.isPrintAdesyon = true;
		} else {
			((CheckBoxPreference) switchAdesyon).setChecked(false);
			AppData.isPrintAdesyon = false;
		}
		switchAdesyon
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(final Preference preference,
													  final Object newValue) {
						if (newValue.toString().equalsIgnoreCase("true")) {
							// Store settings

							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("switch_adesyon", true)
									.apply();
							AppData.isPrintAdesyon = true;
						} else if (newValue.toString().equalsIgnoreCase("false")) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("switch_adesyon", false)
									.apply();
							AppData.isPrintAdesyon = false;
						}
						return true;
					}
				});
		// Caller ID is offered only with SMS support and when the build flavor is not
		// GALNEREX_PLAYSTORE. Otherwise the switch is removed from its group.
		if(AppData.issupportsms &&  !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
			Preference switchcallerId = findPreference("switch_caller_id");

			// The box follows AppData.isCallerIdOpen but is forced off when phone-state or
			// call-log permission is missing, so it never shows on without them.
			if (AppData.isCallerIdOpen) {
				((CheckBoxPreference) switchcallerId).setChecked(true);
			} else {
				((CheckBoxPreference) switchcallerId).setChecked(false);
			}
			if (!hasPermissions(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchcallerId).setChecked(false);
			}
			switchcallerId.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(final Preference preference, final Object newValue) {
					// With permissions, turning on stores true, sets both AppData flags, persists
					// CONFIG_PARAM_CALLERID and starts CallPopupService. Without them both flags
					// are cleared and request 124 is made; the listener still returns true, so the
					// box shows on until onRequestPermissionsResult unchecks it on denial.
					if (newValue.toString().equalsIgnoreCase("true")){
						if (hasPermissions(AppData.mainApplication.getApplicationContext())) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit().putBoolean("switch_caller_id", true).apply();
							AppData.isCallerIdOpen = true;
							AppData.callReceiverState = true;
							storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CALLERID",AppData.isCallerIdOpen);
							getActivity().startService(new Intent(getContext(), CallPopupService.class));
						} else {
							AppData.isCallerIdOpen = false;
							AppData.callReceiverState = false;
							ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 124);
						}
					}else if (newValue.toString().equalsIgnoreCase("false")) { // Store settings
						// Turning off persists false both in SharedPreferences and as
						// CONFIG_PARAM_CALLERID; the service is not stopped here.
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("switch_caller_id", false).apply();
						AppData.callReceiverState = false;
						AppData.isCallerIdOpen = false;
						allPermissionOk = true;
						storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CALLERID",AppData.isCallerIdOpen);
					}
					return true;
				}
			});
		}else{
			// removePreference only removes direct children, so the switch is removed through its
			// parent group rather than the screen.
			PreferenceGroup checkCotegory = (PreferenceGroup)findPreference("rezervaitonNotifySettings");
			Preference switchcallerId = findPreference("switch_caller_id");
			checkCotegory.removePreference(switchcallerId);
		}

		Preference changeCurrencyPreference = findPreference("change_currency");
		String currentString = getString(R.string.currency_summary)+" "+AppData.currencyCode+ " " +AppData.symbollocale;
		// The summary shows the currency code followed by its display symbol, both from AppData.
		changeCurrencyPreference.setSummary(currentString);
		changeCurrencyPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				preference.setShouldDisableView(false);
				preference.setDefaultValue(String.valueOf(R.string.app_name));
				CurrencyAdapter adapter = new CurrencyAdapter(getActivity());
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.change_currency)
						.setAdapter(adapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int position) {

								// Any pick also sets LANGUAGE to EN and
								// NewRestaurantActivity.country, before the currency itself is
								// handled.
								try {
									insertOrUpdate("LANGUAGE", "EN");
									NewRestaurantActivity.country = "EN";
								} catch (Throwable e) {
									CashRegisterSettingsFragment.log.error("error", e);
								}

								// Each position sets the code and symbol and stores the code under
								// a key named after a currency; position 4, for example, sets both
								// fields to RSD and writes RSD under the RSD key. A position
								// outside 0 to 7 leaves AppData unchanged, and the values are then
								// stored again as they were.
								switch (position) {
									case 0:

										AppData.currencyCode = "EUR";
										AppData.symbollocale = "EURO";

										try {
											insertOrUpdate("EURO", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
									case 1:

										AppData.currencyCode = "KM";
										AppData.symbollocale = "KM";

										try {
											insertOrUpdate("KM", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
									case 2:

										AppData.currencyCode = "KM";
										AppData.symbollocale = "KM";

										try {
											insertOrUpdate("KM", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
									case 3:

										AppData.currencyCode = "RS";
										AppData.symbollocale = "RS";

										try {
											insertOrUpdate("RSD", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
									case 4:

										AppData.currencyCode = "RSD";
										AppData.symbollocale = "RSD";

										try {
											insertOrUpdate("RSD", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;

									case 5:

										AppData.currencyCode = "USD";
										AppData.symbollocale = "USD";

										try {
											insertOrUpdate("USD", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
									case 6:

										AppData.currencyCode = "GBP";
										AppData.symbollocale = "GBP";

										try {
											insertOrUpdate("GBP", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;

									case 7:

										AppData.currencyCode = "DKK";
										AppData.symbollocale = "DKK";

										try {
											insertOrUpdate("DKK", AppData.currencyCode);
										} catch (Throwable e) {
											CashRegisterSettingsFragment.log.error("error", e);
										}

										break;
								}
								// Kept under the keys the login restores the currency from.
								try {
									insertOrUpdate("currencyCode", AppData.currencyCode);
									insertOrUpdate("symbollocale", AppData.symbollocale);
								} catch (Throwable e) {
									CashRegisterSettingsFragment.log.error("error", e);
								}

								// Rebuilt from the updated AppData fields, so the summary matches
								// what was just stored.
								preference.setSummary(getString(R.string.currency_summary)+" "
										+ AppData.currencyCode+ " " +AppData.symbollocale);
							}
						}).create().show();
				return true;
			}
		});
		// With SMS support the list offers the DEVICE option first; without it, DEVICE is absent.
		// Each case has a TR variant and a universal one, chosen by SmsUtil.getUserCountry.
		if(AppData.issupportsms) {
			ListPreference smsSettings = (ListPreference) findPreference("smssettings");
			Context mainApplicationContext = AppData.mainApplication;
			String countryCodeValue = SmsUtil.getUserCountry(mainApplicationContext);
			log.info("countryCodeValue -> " + countryCodeValue);
			if (countryCodeValue.equals("TR")) {
				smsSettings.setEntries(LoginActivity.getStringResources()
						.getStringArray(R.array.smssettingsarray));
				smsSettings.setEntryValues(LoginActivity.getStringResources()
						.getStringArray(R.array.smssettingsarray));
				// Entries and values come from the same array, so each index here must match that
				// array's order. A stored option code this list does not offer leaves the value
				// and summary untouched.
				if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
					smsSettings.setValueIndex(0);
					smsSettings.setSummary(getString(R.string.smssettings1));

				} else if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
					smsSettings.setValueIndex(1);
					// For this option the summary also tells whether the till's SMS registration
					// is verified.
					if(AppData.isCashRegisterSMSVerified) {
						smsSettings.setSummary(getString(R.string.smssettings2Verified));
					}else{
						smsSettings.setSummary(getString(R.string.smssettings2Unverified));
					}
				} else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
					smsSettings.setValueIndex(2);
					smsSettings.setSummary(getString(R.string.smssettings3));
				}
			} else {
				smsSettings
						.setEntries(LoginActivity.getStringResources()
								.getStringArray(R.array.smssettingsarrayUniversal));
				smsSettings
						.setEntryValues(LoginActivity.getStringResources()
								.getStringArray(R.array.smssettingsarrayUniversal));
				if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
					smsSettings.setValueIndex(0);
					smsSettings.setSummary(getString(R.string.smssettings1));
				} else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
					smsSettings.setValueIndex(1);
					smsSettings.setSummary(getString(R.string.smssettings3));
				}
			}
			// The top-level listener: it matches the list's texts, stores the choice and runs the
			// till's NetGSM verification (the nested class below compares the texts with numbers).
			smsSettings.setOnPreferenceChangeListener(new com.galnerex.activity.SmsOptionChangeListener(CashRegisterSettingsFragment.this,smsSettings));

		}else{
			ListPreference smsSettings = (ListPreference) findPreference("smssettings");
			Context mainApplicationContext = AppData.mainApplication;
			String countryCodeValue = SmsUtil.getUserCountry(mainApplicationContext);
			log.info("countryCodeValue -> " + countryCodeValue);
			// In this variant the DEVICE option is absent, so the remaining two options move to
			// indices 0 and 1.
			if(countryCodeValue.equals("TR")){
				smsSettings.setEntries(LoginActivity.getStringResources()
						.getStringArray(R.array.smssettingsarraywithoutsms));
				smsSettings.setEntryValues(LoginActivity.getStringResources()
						.getStringArray(R.array.smssettingsarraywithoutsms));
				if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
					smsSettings.setValueIndex(0);
					if(AppData.isCashRegisterSMSVerified){
						smsSettings.setSummary(getString(R.string.smssettings2Verified));
					}else{
						smsSettings.setSummary(getString(R.string.smssettings2Unverified));
					}
				} else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
					smsSettings.setValueIndex(1);
					smsSettings.setSummary(getString(R.string.smssettings3));
				}
			}else{
				smsSettings
						.setEntries(LoginActivity.getStringResources()
								.getStringArray(R.array.smssettingsarrayUniversalwithoutsms));
				smsSettings
						.setEntryValues(LoginActivity.getStringResources()
								.getStringArray(R.array.smssettingsarrayUniversalwithoutsms));
				// The universal list without SMS has one entry, so only the WHATSAPP code is
				// shown; any other code leaves the list unset.
				if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
					smsSettings.setValueIndex(0);
					smsSettings.setSummary(getString(R.string.smssettings3));
				}
			}
			// This listener compares the chosen text with the string resources, so it relies on
			// the entry values being the display texts set above. The country is read again on
			// each change.
			smsSettings.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(final Preference preference, final Object newValue) {
					String countryCodeValue = SmsUtil.getUserCountry(AppData.mainApplication);
					if(countryCodeValue.equals("TR")){
						if (newValue.equals(getString(R.string.smssettings1))) { // Device Option

							AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();

							smsSettings.setSummary(getString(R.string.smssettings1));
						} else if (newValue.equals(getString(R.string.smssettings2))) {

							if(AppData.issupportsms) {

								AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();

							}else {
								// The option is taken only when AppData.isPhoneExistLogin is set;
								// a verified till then opens SmsVerifyActivity, an unverified one
								// gets an alert.
								if (AppData.isPhoneExistLogin) {
									AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
									if (AppData.isCashRegisterSMSVerified) {
										Intent intent = new Intent(getActivity(), SmsVerifyActivity.class);
										startActivity(intent);
										getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
									} else {
										GuiUtil.showAlert(getActivity(), getString(R.string.smssettingsUnverified), false);
									}
								}
							}
						} else if (newValue.equals(getString(R.string.smssettings3))) {// Whatsapp Option
							AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
						}
					}else{
						if (newValue.equals(getString(R.string.smssettings1))) { // Device Option
							AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
						} else if (newValue.equals(getString(R.string.smssettings3))) {
							AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
						}
					}
					return true;
				}
			});
		}

		// Each SMS feature box starts from its own AppData flag before the permission check below
		// may force it off.
		Preference switchsmsOptionsOrderdetail = findPreference("smsOptions_orderdetail");
		if (AppData.isEnableSMSFeature_detail) {
			((CheckBoxPreference) switchsmsOptionsOrderdetail).setChecked(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsOrderdetail).setChecked(false);
		}
		// Device SMS needs the SEND_SMS permission; without it the option starts unchecked
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsOrderdetail).setChecked(false);
			}
		}
		// Every SMS switch follows this rule. Turning on needs SEND_SMS; without it the flag and
		// the box stay off and the permission is requested. Turning off stores false and
		// refreshes the navigation drawer.
		switchsmsOptionsOrderdetail.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_orderdetail", true).apply();
						AppData.isEnableSMSFeature_detail = true;

						dataService.refreshNaviDrawer();
					} else {
						// Returning false rejects the change, so the box stays unchecked while the
						// permission dialog is shown; the user taps again after granting.
						AppData.isEnableSMSFeature_detail = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					// Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_orderdetail", false).apply();
					AppData.isEnableSMSFeature_detail = false;
					// Turning a feature off needs no permission, so it always succeeds and is
					// stored immediately.
					messagePermissionOk = true;

					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});
		// Same shape as the order detail box, for the reservation key and
		// AppData.isEnableSMSFeature_rezervation.
		Preference switchsmsOptionsRezervation = findPreference("smsOptions_rezervation");
		if (AppData.isEnableSMSFeature_rezervation) {
			((CheckBoxPreference) switchsmsOptionsRezervation).setChecked(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsRezervation).setChecked(false);
		}

		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsRezervation).setChecked(false);
			}
		}

		switchsmsOptionsRezervation.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_rezervation", true).apply();
						AppData.isEnableSMSFeature_rezervation = true;

						dataService.refreshNaviDrawer();
					} else {
						AppData.isEnableSMSFeature_rezervation = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					// Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_rezervation", false).apply();
					AppData.isEnableSMSFeature_rezervation = false;
					messagePermissionOk = true;

					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});

		// Same shape again, for the service key and AppData.isEnableSMSFeature_service.
		Preference switchsmsOptionsService = findPreference("smsOptions_service");
		if (AppData.isEnableSMSFeature_service) {
			((CheckBoxPreference) switchsmsOptionsService).setChecked(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsService).setChecked(false);
		}

		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsService).setChecked(false);
			}
		}

		switchsmsOptionsService.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_service", true).apply();
						AppData.isEnableSMSFeature_service = true;

						dataService.refreshNaviDrawer();
					} else {
						AppData.isEnableSMSFeature_service = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_service", false).apply();
					AppData.isEnableSMSFeature_service = false;
					messagePermissionOk = true;

					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});

		// Same shape, for the employee key and AppData.isEnableSMSFeature_employee.
		Preference switchsmsOptionsEmployee = findPreference("smsOptions_employee");
		if (AppData.isEnableSMSFeature_employee) {
			((CheckBoxPreference) switchsmsOptionsEmployee).setChecked(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsEmployee).setChecked(false);
		}
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsEmployee).setChecked(false);
			}
		}
		switchsmsOptionsEmployee.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_employee", true).apply();
						AppData.isEnableSMSFeature_employee = true;
						dataService.refreshNaviDrawer();
					} else {
						AppData.isEnableSMSFeature_employee = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					// Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_employee", false).apply();
					AppData.isEnableSMSFeature_employee = false;
					messagePermissionOk = true;
					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});

		// Same shape, for the payment key and AppData.isEnableSMSFeature_payment.
		Preference switchsmsOptionsPayment = findPreference("smsOptions_payment");
		if (AppData.isEnableSMSFeature_payment) {
			((CheckBoxPreference) switchsmsOptionsPayment).setChecked(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsPayment).setChecked(false);
		}
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsPayment).setChecked(false);
			}
		}
		switchsmsOptionsPayment.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_payment", true).apply();
						AppData.isEnableSMSFeature_payment = true;

						dataService.refreshNaviDrawer();
					} else {
						AppData.isEnableSMSFeature_payment = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					// Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_payment", false).apply();
					AppData.isEnableSMSFeature_payment = false;
					messagePermissionOk = true;

					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});

		// The master box enables or greys the five feature boxes; it never changes their checked
		// state or their own AppData flags.
		Preference switchsmsOptionsAll = findPreference("smsOptions_all");
		if (AppData.isEnableSMSFeature) {
			((CheckBoxPreference) switchsmsOptionsAll).setChecked(true);
			switchsmsOptionsEmployee.setEnabled(true);
			switchsmsOptionsPayment.setEnabled(true);
			switchsmsOptionsRezervation.setEnabled(true);
			switchsmsOptionsOrderdetail.setEnabled(true);
			switchsmsOptionsService.setEnabled(true);
		} else {
			((CheckBoxPreference) switchsmsOptionsAll).setChecked(false);
			switchsmsOptionsEmployee.setEnabled(false);
			switchsmsOptionsPayment.setEnabled(false);
			switchsmsOptionsRezervation.setEnabled(false);
			switchsmsOptionsOrderdetail.setEnabled(false);
			switchsmsOptionsService.setEnabled(false);
		}

		// Without SEND_SMS for device SMS, the master starts unchecked and all five boxes are
		// greyed, whatever flag was stored.
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) switchsmsOptionsAll).setChecked(false);
				switchsmsOptionsEmployee.setEnabled(false);
				switchsmsOptionsPayment.setEnabled(false);
				switchsmsOptionsRezervation.setEnabled(false);
				switchsmsOptionsOrderdetail.setEnabled(false);
				switchsmsOptionsService.setEnabled(false);
			}
		}

		switchsmsOptionsAll.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				// The five boxes become editable only after SEND_SMS is confirmed, so they are
				// never enabled while it is missing.
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_all", true).apply();

						switchsmsOptionsEmployee.setEnabled(true);
						switchsmsOptionsPayment.setEnabled(true);
						switchsmsOptionsRezervation.setEnabled(true);
						switchsmsOptionsOrderdetail.setEnabled(true);
						switchsmsOptionsService.setEnabled(true);
						AppData.isEnableSMSFeature = true;
						dataService.refreshNaviDrawer();
					} else {
						AppData.isEnableSMSFeature = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSION_MESSAGE, Constants.REQUEST_PERMISSION_READ_MESSAGE);
						return false;
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) {
					// Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("smsOptions_all", false).apply();

					switchsmsOptionsEmployee.setEnabled(false);
					switchsmsOptionsPayment.setEnabled(false);
					switchsmsOptionsRezervation.setEnabled(false);
					switchsmsOptionsOrderdetail.setEnabled(false);
					switchsmsOptionsService.setEnabled(false);
					AppData.isEnableSMSFeature = false;
					messagePermissionOk = true;
					dataService.refreshNaviDrawer();
				}
				return true;
			}
		});

		// Rezervation Notify Settings
		Preference rezervationNotify = findPreference("rezervaitonNotify");
		((CheckBoxPreference) rezervationNotify).setChecked(AppData.isEnableRezervationNotify);
		// Like the SMS boxes, it starts unchecked when device SMS is chosen without SEND_SMS.
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			if (!hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
				((CheckBoxPreference) rezervationNotify).setChecked(false);
			}
		}
		rezervationNotify.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				// Turning on checks PERMISSIONS, not SEND_SMS. Granted, it starts
				// RezervationNotifyService and persists CONFIG_PARAM_REZERVATION_NOTIFY; otherwise
				// request 125 is made and onRequestPermissionsResult finishes the job. Only
				// turning off writes the rezervaitonNotify key to SharedPreferences.
				if (newValue.toString().equalsIgnoreCase("true")){
					if (hasPermissions(AppData.mainApplication.getApplicationContext())) {
						AppData.isEnableRezervationNotify = true;
						AppData.mainApplication.getApplicationContext().startService(new Intent(AppData.mainApplication.getApplicationContext(), RezervationNotifyService.class));
						storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_REZERVATION_NOTIFY", AppData.isEnableRezervationNotify);
					} else {
						AppData.isEnableRezervationNotify = false;
						ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 125);
					}
				}else if (newValue.toString().equalsIgnoreCase("false")) { // Store settings
					CashRegisterSettingsFragment.this.settings.edit().putBoolean("rezervaitonNotify", false).apply();
					AppData.isEnableRezervationNotify = false;
					storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_REZERVATION_NOTIFY", AppData.isEnableRezervationNotify);
					messagePermissionOk = true;
				}
				return true;
			}
		});

		// Labels and values are parallel arrays; the summary shows the label whose value equals
		// AppData.rezervationNotifyTime as text. The last match wins, and the first label is used
		// when none matches.
		String[] rezervationNotifytime = getResources().getStringArray(R.array.rezervationNotifytime);
		String[] rezervationNotifytimeValues = getResources().getStringArray(R.array.rezervationNotifytimeValues);
		Preference rezervaitonNotifytime = findPreference("rezervaitonNotifytime");
		long rezervationNotifyTime = AppData.rezervationNotifyTime;
		int index0 = 0;
		for(int i=0; i<rezervationNotifytimeValues.length; i++) {
			if(rezervationNotifytimeValues[i].equals(rezervationNotifyTime+"")) {
				index0 = i;
			}
		}
		rezervaitonNotifytime.setSummary(rezervationNotifytime[index0]);
		rezervaitonNotifytime.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {
				// The value is stored as a long under editText_timeNotify and as text under
				// CONFIG_PARAM_REZERVATION_NOTIFY_TIME. Text that isn't a number throws
				// NumberFormatException before either write, and a value with no label sets an
				// empty summary.
				long newInterval = new Long((String) newValue);
				// Store settings
				CashRegisterSettingsFragment.this.settings.edit().putLong("editText_timeNotify", newInterval).apply();
				String intervel = "";
				for(int i = 0; i < rezervationNotifytimeValues.length; i++) {
					if((rezervationNotifytimeValues[i]).equals((String)newValue)) {
						intervel = rezervationNotifytime[i];
					}
				}
				rezervaitonNotifytime.setSummary(intervel);
				try {
					insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY_TIME", String.valueOf(newInterval));
				} catch (Throwable e) {
					e.printStackTrace();
				}

				return true;
			}
		});


		// Users in the cash register role get the auto opener on by default; a stored value
		// overrides that, and a lookup error leaves the default off.
		boolean isCashRegisterRole=false;
		try{
			// Both sides are turned into text with String.valueOf before comparing, whatever their
			// types.
			if(getLastUser()!=null && String.valueOf(getLastUser().roleCode).
					equals(String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()))){
				isCashRegisterRole=true;
			}
		}catch (Throwable e){
			log.error("Error while getting last user.");
		}

		Preference switchAutoOpener = findPreference("switch_auto_opener");
		((CheckBoxPreference) switchAutoOpener).setChecked(
				settings.getBoolean("switch_auto_opener",  isCashRegisterRole));
		switchAutoOpener
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
													  Object newValue) {
						if (newValue.toString().equalsIgnoreCase("true")) {

							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("switch_auto_opener", true).apply();
						} else if (newValue.toString().equalsIgnoreCase("false")) {
							CashRegisterSettingsFragment.this.settings
									.edit().putBoolean("switch_auto_opener", false)
									.apply();
						}
						return true;
					}
				});

		final PreferenceScreen screen = (PreferenceScreen) findPreference("preference_screen");

		// The screen saver defaults to on, and this box reads and writes the screen_saver key
		// rather than its own preference key.
		final Preference ScreenSaverSettings = findPreference("switch_screen_saver");
		((CheckBoxPreference) ScreenSaverSettings).setChecked(settings.getBoolean("screen_saver", true));
		ScreenSaverSettings
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(final Preference preference,
													  final Object newValue) {
						if (newValue.toString().equalsIgnoreCase("true")) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("screen_saver", true).apply();
						} else if (newValue.toString().equalsIgnoreCase("false")) {
							// Store settings
							CashRegisterSettingsFragment.this.settings.edit()
									.putBoolean("screen_saver", false).apply();
						}
						return true;
					}
				});

		// The box starts from switch_password, default on; its listener accepts every change and
		// stores nothing itself.
		Preference CasherSettings = findPreference("switch_password");
		if (settings.getBoolean("switch_password", true)) {
			((CheckBoxPreference) CasherSettings).setChecked(true);
		} else {
			((CheckBoxPreference) CasherSettings).setChecked(false);
		}
		CasherSettings
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(final Preference preference,
													  final Object newValue) {
						return true;
					}
				});

		String[] screenSaverOptions = getResources().getStringArray(
				R.array.screenSaverOptions);
		String[] screenSaverValues = getResources().getStringArray(
				R.array.screenSaverValues);
		Preference screenSaverTime = findPreference("screen_saver_time_list");
		// Same parallel-array lookup as the notify time: the stored editText_time, 300000 when
		// unset, picks the label, with the first label as fallback.
		long abc = settings.getLong("editText_time", 300000);
		int index = 0;
		for (int i = 0; i < screenSaverValues.length; i++) {
			if (screenSaverValues[i].equals(abc + "")) {
				index = i;
			}
		}
		screenSaverTime.setSummary(screenSaverOptions[index]);
		screenSaverTime
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(final Preference preference,
													  final Object newValue) {
						// Stores the new value as a long under editText_time and shows its label;
						// a value with no match leaves the summary empty.
						long newInterval = new Long((String) newValue);
						// Store settings
						CashRegisterSettingsFragment.this.settings.edit()
								.putLong("editText_time", newInterval).apply();
						String intervel = "";
						for (int i = 0; i < screenSaverValues.length; i++) {
							if ((screenSaverValues[i]).equals((String) newValue)) {
								intervel = screenSaverOptions[i];
							}
						}

						screenSaverTime.setSummary(intervel);
						return true;
					}
				});

	}

	/**
	 * Reacts only to the PermGranted notice by connecting a USB printer with a fresh manager. On
	 * success USB becomes the printer type, the Ethernet printer and the Bluetooth link are shut
	 * down, the type is persisted and AppData.printLenght becomes 48; on failure
	 * AppData.usbPrinter is cleared and an alert is shown.
	 */
	@Override
	public void onDataChanged(String data) {
		if (data.equals("PermGranted")) {

			mUsbManager = (UsbManager) getActivity()
					.getSystemService(Context.USB_SERVICE);
			if (new USBPrinter(mUsbManager).connect()) {
				AppData.printerType = "USB Printer";
				if (AppData.printerMain != null) {
					AppData.printerMain.close();
				}
				// This also switches the Bluetooth adapter off, so USB and Bluetooth are never
				// left open together.
				disconnectBlutoothPrinter();
				printerSelection.setSummary(getString(R.string.Usb_Printer));

				try {
					insertOrUpdate("PRINTER_TYPE",
							AppData.printerType);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}

				log.info("Printer usb seçildi");

				AppData.printLenght = 48;
			} else {
				AppData.usbPrinter = null;
				GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.usbconnecterror), false);
			}

		}
	}

	/**
	 * Removes this fragment from the data observers; it stays in AppData.mPrinterObserver until
	 * the next onCreate clears that list.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppData.mObservers.remove(this);
	}

	/**
	 * Finishes the two requests started from the switches: 124 for caller ID and 125 for
	 * reservation notify. It checks the current grant state rather than grantResults, so a
	 * permission granted by any route counts; other codes do nothing here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 124){

			if (hasPermissions(AppData.mainApplication.getApplicationContext())) {
				AppData.isCallerIdOpen = true;
				AppData.callReceiverState = true;
				storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CALLERID",AppData.isCallerIdOpen);
				getActivity().startService(new Intent(getContext(), CallPopupService.class));
			} else {
				// On denial the box is unchecked, both flags cleared and false persisted, so
				// screen, memory and database agree.
				Preference switchcallerId = findPreference("switch_caller_id");
				((CheckBoxPreference) switchcallerId).setChecked(false);
				CashRegisterSettingsFragment.this.settings.edit().apply();
				AppData.isCallerIdOpen = false;
				AppData.callReceiverState = false;
				allPermissionOk = false;
				storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CALLERID",AppData.isCallerIdOpen);
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}else if (requestCode == 125){
			// On grant this repeats the switch's own on path: set the flag, start
			// RezervationNotifyService, persist true.
			if (hasPermissions(AppData.mainApplication.getApplicationContext())) {
				AppData.isEnableRezervationNotify = true;
				AppData.mainApplication.getApplicationContext().startService(new Intent(AppData.mainApplication.getApplicationContext(), RezervationNotifyService.class));
				storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_REZERVATION_NOTIFY", AppData.isEnableRezervationNotify);
			} else {
				Preference rezervationNotify =
						findPreference("rezervaitonNotify");
				((CheckBoxPreference) rezervationNotify).setChecked(false);
				CashRegisterSettingsFragment.this.settings.edit().apply();
				AppData.isEnableRezervationNotify = false;
				storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_REZERVATION_NOTIFY", false);
				messagePermissionOk = false;
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Only printerType 1 is acted on, setting the list summary to the Ethernet connected or
	 * not-connected text; other types are ignored.
	 */
	@Override
	public void onUserDataChanged(boolean isPrinterSelection, int printerType) {
		if (printerType == 1) {
			final ListPreference printerS = (ListPreference) findPreference("printerSelection");

			if (isPrinterSelection) {
				printerS.setSummary(getString(R.string.Ethernet_Printer_Connected));
			} else {
				printerS.setSummary(R.string.Ethernet_Printer_NotConnected);
			}
		}
	}

	/**
	 * Shows a non-cancelable message whose OK sets processshowDialogMessageIntro on the host. The
	 * cast expects the host to be Activity_MainMenu and throws ClassCastException otherwise.
	 */
	public final void showDialogMessageIntro(){
		//alert & ok event.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.dialogMessageIntroTitle)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((Activity_MainMenu)getActivity()).processshowDialogMessageIntro = true;
					}
				});

		builder.create().show();
	}

	/**
	 * Writes a boolean setting as the text true or false through insertOrUpdate. Errors are logged
	 * and swallowed, so callers carry on and the in-memory flag can then differ from the database.
	 */
	public final void storeConfigParameterPaymenTypesToDB(String paramName, boolean value) {
		String svalue = value ? "true" : "false";
		try {
			insertOrUpdate(paramName, svalue);
			log.info("Param set to DB (" + value + ")");
		} catch (Throwable e1) {
			log.error("storeConfigParameterToDB error. " + Util.getErrorMsg(e1));
		}
	}

	/**
	 * Maps a chosen position to an SMS option code: TR lists use 0 DEVICE, 1 NETGSM, 2 WHATSAPP;
	 * other lists use 0 DEVICE and 1 WHATSAPP. NETGSM is kept only for a verified till, which
	 * opens SmsVerifyActivity; otherwise the option reverts to DEVICE, an alert is shown and the
	 * list is reset to index 0.
	 */
	public static class SmsOptionChangeListener implements OnPreferenceChangeListener {
		private final CashRegisterSettingsFragment fragment;
		private final ListPreference smsSettings;

		public SmsOptionChangeListener(final CashRegisterSettingsFragment fragment, final ListPreference smsSettings) {
			this.fragment = fragment;
			this.smsSettings = smsSettings;
		}

		@Override
		public boolean onPreferenceChange(final Preference preference, final Object newValue) {
			// The country is read again on each change, so the mapping follows the current country
			// rather than the one the list was built for.
			String countryCodeValue = SmsUtil.getUserCountry(AppData.mainApplication);
			if (countryCodeValue.equals("TR")) {

				if (newValue.equals(0)) { // Device Option
					AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
				} else if (newValue.equals(1)) {

					AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
					if (AppData.isCashRegisterSMSVerified) {
						Intent intent = new Intent(fragment.getActivity(), SmsVerifyActivity.class);
						fragment.startActivity(intent);
						fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
						GuiUtil.showAlert(fragment.getActivity(), fragment.getString(R.string.smssettingsUnverified), false);
						smsSettings.setValueIndex(0);
						smsSettings.setSummary(fragment.getString(R.string.smssettings1));
					}

				} else if (newValue.equals(2)) {// Whatsapp Option

					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
				}

			} else {
				if (newValue.equals(0)) { // Device Option
					AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
				} else if (newValue.equals(1)) {
					AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
				}
			}

			// Returns true even after reverting to DEVICE; the explicit setValueIndex above sets
			// the list to index 0.
			return true;
		}
	}

}
