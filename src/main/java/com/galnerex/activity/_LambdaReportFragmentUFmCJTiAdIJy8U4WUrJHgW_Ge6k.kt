package com.galnerex.activity

import com.galnerex.adapter.ReportDisplayAdapter

class _LambdaReportFragmentUFmCJTiAdIJy8U4WUrJHgW_Ge6k(val `$adapter`: ReportDisplayAdapter) : Runnable {
    override fun run() {
        // This sets an adapter on a view, so it has to run on the UI thread.
        ReportFragment.lstReport.adapter = `$adapter`
    }
}
