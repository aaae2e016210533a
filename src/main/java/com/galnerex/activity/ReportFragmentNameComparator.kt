/*
 * Orders report items by name, using the case-sensitive, character-by-character order of
 * String.compareTo.
 */
package com.galnerex.activity

import com.galnerex.model.ReportItem.SimpleReportItem

object ReportFragmentNameComparator : Comparator<SimpleReportItem> {
    override fun compare(a: SimpleReportItem, b: SimpleReportItem): Int {
        return a.name.compareTo(b.name)
    }
}
