/*
 * Orders SimpleReportItem values by name using String.compareTo; any null item or name throws.
 */
package com.galnerex.service

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportItemNameComparator4 : Comparator<SimpleReportItem?> {
    override fun compare(a: SimpleReportItem?, b: SimpleReportItem?): Int {
        return a!!.name!!.compareTo(b!!.name!!)
    }
}
