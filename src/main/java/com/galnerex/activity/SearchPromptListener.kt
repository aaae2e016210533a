/*
 * Replaces the orders menu with a text prompt for a search. It dismisses the menu dialog it was
 * given and inflates a prompt layout sized by AppData.screenSize. It then adds a centred bold
 * title and wires the buttons. Search goes to CashRegisterActiveOrdersSearchClickListener, which
 * receives the prompt dialog and the input field. Cancel goes to CancelSearchDialogListener.
 */
package com.galnerex.activity

import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

// Listener for showing the search prompt
class SearchPromptListener(val orders: CashRegisterActiveOrders, val dialog: android.app.AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        var myAlertDialog: android.app.AlertDialog? = null
        val builder = android.app.AlertDialog.Builder(orders.context,R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val promptsView: View
        if (AppData.screenSize < 9) {
            promptsView = orders.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material, null)
        } else {
            promptsView = orders.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material_big, null)
        }

        builder.setView(promptsView)

        val titleView = TextView(orders.context)
        titleView.text = orders.getString(R.string.Hint_Customer_Plate1)
        titleView.gravity = Gravity.CENTER
        titleView.textSize = 18.0f
        titleView.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        // Resources.getFont exists only from API 26, so older devices keep the default typeface
        // for the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setTypeface(titleView.resources.getFont(R.font.gothambold), Typeface.BOLD)
        }

        builder.setCustomTitle(titleView)

        val userInput = promptsView.findViewById<EditText>(R.id.txtMealCategory)!!
        val btnOk = promptsView.findViewById<Button>(R.id.confirm_button)!!
        val btnCancel = promptsView.findViewById<Button>(R.id.cancel_button)!!

        // Plain text with the keyboard set to capitals. This is only a keyboard hint, so
        // lower-case text can still arrive.
        userInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        btnOk.text = LoginActivity.getStringResources().getString(R.string.Search)
        btnCancel.text = LoginActivity.getStringResources().getString(R.string.cancel)
        // The dialog is created before the buttons get their listeners because both listeners need
        // its reference to close it.
        myAlertDialog = builder.create()
        btnOk.setOnClickListener( CashRegisterActiveOrdersSearchClickListener(orders, myAlertDialog, userInput))
        btnCancel.setOnClickListener( CancelSearchDialogListener(myAlertDialog))
        myAlertDialog.show()
    }
}
