/*
 * Screen for listing, adding, editing and deleting stored customers through CustomerService.
 * onCreateView inflates one of two layouts chosen by AppData.screenSize, wires the form, list,
 * date picker and buttons, and leaves this fragment as the only entry in
 * AppData.mCashAddressObservers; other code then drives it through onDataChanged with a SELECTED,
 * MULTI_SELECTED, ALL_MULTI_SELECTED or CLEAR action. The tag of btnAddCustomer holds the mode, so
 * one button adds a customer, deletes the selected one, or deletes every customer in the shared
 * AppData.selectedCustomerOperations list; openScreen, the two multi-operation methods and
 * cleanScreen switch that tag. Below a screen size of 9 the form sits in a sliding-up panel whose
 * collapse also resets the form. Validation and duplicate rules differ by build flavor: GALNEREX
 * flavors key on plates, while CAREPOS, SERVICEPOS and TAILORPOS key on name and first phone.
 */
package com.galnerex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.adapter.CashRegisterAdressManagementAdapter;
import com.galnerex.cashobserver.CashAddressObserver;
import com.galnerex.cashobserver.CashAddressReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.service.CustomerService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements CashAddressObserver so that onDataChanged receives selection actions, and
 * IOnBackPressed so that onBackPressed receives back presses.
 */
