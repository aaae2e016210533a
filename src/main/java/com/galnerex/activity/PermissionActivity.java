package com.galnerex.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for changing user authorizations, opened from the user management page
 * (AdminUserFragment, llchangeauth).
 */
public class PermissionActivity extends AppCompatActivity {

}
