package com.galnerex.util;

import android.content.DialogInterface;

/**
 * Resets picker state whenever the dialog closes, whether by a button, back press or cancel.
 */
public final class CustomDateTimePickerDismissListener implements DialogInterface.OnDismissListener {
    public final CustomDateTimePicker f$0;

    public CustomDateTimePickerDismissListener(CustomDateTimePicker customDateTimePicker) {
        this.f$0 = customDateTimePicker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CustomDateTimePicker customDateTimePicker = this.f$0;
        customDateTimePicker.calendar_date = null;
        // Goes back to 24-hour view no matter what the last opening used.
        customDateTimePicker.is24HourView = true;
    }
}
