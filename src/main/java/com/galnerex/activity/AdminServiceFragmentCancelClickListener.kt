/*
 * Click handler that delegates entirely to the fragment's cancelScreen.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentCancelClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.cancelScreen()
    }
}
