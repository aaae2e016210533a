/*
 * Places a zero-sized, transparent, non-focusable overlay window over other apps. Each touch it
 * observes writes the current time into the static CashRegisterActivity.lastClickTime, so code
 * reading that field sees the latest user activity. The service owns at most one overlay in
 * overlayView, replacing it on every start command and removing it on destroy. After removing it,
 * onDestroy starts the service again.
 */
package com.galnerex.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.galnerex.activity.CashRegisterActivity;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InactivityControllerService extends Service {

    public static final Logger log = LoggerFactory.getLogger(InactivityControllerService.class);

    /**
     * Holds the overlay currently added to the window manager, or null. It is needed so the same
     * view can later be removed.
     */
    private View overlayView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (overlayView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
            overlayView = null;
        }
        // Asks for a new start right after destruction, so the overlay comes back whenever the
        // service is destroyed.
        startService(new Intent(getApplicationContext(), InactivityControllerService.class));
        log.debug("InactivityControllerService is destroyed. ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.debug("InactivityControllerService is starting. ");
        try {
            int windowType;
            // From Android O onward, TYPE_APPLICATION_OVERLAY is the window type allowed for app
            // overlays, so older releases use TYPE_PHONE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Resetting the timestamp at start makes the idle time count from this start, not from
            // an older value.
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
            // Width, height, x and y are all 0. Every touch therefore lands outside the window and
            // arrives as an outside-touch event.
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(0, 0, 0, 0, windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            //FLAG_WATCH_OUTSIDE_TOUCH and FLAG_NOT_FOCUSABLE let the app that was visible before the new view was added
            //continue its action without the touches being absorbed
            WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            //new view, transparent and not focusable, so that touches can be watched
            //without taking the interaction away from the app in front.
            if (overlayView != null) {
                // Removing an earlier overlay keeps repeated start commands from stacking windows.
                Objects.requireNonNull(mWindowManager).removeView(overlayView);
                overlayView = null;
            }
            View view = new View(this);
            view.setFocusable(false);

            view.setOnTouchListener((v, event) -> {
                Log.e("LockScreenService", "onTouched: " + CashRegisterActivity.lastClickTime);
                CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                // Returning false leaves the event unconsumed.
                return false;
            });

            view.setOnKeyListener((v, keyCode, event) -> {
                Log.d("LockScreenService", "onInterceptKeyEvent: ");
                // Key events that do reach the view also count as activity.
                CashRegisterActivity.lastClickTime = System.currentTimeMillis();
                return false;
            });
            Objects.requireNonNull(mWindowManager).addView(view, mLayoutParams);
            overlayView = view;
            log.debug("InactivityControllerService is started.. ");
        } catch (Throwable e) {
            // If adding the window fails, for example without overlay permission, the error is
            // only logged. START_STICKY is still returned.
            log.error("InactivityControllerService error: " + e.getMessage());
        }
        return START_STICKY;
    }
}
