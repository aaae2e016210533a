/*
 * Runnable that sets txtStockQuantity's hint from the stock2 string resource, then sends empty
 * message 1 to the outer handler.
 */
package com.galnerex.activity

import com.galnerex.R

class AdminStockFragmentWorkerQuantityHintRunnable(private val worker: AdminStockFragmentWorker) : Runnable {
    override fun run() {
        worker.outer.txtStockQuantity.hint = LoginActivity.getStringResources().getString(R.string.stock2)
        worker.outer.handler.sendEmptyMessage(1)
    }
}
