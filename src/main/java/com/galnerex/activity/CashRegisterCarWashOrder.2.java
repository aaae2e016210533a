package com.galnerex.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.galnerex.R;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.SystemStatus;
import com.galnerex.service.CustomerService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.DelayAutoCompleteTextView;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Car wash order screen: the take-order click validates the customer inputs, saves or updates
 * the customer, and opens the service order screen.
 */
public class CashRegisterCarWashOrder extends Fragment implements
    CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);

    public CustomerService customerService;

    public SystemStatusService systemStatusService;

    public DelayAutoCompleteTextView txtCustomerPhone;

    public DelayAutoCompleteTextView txtCustomerName;

    public DelayAutoCompleteTextView txtCustomerPlaka;

    public DelayAutoCompleteTextView txtcarmodel;

    public EditText txtCustomerAddress;

    public EditText txtCustomerKm;

    public CheckBox cbcSms;

    public CountryCodePicker countryCodePicker;

    /**
     * This is the stored customer that the update paths copy id, second phone, other plates,
     * eMail, birthdate and joindate from. It is read only when customerFound is true.
     */
    public Customer customerselected;

    /**
     * This is false by default, so the take-order click inserts a new customer unless a match has
     * been recorded.
     */
    public boolean customerFound = false;

    /**
     * 1 saves the typed phone as phone1 and 2 saves it as phone2. Other values make the update
     * paths save nothing.
     */
    public int phoneUpdated = 1;

    /**
     * 1, 2 or 3 picks the plate slot that receives the typed plate. It is read only by the
     * plate-keyed update path.
     */
    public int plateUpdated = 1;

    /**
     * This handles the take-order click. It checks that the business day is open, then either
     * inserts a customer or updates customerselected, keyed by name or by plate depending on the
     * flavor. After that it stores the customer in AppData.customer and replaces the frame with
     * the service order screen.
     */
    private void onTakeOrderClick(View view) {
        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener");
        SystemStatus systemStatus = null;
        try {
            systemStatus = systemStatusService.getSystemStatus();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // The business day counts as open when a start time exists and the end time is missing or
        // not after the start. For example, start 08:00 with end 07:00 or no end is open, but
        // start 08:00 with end 18:00 is closed and goes to the MustBeginDay alert.
        if (systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getEndOfDay().after(systemStatus.getStartOfDay()))) {
            // The name-keyed path runs only when neither galnerex flavor description equals
            // "galnerexPlayStore". Inside it, if none of the three flavors below matches either, the
            // click does nothing.
            if(!"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) && !"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                // Customers are identified by name in these flavors
                if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                    // customerFound decides insert versus update. The update path reads
                    // customerselected, so that field must hold the matching stored customer
                    // whenever this flag is true.
                    if(!customerFound) {
                        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Not Founded -> Added a new Customer");

                        boolean cancel = false;

                        // Only an empty name blocks the insert, so a name of spaces passes. The
                        // error uses the AddressError1 text.
                        if(txtCustomerName.getText().toString().equals("")) {
                            txtCustomerName.setError(LoginActivity.getStringResources().getString(R.string.AddressError1));
                            cancel = true;

                        }

                        if (!cancel) {
                            try {
                                boolean addressAlreadyExists = false;
                                List<Customer> customers = customerService.getCustomerListInfo();
                                // The name is compared case-insensitively with every stored
                                // customer, so "ali" matches "ALI". There is no break, so several
                                // matches show several alerts. A null stored name never matches.
                                for (Customer tmpcustomer : customers) {
                                    if (txtCustomerName.getText().toString().equalsIgnoreCase(tmpcustomer.getName())) {
                                        GuiUtil.showAlert(getActivity(), getString(R.string.AddressAlert1), false); // warning
                                        addressAlreadyExists = true;
                                    }
                                }
                                // The phone error is cleared on every pass, even though this path
                                // checks only the name.
                                txtCustomerPhone.setError(null);


                                // When any stored customer matched, nothing is saved and the
                                // screen stays as it is, with the alert shown.
                                if (!addressAlreadyExists) {
                                    String carmodel = "";

                                    if(!txtcarmodel.getText().toString().equals("")) {
                                        carmodel = txtcarmodel.getText().toString();
                                    }

                                    Date date = Calendar.getInstance().getTime();
                                    // Integer.parseInt has no empty-km fallback here. Empty or
                                    // non-numeric km text throws, the catch at the end of this
                                    // block swallows it, and nothing is saved or opened. The phone
                                    // is stored as typed, spaces included.
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString(), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                                    // After the insert the customer is re-read by name. The
                                    // duplicate check above is what keeps this name lookup
                                    // unambiguous.
                                    AppData.customer =  customerService.getCustomerName(txtCustomerName.getText().toString());
                                    // The soft keyboard is hidden before the fragment swap.
                                    // getCurrentFocus is null when no view has focus, and then
                                    // this step is skipped.
                                    View view2 = requireActivity().getCurrentFocus();
                                    if (view2 != null) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        Objects.requireNonNull(imm).hideSoftInputFromWindow(view2.getWindowToken(), 0);

                                    }

                                    // The three flavor branches differ only in the action bar
                                    // icon. Each one titles the bar with the customer name and
                                    // opens CashRegisterServiceOrder in frame_container.
                                    if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131230903);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    } else if("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231452);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    } else {
                                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231480);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                        fragmentTransaction.commit();
                                    }
                                }

                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Founded -> Updated Customer");

                        if(txtCustomerName.getText().toString().equals("")) {
                            txtCustomerName.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                        }
                        // This clears the error set just above, so an empty name shows no error.
                        // The length check below is what skips the update.
                        txtCustomerName.setError(null);

                        // The update and the navigation run only for a non-empty name.
                        if(txtCustomerName.getText().toString().length() > 0) {
                            try {

                                // The stored birthdate is carried through unchanged. Both arms of
                                // each null check pass it on, either as null or as the date
                                // itself. eMail and joindate also come from customerselected, not
                                // from the form.
                                Date birthdate = customerselected.getBirthdate();
                                // phoneUpdated 1 writes the typed phone into phone1 and keeps
                                // phone2, and 2 does the reverse. Any other value updates nothing
                                // but still navigates. In this path the typed plate always
                                // replaces the first plate slot.
                                if(phoneUpdated == 1) {
                                    if(birthdate == null)
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                } else if(phoneUpdated == 2) {
                                    if(birthdate == null)
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                }

                            } catch (Throwable ex) {
                                // A failed update is only printed. The code below still reloads
                                // the customer and opens the service order screen.
                                ex.printStackTrace();
                            }

                            try {
                                // If this lookup throws, AppData.customer keeps whatever it held
                                // before. That earlier value is what the title below uses.
                                AppData.customer =  customerService.getCustomerName(txtCustomerName.getText().toString());
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            // Same flavor split as the insert path: only the icon differs between
                            // the branches.
                            if("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131230903);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            } else if("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231452);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            } else {
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231480);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            }
                        }
                    }
                }
            } else {
                // Customers are identified by plate in the galnerex flavors
                if(!customerFound) {
                    log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Not Founded -> Added a new Customer");

                    boolean cancel = false;

                    // The plate is the only required field in this path, and the name may be
                    // empty. A plate of spaces passes this check.
                    if(txtCustomerPlaka.getText().toString().equals("")) {
                        txtCustomerPlaka.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                        cancel = true;
                    }

                    if(!cancel) {
                        try {
                            boolean addressAlreadyExists = false;
                            List<Customer> customers = customerService.getCustomerListInfo();
                            // The plate is compared case-insensitively with all three plate slots
                            // of every stored customer, so "34abc12" matches "34ABC12" in plate3.
                            // The loop does not stop at the first hit, so each matching customer
                            // raises its own alert.
                            for (Customer tmpcustomer : customers) {
                                if (txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate()) || txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate2())|| txtCustomerPlaka.getText().toString().equalsIgnoreCase(tmpcustomer.getPlate3())) {
                                    GuiUtil.showAlert(getActivity(), getString(R.string.AddressAlert1), false); // warning
                                    addressAlreadyExists = true;
                                }
                            }
                            // The phone error is cleared here although this path checks only the
                            // plate.
                            txtCustomerPhone.setError(null);

                            // When any stored customer has this plate, nothing is saved and the
                            // screen stays as it is.
                            if (!addressAlreadyExists) {
                                String carmodel = "";
                                if(!txtcarmodel.getText().toString().equals("")) {
                                    carmodel = txtcarmodel.getText().toString();
                                }
                                Date date = Calendar.getInstance().getTime();
                                // An empty km is stored as 0. A non-numeric km throws
                                // NumberFormatException, the catch below swallows it, and no
                                // customer is inserted.
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.insertCustomer(new Customer(txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""), "",txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),"","","", (String) null, (String) null,date,0d,cbcSms.isChecked() ? 1:0,carmodel,countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                                // The record is re-read by plate because the inserted object was
                                // built without an id. This makes AppData.customer hold the stored
                                // record that the title and the next screen use.
                                AppData.customer =  customerService.getCustomerWithPlate(txtCustomerPlaka.getText().toString());
                                // Same keyboard handling as the name-keyed insert. When nothing is
                                // focused, no keyboard is hidden.
                                View view2 = requireActivity().getCurrentFocus();
                                if (view2 != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    Objects.requireNonNull(imm).hideSoftInputFromWindow(view2.getWindowToken(), 0);

                                }
                                // The plate-keyed flavors use a single icon for every customer,
                                // whether inserted or updated.
                                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231456);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                                fragmentTransaction.commit();
                            }

                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    log.info("CashRegisterCarWashOrder->  btnTakeOrder.setOnClickListener -> Customer Founded -> Updated Customer");

                    // The plate error set here stays visible, because the next line clears the
                    // phone error, not this one. The length check below still skips the update for
                    // an empty plate.
                    if(txtCustomerPlaka.getText().toString().equals("")) {
                        txtCustomerPlaka.setError(LoginActivity.getStringResources().getString(R.string.plateerror));
                    }
                    txtCustomerPhone.setError(null);

                    // The update and the navigation run only for a non-empty plate.
                    if(txtCustomerPlaka.getText().toString().length() > 0) {
                        try {

                            Date birthdate = customerselected.getBirthdate();
                            // phoneUpdated picks the phone slot and plateUpdated picks the plate
                            // slot that take the typed values, and every other slot keeps the
                            // stored value. For example, 2 and 3 keep phone1, plate and plate2,
                            // write phone2 and plate3, and overwrite name and address. Any pair
                            // outside 1..2 by 1..3 saves nothing, but navigation still happens.
                            if(phoneUpdated == 1 && plateUpdated == 1) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 1 && plateUpdated == 2) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 1 && plateUpdated == 3) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),txtCustomerPhone.getText().toString().replace(" ", ""),customerselected.getPhone2(),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                            } else if(phoneUpdated == 2 && plateUpdated == 1) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),txtCustomerPlaka.getText().toString(),customerselected.getPlate2(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 2 && plateUpdated == 2) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),txtCustomerPlaka.getText().toString(),customerselected.getPlate3(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            } else if(phoneUpdated == 2 && plateUpdated == 3) {
                                if(birthdate == null)
                                    if(txtCustomerKm.getText().toString().equals(""))
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                    else
                                        customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, null,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));
                                else
                                if(txtCustomerKm.getText().toString().equals(""))
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),0));
                                else
                                    customerService.updateCustomer(new Customer(customerselected.getId(),txtCustomerName.getText().toString(),customerselected.getPhone1(),txtCustomerPhone.getText().toString().replace(" ", ""),txtCustomerAddress.getText().toString(),customerselected.getPlate(),customerselected.getPlate2(),txtCustomerPlaka.getText().toString(),customerselected.geteMail(), null, birthdate,customerselected.getJoindate(),0d,cbcSms.isChecked() ? 1:0,txtcarmodel.getText().toString(),countryCodePicker.getSelectedCountryCode(),Integer.parseInt(txtCustomerKm.getText().toString())));

                            }
                        } catch (Throwable ex) {
                            // A failed update is only printed, and the reload and navigation below
                            // run anyway.
                            ex.printStackTrace();
                        }

                        try {
                            // This reloads by the typed plate, which may have been written into
                            // plate2 or plate3 above. If the lookup throws, AppData.customer keeps
                            // its previous value.
                            AppData.customer =  customerService.getCustomerWithPlate(txtCustomerPlaka.getText().toString());
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }

                        // The title is built from AppData.customer as reloaded just above.
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(AppData.customer.getName() + " " + LoginActivity.getStringResources().getString(R.string.Service_Order));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(2131231456);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.frame_container, new CashRegisterServiceOrder());
                        fragmentTransaction.commit();

                    }
                }
            }
        } else {
            // Shown when the day was never started or has already ended. It only offers dismissal,
            // and nothing is saved or opened.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setTitle(LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Title)).setMessage(LoginActivity.getStringResources().getString(R.string.MustBeginDay)).setPositiveButton(android.R.string.ok,
                (dialog, which) -> dialog.dismiss())
                .show();
        }
    }

}
