/*
 * Runs a screen that lists cash-register expenses and holds one form for adding, viewing, editing
 * and deleting them. onCreateView picks one of two layouts by AppData.screenSize, wires every
 * listener, registers the fragment as an expense observer and loads the list from ExpenseService.
 * A row picked in the list arrives through onDataChanged, which stores a copy and calls openScreen
 * to show it read-only with Delete and edit buttons. A first press on the edit button swaps in
 * editable fields and a second press saves. cleanScreen returns the form to add mode and reloads
 * the list; it runs after each successful save or delete, on cancel, when the panel collapses and
 * when the view is destroyed. Button tags record which mode the form is in.
 */
package com.galnerex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter;
import com.galnerex.cashobserver.CashExpenseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Expense;
import com.galnerex.service.ExpenseService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.MessageBox;
import com.galnerex.util.Util;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a cash-expense observer while its view exists and as a back-press handler; string tags
 * on the add and update buttons, not separate fields, decide what each click does.
 */
public class CashRegisterExpenseManagement extends Fragment implements CashExpenseObserver, IOnBackPressed {
    public CustomDateTimePicker customDateTimePicker;
    /**
     * Copy of the row last picked in the list; its id is what update and delete send, so those
     * actions rely on a prior selection through onDataChanged.
     */
    public Expense expenseselected;
    /**
     * Descriptions of every Constants.ExpenseTypes value in enum order; spinner positions index
     * straight into this list, both when reading the chosen type and when selecting a row's type.
     */
    public List<String> expenseTypes;
    public ExpenseService expenseService;
    public EditText txtExpenseName, txtExpenseAmount, txtExpenseNote;
    public TextView txtExpenseDate;
    public Button btnAddExpense, btnCancel, btnUpdate;
    public TextView tvExpenseName, tvExpenseAmount, tvExpenseNote, tvExpenseType;
    public Spinner spnExpenseType;
    public static final Logger log = LoggerFactory.getLogger(CashRegisterExpenseManagement.class);
    /**
     * Assigned only on the sliding-panel layout, when screenSize is below 9; every use of it sits
     * behind the same check.
     */
    public SlidingUpPanelLayout mLayout;
    public LinearLayout llInvisibleExpense, llButtonsCancelAdd;
    public LinearLayout llExpenseDate;
    public ImageButton imgCalendar;
    public TextView infoStock;
    public CashRegisterExpenseManagementAdapter cashRegisterExpenseManagementAdapter;
    public ListView mListView;
    /**
     * Set by the date picker callback; add and update read expenseDateCalendar instead of this
     * field.
     */
    public Date dateselected;
    /**
     * Holds the date and time written into new or updated expenses: set to now by cleanScreen, to
     * the row's date by openScreen, and changed by the picker.
     */
    public Calendar expenseDateCalendar;
    public String filterSelected = "";

