/*
 * Switches the payment screen between license packages and SMS packages, using btnSms's tag as the
 * state. A tag of "back" means the SMS grid is showing.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.adapter.AdminPaymentSmsCardAdapter
import com.galnerex.model.AppData

class SmsToggleClickListener(private val fragment: PaymentFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (fragment.btnSms.tag.toString() == "back") {
                fragment.gridView.visibility = View.VISIBLE
                fragment.gridViewsms.visibility = View.GONE
                fragment.btnSms.setText(R.string.buyLicence)
                fragment.btnSms.tag = "puchase"
            } else {
                fragment.gridView.visibility = View.GONE
                fragment.gridViewsms.visibility = View.VISIBLE
                fragment.adminPaymentSmsCardAdapter = AdminPaymentSmsCardAdapter(fragment.context,AppData.smsPackageList)
                fragment.gridViewsms.adapter = fragment.adminPaymentSmsCardAdapter
                fragment.btnSms.setText(R.string.ger)
                fragment.btnSms.tag = "back"
            }
        }
    }
