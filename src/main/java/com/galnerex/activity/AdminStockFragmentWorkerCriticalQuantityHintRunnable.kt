/*
 * Runnable that sets txtCriticalStockQuantity's hint from the stock3 string resource, then sends
 * empty message 1 to the outer fragment's handler.
 */
package com.galnerex.activity

import com.galnerex.R

class AdminStockFragmentWorkerCriticalQuantityHintRunnable(private val worker: AdminStockFragmentWorker) : Runnable {
    override fun run() {
        worker.outer.txtCriticalStockQuantity.hint = LoginActivity.getStringResources().getString(R.string.stock3)
        worker.outer.handler.sendEmptyMessage(1)
    }
}
