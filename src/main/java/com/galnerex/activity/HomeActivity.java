package com.galnerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Home of the cash register: brings the cash register screen back to the front, dropping the
 * screens above it, and closes.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CashRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
