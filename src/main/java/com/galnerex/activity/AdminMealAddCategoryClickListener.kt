/*
 * Builds and shows the dialog for entering a new meal category when its button is clicked. It
 * picks a layout by screen size, adds a centered bold title and relabels the layout's confirm and
 * cancel buttons. It then hands the text field and the created dialog to the save and cancel
 * listeners, which both act on that same dialog instance.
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

class AdminMealAddCategoryClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:AdminMealFragment-onCreateView->btnAddMealCategory")
        val alert = AlertDialog.Builder(fragment.context!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val alertLayout: View
        // Screen sizes below 9.0 use the regular prompt layout and 9.0 or more use the big one, so
        // 8.9 gets the regular layout.
        if (AppData.screenSize < 9.0) {
            alertLayout = fragment.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material, null)
        } else {
            alertLayout = fragment.layoutInflater.inflate(R.layout.activity_admin_meal_category_prompt_material_big, null)
        }
        alert.setView(alertLayout)
        val title = TextView(fragment.context)
        title.text = fragment.getString(R.string.AddCategory)
        title.gravity = Gravity.CENTER
        title.textSize = 18f
        title.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
        // Resources.getFont needs API 26, so on older devices the title keeps the default
        // typeface.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) title.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD)
        alert.setCustomTitle(title)
        val txtMealCategory = alertLayout.findViewById<EditText>(R.id.txtMealCategory)
        val btnYes = alertLayout.findViewById<Button>(R.id.confirm_button)
        val btnNo = alertLayout.findViewById<Button>(R.id.cancel_button)
        // The dialog is created before the listeners are attached, so both of them can dismiss
        // this exact instance.
        val dialog = alert.create()
        btnYes.setText(R.string.ok)
        btnNo.setText(R.string.cancel)
        btnYes.setOnClickListener(AdminMealAddCategorySaveClickListener(fragment, txtMealCategory, dialog))
        btnNo.setOnClickListener(AdminMealAddCategoryCancelClickListener(dialog))
        dialog.show()
    }
}
