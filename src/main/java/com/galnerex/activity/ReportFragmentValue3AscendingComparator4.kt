/*
 * Orders simple report items by ascending value3 using the value's own compareTo. For example, 1.0
 * comes before 3.0.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem
import java.util.Comparator

object ReportFragmentValue3AscendingComparator4 : Comparator<ReportItem.SimpleReportItem> {
    override fun compare(o1: ReportItem.SimpleReportItem, o2: ReportItem.SimpleReportItem): Int {
        return o1.value3.compareTo(o2.value3)
    }
}
