/*
 * Builds and shows the dialog for changing the currently selected meal category. It follows the
 * add-category flow, with the same screen-size layout choice, centered bold title and relabeled
 * buttons. It differs in two ways: it fills the text field with the selected category name, and it
 * wires the confirm button to the update save listener.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

class AdminMealUpdateCategoryClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:AdminMealFragment-onCreateView->btnUpdateMealCategory")
        val alert = AlertDialog.Builder(fragment.context!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val alertLayout: View
        // Screen sizes below 9.0 get the regular layout, and anything from 9.0 up gets the big
        // one.
        if (AppData.screenSize < 9.0) {
            alertLayout = fragment.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material, null)
        } else {
            alertLayout = fragment.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material_big, null)
        }
        alert.setView(alertLayout)
        val title = TextView(fragment.context)
        title.text = fragment.getString(R.string.UpdateCategory)
        title.gravity = Gravity.CENTER
        title.textSize = 18f
        title.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) title.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD)
        alert.setCustomTitle(title)
        val txtMealCategory = alertLayout.findViewById<EditText>(R.id.txtMealCategory)
        // Prefilling with selectedMealCategoryName lets the user edit the current name, and a null
        // name leaves the field empty.
        txtMealCategory.setText(fragment.selectedMealCategoryName)
        val btnYes = alertLayout.findViewById<Button>(R.id.confirm_button)
        val btnNo = alertLayout.findViewById<Button>(R.id.cancel_button)
        val dialog = alert.create()
        btnYes.setText(R.string.ok)
        btnNo.setText(R.string.cancel)
        // Both listeners receive the created dialog, so each can dismiss it after acting.
        btnYes.setOnClickListener(AdminMealUpdateCategorySaveClickListener(fragment, txtMealCategory, dialog))
        btnNo.setOnClickListener(AdminMealUpdateCategoryCancelClickListener(dialog))
        dialog.show()
    }
}
