package com.galnerex.activity

import android.view.View

/**
 * Attached where a click must be swallowed without any other effect.
 */
object AdminStockFragmentNoOpClick : View.OnClickListener {
    override fun onClick(view: View) {
        // Intentionally does nothing; only consumes the click.
    }
}
