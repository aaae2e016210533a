/*
 * Bundles three image views, four text views and one linear layout as public fields, with no
 * logic.
 */
package com.galnerex.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MealTableHolder {
    public ImageView imgStatus, imgCash, imgCredit;
    public TextView tvTotalOrderPriceList, tvId, tvStatus, tvCustomerDurationList;
    public LinearLayout llPayment;
}
