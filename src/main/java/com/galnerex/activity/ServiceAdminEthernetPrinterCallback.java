/*
 * Implements WifiPrintUtility.Callback so that whichever method the utility calls, the fragment
 * launches the same Ethernet setup screen.
 */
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

    /**
     * The fragment builds the intent from getActivity(), which is null once the fragment is
     * detached.
     */
    public final ServiceAdminSettingsFragment fragment;

    public ServiceAdminEthernetPrinterCallback(final ServiceAdminSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void pass() {
        Intent intent = new Intent(fragment.getActivity(),
                Activity_Ethernet.class);
        Bundle bundle = new Bundle();
        bundle.putInt("printerKey",1);
        // PN is always sent as an empty string.
        bundle.putString("PN", "");
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, 4);
    }

    /**
     * Builds the same intent as pass, so a change to one must be copied to the other or the two
     * outcomes will differ.
     */
    @Override
    public void permit() {
        Intent intent = new Intent(fragment.getActivity(),
                Activity_Ethernet.class);
        Bundle bundle = new Bundle();
        bundle.putInt("printerKey",1);
        bundle.putString("PN", "");
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, 4);
    }

}
