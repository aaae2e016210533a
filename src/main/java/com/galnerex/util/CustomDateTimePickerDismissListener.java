/*
 * Clears the picker's stored calendar date and switches it back to 24-hour view whenever its
 * dialog is dismissed, whether by a button, back press or a touch outside.
 */
package com.galnerex.util;

import android.content.DialogInterface;

public final class CustomDateTimePickerDismissListener implements DialogInterface.OnDismissListener {
    public final CustomDateTimePicker customDateTimePicker;

    public CustomDateTimePickerDismissListener(CustomDateTimePicker customDateTimePicker) {
        this.customDateTimePicker = customDateTimePicker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        customDateTimePicker.calendar_date = null;
        customDateTimePicker.is24HourView = true;
    }
}
