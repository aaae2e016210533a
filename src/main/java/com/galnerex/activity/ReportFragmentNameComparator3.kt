/*
 * Sorts simple report items by name in case-sensitive lexicographic order. Items with equal names
 * compare as 0.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem
import java.util.Comparator

object ReportFragmentNameComparator3 : Comparator<ReportItem.SimpleReportItem> {
    override fun compare(o1: ReportItem.SimpleReportItem, o2: ReportItem.SimpleReportItem): Int {
        return o1.name.compareTo(o2.name)
    }
}
