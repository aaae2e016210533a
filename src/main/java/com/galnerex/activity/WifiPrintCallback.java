/*
 * Opens Activity_Ethernet for a result through the given fragment when the print check reports
 * pass or permit.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galnerex.util.WifiPrintUtility.Callback;

public class WifiPrintCallback implements Callback {
    private final CashRegisterSettingsFragment fragment;

    public WifiPrintCallback(final CashRegisterSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both outcomes send the same extras, printerKey 1 and an empty PN, with request code 4, so
     * the result cannot tell which outcome launched it.
     */
    @Override
    public void pass() {
        Intent intent = new Intent(fragment.getActivity(), Activity_Ethernet.class);
        Bundle b = new Bundle();
        b.putInt("printerKey", 1);
        b.putString("PN", "");
        intent.putExtras(b);
        fragment.startActivityForResult(intent, 4);
    }

    @Override
    public void permit() {
        Intent intent = new Intent(fragment.getActivity(), Activity_Ethernet.class);
        Bundle b = new Bundle();
        b.putInt("printerKey", 1);
        b.putString("PN", "");
        intent.putExtras(b);
        fragment.startActivityForResult(intent, 4);
    }

}
