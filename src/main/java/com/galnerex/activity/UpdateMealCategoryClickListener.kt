/*
 * Builds and shows the update-category prompt using the same layouts and title styling as the add
 * prompt. The text field is prefilled with fragment.selectedMealCategoryName. OK hands the field
 * and dialog to UpdateMealCategoryConfirmClickListener, and Cancel closes the dialog through
 * DismissDialogClickListener. The OK and Cancel buttons come from the inflated layout, so closing
 * the dialog is left to those listeners.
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

class UpdateMealCategoryClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:AdminMealFragment-onCreateView->btnUpdateMealCategory")
        val builder =
            AlertDialog.Builder(
                fragment.context,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )

        // Screen sizes below 9 get the standard prompt and larger ones the big layout; for
        // example, 10 selects the big layout.
        val dialogLayout = if (AppData.screenSize < 9) {
            fragment.layoutInflater.inflate(
                R.layout.activity_admin_meal_category_prompt_material,
                null
            )
        } else {
            fragment.layoutInflater.inflate(
                R.layout.activity_admin_meal_category_prompt_material_big,
                null
            )
        }
        builder.setView(dialogLayout)

        val customTitle = TextView(fragment.context)
        customTitle.text = fragment.getString(R.string.UpdateCategory)
        customTitle.gravity = Gravity.CENTER
        customTitle.textSize = 18f
        customTitle.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        // getFont exists only from API 26, so earlier versions skip the bold custom font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            customTitle.setTypeface(fragment.resources.getFont(R.font.gothambold), Typeface.BOLD)
        builder.setCustomTitle(customTitle)

        val txtMealCategory = dialogLayout.findViewById(R.id.txtMealCategory) as EditText
        // Prefilling lets the user edit the current name instead of retyping it.
        txtMealCategory.setText(fragment.selectedMealCategoryName)
        val confirm_button = dialogLayout.findViewById(R.id.confirm_button) as Button
        val cancel_button = dialogLayout.findViewById(R.id.cancel_button) as Button
        confirm_button.setText(R.string.ok)
        cancel_button.setText(R.string.cancel)
        // The dialog must exist before the listeners are attached, since both close it.
        val dialog = builder.create()

        confirm_button.setOnClickListener(
            UpdateMealCategoryConfirmClickListener(fragment, txtMealCategory, dialog)
        )
        cancel_button.setOnClickListener(DismissDialogClickListener(dialog))
        dialog.show()
    }
}
