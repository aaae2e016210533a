package com.galnerex.activity

import android.app.AlertDialog

import com.galnerex.util.cardform.OnCancelBtnClickListner

class CancelButtonClickListener(private val dialog: AlertDialog) : OnCancelBtnClickListner
