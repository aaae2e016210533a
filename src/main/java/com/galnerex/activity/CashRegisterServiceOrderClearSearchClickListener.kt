/*
 * Resets the order screen's search: it empties and unfocuses the field, restores the hint and its
 * colors, then closes the soft keyboard.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil

class CashRegisterServiceOrderClearSearchClickListener(
    private val order: CashRegisterServiceOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        order.edtSearch.setText("")
        order.edtSearch.clearFocus()
        // The shared searched-service list is emptied too, so old results don't outlive the
        // cleared query.
        AppData.searchedCashServiceList.clear()
        order.edtSearch.hint = order.getString(R.string.Search)
        order.edtSearch.setTextColor(
            LoginActivity.getStringResources().getColor(R.color.login_text_color)
        )
        order.edtSearch.setHintTextColor(
            LoginActivity.getStringResources().getColor(R.color.login_text_color)
        )
        KeyboardUtil.closeKeyboard(order.requireActivity())
    }
}
