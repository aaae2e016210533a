package com.galnerex.activity;

import android.app.ActionBar;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.Property;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.IOnBackPressed;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick order screen for the cash register: shows selectable properties for the items in
 * AppData.quicList and saves an edited order together with its payments and stock changes.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {


    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    /**
     * These amounts are static and therefore shared by every instance; updateOrder turns them into
     * payment lines.
     */
    public static double remainingAmoount = 0;
    public static double cashPaymentAmount = 0;
    public static double creditPaymentAmount = 0;
    public static double ticketPaymentAmount = 0;
    public final Order order = new Order();
    public LinearLayout llpropList;
    public LinearLayout llpropGone;
    public LinearLayout llpropListOS;
    public LinearLayout llpropGoneOS;
    public CheckBox checkBox;
    public OrderService orderService;
    public SettingsService settingsService;
    public ProductService productService;
    public StockHistoryService stockHistoryService;
    /**
     * Stays at -1 until an order to edit is assigned; updateOrder loads the order with this id.
     */
    public long updatedOrderId = -1;

    public EditText txtOrderNote;
    public Context context;

    public void showPropListInfo(final List<Property> propList, final String mealName, final int position) {
        log.info("CashRegisterQuickOrder-> showPropListInfo");

        // An empty list hides both property panels and clears their old buttons, so the previous
        // item's properties do not remain on screen.
        if (propList.size() == 0) {
            llpropGone.setVisibility(View.INVISIBLE);
            llpropList.removeAllViews();
            if (AppData.screenSize < 9.0) {
                llpropGoneOS.setVisibility(View.INVISIBLE);
                llpropListOS.removeAllViews();
            }


        } else {
            propList.size();

            llpropGone.setVisibility(View.VISIBLE);
            llpropList.removeAllViews();
            if (AppData.screenSize < 9.0) {
                llpropGoneOS.setVisibility(View.VISIBLE);
                llpropListOS.removeAllViews();
            }


            for (int i = 0; i < propList.size(); i++) {

                LinearLayout ll = new LinearLayout(context);
                LinearLayout llos = new LinearLayout(context);
                Button button = new Button(context);
                Button buttonOS = new Button(context);


                button.setTextSize(12);


                // Below a screen size of 9.0 a second panel mirrors every property button; each
                // branch on this check keeps the two panels matched.
                if (AppData.screenSize < 9.0) {
                    button.setTextSize(12);
                    buttonOS.setTextSize(12);


                }
                button.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                checkBox = new CheckBox(context);

                String propertyprice = "";

                if (propList.get(i).priceable > 0) {
                    // Property prices are kept in hundredths; a stored 250 is shown as 2.5
                    // followed by the currency symbol.
                    double cash = Double.valueOf(propList.get(i).price) / 100;
                    propertyprice = "\n(" + cash + AppData.symbollocale + ")";
                }
                llpropList.addView(ll);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(button);

                if (AppData.screenSize < 9.0) {

                    buttonOS.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                    buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                    checkBox = new CheckBox(context);


                    if (propList.get(i).priceable > 0) {
                        double cash = Double.valueOf(propList.get(i).price) / 100;
                        propertyprice = "\n(" + cash + AppData.symbollocale + ")";
                    }

                    llpropListOS.addView(llos);
                    llos.setOrientation(LinearLayout.HORIZONTAL);
                    llos.addView(buttonOS);
                    buttonOS.setText(propList.get(i).propName + propertyprice);

                    final LinearLayout.LayoutParams paramsbuttonos = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    paramsbuttonos.setMargins(0, 0, 0, 2);
                    buttonOS.setLayoutParams(paramsbuttonos);


                }


                button.setText(propList.get(i).propName + propertyprice);
                final LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params4.setMargins(0, 0, 0, 2);
                button.setLayoutParams(params4);


                // Buttons for properties the item already holds start in the selected style, so
                // reopening an item shows its earlier choices.
                if (AppData.quicList.get(position).propertiesList != null) {
                    for (ProductPropertyShow productPropertyShow : AppData.quicList.get(position).propertiesList) {
                        if (productPropertyShow.propName.equals(propList.get(i).propName)) {
                            if (AppData.screenSize < 9.0) {
                                buttonOS.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                                buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                                buttonOS.setSelected(true);
                            }
                            button.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            button.setSelected(true);
                        }
                    }
                }


                if (AppData.screenSize < 9.0) {
                    buttonOS.setOnClickListener(clickedButton -> {

                        // Both buttons follow the state of the main button, so the two panels stay
                        // in step whichever one is tapped.
                        if (button.isSelected()) {
                            buttonOS.setSelected(false);
                            buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                            buttonOS.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                            button.setSelected(false);
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                            button.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                        } else {
                            buttonOS.setSelected(true);
                            buttonOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            buttonOS.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                            button.setSelected(true);
                            button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                            button.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
                        }
                    });
                }

                final int index = i;

                button.setOnClickListener(v -> {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                });

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {

                        ProductPropertyShow productPropertyShow = new ProductPropertyShow();
                        if (AppData.quicList.get(position).propertiesList != null) {
                            // The id is one more than the current list size, so the first property
                            // added gets 1.
                            productPropertyShow.id = AppData.quicList.get(position).propertiesList.size() + 1;
                        } else {

                            productPropertyShow.id = 1;
                        }
                        productPropertyShow.mealName = mealName;
                        productPropertyShow.propName = propList.get(index).propName;
                        // The price is stored on the item in whole units, e.g. 250 becomes 2.5.
                        productPropertyShow.propPrice = Double.valueOf(propList.get(index).price) / 100;
                        productPropertyShow.priceable = propList.get(index).priceable;

                        if (AppData.quicList.get(position).propertiesList == null) {

                            List<ProductPropertyShow> productPropertyShowList = new ArrayList<>();

                            productPropertyShowList.add(productPropertyShow);


                            AppData.quicList.get(position).propertiesList = productPropertyShowList;
                            AppData.quicList.get(position).hasProperty = 1;


                        } else {

                            // a property is added only once per item
                            boolean alreadyAdded = false;
                            for (ProductPropertyShow productPropertyShow1 : AppData.quicList.get(position).propertiesList) {
                                if (productPropertyShow1.propName.equals(productPropertyShow.propName)) {
                                    alreadyAdded = true;
                                    break;
                                }
                            }
                            if (!alreadyAdded) {
                                AppData.quicList.get(position).propertiesList.add(productPropertyShow);
                            }

                        }
                        // hasProperty is set to 1 whenever a property is checked, including when
                        // it was already present.
                        AppData.quicList.get(position).hasProperty = 1;

        } else {

            // The loop breaks right after removing, because continuing a for-each over a list that
            // was just modified would throw ConcurrentModificationException. Only the first
            // property with a matching name is removed.
            for (ProductPropertyShow productPropertyShow : AppData.quicList.get(position).propertiesList) {
                if (productPropertyShow.propName.equals(propList.get(index).propName)) {
                    AppData.quicList.get(position).propertiesList.remove(productPropertyShow);
                    break;
                }
            }
        }
                });


            }
        }
    }

    /**
     * Splits an amount into whole and fractional text fields using the default locale's decimal
     * separator. The "##.00" pattern always prints two fractional digits, so 12.5 in a comma
     * locale becomes "12,50" and fills "12" and "50"; an amount below one prints as ",50", leaving
     * the whole field empty. Nothing is written when the amount is zero or negative.
     */
    public final void splitValues(double cardAmount, EditText txtCreditCardAmount, EditText txtCreditDecimalAmount) {
        if (cardAmount > 0) {
            DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            format.applyPattern("##.00");
            String value = format.format(cardAmount);


            //get the seperator here..
            String decimalseperator = ",";
            DecimalFormatSymbols decimalFormatSymbols;

            try {
                decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
                decimalseperator = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
                // Spaces are stripped from the separator before it is placed in the split pattern.
                decimalseperator = decimalseperator.replace(" ", "");

            } catch (NullPointerException | IllegalArgumentException nullPointerException) {
                decimalseperator = ",";
            }

            // The separator sits inside a character class so that a "." separator is matched
            // literally rather than as any character.
            String[] splitvalues = value.split("[" + decimalseperator + "]");

            txtCreditCardAmount.setText(splitvalues[0]);
            txtCreditDecimalAmount.setText(splitvalues[1]);
        }
    }

    /**
     * Saves the edited order identified by updatedOrderId, adjusts stock, records the new highest
     * order line id in settings, shows the completion dialog and then returns to the active order
     * list. Any exception is printed and the method ends without navigating.
     */
    public final void updateOrder() {

        log.info("CashRegisterQuickOrder-> updateOrder");

        try {
            Order dborder = new Order();
            Order order = orderService.getOrder(updatedOrderId);
            // With a zero price and no gifts nothing is printed, saved or navigated.
            if (AppData.price == 0 && AppData.quickSaleGifts.size() <= 0) {
                return;
            }

            // Printing happens before the order is built or saved.
            print();

            ArrayList<Order.OrderProduct> orderProductArrayList = new ArrayList<>();
            ArrayList<Order.OrderProductProperty> orderProductPropertyArrayList = new ArrayList<>();

            ArrayList<Order.EditHistory> editHistories = new ArrayList<>();
            dborder.user = AppData.user;

            long millis = System.currentTimeMillis();
            Date date = new Date(millis);
            dborder.localIPAddress = AppData.localIPAddress;
            dborder.editHistoryList = editHistories;
            dborder.action = Constants.Action.UPDATE;
            if (!(txtOrderNote.getText().toString().equals(""))) {
                dborder.userNote = txtOrderNote.getText().toString();
            } else {
                dborder.userNote = null;
            }
            dborder.totalAmount = AppData.price - AppData.discountAmount;
            dborder.orderType = AppData.orderType;
            dborder.id = order.id;
            if (this.order.discount != null) {
                Order.Discount dbdiscount = this.order.discount;
                // The discount amount is converted to hundredths for storage, so 3.5 becomes 350.
                double discountAmount = dbdiscount.amount * 100;
                dborder.discount = new Order.Discount(discountAmount, dbdiscount.percentage, dbdiscount.reference);
            }

            for (QuickOrder quickOrder : AppData.quicList) {
                // a failing item is skipped, the remaining items are still processed
                try {
                    int mealId = quickOrder.mealId;
                    int printable = quickOrder.product.printable;
                    if (quickOrder.hasProperty == 1) {
                        for (int i = 0; i < quickOrder.propertiesList.size(); i++) {
                            int priceable = quickOrder.propertiesList.get(i).propPrice > 0 ? 1 : 0;
                            orderProductPropertyArrayList.add(new Order.OrderProductProperty(
                                    -1,
                                    -1,
                                    mealId,
                                    quickOrder.propertiesList.get(i).propName,
                                    (int) quickOrder.quantity * 1000,
                                    priceable,
                                    quickOrder.propertiesList.get(i).propPrice,
                                    quickOrder.position));


                        }
                    }
                    Product product = quickOrder.product;
                    if (product != null) {
                        if (product.stockNumber != null && product.stockNumber > 0) {
                            Product dbproduct = productService.getProduct(quickOrder.mealId);
                            // The new stock is taken from the product held by the item, then
                            // written onto a freshly loaded product so its other fields come from
                            // storage.
                            dbproduct.stockNumber = quickOrder.product.stockNumber - (int) quickOrder.quantity;
                            productService.update(dbproduct);
                        }
                    }
                    double stockTotal = 0;
                    // Profit is recorded only when a purchase price is set; with price 500,
                    // purchase price 300 and quantity 2 it is (500 - 300) * 2 * 1000 = 400000.
                    if (quickOrder.product.purchasePrice != 0) {
                        stockTotal = (quickOrder.product.price - quickOrder.product.purchasePrice) * quickOrder.quantity * 1000;
                    }
                    orderProductArrayList.add(new Order.OrderProduct(
                            -1,
                            mealId,
                            quickOrder.productName,
                            (int) quickOrder.quantity * 1000,
                            (int) quickOrder.quantity * 1000,
                            0,
                            quickOrder.totalPrice,
                            printable,
                            date,
                            date,
                            quickOrder.position,
                            stockTotal));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }



            dborder.orderMealList = orderProductArrayList;


            ArrayList<Order.Payment> payments = new ArrayList<>();

            // A payment line is added only for a method with a non-zero amount, so an order may
            // end up with no payment lines at all.
            if (cashPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.CASH.getDescription();
                // The remaining amount is added to the cash payment only, and the total is stored
                // in hundredths: 12.5 cash with 0 remaining becomes 1250.
                double payment = (cashPaymentAmount + remainingAmoount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }
            if (creditPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.CREDIT_CARD.getDescription();
                double payment = (creditPaymentAmount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }

            if (ticketPaymentAmount != 0) {
                int type = Constants.PaymentTypeCode.MEAL_PLUG.getDescription();
                double payment = (ticketPaymentAmount) * 100;
                String prName = AppData.user.username;
                Order.Payment payment1 = new Order.Payment(1, -1, type, payment, prName);
                payments.add(payment1);

            }
            dborder.paymentList = payments;
            dborder.stateId = Constants.OrderState.EDITED.getCode();
            millis = System.currentTimeMillis();
            dborder.completed = new Date(millis);
            millis = System.currentTimeMillis();
            dborder.created = new Date(millis);
            editHistories.add(new Order
                    .EditHistory(-1, AppData.user.id, Constants.Action.UPDATE.getCode(), Constants
                    .OrderDetailCode.EDITED.getDescription(), date));
            dborder.editHistoryList = editHistories;
            dborder.orderMealProperties = orderProductPropertyArrayList;

            // a failing stock correction does not stop the order update
            try {
                List<Order.OrderProduct> arrayList = orderService.getOrderMealList(order.id);

                // Every item is compared with every stored line of the order, so the stock of one
                // product can be changed once for each stored line.
                for (QuickOrder quickOrder : AppData.quicList) {
                    for (Order.OrderProduct orderProduct : arrayList) {

                        Product product1 = productService.getProduct(quickOrder.mealId);

                        if (product1.stockNumber != null && product1.stockNumber > 0) {
                            if (quickOrder.mealId != orderProduct.productId) {
                                product1.stockNumber = product1.stockNumber - (int) quickOrder.quantity;
                                productService.update(product1);
                                if (product1.stockNumber != null) {
                                    StockHistoryModel stockHistoryModel = new StockHistoryModel(-1, product1.id, product1.stockNumber, new Date(System.currentTimeMillis()));
                                    stockHistoryService.insert(stockHistoryModel);
                                }

                            } else {
                                Product product2 = productService.getProduct(quickOrder.mealId);
                                if (quickOrder.quantity < orderProduct.quantity) {
                                    // Stored line quantities are in thousandths, so dividing by
                                    // 1000.0 brings them back to units before taking the
                                    // difference with the item quantity.
                                    product2.stockNumber = (int) (product2.stockNumber - (quickOrder.quantity - (orderProduct.quantity / 1000.0)));
                                } else if (quickOrder.quantity > orderProduct.quantity) {
                                    product2.stockNumber = (int) (product2.stockNumber + (quickOrder.quantity - (orderProduct.quantity / 1000.0)));
                                }
                                productService.update(product2);

                                if (product2.stockNumber != null) {
                                    StockHistoryModel stockHistoryModel = new StockHistoryModel(-1, quickOrder.mealId, product2.stockNumber, new Date(System.currentTimeMillis()));
                                    stockHistoryService.insert(stockHistoryModel);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            orderService.update("hey", dborder);
            // The highest order line id is read after the update so that the settings value
            // includes the lines just written.
            int maxOrderProductId = orderService.getMaxOrderMealId();
            settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(maxOrderProductId));
            orderCompleteDialog(dborder, true);
            ActionBar actionBar = requireActivity().getActionBar();
            Objects.requireNonNull(actionBar).setTitle(getString(R.string.Orders));
            FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
            // Adding to the back stack lets the back button return to this screen from the active
            // order list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_container, new CashRegisterActiveOrders(), null);
            fragmentTransaction.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
