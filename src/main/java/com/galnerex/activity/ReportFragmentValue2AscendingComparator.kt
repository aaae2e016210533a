/*
 * Sorts simple report items by value2 in ascending order. Double.compare puts NaN after every
 * number and -0.0 before 0.0.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem
import java.util.Comparator

object ReportFragmentValue2AscendingComparator : Comparator<ReportItem.SimpleReportItem> {
    override fun compare(o1: ReportItem.SimpleReportItem, o2: ReportItem.SimpleReportItem): Int {
        return java.lang.Double.compare(o1.value2, o2.value2)
    }
}
