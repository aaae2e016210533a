/*
 * Sorts SimpleReportItem values by name, case-sensitively; a null item or null name throws
 * NullPointerException.
 */
package com.galnerex.service

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportItemNameComparator2: Comparator<SimpleReportItem?> {
    override fun compare(a: SimpleReportItem?, b: SimpleReportItem?): Int {
        return a!!.name!!.compareTo(b!!.name!!)
    }
}
