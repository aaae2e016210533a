package com.galnerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;

/**
 * Opened from the SMS settings when a register whose phone number is already verified picks the
 * NetGSM option: shows the verified state and the business phone number. Back closes it.
 */
public class SmsVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        String phone = AppData.businessData != null && AppData.businessData.phoneNumber != null ? AppData.businessData.phoneNumber : "";
        message.setText(getString(R.string.smssettings2Verified) + "\n" + phone);
        setContentView(message);
    }
}
