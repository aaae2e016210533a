/*
 * Resets the meal search. It empties and unfocuses the search box, clears the shared
 * AppData.searchedCashMealList, restores the hint and colours, and hides the soft keyboard.
 */
package com.galnerex.activity

import android.text.Editable
import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil

class ClearSearchClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View?) {
        order.edtSearch!!.text=(Editable.Factory.getInstance().newEditable(""))
        order.edtSearch!!.clearFocus()
        // The shared result list is emptied together with the box, so the results and the search
        // text stay in step.
        AppData.searchedCashMealList.clear()
        order.edtSearch!!.setHint(order.getString(R.string.Search))
        order.edtSearch!!.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        order.edtSearch!!.setHintTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        KeyboardUtil.closeKeyboard(order.requireActivity())
    }

}
