package com.galnerex.activity

import android.view.View

import com.galnerex.model.AppData

internal class CashRegisterCarWashOrderClearScreenListener(private val carWashOrder: CashRegisterCarWashOrder) : View.OnClickListener {
    public override fun onClick(view: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnCancelActive.setOnClickListener ( Clear Screen)")
        carWashOrder.clearScreen()
        // Only when screenSize is below 9.0 does clearing also hide the discount line and rebuild
        // the tablet payment top.
        if (AppData.screenSize < 9.0) {
            carWashOrder.llDiscountLine.setVisibility(View.INVISIBLE)
            carWashOrder.createTabletPaymentScreenTop()
        }
    }
}
