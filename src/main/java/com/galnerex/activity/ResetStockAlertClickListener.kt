/*
 * Clears the stock alert on every product in productList, saves each one through productService,
 * then dismisses the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.Product

internal class ResetStockAlertClickListener(private val order: CashRegisterQuickOrder, private val productList: List<*>, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        for (pl in productList as List<Product>) {
            pl.stockAlert = 0
            try {
                // A failed update is only printed, so the loop still goes on to the remaining
                // products.
                order.productService.update(pl)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        dialog.dismiss()
    }

}
