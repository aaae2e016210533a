/*
 * Opens a dialog with add, delete and update category buttons. The add button copies its label
 * from the button passed in, and the other two copy theirs from the fragment's matching buttons.
 * Add gets the dialog and that button, while delete and update get the fragment and the dialog.
 * The delete handler closes this dialog before clicking the fragment's own delete button.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button

import com.galnerex.R

class ShowCategorySettingsListener (
    private val fragment: AdminMealFragment,
    private val button: Button
) : View.OnClickListener {
    override fun onClick(arg0: View) {
            val alertDialog =
                android.app.AlertDialog.Builder(
                    fragment.context,
                    R.style.Theme_AppCompat_DayNight_Dialog_Alert
                )
            val layout: View = fragment.getLayoutInflater()
                .inflate(R.layout.activity_admin_categorysettings_tablet_popup_window, null)
            alertDialog.setView(layout)
            val btnAdd = layout.findViewById<Button>(R.id.btnAddCat)
            val btnDel = layout.findViewById<Button>(R.id.btnDelCat)
            val btnUpdate = layout.findViewById<Button>(R.id.btnUpdCat)
            btnAdd.setText(button.getText())
            btnDel.setText(fragment.delMealCategory.getText())
            btnUpdate.setText(fragment.updateMealCategory.getText())
            // The dialog is created before the listeners are attached, because each of them needs
            // it in order to close it.
            val dialog = alertDialog.create()
            btnAdd.setOnClickListener(AddCategoryListener(dialog, button))
            btnDel.setOnClickListener(DelCategoryListener(fragment, dialog))
            btnUpdate.setOnClickListener(UpdateCategoryListener(fragment, dialog))
            dialog.show()
    }

}
