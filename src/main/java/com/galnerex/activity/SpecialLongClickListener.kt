/*
 * A long press clears specialButtonString and the text of btnSpecial, and of btnSpecialOS on small
 * screens. When AppData.quicList is empty, it also restores the btn_bg background and default text
 * colour on every button in buttons, and in buttonsOS on small screens. Returning true consumes
 * the long press, so no ordinary click follows.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData

class SpecialLongClickListener( val order: CashRegisterQuickOrder) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        order.specialButtonString.clear()
        order.btnSpecial!!.text=((""))
        if (AppData.screenSize < 9) order.btnSpecialOS!!.text=((""))
        if (AppData.quicList.size == 0) {
            for (button in order.buttons) {
                button!!.background= LoginActivity.getStringResources()
                    .getDrawable(R.drawable.btn_bg)
                button!!.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
            }
            if (AppData.screenSize < 9) {
                for (button in order.buttonsOS) {
                    button!!.background= LoginActivity.getStringResources()
                        .getDrawable(R.drawable.btn_bg)
                    button!!.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
                }
            }
        }
        return true
    }

}
