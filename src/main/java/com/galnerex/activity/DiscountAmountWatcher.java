/*
 * Keeps the discount percentage field in step while the discount amount field is edited. The
 * percentage is amount × 100 / AppData.price, shown with two decimals. View tags act as a guard so
 * this watcher and the percentage watcher do not trigger each other endlessly. The order passed to
 * the constructor is not stored.
 */
package com.galnerex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galnerex.model.AppData;

import java.text.DecimalFormat;

public class DiscountAmountWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final DecimalFormat showingFormat = new DecimalFormat("#0.00");
        // A tag on the amount field means the paired watcher is writing it, so this change is
        // ignored to avoid a feedback loop.
        if (txtDiscountAmount.getTag() != null)
            return;
        try {
            // Tags the percentage field so its own watcher ignores the setText calls below.
            txtDiscountPercentage.setTag("tag");

            if (charSequence.length() == 0) {
                txtDiscountPercentage.setText("");
            } else {
                // Amount 15 with price 60 gives 15 × 100 / 60 = 25, shown as "25.00". Text that is
                // not a number throws here and leaves the percentage unchanged.
                final double percentage = (((Double.parseDouble(charSequence.toString()) * 100) / AppData.price));
                // Commas are replaced because DecimalFormat uses the default locale's decimal
                // separator, which can be a comma.
                txtDiscountPercentage.setText(showingFormat.format(percentage).replace(",", "."));
            }
            txtDiscountPercentage.setTag(null);
        } catch (final Exception ex) {
            // The tag is also cleared on failure; if it stayed, the percentage watcher would
            // ignore every later edit.
            txtDiscountPercentage.setTag(null);
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }

    public final EditText txtDiscountAmount;
    public final EditText txtDiscountPercentage;

    public DiscountAmountWatcher(final CashRegisterCarWashOrder order,
                                final EditText txtDiscountAmount, final EditText txtDiscountPercentage) {
        this.txtDiscountAmount = txtDiscountAmount;
        this.txtDiscountPercentage = txtDiscountPercentage;
    }
}
