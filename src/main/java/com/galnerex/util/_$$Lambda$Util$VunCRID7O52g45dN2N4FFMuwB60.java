package com.galnerex.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors are only logged, so the stored country and city stay as they were.
 */
public final class _$$Lambda$Util$VunCRID7O52g45dN2N4FFMuwB60 implements Response.ErrorListener {
    public static final _$$Lambda$Util$VunCRID7O52g45dN2N4FFMuwB60 INSTANCE = new _$$Lambda$Util$VunCRID7O52g45dN2N4FFMuwB60();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Util.log.info(" getlang Error " + volleyError.toString());
    }
}
