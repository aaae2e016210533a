/*
 * Compares the time since the last recorded activity with the "editText_time" preference (default
 * 300000 ms) and opens the screen saver once that limit is passed.
 */
package com.galnerex.activity

import android.content.Intent
import android.content.SharedPreferences

class CashRegisterActivityIdleRunnable(
    private val task: CashRegisterActivityIdleTask,
    private val preferences: SharedPreferences
) : Runnable {
    override fun run() {
        if (CashRegisterScreenSaver.isFocused) {
            if (System.currentTimeMillis() - CashRegisterActivity.lastClickTime > preferences.getLong(
                    "editText_time", 300000
                )
            ) {
                // Cancelling and purging the shared timer stops further checks before the screen
                // saver starts.
                CashRegisterActivity.timer.cancel()
                CashRegisterActivity.timer.purge()
                val intent = Intent(task.activity.applicationContext, CashRegisterScreenSaver::class.java)
                task.activity.startActivity(intent)
            }
        } else {
            // While the flag is unset, the idle time is reset to zero by stamping the current
            // time.
            CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        }
    }
}
