/*
 * Orders products by how far their stock lies above or below the critical level, as a percentage
 * of that level, with the lowest first.
 */
package com.galnerex.activity

import com.galnerex.model.Product
import java.util.Comparator

internal object AdminStockContentCriticalComparator : Comparator<Any?> {
    override fun compare(item1: Any?, item2: Any?): Int {
        val product1 = item1 as Product?
        val product2 = item2 as Product?

        // Percentage by which the stock lies above its critical level
        val stockPercentage1 =
            ((product1!!.stockNumber.toDouble() - product1.criticalStockNumber.toDouble()) *
                    100.0) / product1.criticalStockNumber.toDouble()
        val stockPercentage2 =
            ((product2!!.stockNumber.toDouble() - product2.criticalStockNumber.toDouble()) *
                    100.0) / product2.criticalStockNumber.toDouble()

        // For example, stock 15 with critical 10 gives 50 and stock 5 with critical 10 gives -50,
        // so the second product sorts first.
        return stockPercentage1.compareTo(stockPercentage2)
    }
}
