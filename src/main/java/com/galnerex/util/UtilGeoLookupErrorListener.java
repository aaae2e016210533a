/*
 * Shared error listener for the location lookup request that only logs the error text; it leaves
 * the stored country and city untouched.
 */
package com.galnerex.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UtilGeoLookupErrorListener implements Response.ErrorListener {
    public static final UtilGeoLookupErrorListener INSTANCE = new UtilGeoLookupErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Util.log.info(" getlang Error " + volleyError.toString());
    }
}
