/*
 * Orders report items by value3 ascending. Double.compare puts -0.0 before 0.0 and NaN after every
 * other value.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportFragmentValue3AscendingComparator : Comparator<SimpleReportItem> {
    override fun compare(a: SimpleReportItem, b: SimpleReportItem): Int {
        return java.lang.Double.compare(a.value3, b.value3)
    }
}
