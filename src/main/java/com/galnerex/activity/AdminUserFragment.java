/*
 * Runs an admin screen for user accounts: one pager tab per role, each an AdminUserContentFragment
 * list, beside a form that adds a user, edits or deletes one, or acts on many at once. The two
 * action buttons act on the string tag they carry, and onDataChanged sets those tags when a single
 * user, several users or every user of the tab is picked, while cleanScreen puts the form back to
 * adding. State is shared through AppData: the selection list, the observer lists and the
 * screen-size value that chooses layouts and whether a sliding panel exists. onCreate must build
 * the role list and tabs before onCreateView, which reads the first tab and builds the pager from
 * them.
 */
package com.galnerex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.AdminUserDisplayAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Sha512Password;
import com.galnerex.util.Util;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for user-list events as an AdminUserObserver and also broadcasts events to every
 * registered observer, itself included, so many of its own clicks come back through onDataChanged.
 * It handles the SELECTED, MULTI_SELECTED, ALL_MULTI_SELECTED and CLEAR descriptions and only logs
 * any other one.
 */
public class AdminUserFragment extends Fragment  implements AdminUserObserver,IOnBackPressed{
    public static final Logger log = LoggerFactory.getLogger(AdminUserFragment.class);
    // The root view of the fragment last created; AdminActivity's password dialog reads txtPwd in it.
    public static View viewGlobal;
    public TextView txtCheckedUserCount;
    public CheckBox chkBoxSelectAllUsers;
    /**
     * Built once in onCreate, one entry per role title, and never rebuilt. The pager adapter takes
     * its page count and titles from here, and tab index i matches role spinner position i, so a
     * pager position and a spinner position are passed to each other directly.
     */
    public final List<AdminUserContentFragment.SamplePagerItem> mTabs = new ArrayList<>();
    public CheckBox cbxUserEnable;
    public CheckBox cbcResetPassword;
    public EditText txtUserName;
    public Spinner spnRole;
    public Button btnAddUser;
    public Button btnCancel;
    public Button btnUpdate;
    public UserService userService;
    public ProductService mealService;
    public SettingsService settingsService;
    public ViewPager mViewPager;
    public ArrayAdapter<String> adptCategory;
    public TextView infoStock;
    /**
     * Changed only by the no-password checkbox listener. Starting at true means an add request
     * takes the no-password branch until that box is first unticked.
     */
    public boolean isNoPass=true;
    /**
     * Id of the user that the last SELECTED event opened; the single-delete dialog shows it and
     * passes it to deleteUser.
     */
    public int userIdUpdate;
    /**
     * The model from the last SELECTED event; after a single delete it is sent to the observers as
     * the removed user.
     */
    public User userSelected;
    public EditText txtUserPassword;
    public LinearLayout llUserPassword;
    public LinearLayout llResetPassword;
    public LinearLayout llUserCategory;
    public LinearLayout llUserEnabled;
    public LinearLayout llUserName;
    public LinearLayout llNoPass;
    public LinearLayout llauth;
    public LinearLayout llchangeauth;
    public TextView tvUserPassword;
    public LinearLayout llButtonsCancelAdd;
    public LinearLayout llInvisibleUser;
    public SlidingUpPanelLayout mLayout;
    public int userRoleCount=0;
    /**
     * Backing list of the role spinner adapter. onCreate fills it and fillCategories clears and
     * refills it, so its order must stay the same as mTabs.
     */
    public final ArrayList<String> userRoleList = new ArrayList<String>();
    /**
     * Title of the current tab. Select-all asks the user service for that role's users with it.
     */
    public String selectedRole;
    public UserSelectFragmentPagerAdapter adp=null;
    public AdminUserFragment() { // required empty constructor
    }

