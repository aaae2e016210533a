package com.galnerex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the back-office and cash register screens. onCreate hands over to
 * OnCreateWithIdleState; while the screen is resumed, startIdleState is called once no user
 * interaction has happened for the screen saver time ("editText_time" in the "settings"
 * preferences, 300000 ms = five minutes by default). Every interaction starts the count again.
 */
public abstract class IdleStateCheckFragmentActivity extends FragmentActivity {

    public final Handler idleHandler = new Handler(Looper.getMainLooper());
    public final Runnable idleCheck = this::startIdleState;

    /**
     * The subclass's onCreate work, run after the base onCreate.
     */
    public abstract void OnCreateWithIdleState(Bundle savedInstanceState);

    /**
     * Called on the main thread once the idle time has passed without user interaction.
     */
    public abstract void startIdleState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnCreateWithIdleState(savedInstanceState);
    }

    /**
     * Starts the idle count again from now.
     */
    public void restartIdleCheck() {
        idleHandler.removeCallbacks(idleCheck);
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        idleHandler.postDelayed(idleCheck, prefs.getLong("editText_time", 300000L));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        restartIdleCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartIdleCheck();
    }

    @Override
    protected void onPause() {
        idleHandler.removeCallbacks(idleCheck);
        super.onPause();
    }
}