    @Override
    public boolean onBackPressed() {
        // On the sliding-panel layout an expanded panel is closed by running the cancel handler,
        // which also resets the form; the method returns true in every case, so the press is
        // always reported as handled.
        if(AppData.screenSize<9){
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                btnCancel.performClick();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("CashRegisterAdressManagement-> onCreateView");
        // Fetched before inflating because the list load and every button handler below use it.
        expenseService = AppData.mainApplication.component.getExpenseService();
        View rootView = null;
        try {
            // Below 9 the layout with the sliding panel is inflated; otherwise the fragment layout
            // is used and mLayout is never assigned.
            if (AppData.screenSize < 9) {
                rootView = inflater.inflate(R.layout.activity_cash_register_expense_management_mobile_main, container, false);
            } else {
                rootView = inflater.inflate(
                        R.layout.activity_cash_register_expense_management_fragment,
                        container, false);
            }
            /*Declare & initilize button*/
            btnAddExpense = (Button) rootView.findViewById(R.id.btnMultiCustomer);
            btnCancel = (Button) rootView.findViewById(R.id.btnCancelCustomer);
            btnUpdate = (Button) rootView.findViewById(R.id.btnUpdateCustomer);
            /*Find IDs*/
            txtExpenseName = (EditText) rootView.findViewById(R.id.txtExpenseName);
            tvExpenseName = (TextView) rootView.findViewById(R.id.tvExpenseName);
            txtExpenseAmount = (EditText) rootView.findViewById(R.id.txtExpenseAmount);
            tvExpenseAmount = (TextView) rootView.findViewById(R.id.tvExpenseAmount);
            txtExpenseNote = (EditText) rootView.findViewById(R.id.txtExpenseNote);
            tvExpenseNote = (TextView) rootView.findViewById(R.id.tvExpenseNote);
            llExpenseDate = (LinearLayout) rootView.findViewById(R.id.llExpenseDate);
            txtExpenseDate = (TextView) rootView.findViewById(R.id.txtExpenseDate);
            imgCalendar = (ImageButton) rootView.findViewById(R.id.imgCalendar);
            ImageButton imgBtnFilter = (ImageButton) rootView.findViewById(R.id.imgBtnFilter);
            infoStock = (TextView) rootView.findViewById(R.id.infoStock);
            mListView = rootView.findViewById(R.id.adresCustomerList);
            llInvisibleExpense = (LinearLayout) rootView.findViewById(R.id.llInvisibleExpense);
            spnExpenseType = rootView.findViewById(R.id.spnExpenseType);
            tvExpenseType = (TextView) rootView.findViewById(R.id.tvExpenseType);
            llButtonsCancelAdd = rootView.findViewById(R.id.llButtonsCancelAdd);
            /*Constants*/
            btnAddExpense.setTag("Add Customer");
            btnUpdate.setTag("Düzenle");
            /*Other set ups*/
            expenseDateCalendar = GregorianCalendar.getInstance();
            View emptyView = rootView.findViewById(R.id.llnoorder);
            // The ListView shows this view in place of rows whenever its adapter is empty.
            mListView.setEmptyView(emptyView);

            /*Show sliding up panel*/
            if (AppData.screenSize < 9) {
                mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // However the panel is collapsed, the form is reset and the list reloaded,
                        // then the keyboard is hidden if some view still has focus.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            cleanScreen();
                            View v = requireActivity().getCurrentFocus();
                            if (v != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                        // Recolours the header when the panel opens; the inner screen-size test
                        // repeats the outer one, which already holds here.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            if (AppData.screenSize < 9) {
                                infoStock.setBackgroundResource(R.color.login_text_color_flu2);
                                infoStock.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_text_color));
                            }
                        }
                    }
                });

                // An empty listener still makes the view clickable, so taps on its blank area stop
                // there instead of reaching views beneath it.
                llInvisibleExpense.setOnClickListener(v -> {
                });
                LinearLayout llname = (LinearLayout) rootView.findViewById(R.id.llname);
                LinearLayout llamount = (LinearLayout) rootView.findViewById(R.id.llamount);
                LinearLayout lltype = (LinearLayout) rootView.findViewById(R.id.lltype);
                LinearLayout llnote = (LinearLayout) rootView.findViewById(R.id.llnote);
                // Tapping anywhere on a row focuses its input or opens the spinner, giving a
                // larger touch target than the input alone.
                llname.setOnClickListener(view -> txtExpenseName.requestFocus());
                llamount.setOnClickListener(view -> txtExpenseAmount.requestFocus());
                lltype.setOnClickListener(view -> spnExpenseType.performClick());
                llnote.setOnClickListener(view -> txtExpenseNote.requestFocus());

            }
            // Rebuilt from the enum on each view creation so spinner order always matches enum
            // order.
            expenseTypes = new ArrayList<>();
            for (Constants.ExpenseTypes e : Constants.ExpenseTypes.values()) {
                expenseTypes.add(e.getDescription());
            }
            ArrayAdapter dataAdapter;
            // Only the item layout resource differs between the two screen sizes.
            if (AppData.screenSize < 9) {
                dataAdapter = new ArrayAdapter(requireActivity(), R.layout.spinner_dd_etxt_phone,
                        expenseTypes);
                dataAdapter.setDropDownViewResource(R.layout.spinner_dd_etxt_phone);
                spnExpenseType.setAdapter(dataAdapter);
            } else {
                dataAdapter = new ArrayAdapter(requireActivity(), R.layout.spinner_dd_etxt,
                        expenseTypes);
                dataAdapter.setDropDownViewResource(R.layout.spinner_dd_etxt);
                spnExpenseType.setAdapter(dataAdapter);
            }
            Date date = Calendar.getInstance().getTime();
            // Shows the current time in the same pattern used by openScreen and cleanScreen;
            // expenseDateCalendar already holds now from getInstance above.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy / HH:mm");
            String strDate = sdf.format(date);
            txtExpenseDate.setText(strDate);

            new CashRegisterExpenseManagementAdapter();
            // Clearing first leaves this fragment as the only registered observer, so expense
            // notifications go to this screen alone; onDestroyView removes it again.
            AppData.mCashExpenseObservers.clear();
            AppData.mCashExpenseObservers.add(this);
            // Returning true consumes every touch on the root, so touches do not pass through to
            // views behind the fragment.
            rootView.setOnTouchListener((arg0, arg1) -> true);
            List<Expense> allExpensesList;
            // A failure here only prints the stack trace and leaves the list without an adapter
            // until cleanScreen loads it again.
            try {
                allExpensesList = expenseService.getExpenseList();
                cashRegisterExpenseManagementAdapter = new CashRegisterExpenseManagementAdapter(getContext(), allExpensesList);
                mListView.setAdapter(cashRegisterExpenseManagementAdapter);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            imgBtnFilter.setOnClickListener(new CashRegisterExpenseManagementFilterClickListener(this));

            infoStock.setText(getString(R.string.ExpenseInfo));
            // customDateTimePicker is assigned only after this listener is set, which works
            // because the field is read when the button is clicked, not here.
            imgCalendar.setOnClickListener(view -> {
                log.info("CashRegisterAdressManagement-> setOnClickListener 1");
                customDateTimePicker.showDialog();
                log.info("CashRegisterAdressManagement-> setOnClickListener 2");
            });
            customDateTimePicker = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {
                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected,
                                          int year, String monthFullName, String monthShortName,
                                          int monthNumber, int date, String weekDayFullName,
                                          String weekDayShortName, int hour24, int hour12, int min,
                                          int sec, String AM_PM) {
                            try {
                                // Copies the picked day and time into expenseDateCalendar with
                                // seconds set to 0; add and update read this calendar, so the pick
                                // applies to the next save.
                                expenseDateCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DATE), hour24, min, 0);
                                // This label uses a month-first, dash-separated pattern, unlike
                                // the day-first pattern set elsewhere; only the shown text
                                // differs, since the calendar holds the value.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                                txtExpenseDate.setText(sdf.format(expenseDateCalendar.getTime()));
                                dateselected = expenseDateCalendar.getTime();
                            } catch (Throwable e) {
                                log.error("onSet error. " + Util.getErrorAndShowMsg(e, getActivity()));
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, expenseDateCalendar);
            btnAddExpense.setOnClickListener(view -> {
                Expense expense;
                try {
                    // Create path: the trimmed field texts, the type at the spinner position and
                    // the calendar time go into a new Expense.
                    if (btnAddExpense.getTag().equals("Add Customer")) {
                        expense = new Expense(txtExpenseName.getText().toString().trim(), txtExpenseAmount.getText().toString().trim(), expenseTypes.get(spnExpenseType.getSelectedItemPosition()),
                                txtExpenseNote.getText().toString().trim(), expenseDateCalendar.getTime());
                        int result = expenseService.addExpense(expense);

                        // A result of 0 or -1 shows the matching message and returns with the form
                        // untouched so the user can correct it; any other value counts as success,
                        // shows the info message, resets the form and reloads the list.
                        if (result == 0) {
                            MessageBox.showMessage(getActivity(), getString(R.string.expensealreadyexist), "");
                            return;
                        } else if (result == -1) {
                            MessageBox.showMessage(getActivity(), getString(R.string.usernameandamountcanot), "");
                            return;
                        }
                        MessageBox.showMessage(getActivity(), getString(R.string.ExpenseInfo), "");
                        cleanScreen();
                    } else {
                        // Delete path, reached once openScreen has retagged this button: a yes/no
                        // dialog guards the removal, and No only closes the dialog.
                        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                .setTitle(getString(R.string.statuschangeconfirm))
                                .setMessage(getString(R.string.statuschange) + "\n" + getString(R.string.QuestionRemovingExpenseCustomer))
                                .setPositiveButton(getString(R.string.yes), (dialog, whichButton) -> {
                                    try {
                                        // Only the selected row's id and note are taken; the name
                                        // slot carries the fixed string shown, the other slots are
                                        // null, and the object is handed to deleteCustomer.
                                        Expense deletedExpense = new Expense(expenseselected.id, "001-DEL",
                                                null, null, expenseselected.note,
                                                null);
                                        expenseService.deleteCustomer(deletedExpense);
                                        // On success the form is reset, which reloads the list
                                        // from the service.
                                        cleanScreen();
                                    } catch (Throwable e) {
                                        log.error("Exception caugh for removing customer. " + Util
                                                .getErrorAndShowMsg(e, getActivity()));
                                    }
                                })
                                .setNegativeButton(getString(R.string.no), (dialog, whichButton) -> dialog.cancel())
                                .show();
                    }
                } catch (Throwable e) {
                    // An error in either path is logged and shown through Util.getErrorAndShowMsg
                    // instead of leaving the handler.
                    log.error("setOnClickListener error. " + Util.getErrorAndShowMsg(e, getActivity
                            ()));
                }
            });
            btnCancel.setOnClickListener(view -> {
                try {
                    // Cancel reuses cleanScreen, which on the panel layout also collapses the
                    // panel.
                    cleanScreen();
                } catch (Throwable e) {
                    log.error("setOnClickListener error. " + Util.getErrorAndShowMsg(e, getActivity
                            ()));
                }
            });
            btnUpdate.setOnClickListener(v -> {
                try {
                    Expense expense = null;
                    // Save path, active after a first press has switched to editable fields; the
                    // id comes from expenseselected and the texts are sent untrimmed, unlike the
                    // add path.
                    if (btnUpdate.getTag().equals("Update Customer")) {
                        expense = new Expense(expenseselected.id, txtExpenseName.getText()
                                .toString(), txtExpenseAmount.getText().toString(), expenseTypes.get(spnExpenseType.getSelectedItemPosition()), txtExpenseNote.getText().toString(),
                                expenseDateCalendar.getTime());
                        int result = expenseService.updateExpense(expense);
                        // Same result codes as addExpense: 0 and -1 show a message and keep the
                        // edits; any other value shows the saved message and resets the form.
                        if (result == 0) {
                            MessageBox.showMessage(getActivity(), getString(R.string.expensealreadyexist), "");
                            return;
                        } else if (result == -1) {
                            MessageBox.showMessage(getActivity(), getString(R.string.usernameandamountcanot), "");
                            return;
                        }
                        MessageBox.showMessage(getActivity(), getString(R.string.ExpenseToast4), "");
                        cleanScreen();
                    } else {
                        // First press: each read-only label is swapped for its input, the calendar
                        // button appears and Delete is hidden, then the retag makes the next press
                        // save.
                        btnUpdate.setText("Güncelle");
                        btnUpdate.setTag("Update Customer");
                        tvExpenseName.setVisibility(View.GONE);
                        txtExpenseName.setVisibility(View.VISIBLE);
                        tvExpenseAmount.setVisibility(View.GONE);
                        txtExpenseAmount.setVisibility(View.VISIBLE);
                        tvExpenseType.setVisibility(View.GONE);
                        spnExpenseType.setVisibility(View.VISIBLE);
                        llExpenseDate.setVisibility(View.VISIBLE);
                        tvExpenseNote.setVisibility(View.GONE);
                        txtExpenseNote.setVisibility(View.VISIBLE);
                        txtExpenseDate.setPadding(20, 0, 20, 0);
                        imgCalendar.setVisibility(View.VISIBLE);
                        btnAddExpense.setVisibility(View.GONE);

                        // The row is rebuilt with the update button alone at weight 6 and zero
                        // margins, so it takes the whole row.
                        llButtonsCancelAdd.removeAllViews();
                        LinearLayout.LayoutParams updateParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
                        btnUpdate.setLayoutParams(updateParam);
                        ViewGroup.MarginLayoutParams voidA = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
                        voidA.setMargins(0, 0, 0, 0);
                        btnUpdate.setLayoutParams(voidA);
                        llButtonsCancelAdd.addView(btnUpdate);
                    }
                } catch (Throwable e) {
                    log.error("Exception for saving table. " + Util.getErrorAndShowMsg(e,
                            getActivity()));
                }
            });
            // Panning instead of resizing keeps the focused input visible when the keyboard opens.
            requireActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            );
        } catch (Throwable e) {
            // Any failure while building the view is printed, and whatever was inflated so far,
            // possibly null, is returned.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDataChanged(Expense dataBean,
                              List<Expense> expenseRespDTOList,
                              String action) {
        try {
            // Only the SELECTED action is handled; other actions are only logged. The update tag
            // set here is replaced with "Düzenle" inside openScreen, so the row always opens
            // read-only.
            if (action.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
                btnUpdate.setTag("Update Customer");
                expenseselected = new Expense(dataBean.id, dataBean.name,
                        dataBean.amount,
                        dataBean.date,
                        dataBean.note,
                        dataBean.type);
                openScreen(dataBean);
            }
            log.info("CashRegisterExpenseManagement-> onDataChanged -> Action :" + action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        log.info("CashRegisterAdressManagement-> onDestroyView");
        super.onDestroyView();
        // Unregistering stops notifications to a view that no longer exists; the form is then
        // reset.
        AppData.mCashExpenseObservers.remove(this);
        cleanScreen();
    }

    /**
     * Shows a picked row read-only: labels carry its values, while the hidden inputs are filled
     * too so an edit starts from them, and the add button becomes a red Delete.
     */
    public final void openScreen(Expense bean) {
        // Buttons are re-added below in edit mode order
        llButtonsCancelAdd.removeAllViews();
        // Delete and update share the row at weight 1.5 each with 5-pixel side margins; cancel's
        // side margins are set to 5 pixels as well.
        LinearLayout.LayoutParams updateParam = new LinearLayout.LayoutParams(0, LinearLayout
                .LayoutParams.MATCH_PARENT, 1.5f);
        btnUpdate.setLayoutParams(updateParam);
        ViewGroup.MarginLayoutParams voidA = (ViewGroup.MarginLayoutParams) btnUpdate
                .getLayoutParams();
        voidA.setMargins(5, 0, 5, 0);
        btnUpdate.setLayoutParams(voidA);

        LinearLayout.LayoutParams addParam = new LinearLayout.LayoutParams(0, LinearLayout
                .LayoutParams.MATCH_PARENT, 1.5f);
        btnAddExpense.setLayoutParams(addParam);
        ViewGroup.MarginLayoutParams addA = (ViewGroup.MarginLayoutParams) btnAddExpense
                .getLayoutParams();
        addA.setMargins(5, 0, 5, 0);
        btnAddExpense.setLayoutParams(addA);
        ViewGroup.MarginLayoutParams cancelA = (ViewGroup.MarginLayoutParams) btnCancel.getLayoutParams();
        cancelA.rightMargin = 5;
        cancelA.leftMargin = 5;
        btnCancel.setLayoutParams(cancelA);

        llButtonsCancelAdd.addView(btnAddExpense);
        llButtonsCancelAdd.addView(btnUpdate);
        llInvisibleExpense.setVisibility(View.VISIBLE);
        llExpenseDate.setVisibility(View.VISIBLE);
        log.info("CashRegisterExpenseManagement-> openScreen");
        btnUpdate.setVisibility(View.VISIBLE);
        btnAddExpense.setVisibility(View.VISIBLE);
        btnAddExpense.setBackgroundResource(R.drawable.red_rectangle);
        btnAddExpense.setTag("Delete Customer");
        btnAddExpense.setText(getString(R.string.delete));
        btnUpdate.setText("Düzenle");
        btnUpdate.setTag("Düzenle");
        txtExpenseName.setText(bean.name);
        // The amount is shown through String.valueOf, so whatever type bean.amount has is rendered
        // as its string form.
        txtExpenseAmount.setText(String.valueOf(bean.amount));
        txtExpenseNote.setText(bean.note);
        tvExpenseName.setText(bean.name);
        tvExpenseAmount.setText(String.valueOf(bean.amount));
        tvExpenseNote.setText(bean.note);
        tvExpenseType.setText(bean.type);
        tvExpenseName.setVisibility(View.VISIBLE);
        txtExpenseName.setVisibility(View.GONE);
        tvExpenseAmount.setVisibility(View.VISIBLE);
        txtExpenseAmount.setVisibility(View.GONE);
        tvExpenseType.setVisibility(View.VISIBLE);
        spnExpenseType.setVisibility(View.GONE);
        tvExpenseNote.setVisibility(View.VISIBLE);
        txtExpenseNote.setVisibility(View.GONE);
        imgCalendar.setVisibility(View.INVISIBLE);
        // Linear search for the spinner position whose description equals the row's type; index
        // stays -1 when no description matches.
        int index = -1;
        for (int i = 0; i < expenseTypes.size(); i++) {
            if (expenseTypes.get(i).equals(bean.type)) {
                index = i;
                break;
            }
        }
        spnExpenseType.setSelection(index);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy / HH:mm");
        String strDate = sdf.format(bean.date);
        txtExpenseDate.setText(strDate);
        // Keeps the calendar in step with the row, so saving without picking a new date keeps the
        // row's own date.
        expenseDateCalendar.setTime(bean.date);
        // The header names the row being shown, followed by the edit prompt string.
        infoStock.setText(bean.name + " : " + getString(R.string.ExpenseEditCustomer));
        if (AppData.screenSize < 9) {
            // On the panel layout the panel is opened so the picked row's form is visible.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            infoStock.setBackgroundResource(R.color.login_text_color_flu2);
            infoStock.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_text_color));
        }
    }

    public final void cleanScreen() {
        // Returns the form to add mode: only the green Add button is put back in the row, at
        // weight 3 with 5-pixel side margins.
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams addParam = new LinearLayout.LayoutParams(0, LinearLayout
                .LayoutParams.MATCH_PARENT, 3f);
        btnAddExpense.setLayoutParams(addParam);
        ViewGroup.MarginLayoutParams addA = (ViewGroup.MarginLayoutParams) btnAddExpense
                .getLayoutParams();
        addA.setMargins(5, 0, 5, 0);
        btnAddExpense.setLayoutParams(addA);
        // Cancel receives the very same params object as the add button.
        btnCancel.setLayoutParams(addA);
        llButtonsCancelAdd.addView(btnAddExpense);
        log.info("CashRegisterExpenseManagement-> cleanScreen");
        infoStock.setText(getString(R.string.ExpenseInfo));
        txtExpenseName.setText("");
        txtExpenseAmount.setText("");
        txtExpenseNote.setText("");
        // The date label and the calendar both reset to now, so a new expense defaults to the
        // current time.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy / HH:mm");
        String strDate = sdf.format(date);
        txtExpenseDate.setText(strDate);
        expenseDateCalendar.setTime(date);
        // The type spinner goes back to the first enum description.
        spnExpenseType.setSelection(0);
        btnAddExpense.setTag("Add Customer");
        tvExpenseName.setVisibility(View.GONE);
        txtExpenseName.setVisibility(View.VISIBLE);
        tvExpenseAmount.setVisibility(View.GONE);
        txtExpenseAmount.setVisibility(View.VISIBLE);
        tvExpenseType.setVisibility(View.GONE);
        spnExpenseType.setVisibility(View.VISIBLE);
        tvExpenseNote.setVisibility(View.GONE);
        txtExpenseNote.setVisibility(View.VISIBLE);
        imgCalendar.setVisibility(View.VISIBLE);
        btnUpdate.setTag("Düzenle");
        btnUpdate.setText("Düzenle");
        // INVISIBLE rather than GONE: the update button is hidden but still takes its space
        // wherever it sits.
        btnUpdate.setVisibility(View.INVISIBLE);
        btnAddExpense.setVisibility(View.VISIBLE);
        btnAddExpense.setText(getString(R.string.add));
        btnAddExpense.setBackgroundResource(R.drawable.green_rectangle);
        if (AppData.screenSize < 9) {
            // On the panel layout the panel is collapsed and the header returns to its resting
            // colours.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            infoStock.setBackgroundResource(R.color.login_text_color);
            infoStock.setTextColor(getResources().getColor(R.color.White));
        }
        // The list is reloaded from the service on each reset; if loading throws, the adapter is
        // still built, with a null list.
        List<Expense> allExpensesList = null;
        try {
            allExpensesList = expenseService.getExpenseList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        cashRegisterExpenseManagementAdapter = new CashRegisterExpenseManagementAdapter(getContext(), allExpensesList);
        mListView.setAdapter(cashRegisterExpenseManagementAdapter);
    }
}
