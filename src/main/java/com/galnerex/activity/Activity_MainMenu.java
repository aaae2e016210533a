package com.galnerex.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Main menu host. The intro message dialog of the settings sets its flag when OK is tapped.
 */
public class Activity_MainMenu extends FragmentActivity {
    public boolean processshowDialogMessageIntro;
}
