package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import java.text.DecimalFormat

internal class CreditPaymentClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> txtCreditPayment.setOnClickListener")
        try {
            // splitValues fills both credit fields with price minus discount, e.g. 20.0 − 2.5 =
            // 17.5.
            order.splitValues(AppData.price - AppData.discountAmount,
                    CashRegisterQuickOrder.tvCreditPaymentAmount,
                    CashRegisterQuickOrder.tvCreditPaymentAmountDecimal)
            // This then overwrites the main field with the whole amount, up to two decimals, with
            // any comma separator turned into a dot: 17.456 shows as "17.46".
            CashRegisterQuickOrder.tvCreditPaymentAmount.setText(DecimalFormat("##.##").format(AppData.price - AppData.discountAmount).replace(",", "."))
            // Cash fields are cleared so only credit shows an amount.
            CashRegisterQuickOrder.tvCashPaymentAmount.setText("")
            CashRegisterQuickOrder.tvCashPaymentAmountDecimal.setText("")
        } catch (ex: Throwable) {
            CashRegisterQuickOrder.log.error("btnCreditPayment error. " + ex.message, ex)
        }
    }

}
