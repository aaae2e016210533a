/*
 * Sorts simple report items by value3 in ascending order. Double.compare places NaN last and -0.0
 * before 0.0.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem
import java.util.Comparator

object ReportFragmentValue3AscendingComparator2 : Comparator<ReportItem.SimpleReportItem> {
    override fun compare(o1: ReportItem.SimpleReportItem, o2: ReportItem.SimpleReportItem): Int {
        return java.lang.Double.compare(o1.value3, o2.value3)
    }
}
