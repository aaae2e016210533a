/*
 * Handles a Volley response for one help video. It parses the JSON body, takes the localized title
 * of the first item and appends it, with the request url, to the fragment's help video list. It
 * then rebinds the list view to a new adapter over that list.
 */
package com.galnerex.activity

import com.android.volley.Response
import com.galnerex.adapter.CashRegisterHelpVideosAdapter
import com.galnerex.model.HelpVideo
import org.json.JSONException
import org.json.JSONObject

class CashRegisterHelpVideoResponseListener(private val cashRegisterHelpFragment: CashRegisterHelpFragment, private val url:String) : Response.Listener<Any> {
    public override  fun onResponse(response:Any?) {
        // The cast expects a String response; any other type throws here, outside the JSON catch.
        val responseStr = response as String
        try {
            val jsonObject = JSONObject(responseStr)
            val items = jsonObject.getJSONArray("items")
            // Only the first item is read. An empty items array throws JSONException, which is
            // printed, and nothing is added.
            val item = items.getJSONObject(0)
            val snippet = item.getJSONObject("snippet")
            val localized = snippet.getJSONObject("localized")
            val name = localized.getString("title")
            // Entries are appended, so with several requests the list order follows the order in
            // which responses arrive, not the order of the requests.
            cashRegisterHelpFragment.helpVideoList.add(HelpVideo(1, name, url))
            CashRegisterHelpFragment.helpVideosAdapter=CashRegisterHelpVideosAdapter(cashRegisterHelpFragment.context,cashRegisterHelpFragment.helpVideoList)
            cashRegisterHelpFragment.mlistview.setAdapter(CashRegisterHelpFragment.helpVideosAdapter)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
