/*
 * Handles the location lookup response by copying its countryCode and city into AppData and saving
 * each of them in settings.
 */
package com.galnerex.util;

import com.android.volley.Response;
import com.galnerex.model.AppData;
import com.galnerex.service.SettingsService;

import org.json.JSONException;
import org.json.JSONObject;

public final class UtilGeoLookupResponseListener implements Response.Listener<JSONObject> {
    public final SettingsService settingsService;

    public UtilGeoLookupResponseListener(SettingsService settingsService) {
        this.settingsService = settingsService;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            Util.log.info(" getlang Sonu\u00e7 ->" + response.get("countryCode"));
            // Each value is saved right after it is read, so if city is missing the JSONException
            // is caught after countryCode has already been saved.
            AppData.countryCode = response.get("countryCode").toString();
            settingsService.insertOrUpdate("countryCode", AppData.countryCode);
            AppData.city = response.get("city").toString();
            settingsService.insertOrUpdate("city", AppData.city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
