/*
 * Opens a popup with add, delete and update category buttons. The add and delete buttons don't act
 * by themselves. They close the popup and click tabButton or the fragment's delMealCategory, so
 * those buttons' existing listeners do the work.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

import com.galnerex.R

// Click listener for the show category settings button
internal class ShowCategorySettingsClickListener(private val fragment: AdminServiceFragment, private val tabButton: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(
            fragment.context,
            R.style.Theme_AppCompat_DayNight_Dialog_Alert
        )
        val view: View = fragment.getLayoutInflater().inflate(
            R.layout.activity_admin_categorysettings_tablet_popup_window,
            null
        )
        alertDialog.setView(view)
        val addCategoryButton: Button = view.findViewById(R.id.btnAddCat) as Button
        val delCategoryButton: Button = view.findViewById(R.id.btnDelCat) as Button
        val updCategoryButton: Button = view.findViewById(R.id.btnUpdCat) as Button
        // Labels are copied from the buttons the popup stands in for, so it shows the same text as
        // tabButton and the fragment's delete and update buttons.
        addCategoryButton.setText(tabButton.getText())
        delCategoryButton.setText(fragment.delMealCategory.getText())
        updCategoryButton.setText(fragment.updateMealCategory.getText())
        // Created before the listeners are attached, because each one needs this dialog in order
        // to dismiss it.
        val dialog: AlertDialog = alertDialog.create()
        addCategoryButton.setOnClickListener(DismissAndPerformClickListener(dialog, tabButton))
        delCategoryButton.setOnClickListener(
            DismissAndPerformDeleteCategoryClickListener(
                fragment,
                dialog
            )
        )
        updCategoryButton.setOnClickListener(UpdateCategoryClickListener(fragment, dialog))
        dialog.show()
    }
}
