package com.galnerex.activity;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.adapter.NawDrawerListAdapter;
import com.galnerex.cashobserver.CashActiveObserver;
import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.NawDrawerItem;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.SystemStatus;
import com.galnerex.model.User;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.PaymentExpireService;
import com.galnerex.service.PaymentService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceServiceImpl;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.ReviewRating;
import com.galnerex.util.SecurityUtil;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.TutorialFullScreenPrompt;
import com.galnerex.util.Util;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

/**
 * startIdleState overrides the base class method and is also called from this class's own
 * screen-saver timer task in startScreenSaver, so the two paths share one entry point for the
 * screen saver.
 */
public class CashRegisterActivity extends IdleStateCheckFragmentActivity {

	public static final Logger log = LoggerFactory.getLogger(CashRegisterActivity.class);

	/**
	 * Service handles taken from the application's component in OnCreateWithIdleState; they stay
	 * null until then, and the menu, dialog, receiver and barcode paths below all read them.
	 */
	public UserService userService;
	public CustomerService customerService;
	public OrderService orderService;
    public ProductService productService;
	public EmployeeService employeeService;
	public ServicesService servicesService;
	public ServiceFieldService serviceFieldService;
	public PlayStoreHistoryService playStoreHistoryService;
	public RestaurantDataService restaurantDataService;
	public PaymentService paymentService;
	public SystemStatusService systemStatusService;

    /**
     * Action bar title shown while the drawer is closed; setTitle writes it and the drawer
     * toggle's onDrawerClosed puts it back on the bar.
     */
    public CharSequence mTitle;
	/**
	 * Drawer layout and list are looked up in createMenu inside the flavor branch that matches;
	 * displayView, onBackPressed and onOptionsItemSelected use them afterwards to close the drawer
	 * and mark rows.
	 */
	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    // Slide menu items, hold titles and other informations of DrawerListItems
    public String[] navMenuTitles;
    /**
     * Rows of the drawer, rebuilt on each createMenu call: each flavor branch adds titles 0 to 6,
     * then title 7 or 8 depending on whether the day is open, then titles 9 to 11, eleven rows in
     * all. Static, so the list outlives the activity instance.
     */
    public static ArrayList<NawDrawerItem> navDrawerItems;

    /**
     * Time of the last user activity in epoch milliseconds; onResume, onGenericMotionEvent and
     * startIdleState reset it, and the screen-saver task compares it with the current time. It is
     * public and static, so any class can read or reset it.
     */
    public static long lastClickTime;
    /**
     * The single screen-saver timer; startScreenSaver cancels and replaces it and onStop cancels
     * it for the cash register role. Static, so a new activity instance cancels the timer left
     * behind by an earlier one.
     */
    public static Timer timer;
    // Shortest gap between two accepted taps on an order button, counted from lastClickTime.
    public static long delayInMillis = 500;
    // The order last picked in the active orders list; isActiveOrder is set once one is picked.
    public static boolean isActiveOrder;
    /**
     * Set by activeOrderChanged and read by activeOrdersDisplay, which needs it non-null.
     */
    public static Order activeOrder;
    /**
     * Buffer of characters from key-down events; dispatchKeyEvent reads it as a barcode on Enter
     * and clears it after a lookup.
     */
    public String barcode = "";
    /**
     * Written only by the Settings, About and Help cases of displayView (2, 3 and 12); other
     * screens leave it unchanged, and onBackPressed returns to the orders screen while it holds
     * one of those values.
     */
    public int fragmentPos = 0;
    /**
     * Not assigned anywhere in this class; onPause and onDestroy check it for null before
     * dismissing, while handler expects it to be set when message 1 arrives.
     */
    public ProgressDialog progressDialog;
    public SettingsService settingsService;
    /**
     * User row reloaded by username each time the password dialog or the options menu is built;
     * the password dialog's buttons read and change this object.
     */
    public User usercurrent;
    public PropertyService propertyService;

	/**
	 * Six-step tutorial built in OnCreateWithIdleState only on small screens with the tutorial
	 * flag on; it stays null otherwise, so showTutorialCancelDialog must only run from the
	 * tutorial's listener.
	 */
	public MaterialTapTargetSequence msCash;
	/**
	 * Index in msCash of the prompt now showing; the tutorial listener increments it on each focal
	 * press, and showTutorialCancelDialog dismisses and re-shows the prompt at this index.
	 */
	public int promptCountCash = 0;
	/**
	 * Mail intent that handler starts on message 1 once the progress dialog closes; while it is
	 * null, that message starts nothing.
	 */
	public Intent mailIntent = null;

