package com.galnerex.activity

import android.view.View

/**
 * Consumes the click and does nothing else.
 */
object AdminStockFragmentNoOpClickSecond : View.OnClickListener {
    override fun onClick(view: View) {
        // Intentionally does nothing; only consumes the click.
    }
}
