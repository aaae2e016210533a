package com.galnerex.activity;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * Rows of the currency picker of the settings. The row order is the position order that the
 * settings' click handler maps to currency codes (EUR, KM, KM, RS, RSD, USD, GBP, DKK).
 */
public class CurrencyAdapter extends ArrayAdapter<String> {

    public CurrencyAdapter(Activity activity) {
        super(activity, android.R.layout.simple_list_item_1, new String[]{
                "Euro (EUR)",
                "Konvertibilna marka (KM)",
                "Konvertibilna marka (KM)",
                "Srpski dinar (RS)",
                "Srpski dinar (RSD)",
                "US Dollar (USD)",
                "British Pound (GBP)",
                "Danske kroner (DKK)"});
    }
}
