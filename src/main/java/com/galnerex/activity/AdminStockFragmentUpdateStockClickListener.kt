/*
 * Saves stock changes from the stock fragment, choosing the path by the fragment's tag. "Single"
 * copies the form into stockMeal, requires both quantity fields, then updates the product, records
 * a stock history entry, shows a toast and clears the screen. "MultiSelect" passes
 * AppData.selectedStockOperations to operationAllMeals. Any other tag does nothing beyond the log
 * line.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.StockHistoryModel
import java.util.Date

internal class AdminStockFragmentUpdateStockClickListener(val fragment: AdminStockFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            AdminStockFragment.log.info("AdminStockFragment-> OnCreateView -> btnUpdatStock.setOnClickListener")

            if (tag == "Single") {
                AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> btnUpdatStock.setOnClickListener -> Single")

                val v_txtStockQuantity: Int
                val v_txtCriticalStockQuantity: Int

                // Fields are written into stockMeal before validation, so a rejected entry still
                // leaves the typed values on the in-memory object, though nothing is saved.
                if (txtQrCodeStock.text.toString() != "") {
                    stockMeal!!.mealQr = txtQrCodeStock.text.toString()
                }

                // Each required field sets its flag to 0 when filled, or to 1 with an error
                // message when empty. The save below needs both flags at 0.
                if (txtStockQuantity.text.toString() != "") {
                    stockMeal!!.stockNumber = txtStockQuantity.text.toString().toInt()
                    v_txtStockQuantity = 0
                } else {
                    val txt = LoginActivity.getStringResources().getString(R.string.stock2)

                    txtStockQuantity.error = txt

                    v_txtStockQuantity = 1
                }

                if (txtCriticalStockQuantity.text.toString() != "") {
                    stockMeal!!.criticalStockNumber =
                        txtCriticalStockQuantity.text.toString().toInt()
                    v_txtCriticalStockQuantity = 0
                } else {
                    val txt = LoginActivity.getStringResources().getString(R.string.stock3)

                    txtCriticalStockQuantity.error = txt

                    v_txtCriticalStockQuantity = 1
                }

                if (txtMealPurchasePriceStock.text.toString() != "") {
                    stockMeal!!.purchasePrice =
                        txtMealPurchasePriceStock.text.toString().toDouble()
                }

                // With the active box unchecked the stored stock becomes 0 whatever was typed. The
                // alert box maps to stockAlert 1 when checked and 0 when not.
                if (!chkStockActive.isChecked) {
                    stockMeal!!.stockNumber = 0
                }

                if (!cbcStockAlert.isChecked) {
                    stockMeal!!.stockAlert = 0
                } else {
                    stockMeal!!.stockAlert = 1
                }

                if (v_txtStockQuantity == 0 && v_txtCriticalStockQuantity == 0) {
                    try {
                        // The product is updated before the history row is inserted, so a failing
                        // insert leaves the product saved and skips the toast and reset. The
                        // history row takes its quantity from the text field, not from
                        // stockMeal.stockNumber.
                        productService.update(stockMeal)

                        stockHistoryService.insert(
                            StockHistoryModel(
                                -1L,
                                stockMeal!!.id,
                                txtStockQuantity.text.toString().toInt(),
                                Date(System.currentTimeMillis())
                            )
                        )

                        Toast.makeText(
                            activity,
                            LoginActivity.getStringResources()
                                .getString(R.string.StockManagement_Toast2),
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        // The pager adapter is notified when present, and then the form is cleaned
                        // and the search box emptied.
                        if (AdminStockFragment.mViewPager.adapter != null) {
                            AdminStockFragment.mViewPager.adapter!!.notifyDataSetChanged()
                        }

                        cleanScreen()

                        AdminStockFragment.edtSearch.setText("")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } else if (tag == "MultiSelect") {
                AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> btnUpdatStock.setOnClickListener -> MultiSelect")

                try {
                    operationAllMeals(
                        AppData.selectedStockOperations,
                        Constants.ProgressType.UPDATEALLSTOCKMEALS.code
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
