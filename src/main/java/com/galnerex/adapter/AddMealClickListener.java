/*
 * Handles a tap on a meal's add button in the list view by editing the shared order lists in
 * AppData. It first tidies AppData.servicequicklist and AppData.quicList by folding duplicate
 * lines together and renumbering their position fields. It then checks the day status from the
 * adapter's systemStatusService. If the day is open and the adapter's error flag is not set, it
 * puts the tapped product at the front of AppData.quicList and tells the adapter through
 * notifyQuickOrder. The product goes in either as a new line or as a replacement for its
 * property-free line with a higher quantity.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galnerex.R;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.SystemStatus;

import java.util.LinkedList;
import java.util.List;

/**
 * Click listener for the meal add button in the list view
 */
final class AddMealClickListener implements View.OnClickListener {

    /**
     * Adapter supplying the services, the activity for dialogs, the isErrorExist flag and
     * notifyQuickOrder.
     */
    public final WaiterMealAdapter adapter;
    /**
     * Compared with each QuickOrder's productName to find an existing line for this product.
     */
    public final String name;
    public final int productId;
    public final Product product;
    /**
     * Unit price; a new line's total is this times its quantity.
     */
    public final double price;
    /**
     * Passed with the new quantity to CashRegisterQuickOrder.swapView on smaller screens.
     */
    public final View anchorView;

    AddMealClickListener(WaiterMealAdapter adapter, String name, int productId, Product product, double price, View anchorView) {
        this.adapter = adapter;
        this.name = name;
        this.productId = productId;
        this.product = product;
        this.price = price;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        // Merge service orders that have the same meal and the same properties
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            // For each i, j scans from the end down to just above i, skipping lines that lack
            // properties or carry a different meal name.
            int j = AppData.servicequicklist.size() - 1;
            while (j >= 0 && i < j) {
                if ((AppData.servicequicklist.get(i).hasProperty != 1) || (AppData.servicequicklist.get(j).hasProperty != 1)
                        || !AppData.servicequicklist.get(i).mealName.equals(AppData.servicequicklist.get(j).mealName)) {
                    j--;
                    continue;
                }
                List<ServicePropertyShow> firstProps = AppData.servicequicklist.get(i).propertiesList;
                int firstSize = firstProps.size();
                List<ServicePropertyShow> secondProps = AppData.servicequicklist.get(j).propertiesList;
                int secondSize = secondProps.size();
                // Lines merge only when their property lists are equally long and the count of
                // name-equal pairs between them reaches that length. For example, two lines of one
                // meal with properties {spicy, large} each reach a count of 2, so line i gains
                // line j's quantity and total and line j is removed.
                if (secondSize == firstSize) {
                    int matches = 0;
                    for (ServicePropertyShow firstProp : firstProps) {
                        for (ServicePropertyShow secondProp : secondProps) {
                            if (firstProp.propName.equals(secondProp.propName) && ++matches == secondSize) {
                                AppData.servicequicklist.get(i).quantity += AppData.servicequicklist.get(j).quantity;
                                AppData.servicequicklist.get(i).totalPrice += AppData.servicequicklist.get(j).totalPrice;
                                // remove(Object) drops the first element equal to line j, so the
                                // lines after it shift down by one index.
                                AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                                break;
                            }
                        }
                    }
                }
                // Only the first matching meal from the end is compared
                break;
            }
        }

        // Renumbers position so it equals each line's index after the removals above.
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            AppData.servicequicklist.get(i).position = i;
        }
        // Folds later property-free quick orders of the same product into the earliest one; e.g.
        // lines A(qty 1, total 5), B, A(qty 2, total 10) become A(qty 3, total 15), B.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            for (int j = AppData.quicList.size() - 1; j >= 0; j--) {
                if (i < j) {
                    if ((AppData.quicList.get(i).hasProperty == 0) && (AppData.quicList.get(j).hasProperty == 0)) {
                        if (AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                            AppData.quicList.get(i).quantity += AppData.quicList.get(j).quantity;
                            AppData.quicList.get(i).totalPrice += AppData.quicList.get(j).totalPrice;
                            AppData.quicList.remove(AppData.quicList.get(j));
                        }
                    }
                }
            }
        }
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;
        }
        try {
            // A failure here or while adding below is caught at the end and only printed, so the
            // tap then changes nothing more.
            SystemStatus status = adapter.systemStatusService.getSystemStatus();
            // The day counts as closed when no start is recorded, or when an end is recorded later
            // than the start; tapping OK in the dialog sets the adapter's isErrorExist flag
            // through MealErrorFlagListener.
            if ((status.startOfDay == null) || ((status.endOfDay != null) && (status.endOfDay.after(status.startOfDay)))) {
                // Display an error message - the day has not been started or has already ended
                new AlertDialog.Builder(adapter.activity).setTitle(adapter.activity.getString(R.string.Error)).setMessage(adapter.activity.getString(R.string.MustBeginDay)).
                        setPositiveButton(android.R.string.ok, new MealErrorFlagListener(adapter)).show();
            } else {
                // While isErrorExist is set, a tap does nothing beyond the merging above.
                if (!adapter.isErrorExist) {
                    QuickOrder order = null;
                    LinkedList<QuickOrder> lists = AppData.quicList;
                    int cnt = 0;
                    boolean getOrder = false;
                    // cnt counts every line with this product name, and order keeps the last
                    // property-free one among them.
                    for (QuickOrder order_ : lists) {
                        if (order_.productName.equals(name)) {
                            if (order_.hasProperty != 1) {
                                order = order_;
                                cnt++;
                                getOrder = true;
                            } else {
                                cnt++;
                            }
                        }
                    }
                    // A product with any property never stacks: each tap puts a separate line of
                    // quantity 1 at the front of the list.
                    int psz = adapter.propertyService.getPropList(productId).size();
                    if (psz > 0) {
                        QuickOrder qo = new QuickOrder(product, productId, name, price,
                                1.0, 0, price, null, 0);
                        AppData.quicList.add(0,qo);
                        adapter.notifyQuickOrder(qo);

                        // On smaller screens the view at anchorView is also updated with the new
                        // quantity.
                        if (AppData.screenSize < 9.0){
                            CashRegisterQuickOrder.swapView(anchorView, qo.quantity);
                        }

                    } else {
                        if (cnt > 0) {
                            // The existing property-free line is removed and replaced at the front
                            // by one holding one more unit; e.g. quantity 2 at price 3.5 becomes
                            // quantity 3 with total 10.5.
                            if (getOrder && order.productName.equals(name) && order.hasProperty == 0) {
                                double quantity = order.quantity;
                                lists.remove(order);
                                QuickOrder qo = new QuickOrder(product, productId, name, price,
                                        quantity + 1, 0, price * (quantity + 1),
                                        null, 0);
                                lists.add(0,qo);
                                adapter.notifyQuickOrder(qo);
                                if (AppData.screenSize < 9.0){
                                    CashRegisterQuickOrder.swapView(anchorView, qo.quantity);
                                }
                            }
                        } else {
                            // No line has this name yet, so a new quantity-1 line goes to the
                            // front.
                            QuickOrder qo = new QuickOrder(product, productId, name, price,
                                    1.0, 0, price, null, 0);
                            lists.add(0,qo);
                            adapter.notifyQuickOrder(qo);
                            if (AppData.screenSize < 9.0){
                                CashRegisterQuickOrder.swapView(anchorView, qo.quantity);
                            }
                        }
                    }
                }
            }
        } catch (Throwable rt) {
            // Errors are only printed; the lists keep whatever changes were made before the
            // failure.
            rt.printStackTrace();
        }
    }
}
