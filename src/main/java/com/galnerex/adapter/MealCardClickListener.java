/*
 * Handles a tap on a meal card by adding the product to the shared AppData.quicList, with an
 * animation on smaller screens. It reads the day status first and stops if that read fails. A
 * closed day shows an error dialog whose button sets the adapter's isErrorExist flag. For an open
 * day it folds duplicate quick-order lines together and renumbers positions. Then, unless the
 * error flag is set, it adds the product's line, or a higher-quantity replacement, at the front of
 * the list. The adapter is told through notifyQuickOrder at once on larger screens. On smaller
 * screens it is told 300 ms later by one of three runnables, once the card's swing animation has
 * started.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.SystemStatus;

import java.util.LinkedList;
import java.util.List;

/**
 * Click listener for the meal add button in the card view
 */
final class MealCardClickListener implements View.OnClickListener {

    /**
     * Adapter supplying services, the activity, the isErrorExist flag and notifyQuickOrder.
     */
    public final WaiterMealCardAdapter adapter;
    /**
     * Existing lines are searched by this view's current text, not by the name field.
     */
    public final TextView nameView;
    public final int productId;
    public final Product product;
    public final String name;
    public final double price;
    /**
     * Its context loads the swing animation.
     */
    public final ViewGroup group;
    /**
     * The card that is animated and on which the delayed adapter update is posted.
     */
    public final CardView card;

