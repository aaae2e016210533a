package com.galnerex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.CashRegisterWashOrdersDisplayAdapter;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.ServicePropertyShowWithPosition;
import com.galnerex.model.User;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.DelayAutoCompleteTextView;
import com.galnerex.util.IOnBackPressed;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Cash register screen for car wash orders: customer panel positions, payment layout
 * switches, clearing the screen, building the quick service list, and showing order
 * detail and edit history.
 */
public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);

    public LinearLayout llOrders;
    public LinearLayout llDailyProgram;
    public LinearLayout llCustomer;
    public ImageButton imgOpenCalendar;
    public LinearLayout ll_active_visibility;

    public TextView txtInfo;

    public LinearLayout llInfo;
    /**
     * This list is static, so every instance shares it. Edit history reads user names from it.
     */
    public static final List<User> userList = new ArrayList<User>();
    public LinearLayout llOrderDetail;
    public LinearLayout llEditHis;
    public LinearLayout llOrderServicePayment;
    public LinearLayout llAllPlates;
    public TextView textInfo;

    public LinearLayout llChangePayment;

    public TextView tvplate1;

    public TextView tvplate3;

    public LinearLayout llAddPlate;

    public LinearLayout llRemainPayment;

    public LinearLayout llTotalPayment;

    public LinearLayout llDiscountLine;
    public Context context;
    public CheckBox cbcSms;
    public TextView txtStartDate;
    public SlidingUpPanelLayout mLayout;

    public LinearLayout llCustomerRect;
    public LinearLayout llimgUp;
    public ImageView imgUp;

    public EditText txtCustomerAddress;
    public EditText txtCustomerKm;

    public DelayAutoCompleteTextView txtCustomerPlaka;

    public DelayAutoCompleteTextView txtCustomerPhone;
    public DelayAutoCompleteTextView txtCustomerName;
    public DelayAutoCompleteTextView txtcarmodel;
    /**
     * This holds "start", "closed", "middle" or "top", set by the CustomerScreen methods.
     */
    public String panelState="start";

    public OrderService orderService;
    public Order order;

    /**
     * createQuickList reads the order's services and properties through this id.
     */
    public Order orderForDeletion = null;

    public ServicesService servicesService;
    public boolean isRezervation=false;

    public double percantage;
    public double dis;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CashRegisterCarWashOrder.
     */
    public static CashRegisterCarWashOrder newInstance(int orderServiceID) {
        CashRegisterCarWashOrder fragment = new CashRegisterCarWashOrder();
        Bundle args = new Bundle();

        // Readers of the arguments must use this same key.
        args.putInt("orderServiceID", orderServiceID);

        fragment.setArguments(args);
        return fragment;
    }




    public final void CustomerScreenClosed() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenClosed()");

        // When the customer panel is hidden, only the sliding panel is collapsed and the layout
        // weights are left alone.
        if (this.llCustomer.getVisibility() == View.VISIBLE) {

            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._45sdp));
            mLayout.setShadowHeight(3);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            panelState = "closed";
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 8.0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._330sdp));

            llCustomerRect.setLayoutParams(param);

            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(2131231519));



        } else {
            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._45sdp));
            mLayout.setShadowHeight(3);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            panelState = "closed";

        }
    }



    public final void CustomerScreenExpanded() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenExpanded()");

        if (this.llCustomer.getVisibility() == View.VISIBLE) {
            panelState = "top";
            mLayout.setTouchEnabled(true);
            mLayout.setShadowHeight(0);
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 12.0);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);


            this.llCustomerRect.setLayoutParams(param);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));
            // The panel is expanded only after the rectangle fills its parent and the arrow icon
            // is switched.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);


        }
    }
    /**
     * The middle position is a collapsed panel with the taller _385sdp height. The fully closed
     * state uses _45sdp.
     */
    public final void CustomerScreenMid() {
        log.info("CashRegisterCarWashOrder-> CustomerScreenMid()");

        if (this.llCustomer.getVisibility() == View.VISIBLE) {
            panelState = "middle";
            this.llimgUp.setVisibility(View.VISIBLE);
            llCustomerRect.setWeightSum((float) 9.0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCustomer.getLayoutParams();
            params.bottomMargin = 0;
            llCustomerRect.setLayoutParams(params);


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._330sdp));

            llCustomerRect.setLayoutParams(param);




            imgUp.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.down2white));

            mLayout.setPanelHeight((int) LoginActivity.getStringResources().getDimension(R.dimen._385sdp));
            mLayout.setShadowHeight(0);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }


    /**
     * With height 0, weight 0 against weight 1 gives all the room to the remaining-payment row and
     * hides the change row.
     */
    public final void checkTabletPaymentScreenBotNoChange() {
        log.info("CashRegisterCarWashOrder-> checkTabletPaymentScreenBotNoChange");
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 0.0);
        llChangePayment.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 1.0);
        llRemainPayment.setLayoutParams(param);
    }
    /**
     * This is the reverse split: the change row takes all the room and the remaining-payment row
     * gets none.
     */
    public final void checkTabletPaymentScreenBotNoRemain() {
        log.info("CashRegisterCarWashOrder-> checkTabletPaymentScreenBotNoRemain");
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 1.0);
        llChangePayment.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,(float) 0.0);
        llRemainPayment.setLayoutParams(param);
    }

    public final void clearScreen() {

        log.info("CashRegisterCarWashOrder-> clearScreen");

        // The adapter's selected id is shared state, and "-1" is stored as a string.
        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(-1);
        // Nothing is reset while isRezervation is true.
        if(!isRezervation) {

            llCustomerRect.setWeightSum((float) 9.0);
            this.txtInfo.setText(R.string.carwash1);
            this.textInfo.setText(R.string.carwash1);


            llOrderDetail.setVisibility(View.GONE);
            llCustomer.setVisibility(View.VISIBLE);
            llDailyProgram.setVisibility(View.GONE);
            llOrderServicePayment.setVisibility(View.GONE);
            ll_active_visibility.setVisibility(View.VISIBLE);
            llOrderServicePayment.setVisibility(View.GONE);

            txtCustomerPlaka.setText("");
            txtCustomerPhone.setText("");
            txtcarmodel.setText("");
            txtCustomerName.setText("");
            txtCustomerAddress.setText("");
            txtCustomerKm.setText("");


            txtStartDate.setText(R.string.RezervationDate);
            cbcSms.setChecked(true);
            AppData.discountAmount = 0;
            AppData.discountAmount1 = 0;
            txtCustomerPlaka.setError(null);
            txtCustomerPhone.setError(null);
            txtCustomerName.setError(null);
            AppData.initRezdate = null;

            llOrders.setVisibility(View.VISIBLE);
            llDailyProgram.setVisibility(View.GONE);
            imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(2131230894));
            imgOpenCalendar.setVisibility(View.INVISIBLE);

            // The panel is collapsed only when AppData.screenSize is below 9. Otherwise its
            // current state is kept.
            if(AppData.screenSize<9) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            llInfo.setVisibility(View.VISIBLE);
            this.llAllPlates.setVisibility(View.GONE);
            tvplate1.setVisibility(View.GONE);
            tvplate1.setVisibility(View.GONE);
            tvplate3.setVisibility(View.GONE);
            llAddPlate.setVisibility(View.GONE);

            // The discount line is made INVISIBLE before createTabletPaymentScreenTop runs. That
            // call then gives the total row all the weight and the discount row none.
            this.llDiscountLine.setVisibility(View.INVISIBLE);



            createTabletPaymentScreenTop();



            AppData.discountAmount=0;
            AppData.discountAmount=0;
            percantage=0;
            dis=0;

            // A failure while reloading orders is only printed, and the screen stays cleared.
            try {
                initOrders();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void createQuickList()
    {
        log.info("CashRegisterCarWashOrder-> createQuickList");
        // The list is emptied first so it reflects only the order being loaded.
        AppData.servicequicklist.clear();

        ServiceOrder servicessorder = null;
        Service services = null;

        try {
            // orderForDeletion must already be set. Any failure here or below jumps to the catch
            // and leaves the quick list holding only the entries added so far.
            List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(orderForDeletion.id);
            List<Order.OrderServiceProperty> orderServicePropList = orderService.getOrderServicePropertyList(orderForDeletion.id);

            List<ServicePropertyShowWithPosition> servicePropertyShowWithPositionList = new ArrayList<>();

            // Each property is paired with the first service sharing its serviceId and position.
            // The break keeps it from being added twice. A property with no such service is
            // dropped.
            for (Order.OrderServiceProperty orderServicePropertyList : orderServicePropList) {
                for (Order.OrderService orderMeal : orderServiceList) {
                    if(orderMeal.serviceId == orderServicePropertyList.serviceId && orderMeal.position == orderServicePropertyList.position)
                    {
                        String serviceName = servicesService.getService(orderMeal.serviceId).serviceName;
                        ServicePropertyShow servicePropertyShow = new ServicePropertyShow(serviceName, orderServicePropertyList.propName, orderServicePropertyList.propPrice);

                        servicePropertyShowWithPositionList.add(new ServicePropertyShowWithPosition(orderMeal.position, servicePropertyShow));
                        break;
                    }
                }
            }


            // Once a property has matched, this flag stays set for the remaining services.
            boolean propMealShow = false;
            for (Order.OrderService orderService1 : orderServiceList) {
                List<ServicePropertyShow> servicePropertyShowSubsetList = new ArrayList<>();
                double servicesPropertiesPrice = 0;
                for (ServicePropertyShowWithPosition servicePropertyShowWithPosition : servicePropertyShowWithPositionList) {
                    services = servicesService.getService(orderService1.serviceId);
                    // Properties are gathered by service name and position, not by id.
                    if (services.serviceName.equals(servicePropertyShowWithPosition.servicePropertyShow.serviceName) && servicePropertyShowWithPosition.position==orderService1.position) {
                        propMealShow = true;
                        servicePropertyShowSubsetList.add(servicePropertyShowWithPosition.servicePropertyShow);
                        servicesPropertiesPrice +=servicePropertyShowWithPosition.servicePropertyShow.propPrice;
                    }
                }

                if(propMealShow) {
                    // Quantities are stored in thousandths, e.g. 1500 becomes 1.5 and 250 becomes
                    // 0.25.
                    double quantity = (double)orderService1.quantity/1000;

                    DecimalFormat df = new DecimalFormat("##.####");
                    // The value is formatted to at most four decimals. A locale may use a comma as
                    // the decimal separator, so it is swapped for a dot before parsing; otherwise
                    // Double.parseDouble would throw.
                    double quantityPrecise = Double.parseDouble(df.format(quantity).replace(",","."));
                    services = servicesService.getService(orderService1.serviceId);
                    // Each unit costs the base price plus all of its matched property prices. Base
                    // 50 with properties 10 and 5 at quantity 2.0 gives 130.
                    double totalPrice = 0 + (((services.price + servicesPropertiesPrice) * quantityPrecise));
                    // This is reached once an earlier service has matched properties but this one
                    // matched none. Such a service gets flag 0, no property list, and base price
                    // times quantity.
                    if(servicePropertyShowSubsetList.size()==0)
                    {
                        servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), orderService1.serviceId,
                                services.serviceName, services.price, quantityPrecise, 0, services.price*quantityPrecise, null,orderService1.position);

                        AppData.servicequicklist.add(servicessorder);
                    }
                    else
                    {
                        servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), services.id,
                                services.serviceName, services.price, quantityPrecise, 1,  totalPrice,servicePropertyShowSubsetList,orderService1.position);

                        AppData.servicequicklist.add(servicessorder);
                    }

                }
                else {

                    double quantity = (double)orderService1.quantity/1000;
                    services = servicesService.getService(orderService1.serviceId);
                    servicessorder = new ServiceOrder(servicesService.getService(orderService1.serviceId), services.id,
                            services.serviceName, services.price, quantity, 0, services.price*quantity, null,orderService1.position);
                    AppData.servicequicklist.add(servicessorder);

                }
            }
            log.info("CashRegisterCarWashOrder-> createQuickList ->"+AppData.servicequicklist.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }



    }

    public final void createTabletPaymentScreenTop()
    {
        log.info("CashRegisterCarWashOrder-> createTabletPaymentScreenTop");
        // A visible discount line shares the space 1:1 with the total row. Height 0 lets the
        // weight alone decide the size.
        if (this.llDiscountLine.getVisibility() == View.VISIBLE) {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 1.0);
            llTotalPayment.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 1.0);
            llDiscountLine.setLayoutParams(param);



        } else if (this.llDiscountLine.getVisibility() == View.INVISIBLE) {


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 2.0);
            llTotalPayment.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,(float) 0.0);
            llDiscountLine.setLayoutParams(param);



        }
    }

    /**
     * The first list must hold Order.OrderService items and the second Order.EditHistory items;
     * the casts fail otherwise.
     */
    public final void displayOrderDetailInfo(List finalOrderMealList, List orderMaelPropertyList) {
        log.info("CashRegisterCarWashOrder-> displayOrderDetailInfo");
        llDailyProgram.setVisibility(View.GONE);
        llOrderDetail.setVisibility(View.VISIBLE);

        ll_active_visibility.setVisibility(View.VISIBLE);
        // Old rows are removed first so repeated calls do not stack duplicate history lines.
        llEditHis.removeAllViews();

        context = getContext();
        for (final Object i : finalOrderMealList) {
            Order.OrderService orderService = (Order.OrderService) i;
            // A lookup failure is only printed. That entry keeps its previous name and price, and
            // the loop continues.
            try {
                orderService.ProductName = servicesService.getServiceName(orderService.serviceId);

                // The stored price is in hundredths, so 1250 becomes 12.5. The cast happens before
                // the division, so the fraction is kept.
                orderService.price = (double) servicesService.getServicePrice(orderService.serviceId) / 100;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        for (int j = 0; j < orderMaelPropertyList.size(); j++) {
            LinearLayout layout = new LinearLayout(context);

            final TextView labelComma = new TextView(context);
            final TextView labelOrderService = new TextView(context);
            final TextView labelUser = new TextView(context);
            final TextView labelLastOperationDT = new TextView(context);

            layout.setOrientation(LinearLayout.HORIZONTAL);
            llEditHis.setOrientation(LinearLayout.VERTICAL);
            llEditHis.addView(layout);


            layout.addView(labelComma);
            layout.addView(labelOrderService);
            layout.addView(labelUser);
            layout.addView(labelLastOperationDT);

            labelComma.setText("*");
            labelOrderService.setText(((Order.EditHistory) orderMaelPropertyList.get(j)).getDetail());


            String userName = null;
            // There is no break, so the last user with a matching id wins. If none match, the user
            // label is left blank.
            for (User us : userList) {

                if(us.id == ((Order.EditHistory) orderMaelPropertyList.get(j)).userId)
                {
                    userName = us.username;
                }
            }
            if(userName!=null) {
                labelUser.setText("( " + userName + " )");
            }


            // "kk" is the 1–24 hour field, so times just after midnight show hour 24 instead of
            // 00. The pattern ends in a space, which also appears inside the closing bracket.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
            dateFormat.setTimeZone(TimeZone.getDefault());

            labelLastOperationDT.setText("( " + dateFormat.format(((Order.EditHistory) orderMaelPropertyList.get(j)).completed) + " )");

            if (AppData.screenSize < 9) {
                labelOrderService.setPadding(5, 0, 10, 0);
                labelUser.setPadding(5, 0, 10, 0);

                labelComma.setTextSize(13);
                labelOrderService.setTextSize(13);
                labelUser.setTextSize(13);
                labelLastOperationDT.setTextSize(13);

            } else {
                labelOrderService.setPadding(10, 0, 10, 0);
                labelUser.setPadding(10, 0, 10, 0);
                labelComma.setTextSize(12);
                labelOrderService.setTextSize(12);
                labelUser.setTextSize(12);
                labelLastOperationDT.setTextSize(12);

            }
        }
    }



    public String getEventTitle(Calendar time) {
        // Minutes are not zero-padded, so 9:05 reads "9:5". The hour runs 0–23.
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }




}