    /**
     * Puts only the add or delete button into the button bar, weighted 3 with 5 pixel margins. The
     * bar is emptied first because a view that still has a parent can't be added again. As the
     * only weighted child, the button takes all of the bar's width.
     */
    public final void AddButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams scanButtonParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,3.0f);
        btnAddUser.setLayoutParams(scanButtonParam);
        // The params just set are read back as margin params so the side margins can be placed on
        // the same object.
        ViewGroup.MarginLayoutParams cellScanButton0 = (ViewGroup.MarginLayoutParams) btnAddUser.getLayoutParams();
        cellScanButton0.rightMargin = 5;
        cellScanButton0.leftMargin = 5;
        btnAddUser.setLayoutParams(cellScanButton0);
        btnCancel.setLayoutParams(cellScanButton0);

        llButtonsCancelAdd.addView(btnAddUser);
    }

    /**
     * Puts the delete and update buttons into the bar side by side, each weighted 1.5, so each
     * takes half of the width. Each button gets its own params object, so the margins set on one
     * don't change the other.
     */
    public final void DeleteButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams scanButtonParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.5f);
        btnAddUser.setLayoutParams(scanButtonParam);
        ViewGroup.MarginLayoutParams cellScanButton0 = (ViewGroup.MarginLayoutParams) btnAddUser.getLayoutParams();
        cellScanButton0.leftMargin = 5;
        cellScanButton0.rightMargin = 5;
        btnAddUser.setLayoutParams(cellScanButton0);

        LinearLayout.LayoutParams scanButtonParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.5f);
        btnUpdate.setLayoutParams(scanButtonParam1);
        ViewGroup.MarginLayoutParams cellScanButton1 = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
        cellScanButton1.rightMargin = 5;
        cellScanButton1.leftMargin = 5;
        btnUpdate.setLayoutParams(cellScanButton1);
        btnCancel.setLayoutParams(cellScanButton1);

        llButtonsCancelAdd.addView(btnAddUser);
        llButtonsCancelAdd.addView(btnUpdate);
    }

    /**
     * Dims the role spinner and the enable checkbox to half alpha and clears their activated
     * state. This is a visual change: the widgets stay enabled. cleanScreen and the spinner's
     * selection listener set alpha 1 and activated again.
     */
    public void DisableAttributes() {
        log.info("AdminUserFragment-> DisableAttributes");
        spnRole.setActivated(false);
        spnRole.setAlpha(0.5f);
        cbxUserEnable.setActivated(false);
        cbxUserEnable.setAlpha(0.5f);
    }


    /**
     * Shows a two-button alert with the user-process message. Both buttons only dismiss it, so
     * nothing happens after the dialog closes.
     */
    public final void checkForUserProcess( final String transactionType,final User user) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View dialogView = null;
        // Below a screen size of 9 the compact dialog layout is used, otherwise the big variant;
        // the same threshold picks layouts and the sliding panel elsewhere in the class.
        if(AppData.screenSize<9){
            dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
        }else{
            dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
        }
        builder.setView(dialogView);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.txtMessage);
        Button negativeButton = (Button) dialogView.findViewById(R.id.confirm_button);
        Button positiveButton = (Button) dialogView.findViewById(R.id.cancel_button);
        negativeButton.setText(LoginActivity.getStringResources().getString(R.string.ok));
        positiveButton .setText(LoginActivity.getStringResources().getString(R.string.cancel));

        txtMessage.setText(getString(R.string.userProcessAlert));

        // The dialog is created before the listeners are attached so each listener can capture the
        // final alert and dismiss it.
        final AlertDialog alert = builder.create();
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });


        alert.show();
    }


    /**
     * Puts the form back in add mode: all rows are rebuilt, the shared selection and the text
     * fields are emptied, the button tag is reset, reverse observers are told, the role controls
     * look active again and, on small screens, the panel collapses. Many handlers call it after an
     * action, and onDestroyView calls it too.
     */
    public final void cleanScreen(){

        log.info("AdminUserFragment-> cleanScreen");
        // Rebuilding the rows drops the reset-password row that openScreen adds and brings back
        // the password rows that it removes.
        initializeUserListInfoView();
        if(AppData.screenSize<9){
            infoStock.setText(getString(R.string.UserManagement_InfoTablet));
        }else{
            infoStock.setText(getString(R.string.UserManagement_Info));
        }
        txtUserName.setText("");
        // The shared list is cleared here, so a caller that reads the count afterwards, as the
        // CLEAR handler does, shows zero.
        AppData.selectedUserOperations.clear();
        txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
        // If the box was ticked this fires its listener, which broadcasts CLEAR and enters
        // cleanScreen again through onDataChanged; the nested call finds the box already unticked,
        // so the chain ends there.
        chkBoxSelectAllUsers.setChecked(false);
        cbcResetPassword.setChecked(false);
        txtUserName.setError(null);
        txtUserPassword.setError(null);
        btnAddUser.setText(getString(R.string.add));
        btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.green_rectangle));

        llUserName.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.INVISIBLE);
        llResetPassword.setVisibility(View.INVISIBLE);
        // The row was just added back by initializeUserListInfoView, and removing it here keeps
        // the rights row out of the add form.
        llInvisibleUser.removeView(llauth);
        llNoPass.setVisibility(View.VISIBLE);
        txtUserPassword.setText("");

        // Each reverse observer gets false and null. Errors are caught per observer so one failure
        // doesn't skip the rest.
        for (AdminUserReverseObserver t:AppData.mAdminUserReverseObservers) {
            try {
                t.onDataChanged(false,null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        tvUserPassword.setText(getString(R.string.password));
        // With this tag the next add-button click runs the create branch.
        btnAddUser.setTag("Add User");
        log.info("AdminUserFragment-> EnableAttributes");
        spnRole.setActivated(true);
        spnRole.setAlpha(1f);
        cbxUserEnable.setActivated(true);
        cbxUserEnable.setAlpha(1f);

        // mLayout is found only in the small-screen layout, so this guard keeps the call off a
        // null field on big screens.
        if(AppData.screenSize<9){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if(AppData.screenSize<9) {
            infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
        }
        // Done last so the bar ends with only the add button, whatever mode came before.
        AddButtonView();
    }

    /**
     * Refills the role list; clearing first stops repeated calls from adding a role twice. In the
     * first branch the order is cashier, service only when the IS_SERVICE_ENABLE setting is
     * exactly "true", then admin. With the setting "true" the list is cashier, service, admin;
     * with it missing or "false" it is cashier, admin. The other branch gives cashier and service.
     * The branch depends on whether the GALNEREX flavor's description equals the literal string.
     */
    public final void fillCategories() {
        log.info("AdminUserFragment-> fillCategories");
        userRoleList.clear();
        if("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())){
            userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());
            // The null check comes first so equals is never called on a missing setting.
            if(settingsService.getValue("IS_SERVICE_ENABLE") !=null &&
                    settingsService.getValue("IS_SERVICE_ENABLE").equals("true")){
                userRoleList.add(Constants.Role.SERVICE.getDescription());
            }
            userRoleList.add(Constants.Role.ADMIN.getDescription());
        }else{
            userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());
            userRoleList.add(Constants.Role.SERVICE.getDescription());
        }
    }


    /**
     * Empties the container, then adds the six form rows back in a fixed order. Removing all
     * children first is needed because addView throws for a child that still has a parent. The
     * reset-password row is not among them, so any rebuild drops it.
     */
    public final void initializeUserListInfoView(){
        log.info("AdminUserFragment-> initializeUserListInfoView");
        llInvisibleUser.removeAllViews();
        llInvisibleUser.addView(llUserName);
        llInvisibleUser.addView(llUserCategory);
        llInvisibleUser.addView(llUserEnabled);
        llInvisibleUser.addView(llNoPass);
        llInvisibleUser.addView(llUserPassword);
        llInvisibleUser.addView(llauth);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.info("AdminUserFragment-> onCreate Started");
        super.onCreate(savedInstanceState);


        userService = Objects.requireNonNull(AppData.mainApplication.component).getUserService();
        mealService = Objects.requireNonNull(AppData.mainApplication.component).getProductService();
        settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();
        try {
            // The cashier role is always added first, so when onCreate succeeds mTabs has at least
            // one entry and onCreateView can read index 0.
            userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());
            if("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())){

                if(settingsService.getValue("IS_SERVICE_ENABLE") !=null &&
                        settingsService.getValue("IS_SERVICE_ENABLE").equals("true")){
                    userRoleList.add(Constants.Role.SERVICE.getDescription());
                }
                userRoleList.add(Constants.Role.ADMIN.getDescription());
            }else{
                userRoleList.add(Constants.Role.SERVICE.getDescription());
            }

            for (String t: userRoleList) {
                // Every tab uses the same blue indicator, rgb 92, 135, 186, and a white divider.
                mTabs.add(new AdminUserContentFragment.SamplePagerItem(t, Color.rgb(92, 135, 186), Color.WHITE));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminUserFragment-> onCreateView");

        View rootView = null;
        try {

            // A screen size of 9 or more takes one layout and smaller sizes take the other; only
            // the smaller one holds the sliding panel read further down.
            if(AppData.screenSize>=9){
                rootView = inflater.inflate(R.layout.activity_admin_user_fragment_test, container, false);
            }else{
                rootView = inflater.inflate(R.layout.activity_admin_user_fragment_tablet, container, false);
            }
            // Static, so each new view replaces the one kept from the last creation.
            viewGlobal = rootView;

            btnAddUser = (Button) rootView.findViewById(R.id.btnVerify );
            btnCancel = (Button) rootView.findViewById(R.id.btnCancel );
            btnUpdate = (Button) rootView.findViewById(R.id.btnUpdate );
            txtUserName=(EditText)rootView.findViewById(R.id.txtUserName);
            tvUserPassword= (TextView) rootView.findViewById(R.id.tvUserPassword);
            txtUserPassword=(EditText)rootView.findViewById(R.id.txtUserPassword);
            spnRole=(Spinner)rootView.findViewById(R.id.spnUserRole);
            cbxUserEnable=(CheckBox)rootView.findViewById(R.id.chkEnabled);
            CheckBox cbxNoPass=(CheckBox)rootView.findViewById(R.id.chkPass);
            cbcResetPassword = (CheckBox)rootView.findViewById(R.id.chkPwdReset);
            chkBoxSelectAllUsers =(CheckBox)rootView.findViewById(R.id.cbxAllSelectedUsers);
            txtCheckedUserCount= (TextView)rootView.findViewById(R.id.txtSelectedUsers);
            mViewPager = rootView.findViewById(R.id.viewpager);
            infoStock=(TextView)rootView.findViewById(R.id.infoStock);
            llUserPassword=(LinearLayout) rootView.findViewById(R.id.llUserPassWord);
            llResetPassword = (LinearLayout)rootView.findViewById(R.id.llResetPassword);
            llInvisibleUser=(LinearLayout)rootView.findViewById(R.id.llInvisibleUser);
            llUserCategory= (LinearLayout)rootView.findViewById(R.id.llUserCategory);
            llUserEnabled= (LinearLayout)rootView.findViewById(R.id.llUserEnabled);
            llUserName= (LinearLayout)rootView.findViewById(R.id.llUserName);
            llNoPass=(LinearLayout)rootView.findViewById(R.id.llNoPass);
            llButtonsCancelAdd= (LinearLayout)rootView.findViewById(R.id.llButtonsCancelAdd);
            llauth=(LinearLayout)rootView.findViewById(R.id.llauth);
            llchangeauth=(LinearLayout)rootView.findViewById(R.id.llchangeauth);

            // Taps on a row's label area are passed on to its control, so the whole row acts as
            // the target.
            llUserCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spnRole.performClick();
                }
            });

            llUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtUserName.requestFocus();
                }
            });

            llUserPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtUserPassword.requestFocus();
                }
            });

            // An empty listener still makes the row clickable, so taps on it are consumed and go
            // nowhere.
            llUserEnabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            llNoPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            llResetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Opens PermissionActivity as a separate screen; nothing is read back from it.
            llchangeauth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nextScreen = new Intent(getActivity(),PermissionActivity.class);
                    startActivity(nextScreen);
                }
            });

            // The rights row (shown by openScreen for a cashier) opens the selected user's rights.
            llauth.setOnClickListener(new ShowAuthDialogClickListener(this));

            // The form opens in add mode with only the add button in the bar.
            AddButtonView();

            if(AppData.screenSize<9) {
                final View finalRootView = rootView;
                // Only the small-screen layout has this panel, so mLayout stays null on big
                // screens and every later use checks the screen size first.
                mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
                mLayout.setTouchEnabled(true);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // Collapsing the panel with nothing selected clears focus, resets the form
                        // and reloads the pages. With three users ticked, for example, the size
                        // check fails, so collapsing keeps the bulk form as it was.
                        if(newState==SlidingUpPanelLayout.PanelState.COLLAPSED && AppData.selectedUserOperations.size()==0){
                            finalRootView.clearFocus();
                            cleanScreen();

                            if(mViewPager.getAdapter() !=null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                        }
                        if(AppData.screenSize<9) {
                            // On expand the banner takes the highlight colours; cleanScreen and
                            // Cancel set the normal colours again.
                            if(newState==SlidingUpPanelLayout.PanelState.EXPANDED) {
                                infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                                infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                            }
                        }
                    }
                });


            }

            // Ticking hides the password field and its label and sets isNoPass; unticking shows
            // them and clears isNoPass.
            cbxNoPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (compoundButton.isChecked()) {
                        isNoPass = true;
                        txtUserPassword.setVisibility(View.GONE);
                        tvUserPassword.setVisibility(View.GONE);
                    } else {
                        isNoPass = false;
                        txtUserPassword.setVisibility(View.VISIBLE);
                        tvUserPassword.setVisibility(View.VISIBLE);
                    }
                }
            });

            // These tags are the keys that the two click handlers branch on; onDataChanged and
            // cleanScreen change them as the mode changes.
            btnAddUser.setTag("Add User");
            btnUpdate.setTag("Update User");

            initializeUserListInfoView();
            // Any touch on the background clears focus from the touched view; returning false lets
            // the event go on to other handling.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.clearFocus();
                    return false;
                }
            });
            // The first tab is shown first, so its title is the starting role for select-all.
            selectedRole=mTabs.get(0).mTitle.toString();
            cbcResetPassword.setChecked(false);
            txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
            new AdminUserDisplayAdapter();

            // Clearing first makes this fragment the only registered observer and drops any
            // earlier one, including a previous view of this fragment.
            AppData.mAdminUserObservers.clear();
            AppData.mAdminUserObservers.add(this);
            // Refreshes the spinner list before the adapter below is built on it.
            fillCategories();

            List<User> userList = userService.getUserList();
            // Keeps as many pages on each side of the current one as there are users in all roles.
            // With zero users ViewPager falls back to its default of one.
            mViewPager.setOffscreenPageLimit(userList.size());
            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            adp = new UserSelectFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adp);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Combined with POSITION_NONE in the adapter, every settled swipe rebuilds the
                    // pages.
                    if(state==ViewPager.SCROLL_STATE_IDLE && mViewPager.getAdapter() !=null) {
                        mViewPager.getAdapter().notifyDataSetChanged();
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    log.info("AdminUserFragment-> onCreateView -> mViewPager.setOnPageChangeListener -> onPageSelected");

                    // A new tab changes the role used by select-all, drops any selection, moves
                    // the role spinner to the same index and resets the form, which relies on tab
                    // and spinner order matching.
                    selectedRole=mTabs.get(position).mTitle.toString();

                    chkBoxSelectAllUsers.setChecked(false);
                    AppData.selectedUserOperations.clear();
                    txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());

                    spnRole.setSelection(position);
                    cleanScreen();
                }
            });

            SlidingTabLayout mSlidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);
            // The strip reads its colours from mTabs by position, so the tab count and mTabs must
            // stay in step.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

            });

            // The phone spinner layouts go with the same below-9 size that picks the small form
            // layout.
            if(AppData.screenSize<9){
                adptCategory = new ArrayAdapter<String>( requireActivity(),R.layout.spinner_dd_etxt_phone, userRoleList);
                adptCategory.setDropDownViewResource(R.layout.spinnner_text_phone);
            }else{
                adptCategory = new ArrayAdapter<String>( requireActivity(),R.layout.spinner_dd_etxt, userRoleList);
                adptCategory.setDropDownViewResource(R.layout.spinnner_text);
            }

            spnRole.setAdapter(adptCategory);
            // A new role choice only brings the spinner back to full alpha and activated; the
            // reassigned position is a local copy and changes nothing outside.
            spnRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    log.info("AdminUserFragment-> onCreateView -> spnRole.setOnItemSelectedListener -> onItemSelected");
                    try {
                        log.debug("Spinner.setOnClickListener:showDialog->spnRole");

                        position = spnRole.getSelectedItemPosition();
                        spnRole.setActivated(true);
                        spnRole.setAlpha(1f);
                    } catch (Throwable e) {
                        log.error("spnMealCategory error. " + Util.getErrorAndShowMsg(e, getActivity()));
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            cbxUserEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            if(AppData.screenSize<9){
                infoStock.setText(getString(R.string.UserManagement_InfoTablet));
            }else{
                infoStock.setText(getString(R.string.UserManagement_Info));
            }

            // The action depends on the button's current tag: "Add User" creates, "Delete User"
            // asks before deleting the opened user and "Delete Multi Users" asks before a bulk
            // delete. Any other tag does nothing.
            btnAddUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final EditText currentUserName = txtUserName;
                    final EditText currentUserPassword = txtUserPassword;

                        if ("Add User".equals(v.getTag().toString())) {
                            txtUserName.setError(null);
                            txtUserPassword.setError(null);
                            currentUserName.setError(null);
                            currentUserPassword.setError(null);
                            // With the no-password box ticked an empty password is stored;
                            // otherwise the typed text, which may be empty.
                            if (isNoPass) {
                                // Only the emptiness check trims the name; lookup and creation
                                // both use the text as typed. A name that findUser already returns
                                // gets the different-name error and nothing is saved.
                                if (!currentUserName.getText().toString().trim().isEmpty()) {
                                    User user = userService.findUser(txtUserName.getText().toString());
                                    if (user == null) {
                                        // The DAO stores the SHA-256 hash of password and salt.
                                        String password = cbxNoPass.isChecked() ? "" : txtUserPassword.getText().toString();
                                        // The role code comes from the Role whose description
                                        // equals the spinner text. If none matches, no user is
                                        // created, but the screen is still reset below.
                                        for (Constants.Role t : Constants.Role.values()) {
                                            if (spnRole.getSelectedItem().toString().equals(t.getDescription())) {
                                                // The enabled flag is stored as 1 when the box is
                                                // ticked and 0 when not.
                                                int result = userService.createUser(new User(txtUserName.getText().toString(), password, Integer.valueOf(t.getCode()), cbxUserEnable.isChecked() ? 1 : 0));
                                                break;
                                            }
                                        }
                                        // cleanScreen leaves the spinner alone, so the pager then
                                        // moves to the new user's role: a user added with the
                                        // spinner at index 1 shows tab 1. Moving the pager also
                                        // runs onPageSelected, which resets the form again.
                                        cleanScreen();
                                        if (mViewPager.getAdapter() != null) {
                                            mViewPager.getAdapter().notifyDataSetChanged();
                                        }
                                        txtUserName.requestFocus();
                                        mViewPager.setCurrentItem(spnRole.getSelectedItemPosition());

                                    } else {
                                        currentUserName.setError(getString(R.string.needDifferentUserName));
                                    }
                                } else {
                                    currentUserName.setError(getString(R.string.requiredMessage));
                                    currentUserName.requestFocus();
                                }
                            } else {

                                // Both name and password must be non-empty after trimming. If both
                                // are empty each field gets the required error, and focus ends on
                                // the password because that request comes last.
                                if (!currentUserName.getText().toString().trim().isEmpty() && !currentUserPassword.getText().toString().trim().isEmpty()) {
                                    User user = userService.findUser(txtUserName.getText().toString());
                                    if (user == null) {
                                        // The DAO stores the SHA-256 hash of password and salt.
                                        String password = txtUserPassword.getText().toString();
                                        for (Constants.Role t : Constants.Role.values()) {
                                            if (spnRole.getSelectedItem().toString().equals(t.getDescription())) {
                                                int result = userService.createUser(new User(txtUserName.getText().toString(), password, Integer.valueOf(t.getCode()), cbxUserEnable.isChecked() ? 1 : 0));
                                                break;
                                            }
                                        }

                                        cleanScreen();
                                        if (mViewPager.getAdapter() != null) {
                                            mViewPager.getAdapter().notifyDataSetChanged();
                                        }

                                        txtUserName.requestFocus();
                                        mViewPager.setCurrentItem(spnRole.getSelectedItemPosition());
                                    } else {
                                        currentUserName.setError(getString(R.string.needDifferentUserName));
                                    }
                                } else {
                                    if (currentUserName.getText().toString().trim().isEmpty()) {
                                        currentUserName.setError(getString(R.string.requiredMessage));
                                        currentUserName.requestFocus();
                                    }
                                    if (currentUserPassword.getText().toString().trim().isEmpty()) {
                                        currentUserPassword.setError(getString(R.string.requiredMessage));
                                        currentUserPassword.requestFocus();
                                    }
                                }
                            }

                        } else if ("Delete User".equals(v.getTag().toString())) {
                            // setCancelable(false) means the user has to press one of the two
                            // buttons. The yes label is placed on the negative button, and that
                            // button runs the delete.
                            String message = "Do you want to delete(" + userIdUpdate + ") or not";
                            AlertDialog.Builder performAlert = new AlertDialog.Builder(getContext());
                            performAlert.setTitle(getString(R.string.confirm_title));
                            performAlert.setCancelable(false);
                            performAlert.setMessage(message);

                            performAlert.setNegativeButton(LoginActivity.getStringResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The user is removed by id, and then observers get a
                                            // DELETE event with userSelected as a one-element list
                                            // before the form is reset.
                                            int result = userService.deleteUser(userIdUpdate);

                                            List<User> userSelectedList = new ArrayList<>();
                                            userSelectedList.add(userSelected);
                                            for (AdminUserObserver t:AppData.mAdminUserObservers) {
                                                try {
                                                    t.onDataChanged(userSelected,userSelectedList, Constants.StockOperaiton.DELETE.getDescription());
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            cleanScreen();
                                            if(mViewPager.getAdapter() !=null) {
                                                mViewPager.getAdapter().notifyDataSetChanged();
                                            }

                                            mViewPager.setCurrentItem(spnRole.getSelectedItemPosition());
                                        }
                                    });
                            performAlert.setPositiveButton(LoginActivity.getStringResources().getString(R.string.No),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) { }
                                    });
                            AlertDialog msgalert = performAlert.create();
                            msgalert.show();
                        } else if ("Delete Multi Users".equals(v.getTag().toString())) {
                            // This branch calls no service method itself; it only sends DELETE
                            // with the shared selection to the observers.
                            String message = "Do you want to delete(" + AppData.selectedUserOperations.size() + ") Users or not";

                            AlertDialog.Builder performAlert = new AlertDialog.Builder(getContext());
                            performAlert.setTitle(getString(R.string.confirm_title));
                            performAlert.setCancelable(false);
                            performAlert.setMessage(message);

                            performAlert.setNegativeButton(LoginActivity.getStringResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            for (AdminUserObserver t:AppData.mAdminUserObservers) {
                                                try {
                                                    t.onDataChanged(null,AppData.selectedUserOperations,Constants.StockOperaiton.DELETE.getDescription());
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Cleared only after every observer has returned,
                                            // because they received this same list object;
                                            // clearing earlier would hand them an empty list.
                                            AppData.selectedUserOperations.clear();

                                            cleanScreen();
                                            // If the box is still ticked this fires its listener,
                                            // which broadcasts CLEAR once more.
                                            chkBoxSelectAllUsers.setChecked(false);

                                            if(mViewPager.getAdapter() !=null) {
                                                mViewPager.getAdapter().notifyDataSetChanged();
                                            }

                                            mViewPager.setCurrentItem(spnRole.getSelectedItemPosition());

                                        }
                                    });
                            performAlert.setPositiveButton(LoginActivity.getStringResources().getString(R.string.No),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) { }
                                    });
                            AlertDialog msgalert = performAlert.create();
                            msgalert.show();
                        }
                }
            });

            // The action depends on the tag: "Update User" saves the opened user and "Update Multi
            // Users" asks before a bulk update; other tags do nothing.
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if ("Update User".equals(v.getTag().toString())) {
                        int result=0;
                        txtUserPassword.setError(null);
                        txtUserName.setError(null);
                        // The spinner position is read before cleanScreen so the pager can go back
                        // to the role tab being edited.
                        int rolePosition = spnRole.getSelectedItemPosition();
                        // The edit form has no password row, so its empty field takes this
                        // branch too, whatever the add form's checkbox last set in isNoPass. A
                        // ticked reset box clears the password.
                        if(isNoPass || txtUserPassword.getText().toString().trim().isEmpty()){
                            for(Constants.Role t: Constants.Role.values()){
                                if(spnRole.getSelectedItem().toString().equals(t.getDescription())){
                                    // Role and enabled state come from the form, with an empty
                                    // password in the User object. Reset failures are logged and
                                    // shown but don't stop the screen reset.
                                    result =  userService.updateUser(new User(txtUserName.getText().toString(),"", Integer.valueOf(t.getCode()),cbxUserEnable.isChecked() ?1:0));
                                    if (cbcResetPassword.isChecked()) {
                                        try {
                                            userService.resetPassword(userService.findUser(txtUserName.getText().toString()));
                                        } catch (Throwable e) {
                                            log.error("btnUpdate reset error. " + Util.getErrorAndShowMsg(e, getActivity()));
                                        }
                                    }
                                    break;
                                }
                            }
                            rolePosition = spnRole.getSelectedItemPosition();
                            cleanScreen();

                            if(mViewPager.getAdapter() !=null){
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }

                            mViewPager.setCurrentItem(rolePosition);
                        }else{
                            // In this branch the user record is not rewritten. With a matching
                            // user and the reset box ticked, the typed password goes to
                            // changeUserStatusActivePassive; otherwise the reset box is just
                            // unticked.
                            User userResult = userService.findUser(txtUserName.getText().toString());
                            if(userResult != null && cbcResetPassword.isChecked()){

                                result = userService.changeUserStatusActivePassive( txtUserName.getText().toString(), txtUserPassword.getText().toString());
                            }else{
                                cbcResetPassword.setChecked(false);
                            }


                            rolePosition = spnRole.getSelectedItemPosition();
                            cleanScreen();

                            if(mViewPager.getAdapter() !=null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                            mViewPager.setCurrentItem(rolePosition);
                        }

                        // This runs after either branch.
                        // The SELECTED broadcast also reaches this fragment, reopening the form
                        // for that user before cleanScreen below clears it again.
                        User userResult = userService.findUser(txtUserName.getText().toString());
                        List<User> userUpdateList = new ArrayList<>();
                        userUpdateList.add(userResult);


                        for (AdminUserObserver t:AppData.mAdminUserObservers) {
                            try {
                                t.onDataChanged(userResult,userUpdateList,Constants.StockOperaiton.SELECTED.getDescription());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        rolePosition = spnRole.getSelectedItemPosition();
                        cleanScreen();

                        if(mViewPager.getAdapter() !=null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }

                        mViewPager.setCurrentItem(rolePosition);

                    } else if ("Update Multi Users".equals(v.getTag().toString())) {

                        // This branch calls no service method either; observers get UPDATE with
                        // the shared selection, and it is cleared only once they return.
                        String message = "Do you want to update(" + AppData.selectedUserOperations.size() + ") Users or not";

                        AlertDialog.Builder performAlert = new AlertDialog.Builder(getContext());
                        performAlert.setTitle(getString(R.string.confirm_title));
                        performAlert.setCancelable(false);
                        performAlert.setMessage(message);

                        performAlert.setNegativeButton(LoginActivity.getStringResources().getString(R.string.Yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (AdminUserObserver t:AppData.mAdminUserObservers) {
                                            try {
                                                t.onDataChanged(null,AppData.selectedUserOperations,Constants.StockOperaiton.UPDATE.getDescription());
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        AppData.selectedUserOperations.clear();

                                        cleanScreen();
                                        chkBoxSelectAllUsers.setChecked(false);

                                        if(mViewPager.getAdapter() !=null) {
                                            mViewPager.getAdapter().notifyDataSetChanged();
                                        }

                                        mViewPager.setCurrentItem(spnRole.getSelectedItemPosition());

                                    }
                                });
                        performAlert.setPositiveButton(LoginActivity.getStringResources().getString(R.string.No),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) { }
                                });
                        // Builder.show creates the dialog and shows it in one call.
                        performAlert.show();
                    }
                }
            });

            // Restores the banner colours on small screens, then broadcasts CLEAR, which this
            // fragment handles by resetting the form and collapsing the panel, and reloads the
            // pages.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    log.debug("Spinner.setOnClickListener:onClick.btnCancel");
                    if(AppData.screenSize<9) {
                        infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                        infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    }

                    for (AdminUserObserver t:AppData.mAdminUserObservers) {
                        try {
                            t.onDataChanged(null,null,Constants.StockOperaiton.CLEAR.getDescription());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if(mViewPager.getAdapter() !=null) {
                        mViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
            });



            chkBoxSelectAllUsers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Ticking replaces the selection with every user of the current role; the
                    // contains check keeps a user from being added twice. Observers then get
                    // ALL_MULTI_SELECTED, with null entries skipped.
                    if(chkBoxSelectAllUsers.isChecked()){
                        List<User> userList = userService.getUserList(selectedRole, -1);

                        AppData.selectedUserOperations .clear();

                        for (User t: userList) {
                            if (!AppData.selectedUserOperations .contains(t)) {
                                AppData.selectedUserOperations .add(t);
                            }
                        }

                        for (AdminUserObserver t:AppData.mAdminUserObservers) {
                            try {
                                if(t!=null){
                                    t.onDataChanged(null,AppData.selectedUserOperations,Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // Unticking broadcasts CLEAR while the list is still full and empties it
                        // afterwards, so observers still see which users were selected.
                        for (AdminUserObserver t:AppData.mAdminUserObservers) {
                            try {
                                t.onDataChanged(null,AppData.selectedUserOperations,Constants.StockOperaiton.CLEAR.getDescription());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        AppData.selectedUserOperations .clear();
                    }

                    if(mViewPager.getAdapter() !=null) {
                        mViewPager.getAdapter().notifyDataSetChanged();
                        // The limit follows the selection size, so eight selected users keep eight
                        // pages on each side; zero falls back to the default of one.
                        mViewPager.setOffscreenPageLimit(AppData.selectedUserOperations.size());
                    }


                }
            });


        } catch (Throwable e) {

            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        return rootView;
    }


    @Override
    public void onDataChanged(User model, List<User> userSelectedList, String description) {
        try {

            if(description.equals(Constants.StockOperaiton.SELECTED.getDescription())){
                int itemPosition = model.id;
                btnUpdate.setTag("Update User");
                // openScreen gets a copy built from the model's fields, while userSelected keeps
                // the model object itself.
                User user = new User(model.id,model.username,model.password,model.roleCode,model.enabled);
                // Set false for a single user and true for a hand-picked multiple selection; the
                // other events set false as well.
                AppData.selectedUserCheckedDelete = false;
                this.userIdUpdate =  itemPosition;
                userSelected =model;

                openScreen(user);

                if(AppData.screenSize<9){
                    // On small screens the panel opens so the edit form can be seen.
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                DeleteButtonView();

            } else if(description.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
                // The tags are set before the screen opens so the next taps go to the bulk
                // branches. The counts shown come from the shared list, so the sender must update
                // it before broadcasting.
                btnAddUser.setTag("Delete Multi Users");
                btnUpdate.setTag("Update Multi Users");
                AppData.selectedUserCheckedDelete = true;

                openUserMultiOperationScreen();

                if(AppData.screenSize<9) {
                    infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
                DeleteButtonView();
            }else if(description.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
                btnUpdate.setTag("Update Multi Users");
                btnAddUser.setTag("Delete Multi Users");
                AppData.selectedUserCheckedDelete = false;
                // After a select-all tick the box is already ticked and this does nothing. If the
                // event came from elsewhere, ticking it fires the listener, which rebuilds the
                // selection from the current tab's users and broadcasts again; the nested call
                // then finds the box ticked.
                chkBoxSelectAllUsers.setChecked(true);
                openAllUserMultiOperationScreen();
                if(AppData.screenSize<9) {
                    infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
                DeleteButtonView();
            }else if(description.equals(Constants.StockOperaiton.CLEAR.getDescription())){
                AppData.selectedUserCheckedDelete = false;
                cleanScreen();
                txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
            }




            log.info("AdminUserFragment-> onDataChanged -> Action :" + description);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroyView() {

        log.info("AdminUserFragment-> onDestroyView");
        super.onDestroyView();

        cleanScreen();
        AppData.mAdminUserObservers.remove(this);
    }

    /**
     * Shows the bulk form for a select-all: the user-name row is hidden, the per-user rows are
     * removed from view, both buttons show, and the role controls are dimmed. With four selected
     * users the buttons read the delete and update labels followed by " (4)".
     */
    public final void openAllUserMultiOperationScreen() {
        log.info("AdminUserFragment-> openAllUserMultiOperationScreen");
        txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
        // Ticking here does nothing when select-all has already ticked the box; otherwise it fires
        // the select-all listener.
        chkBoxSelectAllUsers.setChecked(true);
        llUserName.setVisibility(View.INVISIBLE);
        llNoPass.setVisibility(View.GONE);
        llauth.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.VISIBLE);
        infoStock.setText(getString(R.string.UserManagement_Info3));
        btnAddUser.setText(getString(R.string.delete) + " (" + AppData.selectedUserOperations.size() + ")");
        // Sets the same tags onDataChanged gives for this event, so a direct call still sends the
        // next taps to the bulk branches.
        btnAddUser.setTag("Delete Multi Users");
        btnUpdate.setTag("Update Multi Users");
        btnUpdate.setText(getString(R.string.update) + " (" + AppData.selectedUserOperations.size() + ")");
        llResetPassword.setVisibility(View.INVISIBLE);
        btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
        DisableAttributes();
    }

    /**
     * Changes the form to edit one user: the rows are rebuilt, the password and no-password rows
     * are removed, the reset-password row is added at the end, and the add button becomes a red
     * delete button. The name, role spinner and enabled box are filled from the user, and the
     * rights row shows only for the cashier role code.
     */
    public final void openScreen(User user ){

        if (AppData.screenSize < 9) {
            infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        }

        log.info("AdminUserFragment-> openScreen");
        initializeUserListInfoView();
        // Only the name, role, enabled, rights and reset rows stay in the container after these
        // steps.
        llInvisibleUser.removeView(llUserPassword);
        llInvisibleUser.removeView(llNoPass);
        llInvisibleUser.addView(llResetPassword);
        btnUpdate.setVisibility(View.VISIBLE);
        btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
        btnAddUser.setTag("Delete User");
        btnAddUser.setText(getString(R.string.delete));
        btnUpdate.setText(getString(R.string.update));
        llUserName.setVisibility(View.VISIBLE);
        txtUserName.setText(user.username);
        llResetPassword.setVisibility(View.VISIBLE);
        llUserPassword.setVisibility(View.INVISIBLE);
        llNoPass.setVisibility(View.GONE);
        if(user.roleCode == Constants.RoleCode.CASH_REGISTER.getDescription()){
            llauth.setVisibility(View.VISIBLE);
        }else{
            llauth.setVisibility(View.GONE);
        }
        // ArrayAdapter.getPosition returns the index of the role text in userRoleList, or -1 when
        // the text is not in it.
        int position= adptCategory.getPosition(user.getRole());
        spnRole.setSelection(position);
        // An enabled value of 1 ticks the box; any other value leaves it unticked.
        cbxUserEnable.setChecked(user.enabled == 1 ? true: false);
        infoStock.setText(user.username + " : " + getString(R.string.UserManagement_Info2));

    }

    /**
     * Shows the bulk form for a hand-picked selection and unticks select-all. It sets no tags, so
     * the caller must set them first, as onDataChanged does for MULTI_SELECTED.
     */
    public final void openUserMultiOperationScreen() {
        log.info("AdminUserFragment-> openUserMultiOperationScreen");
        txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
        chkBoxSelectAllUsers.setChecked(false);
        llUserName.setVisibility(View.INVISIBLE);
        llNoPass.setVisibility(View.GONE);
        llauth.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.VISIBLE);
        infoStock.setText(getString(R.string.UserManagement_Info3));
        btnAddUser.setText(getString(R.string.delete) + " (" + AppData.selectedUserOperations.size() + ")");
        btnUpdate.setText(getString(R.string.update) + " (" + AppData.selectedUserOperations.size() + ")");
        llResetPassword.setVisibility(View.INVISIBLE);
        btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
        DisableAttributes();
    }

    /**
     * Supplies one AdminUserContentFragment per entry in mTabs, passing its index, title and
     * colours. Each method catches its own errors, logs them and returns 0 or null.
     */
    public class UserSelectFragmentPagerAdapter extends FragmentPagerAdapter {

        public UserSelectFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        @Override
        public Fragment getItem(int i) {
            try {
                Fragment fragment = null;
                AdminUserContentFragment.SamplePagerItem sample = mTabs.get(i);
                try {
                    // A failure while building the page is logged and the method returns null for
                    // that position.
                    fragment = AdminUserContentFragment.newInstance(i, sample.mTitle,sample.mIndicatorColor,sample.mDividerColor );
                } catch (Throwable e) {
                    AdminUserContentFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
                }
                return fragment;
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return mTabs.get(position).mTitle;
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        // Forces every page to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }



    @Override
    public boolean onBackPressed() {
        return true;
    }

}
