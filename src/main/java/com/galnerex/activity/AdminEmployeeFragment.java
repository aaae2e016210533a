/*
 * Shows the admin employee screen: a list of employees next to a form that adds, updates and
 * deletes them through EmployeeService. When AppData.screenSize is below 9, the form sits under a
 * sliding panel instead. The tag string on btnAddEmployee is the mode switch: "Add Customer" saves
 * the form, "Delete Customer" deletes the employee opened from the list, and "Delete Multi
 * Customers" deletes the shared selection or every employee. The fragment registers itself as the
 * only AdminEmployeeObserver, and onDataChanged moves the screen between these modes from the
 * action string it receives. State is shared through AppData: selectedEmployeeOperations holds the
 * picked employees, and cleanScreen clears it and tells every AdminEmployeeReverseObserver to
 * reset.
 */
package com.galnerex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.AdminEmployeeAdapter;
import com.galnerex.adminobservers.AdminEmployeeObserver;
import com.galnerex.adminobservers.AdminEmployeeReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.service.EmployeeService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment and observer at once: form and list events arrive through the listeners wired in
 * onCreateView, while selection changes arrive through onDataChanged.
 */
public class AdminEmployeeFragment extends Fragment implements AdminEmployeeObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(AdminEmployeeFragment.class);
    public Button btnAddEmployee, btnCancel, btnUpdate;
    public EmployeeService employeeService;
    /**
     * Copy of the employee last opened by a SELECTED notification; its id is what the update
     * button saves under, and it is the one the single delete removes.
     */
    public Employee employee;
    public ListView mListView;
    public EditText txtEmployeeName, txtEmployeeRole, txtEmployeePhone1, txtEmployeeAddress1, txtEmployeeMail;
    public TextView infoStock, txtSelectedEmployees, txtEmployeeBirthdate;
    public LinearLayout llButtonsCancelAdd, llInvisibleEmployee, llisEnable, llEmployeeBirthDate;
    public AdminEmployeeAdapter adminEmployeeAdapter;
    public CountryCodePicker countryCodePicker;
    public CheckBox cbxAllSelectedEmployees, chkEnabled;
    /**
     * Shared by the calendar button, the picker and onSet: the button loads the shown date into
     * it, the picker opens on it, and onSet writes the picked date back into it.
     */
    public Calendar dateCalendar;
    public CustomDateTimePicker customDateTimePicker;
    public Date birthdate;
    /**
     * Null unless screenSize is below 9; cleanScreen and openScreen only touch it behind that same
     * check.
     */
    public SlidingUpPanelLayout mLayout;

    public AdminEmployeeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log.info("CashRegisterAdressManagement-> onCreateView");
        // Looked up before inflating, so the list loads and click handlers below can use it.
        employeeService = AppData.mainApplication.component.getEmployeeService();
        View view = null;
        try {
            // Below 9 the layout named tablet is inflated, and only then is the sliding panel
            // wired up further down; the same threshold is tested again wherever the panel or its
            // colors are involved.
            if (AppData.screenSize < 9) {
                view = inflater.inflate(R.layout.activity_admin_employee_fragment_tablet, container, false);

            } else {
                view = inflater.inflate(R.layout.activity_admin_employee_fragment, container, false);
            }

            btnAddEmployee = (Button) view.findViewById(R.id.btnMultiCustomer);
            btnCancel = (Button) view.findViewById(R.id.btnCancelCustomer);
            btnUpdate = (Button) view.findViewById(R.id.btnUpdateCustomer);
            txtEmployeeName = (EditText) view.findViewById(R.id.txtEmployeeName);
            txtEmployeePhone1 = (EditText) view.findViewById(R.id.txtEmployeePhone1);
            txtEmployeeRole = (EditText) view.findViewById(R.id.txtEmployeeRole);
            txtEmployeeAddress1 = (EditText) view.findViewById(R.id.txtEmployeeAddress1);
            txtEmployeeBirthdate = (TextView) view.findViewById(R.id.txtEmployeeBirthdate);
            txtEmployeeMail = (EditText) view.findViewById(R.id.txtEmployeeMail);
            ImageButton img = (ImageButton) view.findViewById(R.id.imgCalendar);
            infoStock = (TextView) view.findViewById(R.id.infoStock);
            mListView = (ListView) view.findViewById(R.id.adresCustomerList);
            txtSelectedEmployees = (TextView) view.findViewById(R.id.txtSelectedEmployees);
            cbxAllSelectedEmployees = (CheckBox) view.findViewById(R.id.cbxAllSelectedEmployees);
            chkEnabled = (CheckBox) view.findViewById(R.id.chkEnabled);
            LinearLayout llEmployeeName = (LinearLayout) view.findViewById(R.id.llEmployeeName);
            LinearLayout llEmployeePhone1 = (LinearLayout) view.findViewById(R.id.llEmployeePhone1);
            LinearLayout llEmployeeRole = (LinearLayout) view.findViewById(R.id.llEmployeeRole);
            llEmployeeBirthDate = (LinearLayout) view.findViewById(R.id.llEmployeeBirthDate);
            LinearLayout llEmployeeAddress1 = (LinearLayout) view.findViewById(R.id.llEmployeeAddress1);
            LinearLayout llEmployeeMail = (LinearLayout) view.findViewById(R.id.llEmployeeMail);
            llInvisibleEmployee = (LinearLayout) view.findViewById(R.id.llInvisibleEmployee);

            // The tag, not the button text, drives the click handler below; it starts in add mode
            // and is rewritten by cleanScreen, openScreen and the multi-delete paths.
            btnAddEmployee.setTag("Add Customer");
            btnUpdate.setTag("Update Customer");

            llisEnable = (LinearLayout) view.findViewById(R.id.llisEnable);

            // Tapping anywhere in a field's row focuses that field and raises the keyboard, not
            // only taps on the field itself.
            llEmployeeName.setOnClickListener(v -> {
                OpenKeyboard(txtEmployeeName);
            });

            llEmployeePhone1.setOnClickListener(v -> {
                OpenKeyboard(txtEmployeePhone1);
            });

            llEmployeeRole.setOnClickListener(v -> {
                OpenKeyboard(txtEmployeeRole);
            });

            llEmployeeAddress1.setOnClickListener(v -> {
                OpenKeyboard(txtEmployeeAddress1);
            });

            llEmployeeMail.setOnClickListener(v -> {
                OpenKeyboard(txtEmployeeMail);
            });

            // customDateTimePicker is assigned further down in this method, before the view is
            // returned, so it is set by the time any click can arrive.
            llEmployeeBirthDate.setOnClickListener(v -> {
                customDateTimePicker.showDialog();
            });

            // The box is unchecked only when it is both checked and enabled; in every other case
            // it ends up checked, so a checked but disabled box stays checked.
            llisEnable.setOnClickListener(l -> {
                if (chkEnabled.isChecked() && chkEnabled.isEnabled()) {
                    chkEnabled.setChecked(false);
                } else {
                    chkEnabled.setChecked(true);
                }
            });

            llButtonsCancelAdd = (LinearLayout) view.findViewById(R.id.llButtonsCancelAdd);
            countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp);
            // The picker is bound to the phone field and starts at AppData.countryCode unless that
            // code is empty.
            countryCodePicker.enableHint(false);
            countryCodePicker.registerPhoneNumberTextView(txtEmployeePhone1);
            if (!AppData.countryCode.equals(""))
                countryCodePicker.setCountryForNameCode(AppData.countryCode);

            dateCalendar = GregorianCalendar.getInstance();

            if (AppData.screenSize < 9) {
                mLayout = view.findViewById(R.id.sliding_layout);
                // Collapsing the panel resets the form and rebuilds the list; expanding only
                // highlights infoStock. If the list load throws, the adapter is built on a null
                // list.
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            cleanScreen();
                            List<Employee> lstEmployee = null;
                            try {
                                lstEmployee = employeeService.getCustomerListInfo();
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            adminEmployeeAdapter = new AdminEmployeeAdapter(getContext(), lstEmployee);
                            mListView.setAdapter(adminEmployeeAdapter);
                        }
                        if (AppData.screenSize < 9 && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                            infoStock.setTextColor((LoginActivity.getStringResources().getColor(R.color.login_text_color)));

                        }
                    }
                });
            }

            new AdminEmployeeAdapter();
            // Keep this fragment as the only registered employee observer
            AppData.mAdminEmployeeObservers.clear();
            AppData.mAdminEmployeeObservers.add(this);

            // Any touch on the root hides the keyboard; returning false leaves the event
            // unconsumed, so it still reaches other handlers.
            view.setOnTouchListener((v, event) -> {
                Util.hideSoftKeyboard(getActivity());
                return false;
            });

            try {
                // Initial list load; if it throws, the error is printed and the list is left
                // without an adapter.
                List<Employee> lstCustomer = employeeService.getCustomerListInfo();
                adminEmployeeAdapter = new AdminEmployeeAdapter(getContext(), lstCustomer);
                mListView.setAdapter(adminEmployeeAdapter);
            }catch (Throwable e){
                e.printStackTrace();
            }

            txtSelectedEmployees.setText(getString(R.string.Selected) + " " + AppData.selectedEmployeeOperations.size());
            if (AppData.screenSize < 9) {
                infoStock.setText(getString(R.string.EmployeeInfoTablet));
            } else {
                infoStock.setText(getString(R.string.EmployeeInfo));
            }

            // Opens the picker on the date already shown: text such as 03-15-1990 is parsed as
            // MM-dd-yyyy into dateCalendar first. If parsing fails, the error is logged and shown,
            // and the picker is not opened.
            img.setOnClickListener(l -> {
                try {
                    if (txtEmployeeBirthdate.getText().length() != 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
                        Date date = formatter.parse(txtEmployeeBirthdate.getText().toString());
                        dateCalendar.setTime(date);
                        customDateTimePicker.setDate(dateCalendar);
                    }
                    customDateTimePicker.showDialog();
                } catch (Exception e) {
                    log.error("DatePicker error. " + Util.getErrorAndShowMsg(e, getActivity()));
                }
            });

            customDateTimePicker = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {

                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                                          String monthFullName, String monthShortName, int monthNumber,
                                          int date, String weekDayFullName,
                                          String weekDayShortName,
                                          int hour24, int hour12, int min, int sec, String AM_PM) {
                            try {
                                // Builds the date from the picked year, month number, day, hour
                                // and minute, with seconds forced to 0. It is then shown in the
                                // same MM-dd-yyyy pattern that the calendar button parses and
                                // openScreen writes.
                                dateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DATE), hour24, min, 0);
                                SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
                                txtEmployeeBirthdate.setText(format.format(dateCalendar.getTime()));
                                // birthdate is assigned here and when an employee is opened, so
                                // add and update store the last date picked or loaded. The text in
                                // txtEmployeeBirthdate only gates the emptiness check.
                                birthdate = dateCalendar.getTime();
                            } catch (Throwable e) {
                                log.error("onSet error. " + Util.getErrorAndShowMsg(e, getActivity()));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, dateCalendar);

            // Dispatches on the button's tag; a tag other than the three tested does nothing, and
            // any exception is only printed.
            btnAddEmployee.setOnClickListener(l -> {
                try {
                    if (btnAddEmployee.getTag().equals("Add Customer")) {
                        // Name, phone and birthdate are checked in that order; the first empty one
                        // gets a toast and focus, and the save stops. Role, address and mail may
                        // stay empty.
                        if (txtEmployeeName.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), R.string.EmployeeNameValid, Toast.LENGTH_SHORT).show();
                            txtEmployeeName.requestFocus();
                            return;
                        }
                        if (txtEmployeePhone1.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), R.string.EmployeePhone1Valid, Toast.LENGTH_SHORT).show();
                            txtEmployeePhone1.requestFocus();
                            return;
                        }
                        if (txtEmployeeBirthdate.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), R.string.EmployeeBirthDateValid, Toast.LENGTH_SHORT).show();
                            txtEmployeeBirthdate.requestFocus();
                            return;
                        }

                        // The new employee gets a random UUID, the current time as join date and
                        // enabled set to true. Its birthdate is the field set by onSet, and its
                        // country code comes from the picker.
                        Employee newCustomer = new Employee(Util.randomUUID(), txtEmployeeName.getText().toString(), new Date(), txtEmployeeRole.getText().toString(), true, txtEmployeePhone1.getText().toString(),
                                txtEmployeeAddress1.getText().toString(), birthdate, txtEmployeeMail.getText().toString(),countryCodePicker.getSelectedCountryCode());

                        employeeService.addCustomerOperation(newCustomer);
                        Toast.makeText(getActivity(), R.string.CustomerSaveSuccess, Toast.LENGTH_SHORT).show();

                    } else if (btnAddEmployee.getTag().equals("Delete Customer")) {
                        // the employee picked in the list (a single pick leaves
                        // selectedEmployeeOperations empty); deleteOperation deletes it from there
                        if (employee != null) {

                            new AlertDialog.Builder(getContext(), R.style.AlertDialog).setTitle(R.string.EmployeeDeleteTitle)
                                    .setMessage(R.string.EmployeeDeleteMessage)
                                    .setIcon(R.drawable.eticaretci_red_logo)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        dialog.dismiss();
                                        AppData.selectedEmployeeOperations.add(employee);
                                        employeeService.deleteOperation();
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    }).show();
                        }
                    } else if (btnAddEmployee.getTag().equals("Delete Multi Customers")) {
                        // Runs only when something is picked or the all box is checked; otherwise
                        // the click does nothing.
                        if (AppData.selectedEmployeeOperations.size() >= 1 || cbxAllSelectedEmployees.isChecked()) {
                            new AlertDialog.Builder(getContext(), R.style.AlertDialog).setTitle(R.string.EmployeeDeleteTitle)
                                    .setMessage(R.string.EmployeeDeleteMessage)
                                    .setIcon(R.drawable.eticaretci_red_logo)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        dialog.dismiss();
                                        // The whole table is deleted only when the all box is
                                        // checked and nothing is picked individually. With the all
                                        // box checked and, say, 3 picked, deleteOperation runs on
                                        // those 3.
                                        if (AppData.selectedEmployeeOperations.size() == 0 && cbxAllSelectedEmployees.isChecked()) {
                                            employeeService.deleteAllCustomerOperation();
                                        } else {
                                            employeeService.deleteOperation();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    }).show();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            });

            // Drops any edit or selection and rebuilds the adapter from a fresh list load.
            btnCancel.setOnClickListener(l -> {
                cleanScreen();
                try {
                    List<Employee> lstEmployee = employeeService.getCustomerListInfo();
                    adminEmployeeAdapter = new AdminEmployeeAdapter(getContext(), lstEmployee);
                    mListView.setAdapter(adminEmployeeAdapter);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            });

            // Applies the same three checks as add, and likewise sets the join date to now and
            // enabled to true. The id comes from the employee opened via SELECTED; if none was
            // opened, employee is null and the resulting exception is only printed.
            btnUpdate.setOnClickListener(l -> {
                try {
                    if (txtEmployeeName.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), R.string.EmployeeNameValid, Toast.LENGTH_SHORT).show();
                        txtEmployeeName.requestFocus();
                        return;
                    }
                    if (txtEmployeePhone1.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), R.string.EmployeePhone1Valid, Toast.LENGTH_SHORT).show();
                        txtEmployeePhone1.requestFocus();
                        return;
                    }
                    if (txtEmployeeBirthdate.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), R.string.EmployeeBirthDateValid, Toast.LENGTH_SHORT).show();
                        txtEmployeeBirthdate.requestFocus();
                        return;
                    }
                    Employee updateCustomer = new Employee(employee.id, txtEmployeeName.getText().toString(), new Date(), txtEmployeeRole.getText().toString(), true, txtEmployeePhone1.getText().toString(), txtEmployeeAddress1.getText().toString(), birthdate, txtEmployeeMail.getText().toString(), countryCodePicker.getSelectedCountryCode());
                    employeeService.updateOperation(updateCustomer);

                    Toast.makeText(getActivity(), R.string.UpdateSucess, Toast.LENGTH_SHORT).show();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });

            // When checked, the all box switches to delete-all mode if the enabled box is checked,
            // or to multi-delete mode if something is picked; with neither, only infoStock is
            // recolored. cleanScreen and the open...Screen helpers call setChecked on this box,
            // which re-enters this listener whenever its state changes.
            cbxAllSelectedEmployees.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (cbxAllSelectedEmployees.isChecked()) {
                    infoStock.setBackgroundColor(getResources().getColor(R.color.login_text_color_flu2));
                    infoStock.setTextColor((getResources().getColor(R.color.login_text_color)));
                    if (chkEnabled.isChecked()) {
                        btnAddEmployee.setTag("Delete Multi Customers");
                        AppData.selectedEmployeeCheckedDelete = false;
                        openAllCostumerMultiOperationScreen();
                    } else if (AppData.selectedEmployeeOperations.size() >= 1) {
                        btnAddEmployee.setTag("Delete Multi Customers");
                        AppData.selectedEmployeeCheckedDelete = true;
                        openCostumerMultiOperationScreen();
                    }
                }
                // Unchecking the all box while the enabled box is also unchecked resets the whole
                // screen.
                if (!chkEnabled.isChecked() && !isChecked) {
                    cleanScreen();
                }
            });

            // Pan rather than resize, so the keyboard slides the window over the form.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        } catch (Throwable e) {
            // Any setup failure is printed, and the view, possibly only partly wired, is still
            // returned.
            e.printStackTrace();
        }
        return view;
    }

    // Focuses the given field and shows the soft keyboard for it
    private void OpenKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Compares the action string with the StockOperaiton descriptions. SELECTED opens one employee
     * for edit or delete, MULTI_SELECTED and ALL_MULTI_SELECTED switch to the delete modes, and
     * CLEAR resets the screen. Any other action is only logged; a null action throws and is only
     * printed.
     */
    @Override
    public void onDataChanged(Employee customer, List<Employee> lstCustomer, String action) {
        try {
            if (action.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
                // Rebuilds the button row as delete plus update before the form is filled.
                DeleteButtonView();
                btnUpdate.setTag("Update Customer");
                // Stores a new Employee built from the notified one's fields, rather than the
                // notified object itself.
                Employee newCustomer = new Employee(customer.id, customer.name,customer.joinDate, customer.role, customer.enabled, customer.phone, customer.address,customer.birthdate, customer.mail,customer.countryCode);
                this.employee = newCustomer;
                AppData.selectedEmployeeCheckedDelete = false;
                openScreen(newCustomer);
            } else if (action.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
                if (AppData.screenSize < 9) {
                    infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    infoStock.setTextColor((LoginActivity.getStringResources().getColor(R.color.login_text_color)));
                }
                btnAddEmployee.setTag("Delete Multi Customers");
                // MULTI_SELECTED sets selectedEmployeeCheckedDelete to true and ALL_MULTI_SELECTED
                // sets it to false, matching what the all box listener sets for the same two
                // modes.
                AppData.selectedEmployeeCheckedDelete = true;

                openCostumerMultiOperationScreen();
            } else if (action.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
                if (AppData.screenSize < 9) {
                    infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    infoStock.setTextColor((LoginActivity.getStringResources().getColor(R.color.login_text_color)));
                }

                btnAddEmployee.setTag("Delete Multi Customers");
                AppData.selectedEmployeeCheckedDelete = false;
                // Fires the all box listener if the box was unchecked.
                cbxAllSelectedEmployees.setChecked(true);
                openAllCostumerMultiOperationScreen();
            } else if (action.equals(Constants.StockOperaiton.CLEAR.getDescription())) {
                AppData.selectedEmployeeCheckedDelete = false;
                cleanScreen();
                txtSelectedEmployees.setText(getString(R.string.Selected) + " " + AppData.selectedEmployeeOperations.size());
                cbxAllSelectedEmployees.setChecked(false);
            }
            log.info("CashRegisterAdressManagement-> onDataChanged -> Action :" + action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs cleanScreen while the view fields are still referenced, which also empties the shared
     * selection and resets the reverse observers. It then unregisters this fragment so
     * notifications stop reaching it.
     */
    @Override
    public void onDestroyView() {
        log.info("CashRegisterAdressManagement-> onDestroyView");
        super.onDestroyView();
        cleanScreen();
        AppData.mAdminEmployeeObservers.remove(this);
    }

    /**
     * Lays out the row for an opened employee: delete and update side by side at weight 1.5 each,
     * with 5 px margins. The row is emptied first because a view that already has a parent cannot
     * be added again; re-adding without removing would throw.
     */
    public final void DeleteButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams update = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnUpdate.setLayoutParams(update);
        // getLayoutParams returns the LinearLayout.LayoutParams just set, which is a
        // MarginLayoutParams subclass, so the cast holds.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
        marginParams.leftMargin = 5;
        marginParams.rightMargin = 5;
        btnUpdate.setLayoutParams(marginParams);


        LinearLayout.LayoutParams cancel = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnAddEmployee.setLayoutParams(cancel);
        ViewGroup.MarginLayoutParams marginParams3 = (ViewGroup.MarginLayoutParams) btnAddEmployee.getLayoutParams();
        marginParams3.rightMargin = 5;
        marginParams3.leftMargin = 5;
        btnAddEmployee.setLayoutParams(marginParams3);
        // btnCancel receives this same params object, and is not put into the row here.
        btnCancel.setLayoutParams(marginParams3);
        llButtonsCancelAdd.addView(btnAddEmployee);
        llButtonsCancelAdd.addView(btnUpdate);

    }

    /**
     * Returns the screen to add mode: empties the form fields and the shared selection, resets
     * every reverse observer, hides update and leaves only the green add button in the row.
     */
    public final void cleanScreen() {
        log.info("CashRegisterAdressManagement-> cleanScreen");
        if (AppData.screenSize < 9) {
            infoStock.setText(getString(R.string.EmployeeInfoTablet));
        } else {
            infoStock.setText(getString(R.string.EmployeeInfo));
        }

        txtEmployeeName.setText("");
        txtEmployeePhone1.setText("");
        txtEmployeeRole.setText("");
        txtEmployeeBirthdate.setText("");
        txtEmployeeAddress1.setText("");
        txtEmployeeMail.setText("");

        AppData.selectedEmployeeOperations.clear();

        // Each reverse observer is told to reset with (false, null); a failure in one is printed
        // and the rest are still called.
        for (AdminEmployeeReverseObserver adminEmployeeAdapter : AppData.mAdminEmployeeReverseObservers) {
            try {
                adminEmployeeAdapter.onDataChanged(false, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        btnAddEmployee.setTag("Add Customer");
        txtSelectedEmployees.setText(getString(R.string.Selected) + " " + AppData.selectedEmployeeOperations.size());
        llInvisibleEmployee.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.INVISIBLE);
        btnAddEmployee.setText(getString(R.string.add));
        btnAddEmployee.setBackgroundResource(R.drawable.green_rectangle);
        cbxAllSelectedEmployees.setChecked(false);
        if (AppData.screenSize < 9) {
            // Collapsing an expanded panel is a state change the listener in onCreateView reacts
            // to with another cleanScreen and a list reload.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            infoStock.setTextColor((LoginActivity.getStringResources().getColor(R.color.White)));
        }

        llButtonsCancelAdd.removeAllViews();
        // Only the add button goes back into the row, at weight 3.0, so update is removed from the
        // row as well as hidden.
        LinearLayout.LayoutParams cancel_tag = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
        btnAddEmployee.setLayoutParams(cancel_tag);

        ViewGroup.MarginLayoutParams marginParams4 = (ViewGroup.MarginLayoutParams) btnAddEmployee.getLayoutParams();
        marginParams4.rightMargin = 5;
        marginParams4.leftMargin = 5;
        btnAddEmployee.setLayoutParams(marginParams4);
        btnCancel.setLayoutParams(marginParams4);

        llButtonsCancelAdd.addView(btnAddEmployee);
    }

    /**
     * Delete-all mode: the count on the button is the size of selectedEmployeeOperations, so with
     * nothing picked individually it shows (0), and the delete handler then calls
     * deleteAllCustomerOperation.
     */
    public final void openAllCostumerMultiOperationScreen() {
        log.info("CashRegisterAdressManagement-> openAllCostumerMultiOperationScreen");
        txtSelectedEmployees.setText(getString(R.string.Selected) + " " + AppData.selectedEmployeeOperations.size());
        cbxAllSelectedEmployees.setChecked(true);
        infoStock.setText(getString(R.string.EmployeeDeleteAllCustomer));
        btnAddEmployee.setText(getString(R.string.delete) + " (" + AppData.selectedEmployeeOperations.size() + ")");
        btnAddEmployee.setBackgroundResource(R.drawable.red_rectangle);
        llInvisibleEmployee.setVisibility(View.INVISIBLE);
        btnAddEmployee.setTag("Delete Multi Customers");
    }

    /**
     * Same red delete screen as delete-all, but with the all box unchecked and the per-selection
     * message; the count is the number picked, for example (2) for two employees.
     */
    public final void openCostumerMultiOperationScreen() {
        log.info("CashRegisterAdressManagement-> openCostumerMultiOperationScreen");
        txtSelectedEmployees.setText(getString(R.string.Selected) + " " + AppData.selectedEmployeeOperations.size());
        cbxAllSelectedEmployees.setChecked(false);
        infoStock.setText(getString(R.string.EmployeeDeleteCustomer));
        btnAddEmployee.setText(getString(R.string.delete) + " (" + AppData.selectedEmployeeOperations.size() + ")");
        btnAddEmployee.setBackgroundResource(R.drawable.red_rectangle);
        llInvisibleEmployee.setVisibility(View.INVISIBLE);
        btnAddEmployee.setTag("Delete Multi Customers");
    }

    /**
     * Fills the form from the given employee and puts the screen in single-delete mode with update
     * shown; on small screens it also expands the panel.
     */
    public final void openScreen(Employee customer) {
        log.info("CashRegisterAdressManagement-> openScreen");
        btnUpdate.setVisibility(View.VISIBLE);
        btnAddEmployee.setBackgroundResource(R.drawable.red_rectangle);
        btnAddEmployee.setTag("Delete Customer");
        btnAddEmployee.setText(getString(R.string.delete));
        btnUpdate.setText(getString(R.string.update));
        txtEmployeeName.setText(customer.name);
        txtEmployeePhone1.setText(customer.phone);
        txtEmployeeRole.setText(customer.role);
        txtEmployeeAddress1.setText(customer.address);
        // countryCode must parse as an integer; otherwise the exception propagates to the catch in
        // onDataChanged, leaving the fields after this point unfilled.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(customer.countryCode));
        SimpleDateFormat format =  new SimpleDateFormat("MM-dd-yyyy");
        // birthdate is copied even when null, but the text field is written only for a non-null
        // date.
        birthdate = customer.birthdate;
        if(customer.birthdate!=null)
            txtEmployeeBirthdate.setText(format.format( customer.birthdate));

        txtEmployeeMail.setText(customer.mail);

        infoStock.setText(customer.name + " : " + getString(R.string.EmployeeEditCustomer));
        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            infoStock.setTextColor((LoginActivity.getStringResources().getColor(R.color.login_text_color)));
        }
    }

    /**
     * Returns true on every call, whatever state the screen is in.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
