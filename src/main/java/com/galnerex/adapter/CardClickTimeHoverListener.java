/*
 * Records the current time in CashRegisterActivity.lastClickTime whenever a hover event reaches a
 * meal card. It returns false, so the event is not consumed and other handling still runs.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

/**
 * Listener for the meal click time in the card view
 */
final class CardClickTimeHoverListener implements View.OnHoverListener {
    /**
     * One shared stateless instance serves every card.
     */
    static final CardClickTimeHoverListener INSTANCE = new CardClickTimeHoverListener();

    private CardClickTimeHoverListener() { }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
