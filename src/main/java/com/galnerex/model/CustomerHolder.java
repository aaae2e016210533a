/*
 * Bundles the checkbox, four text views and row layout of one customer list row.
 */
package com.galnerex.model;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomerHolder {
    public CheckBox checkBoxSelect;
    public TextView tvName,tvAdress,tvPhone,tvMail;
    public LinearLayout row;

}
