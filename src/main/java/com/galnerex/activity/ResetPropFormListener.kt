/*
 * Returns the fragment's property form to its add state. It restores the "AddProp" tag, label and
 * hint, clears the name and price fields, unchecks priceable and hides the cancel row.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R

class ResetPropFormListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The "AddProp" tag is the same marker that the delete listener writes back, which lets
        // the form's button tell the add state apart from the others.
        fragment.addProp.setTag("AddProp")
        fragment.addProp.text = fragment.getString(R.string.AddProp)
        fragment.edt_add_prop.hint = fragment.getString(R.string.AddProp)
        fragment.chx_priceable.isChecked = false
        fragment.edt_add_prop.setText("")
        fragment.edt_add_price.setText("")
        fragment.llCancelProp.visibility = (View.INVISIBLE)
    }
}
