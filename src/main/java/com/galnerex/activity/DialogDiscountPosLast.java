package com.galnerex.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.util.GuiUtil;

import java.text.DecimalFormat;

/**
 * Last step of a quick sale: shows the order's line count, subtotal, discount and amount to pay
 * on the cash register screen; OK saves it through the quick order screen (a gift sale, a gift
 * update, an order update or a new order) unless part of a sale is still unpaid, cancel goes
 * back to the order.
 */
public class DialogDiscountPosLast extends Dialog {
    public final Order order;

    public DialogDiscountPosLast(int themeAttr, Order order) {
        super(AppData.cashRegisterActivity);
        this.order = order;
    }

    public void showPriceDialog() {
        DecimalFormat df = new DecimalFormat("#0.00");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView summary = new TextView(getContext());
        summary.setText(getContext().getString(R.string.Order_Summary) + " (" + order.orderedProducts.size() + ")\n"
                + getContext().getString(R.string.Subtotal) + " : " + df.format(AppData.price) + " " + AppData.symbollocale + "\n"
                + getContext().getString(R.string.Discount) + " : " + df.format(AppData.discountAmount) + " " + AppData.symbollocale + "\n"
                + getContext().getString(R.string.Amount_to_Paid) + " : " + df.format(AppData.price - AppData.discountAmount) + " " + AppData.symbollocale);
        Button btnOk = new Button(getContext());
        btnOk.setText(android.R.string.ok);
        btnOk.setOnClickListener(v -> {
            dismiss();
            for (CashQuickOrder observer : AppData.mCashQuickObserver) {
                if (observer instanceof CashRegisterQuickOrder) {
                    CashRegisterQuickOrder quickOrder = (CashRegisterQuickOrder) observer;
                    // A sale is saved only when nothing remains to pay; gift orders take no payment.
                    if (!AppData.isGiftState && CashRegisterQuickOrder.remainingAmoount > 0.0) {
                        GuiUtil.showAlert(quickOrder.getContext(), quickOrder.getString(R.string.Error9), false);
                        continue;
                    }
                    quickOrder.controlSamePropMeal();
                    quickOrder.controlNonPropMeal();
                    if (order.orderType == Constants.OrderType.GIFT_SALES.getCode()) {
                        quickOrder.insertGift();
                    } else if (order.orderType == Constants.OrderType.GIFT_SALES_UPDATE.getCode()) {
                        quickOrder.updateTableOrder();
                    } else if (quickOrder.order_action_type == Constants.OrderActionType.UPDATE.getCode()) {
                        quickOrder.updateOrder();
                    } else {
                        quickOrder.insertOrder();
                    }
                }
            }
        });
        Button btnCancel = new Button(getContext());
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        layout.addView(summary);
        layout.addView(btnOk);
        layout.addView(btnCancel);
        setContentView(layout);
    }
}
