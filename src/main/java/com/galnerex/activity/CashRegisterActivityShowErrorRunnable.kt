/*
 * Holds a throwable so that running this shows the throwable's message as an alert on the
 * activity.
 */
package com.galnerex.activity

import com.galnerex.util.GuiUtil

/**
 * CashRegisterActivity Display Error runnable
 */
class CashRegisterActivityShowErrorRunnable(private val activity: CashRegisterActivity, private val e: Throwable):Runnable{
    override fun run() {
        GuiUtil.showAlert(activity, e.message, false)
    }
}
