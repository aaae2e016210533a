/*
 * Click handler that does nothing beyond reading the shared logger.
 */
package com.galnerex.activity

import android.view.View

object CashRegisterExpenseManagementNoOpClickListener : View.OnClickListener {
    public override fun onClick(view:View?) {
        val log = CashRegisterExpenseManagement.log
    }
}
