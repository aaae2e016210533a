/*
 * Clears the linked edit text on every toggle. It disables the field while the box is checked and
 * enables it again when the box is unchecked.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import android.widget.EditText

class OpenedTableCheckedChangeListener(private val text: EditText) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        text.setText("")
        if (isChecked) text.isEnabled = false else text.isEnabled = true
    }
}