	/**
	 * Sets up the screen in a fixed order: services, orientation and layout, dynamic sizing,
	 * publishing the instance, the drawer and first screen, the tutorial, and finally the review
	 * prompt.
	 */
	@Override
	public void OnCreateWithIdleState(Bundle savedInstanceState) {
        // Services are fetched before anything else because createMenu, called further down, reads
        // systemStatusService at once, and the orders screen it opens reads settingsService.
        productService = AppData.mainApplication.component.getProductService();
        userService = AppData.mainApplication.component.getUserService();
        systemStatusService = AppData.mainApplication.component.getSystemStatusService();
        settingsService = AppData.mainApplication.component.getSettingsService();
        propertyService = AppData.mainApplication.component.getPropertyService();
        orderService = AppData.mainApplication.component.getOrderService();
        playStoreHistoryService = AppData.mainApplication.component.getPlayStoreHistoryService();
        customerService = AppData.mainApplication.component.getCustomerService();
        servicesService = AppData.mainApplication.component.getServicesService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
        serviceFieldService = AppData.mainApplication.component.getServiceFieldService();
        restaurantDataService = AppData.mainApplication.component.getRestaurantDataService();
        paymentService = AppData.mainApplication.component.getPaymentService();


        // A known diagonal below 9 inches locks portrait, anything else landscape; when the size
        // is still unknown it is measured and stored instead, and no orientation is requested on
        // this run.
        if (AppData.screenSize != null) {
			if(AppData.screenSize < 9){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		else {
			AppData.screenSize = getInch();
		}

        // AppData.screenSize is set on both paths above, so this comparison never sees null. The
        // same 9-inch threshold picks the small or big variant of the layouts and dialogs
        // throughout this class.
        if(AppData.screenSize < 9)
        	setContentView(R.layout.activity_cash_register);
        else
            setContentView(R.layout.activity_cash_register_big);

        // The returned instance is discarded; the call only makes the default FirebaseDatabase
        // instance get created at this point.
        FirebaseDatabase.getInstance();

        // The listener is never removed, so it runs after every layout pass of the window and
        // applies the sizes again each time; the ratios are fractions handed to GuiUtil.
        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        // Three cases: with the honeycombOrHigher flag off on pre-Honeycomb devices the
		        // title bar gets ratio 0.07 on phones or 0.055 on tablets with navigation hidden;
		        // flag off on newer devices, and flag on, both give 0.055 * 0.87, about 0.048.
		        if (!AppData.honeycombOrHigher) {
		            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
		            	if(AppData.screenSize < 9) {
			                GuiUtil.setDynamicSize((LinearLayout) findViewById(R.id.ll_cash_register), AppData.screenWidth, AppData.screenHeight);
			                GuiUtil.setDynamicSizeLayoutParams_FULLWIDTH_WRAPCONTENT((LinearLayout) findViewById(R.id.LL_InsideTitleBar), null, 0.07);
			                GuiUtil.setDynamicSizeLayoutParams_WRAPCONTENT((LinearLayout) findViewById(R.id.drawerbelowLinear), null, 0.03);
		            		GuiUtil.setDynamicSize(findViewById(R.id.frame_container), 1, 0.87);
		                }
		            	else{
			            	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE);
		            		GuiUtil.setDynamicSize((LinearLayout) findViewById(R.id.ll_cash_register), AppData.screenWidth, AppData.screenHeight);
		                	GuiUtil.setDynamicSizeLayoutParams_FULLWIDTH_WRAPCONTENT((LinearLayout) findViewById(R.id.LL_InsideTitleBar), null, 0.055);
		            	}
		            }
		            else{
		                GuiUtil.setDynamicSize((LinearLayout) findViewById(R.id.ll_cash_register), AppData.screenWidth, AppData.screenHeight);
		                GuiUtil.setDynamicSizeLayoutParams_FULLWIDTH_WRAPCONTENT((LinearLayout) findViewById(R.id.LL_InsideTitleBar), null, 0.055*0.87);
		            }
		        }
		        else{
		        	getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
		            GuiUtil.setDynamicSize((LinearLayout) findViewById(R.id.ll_cash_register), AppData.screenWidth, AppData.screenHeight);
		        	GuiUtil.setDynamicSizeLayoutParams_FULLWIDTH_WRAPCONTENT((LinearLayout) findViewById(R.id.LL_InsideTitleBar), null, 0.055*0.87);
		        }
		    }
		});
        // Publishes this instance through AppData before the menu is built, so code elsewhere can
        // reach the live activity.
        AppData.cashRegisterActivity = this;
        // Needs the content view set above because it looks up the drawer views, and it opens the
        // orders screen at its end.
        createMenu();
        // Hover listeners that return false leave hover events unhandled, so they continue through
        // the normal dispatch.
        findViewById(R.id.drawer_layout).setOnHoverListener((v, event) -> false);
        findViewById(R.id.frame_container).setOnHoverListener((v, event) -> false);

        // The tutorial runs only on screens under 9 inches and only while AppData.isCashTutorial
        // is the string "true".
        if (AppData.screenSize < 9){
            if(AppData.isCashTutorial.equals("true")){
				msCash = new MaterialTapTargetSequence();
				// Prompt targets below are fractions of these pixel sizes; parts written with int
				// division round down first, so for a 1080-pixel width width/100 is 10 and
				// build3's target x is 950 rather than 1026.
				int width = getResources().getDisplayMetrics().widthPixels;
				int height = getResources().getDisplayMetrics().heightPixels;

				// focal press moves to the next step, a press outside asks whether to quit the tutorial
				MaterialTapTargetPrompt.PromptStateChangeListener tutorialListener = (prompt, state) -> {
					if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
						promptCountCash++;
						prompt.finish();
					} else if (state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
						showTutorialCancelDialog();
					}
				};

				// First step: focal centred horizontally and one third down, over a full-screen
				// background, with three joined strings as its primary text.
				final MaterialTapTargetPrompt.Builder build1 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget(width / 2.0F, height / 3.0F)
						.setPrimaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash1)+
								LoginActivity.getStringResources().getString(R.string.tutorialCash2)+
								LoginActivity.getStringResources().getString(R.string.tutorialCash3))
						.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash4))
				.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._18sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new TutorialFullScreenPrompt())
						.setPromptFocal(new CirclePromptFocal())
						.setAutoDismiss(false)
						.setBackButtonDismissEnabled(false)
						.setAutoFinish(false)
						.setTextPadding(100f)
						.setCaptureTouchEventOutsidePrompt(true)
						.setCaptureTouchEventOnFocal(true)
				.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
				.setPromptStateChangeListener(tutorialListener);

				// Target near the lower right: width/10 and height/10 are int divisions, so a 1080
				// x 1920 screen gives x = 108 * 8.75 = 945 and y = 192 * 9.75 = 1872.
				final MaterialTapTargetPrompt.Builder build2 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget((float) ((width/10)*8.75), (float) ((height/10)*9.75))
						.setPrimaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash5))
				.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash6))
						.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._18sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new CirclePromptBackground())
						.setAutoDismiss(false)
						.setTextPadding(100f)
						.setBackButtonDismissEnabled(false)
						.setCaptureTouchEventOutsidePrompt(true)
						.setAutoFinish(false)
						.setCaptureTouchEventOnFocal(true)
						.setFocalColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptFocal(new CirclePromptFocal())
				.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
				.setPromptStateChangeListener(tutorialListener);


				// Target near the top right, one twentieth of the height down, with a transparent
				// focal colour; build4 aims just right of it.
				final MaterialTapTargetPrompt.Builder build3 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget((width/100)*95, height/20.0F)
						.setPrimaryText((LoginActivity.getStringResources().getString(R.string.tutorialCash7)))
						.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash8))
						.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._18sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new CirclePromptBackground())
						.setAutoDismiss(false)
						.setTextPadding(100f)
						.setBackButtonDismissEnabled(false)
						.setCaptureTouchEventOutsidePrompt(true)
						.setAutoFinish(false)
						.setCaptureTouchEventOnFocal(true)
						.setFocalColour(LoginActivity.getStringResources().getColor(R.color.Trans))
						.setPromptFocal(new CirclePromptFocal())
						.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
						.setPromptStateChangeListener(tutorialListener);


				// Same look as build3, aimed at 99% of the width: 990 on a 1080-pixel screen after
				// width/100 rounds to 10.
				final MaterialTapTargetPrompt.Builder build4 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget((width/100)*99, height/20.0F)
						.setPrimaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash9))
						.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash10))
						.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._18sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new CirclePromptBackground())
						.setAutoDismiss(false)
						.setTextPadding(100f)
						.setBackButtonDismissEnabled(false)
						.setCaptureTouchEventOutsidePrompt(true)
						.setAutoFinish(false)
						.setCaptureTouchEventOnFocal(true)
						.setFocalColour(LoginActivity.getStringResources().getColor(R.color.Trans))
						.setPromptFocal(new CirclePromptFocal())
						.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
						.setPromptStateChangeListener(tutorialListener);


				// Target left of centre: on a 1080 x 1920 screen width/100*15 is 150 and
				// (height/100)*49 is 19 * 49 = 931, with smaller text sizes than the other steps.
				final MaterialTapTargetPrompt.Builder build5 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget(width/100*15, (height/100)*49)
						.setPrimaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash11)+
								LoginActivity.getStringResources().getString(R.string.tutorialCash12))
						.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._14sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash13))
						.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setTextPadding(100f)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new TutorialFullScreenPrompt())
						.setAutoDismiss(false)
						.setBackButtonDismissEnabled(false)
						.setCaptureTouchEventOutsidePrompt(true)
						.setAutoFinish(false)
						.setCaptureTouchEventOnFocal(true)
						.setPromptFocal(new CirclePromptFocal())
						.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
						.setFocalColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptStateChangeListener(tutorialListener);

				// Last step reuses the first step's centre target and full-screen background with
				// its own texts.
				final MaterialTapTargetPrompt.Builder build6 = new MaterialTapTargetPrompt.Builder(this)
						.setTarget(width / 2.0F, height / 3.0F)
						.setPrimaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash14)+
								LoginActivity.getStringResources().getString(R.string.tutorialCash15))
						.setPrimaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._16sdp))
						.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setSecondaryText(LoginActivity.getStringResources().getString(R.string.tutorialCash18))
						.setSecondaryTextSize(LoginActivity.getStringResources().getDimension(R.dimen._18sdp))
						.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
						.setPrimaryTextTypeface(AppData.typeface)
						.setSecondaryTextTypeface(AppData.typeface)
						.setPrimaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setSecondaryTextColour(LoginActivity.getStringResources().getColor(R.color.White))
						.setPromptBackground(new TutorialFullScreenPrompt())
						.setPromptFocal(new CirclePromptFocal())
						.setAutoDismiss(false)
						.setBackButtonDismissEnabled(false)
						.setAutoFinish(false)
						.setTextPadding(100f)
						.setCaptureTouchEventOutsidePrompt(true)
						.setCaptureTouchEventOnFocal(true)
						.setBackgroundColour(LoginActivity.getStringResources().getColor(R.color.transblack))
						.setPromptStateChangeListener(tutorialListener);

                // Prompts show in the order added, so promptCountCash, starting at 0, matches
                // these indexes.
                msCash.addPrompt(build1);
				msCash.addPrompt(build2);
				msCash.addPrompt(build3);
				msCash.addPrompt(build4);
				msCash.addPrompt(build5);
				msCash.addPrompt(build6);

				// Only the first prompt is shown here; later steps are driven by presses handled
				// in tutorialListener.
				msCash.get(0).show();
				log.info("CashRegisterActivity -> showCashTutorial");
			}
        }

		// Review prompt, only when the GALNEREX_PLAYSTORE flavor's description equals
		// "galnerexPlayStore".
		if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
			ReviewRating reviewRating=new ReviewRating(this);
			// Both settings must hold integer strings: Integer.parseInt throws on null or other
			// text, and no catch surrounds this block.
			AppData.reviewState=Integer.parseInt(reviewRating.settingsService.getValue("REVIEW_STATE"));
			AppData.nextreviewcount=Integer.parseInt(reviewRating.settingsService.getValue("NEXT_REVIEW_COUNT"));

			// State 0 asks once more than 25 orders exist; state 2 waits until the last order id
			// passes NEXT_REVIEW_COUNT, e.g. a stored 80 asks from order 81 on; any other state
			// never asks here.
			if(AppData.reviewState ==0) {
				if(reviewRating.settingsService.getLastOrderId()>25)
					reviewRating.dialogReview();
			}
			else if(AppData.reviewState == 2){
				if(reviewRating.settingsService.getLastOrderId()>AppData.nextreviewcount)
					reviewRating.dialogReview();
			}
		}

		log.info("im in cash onCreate");
	}

	/**
	 * Builds the drawer rows for the flavor, wires the click listener, adapter and toggle, then
	 * opens the orders screen. It runs on create and again after each start or end of day, so the
	 * start/end row swaps; any error is logged and shown rather than thrown.
	 */
	public final void createMenu() {
		try {
			// Read first because the row after index 6 depends on whether the day is open.
			SystemStatus systemStatus = systemStatusService.getSystemStatus();

	        mTitle = getTitle();

			// The flavor branches differ only in the icon array; titles come from the same string
			// array. The first branch whose flavor description equals "galnerexPlayStore" builds
			// the rows.
			if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())){
				// Get Titles from xml file
				navMenuTitles = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
				// nav drawer icons from resources
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.cash_register_menu_icons_galnerex);

				mDrawerLayout = findViewById(R.id.drawer_layout);
				mDrawerList = findViewById(R.id.list_slidermenu);

		        navDrawerItems = new ArrayList<NawDrawerItem>();

		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
  		        //Start Of or End Of Day Operation
		        if(systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getStartOfDay().before(systemStatus.getEndOfDay()))) {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
		        }
		        else {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
		        }
		        // These three rows sit at drawer positions 8 to 10 but use titles 9 to 11, an
		        // offset displayView corrects with +1.
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));

		        // Recycle the typed array
		        navMenuIcons.recycle();
	        }
	        else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())){
				// Get Titles from xml file
				navMenuTitles = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
				// nav drawer icons from resources
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.cash_register_menu_icons_carepos);

				mDrawerLayout = findViewById(R.id.drawer_layout);
				mDrawerList = findViewById(R.id.list_slidermenu);

		        navDrawerItems = new ArrayList<NawDrawerItem>();

		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
  		        //Start Of or End Of Day Operation
		        if(systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getStartOfDay().before(systemStatus.getEndOfDay()))) {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
		        }
		        else {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
		        }
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));

		        // Recycle the typed array
		        navMenuIcons.recycle();
            }
	        else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())){
				// Get Titles from xml file
				navMenuTitles = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
				// nav drawer icons from resources
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.cash_register_menu_icons_servicepos);

				mDrawerLayout = findViewById(R.id.drawer_layout);
				mDrawerList = findViewById(R.id.list_slidermenu);

		        navDrawerItems = new ArrayList<NawDrawerItem>();

		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
  		        //Start Of or End Of Day Operation
		        if(systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getStartOfDay().before(systemStatus.getEndOfDay()))) {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
		        }
		        else {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
		        }
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));

		        // Recycle the typed array
		        navMenuIcons.recycle();
            }
	        else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())){
				// Get Titles from xml file
				navMenuTitles = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
				// nav drawer icons from resources
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.cash_register_menu_icons_tailor);

				mDrawerLayout = findViewById(R.id.drawer_layout);
				mDrawerList = findViewById(R.id.list_slidermenu);

		        navDrawerItems = new ArrayList<NawDrawerItem>();

		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
  		        //Start Of or End Of Day Operation
		        if(systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getStartOfDay().before(systemStatus.getEndOfDay()))) {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
		        }
		        else {
			        navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
		        }
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
		        navDrawerItems.add(new NawDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));

		        // Recycle the typed array
		        navMenuIcons.recycle();
            }

			else if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
				// Get Titles from xml file
				navMenuTitles = getResources().getStringArray(R.array.cash_register_menu_items_galnerex);
				// nav drawer icons from resources
				TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.cash_register_menu_icons_galnerex);

				mDrawerLayout = findViewById(R.id.drawer_layout);
				mDrawerList = findViewById(R.id.list_slidermenu);

				navDrawerItems = new ArrayList<NawDrawerItem>();

				navDrawerItems.add(new NawDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
				//Start Of or End Of Day Operation
				if(systemStatus.getStartOfDay() != null && (systemStatus.getEndOfDay() == null || !systemStatus.getStartOfDay().before(systemStatus.getEndOfDay()))) {
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
				}
				else {
					navDrawerItems.add(new NawDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
				}
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
				navDrawerItems.add(new NawDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));

				// Recycle the typed array
				navMenuIcons.recycle();
			}

	        // setting the nav drawer list item click listener
	        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

	        // setting the nav drawer list adapter
	        final NawDrawerListAdapter adapter = new NawDrawerListAdapter(getApplicationContext(),
	        		navDrawerItems);

	        // The adapter gets the row list built above; SlideMenuClickListener reads only the
	        // clicked position, not the row's content.
	        mDrawerList.setAdapter(adapter);

	        // enabling action bar app icon and behaving it as toggle button
	        Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(true);
	        getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);

	        // The toggle sets the action bar title on both drawer events and invalidates the
	        // options menu, so onPrepareOptionsMenu runs again.
	        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
	                R.drawable.ic_drawer_toggle,
	                R.string.app_name, // nav drawer open - description for accessibility
	                R.string.app_name // nav drawer close - description for accessibility
	        ) {

	            public void onDrawerClosed(View view) {
	            	try{
	            		Objects.requireNonNull(getActionBar()).setTitle(mTitle);
	            		// calling onPrepareOptionsMenu() to show action bar icons
	            		invalidateOptionsMenu();
	            	}catch (Throwable e) {
						log.error("onDrawerClosed error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
					}
	            }

	            public void onDrawerOpened(View drawerView) {
	            	try{
	            		Objects.requireNonNull(getActionBar()).setTitle(mTitle.toString());
	            		// calling onPrepareOptionsMenu() to hide action bar icons
	            		invalidateOptionsMenu();
	            	}catch (Throwable e) {
						log.error("onDrawerOpened error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
					}
	            }
	        };
	        // Registered as the drawer's listener; onPostCreate and onConfigurationChanged keep
	        // its icon state in step.
	        mDrawerLayout.setDrawerListener(mDrawerToggle);

	        // Orders, view item 14, is the first screen, and it is shown again each time a start
	        // or end of day rebuilds the menu.
	        this.displayView(14);
		}catch (Throwable e) {
			log.error("createMenu error. " + Util.getErrorAndShowMsg(e, this));
		}
	}

	/**
	 * Maps a drawer row to a displayView item code; for rows 0 to 10 it is the inverse of
	 * convertViewItem2Position, e.g. row 8 gives item 13, which maps back to row 8.
	 */
	public class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
			// display view for selected nav drawer item
			try{
				// Starts at 0, so an unknown row logs an error and then opens item 0, the active
				// orders.
				int slideMenuPosition = 0;
				switch(position){

				case 0:
					slideMenuPosition = 14;
					break;
				case 1:
					slideMenuPosition = 8;
					break;
				case 2:
					slideMenuPosition = 0;
					break;
				case 3:
					slideMenuPosition = 15;
					break;
				case 4:
					slideMenuPosition = 10;
					break;
				case 5:
					slideMenuPosition = 5;
					break;
				case 6:
					slideMenuPosition = 9;
					break;
				case 7:
					slideMenuPosition = 6;
					break;
				case 8:
					slideMenuPosition = 13;
					break;
				case 9:
					slideMenuPosition = 16;
					break;
				case 10:
					slideMenuPosition = 4;
					break;
				default:
					log.error("LN382: Unknown slide menu postion(" + position + ")");
					break;
				}
				displayView(slideMenuPosition);

			}catch (Throwable e) {
				log.error("SlideMenuClickListener error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
			}
		}
	}

	/**
	 * Shows the screen for a view-item code: items 1 and 6 open a dialog, items 4 and 16 finish
	 * the activity, screen items replace the fragment in frame_container and then mark the drawer
	 * row and set the title. Items denied by a rights check show a toast and change nothing.
	 */
	public void displayView(int slideMenuPosition) {

		// Measured here if still unknown, since the code below and the dialogs it opens read the
		// size.
		if(AppData.screenSize == null)
			AppData.screenSize = getInch();
		// Logs free memory in whole megabytes: availMem divided by 1048576 with long division, so
		// 1,610,612,736 bytes log as 1536.
		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
		log.info("Bellek Durumu " + availableMegs);
		log.info("Wifiname" + getWifiName(this));
		// update the main content by replacing fragments
		Fragment activeFragment = null;
		CashRegisterSettingsFragment cashRegisterSettingsFragment = null;
		ListFragment listFragment = null;

		try{
			switch (slideMenuPosition) {
			case 0: // Active Orders
        // Active orders need the REVIEW_OLD_ORDERS right; when granted, the order search state in
        // AppData is cleared before the screen opens.
        if(userService.isUserAuthorized(Constants.UserAuthorizations.REVIEW_OLD_ORDERS.getCode(), AppData.user.id)) {
					activeFragment = new CashRegisterActiveOrders();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.active_orders_icon);
                    AppData.isSearchStateofOrders=false;
                    AppData.searchedplate="";
				}
        else
            Toast.makeText(getApplicationContext(), getString(R.string.Toast4), Toast.LENGTH_LONG).show();

	  		break;
			case 1: // Change Password
				showChangePasswordDialog();
				break;
			case 2: // Settings
				// Settings is a framework preference fragment, not a support fragment, so it has
				// its own holder and goes through the other manager below.
				fragmentPos = 2;
				cashRegisterSettingsFragment = new CashRegisterSettingsFragment();
				Objects.requireNonNull(getActionBar()).setIcon(R.drawable.settings_icon);
				break;
			case 3: // About
				fragmentPos = 3;
				activeFragment = new AboutFragment();
				Objects.requireNonNull(getActionBar()).setIcon(R.drawable.about_icon);
				break;
			case 4: // Exit
				try {
					log.info("Settings Auto_login to false... ");
					// Stores "false" under "remember_" plus the username, then finishes; the
					// return skips the fragment swap. A failing preference write is only logged
					// and does not stop the exit.
					new PreferenceServiceImpl().put(this, "remember_" + AppData.user.username, "false", null);
				} catch (Throwable e) {
					log.debug("Settings Auto_login to false is failed.");
                }
                finish();
				return;
			case 5: // Reports
				// Reports need the REPORT_REVIEW right; a denied user gets a toast and stays on
				// the current screen.
				if(userService.isUserAuthorized(Constants.UserAuthorizations.REPORT_REVIEW.getCode(), AppData.user.id)) {
					listFragment = new ReportControlFragment();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.reports_icon);
				}
				else
					Toast.makeText(getApplicationContext(), getString(R.string.Toast4), Toast.LENGTH_LONG).show();

				break;
			case 6: // Start or End Of Day
                // Row 7 shows title 7 while the day is closed, so a match means the dialog starts
                // the day and a mismatch means it ends it.
                showStartOrEndOfDayDialog(navDrawerItems.get(7).title.equals(navMenuTitles[7]));
                break;
			// Item 7 returns at once and changes nothing.
			case 7:
                return;

            case 8: // Quick Order
				// In the Play Store flavor, after 1000 orders without SUBSCRIBERS_PLAYSTORE set to
				// "true", quick order needs an expiry date after the time from
				// PaymentExpireService; e.g. with last order id 1001 and no expiry date the alert
				// shows and no screen opens.
				if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())
						&& settingsService.getLastOrderId() > 1000
						&& !"true".equals(settingsService.getValue("SUBSCRIBERS_PLAYSTORE"))) {
					if (AppData.expireDate != null && AppData.expireDate.after(PaymentExpireService.getTrueTime())) {
						listFragment = new CashRegisterQuickOrder();
						Objects.requireNonNull(getActionBar()).setIcon(R.drawable.quick_order_icon);
						// The gift list left from an earlier quick sale is emptied before the new
						// screen opens.
						AppData.quickSaleGifts.clear();
					} else {
						GuiUtil.showAlert(this, LoginActivity.getStringResources().getString(R.string.ordersizealert), false);
					}
				} else {
					listFragment = new CashRegisterQuickOrder();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.quick_order_icon);
					AppData.quickSaleGifts.clear();
				}
				break;
			case 9: // Address Management
                activeFragment = new CashRegisterAdressManagement();
				Objects.requireNonNull(getActionBar()).setIcon(R.drawable.customer_address_icon);
				break;
			case 10: // Stock
				// Stock needs the STOCK_REVIEW right; denial leaves listFragment null, so the
				// method returns before swapping.
				if(userService.isUserAuthorized(Constants.UserAuthorizations.STOCK_REVIEW.getCode(), AppData.user.id)) {
				    listFragment = new CashRegisterStockFragment();
				    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.stock_fragment_icon);
				}
				else
				    Toast.makeText(getApplicationContext(), getString(R.string.Toast4), Toast.LENGTH_LONG).show();
			    break;
			case 12: // Help
				fragmentPos = 12;
				activeFragment = new CashRegisterHelpFragment();
				Objects.requireNonNull(getActionBar()).setIcon(R.drawable.help_icon);
				break;
			case 13: // Calendar
				activeFragment = new CashRegisterCalendarFragment();
				Objects.requireNonNull(getActionBar()).setIcon(R.drawable.calendar_icon);
				break;
			case 14: // Orders
				// Each flavor opens the same order fragment with its own icon; only the Play Store
				// flavor adds the 1000-order expiry check, as for quick order.
				if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())
						|| "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
					if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())
							&& settingsService.getLastOrderId() > 1000
							&& !"true".equals(settingsService.getValue("SUBSCRIBERS_PLAYSTORE"))) {
						if (AppData.expireDate != null && AppData.expireDate.after(PaymentExpireService.getTrueTime())) {
							activeFragment = new CashRegisterCarWashOrder();
							Objects.requireNonNull(getActionBar()).setIcon(R.drawable.galnerex_orders_icon);
							AppData.quickSaleGifts.clear();
						} else {
							GuiUtil.showAlert(this, LoginActivity.getStringResources().getString(R.string.ordersizealert), false);
						}
					} else {
						activeFragment = new CashRegisterCarWashOrder();
						Objects.requireNonNull(getActionBar()).setIcon(R.drawable.galnerex_orders_icon);
						AppData.quickSaleGifts.clear();
					}
				} else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
					activeFragment = new CashRegisterCarWashOrder();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.carepos_orders_icon);
					AppData.quickSaleGifts.clear();
				} else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
					activeFragment = new CashRegisterCarWashOrder();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.servicepos_orders_icon);
					AppData.quickSaleGifts.clear();
				} else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
					activeFragment = new CashRegisterCarWashOrder();
					Objects.requireNonNull(getActionBar()).setIcon(R.drawable.tailorpos_orders_icon);
					AppData.quickSaleGifts.clear();
				}
				break;
			case 15: // Expenses
                // Expenses need the EXPENSE_REVIEW right, checked the same way as the other
                // guarded screens.
                if(userService.isUserAuthorized(Constants.UserAuthorizations.EXPENSE_REVIEW.getCode(), AppData.user.id)) {
                    activeFragment = new CashRegisterExpenseManagement();
                    Objects.requireNonNull(getActionBar()).setIcon(R.drawable.expense_icon);
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.Toast4), Toast.LENGTH_LONG).show();
				break;
			case 16: // Change User
                // Change user differs from exit only by setting AppData.changeUser to true before
                // the same auto-login reset and finish.
                AppData.changeUser = true;
				try {
					log.info("Settings Auto_login to false... ");
					new PreferenceServiceImpl().put(this, "remember_" + AppData.user.username, "false", null);
				} catch (Throwable e) {
					log.debug("Settings Auto_login to false is failed.");
                }
                finish();
				return;
			default:
				break;
			}

			// Dialogs, denied rights and failed checks leave all three holders null and stop here,
			// so the current screen and title stay as they were.
			if (activeFragment == null && listFragment == null && cashRegisterSettingsFragment == null)
				return;

            // Removes every support fragment and detaches the settings fragment first, since the
            // two kinds live in different managers and a replace in one does not clear the other.
            detachFragments();
            try{
                FragmentManager fragmentManager = getSupportFragmentManager();
                if(activeFragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.frame_container, activeFragment, null).commit();
                }
                else if(listFragment != null ) {
                    fragmentManager.beginTransaction().replace(R.id.frame_container, listFragment, null).commit();
                }
                else{
                    detachFragments();
                    // Settings goes through the framework manager with tag "preferenceFragment",
                    // the tag detachFragments looks up on the next switch.
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, cashRegisterSettingsFragment, "preferenceFragment").commit();
                }
                // Hides a soft keyboard left open by the previous screen, using the focused view's
                // window token.
                View currentFocus = CashRegisterActivity.this.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

				// Items without a drawer row give -1 and skip the title update with an error log.
				if(convertViewItem2Position(slideMenuPosition) >= 0) {
					// update selected item and title, then close the drawer
	                String nameofscreen;
					// Help, About and Settings map to positions 12, 11 and 13, past the eleven
					// drawer rows, so their titles come from string resources and no row is
					// checked.
					if(slideMenuPosition == 12) {
						nameofscreen = LoginActivity.getStringResources().getString(R.string.Option_Help);
					} else if(slideMenuPosition == 3) {
						nameofscreen = LoginActivity.getStringResources().getString(R.string.Option_About);
					} else if (slideMenuPosition == 2) {
						nameofscreen = LoginActivity.getStringResources().getString(R.string.Option_Settings);
					} else {
						// Drawer positions above 6 are one behind the title array, which holds
						// both the start and end titles: calendar is row 8 and takes
						// navMenuTitles[9].
						nameofscreen = navMenuTitles[convertViewItem2Position(slideMenuPosition)];
						if (convertViewItem2Position(slideMenuPosition) > 6) {
							nameofscreen = navMenuTitles[convertViewItem2Position(slideMenuPosition) + 1];// +1 because of START_OR_END_OFF_DAY
						}

						mDrawerList.setItemChecked(convertViewItem2Position(slideMenuPosition), true);
						mDrawerList.setSelection(convertViewItem2Position(slideMenuPosition));
					}

					// Goes through the setTitle override, which also stores mTitle for the drawer
					// toggle.
					setTitle(nameofscreen);

					// close the drawer
					mDrawerLayout.closeDrawer(mDrawerList, true);
				} else {
					log.error("convertViewItem2Position(" + slideMenuPosition + ") could NOT be negative!");
				}
            }catch (Throwable e) {
                log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
            }
		}catch (Throwable e) {
			log.error("displayView error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}
	}

    /**
     * Dialog to set a first password or change the existing one for the logged-in user; stored
     * passwords are compared as salted SHA-256 hashes.
     */
    public final void showChangePasswordDialog(){
		AlertDialog.Builder dialogBuilder;

		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
		log.info("Bellek Durumu " + availableMegs);
		try {
			dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
			View dialogView;
			if(AppData.screenSize < 9) {
				dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password_material, null);
			}
			else
				dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password_material_big, null);

			LinearLayout llCurrentPass = dialogView.findViewById(R.id.llCurrentPass);
			EditText oldPass = dialogView.findViewById(R.id.txtCurrentPassword);
			TextView newPass1 = dialogView.findViewById(R.id.tvNewPassword);
			TextView newPass2 = dialogView.findViewById(R.id.tvNewPassword2);
			EditText newPass11 = dialogView.findViewById(R.id.txtNewPassword);
			EditText newPass22 = dialogView.findViewById(R.id.txtNewPassword2);
			Button action_ok = dialogView.findViewById(R.id.confirm_button);
			Button action_cancel = dialogView.findViewById(R.id.cancel_button);
			Button action_reset = dialogView.findViewById(R.id.btnmidle);
			action_ok.setText(LoginActivity.getStringResources().getString(R.string.ok));
			action_cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
			action_reset.setText(LoginActivity.getStringResources().getString(R.string.reset));
			TextView tvTitle = dialogView.findViewById(R.id.txtMessage);

			dialogBuilder.setView(dialogView);
			// Reloaded from storage on each opening so the empty-password check below uses the
			// current row.
			usercurrent = userService.getUser(AppData.user.username);

			// An empty stored password means set mode: the current-password field is gone and the
			// reset button is hidden.
			if(usercurrent.password.equals("")){
				llCurrentPass.setVisibility(View.GONE);
				tvTitle.setText(getString(R.string.SetPassword));
				newPass1.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password));
				newPass2.setText(LoginActivity.getStringResources().getString(R.string.Hint_New_Password_Repeat));
				action_reset.setVisibility(View.INVISIBLE);
			}
			else{
				llCurrentPass.setVisibility(View.VISIBLE);
				tvTitle.setText(getString(R.string.ChangePassword));
				action_reset.setVisibility(View.VISIBLE);
			}

            // Not cancellable: only the buttons close it, and a failed check leaves it open for
            // another try.
            dialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();

            action_ok.setOnClickListener(v -> {
				try {
					String oldPassword = oldPass.getText().toString();
					String newPassword1 = newPass11.getText().toString();
					String newPassword2 = newPass22.getText().toString();
					// Checks run in this order: current password present (change mode only), both
					// new fields filled, both equal, then in change mode the current hash must
					// match the stored one and the new hash must differ from it.
					if (oldPassword.equals("") && (!(usercurrent.password.equals("")))) {
						GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.entryoldpassword), false);
					} else if (newPassword1.equals("") || newPassword2.equals("")) {
						GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.gs_newpassemptyerror), false);
					} else if (!newPassword1.equals(newPassword2)) {
						GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.gs_passerror), false);
					} else {
						// Both the new and the current entry are hashed with the same algorithm
						// and AppData.salt, so equal inputs give equal strings and the stored hash
						// can be compared directly.
						String encodednewPass = SecurityUtil.getHash(newPassword1, "SHA-256", AppData.salt);
						if (usercurrent.password.equals("")) {
							usercurrent.password = encodednewPass;
							userService.changePassword(usercurrent);
							GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.gs_passchanged), false);
							alertDialog.dismiss();
						} else {
							String encodedoldPass = SecurityUtil.getHash(oldPassword, "SHA-256", AppData.salt);
							if (!encodedoldPass.equals(usercurrent.password)) {
								GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.OldPassNotCorrect), false);
							} else if (encodedoldPass.equals(encodednewPass)) {
								GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.Cant_Set_New_Pass_Same_Old), false);
							} else {
								usercurrent.password = encodednewPass;
								userService.changePassword(usercurrent);
								GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.gs_passchanged), false);
								alertDialog.dismiss();
							}
						}
					}
				}catch (Throwable e) {
					log.error("showChangePasswordDialog action_ok.setOnClickListener error: " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
				}
			});

			// Reset passes the user to userService.resetPassword without a further question; the
			// button is hidden in set mode.
			action_reset.setOnClickListener(arg0 -> {
				try {
					userService.resetPassword(usercurrent);
					GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.gs_passreset), false);
					alertDialog.dismiss();
				} catch (Throwable e) {
					log.error("showChangePasswordDialog action_reset.setOnClickListener error: " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
				}
			});

			action_cancel.setOnClickListener(arg0 -> {
				try {
					// Close Dialog
					alertDialog.dismiss();
				} catch (Throwable e) {
					log.error("showChangePasswordDialog action_cancel.setOnClickListener error: " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
				}
			});

			alertDialog.show();
		} catch (Throwable e) {
			log.error("showChangePasswordDialog error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}
	}

	/**
	 * Hex digits indexed by a 4-bit value from 0 to 15.
	 */
	private static final char[] tablo = "0123456789abcdef".toCharArray();

	// lowercase hex form of the password hash
	private String bytesToHex(byte[] bytes) {
		final char[] hexChars= new char[bytes.length *2];

		for(int j=0;j<bytes.length;j++){
			// Masking with 0xFF turns the signed byte into 0 to 255: byte -89 becomes 167, whose
			// high half 10 gives 'a' and low half 7 gives '7', two chars per byte.
			int v=bytes[j]&0xFF;
			hexChars[j * 2] = tablo[v >>> 4];
			hexChars[j*2+1] = tablo[v&0x0F];
		}
		String s = String.valueOf(hexChars);
		return s;
	}

    /**
     * Dialog with three role check boxes; OK opens a mail draft listing the checked roles, with a
     * different body in trial mode. A missing mail app is only logged, and the dialog closes
     * either way.
     */
    public final void dialogWorkWithUs() {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));

            LayoutInflater dialogInflater = LayoutInflater.from(this);
            View dialogView;
            if (AppData.screenSize < 9.0)
                dialogView = dialogInflater.inflate(R.layout.dialog_work_with_us, null);

            else
                dialogView =dialogInflater.inflate(R.layout.dialog_work_with_us_big, null);

			Button action_ok = dialogView.findViewById(R.id.confirm_button);
			Button action_cancel = dialogView.findViewById(R.id.cancel_button);
            CheckBox cbx1 = dialogView.findViewById(R.id.cbx1);
            CheckBox cbx2 = dialogView.findViewById(R.id.cbx2);
            CheckBox cbx3 = dialogView.findViewById(R.id.cbx3);

            alert.setView(dialogView);
            alert.setCancelable(false);
            final AlertDialog alertDialog = alert.create();

            action_ok.setOnClickListener(v -> {
                String title = this.getResources().getString(R.string.joinUsMailTitle);
                String body;
                // Only checked boxes add their label, in box order.
                List<String> roles = new ArrayList<>();
                if (cbx1.isChecked())
                    roles.add(cbx1.getText().toString());
                if (cbx2.isChecked())
                    roles.add(cbx2.getText().toString());
                if (cbx3.isChecked())
                    roles.add(cbx3.getText().toString());

                // The body text depends on the restaurant data's trial flag.
                if (restaurantDataService.getData().isTrialMode) {
                    body = this.getResources().getString(R.string.joinUsMailBodyTrial);
                } else {
                    body = this.getResources().getString(R.string.joinUsMailBody);
                }
                // The list prints in List.toString form, so two checked roles X and Y append a
                // line "[X, Y]" and none appends "[]".
                body = body + "\n" + roles;
                // Subject and body are percent-encoded with Uri.encode so spaces and line breaks
                // survive in the mailto URI; ACTION_SENDTO with it goes to apps that handle
                // mailto.
                String mailto = "mailto:" + this.getResources().getString(R.string.joinUsMail) +
                        "?subject=" + Uri.encode(title) +
                        "&body=" + Uri.encode(body);

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(mailto));

                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    log.error(e.getMessage());
                }
                alertDialog.dismiss();
            });

            action_cancel.setOnClickListener(v -> {
                alertDialog.dismiss();
            });

            alertDialog.show();
        }catch (Throwable e) {
			log.error("dialogReview error: "  + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}
    }

	/**
	 * Diagonal in inches from the real display size: width and height in pixels are divided by
	 * their dpi and combined by Pythagoras, e.g. 1080 x 1920 at 420 dpi gives sqrt(2.571^2 +
	 * 4.571^2), about 5.25, a small screen.
	 */
	public final Double getInch() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		double x = Math.pow((double) metrics.widthPixels / metrics.xdpi, 2.0);
		double y = Math.pow((double) metrics.heightPixels / metrics.ydpi, 2.0);
		return Math.sqrt(y + x);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
	 */
	@Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        try{
            // mDrawerToggle is null when createMenu failed before creating it, and the sync is
            // skipped then.
            if(mDrawerToggle != null){
            	mDrawerToggle.syncState();
            }
        }catch (Throwable e) {
			log.error("onPostCreate error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}

		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
		log.info("Bellek Durumu " + availableMegs);
    }

	/**
	 * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			// Pass any configuration change to the drawer toggles
			if (mDrawerToggle != null) {
				mDrawerToggle.onConfigurationChanged(newConfig);
			}
		} catch (Throwable e) {
			log.error("onConfigurationChanged error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}

		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
		log.info("Bellek Durumu " + availableMegs);
	}

	/**
	 * Inflates the main menu, titles the password item for set or change mode, and adds the
	 * username as an always-visible action view.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getMenuInflater().inflate(R.menu.main, menu);
			// When AppData.user is null, the user named by the LAST_USERNAME setting is loaded
			// first, since the lines below read its username.
			if (AppData.user == null) {
				String lastUsername = settingsService.getValue("LAST_USERNAME");
				AppData.user = userService.getUser(lastUsername);
			}
			usercurrent = userService.getUser(AppData.user.username);
			if (usercurrent != null) {
				// The menu's second item gets the same set or change wording as the password
				// dialog's mode.
				if (usercurrent.password.equals(""))
					menu.getItem(1).setTitle(LoginActivity.getStringResources().getString(R.string.SetPassword));
				else
					menu.getItem(1).setTitle(LoginActivity.getStringResources().getString(R.string.ChangePassword));
			}
			TextView tvUsername = new TextView(this);
			tvUsername.setText(AppData.user.username);
			tvUsername.setTextColor(Color.WHITE);
			tvUsername.setPadding(0, 0, 10, 0);
			tvUsername.setTypeface(null, Typeface.BOLD);
			if (AppData.screenSize < 9)
				tvUsername.setTextSize(12);
			else
				tvUsername.setTextSize(14);
			// Added with id 0 and no title; the text view alone shows the username, in 12 or 14
			// point text by screen size.
			menu.add(0, 0, 0, null).setActionView(tvUsername).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} catch (Throwable e) {
			log.error("onCreateOptionsMenu error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
		}
		// Returns true even after an error, so the menu still shows with whatever was added before
		// it.
		return true;
	}

	/***
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Keeps mTitle in step with the bar title so the drawer toggle can restore it.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		Objects.requireNonNull(getActionBar()).setTitle(mTitle);
	}

	/**
	 * Memory and Wi-Fi are logged only for the cash register role; the progress dialog is closed
	 * in any role if it is showing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(AppData.role != null && AppData.role.equals(Constants.Role.CASH_REGISTER)) {
	        log.info("im in cashregister onDestroy");

			MemoryInfo mi = new MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			double availableMegs = mi.availMem / 1048576L;
			log.info("Bellek Durumu " + availableMegs);
			log.info("Wifiname" + getWifiName(this));
		}
        if(progressDialog !=null)
        {

            if(progressDialog.isShowing())
                progressDialog.dismiss();
        }
	}

	/**
	 * Shows the join dialog once: only after more than 30 orders and while WORK_US is unset, then
	 * stores "1" so later starts skip it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (settingsService.getValue("WORK_US") == null && settingsService.getLastOrderId() > 30) {
			dialogWorkWithUs();
			settingsService.insertOrUpdate("WORK_US", "1");
		}
	}

	/**
	 * Cancels the screen-saver timer only in the cash register role; in other roles it keeps
	 * running after the activity stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(AppData.role == null || !AppData.role.equals(Constants.Role.CASH_REGISTER))
			return;
        log.info("im in cashregister onStop");
		if (timer != null)
			timer.cancel();
	}

     /**
      * Unregisters the receiver and closes a showing progress dialog; onResume registers the
      * receiver again.
      */
     @Override
    public void onPause() {
          super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if(progressDialog !=null)
        {

            if(progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Stores the focus state where the screen saver class reads it; startIdleState opens the saver
     * only while this is true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CashRegisterScreenSaver.isFocused = hasFocus;
    }

	/**
	 * Mouse, trackball or joystick motion counts as activity and resets the idle clock.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		lastClickTime = System.currentTimeMillis();
		return super.onGenericMotionEvent(event);
	}

	@Override
    public void startIdleState() {
		// Resetting the clock first puts the next launch at least ten minutes away, since the
		// timer task calls this only after ten idle minutes.
		lastClickTime = System.currentTimeMillis();
        log.info("reactToIdleState");
		// the screen saver covers the till only while the till has the focus
		if (CashRegisterScreenSaver.isFocused && getSharedPreferences("settings", MODE_PRIVATE).getBoolean("screen_saver", true)) {
			startActivity(new Intent(getApplicationContext(), CashRegisterScreenSaver.class));
		}
    }

	/**
	 * Makes order the active order that activeOrdersDisplay shows.
	 */
	public static void activeOrderChanged(Order order) {
		// Only stores the reference; activeOrdersDisplay must be called to notify the observers.
		activeOrder = order;
	}

	/**
	 * Shows the active order with its products and services on the screens observing the active
	 * orders (the detail pane of CashRegisterActiveOrders).
	 */
	public static void activeOrdersDisplay() {
		// Products and services are read fresh for the stored order id; activeOrder must be set,
		// or reading its id throws.
		OrderService orderService = AppData.mainApplication.component.getOrderService();
		List<Order.OrderProduct> productList = orderService.getOrderMealList(activeOrder.id);
		List<Order.OrderService> serviceList = orderService.getOrderServiceList(activeOrder.id);
		// Each registered active-order observer gets the same order and lists, with null in the
		// second argument.
		for (CashActiveObserver observer : AppData.mCashActiveObservers) {
			observer.onDataChanged(activeOrder, null, productList, serviceList);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Problem or suggestion report dialog, pinned to the top of the window and closed only by its
     * buttons; the choice and the text go to CashRegisterFeedbackClickListener.
     */
    public final void reporDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View dialogView;
        if (AppData.screenSize < 9.0)
            dialogView = getLayoutInflater().inflate(R.layout.dialog_reportproblem, null);

        else
            dialogView = getLayoutInflater().inflate(R.layout.dialog_reportproblem_big, null);

        alert.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.txtMessage);
        Button action_ok = dialogView.findViewById(R.id.confirm_button);
        EditText txterror = dialogView.findViewById(R.id.txterror);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radiomail);
        Button action_cancel = dialogView.findViewById(R.id.btncancel);

        action_ok.setText(LoginActivity.getStringResources().getString(R.string.ok));
        action_cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
        tvTitle.setText(LoginActivity.getStringResources().getString(R.string.reporterrortitle));

        // One-element array so the radio lambda can write the choice: 0 for problem, the default,
        // and 1 for suggestion.
        final int[] radioState = {0};

        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setGravity(Gravity.TOP);
        alertDialog.setCancelable(false);

        radioGroup.setOnCheckedChangeListener((RadioGroup rGroup, int checkedId) -> {
            if (checkedId == R.id.rbtnproblem)// problem
                radioState[0] = 0;
            else if (checkedId == R.id.rbtnsuggest)// suggestion
                radioState[0] = 1;
        });

        // The report goes with the problem-report zip (screenshot, database copy, system info),
        // built off the UI thread; handler then starts the mail.
        action_ok.setOnClickListener(new CashRegisterFeedbackClickListener(this, radioState, txterror, alertDialog));
        action_cancel.setOnClickListener(v -> {
            if (alertDialog != null)

                alertDialog.dismiss();

        });
        alertDialog.show();
    }

	/**
	 * Returns a mail intent with recipient, subject and rfc822 type without starting it; errors
	 * are logged and rethrown to the caller.
	 */
	public final Intent sendCustomMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		try {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, LoginActivity.getStringResources().getString(R.string.joinUsMailTitle));
			intent.setType("message/rfc822");
			// Installs a VM policy built with no options, which replaces the process's current VM
			// policy.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			return intent;
		} catch (Throwable e) {
			log.error("sendMail error. " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Opens a share chooser with a plain-text message about the app; the subject follows the
	 * flavor, and any failure is only logged.
	 */
	public final void shareAppWithFriends() {
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneRex");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "CarePOS");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ServicePOS");
			} else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "TerziPOS");
			}
			// The text is the shareApp string with the app's store listing address appended.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, LoginActivity.getStringResources().getString(R.string.shareApp)
					+ "https://play.google.com/store/apps/details?id=com.galnerex\n\n");
			startActivity(Intent.createChooser(sharingIntent, LoginActivity.getStringResources().getString(R.string.shareAppChooseOne)));
		} catch (Exception e) {
			log.info(e.toString());
		}
	}

    /**
     * Starts or stops the idle check: with the screen_saver preference on, true by default, it
     * replaces the static timer with a new one; otherwise it cancels an existing one.
     */
    public void startScreenSaver(){

		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
		log.info("Bellek Durumu " + availableMegs);
    	try{
    		final SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
			if (prefs.getBoolean("screen_saver", true)) {
				// A previous timer, from this or an earlier instance, is stopped first so only one
				// task ticks.
				if(timer != null){
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
				// First run after 10 ms, then every 5 seconds, so the saver starts between 10
				// minutes and 10 minutes 5 seconds after the last activity.
				int delay = 10; // ms
				int period = 5 * 1000; // repeat every 5 sec.

				timer.schedule(new TimerTask() {

					public void run() {
						// The check is posted to the main thread, where startIdleState can start
						// an activity.
						new Handler(Looper.getMainLooper()).post(() -> {
							// 10 * 60 * 1000 is 600000 ms; a lastClickTime 600001 ms old passes
							// the check.
							if (System.currentTimeMillis() - lastClickTime > 10 * 60 * 1000) {
								// The cancel_screen_saver preference turns an idle tick into a
								// stop: the screen-saver service is stopped and the timer
								// cancelled, so checks end until startScreenSaver runs again.
								boolean cancel = prefs.getBoolean("cancel_screen_saver", false);
                                if (!cancel) {
                                    startIdleState();
                                } else {
                                    Intent serviceIntent = new Intent(CashRegisterActivity.this, CashRegisterScreenSaver.class);
                                    stopService(serviceIntent);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                }
                            }
                        });
                    }
				}, delay, period);
			} else if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        } catch (Throwable e) {
            log.error("startScreenSaver error: " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
        }

	}

	/**
	 * SSID of the current Wi-Fi, or null when Wi-Fi is off, no info is available, or the link is
	 * neither connected nor getting an address; used here only in log lines.
	 */
	public String getWifiName(Context context) {
	    WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	    if (manager.isWifiEnabled()) {
	        WifiInfo wifiInfo = manager.getConnectionInfo();
	        if (wifiInfo != null) {
	            DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
	            if (state == DetailedState.CONNECTED || state == DetailedState.OBTAINING_IPADDR) {
	                return wifiInfo.getSSID();
	            }
	        }
	    }
	    return null;
	}

	/**
	 * Each resume resets the idle clock, restarts the screen-saver timer and registers the
	 * broadcast receiver.
	 */
	@Override
	public void onResume() {
		super.onResume();
        log.info("im in cashregister onResume");
        lastClickTime = System.currentTimeMillis();
        startScreenSaver();
        String name = getWifiName(this);
        log.info("Wifiname" + name);
        // Dropped first: each resume registers it again, and a second registration would handle
        // each notice twice (two texts, two counts).
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver), new IntentFilter("rezervationNotify"));
		// In the GALNEREX flavor the same receiver also listens for "broadcastMsg"; one
		// unregisterReceiver call drops both filters.
		if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())) {
			LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver), new IntentFilter("broadcastMsg"));
		}
	}

    /**
     * Reads four boolean extras; one intent may set several of them, and each set flag is handled
     * in turn.
     */
    public final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reservation notice: texts the customer about the reservation tied to the order, then
            // clears the reservation's notify flag.
            boolean showalert = intent.getBooleanExtra("showrezervationalert", false);
            // Get extra data included in the Intent
            if (showalert) {
                try {
                    // Missing ids default to 0.
                    int customerId = intent.getIntExtra("customerId", 0);
                    int orderId = intent.getIntExtra("orderId", 0);
                    Customer customerInfo = customerService.getCustomerInfo(customerId);
                    Customer.Rezervation rezervation = customerService.getRezervationdWithOrder(orderId);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String starter = "+";
                    String restaurantName = restaurantDataService.getData().name;
                    String restaurantPhone = restaurantDataService.getData().phoneNumber;
                    String phoneNumber;
                    // Only customers with isNotify equal to 1 get a text; the rest still have the
                    // flag cleared below.
                    if(customerInfo.isNotify == 1){
                        // Through the NETGSM option a text needs a verified account, a count not
                        // above AppData.SMS_LIMIT and country code "90"; each failed check shows
                        // its own alert and sends nothing.
                        if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                            if (!AppData.isCashRegisterSMSVerified) {
                                GuiUtil.showAlert(CashRegisterActivity.this, LoginActivity.getStringResources().getString(R.string.settingsalertsms3),  false);
                            }else if(AppData.smsCount > AppData.SMS_LIMIT){
                                GuiUtil.showAlert(CashRegisterActivity.this,
                                        LoginActivity.getStringResources().getString(R.string.smscounterror),  false);
                            } else if (!customerInfo.countryCode.equals("90")){
                                GuiUtil.showAlert(CashRegisterActivity.this,
                                        LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                            } else {
                                // Counted and saved before sending: if SMS_LIMIT were 100, a count
                                // of 100 still sends and becomes 101, and the next notice is
                                // refused.
                                AppData.smsCount += 1;
                                settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                phoneNumber = starter + customerInfo.countryCode;

                                SmsUtil.sendRezervationNotifySms(customerInfo.phone1, phoneNumber, customerInfo.name, format.format(rezervation.date),
                                        restaurantName, CashRegisterActivity.this, restaurantPhone);
                            }

                        } else {
                            // Other SMS options send without the count or the checks above.
                            phoneNumber = starter + customerInfo.countryCode;
                            SmsUtil.sendRezervationNotifySms(customerInfo.phone1, phoneNumber, customerInfo.name, format.format(rezervation.date),
                                    restaurantName, CashRegisterActivity.this, restaurantPhone);
                        }
                    }

                    // The reservation's notify flag is cleared and saved whether or not a text
                    // went out; any error in this block is only printed.
                    rezervation.notify = 0;
                    Order order = orderService.getOrder(orderId);
                    orderService.updateRezervation(order, rezervation);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // License-ended notice: each active payment record is deactivated and
            // AppData.isExpired set before the dialog.
            boolean showalert2 = intent.getBooleanExtra("showalert", false);
            if (showalert2) {
                List<FirebaseModelPayment> paymentList = paymentService.getPaymentList();

                for (FirebaseModelPayment payment : paymentList) {
                    if (payment.active == 1) {
                        payment.active = 0;
                        paymentService.update(payment);
                    }
                }

                AppData.isExpired = true;

                // A finishing activity gets no dialog, but the flags above are still set.
                if (!isFinishing()) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(CashRegisterActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View cashAlert;
                    if (AppData.screenSize < 9.0)
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button, null);

                    else
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                    alert.setView(cashAlert);

                    TextView txtMessage = cashAlert.findViewById(R.id.txtMessage);
                    Button confirm_button = cashAlert.findViewById(R.id.confirm_button);

                    Calendar today = Calendar.getInstance();
                    Calendar yesterday = Calendar.getInstance();
                    today.setTime(AppData.licenseValidationDate);
                    // Whole days from now until AppData.licenseValidationDate, truncated: 2.5 days
                    // ahead gives 2, and a past date gives a negative count that is shown as 0.
                    long daysBetween = (today.getTimeInMillis() - yesterday.getTimeInMillis()) / (86400000);

                    confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));

                    // Under three days the count goes into the text; further off only the plain
                    // ended message shows.
                    if (daysBetween < 3) {

                        if (daysBetween < 0)
                            daysBetween = 0;

                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.endedlicensewithday) + " " + daysBetween + " " + LoginActivity.getStringResources().getString(R.string.marketremain2));
                    } else {

                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.endedlicense));
                    }


                    final AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(false);
                    confirm_button.setOnClickListener(v -> alertDialog.dismiss());
                    alertDialog.show();
                }
            }

            // Purchase notice: the same dialog and day count as above with the purchase texts, but
            // no payment updates.
            boolean showalertPurchase = intent.getBooleanExtra("showalertPurchase", false);
            if (showalertPurchase) {
                AppData.isExpired = true;
                if (!isFinishing()) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(CashRegisterActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View cashAlert;
                    if (AppData.screenSize < 9.0)
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button, null);

                    else
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                    alert.setView(cashAlert);

                    TextView txtMessage = cashAlert.findViewById(R.id.txtMessage);
                    Button confirm_button = cashAlert.findViewById(R.id.confirm_button);

                    confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));

                    Calendar today = Calendar.getInstance();
                    Calendar yesterday = Calendar.getInstance();
                    today.setTime(AppData.licenseValidationDate);
                    long daysBetween = (today.getTimeInMillis() - yesterday.getTimeInMillis()) / (86400000);

                    if (daysBetween < 3) {

                        if (daysBetween < 0)
                            daysBetween = 0;

                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.getlicensewithday) + " " + daysBetween + " " + LoginActivity.getStringResources().getString(R.string.marketremain2));
                    } else {

                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.getlicense));
                    }

                    final AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(false);
                    confirm_button.setOnClickListener(v -> alertDialog.dismiss());
                    alertDialog.show();
                }
            }

            // Debt notice sets AppData.isDebtor and counts days to AppData.debtEndDate the same
            // truncated way.
            boolean showalertDebt = intent.getBooleanExtra("showalertDebt", false);
            if (showalertDebt) {
                AppData.isDebtor = true;
                if (!isFinishing()) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(CashRegisterActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    View cashAlert;
                    if (AppData.screenSize < 9.0)
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button, null);

                    else
                        cashAlert = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                    alert.setView(cashAlert);

                    TextView txtMessage = cashAlert.findViewById(R.id.txtMessage);
                    Button confirm_button = cashAlert.findViewById(R.id.confirm_button);

                    Calendar today = Calendar.getInstance();
                    Calendar yesterday = Calendar.getInstance();
                    today.setTime(AppData.debtEndDate);
                    long daysBetween = (today.getTimeInMillis() - yesterday.getTimeInMillis()) / (86400000);

                    confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));

                    // Any positive count is shown, e.g. 5.9 days ahead shows 5; zero or less shows
                    // the ended text.
                    if (daysBetween > 0) {
                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.debtinfo) + " " + daysBetween + " " + LoginActivity.getStringResources().getString(R.string.marketremain2));
                    } else {

                        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.debtinfoended));
                    }


                    final AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(false);
                    confirm_button.setOnClickListener(v -> alertDialog.dismiss());
                    alertDialog.show();
                }
            }
        }
    };

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the activity,
     * so messages are handled on the main thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Message 1 closes the progress dialog, which must be set, and starts mailIntent if
            // present; a missing mail app shows a toast and logs the error.
            if(msg.what == 1){
                progressDialog.dismiss();
                if(mailIntent != null) {
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        runOnUiThread(() -> Toast.makeText(CashRegisterActivity.this, "MAIL YOK YAAA.", Toast.LENGTH_LONG).show());
                        log.error(e.getMessage());
                    }
                }
            }
        }
    };



	/**
	 * Collects every key-down into barcode and, on Enter, looks the collected code up and adds the
	 * product to the quick order; the event still goes on to super, so focused views receive the
	 * keys too.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			// Keys without a character append char 0; Enter appends a line break, which the next
			// step strips.
			char pressedKey = (char) event.getUnicodeChar();
			barcode += pressedKey;
		}
		// Any Enter key-down triggers a lookup, including one typed on a keyboard into a text
		// field.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			barcode = barcode.replace("\n","").replace("\r","");

			Logger logger = CashRegisterQuickOrder.log;
			// A 13-character code starting with "2" is read as a weight code: characters 7 to 11
			// hold a quantity in thousandths and the first 7 the product key.
			if (barcode.length() == 13) {
                Product product;
                if (barcode.startsWith("2")) {
					// E.g. "2000123015007": substring(7, 12) is "01500", giving quantity 1.5, and
					// the lookup uses "2000123".
					double quantity = Double.parseDouble(barcode.substring(7, 12))/1000.0;
					barcode = barcode.substring(0, 7);
                    try {
                        product = productService.getProductFromBarcode(barcode);
                        inserBarcodeMeal(product, quantity);
                        barcode= "";
                    } catch (Throwable t) {
                        t.printStackTrace();
                        log.error("dispatchKeyEvent barcode error. " + t.getMessage());
                        barcode= "";
                    }
                } else {
                    try {
                        product = productService.getProductFromBarcode(barcode);
                        inserBarcodeMeal(product, 1);
                        barcode= "";
                    } catch (Throwable t) {
                        t.printStackTrace();
                        log.error("dispatchKeyEvent barcode error. " + t.getMessage());
                        barcode= "";
                    }
                }
			} else {
                // Codes of other lengths are looked up whole with quantity 1; a failed lookup here
                // is only printed.
                try {
                    Product product = productService.getProductFromBarcode(barcode);
                    inserBarcodeMeal(product, 1);
                    barcode= "";
                } catch (Throwable t) {
                    t.printStackTrace();
                }
			}
		}
		return super.dispatchKeyEvent(event);
	}

    /**
     * Adds a scanned product to the top of AppData.quicList: products with properties always get a
     * new line, a repeated plain product replaces its line with the summed quantity, and an unseen
     * one gets a new line. A null product adds nothing.
     */
    public final void inserBarcodeMeal(Product product, double quantity) {
        if (product != null) {
            QuickOrder order = null;
            int calculate = 0;
            int pass = 0;
            // calculate counts lines with the same product name; order keeps the last such line
            // without properties, and pass marks that one was found.
            for (QuickOrder quickOrder : AppData.quicList
            ) {
                if (quickOrder.productName.equals(product.mealName)) {
                    if (quickOrder.hasProperty == 1)
                        calculate++;
                    else {
                        calculate++;
                        pass = 1;
                        order = quickOrder;

                    }
                }
            }
            QuickOrder quickOrder;
            // A non-empty property list sends the product to a new line even when lines with its
            // name exist.
            if (propertyService.getPropList(product.id).size() > 0) {
                quickOrder = new QuickOrder(product, product.id, product.mealName, product.price, quantity, 0, product.price * quantity, null, 0);
                AppData.quicList.add(0, quickOrder);
                notifyQuickOrder(quickOrder);
            } else if (calculate > 0) {
                // If only lines with properties match, nothing is added. Example: a plain line at
                // quantity 2 plus a weight scan of 1.5 becomes one new line of 3.5, priced 3.5
                // times the unit price.
                if (pass != 0 && order.productName.equals(product.mealName) && order.hasProperty == 0) {
                    double delta = order.quantity;
                    AppData.quicList.remove(order);
                    // a repeated scan adds what it read: one piece, or the weight of a weight code
                    quickOrder = new QuickOrder(product, product.id, product.mealName, product.price, delta + quantity, 0, product.price * (delta + quantity), null, 0);
                    AppData.quicList.add(0, quickOrder);
                    notifyQuickOrder(quickOrder);
                }
            } else {
                // First scan of a product: a new line with the scanned quantity and price times
                // quantity.
                quickOrder = new QuickOrder(product, product.id, product.mealName, product.price, quantity, 0, product.price * quantity, null, 0);
                AppData.quicList.add(0, quickOrder);
                notifyQuickOrder(quickOrder);
            }

        }
    }


    /**
     * Removes every support fragment, one transaction each, and detaches the framework settings
     * fragment found by its tag.
     */
    public void detachFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
		// Detach keeps the settings fragment in the framework manager but takes down its view.
		android.app.Fragment mPreviousFragment = getFragmentManager().findFragmentByTag("preferenceFragment");
		if (mPreviousFragment != null)
            getFragmentManager().beginTransaction().detach(mPreviousFragment).commit();
	}


    /**
     * Dismisses the prompt now showing and asks whether to leave the tutorial: OK leaves it
     * dismissed, cancel shows the same prompt again.
     */
    public final void showTutorialCancelDialog(){
		// msCash must exist; this is reached only from the tutorial listener.
		msCash.get(promptCountCash).dismiss();
		AlertDialog.Builder dialogBuilder;

        dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View dialogView;
        if (AppData.screenSize < 9.0)
            dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
        else dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);

        dialogBuilder.setView(dialogView);
        TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
		Button action_ok = dialogView.findViewById(R.id.confirm_button);
		Button action_cancel = dialogView.findViewById(R.id.cancel_button);
		action_ok.setText(LoginActivity.getStringResources().getString(R.string.ok));
		action_cancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
        txtMessage.setText(LoginActivity.getStringResources().getString(R.string.tutorialExitMode));

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        action_ok.setOnClickListener(v -> {
        	log.info("Tutorial iptaly yapildi");
        	alertDialog.dismiss();
		});

        action_cancel.setOnClickListener(v -> {
        	log.info("Tutorial iptaly yapilmadi");
        	alertDialog.dismiss();
        	msCash.get(promptCountCash).show();
		});

        alertDialog.show();
    }


    /**
     * Back closes an open drawer first unless a quick-order update is under way; from Settings,
     * About or Help it returns to orders, and otherwise the current fragment may consume it before
     * the default handling.
     */
    @Override
    public void onBackPressed() {
	    if(!CashRegisterQuickOrder.isUpdateOperation) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList, true);
				return;
			}

			MemoryInfo mi = new MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			double availableMegs = mi.availMem / 1048576L;
			log.info("Bellek Durumu " + availableMegs);
			log.info("Wifiname" + getWifiName(this));
        }
        // Immersive mode is applied again on back, as in onOptionsItemSelected.
        if (AppData.isImmerseModeEnable) {
            GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
        }
        // fragmentPos keeps the value of the last of those three screens opened, so back leads to
        // orders while it holds 2, 3 or 12.
        if (fragmentPos == 2 || fragmentPos == 12 || fragmentPos == 3) {
            displayView(14);
        }
        else{
            Fragment fragmentCurrent = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // A fragment implementing IOnBackPressed that returns true takes the event; otherwise
            // the activity's default back runs.
            if (!(fragmentCurrent instanceof IOnBackPressed) || !((IOnBackPressed) fragmentCurrent).onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * The drawer toggle gets the item first, then each action item maps to a displayView code or a
     * dialog; errors are logged and return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		double availableMegs = mi.availMem / 1048576L;
        if (AppData.isImmerseModeEnable) {
            GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
        }
		log.info("Bellek Durumu " + availableMegs);
    	// The toggle consumes the home icon touch that opens or closes the drawer.
    	try{
    		// Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                // Handle action buttons
                switch (item.getItemId()) {
                    case R.id.main_menu_action_item_about:
                        displayView(3);
                        return true;
                    case R.id.main_menu_action_item_change_password:
                        displayView(1);
                        return true;
                    case R.id.main_menu_action_item_help:
                        displayView(12);
                        return true;
                    case R.id.main_menu_action_item_report_bug:
                        log.info("main_menu_action_item_report_bug selected.");
                        mDrawerLayout.closeDrawer(mDrawerList, true); //Close navigation menu
                        reporDialog();
                        return true;
                    case R.id.main_menu_action_item_setting:
                        displayView(2);
                        return true;
                    case R.id.main_menu_action_item_share:
                        shareAppWithFriends();
                        return true;
                    case R.id.main_menu_action_work_with_us:
                        dialogWorkWithUs();
                        return true;
                    default:
                        log.error("UNHANDELED itemId(" + item.getItemId() + ")");
                        return super.onOptionsItemSelected(item);
                }
    	}catch (Throwable e) {
			log.error("onOptionsItemSelected error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
			return false;
		}
    }

    /**
     * Runs the start or end of day in the local store; on failure it toasts the message and closes
     * the dialog. On success a timer task posts a toast and a menu rebuild to the main thread and
     * closes the dialog.
     */
    public final void doStartOrEndOfDay(final boolean isStartOfDay, final Dialog alertDialog) {
        if (!isStartOfDay) {
            try {
                systemStatusService.endOfDay(AppData.user.id);
                log.info("local END_OF_DAY tamamlandı");
            } catch (Throwable e) {
                log.error("local END_OF_DAY error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
                runOnUiThread(() -> Toast.makeText(CashRegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                // The return skips the success toast and keeps the menu as it was.
                alertDialog.dismiss();
                return;
            }
        } else {
            try {
                systemStatusService.startOfDay(AppData.user.id);
            } catch (Throwable e) {
                e.printStackTrace();
                log.error("local START_OF_DAY error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
                runOnUiThread(() -> Toast.makeText(CashRegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                alertDialog.dismiss();
                return;
            }
        }
        // Rebuilding the menu swaps the start and end rows and returns to the orders screen.
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(getApplicationContext(), (isStartOfDay ? getString(R.string.BeginofDay) : getString(R.string.EndofDay))
                        + " " + getString(R.string.OrderStatus_Completed), Toast.LENGTH_LONG).show();
                createMenu();
            }
        };

        // The task's first run, at once, calls cancel, whose override sends the handler message
        // and dismisses the dialog before stopping the task, so the 150 ms period never repeats.
        new Timer().scheduleAtFixedRate(new TimerTask() {
            @Override
            public boolean cancel() {

                mHandler.obtainMessage().sendToTarget();
                alertDialog.dismiss();
                return super.cancel(); }

            @Override
            public void run() {
                this.cancel(); // Call the cancel method.
            }

        }, 0L, 150L);
    }

    /**
     * Asks the order service whether the day can change and shows a matching dialog; isStartOfDay
     * tells doStartOrEndOfDay which step to run on OK.
     */
    public void showStartOrEndOfDayDialog(boolean isStartOfDay){
		AlertDialog.Builder dialogBuilder;

        try{
            dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

            // Three results are handled; any other value shows nothing.
            switch (orderService.checkDayEndState()) {
                // ErrorRezervation still allows the step after a confirm, with a warning text when
                // ending the day.
                case "ErrorRezervation":
                    View dialogView;
                    if (AppData.screenSize < 9.0)
                        dialogView = getLayoutInflater().inflate(R.layout.start_end_of_day, null);

                    else dialogView = getLayoutInflater().inflate(R.layout.start_end_of_day_big, null);

                    dialogBuilder.setView(dialogView);
					TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
					Button confirm_button = dialogView.findViewById(R.id.confirm_button);
					Button cancel_button = dialogView.findViewById(R.id.cancel_button);
					confirm_button.setText(LoginActivity.getStringResources().getString(R.string.ok));
					cancel_button.setText(LoginActivity.getStringResources().getString(R.string.cancel));

                    if(isStartOfDay)
						txtMessage.setText(LoginActivity.getStringResources().getString(R.string.BeginofDay) + " " + getString(R.string.Cont_Text) );
                    else
						txtMessage.setText(LoginActivity.getStringResources().getString(R.string.dayendalert2));
                    final AlertDialog alertDialog = dialogBuilder.create();

                    //ok button
                    confirm_button.setOnClickListener(v -> doStartOrEndOfDay(isStartOfDay, alertDialog));
                    //cancel btn
                    cancel_button.setOnClickListener(v -> {
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                    break;

                // Enable shows a plain confirm for the chosen step.
                case "Enable":

					View dialogView2;
					if (AppData.screenSize < 9.0)
						dialogView2 = getLayoutInflater().inflate(R.layout.start_end_of_day, null);

					else dialogView2 = getLayoutInflater().inflate(R.layout.start_end_of_day_big, null);

					dialogBuilder.setView(dialogView2);
					TextView txtMessage2 = dialogView2.findViewById(R.id.txtMessage);
					Button confirm_button2 = dialogView2.findViewById(R.id.confirm_button);
					Button cancel_button2 = dialogView2.findViewById(R.id.cancel_button);
					confirm_button2.setText(LoginActivity.getStringResources().getString(R.string.ok));
					cancel_button2.setText(LoginActivity.getStringResources().getString(R.string.cancel));

					if(isStartOfDay)
						txtMessage2.setText(getString(R.string.BeginofDay) + " " + getString(R.string.Cont_Text) );
					else
						txtMessage2.setText(getString(R.string.EndofDay) + " " + getString(R.string.Cont_Text));
					final AlertDialog alertDialog2 = dialogBuilder.create();

					//ok button
					confirm_button2.setOnClickListener(v -> doStartOrEndOfDay(isStartOfDay, alertDialog2));
					//cancel btn
					cancel_button2.setOnClickListener(v -> {
						alertDialog2.dismiss();
					});
					alertDialog2.show();
					break;
                // ErrorActiveOrders blocks the step: one button that only closes the dialog.
                case "ErrorActiveOrders":
                    View dialogView3;
                    if (AppData.screenSize < 9.0)
                        dialogView3 = getLayoutInflater().inflate(R.layout.dialog_1button, null);

                    else dialogView3 = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                    dialogBuilder.setView(dialogView3);
					TextView txtMessage3 = dialogView3.findViewById(R.id.txtMessage);
					Button confirm_button3 = dialogView3.findViewById(R.id.confirm_button);
					confirm_button3.setText(LoginActivity.getStringResources().getString(R.string.ok));

					txtMessage3.setText(LoginActivity.getStringResources().getString(R.string.dayendalert));
                    final AlertDialog alertDialog3 = dialogBuilder.create();
                    alertDialog3.setCancelable(false);
                    confirm_button3.setOnClickListener(v -> {
                        alertDialog3.dismiss();
                    });
                    alertDialog3.show();
                default:
                    break;
            }
        }catch (Throwable e) {
            log.error("showStartOfDayDialog error. " + Util.getErrorAndShowMsg(e, CashRegisterActivity.this));
        }
    }

	/**
	 * Passes the new or updated line to each registered scanner observer, in list order.
	 */
	public void notifyQuickOrder(QuickOrder quickOrder){
		for (CashBarcodeScannerObserver ob: AppData.mCashBarcodeScannerObserver
			 ) {
			ob.refreshAfterReadBarcode(quickOrder);
		}
	}

    // maps a displayView item to its index in the drawer list
    public final int convertViewItem2Position(int viewItem) {
        // Codes 2, 3 and 12 give positions 13, 11 and 12, past the eleven drawer rows; displayView
        // takes their titles from strings instead.
        int position;
        switch (viewItem) {
            case 0://ACTIVE_ORDERS
                position = 2;
                break;
            case 1://CHANGE_PASSWORD
            // Address management shares row 6 with change password; item 1 opens only a dialog, so
            // its row is never used for a title.
            case 9://ADDRESS_MANAGEMENT
                position = 6;
                break;
            case 2://SETTINGS
                position = 13;
                break;
            case 3://ABOUT
                position = 11;
                break;
            case 4://EXIT
                position = 10;
                break;
            case 5://REPORTS
                position = 5;
                break;
            case 6://START_OR_END_OF_DAY
                position = 7;
                break;
            case 8://QUICK_ORDER
                position = 1;
                break;
            case 10://STOCK_OPERATIONS
            // Item 11 has no case in displayView, so it opens nothing even though it maps to the
            // stock row.
            case 11:
                position = 4;
                break;
            case 12://HELP
                position = 12;
                break;
            case 13://CALENDAR
                position = 8;
                break;
            case 14://ORDERS
                position = 0;
                break;
            case 15://EXPENSES
                position = 3;
                break;
            case 16://CHANGE_USER
                position = 9;
                break;
            default:
                // -1 for codes with no row, such as 7 and any unknown value.
                position = -1;
                break;
        }
        return position;
    }
}
