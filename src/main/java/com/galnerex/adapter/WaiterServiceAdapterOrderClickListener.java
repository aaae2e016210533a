/*
 * Handles a tap on an item by first tidying the shared AppData.servicequicklist and then adding
 * the tapped item to it. Two merge passes fold duplicate lines together: first the same meal with
 * matching property names, then the same meal without properties. After each pass, every entry's
 * position is reset to its list index. If the business day is open and no error has been flagged,
 * the item goes to the front of the list, either as a new line or by replacing its property-free
 * line, and the adapter is notified. Otherwise an error dialog is shown whose OK button flags the
 * error.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galnerex.R;
import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.SystemStatus;

import java.util.List;

public final class WaiterServiceAdapterOrderClickListener implements View.OnClickListener {
    public final WaiterServiceAdapter adapter;
    public final String name;
    public final int id;
    public final Service service;
    public final double price;
    public final View orderView;

    @Override
    public void onClick(View v) {
        // Merge entries with the same meal and the same set of properties
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            // j walks down from the end and stops at i. The break below leaves this loop at the
            // first j (highest index) whose entry has properties and the same meal name as i, so
            // each i is compared against that one candidate only.
            for (int j = AppData.servicequicklist.size() - 1; j >= 0 && i < j; --j) {
                if (AppData.servicequicklist.get(i).hasProperty == 1 && AppData.servicequicklist.get(j).hasProperty == 1 && AppData.servicequicklist.get(i).mealName.equals(AppData.servicequicklist.get(j).mealName)) {
                    List<ServicePropertyShow>  priList = AppData.servicequicklist.get(i).propertiesList;
                    int priListSize = priList.size();
                    List<ServicePropertyShow>  priList2 = AppData.servicequicklist.get(j).propertiesList;
                    int priList2Size = priList2.size();
                    // Lists of different sizes never merge. count rises once for each pair of
                    // equal property names across the two lists, and a merge happens when it
                    // reaches the list size. For example, [Cheese, Onion] against [Onion, Cheese]
                    // gives 2 matches and merges. Two empty lists never merge, because count is
                    // only checked inside the loops.
                    if (priList2Size == priListSize) {
                        int count = 0;
                        for (ServicePropertyShow spi : priList) {
                            for (ServicePropertyShow spi2 : priList2) {
                                if (spi.propName.equals(spi2.propName)) {
                                    ++count;
                                    if (count == priList2Size) {
                                        // j's quantity and total price are added onto i before j
                                        // is removed, so no amount is lost; this break only leaves
                                        // the inner property loop.
                                        AppData.servicequicklist.get(i).quantity = AppData.servicequicklist.get(i).quantity + AppData.servicequicklist.get(j).quantity;
                                        AppData.servicequicklist.get(i).totalPrice = AppData.servicequicklist.get(i).totalPrice + AppData.servicequicklist.get(j).totalPrice;
                                        AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    break;
                }
            }
        }


        // Removals shift later entries, so positions are reassigned here to match list indices
        // again.
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            AppData.servicequicklist.get(i).position = i;
        }

        // Merge entries of the same meal without properties
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            // Because j runs downward, a removal at j only shifts entries above j, and those have
            // already been visited in this inner loop.
            for (int j = AppData.servicequicklist.size() - 1; j >= 0; --j) {
                if (i < j) {
                    // Property-free lines of the same meal fold into the lowest index. For Tea q1,
                    // Coffee, Tea q2, Tea q3 with i at 0, j=3 and then j=2 merge, leaving Tea q6
                    // and Coffee.
                    if (AppData.servicequicklist.get(i).hasProperty == 0 && AppData.servicequicklist.get(j).hasProperty == 0 && AppData.servicequicklist.get(i).mealName.equals(AppData.servicequicklist.get(j).mealName)) {
                        AppData.servicequicklist.get(i).quantity = AppData.servicequicklist.get(i).quantity + AppData.servicequicklist.get(j).quantity;
                        AppData.servicequicklist.get(i).totalPrice = AppData.servicequicklist.get(i).totalPrice + AppData.servicequicklist.get(j).totalPrice;
                        AppData.servicequicklist.remove(AppData.servicequicklist.get(j));
                    }
                }
            }
        }
        for (int i = 0; i < AppData.servicequicklist.size(); i++) {
            AppData.servicequicklist.get(i).position = i;
        }

        try {

            SystemStatus systemStatus = adapter.systemStatusService.getSystemStatus();
            // The day counts as open when it has a start and either no end or an end that is not
            // after the start. An end earlier than the start still counts as open, while an end
            // later than the start counts as closed.
            if (systemStatus.startOfDay != null && (systemStatus.endOfDay == null || !systemStatus.endOfDay .after(systemStatus.startOfDay))) {
                    // Once an error dialog's OK button has set isErrorExist, taps stop adding
                    // orders for as long as the flag stays set; the merge passes above still run.
                    if (!adapter.isErrorExist) {
                        boolean alreadyExist = false;
                        ServiceOrder order = null;
                        int count = 0;
                        // Counts orders in AppData.servicequicklist with this meal name, and keeps
                        // the last one that has no properties.
                        for (ServiceOrder o : AppData.servicequicklist) {
                            if (o.mealName.equals(name)) {
                                count++;
                                if (o.hasProperty != 1) {
                                    alreadyExist = true;
                                    order = o;
                                }
                            }
                        }


                        // An item that has properties always gets a new single-unit line at the
                        // front, so each configured instance stays separate; existing lines of the
                        // same meal are left untouched.
                        if (adapter.propertyService.getPropList(id).size() > 0) {
                            ServiceOrder serviceOrder = new ServiceOrder(service, id, name, price, 1, 0, price, null, 0);
                            AppData.servicequicklist.add(0, serviceOrder);
                            adapter.notifyQuickOrder(serviceOrder);

                            if (AppData.screenSize < 9.0) {
                                    CashRegisterServiceOrder.swapView(orderView);

                            }
                        } else {
                            // If lines for this meal exist but all of them have properties
                            // (alreadyExist false), nothing is added.
                            if (count > 0) {
                                if (alreadyExist) {
                                    if (order.mealName.equals(name) && order.hasProperty == 0) {
                                        // The old line is replaced by a new one at the front, and
                                        // its total is recomputed from the current price. For
                                        // example, quantity 2 at price 3.5 becomes quantity 3 with
                                        // a total of 10.5.
                                        double quantity = order.quantity;
                                        AppData.servicequicklist.remove(order);
                                        ServiceOrder serviceOrder = new ServiceOrder(service, id, name, price, quantity + 1, 0, price * (quantity + 1), null, 0);
                                        AppData.servicequicklist.add(0, serviceOrder);


                                        adapter.notifyQuickOrder(serviceOrder);

                                        if (AppData.screenSize < 9.0) {
                                                CashRegisterServiceOrder.swapView(orderView);

                                        }

                                    }

                                }
                            } else {
                                // First tap on a property-free meal: a new single-unit line is
                                // placed at the front.
                                ServiceOrder serviceOrder = new ServiceOrder(service, id, name, price, 1, 0, price, null, 0);
                                AppData.servicequicklist.add(0, serviceOrder);
                                adapter.notifyQuickOrder(serviceOrder);
                                if (AppData.screenSize < 9.0) {
                                        CashRegisterServiceOrder.swapView(orderView);

                                }
                            }
                        }
                    }
            } else {
                // Day not open: this dialog's OK handler sets isErrorExist, so later taps skip the
                // add step as long as the flag stays set, even after the day is opened.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.activity)
                        .setTitle(adapter.activity.getString(R.string.Error)).setMessage(adapter.activity.getString(R.string.MustBeginDay))
                        .setPositiveButton(android.R.string.ok, new WaiterServiceAdapterErrorDialogListener(adapter));
                alertDialogBuilder.show();
            }
        } catch (Throwable t) {
            // Any failure from the services or the list updates is only logged and is not shown to
            // the user.
            t.printStackTrace();
        }
    }

    /**
     * Captures the tapped item's data; orderView is used only as the argument to
     * CashRegisterServiceOrder.swapView when AppData.screenSize is below 9.0.
     */
    public WaiterServiceAdapterOrderClickListener(WaiterServiceAdapter adapter, String name, int id,
            Service service, double price, View orderView) {
        this.adapter = adapter;
        this.name = name;
        this.id = id;
        this.service = service;
        this.price = price;
        this.orderView = orderView;
    }
}