public class CashRegisterAdressManagement extends Fragment implements CashAddressObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterAdressManagement.class);
    /**
     * Form inputs. The add and update handlers read their text straight into each Customer they
     * build, and cleanScreen empties every one of these fields.
     */
    public EditText txtCustomerName, txtCustomerPhone1, txtCustomerPhone2, txtCustomerAddress1, txtCustomerMail, txtCustomerPlate1, txtCustomerPlate2, txtCustomerPlate3;
    /**
     * Shows the birth date as dd-MM-yyyy. Only the birthdate field below feeds a saved Customer;
     * this text is for display.
     */
    public TextView txtCustomerBirthdate;
    public CheckBox cbxAllSelectedCustomers;
    /**
     * Shows the Selected label followed by the size of AppData.selectedCustomerOperations. It is
     * refreshed by cleanScreen, the multi-operation methods, the CLEAR action and onCreateView.
     */
    public TextView txtSelectedCostumers;
    /**
     * txtCustomerKm is parsed with Integer.parseInt when it is saved, and an empty field is stored
     * as 0. txtcarmodel is stored as typed, and an empty field is stored as an empty string.
     */
    public EditText txtCustomerKm, txtcarmodel;
    /**
     * The tag of btnAddCustomer selects what a click does: "Add Customer", "Delete Customer" or
     * "Delete Multi Customer". btnUpdate is only visible between openScreen and the next
     * cleanScreen.
     */
    public Button btnAddCustomer, btnCancel, btnUpdate;
    /**
     * Copy of the customer chosen through a SELECTED action, built in onDataChanged. Its id picks
     * the row for a single delete and for an update. Its joindate, note and totalScore are carried
     * over unchanged into the updated record. It stays null until the first selection.
     */
    public Customer customers;
    /**
     * Null means no birth date is set. It is filled by the picker's onSet or by openScreen, and
     * cleanScreen sets it back to null. Whether it is null chooses which insert or update branch
     * runs.
     */
    public Date birthdate;
    /**
     * Header text of the form. It shows the add hint, the selected customer's name, or a delete
     * hint. On small screens it also switches colours between collapsed and expanded.
     */
    public TextView infoStock;
    public ListView mListView;
    /**
     * Row group that is visible in add and edit mode and made INVISIBLE in both multi-delete
     * modes.
     */
    public LinearLayout llInvisibleCustomers;
    public CashRegisterAdressManagementAdapter cashRegisterAdressManagementAdapter;
    public CountryCodePicker countryCodePicker;
    public CheckBox cbcSms;
    /**
     * Header views found only when screenSize is below 9. setViewForBcPOS reads them, so it may
     * only run on that path.
     */
    public TextView tvcustName, tvcustPhone;
    public TextView tvcustPlate;
    public LinearLayout lltitlecbc;
    /**
     * Built once in onCreateView with dateCalendar as its starting value. The calendar button
     * reads this field at click time.
     */
    public CustomDateTimePicker customDateTimePicker;
    /**
     * Only looked up when screenSize is below 9 and null otherwise. Every use in this class sits
     * behind the same screenSize < 9 check.
     */
    public SlidingUpPanelLayout mLayout;
    public CustomerService customerService;
    /**
     * Set to the current date and time in onCreateView and handed to the picker. onSet overwrites
     * its fields in place, so it keeps the last date picked until the fragment is rebuilt.
     */
    public Calendar dateCalendar;

    @Override
    public boolean onBackPressed() {
        if(AppData.screenSize < 9) {
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                btnCancel.performClick();
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        log.info("CashRegisterAdressManagement-> onCreateView");
        AppComponent component = AppData.mainApplication.component;
        Objects.requireNonNull(component);
        customerService = component.getCustomerService();
        View v = null;
        try {
            // A screenSize of 9 or more inflates the management layout; smaller sizes inflate the
            // other layout. The sliding panel and the column header views are only looked up on
            // the smaller path.
            if (AppData.screenSize >= 9.0) {
                v = inflater.inflate(R.layout.activity_cash_register_address_management_fragment, container, false);
            } else {
                v = inflater.inflate(R.layout.activity_cash_register_address_fragment_tablet, container, false);
            }
            btnAddCustomer = v.findViewById(R.id.btnMultiCustomer);
            btnCancel = v.findViewById(R.id.btnCancelCustomer);
            btnUpdate = v.findViewById(R.id.btnUpdateCustomer);
            txtCustomerName = v.findViewById(R.id.txtCustomerName);
            txtCustomerPlate1 = v.findViewById(R.id.txtCustomerPlate1);
            txtCustomerPlate2 = v.findViewById(R.id.txtCustomerPlate2);
            txtCustomerPlate3 = v.findViewById(R.id.txtCustomerPlate3);
            txtCustomerPhone1 = v.findViewById(R.id.txtCustomerPhone1);
            txtCustomerPhone2 = v.findViewById(R.id.txtCustomerPhone2);
            txtCustomerAddress1 = v.findViewById(R.id.txtCustomerAddress1);
            txtCustomerBirthdate = v.findViewById(R.id.txtCustomerBirthdate);
            txtCustomerKm = v.findViewById(R.id.txtCustomerKm);
            txtCustomerMail = v.findViewById(R.id.txtCustomerMail);
            txtcarmodel = v.findViewById(R.id.txtcarmodel);
            ImageButton imgCalendar = v.findViewById(R.id.imgCalendar);
            cbcSms = v.findViewById(R.id.cbcSms);
            infoStock = v.findViewById(R.id.infoStock);
            mListView = v.findViewById(R.id.adresCustomerList);
            txtSelectedCostumers = v.findViewById(R.id.txtSelectedCustomers);
            cbxAllSelectedCustomers = v.findViewById(R.id.cbxAllSelectedCustomers);
            LinearLayout llCustomerName = v.findViewById(R.id.llCustomerName);
            LinearLayout llCustomerKm = v.findViewById(R.id.llCustomerKm);
            LinearLayout llCustomerPhone1 = v.findViewById(R.id.llCustomerPhone1);
            LinearLayout llCustomerPhone2 = v.findViewById(R.id.llCustomerPhone2);
            LinearLayout llCustomerBirthDate = v.findViewById(R.id.llCustomerBirthDate);
            LinearLayout llCustomerAddress1 = v.findViewById(R.id.llCustomerAddress1);
            LinearLayout llCustomerMail = v.findViewById(R.id.llCustomerMail);
            llInvisibleCustomers = v.findViewById(R.id.llInvisibleCustomer);
            // The click handlers compare these tags against fixed strings, so the text must match
            // exactly.
            btnAddCustomer.setTag("Add Customer");
            btnUpdate.setTag("Update Customer");
            LinearLayout lltitlebar = v.findViewById(R.id.lltitlebar);
            lltitlecbc = v.findViewById(R.id.lltitlecbc);

            // default as current date and time
            dateCalendar = GregorianCalendar.getInstance();
            // Ties the country picker to the first phone field. It starts on AppData.countryCode
            // when that code is non-empty and otherwise keeps the picker's own default.
            countryCodePicker = v.findViewById(R.id.ccp);
            countryCodePicker.enableHint(false);
            countryCodePicker.registerPhoneNumberTextView(txtCustomerPhone1);
            if (!AppData.countryCode.equals("")) {
                countryCodePicker.setCountryForNameCode(AppData.countryCode);
            }
            // Plate filter. Input equal to the empty string, as sent on deletion, passes through.
            // Other input passes only if every character is an ASCII letter, a digit or a space.
            // Otherwise returning "" drops the whole inserted chunk, so pasting "34 AB" is kept
            // while pasting "34-AB" inserts nothing.
            InputFilter charactersFilter = (charSequence, start, end, dest, dstart, dend) -> {
                if (charSequence.equals("")) { // for backspace
                    return charSequence;
                }
                if (charSequence.toString().matches("[a-zA-Z0-9 ]+")) { // for not accepting other than A-Z or a-z or 0-9
                    return charSequence;
                }
                return "";
            };

            // One filter instance is shared by all three plate fields. setFilters replaces any
            // filters set earlier, including a length limit declared in the layout.
            txtCustomerPlate1.setFilters(new InputFilter[]{charactersFilter});
            txtCustomerPlate2.setFilters(new InputFilter[]{charactersFilter});
            txtCustomerPlate3.setFilters(new InputFilter[]{charactersFilter});
            // Small-screen setup: the header views, the sliding panel listener, the per-row focus
            // handlers, and the flavor-specific hiding of the plate rows.
            if(AppData.screenSize < 9) {
                tvcustName = v.findViewById(R.id.tvcustName);
                tvcustPhone = v.findViewById(R.id.tvcustPhone);
                tvcustPlate = v.findViewById(R.id.tvcustPlate);
                mLayout = v.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // When the panel collapses and nothing is multi-selected, the form is
                        // cleared and the list is reloaded from the service. This also runs when
                        // cleanScreen itself collapses the panel. If the load throws, the new
                        // adapter is built with a null list.
                        if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                            if (AppData.selectedCustomerOperations.size() == 0) {
                                cleanScreen();
                                List<Customer> coll = null;
                                try {
                                    coll = customerService.getCustomerListInfo();
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                }
                                cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                            }

                        }
                        // An expanded panel recolours the header with the same colours openScreen
                        // uses. cleanScreen restores the collapsed colours.
                        if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && AppData.screenSize < 9) {
                            infoStock.setBackgroundResource(R.color.login_text_color_flu2);
                            infoStock.setTextColor(ContextCompat.getColor(getContext(), R.color.login_text_color));
                        }
                    }
                });
                LinearLayout llCustomerplate1 = v.findViewById(R.id.llCustomerplate1);
                LinearLayout llCustomerplate2 = v.findViewById(R.id.llCustomerplate2);
                LinearLayout llCustomerplate3 = v.findViewById(R.id.llCustomerplate3);
                LinearLayout llcarmodel = v.findViewById(R.id.llcarmodel);
                // For the name and first phone rows, a click moves focus to the column header view
                // and turns off touch focus on the edit field, so the keyboard stays hidden. The
                // rows below instead make their own edit field focusable and focus it, then hide
                // the keyboard.
                llCustomerName.setOnClickListener((v12) -> {
                    tvcustName.setFocusable(true);
                    tvcustName.setFocusableInTouchMode(true);
                    txtCustomerName.setFocusableInTouchMode(false);
                    tvcustName.requestFocus();
                    hideKeyboard(getActivity());
                });
                // Makes the address field focusable by touch and focuses it. hideKeyboard then
                // closes any keyboard that was open, so the keyboard is only raised by touching
                // the field itself.
                llCustomerAddress1.setOnClickListener((v13) -> {
                    txtCustomerAddress1.setFocusableInTouchMode(true);
                    txtCustomerAddress1.requestFocus();
                    hideKeyboard(getActivity());
                });

                llCustomerPhone1.setOnClickListener((v14) -> {
                    tvcustPhone.setFocusable(true);
                    tvcustPhone.setFocusableInTouchMode(true);
                    txtCustomerPhone1.setFocusableInTouchMode(false);
                    tvcustPhone.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerPhone2.setOnClickListener((v15) -> {
                    txtCustomerPhone2.setFocusableInTouchMode(true);
                    txtCustomerPhone2.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerMail.setOnClickListener((v16) -> {
                    txtCustomerMail.setFocusableInTouchMode(true);
                    txtCustomerMail.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerplate1.setOnClickListener((v17) -> {
                    txtCustomerPlate1.setFocusableInTouchMode(true);
                    txtCustomerPlate1.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerplate2.setOnClickListener((v17) -> {
                    txtCustomerPlate2.setFocusableInTouchMode(true);
                    txtCustomerPlate2.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerplate3.setOnClickListener((v17) -> {
                    txtCustomerPlate3.setFocusableInTouchMode(true);
                    txtCustomerPlate3.requestFocus();
                    hideKeyboard(getActivity());
                });
                llcarmodel.setOnClickListener((v17) -> {
                    txtcarmodel.setFocusableInTouchMode(true);
                    txtcarmodel.requestFocus();
                    hideKeyboard(getActivity());
                });
                llCustomerKm.setOnClickListener((v18) -> {
                    txtCustomerKm.setFocusableInTouchMode(true);
                    txtCustomerKm.requestFocus();
                    hideKeyboard(getActivity());
                });

                // CAREPOS, SERVICEPOS and TAILORPOS builds hide the plate and car-model rows and
                // reweight the header columns. This only happens on the small-screen path, which
                // is where the header views exist.
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    llCustomerplate1.setVisibility(View.GONE);
                    llCustomerplate2.setVisibility(View.GONE);
                    llCustomerplate3.setVisibility(View.GONE);
                    llcarmodel.setVisibility(View.GONE);

                    setViewForBcPOS();
                }
            }
                // Creates an adapter with the no-argument constructor and discards the result
                // without storing it.
                new CashRegisterAdressManagementAdapter();

                // Clearing before adding leaves this fragment as the only address observer.
                // onDestroyView removes it again.
                AppData.mCashAddressObservers.clear();
                AppData.mCashAddressObservers.add(this);
                //Hide Keyboard when click to second fragment empty area.
                v.setOnTouchListener((v19, event) -> {
                    // Touches on empty parts of the root view hide the keyboard, and on small
                    // screens they also collapse an expanded panel, which in turn clears the form
                    // through the collapse listener. Returning true consumes the touch.
                    if (AppData.screenSize < 9) {
                        hideKeyboard(getActivity());
                        if(mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    else
                        hideKeyboard(getActivity());
                    return true;
                });

                // Initial list load. An exception is printed and leaves the list without an
                // adapter.
                try {
                    List<Customer> coll = customerService.getCustomerListInfo();
                    cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                    mListView.setAdapter(cashRegisterAdressManagementAdapter);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                // The count reflects any selection still held in AppData when the view is created.
                txtSelectedCostumers.setText(getString(R.string.Selected) + " " + AppData.selectedCustomerOperations.size());
                if (AppData.screenSize < 9) {
                    infoStock.setText(getString(R.string.AddressCustomerInfoTablet));
                } else {
                    infoStock.setText(getString(R.string.AddressCustomerInfo));
                }

                // Opens the date dialog if the picker has been built. The picker is created right
                // after this listener is set.
                imgCalendar.setOnClickListener((v110) -> {
                    if(customDateTimePicker != null){
                        customDateTimePicker.showDialog();
                    }
                });
                // initialize:
                customDateTimePicker = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {
                    // Receives the picked date. Only the year, month, day, hour and minute are
                    // copied into dateCalendar, and seconds are set to 0.
                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected,
                                      Date dateSelected, int year, String monthFullName,
                                      String monthShortName, int monthNumber, int date,
                                      String weekDayFullName, String weekDayShortName,
                                      int hour24, int hour12, int min, int sec,
                                      String AM_PM) {
                        try {
                            // monthNumber is passed straight to Calendar.set, whose month field
                            // counts from 0. The day comes from calendarSelected rather than the
                            // date argument.
                            dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                            // Shows the date day-first with dashes, for example the fifth of March
                            // 1990 becomes 05-03-1990. birthdate keeps the full Date, time of day
                            // included.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            txtCustomerBirthdate.setText(sdf.format(dateCalendar.getTime()));
                            birthdate = dateCalendar.getTime();

                        } catch (Throwable tr) {
                            // Util.getErrorAndShowMsg turns the Throwable into the logged text. It
                            // receives the activity, which it can use to show a message.
                            log.error("onSet error. " + Util.getErrorAndShowMsg(tr, getActivity()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                        dateCalendar
                );
                // Dispatches on the button tag. In add mode, the flavor branches validate, check
                // for duplicates, insert, and then reset. A build whose flavor matches neither
                // group does nothing in add mode.
                btnAddCustomer.setOnClickListener((view) -> {
                    log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ");
                    if (btnAddCustomer.getTag().equals("Add Customer")) {
                        log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + btnAddCustomer.getText());
                        // GALNEREX flavors: plate 1 is required. A plate is taken as a duplicate when
                        // it equals any of a stored customer's three plates, ignoring case. Plates
                        // 2 and 3 are only compared when they are filled in. The alert is shown
                        // once for every matching customer.
                        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                            // Errors left over from a previous attempt are cleared first, so only
                            // the current problems are marked.
                            txtCustomerPlate1.setError(null);
                            txtCustomerPhone1.setError(null);
                            txtCustomerPhone2.setError(null);
                            // An empty first plate only gets an error marker. The length check
                            // below then skips the save, so nothing else happens.
                            if (txtCustomerPlate1.getText().toString().equals("")) {
                                txtCustomerPlate1.setError(getString(R.string.plateerror));
                            }
                            if (txtCustomerPlate1.length() > 0) {
                                try {
                                    // Every stored customer is compared against the three plate
                                    // fields. For example, typing "34ab12" when a stored customer
                                    // has plate2 "34AB12" matches, so the alert appears and the
                                    // insert is skipped.
                                    List<Customer> coll = customerService.getCustomerListInfo();
                                    boolean sayac = false;
                                    for (Customer customer : coll) {
                                        // The emptiness checks on plates 2 and 3 stop an empty
                                        // input from equalling an empty stored plate, which would
                                        // otherwise mark almost every customer as a duplicate.
                                        if (txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate()) || txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate2()) || txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate3())
                                                || (!txtCustomerPlate2.getText().toString().equalsIgnoreCase("") && (txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate2()) || txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate()) || txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate3())))
                                                || (!txtCustomerPlate3.getText().toString().equalsIgnoreCase("") && (txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate3()) || txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate())|| txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate2())))) {
                                            GuiUtil.showAlert(this.getActivity(), getString(R.string.AddressAlert1), false);
                                            sayac = true;
                                        }
                                    }
                                    // Reached only when no stored customer matched. phone2 and
                                    // e-mail are stored as null when empty, while the other text
                                    // fields are stored as empty strings.
                                    if (!sayac) {
                                        String phone2 = !txtCustomerPhone2.getText().toString().equals("") ? txtCustomerPhone2.getText().toString() : null;
                                        String geteMail = !txtCustomerMail.getText().toString().equals("") ? txtCustomerMail.getText().toString() : null;
                                        // A new customer's join date is the moment of saving, and
                                        // its score starts at 0.0. The SMS checkbox is stored as 1
                                        // when checked and 0 when not.
                                        Date josinDate = Calendar.getInstance().getTime();
                                        // The four insert branches differ only in birthdate (null,
                                        // or the date picked in the dialog) and kilometer (0 when
                                        // the field is empty). Integer.parseInt throws on
                                        // non-digits or values beyond the int range, e.g. "12a" or
                                        // "3000000000". The Throwable catch below shows the error and
                                        // returns with the form kept, so nothing is inserted.
                                        if (birthdate == null) {
                                            if (txtCustomerKm.getText().toString().equals("")) {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, (String) null, (String) null, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                        0));
                                            } else {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, (String) null, (String) null, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                        Integer.parseInt(txtCustomerKm.getText().toString())));
                                            }
                                        } else {
                                            if (txtCustomerKm.getText().toString().equals("")) {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, null, birthdate, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                        0));
                                            } else {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, null, birthdate, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                        Integer.parseInt(txtCustomerKm.getText().toString())));
                                            }
                                        }
                                        // The success toast only appears when the insert branch
                                        // ran. A duplicate alert shows no toast.
                                        Toast.makeText(getActivity(), getString(R.string.AddressToast1), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Throwable tr) {
                                    // Returning here keeps the typed form so the user can correct
                                    // it, for example after a km value that does not parse.
                                    log.error("insertCustomer error. " + Util.getErrorAndShowMsg(tr, getActivity()));
                                    return;
                                }
                                // Runs after a save or a duplicate alert. A duplicate alert still
                                // ends with the form cleared and the list reloaded.
                                cleanScreen();
                                // Rebuilds the adapter from a fresh read so the list shows the
                                // saved row. A failed read is only printed.
                                try {
                                    List<Customer> coll = customerService.getCustomerListInfo();
                                    cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                    mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                    cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                }
                            }
                        } else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())
                                || BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())
                        ) {

                            // For these flavors, name and first phone are both required. Each
                            // empty field gets its own error marker.
                            txtCustomerName.setError(null);
                            txtCustomerPhone1.setError(null);
                            txtCustomerPhone2.setError(null);

                            if (txtCustomerPhone1.getText().toString().equals("")) {
                                txtCustomerPhone1.setError(getString(R.string.AddressError3));
                            }
                            if (txtCustomerName.getText().toString().equals("")) {
                                txtCustomerName.setError(getString(R.string.AddressError1));
                            }

                            // Both required fields must be non-empty before the duplicate check
                            // and the insert run.
                            if (txtCustomerName.length() > 0 && txtCustomerPhone1.length() > 0) {
                                try {
                                    List<Customer> coll = customerService.getCustomerListInfo();
                                    boolean sayac = false;
                                    for (Customer customer : coll) {
                                        // A customer counts as a duplicate when either the name or
                                        // the first phone matches ignoring case. For example, a
                                        // new "ali" with a different phone still matches a stored
                                        // "Ali". The alert repeats for every such customer.
                                        if (txtCustomerName.getText().toString().equalsIgnoreCase(customer.getName()) || txtCustomerPhone1.getText().toString().equalsIgnoreCase(customer.getPhone1())) {
                                            GuiUtil.showAlert(this.getActivity(), getString(R.string.AddressAlert1), false);
                                            sayac = true;
                                        }
                                    }
                                    // Builds the insert exactly as in the GALNEREX branch: the
                                    // same nulls for an empty phone2 and e-mail, the same join
                                    // date and starting score, and the same four birthdate and km
                                    // cases.
                                    if (!sayac) {
                                        String phone2 = !txtCustomerPhone2.getText().toString().equals("") ? txtCustomerPhone2.getText().toString() : null;
                                        String geteMail = !txtCustomerMail.getText().toString().equals("") ? txtCustomerMail.getText().toString() : null;
                                        Date josinDate = Calendar.getInstance().getTime();

                                        // An empty km saves 0. Otherwise Integer.parseInt must
                                        // accept the text, or the catch below logs the error and
                                        // leaves the form as typed.
                                        if (birthdate == null) {
                                            if (txtCustomerKm.getText().toString().equals("")) {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(),
                                                        txtCustomerPlate3.getText().toString(),
                                                        geteMail, (String) null, (String) null, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                        0));
                                            } else {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(),
                                                        txtCustomerPlate3.getText().toString(),
                                                        geteMail, (String) null, (String) null, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),

                                                        Integer.parseInt(txtCustomerKm.getText().toString())));
                                            }
                                        } else {
                                            if (txtCustomerKm.getText().toString().equals("")) {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(),
                                                        txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(),
                                                        geteMail, null, birthdate, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(),
                                                        countryCodePicker.getSelectedCountryCode(),
                                                        0));
                                            } else {
                                                customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                        txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(),
                                                        txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(),
                                                        geteMail, null, birthdate, josinDate, 0.0, (cbcSms.isChecked()) ? 1 : 0,
                                                        txtcarmodel.getText().toString(),
                                                        countryCodePicker.getSelectedCountryCode(),
                                                        Integer.parseInt(txtCustomerKm.getText().toString())));
                                            }

                                        }
                                        Toast.makeText(getActivity(), getString(R.string.AddressToast1), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Throwable tr) {
                                    // Same error path as the GALNEREX insert: the error is logged
                                    // and shown, and the form keeps its content.
                                    log.error("insertCustomer error. " + Util.getErrorAndShowMsg(tr, getActivity()));
                                    return;
                                }
                                // Runs after a save or after a duplicate alert, so both outcomes
                                // end with an empty form and a reloaded list.
                                cleanScreen();
                                try {
                                    List<Customer> coll = customerService.getCustomerListInfo();
                                    cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                    mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                    cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                }

                            }
                        }
                    } else if (btnAddCustomer.getTag().equals("Delete Customer")) {
                        // Delete mode, which openScreen sets. The delete only happens after the
                        // user confirms in a two-button dialog.
                        final AlertDialog.Builder viewDialog = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        View sView;
                        // The compact dialog layout matches the small-screen form and the larger
                        // layout matches the wide form.
                        if (AppData.screenSize < 9) {
                            sView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
                        } else {
                            sView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
                        }
                        viewDialog.setView(sView);
                        TextView categoryname = sView.findViewById(R.id.txtMessage);
                        final Button btnOk = sView.findViewById(R.id.confirm_button);
                        // This local button hides the field of the same name, so inside these
                        // listeners btnCancel means the dialog's cancel button.
                        final Button btnCancel = sView.findViewById(R.id.cancel_button);
                        btnOk.setText(LoginActivity.getStringResources().getString(R.string.ok));
                        btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
                        categoryname.setText(getString(R.string.deletealert));
                        final AlertDialog dialog = viewDialog.create();
                        // Deletes the customer chosen through the SELECTED action. The user is
                        // then told and the screen goes back to add mode with a fresh list.
                        btnOk.setOnClickListener((v16) -> {
                            try {
                                // customers is the copy made in onDataChanged, so its id is the
                                // row that openScreen filled the form from.
                                customerService.delete(customers.getId());
                            } catch (Throwable tr) {
                                tr.printStackTrace();
                            }
                            Toast.makeText(getActivity(), getString(R.string.AddressToast2), Toast.LENGTH_SHORT).show();
                            cleanScreen();
                            try {
                                List<Customer> coll = customerService.getCustomerListInfo();
                                cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                            } catch (Throwable tr) {
                                tr.printStackTrace();
                            }
                            // The dialog is dismissed only after the reload, so the list is
                            // already updated when it closes.
                            dialog.dismiss();
                        });
                        btnCancel.setOnClickListener((v17) -> {
                            dialog.dismiss();
                        });
                        dialog.show();
                    } else if (btnAddCustomer.getTag().equals("Delete Multi Customer")) {
                        // Multi-delete mode, set by both multi-operation methods. There is no
                        // confirmation dialog in this mode.
                        log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + btnAddCustomer.getText());
                        try {
                            // Deletes in list order. An exception ends the loop, so the customers
                            // after the failing one are not deleted, and cleanScreen below still
                            // clears the whole selection.
                            for (Customer customer : AppData.selectedCustomerOperations) {
                                customerService.delete(customer.getId());
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        Toast.makeText(getActivity(), getString(R.string.AddressToast3), Toast.LENGTH_SHORT).show();
                        // cleanScreen empties AppData.selectedCustomerOperations, so the reload
                        // starts with no selection.
                        cleanScreen();
                        try {
                            List<Customer> coll = customerService.getCustomerListInfo();
                            cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                            mListView.setAdapter(cashRegisterAdressManagementAdapter);
                            cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                });

                // Cancel discards the form and any selection. On small screens it also hides the
                // keyboard, which cleanScreen does not do.
                btnCancel.setOnClickListener((v14) -> {
                    log.info("CashRegisterAdressManagement-> openScreen ->  btnCancel.setOnClickListener");
                    cleanScreen();
                    if(AppData.screenSize < 9)
                        hideKeyboard(getActivity());
                });

                // Runs the same per-flavor validation and duplicate check as the add path. Then it
                // writes the form over the selected customer (customers.id) and resets the screen.
                btnUpdate.setOnClickListener((v13) -> {
                    log.info("CashRegisterAdressManagement-> onCreateView ->  btnUpdate.setOnClickListener ->");
                    // The update path mirrors the add path's checks, with one difference: the
                    // duplicate tests skip the customer being edited, matched by id. Without that
                    // skip, keeping a record's own plate or name would always raise the alert.
                    if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                        txtCustomerPlate1.setError(null);
                        txtCustomerPhone1.setError(null);
                        txtCustomerPhone2.setError(null);
                        if (txtCustomerPlate1.getText().toString().equals("")) {
                            txtCustomerPlate1.setError(getString(R.string.plateerror));
                        }

                        if (txtCustomerPlate1.length() > 0) {
                            try {
                                List<Customer> coll = customerService.getCustomerListInfo();
                                boolean sayac = false;
                                for (Customer customer : coll) {
                                    // Each plate clause applies only when the other customer's id
                                    // differs from customers.getId(). For example, when editing id
                                    // 7 with unchanged plate "34AB12", only id 7 matches, so the
                                    // update runs; if id 9 also has "34AB12" as plate3, the alert
                                    // appears.
                                    if ((txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate()) && customers.getId() != customer.getId()) || (txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate2()) && customers.getId() != customer.getId())
                                            || (txtCustomerPlate1.getText().toString().equalsIgnoreCase(customer.getPlate3()) && customers.getId() != customer.getId()) || (customers.getId() != customer.getId() && !txtCustomerPlate2.getText().toString().equalsIgnoreCase("") && (txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate2()) || txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate()) || txtCustomerPlate2.getText().toString().equalsIgnoreCase(customer.getPlate3()))) || (customers.getId() != customer.getId() && !txtCustomerPlate3.getText().toString().equalsIgnoreCase("") && (txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate3()) || txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate()) || txtCustomerPlate3.getText().toString().equalsIgnoreCase(customer.getPlate2())))) {
                                        GuiUtil.showAlert(this.getActivity(), getString(R.string.AddressAlert1), false);
                                        sayac = true;
                                    }
                                }
                                // The replacement Customer keeps customers.id, so the update
                                // overwrites that row. Empty phone2 and e-mail become null, as on
                                // insert.
                                if (!sayac) {
                                    String phone2 = !txtCustomerPhone2.getText().toString().equals("") ? txtCustomerPhone2.getText().toString() : null;
                                    String geteMail = !txtCustomerMail.getText().toString().equals("") ? txtCustomerMail.getText().toString() : null;
                                    // The join date, note and totalScore come from the selected
                                    // customer, so editing never resets them. Birthdate and km
                                    // follow the same four cases as on insert.
                                    Date josinDate = customers.joindate;
                                    if (birthdate == null) {
                                        if (txtCustomerKm.getText().toString().equals("")) {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, (Date) null, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    0));
                                        } else {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, (Date) null, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),

                                                    Integer.parseInt(txtCustomerKm.getText().toString())));
                                        }
                                    } else {
                                        if (txtCustomerKm.getText().toString().equals("")) {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                    txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, birthdate, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    0));
                                        } else {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                    txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, birthdate, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    Integer.parseInt(txtCustomerKm.getText().toString())));
                                        }
                                    }
                                    // The toast reuses the add message and shows only when the
                                    // update branch ran.
                                    Toast.makeText(getActivity(), getString(R.string.AddressToast1), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable tr) {
                                // A km that fails to parse, or a service error, ends here. The
                                // form and edit mode stay, so the user can correct the input and
                                // press update again.
                                log.error("updateCustomer error. " + Util.getErrorAndShowMsg(tr, getActivity()));
                                return;
                            }
                            // After a successful update or a duplicate alert, the screen goes back
                            // to add mode and the list is reloaded.
                            cleanScreen();
                            try {
                                List<Customer> coll = customerService.getCustomerListInfo();
                                cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                            } catch (Throwable tr) {
                                tr.printStackTrace();
                            }

                        }
                    } else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())
                            || BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())
                    ) {

                        // Same required-field rules as the add path for these flavors: name and
                        // first phone must both be filled in.
                        txtCustomerName.setError(null);
                        txtCustomerPhone1.setError(null);
                        txtCustomerPhone2.setError(null);

                        if (txtCustomerPhone1.getText().toString().equals("")) {
                            txtCustomerPhone1.setError(getString(R.string.AddressError3));
                        }
                        if (txtCustomerName.getText().toString().equals("")) {
                            txtCustomerName.setError(getString(R.string.AddressError1));
                        }

                        if (txtCustomerName.length() > 0 && txtCustomerPhone1.length() > 0) {
                            try {
                                List<Customer> coll = customerService.getCustomerListInfo();
                                boolean sayac = false;
                                for (Customer customer : coll) {
                                    // The name or phone match is ignored for the customer being
                                    // edited itself, so saving unchanged values does not raise the
                                    // alert.
                                    if (customers.getId() != customer.getId() && (txtCustomerName.getText().toString().equalsIgnoreCase(customer.getName()) || txtCustomerPhone1.getText().toString().equalsIgnoreCase(customer.getPhone1()))) {
                                        GuiUtil.showAlert(this.getActivity(), getString(R.string.AddressAlert1), false);
                                        sayac = true;
                                    }
                                }
                                if (!sayac) {
                                    String phone2 = !txtCustomerPhone2.getText().toString().equals("") ? txtCustomerPhone2.getText().toString() : null;
                                    String geteMail = !txtCustomerMail.getText().toString().equals("") ? txtCustomerMail.getText().toString() : null;
                                    // Keeps the original join date, note and score, as in the
                                    // GALNEREX update branch.
                                    Date josinDate = customers.joindate;
                                    if (birthdate == null) {
                                        if (txtCustomerKm.getText().toString().equals("")) {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, (Date) null, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    0));
                                        } else {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2, txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, (Date) null, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0, txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    Integer.parseInt(txtCustomerKm.getText().toString())));
                                        }
                                    } else {
                                        if (txtCustomerKm.getText().toString().equals("")) {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                    txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, birthdate, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0,
                                                    txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    0));
                                        } else {
                                            customerService.updateCustomer(new Customer(customers.id, txtCustomerName.getText().toString(), txtCustomerPhone1.getText().toString(), phone2,
                                                    txtCustomerAddress1.getText().toString(), txtCustomerPlate1.getText().toString(), txtCustomerPlate2.getText().toString(), txtCustomerPlate3.getText().toString(), geteMail, customers.note, birthdate, josinDate, customers.totalScore, (cbcSms.isChecked()) ? 1 : 0,
                                                    txtcarmodel.getText().toString(), countryCodePicker.getSelectedCountryCode(),
                                                    Integer.parseInt(txtCustomerKm.getText().toString())));
                                        }

                                    }
                                    Toast.makeText(getActivity(), getString(R.string.AddressToast1), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable tr) {
                                // Logs and shows the error, then leaves the form in edit mode for
                                // another try.
                                log.error("updateCustomer error. " + Util.getErrorAndShowMsg(tr, getActivity()));
                                return;
                            }
                            cleanScreen();
                            try {
                                List<Customer> coll = customerService.getCustomerListInfo();
                                cashRegisterAdressManagementAdapter = new CashRegisterAdressManagementAdapter(getContext(), coll);
                                mListView.setAdapter(cashRegisterAdressManagementAdapter);
                                cashRegisterAdressManagementAdapter.notifyDataSetChanged();
                            } catch (Throwable tr) {
                                tr.printStackTrace();
                            }

                        }
                    }
                });

                // Checking the box switches to delete-all mode; unchecking it resets the screen.
                // setChecked calls made from code also reach this listener whenever the state
                // changes.
                cbxAllSelectedCustomers.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        openAllCostumerMultiOperationScreen();
                    } else {
                        cleanScreen();
                    }
                });
                // Pan mode moves the window so that a focused field stays visible, instead of
                // resizing the layout when the keyboard opens.
                requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            } catch (Throwable tr) {
                // An exception anywhere in the setup above is printed here. If the inflate itself
                // threw, v is still null and the method returns null.
                tr.printStackTrace();
            }
            // The title is item 6 of the GALNEREX menu array. requireNonNull throws when the
            // activity has no action bar.
            String[] sArray = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
            ActionBar ab = requireActivity().getActionBar();
            Objects.requireNonNull(ab);
            ab.setTitle(sArray[6]);
            return v;
        }

    // Hides the soft keyboard for the currently focused view of the activity.
    private static void hideKeyboard(Activity activity) {
        // Called with getActivity(), which is null while the fragment is detached, so a null
        // activity returns early.
        if (activity == null) {
            return;
        }
        // When nothing has focus, a new View stands in so that there is a view to read a window
        // token from.
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Returns the screen to add mode. It empties the form, drops the shared selection, tells
     * reverse observers that nothing is selected, and resets the buttons, header and checkbox. The
     * SMS checkbox and the country picker keep their values.
     */
    public final void cleanScreen() {
        log.info("CashRegisterAdressManagement-> cleanScreen");
        if (AppData.screenSize < 9) {
            infoStock.setText(getString(R.string.AddressCustomerInfoTablet));
        } else {
            infoStock.setText(getString(R.string.AddressCustomerInfo));
        }

        txtCustomerName.setText("");
        txtCustomerPhone1.setText("");
        txtCustomerPhone2.setText("");
        txtCustomerBirthdate.setText("");
        birthdate = null;
        txtCustomerAddress1.setText("");
        txtCustomerMail.setText("");
        txtCustomerPlate1.setText("");
        txtCustomerPlate2.setText("");
        txtCustomerPlate3.setText("");
        txtCustomerKm.setText("");
        txtcarmodel.setText("");
        // Clearing the selection shared in AppData also clears it for every other user of that
        // list.
        AppData.selectedCustomerOperations.clear();
        // Each reverse observer gets onDataChanged(false, null). An exception in one is printed
        // and does not stop the others.
        for (CashAddressReverseObserver cs : AppData.mCashAddressReverseObservers) {
            try {
                cs.onDataChanged(false, null);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // The Add tag is restored before the counter is refreshed, so the counter reads 0 after
        // the clear above.
        btnAddCustomer.setTag("Add Customer");
        txtSelectedCostumers.setText(getString(R.string.Selected) + " " + AppData.selectedCustomerOperations.size());
        llInvisibleCustomers.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.INVISIBLE);
        btnAddCustomer.setText(getString(R.string.add));
        btnAddCustomer.setBackgroundResource(R.drawable.green_rectangle);
        // If the box was checked, this fires the checkbox listener, which calls cleanScreen once
        // more. That inner call finds the box already unchecked, so the calls stop there.
        cbxAllSelectedCustomers.setChecked(false);
        // When the panel was expanded, collapsing it triggers the collapse listener, which finds
        // the selection empty and cleans again and reloads the list.
        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            infoStock.setBackgroundResource(R.color.login_text_color);
            infoStock.setTextColor(ContextCompat.getColor(getContext(), R.color.White));
        }
    }

    /**
     * Receives selection changes. SELECTED opens one customer for editing, MULTI_SELECTED and
     * ALL_MULTI_SELECTED switch to multi-delete mode, and CLEAR resets the screen. Any other
     * action only logs. A null Action throws, and the catch below prints it.
     */
    @Override
    public void onDataChanged(Customer customer, List<Customer> customerModel, String Action) {
        try {
            // The incoming customer is copied field by field into customers, so later edits read
            // the values as they were when selected.
            if (Action.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
                btnUpdate.setTag("Update Customer");
                customers = new Customer(customer.id, customer.name, customer.phone1, customer.phone2, customer.address1, customer.plate, customer.plate2, customer.plate3, customer.eMail, customer.note, customer.birthdate, customer.joindate, customer.totalScore, customer.isNotify, customer.carModel, customer.countryCode,
                        customer.kilometer);
                // Single selection sets selectedCustomerCheckedDelete to false, MULTI_SELECTED
                // sets it to true, and ALL_MULTI_SELECTED and CLEAR set it to false.
                AppData.selectedCustomerCheckedDelete = false;
                openScreen(customers);
            } else if (Action.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
                // This tag is immediately replaced by "Delete Multi Customer" inside
                // openCostumerMultiOperationScreen, which is the string the click handler matches.
                btnAddCustomer.setTag("Delete Multi Customers");
                AppData.selectedCustomerCheckedDelete = true;
                openCostumerMultiOperationScreen();
            } else if (Action.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
                btnAddCustomer.setTag("Delete Multi Customers");
                AppData.selectedCustomerCheckedDelete = false;
                // If the box was unchecked, setChecked fires the checkbox listener, which already
                // calls openAllCostumerMultiOperationScreen. The explicit call that follows
                // repeats the same settings.
                cbxAllSelectedCustomers.setChecked(true);
                openAllCostumerMultiOperationScreen();
            } else if (Action.equals(Constants.StockOperaiton.CLEAR.getDescription())) {
                AppData.selectedCustomerCheckedDelete = false;
                cleanScreen();
                // Repeats what cleanScreen already set: the counter reads 0 and the box is
                // unchecked.
                txtSelectedCostumers.setText(getString(R.string.Selected) + " " + AppData.selectedCustomerOperations.size());
                cbxAllSelectedCustomers.setChecked(false);
            }
            log.info("CashRegisterAdressManagement-> onDataChanged -> Action :" + Action);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * super runs first, and cleanScreen then works on views this fragment still references.
     * Leaving the screen therefore clears the shared selection, and removing the observer stops
     * further onDataChanged calls.
     */
    @Override
    public void onDestroyView() {
        log.info("CashRegisterAdressManagement-> onDestroyView");
        super.onDestroyView();
        cleanScreen();
        AppData.mCashAddressObservers.remove(this);
    }

    /**
     * Delete-all mode. The button label carries the selection size, for example the delete text
     * followed by " (12)" when 12 customers are selected. The form rows are hidden, and the tag
     * routes the next click to the multi-delete loop.
     */
    public final void openAllCostumerMultiOperationScreen() {
        log.info("CashRegisterAdressManagement-> openAllCostumerMultiOperationScreen");
        txtSelectedCostumers.setText(getString(R.string.Selected) + " " + AppData.selectedCustomerOperations.size());
        // If the box was unchecked, this fires the checkbox listener, which calls this method
        // again once; that nested call sees no change and ends.
        cbxAllSelectedCustomers.setChecked(true);
        infoStock.setText(getString(R.string.AddressDeleteAllCustomer));
        btnAddCustomer.setText(getString(R.string.delete) + " (" + AppData.selectedCustomerOperations.size() + ")");
        btnAddCustomer.setBackgroundResource(R.drawable.red_rectangle);
        llInvisibleCustomers.setVisibility(View.INVISIBLE);
        btnAddCustomer.setTag("Delete Multi Customer");
    }

    /**
     * Differs from delete-all mode only in that the box stays unchecked and the header shows the
     * plain delete hint. The tag and button label are the same.
     */
    public final void openCostumerMultiOperationScreen() {
        log.info("CashRegisterAdressManagement-> openCostumerMultiOperationScreen");
        txtSelectedCostumers.setText(getString(R.string.Selected) + " " + AppData.selectedCustomerOperations.size());
        // Unchecking a checked box here fires the checkbox listener, which runs cleanScreen and
        // undoes this mode. That only happens when delete-all was active before this call.
        cbxAllSelectedCustomers.setChecked(false);
        infoStock.setText(getString(R.string.AddressDeleteCustomer));
        btnAddCustomer.setText(getString(R.string.delete) + " (" + AppData.selectedCustomerOperations.size() + ")");
        btnAddCustomer.setBackgroundResource(R.drawable.red_rectangle);
        llInvisibleCustomers.setVisibility(View.INVISIBLE);
        btnAddCustomer.setTag("Delete Multi Customer");
    }

    /**
     * Edit mode for one customer. It shows update, turns the add button into a single delete, and
     * copies every stored field into the form. On small screens it expands the panel.
     */
    public final void openScreen(Customer customer) {
        log.info("CashRegisterAdressManagement-> openScreen");
        btnUpdate.setVisibility(View.VISIBLE);
        btnAddCustomer.setBackgroundResource(R.drawable.red_rectangle);
        btnAddCustomer.setTag("Delete Customer");
        btnAddCustomer.setText(getString(R.string.delete));
        btnUpdate.setText(getString(R.string.update));
        txtCustomerName.setText(customer.name);
        txtCustomerPlate1.setText(customer.plate);
        txtCustomerPlate2.setText(customer.plate2);
        txtCustomerPlate3.setText(customer.plate3);
        txtCustomerPhone1.setText(customer.phone1);
        txtCustomerPhone2.setText(customer.phone2);
        txtCustomerAddress1.setText(customer.address1);
        // A stored km of 0 is shown as "0", so saving it again keeps 0 through Integer.parseInt.
        txtCustomerKm.setText(String.valueOf(customer.kilometer));
        txtcarmodel.setText(customer.carModel);
        // The country is set from the stored dialling code. A null or non-numeric code throws
        // here, and onDataChanged's catch prints the error; the fields already set above keep
        // their new values, and the rest of the form does not change.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
        // Any non-zero isNotify checks the SMS box. Saving writes it back as 1 or 0.
        if (customer.isNotify == 0) {
            cbcSms.setChecked(false);
        } else {
            cbcSms.setChecked(true);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // birthdate is taken from the customer, so an update keeps the stored date unless the
        // picker changes it.
        birthdate = customer.birthdate;
        if (customer.birthdate == null) {

            txtCustomerBirthdate.setText("");
        } else {
            txtCustomerBirthdate.setText(sdf.format(customer.birthdate));
        }
        txtCustomerMail.setText(customer.eMail);
        // The header shows the customer's name while in edit mode. cleanScreen puts the hint back.
        infoStock.setText(customer.name);
        // Expanding the panel shows the filled form on small screens and switches the header to
        // the expanded colours.
        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            infoStock.setBackgroundResource(R.color.login_text_color_flu2);
            infoStock.setTextColor(ContextCompat.getColor(getContext(), R.color.login_text_color));
        }
    }

    /**
     * Column header layout for the CAREPOS, SERVICEPOS and TAILORPOS builds. It needs tvcustName,
     * tvcustPhone and tvcustPlate, which exist only on the small-screen path. Each column gets
     * width 0, so LinearLayout divides the row by weight.
     */
    public final void setViewForBcPOS() {
        // Weight 2.3 gives the name column the largest share of the weighted width.
        LinearLayout.LayoutParams tvcustNamelayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.3f);

        tvcustName.setLayoutParams(tvcustNamelayoutParams);
        LinearLayout.LayoutParams tvcustPhonelayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.8f);

        tvcustPhone.setLayoutParams(tvcustPhonelayoutParams);
        // With width 0 and weight 0 the plate column takes no space, matching the hidden plate
        // rows.
        LinearLayout.LayoutParams tvcustPlatelayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f);

        tvcustPlate.setLayoutParams(tvcustPlatelayoutParams);
        // The SMS title column gets weight 0.9, the smallest of the three weighted columns.
        LinearLayout.LayoutParams lltitlecbcParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.9f);
        lltitlecbc.setLayoutParams(lltitlecbcParams);

    }
}
