/*
 * Moves input focus to the fragment's llAddImage view when clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentAddImageFocusListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    /**
     * Add Image
     */
    override fun onClick(v: View) {
        fragment.llAddImage.requestFocus()
    }
}
