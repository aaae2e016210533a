/*
 * Puts the property form back into add mode, since the "AddProp" tag is what
 * SavePropertyClickListener checks to insert rather than update; it also clears name, price and
 * the priceable box and hides the cancel row.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R

class ClearPropFormClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.addProp.setTag("AddProp")
        fragment.addProp.setText(fragment.getString(R.string.AddProp))
        fragment.edt_add_prop.setHint(fragment.getString(R.string.AddProp))
        fragment.chx_priceable.setChecked(false)
        fragment.edt_add_prop.setText("")
        fragment.edt_add_price.setText("")
        fragment.llCancelProp.setVisibility(View.INVISIBLE)
    }
}
