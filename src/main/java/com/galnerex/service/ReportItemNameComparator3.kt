/*
 * Compares SimpleReportItem names lexicographically, case-sensitive; null items or names raise
 * NullPointerException through !!.
 */
package com.galnerex.service

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportItemNameComparator3  : Comparator<SimpleReportItem?> {
    override fun compare(a: SimpleReportItem?, b: SimpleReportItem?): Int {
        return a!!.name!!.compareTo(b!!.name!!)
    }
}
