package com.galnerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnerex.R;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;

import java.text.DecimalFormat;

/**
 * Discount amount dialog of the quick order screen: the amount entered becomes the order
 * discount and the quick order totals are recomputed.
 */
public class CashDialogDiscountAmount extends Dialog {
    public final String title;

    public CashDialogDiscountAmount(Activity activity, String title, int themeAttr) {
        super(activity);
        this.title = title;
    }

    /**
     * Builds the dialog: the amount field, offered with the current discount, the reference field,
     * and OK and cancel. OK takes an amount from 0 up to the maximum discount level of the order
     * price with a reference name; anything else keeps the dialog open.
     */
    public void showPriceDialog() {
        setTitle(title);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText txtAmount = new EditText(getContext());
        txtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (AppData.discountAmount > 0) {
            txtAmount.setText(new DecimalFormat("#0.00").format(AppData.discountAmount).replace(",", "."));
        }
        final EditText txtReference = new EditText(getContext());
        txtReference.setHint(R.string.Error4);
        Button btnOk = new Button(getContext());
        btnOk.setText(android.R.string.ok);
        btnOk.setOnClickListener(v -> {
            String text = txtAmount.getText().toString().replace(",", ".");
            double discount = text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
            if (discount < 0 || discount > AppData.price) {
                return;
            }
            // A cashier may not give more than the maximum discount level (a percentage of the
            // price), as in the discount dialog of the orders board.
            if (discount > AppData.price * AppData.cashRegisterDiscountLevel / 100.0) {
                txtAmount.setError(getContext().getString(R.string.Error6) + AppData.cashRegisterDiscountLevel + "'" + getContext().getString(R.string.Error7));
                return;
            }
            // As in the other discount dialogs, a discount needs a reference name
            if (discount > 0 && txtReference.getText().toString().isEmpty()) {
                txtReference.setError(getContext().getString(R.string.Error4));
                return;
            }
            AppData.discountAmount = discount;
            AppData.discountAmount1 = discount;
            for (CashQuickOrder observer : AppData.mCashQuickObserver) {
                if (observer instanceof CashRegisterQuickOrder) {
                    CashRegisterQuickOrder quickOrder = (CashRegisterQuickOrder) observer;
                    // the order's discount, which insertOrder and updateOrder store
                    quickOrder.order.discount = discount > 0 ? new Order.Discount(discount, (int) (discount * 100 / AppData.price), txtReference.getText().toString()) : null;
                    quickOrder.llDiscountLine.setVisibility(discount > 0 ? View.VISIBLE : View.INVISIBLE);
                    if (AppData.screenSize < 9) {
                        quickOrder.createTabletPaymentScreenTop();
                    }
                    quickOrder.refresh();
                }
            }
            dismiss();
        });
        Button btnCancel = new Button(getContext());
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        layout.addView(txtAmount);
        layout.addView(txtReference);
        layout.addView(btnOk);
        layout.addView(btnCancel);
        setContentView(layout);
    }
}
