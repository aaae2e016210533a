/*
 * Chart value formatter that prints values without decimals; DecimalFormat rounds half-even, so
 * 2.5 shows as 2 and 3.5 as 4.
 */
package com.galnerex.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class ReportValueFormatter extends ValueFormatter {

    public final DecimalFormat mFormat;

    public ReportValueFormatter() {
        mFormat = new DecimalFormat("#");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
