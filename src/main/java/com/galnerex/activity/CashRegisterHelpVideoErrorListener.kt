/*
 * Volley error callback for help video requests; it only reads the shared adapter, so a failed
 * request adds nothing to the list.
 */
package com.galnerex.activity

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galnerex.adapter.CashRegisterHelpVideosAdapter

object CashRegisterHelpVideoErrorListener : Response.ErrorListener {
    public override fun onErrorResponse(error:VolleyError?) {
        val helpVideosAdapter = CashRegisterHelpFragment.helpVideosAdapter
    }
}
