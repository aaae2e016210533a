/*
 * Click listener with an empty handler, shared as a single object instance.
 */
package com.galnerex.activity

import android.view.View

object AdminMealNoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks are ignored.
    }

}
