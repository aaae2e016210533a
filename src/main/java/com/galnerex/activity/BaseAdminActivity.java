package com.galnerex.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Admin host activity whose sub screens are swapped in R.id.subAdminContainer. currentFragmentTag
 * holds the class name of the fragment shown there.
 */
public class BaseAdminActivity extends FragmentActivity {

    public String currentFragmentTag;

}
