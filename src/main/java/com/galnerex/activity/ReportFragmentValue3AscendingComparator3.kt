/*
 * Orders simple report items by value3 from smallest to largest using Double.compare. For example,
 * 2.5 comes before 10.0.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem
import java.util.Comparator

object ReportFragmentValue3AscendingComparator3 : Comparator<ReportItem.SimpleReportItem> {
    override fun compare(o1: ReportItem.SimpleReportItem, o2: ReportItem.SimpleReportItem): Int {
        return java.lang.Double.compare(o1.value3, o2.value3)
    }
}
