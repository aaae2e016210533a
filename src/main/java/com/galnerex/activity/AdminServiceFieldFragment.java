/*
 * Maintains a list of service fields: a two-column grid shows the fields returned by
 * ServiceFieldService, and a form of name, detail and enabled box adds, edits or deletes one. The
 * form has two modes, held in btnAdd's tag: "Add" at start and after cleanScreen, and "Delete"
 * after onDataChanged, which copies a field picked elsewhere into table and shows btnUpdate beside
 * btnAdd. Each successful write ends in cleanScreen, which puts the form back in add mode and
 * reloads the grid through refreshAdapter. When AppData.screenSize is below 9.00 the form sits in
 * a sliding panel whose expanding and collapsing follow these mode changes.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.AdminServiceFieldCardViewAdapter;
import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.dagger.AppComponent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered in onCreateView as the single AdminServiceFieldObserver, so a field picked in the
 * grid arrives through onDataChanged; a back press resets the form instead of leaving the screen.
 */
public class AdminServiceFieldFragment extends Fragment implements AdminServiceFieldObserver, IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(AdminServiceFieldFragment.class);
    public SlidingUpPanelLayout mLayout;
    /**
     * Replaced by a new adapter on every refreshAdapter call.
     */
    public AdminServiceFieldCardViewAdapter adminServiceFieldCardViewAdapter = null;
    public TextView infoTable;
    public EditText txtTableName;
    public EditText txtTableDetail;
    public CheckBox isTableEnabled;
    public GridView gridView;
    public Button btnAdd;
    public Button btnCancel;
    public Button btnUpdate;
    /**
     * Field being edited, stored as a copy by onDataChanged; read by the delete and update
     * branches and passed as-is to addServiceField. cleanScreen does not reset it.
     */
    public Service_Field table;
    public ServiceFieldService tableService;
    public OrderService orderService;
    /**
     * Row holding the action buttons; AddButtonView and onDataChanged empty and refill it to
     * switch between add and edit layouts.
     */
    public LinearLayout llButtonsCancelAdd;

    /**
     * Lays out the button row for add mode: only btnAdd goes back in, with weight 3 and 5 px
     * margins on each side. The cast below holds because LinearLayout.LayoutParams extends
     * MarginLayoutParams; btnCancel is handed that same params object.
     */
    public final void AddButtonView() {
        // Emptying the row first is what allows btnAdd to be added again, since Android refuses to
        // add a view that still has a parent.
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
        btnAdd.setLayoutParams(param);
        ViewGroup.MarginLayoutParams marginLayoutParam = (ViewGroup.MarginLayoutParams) btnAdd.getLayoutParams();
        marginLayoutParam.rightMargin = 5;
        marginLayoutParam.leftMargin = 5;
        btnAdd.setLayoutParams(marginLayoutParam);
        btnCancel.setLayoutParams(marginLayoutParam);
        llButtonsCancelAdd.addView(btnAdd);
    }

    @Override
    public boolean onBackPressed() {
        // Resets the form and returns true to the IOnBackPressed caller.
        cleanScreen();
        return true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("AdminTableFragment->  onCreateAnimation");
        // Fades in when entering and out when leaving, whatever transit or nextAnim are.
        return AnimationUtils.loadAnimation(getActivity() , enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        log.info("AdminServiceFieldFragment-> onCreateView Started");
        super.onCreate(savedInstanceState);

        LinearLayout llDrag;
        LinearLayout llTableName;
        LinearLayout llTableDetail;
        LinearLayout llTableEnable;

        // Both services come from the application component; requireNonNull throws at once if that
        // component has not been built yet.
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        tableService = appComponent.getServiceFieldService();
        AppComponent orderAppComponent = AppData.mainApplication.component;
        Objects.requireNonNull(orderAppComponent);
        orderService = orderAppComponent.getOrderService();
        View view = null;
        try {
            // Below 9.00 the layout with the sliding panel is inflated; otherwise the one without
            // it.
            if (AppData.screenSize < 9.00) {
                view = inflater.inflate(R.layout.activity_admin_service_field_tablet, container, false);
            } else {
                view = inflater.inflate(R.layout.activity_admin_service_field_fragment, container, false);
            }

            llDrag = view.findViewById(R.id.llDrag);
            txtTableName = view.findViewById(R.id.txtTableName);
            txtTableDetail = view.findViewById(R.id.txtTableDetail);
            isTableEnabled = view.findViewById(R.id.cbxTableEnable);
            gridView = view.findViewById(R.id.gridview);
            btnAdd = view.findViewById(R.id.btnVerify);
            btnCancel = view.findViewById(R.id.btnCancel);
            btnUpdate = view.findViewById(R.id.btnUpdate);
            infoTable = view.findViewById(R.id.infoTable);
            // Starts in add mode; both click handlers branch on this tag.
            btnAdd.setTag("Add");
            infoTable.setText(LoginActivity.getStringResources().getString(R.string.sfman1));
            llButtonsCancelAdd = view.findViewById(R.id.llButtonsCancelAdd);

            llTableName = view.findViewById(R.id.llTableName);
            llTableEnable = view.findViewById(R.id.llTableEnable);
            llTableDetail = view.findViewById(R.id.llTableDetail);

            // Taps on a row container are passed to its input, so the whole row acts as the touch
            // target.
            llTableName.setOnClickListener(v -> txtTableName.requestFocus());
            llTableDetail.setOnClickListener(v -> txtTableDetail.requestFocus());
            llTableEnable.setOnClickListener(v -> isTableEnabled.performClick());

            new AdminServiceFieldCardViewAdapter();
            // Clearing before adding keeps only this instance as observer, so a picked card
            // reaches only the newest fragment.
            AppData.mAdminTableObserver.clear();
            AppData.mAdminTableObserver.add(this);

            AddButtonView();

            // mLayout is set only under this condition, the same one that guards every later use
            // of it in cleanScreen and onDataChanged.
            if (AppData.screenSize < 9.00) {
                mLayout = view.findViewById(R.id.sliding_layout);
                LinearLayout llSettings = view.findViewById(R.id.llSettings);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // Dragging the panel closed discards the form contents through
                        // cleanScreen.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            cleanScreen();
                        }
                        // Recolors the header on expansion; cleanScreen sets the collapsed colors
                        // back.
                        if (AppData.screenSize < 9.00 && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            infoTable.setBackgroundColor(getResources().getColor(R.color.login_text_color_flu2));
                            infoTable.setTextColor(getResources().getColor(R.color.login_text_color));
                        }
                    }
                });
            }
            // A touch-down anywhere on the background hides the keyboard and consumes the event;
            // other actions pass through.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LoginActivity.hideSoftKeyPad(getActivity());
                    return true;
                }
                return false;
            });


            // A failed first load is printed and the view is still returned, leaving the grid
            // empty.
            try {
                refreshAdapter();
            }catch(Throwable e){
                e.printStackTrace();
            }

            btnAdd.setOnClickListener(v -> {
                String userInputText = txtTableName.getText().toString();
                // Acts only while the name field's tag is null or "0"; an empty name just marks
                // the field with an empty error message.
                if (txtTableName.getTag() == null || txtTableName.getTag().toString().equals("0")) {
                    if (userInputText.equals("")) {
                        txtTableName.setError("");
                    } else {
                        ((View) v).setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> ((View) v).setEnabled(true), 500);
                        LoginActivity.hideSoftKeyPad(getActivity());
                        String userInputName = txtTableName.getText().toString();
                        String userInputTableDetail = txtTableDetail.getText().toString();
                        String result;
                        if ("Add".equals(btnAdd.getTag())) {
                            log.info("AdminServiceFieldFragment->  Add Click");
                            // The enabled box maps to 1 or 0. An empty result string means
                            // success; any other string is a message, and one containing
                            // "Duplicate" is replaced by the tamt7 text and shown on the name
                            // field too.
                            result = tableService.addServiceField(table, userInputName, isTableEnabled.isChecked() ? 1 : 0, userInputTableDetail);
                            if (result.isEmpty()) {
                                cleanScreen();
                                LoginActivity.getToast(v.getContext(), LoginActivity.getStringResources().getString(R.string.sfman3), false).show();
                            } else {
                                if (result.contains("Duplicate")) {
                                    result = LoginActivity.getStringResources().getString(R.string.tamt7);
                                    LoginActivity.getToast(v.getContext(), result, true).show();
                                    txtTableName.setError(result);
                                } else {
                                    LoginActivity.getToast(v.getContext(), result, true).show();
                                }
                            }
                        } else if ("Delete".equals(btnAdd.getTag())) {
                            // Deletes only when orderService counts zero uses of table.id;
                            // otherwise the sfman6 message is shown and nothing is deleted.
                            if (orderService.countIfTableIdContains(table.id) == 0) {
                                int status = -1;
                                // A return above 0 counts as deleted; status becomes 1, which
                                // picks the toast flag and triggers the form reset.
                                if (tableService.deleteServiceField(table) > 0) {
                                    status = 1;
                                    result = LoginActivity.getStringResources().getString(R.string.sfman4);
                                } else {
                                    result = LoginActivity.getStringResources().getString(R.string.error_generic);
                                }
                                LoginActivity.getToast(v.getContext(), result, status == 1).show();
                                if (status == 1) {
                                    cleanScreen();
                                }
                            } else {
                                result = LoginActivity.getStringResources().getString(R.string.sfman6);
                                LoginActivity.getToast(v.getContext(), result, false).show();
                            }
                        }
                    }

                }
            });

            btnCancel.setOnClickListener(v -> {
                cleanScreen();
            });

            // Same guard and 500 ms lockout as btnAdd. In add mode it performs the same add; in
            // edit mode it writes the form into the table copy and saves it.
            btnUpdate.setOnClickListener(v -> {
                String userInputText = txtTableName.getText().toString();
                if (txtTableName.getTag() == null || txtTableName.getTag().toString().equals("0")) {
                    if (userInputText.equals("")) {
                        txtTableName.setError("");
                    } else {
                        ((View) v).setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> ((View) v).setEnabled(true), 500);
                        LoginActivity.hideSoftKeyPad(getActivity());
                        String userInputName = txtTableName.getText().toString();
                        String userInputTableDetail = txtTableDetail.getText().toString();
                        String result;
                        if ("Add".equals(btnAdd.getTag())) {
                            log.info("AdminServiceFieldFragment->  Add Click");
                            result = tableService.addServiceField(table, userInputName, isTableEnabled.isChecked() ? 1 : 0, userInputTableDetail);
                            if (result.isEmpty()) {
                                cleanScreen();
                                LoginActivity.getToast(v.getContext(), LoginActivity.getStringResources().getString(R.string.sfman3), false).show();
                            } else {
                                if (result.contains("Duplicate")) {
                                    result = LoginActivity.getStringResources().getString(R.string.tamt7);
                                    LoginActivity.getToast(v.getContext(), result, true).show();
                                    txtTableName.setError(result);
                                } else {
                                    LoginActivity.getToast(v.getContext(), result, true).show();
                                }
                            }
                        } else {
                            // status starts at 1 and drops to 0 when updateServiceField returns 0
                            // or less; only status 1 resets the form.
                            int status = 1;
                            table.name = txtTableName.getText().toString();
                            table.detail = txtTableDetail.getText().toString();
                            table.enabled = isTableEnabled.isChecked() ? 1 : 0;
                            if (tableService.updateServiceField(table) > 0) {
                                result = LoginActivity.getStringResources().getString(R.string.tamt6);
                            } else {
                                status = 0;
                                result = LoginActivity.getStringResources().getString(R.string.error_generic);
                            }
                            LoginActivity.getToast(v.getContext(), result, status == 1).show();
                            if (status == 1) {
                                cleanScreen();
                            }
                        }
                    }

                }
            });
        }catch(Throwable e){
            // Any failure while building the view is printed; view is still null if inflation
            // itself failed.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDataChanged(Service_Field table ,List<Service_Field> tableList ,String action) {
        // Copying keeps the form's later edits in this fragment's own object instead of the
        // instance passed in.
        Service_Field receivedServiceField = new Service_Field(table.id ,table.name ,table.status ,table.detail ,table.enabled ,table.prev_status);
        this.table = receivedServiceField;
        log.info("AdminServiceFieldFragment->  openScreen");
        txtTableName.setText(receivedServiceField.name);
        txtTableDetail.setText(receivedServiceField.detail);
        // enabled 0 unchecks the box; any other value checks it.
        if (receivedServiceField.enabled == 0) {
            isTableEnabled.setChecked(false);
        } else {
            isTableEnabled.setChecked(true);
        }
        btnUpdate.setVisibility(View.VISIBLE);
        btnAdd.setBackgroundResource(R.drawable.red_rectangle);
        btnAdd.setTag("Delete");
        btnAdd.setText(getString(R.string.delete));
        btnUpdate.setText(getString(R.string.update));
        infoTable.setText(receivedServiceField.name + " : " + getString(R.string.FieldManagement_Edit));

        if (AppData.screenSize < 9.00) {
            // Opens the panel so the edit form is visible.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        // Edit-mode row: btnAdd, now Delete, and btnUpdate each get weight 1.5, together filling
        // the same weight 3 that btnAdd alone takes in add mode.
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnAdd.setLayoutParams(param);
        ViewGroup.MarginLayoutParams marginLayoutParam = (ViewGroup.MarginLayoutParams) btnAdd.getLayoutParams();
        marginLayoutParam.leftMargin = 5;
        marginLayoutParam.rightMargin = 5;
        btnAdd.setLayoutParams(marginLayoutParam);
        param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnUpdate.setLayoutParams(param);
        marginLayoutParam = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
        marginLayoutParam.rightMargin = 5;
        marginLayoutParam.leftMargin = 5;
        btnUpdate.setLayoutParams(marginLayoutParam);
        btnCancel.setLayoutParams(marginLayoutParam);
        llButtonsCancelAdd.addView(btnAdd);
        llButtonsCancelAdd.addView(btnUpdate);
    }

    /**
     * Returns the form to add mode: clears fields and errors, restores the green Add button, hides
     * btnUpdate, collapses the panel when present, lays out the add row and reloads the grid.
     */
    public final void cleanScreen() {
        log.info("AdminServiceFieldFragment-> cleanScreen");
        if (AppData.screenSize < 9.00) {
            infoTable.setText(getString(R.string.FieldManagement_InfoTablet));
        } else {
            infoTable.setText(getString(R.string.FieldManagement_Info));
        }
        txtTableName.setText("");
        btnAdd.setText(getString(R.string.add));
        btnAdd.setBackgroundResource(R.drawable.green_rectangle);
        btnAdd.setTag("Add");
        btnUpdate.setVisibility(View.INVISIBLE);
        txtTableDetail.setText("");
        // Removes an error left by an earlier failed attempt.
        txtTableName.setError(null);
        if (AppData.screenSize < 9.00) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            infoTable.setBackgroundColor(getResources().getColor(R.color.login_text_color));
            infoTable.setTextColor(getResources().getColor(R.color.White));
        }
        AddButtonView();
        try {
            refreshAdapter();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the full list from the service and binds a fresh adapter in two stretched columns;
     * failures are thrown to callers, which print them.
     */
    public final void refreshAdapter() throws Throwable {
        List<Service_Field> sfList = tableService.getServiceFieldListInfo();
        adminServiceFieldCardViewAdapter = new AdminServiceFieldCardViewAdapter(getActivity(), sfList);
        gridView.setNumColumns(2);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(adminServiceFieldCardViewAdapter);
    }

}
