/*
 * Handles the back control while the payment web view is visible. It restores the license grid and
 * state text, hides the back bar, and starts a background thread that checks the payment by
 * AppData.trxCode. Debtors use PaymentFragmentThread1, SMS purchases use PaymentFragmentThread2,
 * and license payments use PaymentFragmentThread3.
 */
package com.galnerex.activity

import android.view.View

import com.galnerex.model.AppData
import com.google.firebase.database.FirebaseDatabase

class WebViewBackClickListener(private val fragment: PaymentFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks while the web view is hidden do nothing.
        if (fragment.webView.visibility == View.VISIBLE) {
            fragment.webView.visibility = View.GONE
            fragment.gridView.visibility = View.VISIBLE
            fragment.tvLicenseState.visibility = View.VISIBLE
            fragment.llback.visibility = View.GONE
            val trxCode: String

            // isDebtor is checked first, so a debtor's check runs even when paymentAction is
            // "PurchaseSms".
            if (AppData.isDebtor) {
                PaymentFragment.log.info("isPaymentSuccessful Started")
                PaymentFragment.log.info("AppData.trxCode1->" + AppData.trxCode)
                trxCode = AppData.trxCode
                PaymentFragmentThread1(fragment, trxCode).start()
            } else if (fragment.paymentAction == "PurchaseSms") {
                PaymentFragment.log.info("PurchaseSms Started")
                PaymentFragment.log.info("AppData.trxCode1->" + AppData.trxCode)
                trxCode = AppData.trxCode
                PaymentFragmentThread2(fragment, trxCode).start()
            } else if (AppData.trxCode != "" && AppData.paymentModel != null) {
                PaymentFragment.log.info("isPaymentSuccessful Started")
                PaymentFragment.log.info("AppData.trxCode1->" + AppData.trxCode)
                trxCode = AppData.trxCode

                val database = FirebaseDatabase.getInstance()
                AppData.paymentPackageList.clear()
                val vposThread = PaymentFragmentThread3(fragment, database, trxCode)
                vposThread.start()
            }
        }
    }
}