    MealCardClickListener(WaiterMealCardAdapter adapter, TextView nameView, int productId, Product product, String name, double price, ViewGroup group, CardView card) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.productId = productId;
        this.product = product;
        this.name = name;
        this.price = price;
        this.group = group;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        SystemStatus status = null;
        try {
            // Any failure leaves status null, and the tap is then ignored.
            status = adapter.systemStatusService.getSystemStatus();
        } catch (Throwable rt) {
            rt.printStackTrace();
        }
        if (status == null) {
            return;
        }
        // No recorded start, or an end later than the start, means the day is closed.
        if ((status.startOfDay == null) || ((status.endOfDay != null) && (status.endOfDay.after(status.startOfDay)))) {
            // Display an error message - the day has not been started or has already ended
            AlertDialog.Builder builder;
            // Smaller screens get a themed dialog without a title, whose OK button sets the flag
            // and also dismisses it. Larger screens get a titled dialog whose OK button only sets
            // the flag.
            if (AppData.screenSize < 9.0){
                builder = new AlertDialog.Builder(adapter.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                builder.setMessage(adapter.activity.getString(R.string.MustBeginDay));
                builder.setPositiveButton(adapter.activity.getString(android.R.string.ok), new CardErrorFlagDismissListener(adapter));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } else {
                new AlertDialog.Builder(adapter.activity).setTitle(adapter.activity.getString(R.string.Error)).setMessage(adapter.activity.getString(R.string.MustBeginDay)).
                        setPositiveButton(android.R.string.ok, new CardErrorFlagListener(adapter)).show();
            }

        } else {

            // Merge quick orders that have the same product and the same properties
            for (int i = 0; i < AppData.quicList.size(); i++) {
                // For each i, j walks down from the end, skipping lines without properties or with
                // another product name, until it reaches a candidate above i.
                int j = AppData.quicList.size() - 1;
                while (j >= 0 && i < j) {
                    if ((AppData.quicList.get(i).hasProperty != 1) || (AppData.quicList.get(j).hasProperty != 1)
                            || !AppData.quicList.get(i).productName.equals(AppData.quicList.get(j).productName)) {
                        j--;
                        continue;
                    }
                    List<ProductPropertyShow> firstProps = AppData.quicList.get(i).propertiesList;
                    int firstSize = firstProps.size();
                    List<ProductPropertyShow> secondProps = AppData.quicList.get(j).propertiesList;
                    int secondSize = secondProps.size();
                    // Lines merge when both property lists are equally long and the count of
                    // name-equal pairs reaches that length. For example, two lines of one product
                    // with {no ice, lemon} reach 2, so line i takes line j's quantity and total
                    // and line j is removed.
                    if (secondSize == firstSize) {
                        int matches = 0;
                        for (ProductPropertyShow firstProp : firstProps) {
                            for (ProductPropertyShow secondProp : secondProps) {
                                if (firstProp.propName.equals(secondProp.propName) && ++matches == secondSize) {
                                    AppData.quicList.get(i).quantity += AppData.quicList.get(j).quantity;
                                    AppData.quicList.get(i).totalPrice += AppData.quicList.get(j).totalPrice;
                                    AppData.quicList.remove(AppData.quicList.get(j));
                                    break;
                                }
                            }
                        }
                    }
                    // Only the first matching product from the end is compared
                    break;
                }
            }
            // Keeps each line's position equal to its index after the removals above.
            for (int i = 0; i < AppData.quicList.size(); i++) {
                AppData.quicList.get(i).position = i;
            }
            // Folds later property-free lines of the same product into the earliest one; e.g.
            // A(qty 1, total 4), A(qty 1, total 4) become A(qty 2, total 8).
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
                // Once the error flag has been set, taps stop adding orders.
                if (!adapter.isErrorExist) {
                    QuickOrder order = null;
                    String nm = nameView.getText().toString();
                    LinkedList<QuickOrder> lists = AppData.quicList;
                    int cnt = 0;
                    boolean getOrder = false;
                    // cnt counts lines named like the card's text, and order keeps the last
                    // property-free one among them.
                    for (QuickOrder order_ : lists) {
                        if (order_.productName.equals(nm)) {
                            if (order_.hasProperty != 1) {
                                order = order_;
                                cnt++;
                                getOrder = true;
                            } else {
                                cnt++;
                            }
                        }
                    }
                    // A product with properties gets a new quantity-1 line on every tap rather
                    // than a higher count.
                    int psz = adapter.propertyService.getPropList(productId).size();
                    if (psz > 0) {
                        QuickOrder qo = new QuickOrder(product, productId, name, price,
                                1.0, 0, price, null, 0);
                        AppData.quicList.add(0,qo);

                        // The swing animation starts first, and the adapter is notified on the UI
                        // thread 300 ms later, so the list already holds the new line before the
                        // display changes.
                        if (AppData.screenSize < 9.0){
                            card.startAnimation(AnimationUtils.loadAnimation(group.getContext(), R.anim.swing_up_right));
                            card.postDelayed(new PropertyOrderRunnable(adapter, qo), 300);
                        } else {
                            adapter.notifyQuickOrder(qo);
                        }

                    } else {
                        if (cnt > 0) {
                            // The property-free line is replaced at the front by one with one more
                            // unit, whose total is price times the new quantity; e.g. quantity 1
                            // at 2.0 becomes quantity 2 with total 4.0.
                            if (getOrder && order.productName.equals(name) && order.hasProperty == 0) {
                                double quantity = order.quantity;
                                lists.remove(order);
                                QuickOrder qo = new QuickOrder(product, productId, name, price,
                                        quantity + 1, 0, price * (quantity + 1),
                                        null, 0);
                                lists.add(0, qo);
                                if (AppData.screenSize < 9.0){
                                    card.startAnimation(AnimationUtils.loadAnimation(group.getContext(), R.anim.swing_up_right));
                                    card.postDelayed(new IncrementedOrderRunnable(adapter, qo), 300);
                                } else {
                                    adapter.notifyQuickOrder(qo);
                                }
                            }
                        } else {
                            // No line with this name exists yet, so a new quantity-1 line is added
                            // at the front.
                            QuickOrder qo = new QuickOrder(product, productId, name, price,
                                    1.0, 0, price, null, 0);
                            lists.add(0,qo);
                            if (AppData.screenSize < 9.0){
                                card.startAnimation(AnimationUtils.loadAnimation(group.getContext(), R.anim.swing_up_right));
                                card.postDelayed(new NewOrderRunnable(adapter, qo), 300);
                            } else {
                                adapter.notifyQuickOrder(qo);
                            }
                        }
                    }
                }
            } catch (Throwable rt) {
                // Failures are only printed, and changes already made to the list stay.
                rt.printStackTrace();
            }
        }
    }
}
