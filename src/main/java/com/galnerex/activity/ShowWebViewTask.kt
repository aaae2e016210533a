/*
 * Runs on the main thread after a successful payment request. It hides the license state, debt,
 * SMS and both grid views, shows the back bar and web view, and loads the returned data as a URL.
 */
package com.galnerex.activity

import android.view.View
import android.webkit.WebSettings

import com.galnerex.util.MokaJavaLib

class ShowWebViewTask( private val fragment: PaymentFragment, private val d: MokaJavaLib.ApiResponse3D) : Runnable {
        override fun run() {
            fragment.tvLicenseState. setVisibility(View. GONE)
            fragment.lldebt. setVisibility(View. GONE)
            fragment.llback. setVisibility(View. VISIBLE)
            fragment.llsms. setVisibility(View. GONE)
            fragment.gridView. setVisibility(View. GONE)
            fragment.gridViewsms. setVisibility(View. GONE)
            fragment.webView. setVisibility(View. VISIBLE)
            fragment.webView. setWebViewClient(PaymentFragment.MyWebViewClient())
            val wbset: WebSettings = fragment.webView.getSettings()
            // Caching is turned off and the existing cache is cleared, so each payment page loads
            // fresh; JavaScript is enabled for the page.
            wbset.cacheMode = WebSettings.LOAD_NO_CACHE
            wbset.javaScriptEnabled = true
            fragment.webView.clearCache(true)


            fragment.webView.loadUrl(d.data.toString())
            // The progress dialog closes as soon as loadUrl is issued, not when the page finishes
            // loading.
            fragment.progressDialog.dismiss()
        }
    }
