/*
 * Driven by a CompoundButton on LoginActivity, it changes only editText_password, dropping the
 * mask when checked and setting a new PasswordTransformationMethod when unchecked.
 */
package com.galnerex.activity

import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

/**
 * Shows or hides the password text and keeps the cursor at its end.
 */
class LoginPasswordVisibilityListener(private val activity: LoginActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        if (checked) {
            activity.editText_password.transformationMethod = null
            // Changing the transformation method can move the cursor, so it is put back after the
            // last character.
            activity.editText_password.setSelection(activity.editText_password.length())
        } else {
            activity.editText_password.transformationMethod = PasswordTransformationMethod()
            activity.editText_password.setSelection(activity.editText_password.length())
        }
    }
}
