/*
 * Moves input focus to the fragment's add-property text field on click.
 */
package com.galnerex.activity

import android.view.View

class FocusAddPropListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.edt_add_prop.requestFocus()
    }
}
