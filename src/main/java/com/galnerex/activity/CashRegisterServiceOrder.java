/*
 * Drives a service-ordering screen: one pager tab per service category, a list of order lines, a
 * panel of property buttons for services that have properties, a name search and a button that
 * saves and prints. The lines live in the shared AppData.servicequicklist. onDataChanged receives
 * line changes and, through selectedOperation and refreshAfterAddOrder, recomputes AppData.price,
 * rebinds the list adapter and opens or closes the property panel. onCreate must fill mTabs before
 * onViewCreated binds the pager adapter that counts them. Screen sizes below 9 use a sliding-up
 * summary panel. Completing either rewrites the order named in the arguments or inserts a new one.
 */
package com.galnerex.activity;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.ClickableViewPager;
import com.galnerex.adapter.ServiceOrderAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.cashobserver.CashServiceOrder;
import com.galnerex.cashobserver.CashServiceSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.PropertyOfServices;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceCategory;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.ServicePropertyShowWithPosition;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lifecycle: onCreate loads the category tabs. onCreateView inflates the layout, reads the
 * arguments, reloads an existing order's lines for GIFT_UPDATE and wires the buttons.
 * onViewCreated then binds the pager. onBackPressed returns true on every path, and each view gets
 * its own lambda listener.
 */
public class CashRegisterServiceOrder extends ListFragment implements View.OnClickListener, IOnBackPressed, CashServiceOrder {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterServiceOrder.class);

    /**
     * Static, so one list is shared by every instance of this fragment and by any code that
     * reaches it through the class. It holds property selections kept by property name, and it is
     * cleared before another line's properties are copied into it.
     */
    public static final List<ServicePropertyShow> mealPropertyShowsList = new ArrayList<>();
    /**
     * Static because the static swapView reads its screen location. It is assigned only in the
     * phone branch of onCreateView (screen size below 9), together with txt_meal_price, and shows
     * a line's name in the collapsed panel.
     */
    public static TextView txt_meal_name;
    public TextView txt_meal_price;
    /**
     * Static flag copied from the "operation" argument. onDestroyView clears the shared order
     * lines only while it is true and then resets it to false, so the next instance starts from
     * false unless its arguments set it again.
     */
    public static boolean isUpdateOperation = false;
    /**
     * One entry per service category, filled in onCreate in ascending category position. The pager
     * adapter's count, titles and pages, and the tab colorizer, all index this list by page
     * position, so its order is the tab order.
     */
    public final List<ServiceOrderSlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    public CheckBox checkBox;
    public ImageButton imgBtnChangeView;
    public TextView txtOrderSummary;
    public ServiceFragmentPagerAdapter adapter;
    /**
     * List adapter over AppData.servicequicklist. refreshAfterAddOrder and the decrease paths
     * replace it with a new instance each time rather than only notifying the old one.
     */
    public ServiceOrderAdapter disadpt;
    public Button btnOrderComplete;
    public EditText txtOrderNote;
    public LinearLayout llListTablet;
    public LinearLayout llListOrderSummary;
    /**
     * Static and assigned in onViewCreated. cleanOrder, createLeftSide, openPropertyScreen, the
     * view toggle and the search listeners call getAdapter().notifyDataSetChanged() on it, and
     * their requireNonNull throws if no adapter has been set yet.
     */
    public static ClickableViewPager mViewPager;
    public LinearLayout llpropListOS;
    public LinearLayout llpropList;
    public LinearLayout llpropGone;
    public LinearLayout llpropGoneOS;
    public LinearLayout llmealInformations;
    public LinearLayout llParentPager;
    public LinearLayout llDragOrderSummary;
    public SlidingUpPanelLayout mLayout;
    public LinearLayout orderSummaryDraggedView;
    public ImageView imgup;
    public ServiceCategoryService serviceCategoryService;
    public EmployeeService employeeService;
    public RestaurantDataService restaurantDataService;
    public SystemStatusService systemStatusService;
    public OrderService orderService;
    public CustomerService customerService;
    public PropertyOfServicesService propertyOfServicesService;
    public ServicesService servicesService;
    public SettingsService settingsService;
    public ImageView imgSearchCancel;
    public EditText edtSearch;
    public ImageView searchImg;
    public ListView listItem;
    public Context context;
    public String barTitle;
    /**
     * Final and handed as is to the printer calls in print. The order that gets saved is built in
     * AppData.order for an insert, or loaded from the database for an update, not in this field.
     */
    public final Order order = new Order();
    /**
     * Defaults for a fragment created without arguments: no order to update, no customer and the
     * insert action. onCreateView replaces all three from the arguments when a bundle exists.
     */
    public long updatedOrderId= -1;
    public int customerId= -1;
    public int order_action_type= Constants.OrderActionType.GIFT_INSERT.getCode();


    /**
     * Packs the arguments read back in onCreateView. The action type goes under "orderType" and
     * becomes order_action_type. With GIFT_UPDATE the view loads order updatedOrderId for
     * customerId, and with GIFT_INSERT the complete button inserts a new order.
     */
    public static CashRegisterServiceOrder newInstance(boolean operation, int type, int order_action_type, int customerId, long updatedOrderId) {
        Bundle args = new Bundle();
        args.putBoolean("operation", operation);
        args.putInt("type", type);
        args.putInt("orderType", order_action_type);
        args.putInt("customerId", customerId);
        args.putLong("updatedOrderId", updatedOrderId);
        CashRegisterServiceOrder fragment = new CashRegisterServiceOrder();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Moves the view towards the meal name label and then resets it to its place.
     */
    public static void swapView(View view) {
        // TranslateAnimation deltas are relative to the view's own position. The horizontal shift
        // is the label's absolute x, while the vertical shift is the difference of the two y
        // values. Example: a label at (40, 900) and a view top at 300 give a move of 40 right and
        // 600 down over 300 ms.
        int[] xy = new int[2];
        txt_meal_name.getLocationOnScreen(xy);
        final int finalX = xy[0];
        final int finalY = xy[1];
        int[] xy1 = new int[2];
        view.getLocationOnScreen(xy1);
        final int initialY = xy1[1];
        TranslateAnimation trans = new TranslateAnimation(0, finalX, 0, finalY - initialY);
        trans.setRepeatMode(0);
        trans.setDuration(300);
        // setFillAfter keeps the view drawn at the end point until the listener below starts the
        // reset animation, so the view does not snap back the moment the move ends.
        trans.setFillAfter(true);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A zero-length translation by zero, with fill-after, replaces the finished
                // animation, so the view is drawn at its layout position again. The layout itself
                // never moved, because a TranslateAnimation only changes where the view is drawn.
                TranslateAnimation trans2 = new TranslateAnimation(0, 0, 0, 0);
                trans2.setRepeatMode(0);
                trans2.setDuration(0);
                trans2.setFillAfter(true);
                view.startAnimation(trans2);
            }
        });
        view.startAnimation(trans);
    }

    /**
     * Steps run in this order: the search box is reset, the shared lines are cleared, refresh
     * recomputes AppData.price as 0, the property panel is hidden and the pager gets full width.
     * The grid size is then forced back to 3 and the pager notified, because createLeftSide(false)
     * does not notify it.
     */
    public final void cleanOrder() {
        log.info("CashRegisterQuickOrder-> cleanOrder");
        edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Search));
        edtSearch.setText("");
        AppData.servicequicklist.clear();
        refresh();
        llpropGone.setVisibility(View.INVISIBLE);
        createLeftSide(false);
        // The property listeners ignore clicks until CashRegisterActivity.delayInMillis has passed
        // since this time. Resetting it here also blocks a click that arrives just after the order
        // is cleared.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        AppData.serviceGridSize = 3;
        PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Summary layout for an empty order in the collapsed panel. The meal information row gets
     * weight 0 and the summary row weight 2, so the summary fills the area, and the text shows
     * only the line count, without the total.
     */
    public final void cleanPanelOrderInfo() {
        txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");
        LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
        llmealInformations.setLayoutParams(mealLayoutParams);
        mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
        llDragOrderSummary.setLayoutParams(mealLayoutParams);
    }

    /**
     * Merges the quantities of equal meals without properties into one order line.
     */
    public final void controlNonPropMeal() {
        // Used before a new order is saved. Two lines merge only when both have hasProperty 0 and
        // the same mealName; the earlier line keeps the summed quantity and total, and the later
        // one is removed. Example: [A q1 total 10, B q1 total 5, A q2 total 20] becomes [A q3
        // total 30, B q1 total 5].
        log.info("CashRegisterQuickOrder-> controlNonPropMeal");
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            // j walks from the end towards i. Removing element j only shifts elements after it,
            // which j has already passed, so every pair with i < j is still visited.
            for (int j = AppData.servicequicklist.size() - 1; j >= 0; j--) {
                if (i < j && AppData.servicequicklist.get(i).hasProperty == 0
                        && AppData.servicequicklist.get(j).hasProperty == 0
                        && AppData.servicequicklist.get(i).mealName.equals(AppData.servicequicklist.get(j).mealName)) {
                    AppData.servicequicklist.get(i).quantity = AppData.servicequicklist.get(i).quantity + AppData.servicequicklist.get(j).quantity;
                    AppData.servicequicklist.get(i).totalPrice += AppData.servicequicklist.get(j).totalPrice;
                    AppData.servicequicklist.remove(AppData.servicequicklist.get(j));

                }
            }

        }
        // Positions are renumbered 0..n-1 after the merges, because showPropListInfo indexes the
        // list by position and the saved rows carry it.
        for (int p = 0; p < AppData.servicequicklist.size(); p++) {
            AppData.servicequicklist.get(p).position = p;
        }

    }

    /**
     * Merges two lines that both have hasProperty 1, the same mealName and the same number of
     * properties whose names all match. Example: line i is A [x, y] q1 total 15 and the matching
     * later line is A [y, x] q2 total 30. The name comparisons find x, then y, the count reaches
     * 2, line i becomes q3 total 45 and the later line is removed. Two lines with empty property
     * lists never merge, because no match is ever counted.
     */
    public final void controlSamePropMeal() {
        log.info("CashRegisterQuickOrder-> controlSamePropMeal");
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            int j = AppData.servicequicklist.size() - 1;
            // j starts at the last line and steps down past lines that fail the name and
            // hasProperty test. The loop ends once j reaches i.
            while (j >= 0 && i < j) {
                if (!(AppData.servicequicklist.get(i).hasProperty == 1
                        && AppData.servicequicklist.get(j).hasProperty == 1
                        && AppData.servicequicklist.get(i).mealName.equals(AppData.servicequicklist.get(j).mealName))) {
                    j--;
                    continue;
                }
                int matchingProperties = 0;
                List<ServicePropertyShow> list1 = AppData.servicequicklist.get(i).propertiesList;
                int size1 = list1.size();
                List<ServicePropertyShow> list2 = AppData.servicequicklist.get(j).propertiesList;
                int size2 = list2.size();
                if (size2 == size1) {
                    for (ServicePropertyShow servicePropertyShow1 : list1) {
                        for (ServicePropertyShow servicePropertyShow2 : list2) {
                            if (servicePropertyShow1.propName.equals(servicePropertyShow2.propName)) {
                                matchingProperties++;
                                // After a merge the outer loop keeps iterating list1, but the
                                // counter is already past size2 and cannot equal it again, so no
                                // second removal happens.
                                if (matchingProperties == size2) {
                                    AppData.servicequicklist.get(i).quantity = AppData.servicequicklist.get(i).quantity + AppData.servicequicklist.get(j).quantity;
                                    AppData.servicequicklist.get(i).totalPrice += AppData.servicequicklist.get(j).totalPrice;
                                    AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                                    break;
                                }
                            }
                        }
                    }
                }
                // only the last meal with the same name is compared
                break;
            }

        }

        for (int p = 0; p < AppData.servicequicklist.size(); p++) {
            AppData.servicequicklist.get(p).position = p;
        }
    }

    /**
     * Gives the pager weight 1 and the property panel weight 0, and hides the panel, so the pager
     * takes the full width. With onPagerSelect true and card view, the grid goes back to 3 columns
     * (openPropertyScreen narrows it to 1) and the pages are rebuilt.
     */
    public final void createLeftSide(boolean onPagerSelect) {
        LinearLayout.LayoutParams parentPagerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        llParentPager.setLayoutParams(parentPagerLayoutParams);
        parentPagerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.0f);
        llpropGone.setLayoutParams(parentPagerLayoutParams);
        llpropGone.setVisibility(View.INVISIBLE);
        if (onPagerSelect) {
            if (AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())) {
                AppData.serviceGridSize = 3;
                PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Phone summary layout without properties: the order list gets weight 2.5 and the property
     * area weight 0. llListOrderSummary and llpropGoneOS are looked up only in the phone branch of
     * onCreateView.
     */
    public final void createLeftSideOrderSummary() {
        LinearLayout.LayoutParams parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.5f);
        llListOrderSummary.setLayoutParams(parentListOrderLayoutParams);
        parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.0f);
        llpropGoneOS.setLayoutParams(parentListOrderLayoutParams);
        disadpt.notifyDataSetChanged();
    }

    /**
     * On phones an expanded summary panel is collapsed. The method returns true in every case.
     */
    @Override
    public boolean onBackPressed() {
        if(AppData.screenSize < 9){
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }

        return true;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each service comes from the application's component. requireNonNull throws a
        // NullPointerException when that component is null, and because these lines are outside
        // the try, that failure ends the fragment's creation.
        orderService = Objects.requireNonNull(AppData.mainApplication.component).getOrderService();
        customerService = Objects.requireNonNull(AppData.mainApplication.component).getCustomerService();
        propertyOfServicesService = Objects.requireNonNull(AppData.mainApplication.component).getPropertyOfServicesService();
        servicesService = Objects.requireNonNull(AppData.mainApplication.component).getServicesService();
        restaurantDataService = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataService();
        settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();
        systemStatusService = Objects.requireNonNull(AppData.mainApplication.component).getSystemStatusService();
        serviceCategoryService = Objects.requireNonNull(AppData.mainApplication.component).getServiceCategoryService();
        employeeService = Objects.requireNonNull(AppData.mainApplication.component).getEmployeeService();
        // Observers from earlier instances are dropped; onCreateView adds this instance back.
        AppData.mCashServiceObserver.clear();
        // A category at position 0 causes every category to be renumbered 1..n, in the order the
        // list was returned, and saved. Example: positions [0, 3, 5] become [1, 2, 3]. Without a
        // 0, the stored positions stay as they are, gaps included.
        boolean hasZeroPosition = false;
        AppData.serviceGridSize = 3;
        try {

            List<ServiceCategory> mealCategoryList = serviceCategoryService.getMealCategoryList();
            for (ServiceCategory category : mealCategoryList) {
                if (category.categoryPosition == 0) {
                    hasZeroPosition = true;
                    break;
                }
            }

            if (hasZeroPosition) {
                for (int i = 0; i < mealCategoryList.size(); i++) {
                    mealCategoryList.get(i).categoryPosition = i + 1;
                }
                serviceCategoryService.updateList("heyy", mealCategoryList);
            }
            List<ServiceCategory> mealCategoryList2 = serviceCategoryService.getMealCategoryList();
            // The categories are sorted by position, so positions 2, 1, 3 come out as 1, 2, 3 and
            // gaps left by a deleted category keep their order.
            Collections.sort(mealCategoryList2, (a, b) -> Integer.compare(a.categoryPosition, b.categoryPosition));
            for (int i = 0; i < mealCategoryList2.size(); i++) {
                // Each tab carries the category name and two colors. The tab colorizer in
                // onViewCreated returns the item's divider and indicator colors for each page
                // position.
                mTabs.add(new ServiceOrderSlidingTabsColorsFragment.SamplePagerItem(mealCategoryList2.get(i).categoryName,
                        LoginActivity.getStringResources().getColor(R.color.login_text_color),
                        LoginActivity.getStringResources().getColor(R.color.White)));
            }
        } catch (Throwable t) {
            // Any failure here is logged and shown. Tabs added before the failure stay in mTabs
            // and appear in the pager.
            log.error("onCreate error. " + Util.getErrorAndShowMsg(t, getActivity()));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // Screen sizes below 9 get the phone layout with the sliding panel and its extra views.
        // Several later checks test for sizes above 9, so a size of exactly 9 gets this tablet
        // layout but not those tablet-only summary text updates.
        if (AppData.screenSize < 9) {
            rootView = inflater.inflate(R.layout.activity_cash_register_service_order_mobile_main, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_cash_register_service_order, container, false);
        }
        txtOrderSummary = rootView.findViewById(R.id.txtOrderSummary);
        txtOrderNote = rootView.findViewById(R.id.txtOrderNote);
        // The keyboard is offered a Done action and told the field is plain text. setRawInputType
        // changes only what the keyboard sees, not how the view handles its text.
        txtOrderNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        txtOrderNote.setRawInputType(InputType.TYPE_CLASS_TEXT);
        llpropGone = rootView.findViewById(R.id.llpropGone);
        LinearLayout slideLayoutSearch = rootView.findViewById(R.id.llslideLayoutSearch);
        LinearLayout llx = rootView.findViewById(R.id.llx);
        llParentPager = rootView.findViewById(R.id.llparentPager);
        llpropList = rootView.findViewById(R.id.llpropList);
        LinearLayout slideLayout = rootView.findViewById(R.id.llslide);
        LinearLayout llsearch = rootView.findViewById(R.id.llsearch);
        LinearLayout llcardOrList = rootView.findViewById(R.id.llcardOrList);
        edtSearch = rootView.findViewById(R.id.tvSearchBarcode);
        edtSearch.setText("");
        searchImg = rootView.findViewById(R.id.searchImg);
        imgSearchCancel = rootView.findViewById(R.id.imgSearchCancel);
        context = getContext();
        btnOrderComplete = rootView.findViewById(R.id.btnOrderComplete);
        Button btnCancelOrderSummary = rootView.findViewById(R.id.btnCancelOrderSummary);
        // The sliding panel views exist only in the phone layout. Every later use of mLayout,
        // llmealInformations, txt_meal_price, llDragOrderSummary, llListOrderSummary,
        // llpropGoneOS, llListTablet or llpropListOS assumes this branch ran.
        if(AppData.screenSize < 9){
            mLayout = rootView.findViewById(R.id.sliding_layout);
            orderSummaryDraggedView = rootView.findViewById(R.id.orderSummaryDraggedView);
            llmealInformations = rootView.findViewById(R.id.llmealInformations);
            txt_meal_name = rootView.findViewById(R.id.txt_meal_name);
            txt_meal_price = rootView.findViewById(R.id.txt_meal_price);
            llDragOrderSummary = rootView.findViewById(R.id.llDragOrderSummary);
            llListOrderSummary = rootView.findViewById(R.id.llListOrderSummary);
            txtOrderSummary = rootView.findViewById(R.id.txtOrderSummary);
            imgup = rootView.findViewById(R.id.imgUp);
            llpropGoneOS = rootView.findViewById(R.id.llpropGoneOS);
            llListTablet = rootView.findViewById(R.id.llListTablet);
            llpropListOS = rootView.findViewById(R.id.llpropListOS);
            // Reacts to panel state changes, not to the slide offset. Collapsing after a drag, or
            // starting to drag from expanded, uses the collapsed layout: up arrow, 61sdp header,
            // meal information and summary at equal weight. Expanding after a drag, or starting to
            // drag from collapsed, uses the expanded layout: down arrow, 40sdp header, meal
            // information hidden and the order list at full width. The layout therefore switches
            // as soon as a drag starts.
            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }
                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.arrow_up));
                        LinearLayout.LayoutParams orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                        orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                        LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                        llmealInformations.setLayoutParams(mealLayoutParams);
                        mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                        llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        // With no lines, the collapsed layout hides the meal information row
                        // again, and cleanPanelOrderInfo resets the summary text to the count
                        // without a total.
                        if (AppData.servicequicklist.size() == 0) {
                            orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(mealLayoutParams);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        }
                        if (AppData.servicequicklist.size() == 0) {
                            cleanPanelOrderInfo();
                        }
                        // The collapsed panel shows the first line in the list, not the one
                        // changed last. The price label reads " ( ", then the unit price and the
                        // currency symbol, then " )".
                        if (AppData.servicequicklist.size() > 0) {
                            txt_meal_name.setText(AppData.servicequicklist.get(0).mealName);
                            txt_meal_price.setText(" ( " + AppData.servicequicklist.get(0).mealPrice + AppData.symbollocale + " )");
                        }
                    } else if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                        LinearLayout.LayoutParams orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._40sdp));
                        orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                        LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
                        llmealInformations.setLayoutParams(mealLayoutParams);
                        mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
                        llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
                        createLeftSideOrderSummary();
                    }

                    if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {

                        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.arrow_up));

                        LinearLayout.LayoutParams orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                        orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                        LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                        llmealInformations.setLayoutParams(mealLayoutParams);
                        mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                        llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        if (AppData.servicequicklist.size() == 0) {
                            orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._61sdp));
                            orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
                            llmealInformations.setLayoutParams(mealLayoutParams);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
                            llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        }
                    } else if (previousState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                        LinearLayout.LayoutParams orderSummaryParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._40sdp));
                        orderSummaryDraggedView.setLayoutParams(orderSummaryParam);
                        LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
                        llmealInformations.setLayoutParams(mealLayoutParams);
                        mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
                        llDragOrderSummary.setLayoutParams(mealLayoutParams);
                        imgup.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
                        createLeftSideOrderSummary();
                    }
                }
            });
        }
        // Without arguments, the defaults from the field declarations stay.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUpdateOperation = bundle.getBoolean("operation");
            bundle.getInt("type");
            // order_action_type later decides both whether an existing order is loaded here and
            // which save path the complete button takes.
            order_action_type = bundle.getInt("orderType");
            customerId = bundle.getInt("customerId");
            updatedOrderId = bundle.getLong("updatedOrderId");

        }
        // On open, the tag equals the current mode and the icon shows the other mode.
        imgBtnChangeView = rootView.findViewById(R.id.imBtnChangeView);
        if (AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())) {
            imgBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
            imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));
        } else {
            imgBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
            imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));
        }

        // A click writes the tag's mode into AppData.listOrCardServiceOrder and switches the tag
        // and icon; in card mode it also sets the grid back to 3. Because getItemPosition returns
        // POSITION_NONE, notifying the pager drops and re-adds every page, which recreates their
        // views with the new settings.
        imgBtnChangeView.setOnClickListener(v -> {

            if (imgBtnChangeView.getTag().equals(Constants.ListType.CARD.getDescription())) {
                AppData.serviceGridSize = 3;
                AppData.listOrCardServiceOrder = Constants.ListType.CARD.getDescription();
                imgBtnChangeView.setTag(Constants.ListType.LIST.getDescription());
                imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.cardview));

            } else {
                AppData.listOrCardServiceOrder = Constants.ListType.LIST.getDescription();
                imgBtnChangeView.setTag(Constants.ListType.CARD.getDescription());
                imgBtnChangeView.setBackground(getResources().getDrawable(R.drawable.listview));

            }
            PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
            pagerAdapter.notifyDataSetChanged();
        });

        // mLayout is set only in the phone branch, so this collapse needs the phone layout.
        btnCancelOrderSummary.setOnClickListener(v -> {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        // Searches only for non-empty text. Previous results are cleared first. Observers in
        // AppData.mCashServiceSearchObserver get the new list only when at least one service
        // matched; with no match the pager is not notified and keeps what it showed.
        searchImg.setOnClickListener(v -> {
            if (!edtSearch.getText().toString().equals("")) {
                try {
                    AppData.searchedCashServiceList.clear();
                    List<Service> serviceList = servicesService.getServiceFromSearch(edtSearch.getText().toString(), "MealName");
                    if (serviceList.size() > 0) {
                        for (CashServiceSearchObserver observer : AppData.mCashServiceSearchObserver) {
                            observer.onDataChangedSearch(serviceList);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        // A new view starts with no lines. For GIFT_UPDATE they are reloaded from the saved order
        // below.
        if (AppData.servicequicklist.size() > 0) {
            AppData.servicequicklist.clear();
        }
        // Runs on every layout pass. A gap below the visible frame larger than 15% of the root
        // height is taken as an open keyboard, and onResume is called. Example: a root height of
        // 1920 and a visible bottom of 1100 give a gap of 820, above 288, so onResume runs; with
        // the keyboard closed the gap is near 0.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            View view = rootView;
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            if (keypadHeight > screenHeight * 0.15) {
                onResume();
            }
        });

        CashRegisterServiceOrder.log.info("CashRegisterQuickOrder-> initiliazeOrder");
        // Loading an existing order: the customer's plate goes into the action bar title, then the
        // saved rows are turned back into lines in AppData.servicequicklist. Any exception stops
        // the loading and keeps the lines added so far.
        if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
            try {
                String plate= customerService.getCustomerInfo(customerId).getPlate();
                Order updatedOrder = orderService.getOrder(updatedOrderId);
                barTitle = LoginActivity.getStringResources().getString(R.string.Order_Edit)+" -\n"+plate;
                Objects.requireNonNull(requireActivity().getActionBar()).setIcon(getResources().getDrawable(R.drawable.galnerex_orders_icon));
                Objects.requireNonNull(requireActivity().getActionBar()).setTitle(barTitle);

                AppData.servicequicklist.clear();
                List<Order.OrderService> orderService2List = orderService.getOrderServiceList(updatedOrder.getId());
                List<Order.OrderServiceProperty> orderServicePropertyList = orderService.getOrderServicePropertyList(updatedOrder.getId());
                List<ServicePropertyShowWithPosition> servicePropertyShowWithPositions = new ArrayList<>();
                // Each saved property row is attached to the first service row with the same
                // service id and position, and recorded with that service's name. Property rows
                // with no such service row are dropped.
                for (Order.OrderServiceProperty listItem : orderServicePropertyList) {
                    for (Order.OrderService listItemMain : orderService2List) {
                        if (listItemMain.getServiceId() == listItem.getServiceId() && listItemMain.getPosition()==listItem.getPosition()) {
                            String serviceName = servicesService.getService(listItemMain.getServiceId()).getServiceName();
                            ServicePropertyShow servicePropertyShow=new ServicePropertyShow(serviceName, listItem.getPropName(), listItem.getPropPrice());
                            servicePropertyShowWithPositions.add(new ServicePropertyShowWithPosition(listItemMain.getPosition(), servicePropertyShow));
                            break;
                        }
                    }
                }
                // stays set once any service with properties has been found
                int nonpropflag = 0;
                Service service=null;
                // Quantities are stored in thousandths: 2500 becomes 2.5, rounded to at most four
                // decimals through DecimalFormat and parsed back. A row's properties are the
                // paired entries with this service's name and this row's position, and their
                // prices add to the unit price.
                for (Order.OrderService listItem : orderService2List) {
                    double price = 0;
                    ArrayList<ServicePropertyShow> propListInfo = new ArrayList<>();
                    for (ServicePropertyShowWithPosition listItemProp : servicePropertyShowWithPositions) {
                        service = servicesService.getService(listItem.getServiceId());
                        if (service.getServiceName().equals(listItemProp.getServicePropertyShow().getServiceName()) && listItemProp.getPosition() == listItem.getPosition()) {
                            propListInfo.add(listItemProp.getServicePropertyShow());
                            price += listItemProp.getServicePropertyShow().getPropPrice();
                            nonpropflag = 1;
                        }
                    }
                    // Once any row so far had properties, this branch runs for every later row. A
                    // row without properties then still becomes a plain line through the
                    // empty-list case.
                    if (nonpropflag == 1) {
                        double quantity = (double) listItem.getQuantity() / 1000.0;
                        double quantity_rounded = Double.parseDouble(new DecimalFormat("##.####").format(quantity));
                        Service apiService = servicesService.getService(listItem.getServiceId());
                        // Example: quantity 2500, service price 40 and property prices 5 and 3
                        // give (40 + 8) * 2.5 = 120 as the line total.
                        double orderService2Price = (apiService.getPrice() + price) * quantity_rounded;
                        if (propListInfo.size() == 0) {
                            ServiceOrder servicequick = new ServiceOrder(servicesService.getService(listItem.getServiceId()), listItem.getServiceId(), apiService.getServiceName(), apiService.getPrice(),
                                    quantity_rounded, 0, apiService.getPrice() * quantity_rounded, null, listItem.getPosition());
                            AppData.servicequicklist.add(servicequick);
                        } else {
                            // service is the current row's service here, because it is fetched on
                            // each pass of the property loop, and that loop ran at least once when
                            // propListInfo is non-empty.
                            ServiceOrder servicequick = new ServiceOrder(servicesService.getService(listItem.getServiceId()), service.getId(), service.getServiceName(), service.getPrice(),
                                    quantity_rounded, 1, orderService2Price, propListInfo, listItem.getPosition());
                            AppData.servicequicklist.add(servicequick);
                        }
                    } else {
                        // Rows before the first service with properties become plain lines priced
                        // at service price times quantity, with hasProperty 0 and no property
                        // list.
                        double quantity = (double) listItem.getQuantity() / 1000.0;
                        double quantity_rounded = Double.parseDouble(new DecimalFormat("##.####").format(quantity));
                        Service apiService = servicesService.getService(listItem.getServiceId());
                        ServiceOrder serviceOrder2Data = new ServiceOrder(servicesService.getService(listItem.getServiceId()), apiService.getId(),
                                apiService.getServiceName(), apiService.getPrice(),
                                quantity_rounded, 0, apiService.getPrice() * quantity_rounded, null, listItem.getPosition());
                        AppData.servicequicklist.add(serviceOrder2Data);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // disadpt is first assigned further down in this method, so on a new instance it is
            // null here, and the adapter created below shows the loaded lines.
            if (disadpt != null) {
                disadpt.notifyDataSetChanged();
            }
        }

        searchImg.setImageResource(R.drawable.search_icon);
        imgSearchCancel.setImageResource(R.drawable.cancelsearch);
        // The keyboard stays hidden when the screen opens, even with the note or search field
        // focused.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        new ServiceOrderAdapter(getActivity(), AppData.servicequicklist);
        AppData.mSummaryServiceOrderObserver.remove(this);
        new ServiceOrderAdapter(getActivity(), AppData.servicequicklist);
        // The summary observer list is emptied, and this fragment is registered once in
        // mCashServiceObserver; the contains check keeps a recreated view from adding it twice.
        AppData.mSummaryServiceOrderObserver.clear();
        if (!AppData.mCashServiceObserver.contains(CashRegisterServiceOrder.this)) {
            AppData.mCashServiceObserver.add(CashRegisterServiceOrder.this);
        }
        rootView.clearFocus();
        llpropGone.setVisibility(View.INVISIBLE);
        if(AppData.screenSize < 9){
            llpropGoneOS.setVisibility(View.INVISIBLE);
        }
       // Phone start layout: the meal information row is hidden and the summary row fills the
       // panel. Both layouts show the line count without a total until the first refresh.
       if(AppData.screenSize < 9) {
           LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0f);
           llmealInformations.setLayoutParams(mealLayoutParams);
           mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
           llDragOrderSummary.setLayoutParams(mealLayoutParams);
           txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");
       }else {
           txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");
       }
        AppData.clickModels.clear();
        // Only the first line with quantity 0 is removed. Leaving the loop right after the removal
        // means the iteration never continues over a list it has just changed.
        for (ServiceOrder serviceOrder : AppData.servicequicklist) {
            if (serviceOrder.quantity == 0.0d) {
                AppData.servicequicklist.remove(serviceOrder);
                break;
            }
        }

        AppData.clickManegementModelList.clear();
        listItem = rootView.findViewById(R.id.listView5);
        // The list view is bound to the shared list itself, so later changes appear after
        // notifyDataSetChanged or after a new adapter is set.
        disadpt = new ServiceOrderAdapter(null, AppData.servicequicklist);
        listItem.setAdapter(disadpt);
        disadpt.notifyDataSetChanged();
        // AppData.price starts as the sum of the line totals: lines of 120 and 30 give 150, and no
        // lines give 0.
        double price = 0.0;
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            price += AppData.servicequicklist.get(i).totalPrice;
        }
        AppData.price = price;
        edtSearch.setHint(getString(R.string.Search));
        // Setting the text to empty also fires the text watcher below. The pager is notified only
        // when search results were showing.
        imgSearchCancel.setOnClickListener(v -> {
            edtSearch.setText("");
            imgSearchCancel.setVisibility(View.GONE);
            if (AppData.searchedCashServiceList.size() > 0) {
                AppData.searchedCashServiceList.clear();
                PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // Text of three or more characters runs a search on every change. Shorter text resets the
        // results only when characters were removed: going from "abc" to "ab" has before 1 and
        // count 0 and clears them, while typing "a" or "ab" does nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                log.info("CashRegisterQuickOrder-> edtSearch -> Input Searching Process");
                if (s.length() > 2) {
                    try {
                        AppData.searchedCashServiceList.clear();
                        List<Service> serviceList = servicesService.getServiceFromSearch(edtSearch.getText().toString(), "MealName");
                        if (serviceList.size() > 0) {
                            for (CashServiceSearchObserver observer : AppData.mCashServiceSearchObserver) {
                                observer.onDataChangedSearch(serviceList);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    if (before > count) {
                        AppData.searchedCashServiceList.clear();
                        PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });

        // Two save paths. GIFT_UPDATE rewrites the loaded order; any other action type merges
        // duplicate lines and builds a new order in AppData.order. Both print the current lines
        // and then replace this fragment with CashRegisterCarWashOrder for an order id.
        btnOrderComplete.setOnClickListener(view -> {
            Date date;
            if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                try {

                    Order orderEdit =orderService.getOrder(updatedOrderId);
                    // A negative total ends the click with nothing saved or printed. NaN also
                    // fails this test.
                    if (!(AppData.price >= 0)) {
                        return;
                    }
                    List<Order.OrderService> orderServiceList = new ArrayList<>();
                    List<Order.Payment> paymentList = new ArrayList<>();
                    List<Order.OrderServiceProperty> orderServicePropertyList = new ArrayList<>();
                    List<Order.EditHistory> edithistory = new ArrayList<>();

                    // The edit history starts empty here; the single update entry is added after
                    // all lines are built.
                    orderEdit.setUser(AppData.user);
                    long millis = System.currentTimeMillis();
                    date = new Date(millis);
                    orderEdit.setLocalIPAddress(AppData.localIPAddress);
                    orderEdit.setEditHistory(edithistory);
                    orderEdit.setAction(Constants.Action.UPDATE);
                    // The saved total is the line sum minus AppData.discountAmount, for example
                    // 150 - 20 = 130.
                    orderEdit.setTotalAmount(AppData.price - AppData.discountAmount);
                    AppData.orderType = 0;
                    orderEdit.setOrderType(AppData.orderType);
                    if (!txtOrderNote.getText().toString().equals("")) {
                        orderEdit.setUserNote(txtOrderNote.getText().toString());
                    } else {
                        orderEdit.setUserNote(null);
                    }
                    orderEdit.setId(orderEdit.getId());
                    // The order is marked edited, and both its completion and creation times are
                    // set to the moment of saving.
                    orderEdit.setStateId(Constants.OrderState.EDITED.getCode());
                    millis = System.currentTimeMillis();
                    orderEdit.setCompleted(new Date(millis));
                    millis = System.currentTimeMillis();
                    orderEdit.setCreated(new Date(millis));
                    for (ServiceOrder serviceOrder : AppData.servicequicklist) {
                        try {
                            // Each line is built in its own try, so a line that throws is left out
                            // of the saved rows and the loop continues with the next line.
                            int serviceID = serviceOrder.getServiceID();
                            int printable = serviceOrder.getMeal().getPrintable();
                            int tempID = -1;
                            // For each property, tempID ends as the id of the last order-service
                            // row in the whole table whose order id equals this order and whose
                            // service id equals this line's. The table is read again for every
                            // property.
                            if (serviceOrder.getHasProperty() == 1) {
                                for (int i = 0; i < serviceOrder.getPropertiesList().size(); i++) {
                                    List<Order.OrderService> orderServicesList2 = orderService.getOrderServiceList();
                                    for (Order.OrderService orderService2 : orderServicesList2) {
                                        if (orderService2.getOrderId() == orderEdit.getId() && orderService2.getServiceId() == serviceID) {
                                            tempID = (int) orderService2.getOrderserviceId();
                                        }
                                    }
                                    int hasdiffprice = 0;
                                    // A property is flagged as having its own price when that
                                    // price is above 0. Its row stores the line quantity in
                                    // thousandths, cast down: 2.5 gives 2500, and 0.0015 gives 1.
                                    if (serviceOrder.getPropertiesList().get(i).getPropPrice() > 0) {
                                        hasdiffprice = 1;
                                    }

                                    // The property row takes its order id from
                                    // AppData.updatedOrder and its position from the line, which
                                    // ties it to the service row with the same position.
                                    orderServicePropertyList.add(new Order.OrderServiceProperty(AppData.updatedOrder.getId(), tempID, serviceID, serviceOrder.getPropertiesList().get(i).getPropName(), (int) (serviceOrder.getQuantity() * 1000.0), hasdiffprice, serviceOrder.getPropertiesList().get(i).getPropPrice(), serviceOrder.getPosition()));

                                }
                            }
                            // The last existing row of this order with the same service id
                            // supplies the row id and its service state. When there is none, -1
                            // and state 0 are passed.
                            int service_state = 0;
                            long orderserviceId = -1;
                            List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(orderEdit.getId());
                            for (Order.OrderService orderService1 : orderServiceList1) {
                                if (orderService1.getServiceId() == serviceOrder.getServiceID()) {
                                    orderserviceId = orderService1.getOrderserviceId();
                                    service_state = orderService1.getService_state();

                                }
                            }
                            // Commission is (price - cost) * quantity * 1000, computed only when
                            // cost is non-zero. Example: price 50, cost 30 and quantity 2 give
                            // 40000; a cost of 0 gives 0.
                            double commission = 0.0;
                            if (serviceOrder.getMeal().getCost() != 0) {
                                commission = (serviceOrder.getMeal().getPrice() - serviceOrder.getMeal().getCost()) * serviceOrder.getQuantity() * 1000.0;
                            }
                            // Both quantity fields carry the same thousandths value, and the row
                            // total is the line's totalPrice as computed on screen.
                            Order.OrderService updatedOrderService = new Order.OrderService(orderserviceId,
                                    serviceID, serviceOrder.getMealName(), (int) (serviceOrder.getQuantity() * 1000.0), (int) (serviceOrder.getQuantity() * 1000.0),
                                    0, serviceOrder.getTotalPrice(), printable,
                                    date, null, serviceOrder.getPosition(), date, service_state, commission);
                            orderServiceList.add(updatedOrderService);

                            // For a line that already had a row, deleteEmployeeOrder is called
                            // once for each employee record whose order-service id equals that
                            // row's id.
                            if (orderserviceId != -1) {
                                List<Employee.Order_Employee> orderEmployeeList = orderService.getOrderEmployeeList((int) orderEdit.getId(), (int) orderserviceId);
                                for (Employee.Order_Employee order_employee : orderEmployeeList) {
                                    if (order_employee.getOrderserviceid() == orderserviceId) {
                                        orderService.deleteEmployeeOrder(updatedOrderService);
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    orderEdit.setOrderServiceList(orderServiceList);
                    // The update sends an empty payment list.
                    orderEdit.setPaymentList(paymentList);
                    edithistory.add(new Order.EditHistory(-1, AppData.user.getId(), Constants.Action.UPDATE.getCode(), Constants.OrderDetailCode.EDITED.getDescription(), date));
                    orderEdit.setEditHistory(edithistory);
                    orderEdit.setOrderServicePropertyList(orderServicePropertyList);
                    // AppData.customer is reloaded from customerId. The customer link then carries
                    // the order total and a tenth of it: a total of 130 gives 13.0.
                    AppData.customer = customerService.getCustomerInfo(customerId);
                    Customer.Order_Customer orderCustomer = new Customer.Order_Customer(-1, (int) AppData.customer.getId(), (int) orderEdit.getId(), orderEdit.getTotalAmount(), (double) orderEdit.getTotalAmount() / 10.0, 0, orderEdit.getCreated());
                    try {
                        // If the update throws, nothing is printed and the fragment stays.
                        // ORDER_SERVICE_ID is set to the current maximum id only when
                        // the update succeeds.
                        orderService.updateServiceOrder("hey", orderEdit, orderCustomer);
                        int nextOrderServiceId = orderService.getMaxOrderServiceId();
                        settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(nextOrderServiceId));
                    } catch (Throwable t) {
                        t.printStackTrace();
                        log.error("updateServiceOrder error. " + Util.getErrorAndShowMsg(t, getActivity()));
                        return;
                    }
                    // Navigation after an update uses the edited order's own id.
                    long updatedID = orderEdit.getId();

                    print();
                    // Each flavor check compares one fixed string with a flavor description. The
                    // first match sets the title and that flavor's icon; with no match the action
                    // bar is left as it is.
                    boolean flavot_galnerex = "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription());
                    boolean flavot_galnerex_v2 = "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription());

                    if (flavot_galnerex || flavot_galnerex_v2){
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.galnerex_orders_icon);
                    }else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.carepos_orders_icon);
                    } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.servicepos_orders_icon);
                    }else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                        Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                        Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.tailorpos_orders_icon);
                    }
                    CashRegisterCarWashOrder cashRegisterCarWash = CashRegisterCarWashOrder.newInstance((int) updatedID);

                    FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                    transaction2.replace(R.id.frame_container, cashRegisterCarWash);
                    transaction2.commit();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else { //GIFT_INSERT or Normal Case

                // Merging runs before the rows are built, so duplicate lines are saved and printed
                // as single lines with summed quantities.
                controlNonPropMeal();
                controlSamePropMeal();

                // With a negative total nothing is saved, but the title change, print and
                // navigation below still run.
                if (AppData.price >= 0) {
                    List<Order.OrderService> orderServiceList = new ArrayList<>();
                    List<Order.OrderServiceProperty> orderServicePropertyList = new ArrayList<>();
                    List<Order.EditHistory> edithistory = new ArrayList<>();
                    Order orderNew = new Order();
                    // The new order is built in the shared AppData.order, not in this fragment's
                    // order field.
                    AppData.order.setUser(AppData.user);
                    long millis = System.currentTimeMillis();
                    date = new Date(millis);
                    AppData.order.setLocalIPAddress(AppData.localIPAddress);
                    AppData.order.setTotalAmount(AppData.price - AppData.discountAmount);
                    AppData.orderType = 0;
                    AppData.order.setOrderType(AppData.orderType);
                    if (!txtOrderNote.getText().toString().equals("")) {
                        AppData.order.setUserNote(txtOrderNote.getText().toString());
                    } else {
                        AppData.order.setUserNote(null);
                    }
                    // The note is copied into the order, then cleared from the screen.
                    txtOrderNote.setText("");
                    millis = System.currentTimeMillis();
                    AppData.order.setCompleted(new Date(millis));
                    millis = System.currentTimeMillis();
                    AppData.order.setCreated(new Date(millis));
                    for (ServiceOrder serviceOrder : AppData.servicequicklist) {
                        try {
                            int printable = serviceOrder.getMeal().getPrintable();
                            if (serviceOrder.getHasProperty() == 1) {
                                for (int i = 0; i < serviceOrder.getPropertiesList().size(); i++) {
                                    int hasdiffprice = 0;
                                    if (serviceOrder.getPropertiesList().get(i).getPropPrice() > 0) {
                                        hasdiffprice = 1;
                                    }

                                    // New property rows carry -1 for both ids and are tied to
                                    // their service row only through service id and position.
                                    orderServicePropertyList.add(new Order.OrderServiceProperty(-1, -1, serviceOrder.getServiceID(), serviceOrder.getPropertiesList().get(i).getPropName(), (int) (serviceOrder.getQuantity() * 1000.0), hasdiffprice,
                                            serviceOrder.getPropertiesList().get(i).getPropPrice(), serviceOrder.getPosition()));

                                }
                            }
                            double commission = 0.0;
                            if (serviceOrder.getMeal().getCost() != 0) {
                                commission = (serviceOrder.getMeal().getPrice() - serviceOrder.getMeal().getCost()) * serviceOrder.getQuantity() * 1000.0;
                            }
                            // New service rows have id -1 and service state 0; otherwise they hold
                            // the same fields as in the update path.
                            orderServiceList.add(new Order.OrderService(-1, serviceOrder.getServiceID(), serviceOrder.getMealName(), (int) (serviceOrder.getQuantity() * 1000.0), (int) (serviceOrder.getQuantity() * 1000.0),
                                    0, serviceOrder.getTotalPrice(), printable,
                                    date, null, serviceOrder.getPosition(), date, 0, commission));

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    AppData.order.setOrderServiceList(orderServiceList);
                    if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                        try {
                            AppData.order.setId(orderNew.getId());
                            AppData.order.setAction(Constants.Action.UPDATE);
                            edithistory.add(new Order.EditHistory(orderNew.getId(), AppData.user.getId(), Constants.Action.UPDATE.getCode(), Constants.OrderDetailCode.EDITED.getDescription(), new Date(System.currentTimeMillis())));
                            AppData.order.setEditHistory(edithistory);
                            AppData.order.setStateId(Constants.OrderState.ORDER_RECIEVED.getCode());

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    } else if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
                        // A new order is saved with id -1, the insert action, the received state,
                        // one ordering history entry and no payment list.
                        AppData.order.setAction(Constants.Action.INSERT);
                        AppData.order.setId(-1);
                        edithistory.add(new Order.EditHistory(AppData.order.getId(), AppData.user.getId(), Constants.Action.INSERT.getCode(), Constants.OrderDetailCode.ORDERING.getDescription(), new Date(System.currentTimeMillis())));
                        AppData.order.setStateId(Constants.OrderState.ORDER_RECIEVED.getCode());
                        AppData.order.setEditHistory(edithistory);
                        AppData.order.setPaymentList(null);
                    }
                    AppData.order.setOrderServicePropertyList(orderServicePropertyList);

                    // AppData.customer must be set before this point. For an insert, the order id
                    // passed here is -1.
                    Customer.Order_Customer orderCustomer = new Customer.Order_Customer(-1, (int) AppData.customer.getId(), (int) AppData.order.getId(), AppData.order.getTotalAmount(),
                            (double) AppData.order.getTotalAmount() / 10.0, 0, AppData.order.getCreated());
                    try {
                        // Only GIFT_INSERT inserts here. Another action type saves nothing, yet
                        // ORDER_SERVICE_ID is still rewritten with the current maximum id.
                        if (order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                            orderService.updateServiceOrder("hey", AppData.order, orderCustomer);
                        } else if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
                            orderService.insertService("hey", AppData.order, orderCustomer);
                        }
                        int nextOrderServiceId = orderService.getMaxOrderServiceId();
                        settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(nextOrderServiceId));
                        // An SMS goes out only when the feature is on and the customer's notify
                        // flag is 1. The store name stays null when the business data cannot be
                        // read, and sendOrderInfo is given settingsService.getLastOrderId().
                        if (AppData.isEnableSMSFeature_detail && AppData.customer.getIsNotify() == 1) {
                            String storename = null;
                            try {
                                BusinessData data = restaurantDataService.getData();
                                storename = data.getName();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            try {
                                long lastOrderId = settingsService.getLastOrderId();
                                // For this SMS option, sending needs
                                // AppData.isCashRegisterSMSVerified, a count not above SMS_LIMIT
                                // and country code "90"; otherwise an alert is shown. Example: a
                                // limit of 100 and a count of 100 still send and raise the count
                                // to 101, after which sending is refused. Other options send
                                // without these checks or counting.
                                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                                    if (!AppData.isCashRegisterSMSVerified) {
                                        StringBuilder msgbuilderTemp = new StringBuilder();
                                        String msg = msgbuilderTemp.append(LoginActivity.getStringResources().getString(R.string.settingsalertsms3)).toString();
                                        GuiUtil.showAlert(requireActivity(), msg, false);
                                    } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                        StringBuilder msgbuilderTemp = new StringBuilder();
                                        String msg = msgbuilderTemp.append(LoginActivity.getStringResources().getString(R.string.smscounterror)).toString();
                                        GuiUtil.showAlert(requireActivity(), msg, false);
                                    } else if (!AppData.customer.getCountryCode().equals("90")) {
                                        StringBuilder msgbuilderTemp = new StringBuilder();
                                        String msg = msgbuilderTemp.append(LoginActivity.getStringResources().getString(R.string.netgsmerror)).toString();
                                        GuiUtil.showAlert(requireActivity(), msg, false);
                                    } else {
                                        AppData.smsCount += 1;
                                        // The counter is stored under a key that ends with a
                                        // space, so every reader must use that exact key.
                                        settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                        SmsUtil.sendOrderInfo(AppData.customer.getName(), AppData.customer.getPhone1(), orderService, storename
                                                , lastOrderId, AppData.customer.getCountryCode(), requireActivity(), servicesService);
                                    }
                                } else {
                                    SmsUtil.sendOrderInfo(AppData.customer.getName(), AppData.customer.getPhone1(), orderService, storename
                                            , lastOrderId, AppData.customer.getCountryCode(), requireActivity(), servicesService);
                                }

                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }


                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    AppData.orderType = 0;
                }
                boolean flavot_galnerex = "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription());
                boolean flavot_galnerex_v2 = "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription());

                if (flavot_galnerex || flavot_galnerex_v2){
                    Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                    Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.galnerex_orders_icon);
                }else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                    Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                    Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.carepos_orders_icon);

                } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                    Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.servicepos_orders_icon);

                }else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    Objects.requireNonNull(requireActivity().getActionBar()).setTitle(LoginActivity.getStringResources().getString(R.string.Order_To_Service));
                    Objects.requireNonNull(requireActivity().getActionBar()).setIcon(R.drawable.tailorpos_orders_icon);

                }

                // The next screen gets the highest service-order id, or 0 when that query fails.
                int orderId=0;
                try {
                    orderId=orderService.getMaxOrderIdServiceOrder();
                }catch (Throwable t){
                    t.printStackTrace();
                }
                // print reads AppData.servicequicklist, which at this point holds the merged
                // lines.
                print();
                CashRegisterCarWashOrder cashRegisterCarWash = CashRegisterCarWashOrder.newInstance(orderId);
                FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.frame_container, cashRegisterCarWash);
                transaction2.commit();
            }
        });
        return rootView;
    }

    /**
     * Dispatches on the action string. SELECTED, and SWIPE when no increase is pending, go to
     * selectedOperation. UNEFFECTED renumbers and refreshes, CLEAR resets or refreshes, and
     * DECREASE lowers or removes the line. Every path ends by restarting the click delay through
     * lastClickTime.
     */
    @Override
    public void onDataChanged(ServiceOrder quickOrder, String action) {

        log.info("CashRegisterServiceOrder-> onDataChanged(ServiceOrder quickOrder,String action)");
        if (action.equals(Constants.QuickOrderState.SELECTED.getDescription())) {
            selectedOperation(quickOrder);
        } else if (action.equals(Constants.QuickOrderState.UNEFFECTED.getDescription())) {
            // Positions are renumbered before the refresh, so the property panel opened by
            // refreshAfterAddOrder indexes the right line.
            for (int k = 0; k < AppData.servicequicklist.size(); k++) {
                AppData.servicequicklist.get(k).position = k;
            }
            if(AppData.screenSize < 9){
                txt_meal_name.setText(quickOrder.meal.serviceName);
                txt_meal_price.setText(" ( " + quickOrder.mealPrice + AppData.symbollocale + " )");
            }

            refreshAfterAddOrder(quickOrder);
            String mealName = quickOrder.mealName;
            if(AppData.screenSize > 9){
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");
            }

        } else if (action.equals(Constants.QuickOrderState.CLEAR.getDescription())) {

            // With no lines left, the whole screen is reset and both the pager adapter and the
            // list adapter are notified. Otherwise the total is recomputed, the property panel is
            // closed, and refreshAfterAddOrder(null) rebinds the list without touching the
            // property panel.
            int orderSize = AppData.servicequicklist.size();
            if (orderSize == 0) {
                cleanOrder();
                AppData.servicequicklist.clear();
                refresh();
                adapter.notifyDataSetChanged();
                disadpt.notifyDataSetChanged();
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);
                }
               if(AppData.screenSize < 9) {
                   cleanPanelOrderInfo();
               }
            } else {
                refresh();
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);
                }
                refreshAfterAddOrder(null);
            }
            if(AppData.screenSize > 9){
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");

            }
        } else if (action.equals(Constants.QuickOrderState.DECREASE.getDescription())) {

            // With AppData.isNotifiedDec set, the quantity is lowered here by one and the total by
            // one unit price. Example: q3 total 30 becomes q2 total 20. A quantity of 0 or below
            // removes the line; an emptied list resets the screen, otherwise positions are
            // renumbered. The flag is cleared afterwards.
            if (AppData.isNotifiedDec) {
                double mealQuantityLocal = quickOrder.quantity;
                double oldMealPriceLocal = quickOrder.totalPrice;
                quickOrder.quantity = mealQuantityLocal - 1;
                if (quickOrder.quantity <= 0) {
                    AppData.servicequicklist.remove(quickOrder);
                    if (AppData.servicequicklist.size() == 0) {
                        createLeftSideOrderSummary();
                        cleanOrder();
                       if(AppData.screenSize < 9) {
                           if (AppData.servicequicklist.size() == 0) {
                               cleanPanelOrderInfo();
                           }
                       }
                        refresh();
                        // After the last line is removed and the screen reset, the list adapter is
                        // rebuilt over the empty list.
                        disadpt = new ServiceOrderAdapter(null, AppData.servicequicklist);
                        listItem.setAdapter(disadpt);
                    } else {
                        for (int k = 0; k < AppData.servicequicklist.size(); k++) {
                            AppData.servicequicklist.get(k).position = k;
                        }
                        selectedOperation(quickOrder);
                        refreshAfterAddOrder(quickOrder);
                        createLeftSideOrderSummary();
                    }
                } else {
                    quickOrder.totalPrice = oldMealPriceLocal - (oldMealPriceLocal / mealQuantityLocal);
                    selectedOperation(quickOrder);
                    refreshAfterAddOrder(quickOrder);
                }
                AppData.isNotifiedDec = false;
            }else {

                // Without the flag, the quantity is used as it arrives. The line is removed only
                // when it is 0 or below; otherwise the screen is refreshed for it.
                if (quickOrder.quantity <= 0) {
                    AppData.servicequicklist.remove(quickOrder);
                    if (AppData.servicequicklist.size() == 0) {
                        createLeftSideOrderSummary();
                        cleanOrder();
                       if(AppData.screenSize < 9){
                           if (AppData.servicequicklist.size() == 0) {
                               cleanPanelOrderInfo();
                           }
                       }
                        refresh();
                        disadpt = new ServiceOrderAdapter(null, AppData.servicequicklist);
                        listItem.setAdapter(disadpt);
                    } else {
                        for (int k = 0; k < AppData.servicequicklist.size(); k++) {
                            AppData.servicequicklist.get(k).position = k;
                        }
                        selectedOperation(quickOrder);
                        refreshAfterAddOrder(quickOrder);
                        createLeftSideOrderSummary();
                    }
                } else {
                    selectedOperation(quickOrder);
                    refreshAfterAddOrder(quickOrder);
                }
            }

        } else if (action.equals(Constants.QuickOrderState.SWIPE.getDescription())) {

            // With AppData.isNotifiedInc set, one unit is added here. The unit price is total /
            // quantity, so q2 total 20 becomes q3 total 30. The flag is then cleared; without it
            // the line is only refreshed.
            if (AppData.isNotifiedInc) {
                double mealQuantityLocal = quickOrder.quantity;
                double oldMealPriceLocal = quickOrder.totalPrice;
                quickOrder.quantity = quickOrder.quantity + 1;
                quickOrder.totalPrice = oldMealPriceLocal + (oldMealPriceLocal / mealQuantityLocal);
                selectedOperation(quickOrder);
                refreshAfterAddOrder(quickOrder);
                AppData.isNotifiedInc = false;
            }else {
                selectedOperation(quickOrder);
                refreshAfterAddOrder(quickOrder);
            }

        }

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();

    }

    /**
     * Only update flows clear the shared lines when the view goes away. An insert flow leaves them
     * in AppData.servicequicklist, where the next onCreateView clears them.
     */
    @Override
    public void onDestroyView() {
        log.info("CashRegisterQuickOrder-> onDestroyView");

        super.onDestroyView();
        if (isUpdateOperation) {
            isUpdateOperation = false;
            AppData.servicequicklist.clear();
            disadpt.notifyDataSetChanged();

        }
    }


    /**
     * Binds the pager to a FragmentPagerAdapter on the child fragment manager, so the tab pages
     * belong to this fragment. Failures are logged and shown.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        try {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
            mViewPager = view.findViewById(R.id.viewpager1);
            adapter = new ServiceFragmentPagerAdapter(getChildFragmentManager());

            mViewPager.setAdapter(adapter);
            log.info("CashRegisterQuickOrder-> onViewCreated-> Pager Adapter Setted");
            // The pager starts at full width with the property panel hidden.
            createLeftSide(false);

            SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs1);
            mSlidingTabLayout.setViewPager(mViewPager);
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

            });
            // Switching category tab closes an open property panel and restores the full-width
            // pager, plus the 3-column grid in card view. On phones the summary's property area is
            // hidden too.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (llpropGone.getVisibility() == View.VISIBLE) {
                        createLeftSide(true);
                        llpropGone.setVisibility(View.INVISIBLE);
                    }
                    CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                    if(AppData.screenSize < 9){
                        llpropGoneOS.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        } catch (Throwable t) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(t, getActivity()));
        }
    }

    /**
     * Splits the row 0.7 to the pager and 0.3 to the property panel. In card view the grid drops
     * to 1 column so the cards fit the narrower pager; createLeftSide(true) undoes both.
     */
    public final void openPropertyScreen() {
        llpropGone.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams parentPagerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.7f);
        llParentPager.setLayoutParams(parentPagerLayoutParams);
        parentPagerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.3f);
        llpropGone.setLayoutParams(parentPagerLayoutParams);
        llpropGone.setVisibility(View.VISIBLE);
        if (AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())) {
            AppData.serviceGridSize = 1;
            PagerAdapter pagerAdapter = Objects.requireNonNull(mViewPager.getAdapter());
            pagerAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Places the order list (weight 1.5) and the property area (weight 1.0) side by side in
     * llListTablet. The children are removed first because addView rejects a view that still has a
     * parent, which works while llListTablet is that parent.
     */
    public final void openPropertyScreenOrderSummary() {
        llListTablet.removeAllViews();
        LinearLayout.LayoutParams parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
        llListOrderSummary.setLayoutParams(parentListOrderLayoutParams);
        llListTablet.addView(llListOrderSummary);
        parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        llpropGoneOS.setLayoutParams(parentListOrderLayoutParams);
        llListTablet.addView(llpropGoneOS);
    }

    /**
     * Prints the current lines with the last order id and the business data, by
     * AppData.printerType: network, Bluetooth or USB; any other value prints nothing. The network
     * and USB branches show an alert on failure, while exceptions from the Bluetooth branch reach
     * the caller.
     */
    public final void print() {
        if (AppData.printerType.equals("Ethernet Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData businessData = restaurantDataService.getData();
                Printer printer;
                printer = AppData.printerMain;
                // The network printer must already be set in AppData.printerMain and must connect;
                // otherwise an alert is shown and nothing is printed. The paper is cut only when
                // AppData.printCutEnable is set.
                if (null != printer) {
                    if (printer.connect()) {
                        printer = AppData.printerMain;
                        PrinterService printerService = new PrinterService(printer);
                        printerService.setCodePage(AppData.EthPrinterCodePage);
                        printerService.printServiceOrder(AppData.servicequicklist, lastOrderId, order, businessData);
                        if (AppData.printCutEnable == true) {
                            printerService.cutPart();
                        }
                    } else {
                        StringBuilder msgbuilderTemp = new StringBuilder();
                        String msg = msgbuilderTemp.append(LoginActivity.mInstance.getString(R.string.Printer_Error_Network)).toString();
                        GuiUtil.showAlert(getActivity(), msg, false);

                    }
                } else {
                    StringBuilder msgbuilderTemp = new StringBuilder();
                    String msg = msgbuilderTemp.append(LoginActivity.mInstance.getString(R.string.Printer_Error_Network)).toString();
                    GuiUtil.showAlert(getActivity(), msg, false);
                }

            } catch (Throwable t) {
                t.printStackTrace();
                GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
            }
        } else if (AppData.printerType.equals("Bluetooth Printer")) {

            long lastOrderId = settingsService.getLastOrderId();
            BusinessData businessData = restaurantDataService.getData();
            BluetoothPrinter bluetoothPrinter = new BluetoothPrinter();
            bluetoothPrinter.resetConnection();
            bluetoothPrinter.printServiceOrderBluetoothPrinter(AppData.servicequicklist, lastOrderId, order, businessData);
        } else if (AppData.printerType.equals("USB Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData businessData = restaurantDataService.getData();
                UsbManager usbManager = (UsbManager) requireActivity().getSystemService(Context.USB_SERVICE);
                // The device found by vendor and product id is kept in AppData.usbPrinter and only
                // decides whether to print. Printing goes through a second USBPrinter built from
                // the same manager.
                AppData.usbPrinter = new USBPrinter(usbManager).search_device(AppData.usbVendorId, AppData.usbProductId);
                if (null != AppData.usbPrinter) {
                    USBPrinter usbPrinter = new USBPrinter(usbManager);
                    usbPrinter.connect();
                    PrinterService printerService = new PrinterService(usbPrinter);
                    printerService.setCodePage(AppData.EthPrinterCodePage);
                    printerService.printServiceOrder(AppData.servicequicklist, lastOrderId, order, businessData);
                    if (AppData.printCutEnable == true) {
                        printerService.cutPart();
                    }
                } else {
                    StringBuilder msgbuilderTemp = new StringBuilder();
                    String msg = msgbuilderTemp.append(LoginActivity.getStringResources().getString(R.string.Printer_Error_Network)).toString();
                    GuiUtil.showAlert(getActivity(), msg, false);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
            }
        }
    }

    /**
     * Only recomputes AppData.price from the line totals (120 and 30 give 150); no view is
     * updated.
     */
    public final void refresh() {
        log.info("CashRegisterQuickOrder-> refresh");
        AppData.price = 0;
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            AppData.price += AppData.servicequicklist.get(i).totalPrice;
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    /**
     * For a given line, with the fragment attached, the service's properties decide the left side:
     * none closes the property panel, while some open it and build its buttons for the line at
     * quickOrder.position. The total is then summed, a new list adapter is bound and the summary
     * text is set. Exceptions are printed and leave the screen as far as it got.
     */
    public final void refreshAfterAddOrder(ServiceOrder quickOrder) {

        log.info("ServiceOrder-> refreshAfterAddOrder");
        try {
            AppData.price = 0.0;
            // Totals show two decimals: 7.5 shows as 7.50, and an empty order as 0.00.
            DecimalFormat df = new DecimalFormat("#0.00");

            // getActivity() is null while the fragment is detached; then the property panel is
            // left as it is.
            if (quickOrder != null && getActivity() != null) {
                List<PropertyOfServices> mealPropList = propertyOfServicesService.getPropList(quickOrder.serviceID);

                if (mealPropList.size() == 0) {
                    createLeftSide(true);
                    if(AppData.screenSize < 9){
                        LinearLayout.LayoutParams parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.5f);
                        llListOrderSummary.setLayoutParams(parentListOrderLayoutParams);
                        parentListOrderLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.0f);
                        llpropGoneOS.setLayoutParams(parentListOrderLayoutParams);
                    }

                } else {
                    openPropertyScreen();
                    if(AppData.screenSize < 9){
                        openPropertyScreenOrderSummary();
                    }
                    showPropListInfo(mealPropList, quickOrder.mealName, quickOrder.position);
                }
            }

            for (int i = 0; i < AppData.servicequicklist.size(); i++) {
                AppData.price += AppData.servicequicklist.get(i).totalPrice;
            }

            disadpt = new ServiceOrderAdapter(null, AppData.servicequicklist);
            listItem.setAdapter(disadpt);
            txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);

            if(AppData.screenSize < 9){

                // On phones with the panel collapsed, the meal information row gets equal weight
                // again and shows the first line's name and unit price.
                if (quickOrder != null) {
                    if (quickOrder.propertiesList == null) {
                        txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                            LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                            llmealInformations.setLayoutParams(mealLayoutParams);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                            llDragOrderSummary.setLayoutParams(mealLayoutParams);

                            txt_meal_name.setText(AppData.servicequicklist.get(0).mealName);
                            txt_meal_price.setText(" ( " + AppData.servicequicklist.get(0).mealPrice + AppData.symbollocale + " )");
                        }

                    } else {
                        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                            LinearLayout.LayoutParams mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                            llmealInformations.setLayoutParams(mealLayoutParams);
                            mealLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
                            llDragOrderSummary.setLayoutParams(mealLayoutParams);

                            txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                            txt_meal_name.setText(AppData.servicequicklist.get(0).mealName);
                            txt_meal_price.setText(" ( " + AppData.servicequicklist.get(0).mealPrice + AppData.symbollocale + " )");
                        }
                    }
                }
            }
            disadpt.notifyDataSetChanged();

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Renumbers positions before refreshAfterAddOrder, so quickOrder.position matches the list
     * index used by showPropListInfo. Above size 9, the summary text is then replaced by the count
     * alone, without the total that refreshAfterAddOrder just set.
     */
    public final void selectedOperation(ServiceOrder quickOrder) {

        for (int k = 0; k < AppData.servicequicklist.size(); k++) {
            AppData.servicequicklist.get(k).position = k;
        }

        refreshAfterAddOrder(quickOrder);
        String mealName = quickOrder.mealName;
        if(AppData.screenSize > 9){
            txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.servicequicklist.size() + ")");
        }

    }

    /**
     * Rebuilds the property buttons for one line. With no properties, the panel is hidden and
     * emptied. Otherwise one button per property goes into llpropList, and on phones a twin button
     * goes into llpropListOS. Buttons for properties the line at position already has start in the
     * pressed look.
     */
    public void showPropListInfo(final List<PropertyOfServices> mealPropList, final String mealName, final int position) {
        log.info("CashRegisterQuickOrder-> showPropListInfo");
        if (mealPropList.size() == 0) {
            llpropGone.setVisibility(View.INVISIBLE);
            llpropList.removeAllViews();
            if(AppData.screenSize < 9){
                llpropGoneOS.setVisibility(View.INVISIBLE);
                llpropListOS.removeAllViews();
            }

        } else {
            int i;
            mealPropList.size();
            llpropGone.setVisibility(View.VISIBLE);
            llpropList.removeAllViews();
            if(AppData.screenSize < 9){
                llpropGoneOS.setVisibility(View.VISIBLE);
                llpropListOS.removeAllViews();
            }
            for (i = 0; i < mealPropList.size(); i++) {
                final int propIndex = i;
                LinearLayout linLayoutProp = new LinearLayout(context);
                LinearLayout linLayoutPropOS = new LinearLayout(context);
                Button propbutton = new Button(context);
                Button propbuttonOS = new Button(context);
                if(AppData.screenSize < 9){
                    propbutton.setTextSize(12.0f);
                    propbuttonOS.setTextSize(12.0f);
                }
                propbutton.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                propbutton.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                checkBox = new CheckBox(context);
                String priceStr = "";
                // Property prices are kept in hundredths and shown only when priceable is above 0:
                // 1250 shows as 12.5 with the currency symbol, in brackets on a second line.
                if (mealPropList.get(i).priceable > 0) {
                    double myPrice = mealPropList.get(i).price / 100.0;
                    priceStr = "\n(" + myPrice + AppData.symbollocale + ")";
                }
                llpropList.addView(linLayoutProp);
                linLayoutProp.setOrientation(LinearLayout.HORIZONTAL);
                linLayoutProp.addView(propbutton);

                if(AppData.screenSize < 9){
                    propbuttonOS.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                    propbuttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    checkBox = new CheckBox(context);
                    String priceStrOS = "";
                    if (mealPropList.get(i).priceable > 0) {
                        double myPrice = mealPropList.get(i).price / 100.0;
                        priceStrOS = "\n(" + myPrice + AppData.symbollocale + ")";
                    }
                    llpropListOS.addView(linLayoutPropOS);
                    linLayoutPropOS.setOrientation(LinearLayout.HORIZONTAL);
                    linLayoutPropOS.addView(propbuttonOS);

                    propbuttonOS.setText(mealPropList.get(i).propName + priceStrOS);
                    LinearLayout.LayoutParams checkvuttonOS = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    checkvuttonOS.setMargins(0, 0, 0, 2);
                    propbuttonOS.setLayoutParams(checkvuttonOS);
                }

                propbutton.setText(mealPropList.get(i).propName + priceStr);

                // Buttons fill the row's width at their content height, with a 2-pixel bottom
                // margin, since LayoutParams margins are in pixels.
                LinearLayout.LayoutParams checkvutton = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                checkvutton.setMargins(0, 0, 0, 2);
                propbutton.setLayoutParams(checkvutton);

                int k;
                // position must index an existing line here. Buttons for properties that line
                // already has are shown pressed, and selected, which the property listener toggles.
                List<ServicePropertyShow> propertyListDataHolder = AppData.servicequicklist.get(position).propertiesList;
                if (propertyListDataHolder != null) {
                    for (k = 0; k < propertyListDataHolder.size(); k++) {
                        if (propertyListDataHolder.get(k).propName.equals(mealPropList.get(i).propName)) {

                            if(AppData.screenSize < 9){
                                propbuttonOS.setBackground(
                                        context.getResources().getDrawable(R.drawable.blue_checkbox));
                                propbuttonOS.setTextColor(context.getResources().getColor(R.color.White));
                                propbuttonOS.setPressed(true);
                            }
                            propbutton.setBackground(
                                    context.getResources().getDrawable(R.drawable.blue_checkbox));
                            propbutton.setTextColor(context.getResources().getColor(R.color.White));
                            propbutton.setPressed(true);
                            propbutton.setSelected(true);
                        }
                    }
                }
                if(AppData.screenSize < 9){
                    // The phone button only switches the pressed look of itself and its twin; it
                    // changes no order data.
                    propbuttonOS.setOnClickListener((view) -> {
                        if (propbuttonOS.isPressed()) {

                            propbuttonOS.setTextColor(propbuttonOS.getResources().getColor(R.color.login_text_color));
                            propbutton.setTextColor(propbutton.getResources().getColor(R.color.login_text_color));
                            propbutton.setBackground(
                                    propbutton.getResources().getDrawable(R.drawable.border_blue_checkbox));
                            propbutton.setPressed(false);
                            propbuttonOS.setBackground(
                                    propbuttonOS.getResources().getDrawable(R.drawable.border_blue_checkbox));
                            propbuttonOS.setPressed(false);
                        } else {
                            propbuttonOS.setTextColor(propbuttonOS.getResources().getColor(R.color.White));
                            propbutton.setTextColor(propbutton.getResources().getColor(R.color.White));
                            propbutton.setBackground(
                                    propbutton.getResources().getDrawable(R.drawable.blue_checkbox));
                            propbutton.setPressed(true);
                            propbuttonOS.setBackground(
                                    propbuttonOS.getResources().getDrawable(R.drawable.blue_checkbox));
                            propbuttonOS.setPressed(true);
                        }
                    });
                }
                propbutton.setOnClickListener((view) -> {

                    if (!(CashRegisterActivity.lastClickTime + CashRegisterActivity.delayInMillis < System.currentTimeMillis()))
                        return;
                    CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                    if (position != -1
                            && !AppData.servicequicklist.get(position).mealName.equals(mealName)) {
                        for (int j = 0; j < AppData.servicequicklist.size(); j++) {
                            if (AppData.servicequicklist.get(j).mealName.equals(mealName)) {
                                mealPropertyShowsList.clear();
                                List<ServicePropertyShow> lineProperties = AppData.servicequicklist.get(j).propertiesList;
                                if (propbutton.isPressed()) {

                                    propbutton.setTextColor(context.getResources().getColor(R.color.login_text_color));
                                    propbutton.setBackground(
                                            context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                                    propbutton.setPressed(false);
                                    if (AppData.servicequicklist.get(j).totalPrice < 0) {
                                        AppData.servicequicklist.get(j).totalPrice = 0;
                                    }
                                    double mealQuantityLocal = AppData.servicequicklist.get(j).quantity;
                                    double oldMealPriceLocal = AppData.servicequicklist.get(j).totalPrice;
                                    double quantity = AppData.servicequicklist.get(j).quantity;
                                    if (AppData.servicequicklist.get(j).hasProperty == 0) {
                                        if (quantity > 0) {
                                            AppData.servicequicklist.get(j).totalPrice = oldMealPriceLocal
                                                    - (oldMealPriceLocal / mealQuantityLocal);
                                            AppData.servicequicklist.get(j).quantity = mealQuantityLocal - 1;
                                            if (AppData.servicequicklist.get(j).quantity <= 0) {
                                                AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                                                if (AppData.servicequicklist.size() == 0)
                                                {
                                                    createLeftSideOrderSummary();
                                                    cleanOrder();
                                                   if(AppData.screenSize < 9){
                                                       if (AppData.servicequicklist.size() == 0) {

                                                           cleanPanelOrderInfo();
                                                       }
                                                   }

                                                    refresh();

                                                }
                                            }
                                            selectedOperation(AppData.servicequicklist.get(j));
                                            refreshAfterAddOrder(AppData.servicequicklist.get(j));
                                        }
                                    } else {
                                        if (quantity > 0)
                                            AppData.servicequicklist.get(j).quantity = mealQuantityLocal - 1;
                                        if (AppData.servicequicklist.get(j).quantity <= 0) {
                                            AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                                            if (AppData.servicequicklist.size() == 0)
                                            {
                                                createLeftSideOrderSummary();
                                                cleanOrder();
                                                if(AppData.screenSize < 9){
                                                    if (AppData.servicequicklist.size() == 0) {

                                                        cleanPanelOrderInfo();
                                                    }
                                                }

                                                refresh();
                                            }
                                        }
                                        if (AppData.servicequicklist.size() > 0) {
                                            selectedOperation(AppData.servicequicklist.get(j));
                                            refreshAfterAddOrder(AppData.servicequicklist.get(j));
                                        }
                                    }
                                    break;

                                }

                                for (ServicePropertyShow servicePropertyShow : lineProperties) {

                                    mealPropertyShowsList.add(servicePropertyShow);
                                }
                                break;
                            }
                        }
                    } else {

                        if (propbutton.isPressed()) {
                            propbutton.setTextColor(context.getResources().getColor(R.color.login_text_color));
                            propbutton.setBackground(
                                    context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                            propbutton.setPressed(false);
                            for (int m = 0; m < mealPropertyShowsList.size(); m++) {
                                if (mealPropertyShowsList.get(m).propName
                                        .equals(mealPropList.get(propIndex).propName)) {
                                    mealPropertyShowsList.remove(mealPropertyShowsList.get(m));
                                }
                            }
                        } else {

                            propbutton.setTextColor(context.getResources().getColor(R.color.White));
                            propbutton.setBackground(
                                    context.getResources().getDrawable(R.drawable.blue_checkbox));
                            propbutton.setPressed(true);
                            mealPropertyShowsList.add(new ServicePropertyShow("", mealPropList.get(propIndex).propName,
                                    mealPropList.get(propIndex).price / 100.0f));
                        }
                        double quantity2 = 0;
                        for (int k2 = 0; k2 < AppData.servicequicklist.size(); k2++) {
                            if (AppData.servicequicklist.get(k2).mealName.equals(mealName)) {
                                if (propbutton.isPressed()) {
                                    quantity2 += AppData.servicequicklist.get(k2).quantity;
                                } else {
                                    if (quantity2 != 0) {
                                        if (!mealPropertyShowsList.contains(mealPropList.get(propIndex).propName)) {
                                            AppData.servicequicklist.get(k2).quantity = quantity2;
                                            quantity2 = 0;
                                        }
                                    }
                                    if (propbutton.isPressed() && AppData.servicequicklist.get(k2).totalPrice < 0) {
                                        AppData.servicequicklist.get(k2).totalPrice = 0;
                                        AppData.servicequicklist.get(k2).quantity = 1;
                                    }
                                    if (!propbutton.isPressed() && AppData.servicequicklist.get(k2).quantity > -1) {
                                        AppData.servicequicklist.get(k2).quantity++;
                                    }

                                }
                            }
                        }
                    }
                });
                // The listener above only edits the shared selection list; this one stores the
                // chosen property on the line (propertiesList, hasProperty), which the save reads.
                propbutton.setOnClickListener(new CashRegisterServiceOrderPropertyClickListener(this, position, propbutton, mealName, mealPropList, propIndex));

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (!(CashRegisterActivity.lastClickTime + CashRegisterActivity.delayInMillis < System.currentTimeMillis()))
                        return;
                    CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                    if (isChecked) {

                        boolean isAvailable = true;
                        for (int j = 0; j < AppData.servicequicklist.size(); j++) {
                            if (AppData.servicequicklist.get(j).mealName.equals(mealName)) {
                                isAvailable = false;
                            }
                        }

                        if (isAvailable) {
                            mealPropertyShowsList.add(new ServicePropertyShow("", mealPropList.get(propIndex).propName,
                                    mealPropList.get(propIndex).price / 100.0f));
                        }

                    } else {
                        for (int j = 0; j < mealPropertyShowsList.size(); j++) {
                            if (mealPropertyShowsList.get(j).propName.equals(mealPropList.get(propIndex).propName)) {
                                mealPropertyShowsList.remove(mealPropertyShowsList.get(j));
                            }
                        }

                    }

                });

            }

        }
    }




    /**
     * Pages come from mTabs. Each page is a WaiterServiceContentFragment built with its index,
     * title and colors, or null when building it fails.
     */
    public class ServiceFragmentPagerAdapter extends FragmentPagerAdapter {

        public ServiceFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable t) {
                log.error("ServiceFragmentPagerAdapter getCount error. " + Util.getErrorAndShowMsg(t, getActivity()));
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                WaiterServiceContentFragment fragment = null;
                ServiceOrderSlidingTabsColorsFragment.SamplePagerItem item = mTabs.get(position);
                try {
                    fragment = WaiterServiceContentFragment.newInstance(position, item.mTitle, item.mIndicatorColor,
                            item.mDividerColor);
                } catch (Throwable e) {
                    ServiceOrderSlidingTabsColorsFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
                }
                return fragment;
            } catch (Throwable t) {
                log.error("ServiceFragmentPagerAdapter getItem error. " + Util.getErrorAndShowMsg(t, getActivity()));
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return mTabs.get(position).mTitle;
            } catch (Throwable t) {
                log.error("ServiceFragmentPagerAdapter getPageTitle error. " + Util.getErrorAndShowMsg(t, getActivity()));
            }
            return null;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages. That is how
         * the grid size, the list or card mode and search results reach pages already shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
