/*
 * Pay-button callback for the card form, holding the payment fragment and the dialog it acts on.
 */
package com.galnerex.activity

import android.app.AlertDialog

import com.galnerex.util.cardform.OnPayBtnClickListner

class PayButtonClickListener(
        private val fragment: PaymentFragment,
        private val dialog: AlertDialog,
) : OnPayBtnClickListner
