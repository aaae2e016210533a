package com.galnerex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Gift;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.ProductPropertyShowWithPosition;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.IOnBackPressed;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cash-register quick-order screen. It builds orders from the shared AppData.quicList, and in
 * UPDATE mode it reloads an existing order into that list. Money is stored in hundredths and
 * quantities in thousandths.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);

    public GiftService giftService;
    public StockHistoryService stockHistoryService;
    public ProductService productService;
    public SettingsService settingsService;
    public OrderService orderService;

    /**
     * Static, so the value is shared by every instance and outlives the fragment. Cash payments
     * add it on top of cashPaymentAmount.
     */
    public static double remainingAmoount = 0;

    public QuickOrderAdapter disadpt = null;
    public Button imgBtnBack, btnbackPaymentScreen;
    public SlidingUpPanelLayout mLayout;
    public LinearLayout llpos4;

    public EditText txtOrderNote;
    public static EditText tvCashPaymentAmount, tvCashPaymentAmountDecimal;
    public static double cashPaymentAmount = 0.0;
    public static double creditPaymentAmount = 0.0;
    public static double ticketPaymentAmount = 0.0;

    /**
     * Only its discount is used. initiliazeOrder sets it and insertOrder copies it into the new
     * order.
     */
    public final Order order = new Order();
    public TextView tvTotalPayment;
    public int order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
    public String barTitle;
    public long updatedOrderId = -1;

    /**
     * UPDATE mode loads order updatedOrderId and rebuilds AppData.quicList from its products and
     * properties. QUICK_ORDER mode only sets the order type. If getOrder throws, the blank Order
     * stays and its defaults are shown.
     */
    public final void initiliazeOrder() {
        log.info("CashRegisterQuickOrder-> initiliazeOrder");
        if (order_action_type == Constants.OrderActionType.UPDATE.getCode()) {
            Order order = new Order();
            try {
                order = orderService.getOrder(updatedOrderId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            DecimalFormat amountFormat = new DecimalFormat("#0.00");

            // Amount is stored in hundredths, so 1250 becomes 12.5. "##.##" drops trailing zeros,
            // and commas are turned into dots for comma locales.
            tvCashPaymentAmount.setText(new DecimalFormat("##.##").format(order.totalAmount / 100d).replace(",", "."));
            cashPaymentAmount = order.totalAmount / 100d;
            tvTotalPayment.setText(amountFormat.format(cashPaymentAmount) + " " + AppData.symbollocale);

            barTitle = getString(R.string.Orders) + " > "
                    + AppData.updatedOrder.id + " " + getString(R.string.Order_Edit);
            getActivity().getActionBar().setIcon(getResources().getDrawable(2131231418));
            requireActivity().getActionBar().setTitle(barTitle);

            // Cleared first so that reloading does not duplicate rows.
            AppData.quicList.clear();
            try {
                List<Order.OrderProduct> orderMealList = orderService.getOrderMealList(updatedOrderId);
                List<Order.OrderProductProperty> productPropertyList = orderService.getOrderMealPropertyList();
                List<ProductPropertyShowWithPosition> productPropertyShowWithPositionList = new ArrayList<>();

                // Each property attaches to the first product with the same product id, order id
                // and position. The order id check keeps properties of other orders out, since the
                // property list is fetched without an id.
                for (Order.OrderProductProperty p : productPropertyList) {
                    for (Order.OrderProduct om : orderMealList) {
                        if (om.productId == p.productId
                                && om.orderId == p.orderId
                                && om.position == p.position) {
                            Product product = productService.getProduct(om.productId);
                            productPropertyShowWithPositionList.add(
                                    new ProductPropertyShowWithPosition(om.position, new ProductPropertyShow(product.mealName, p.propName, p.propPrice)));
                            break;
                        }
                    }
                }

                // set once any product has properties and kept for the following products
                boolean flag = false;
                Product product = null;
                for (Order.OrderProduct om : orderMealList) {

                    List<ProductPropertyShow> propertyList = new ArrayList<>();
                    double propertyTotalPrice = 0;

                    for (ProductPropertyShowWithPosition prop : productPropertyShowWithPositionList) {
                        product = productService.getProduct(om.productId);
                        // Properties are matched to the product by meal name and position, not by
                        // product id.
                        if (product.mealName.equals(prop.productPropertyShow.productName) && prop.position == om.position) {
                            flag = true;
                            propertyList.add(prop.productPropertyShow);
                            propertyTotalPrice = propertyTotalPrice + prop.productPropertyShow.propPrice;
                        }
                    }

                    // Once set, flag stays true for later products. Those with no properties then
                    // go through the first branch below with a rounded quantity.
                    if (flag) {
                        amountFormat = new DecimalFormat("##.####");

                        // Quantity is stored in thousandths, so 1500 becomes 1.5.
                        double quantity = om.quantity / (double) 1000;
                        // the format may use a comma as decimal separator
                        double quantity_round = Double.parseDouble(amountFormat.format(quantity).replace(",", "."));
                        Product product3 = productService.getProduct(om.productId);
                        double totalPrice_new = product3.price + propertyTotalPrice;
                        double totalPrice = 0.0;
                        // Unit price plus property surcharges, times quantity. For example, (10 +
                        // 2.5) * 2 = 25.
                        totalPrice = totalPrice + totalPrice_new * quantity_round;
                        if (propertyList.size() == 0) {
                            Product product2 = productService.getProduct(om.productId);
                            QuickOrder quickOrder = new QuickOrder(product2, om.productId, product3.mealName,
                                    product3.price, quantity_round, 0, product3.price * quantity_round, null, om.position);
                            AppData.quicList.add(quickOrder);
                        } else {
                            QuickOrder quickOrder = new QuickOrder(productService.getProduct(om.productId), product.id, product.mealName,
                                    product.price, quantity_round, 1, totalPrice, propertyList, om.position);
                            AppData.quicList.add(quickOrder);
                        }
                    } else {
                        double quantity = om.quantity / (double) 1000;
                        Product product3 = productService.getProduct(om.productId);
                        QuickOrder quickOrder = new QuickOrder(productService.getProduct(om.productId), product3.id, product3.mealName,
                                product3.price, quantity, 0, product3.price * quantity, null, om.position);
                        AppData.quicList.add(quickOrder);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (disadpt != null) {
                disadpt.notifyDataSetChanged();
            }

            // The discount is stored in hundredths, so 500 becomes 5.0.
            if (order.discount != null) {
                Order.Discount discount = order.discount;
                AppData.discountAmount = discount.amount / 100d;
                this.order.discount = discount;
            }

        } else if (order_action_type == Constants.OrderActionType.QUICK_ORDER.getCode()) {
            AppData.orderType = 2;
        }
    }

    /**
     * Records every quicList row as a Gift on updatedOrderId and lowers stock by its quantity. An
     * exception skips the final clear, so the list keeps its rows.
     */
    public final void insertGift() {
        try {
            controlNonPropMeal();
            controlSamePropMeal();

            for (QuickOrder order : AppData.quicList) {
                Product p = productService.getProduct(order.mealId);
                // Stock changes only when stockNumber is set and above zero. The quantity is
                // truncated, so 1.5 takes 1.
                if (p.stockNumber != null) {
                    if (p.stockNumber > 0) {
                        p.stockNumber = p.stockNumber - (int) order.quantity;
                        productService.update(p);

                        if (p.stockNumber != null) {
                            StockHistoryModel stockhistory = new StockHistoryModel
                                    (-1,
                                            p.id,
                                            p.stockNumber,
                                            new Date(System.currentTimeMillis()));

                            stockHistoryService.insert(stockhistory);
                        }
                    }
                }

                // The gift quantity is truncated too, so a quantity of 0.5 records 0.
                Gift gift = new Gift(-1, (int) updatedOrderId, p.id, 1, (int) order.quantity);
                giftService.insert(gift);
            }
            AppData.quicList.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void insertOrder() {
        log.info("CashRegisterQuickOrder-> insertOrder");
        boolean withoutPayment = false;

        controlNonPropMeal();
        controlSamePropMeal();

        // Nothing is saved unless a price is set or quick-sale gifts are pending.
        if (AppData.price != 0.0 || AppData.quickSaleGifts.size() > 0)
            withoutPayment = true;

        if (withoutPayment) {
            print();

            List<Order.OrderProduct> orderProductList = new ArrayList<Order.OrderProduct>();
            List<Order.OrderProductProperty> orderMealPropertyList = new ArrayList<Order.OrderProductProperty>();
            List<Order.Payment> payments = new ArrayList<Order.Payment>();

            Order.Discount discount;
            discount = this.order.discount;

            Order order = new Order();
            order.user = AppData.user;
            Date date_order_create_temp = new Date(System.currentTimeMillis());

            order.localIPAddress = AppData.localIPAddress;
            order.action = Constants.Action.INSERT;
            // Both values are in currency units, e.g. 50 - 5 = 45.
            order.totalAmount = AppData.price - AppData.discountAmount;
            order.orderType = AppData.orderType;
            order.discount = discount;
            order.id = -1;

            if (!txtOrderNote.getText().toString().equals(""))
                order.userNote = txtOrderNote.getText().toString();
            else
                order.userNote = null;

            txtOrderNote.setText("");

            order.stateId = Constants.OrderState.ORDER_COMPLETED.getCode();
            order.completed = new Date(System.currentTimeMillis());
            order.created = new Date(System.currentTimeMillis());

            for (QuickOrder prd : AppData.quicList) {
                try {
                    int printable = prd.product.printable;

                    if (prd.hasProperty == 1) {
                        for (int i = 0; i < prd.propertiesList.size(); i++) {
                            boolean propertyExtraPrice = false;
                            if (prd.propertiesList.get(i).propPrice > 0) {
                                propertyExtraPrice = true;
                            }
                            // Property quantity is in thousandths, so 1.5 becomes 1500. The flag
                            // is 1 only when the property adds a price.
                            orderMealPropertyList.add(new Order.OrderProductProperty(-1, -1, prd.mealId, prd.propertiesList.get(i).propName, (int) (prd.quantity * 1000), propertyExtraPrice == true ? 1 : 0, prd.propertiesList.get(i).propPrice, prd.position));
                        }
                    }
                    if (prd.product != null && prd.product.stockNumber != null) {
                        if (prd.product.stockNumber > 0) {
                            Product p = productService.getProduct(prd.mealId);
                            // The new stock comes from the product copy held in the row, not from
                            // the freshly loaded one.
                            p.stockNumber = prd.product.stockNumber - (int) prd.quantity;
                            productService.update(p);
                        }
                    }

                    double costPrice = 0.0;

                    if (prd.product.purchasePrice != 0.0) {
                        // Margin times quantity times 1000: (10 - 6) * 2 * 1000 = 8000. It stays 0
                        // when no purchase price is set.
                        costPrice = ((prd.product.price - prd.product.purchasePrice) * prd.quantity) * 1000;
                    }

                    Order.OrderProduct om = new Order.OrderProduct(
                            -1,
                            prd.mealId,
                            prd.productName,
                            (int) (prd.quantity * 1000),
                            (int) (prd.quantity * 1000),
                            0,
                            prd.totalPrice,
                            printable,
                            date_order_create_temp, date_order_create_temp,
                            prd.position,
                            costPrice);
                    orderProductList.add(om);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // One payment row is added per type, and only for a nonzero amount.
            if (cashPaymentAmount != 0.0){
                int paymentType = Constants.PaymentTypeCode.CASH.getDescription();
                // The leftover remainingAmoount is booked onto the cash payment.
                double price = cashPaymentAmount + remainingAmoount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }
            if (creditPaymentAmount != 0.0) {
                int paymentType = Constants.PaymentTypeCode.CREDIT_CARD.getDescription();
                double price = creditPaymentAmount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }

            if (ticketPaymentAmount != 0.0) {
                int paymentType = Constants.PaymentTypeCode.MEAL_PLUG.getDescription();
                double price = ticketPaymentAmount;
                String userName = AppData.user.username;
                Order.Payment payment = new Order.Payment(1, -1, paymentType, price, userName);
                payments.add(payment);
            }

            order.orderMealList = orderProductList;
            order.paymentList = payments;

            List<Order.EditHistory> editHistoryList = new ArrayList<Order.EditHistory>();
            int userId = AppData.user.id;
            int state = Constants.Action.INSERT.getCode();
            int detail = Constants.OrderDetailCode.ORDER_COMPLETED.getDescription();
            Date date = new Date(System.currentTimeMillis());
            editHistoryList.add(new Order.EditHistory(-1, userId, state, detail, date));
            order.editHistoryList = editHistoryList;

            /*
             * Siparişteki ürüne ait seçeneklerin (order_product_property) order listesine eklenmesi
             */

            order.orderMealProperties = orderMealPropertyList;

            try {
                orderService.insert("hey", order);
                // Must run after insert so the stored ORDER_PRODUCT_ID and the read ORDER_ID
                // reflect the new order.
                int id = orderService.getMaxOrderMealId();
                settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(id));

                String orderId = settingsService.getValue("ORDER_ID");

                if (AppData.quickSaleGifts.size() > 0) {
                    for (Gift g : AppData.quickSaleGifts) {
                        // parseInt throws on a missing or non-numeric ORDER_ID. The catch below
                        // then leaves the gifts uncleared.
                        g.orderId = Integer.parseInt(orderId);
                        giftService.insert(g);
                    }
                    AppData.quickSaleGifts.clear();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The fields and order are reset even when the insert failed.
            tvCashPaymentAmountDecimal.setText("");
            tvCashPaymentAmount.setText("");
            txtOrderNote.setText("");
            cleanOrder();
            // Restores the quick-order type after cleanOrder.
            AppData.orderType = 2;
            orderCompleteDialog(order, false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only screens below size 9 use the sliding panel for back navigation. true is always
        // returned, so the back press is consumed either way.
        if (AppData.screenSize < 9) {
            if (llpos4.getVisibility() == View.VISIBLE && mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                btnbackPaymentScreen.performClick();
            } else if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                imgBtnBack.performClick();
            }
        }
        return true;
    }

}
