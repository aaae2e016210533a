/*
 * When run, it sets ReportFragment's shared lstReport list to the given adapter.
 */
package com.galnerex.activity

import com.galnerex.adapter.ReportDisplayAdapter

class ReportFragmentListAdapterRunnable(val adapter: ReportDisplayAdapter) : Runnable {
    override fun run() {
        ReportFragment.lstReport.adapter = adapter
    }
}
