package com.galnerex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galnerex.util.WifiPrintUtility;

/**
 * Ethernet-printer callback. Both outcomes open Activity_Ethernet with printerKey 1, which
 * onUserDataChanged treats as the Ethernet printer. Request code 4 has no case in
 * onActivityResult.
 */
public class ServiceAdminEthernetPrinterCallback implements WifiPrintUtility.Callback {

    public final ServiceAdminSettingsFragment fragment;

    public ServiceAdminEthernetPrinterCallback(final ServiceAdminSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void pass() {
        Intent extras = new Intent(fragment.getActivity(),
                Activity_Ethernet.class);
        Bundle cNumber = new Bundle();
        cNumber.putInt("printerKey",1);
        cNumber.putString("PN", "");
        extras.putExtras(cNumber);

        fragment.startActivityForResult(extras, 4);
    }

    @Override
    public void permit() {
        Intent extras = new Intent(fragment.getActivity(),
                Activity_Ethernet.class);
        Bundle cNumber = new Bundle();
        cNumber.putInt("printerKey",1);
        cNumber.putString("PN", "");
        extras.putExtras(cNumber);

        fragment.startActivityForResult(extras, 4);
    }

}
