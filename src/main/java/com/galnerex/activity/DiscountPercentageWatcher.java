/*
 * Keeps the discount amount field in step while the discount percentage field is edited. The
 * amount is AppData.price / 100 × percentage, shown with two decimals. It mirrors
 * DiscountAmountWatcher, and the two share view tags so that neither reacts to text the other
 * writes. The order passed to the constructor is not stored.
 */
package com.galnerex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galnerex.model.AppData;

import java.text.DecimalFormat;

public class DiscountPercentageWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // A tag on the percentage field means the amount watcher set this text, so the change is
        // skipped to avoid a loop.
        if (txtDiscountPercentage.getTag() != null)
            return;
        try {
            final DecimalFormat showingFormat = new DecimalFormat("#0.00");
            // Tags the amount field so DiscountAmountWatcher ignores the setText calls below.
            txtDiscountAmount.setTag("tag");

            if (charSequence.length() == 0) {
                txtDiscountAmount.setText("");
            } else {
                // Price 80 with 12.5 percent gives 80 / 100 × 12.5 = 10, shown as "10.00". Input
                // that is not a number throws and leaves the amount unchanged.
                final double amount = (AppData.price / 100) * Double.parseDouble(charSequence.toString());
                // Commas from locale formatting are replaced with dots so the amount field always
                // shows a dot decimal separator.
                txtDiscountAmount.setText(showingFormat.format(amount).replace(",", "."));
            }
            txtDiscountAmount.setTag(null); // reset the tag so it can be used again
        } catch (final Exception ex) {
            txtDiscountAmount.setTag(null); // reset the tag so it can be used again
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }

    public final EditText txtDiscountPercentage;
    public final EditText txtDiscountAmount;

    public DiscountPercentageWatcher(final CashRegisterCarWashOrder order, final EditText txtDiscountPercentage, final EditText txtDiscountAmount) {
        this.txtDiscountPercentage = txtDiscountPercentage;
        this.txtDiscountAmount = txtDiscountAmount;
    }
}
