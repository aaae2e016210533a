/*
 * Dismisses its dialog and then simulates a tap on the fragment's updateMealCategory view, so that
 * view's click handling runs.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class PerformUpdateCategoryClickListener(
    private val fragment: AdminServiceFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.updateMealCategory!!.performClick()
    }
}
