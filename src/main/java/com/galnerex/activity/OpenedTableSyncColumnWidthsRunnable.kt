/*
 * Gives each header cell and its data cell the wider of their two widths. It reads laid-out
 * widths, so it needs to run after layout.
 */
package com.galnerex.activity

class OpenedTableSyncColumnWidthsRunnable(private val activity: Opened_Table_Activity) : Runnable {
    override fun run() {
        for (i in activity.childrenTextViews.indices) {
            val headerColumnWidth = activity.headerTextViews[i].width
            val dataColumnWidth = activity.childrenTextViews[i].measuredWidth
            if (dataColumnWidth < headerColumnWidth) activity.childrenTextViews[i].width = headerColumnWidth else activity.headerTextViews[i].width = dataColumnWidth
        }
    }
}
