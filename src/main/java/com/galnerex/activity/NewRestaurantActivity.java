package com.galnerex.activity;

import android.app.Activity;

/**
 * Business setup screen. Only its country code is used: the currency picker of the settings
 * sets it.
 */
public class NewRestaurantActivity extends Activity {
    public static String country;
}
