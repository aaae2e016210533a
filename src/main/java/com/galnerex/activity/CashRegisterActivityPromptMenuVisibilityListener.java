/*
 * One-shot menu visibility listener. On its first callback it closes the options menu, dismisses
 * the fifth msCash entry and shows the sixth. It then unregisters itself, so later menu changes do
 * nothing here.
 */
package com.galnerex.activity;

import android.app.ActionBar;

import java.util.Objects;

/** Called when the menu visibility changes. */
public class CashRegisterActivityPromptMenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {

    public final CashRegisterActivity owner;

    public CashRegisterActivityPromptMenuVisibilityListener(final CashRegisterActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onMenuVisibilityChanged(final boolean isVisible) {
        this.owner.closeOptionsMenu();
        this.owner.msCash.get(4).dismiss();
        this.owner.msCash.get(5).show();

        final ActionBar actionBar = this.owner.getActionBar();
        // Throws NullPointerException if the activity has no action bar, in which case the
        // listener is not removed.
        Objects.requireNonNull(actionBar);
        actionBar.removeOnMenuVisibilityListener(this);
    }
}
