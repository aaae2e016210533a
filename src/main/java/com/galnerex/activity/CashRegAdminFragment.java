package com.galnerex.activity;

import androidx.fragment.app.Fragment;

/**
 * Admin start page of a BaseAdminActivity, shown in R.id.subAdminContainer when a sub screen such
 * as PaymentFragment goes back.
 */
public class CashRegAdminFragment extends Fragment {

}
