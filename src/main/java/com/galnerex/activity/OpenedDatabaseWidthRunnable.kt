/*
 * Makes each header column and its matching child column equally wide by widening the narrower
 * one. Header i is paired with child i, so childrenTextViews needs at least as many entries as
 * headerTextViews.
 */
package com.galnerex.activity

class OpenedDatabaseWidthRunnable(private val activity: Opened_Database_Activity) : Runnable {

    override fun run() {
        for (i in activity.headerTextViews.indices) {

            val headerWidth = activity.headerTextViews[i].width
            val childWidth = activity.childrenTextViews[i].measuredWidth

            // For example, header 120 and child 80 sets the child to 120, while header 80 and
            // child 120 sets the header to 120; equal widths rewrite the header unchanged.
            if (childWidth < headerWidth) {
                activity.childrenTextViews[i].setWidth(headerWidth)
            } else {
                activity.headerTextViews[i].setWidth(childWidth)
            }
        }
    }
}
