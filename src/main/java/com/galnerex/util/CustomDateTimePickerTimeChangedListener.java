/*
 * Copies each hour and minute that the time widget reports into the picker's selectedHour and
 * selectedMinute fields, so the latest choice is kept on the picker itself.
 */
package com.galnerex.util;

import android.widget.TimePicker;

public final class CustomDateTimePickerTimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final CustomDateTimePicker customDateTimePicker;

    public CustomDateTimePickerTimeChangedListener(CustomDateTimePicker customDateTimePicker) {
        this.customDateTimePicker = customDateTimePicker;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int selectedHour, int selectedMinute) {
        // The hour arrives in 0–23 form whether the widget shows 12- or 24-hour time.
        customDateTimePicker.selectedHour = selectedHour;
        customDateTimePicker.selectedMinute = selectedMinute;
    }
}
