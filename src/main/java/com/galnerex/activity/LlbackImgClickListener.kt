/*
 * Forwards each click on its view to llbackimg, so that view's own click handler runs.
 */
package com.galnerex.activity

import android.view.View

class LlbackImgClickListener(private val fragment: PaymentFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.llbackimg.performClick()
    }
}
