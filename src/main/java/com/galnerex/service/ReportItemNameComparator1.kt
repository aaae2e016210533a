/*
 * Orders SimpleReportItem values by name with case-sensitive String.compareTo; a null item or name
 * throws.
 */
package com.galnerex.service

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportItemNameComparator1 : Comparator<SimpleReportItem?> {
    override fun compare(a: SimpleReportItem?, b: SimpleReportItem?): Int {
        return a!!.name!!.compareTo(b!!.name!!)
    }
}
