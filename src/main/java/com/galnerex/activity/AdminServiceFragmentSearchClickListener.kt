/*
 * Serves two purposes depending on the fragment's isSearchOrSlide flag: it either opens the search
 * view or runs a search by service name using the shared edtSearch text. Empty input gets a hint
 * toast. An empty result and any thrown error both show the same serman4 toast.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData

class AdminServiceFragmentSearchClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // When the flag is true, the click only opens the search view and no query runs.
        if (fragment.isSearchOrSlide) {
            fragment.openSearchView()
        } else {
            try {
                if (AdminServiceFragment.edtSearch.text.toString() == "")
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.Hint_Search_Service),
                        Toast.LENGTH_SHORT
                    ).show()
                else {
                    // The shared search result list is cleared first, so earlier results do not
                    // linger.
                    AppData.searchedServiceList.clear()

                    // "Service_Name" is passed as the second argument along with the typed text;
                    // the returned list is used here only for its size.
                    val searchedServiceSetList = fragment.servicesService
                        .getServiceFromSearch(
                            AdminServiceFragment.edtSearch.text.toString(),
                            "Service_Name"
                        )

                    // A size below one means no match, and that is reported only as a short toast.
                    if (searchedServiceSetList.size < 1)
                        Toast.makeText(
                            fragment.context,
                            LoginActivity.getStringResources().getString(R.string.serman4),
                            Toast.LENGTH_SHORT
                        ).show()
                }
            } catch (t: Throwable) {
                // A failure is reported to the user the same way as an empty result.
                t.printStackTrace()
                Toast.makeText(
                    fragment.context,
                    LoginActivity.getStringResources().getString(R.string.serman4),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
