/*
 * Handles a click on the subscribe form by running three gates in order: a connected network, a
 * Google Play services availability check, and non-empty restaurant name and phone fields. A
 * failing gate shows an alert, the Play services error dialog or inline field errors, and stops
 * there. When all pass, the name and phone are saved through restaurantDataService and Google
 * sign-in starts under RC_SIGN_IN.
 */
package com.galnerex.util.firebase

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.galnerex.R
import com.galnerex.activity.LoginActivity
import com.galnerex.util.GuiUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

class LoginFirebaseSubscribeClickListener(private val activity: LoginFirebaseSubscribeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // activeNetworkInfo is null when no network is active; the null check below handles that
        // before state is read.
        val connMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        if (networkInfo != null && networkInfo.state === NetworkInfo.State.CONNECTED) {
            // Every branch of the when below sets this, so the initial value never decides the
            // outcome.
            var resultOperation = true
            val googleAPI: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode: Int = googleAPI.isGooglePlayServicesAvailable(
                activity,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            )
            when (resultCode) {
                ConnectionResult.SUCCESS -> {
                    resultOperation = true
                    activity.log.info("Google Play Hizmetleri Kontrol -> SUCCESS")
                }
                // These three codes get the library's own error dialog, which can lead the user to
                // install, update or enable Play services; any other non-success code gets the
                // generic googleplayapierror alert instead.
                ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, ConnectionResult.SERVICE_DISABLED -> {
                    activity.log.info("Google Play Hizmetleri Kontrol -> MISSING | VERSION_UPDATE_REQUIRED | DISABLED")
                    val dialog: Dialog = googleAPI.getErrorDialog(activity, resultCode, 1234)!!
                    dialog.show()
                    resultOperation = false
                }
                else -> {
                    activity.log.info("Google Play Hizmetleri Kontrol -> HATA")
                    GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.googleplayapierror), false)
                    resultOperation = false
                }
            }
            // Form validation runs only when Play services reported SUCCESS.
            if (resultOperation) {
                val restaurantNameInspection: Boolean
                val phoneInspection: Boolean
                restaurantNameInspection =
                    activity.edtRestaurantName.text == null || activity.edtRestaurantName.text!!.length == 0
                phoneInspection = activity.edtPhone.text == null || activity.edtPhone.text!!.length == 0
                // Each field is checked again inside, so every empty field gets its own error
                // rather than only the first.
                if (restaurantNameInspection or phoneInspection) {
                    if (activity.edtRestaurantName.text == null || activity.edtRestaurantName.text!!.length == 0) {
                        activity.edtRestaurantName.error = LoginActivity.getStringResources().getString(R.string.splashBusiniessNameHint)
                    }
                    if (activity.edtPhone.text == null || activity.edtPhone.text!!.length == 0) {
                        activity.edtPhone.error = LoginActivity.getStringResources().getString(R.string.businnessphone)
                    }
                } else {
                    // Address, working hours, website and country code are read back from
                    // getData(), so only the name and phone change.
                    activity.restaurantDataService.update(activity.edtRestaurantName.text.toString(),
                            activity.restaurantDataService.getData().adress,
                            activity.edtPhone.text.toString(),
                            activity.restaurantDataService.getData().workinghours,
                            activity.restaurantDataService.getData().webSite,
                            activity.restaurantDataService.getData().countryCode)
                    val signInIntent = activity.mGoogleSignInClient.signInIntent
                    activity.startActivityForResult(signInIntent, activity.RC_SIGN_IN)
                }
            }
        } else {
            // Reached when activeNetworkInfo is null or its state is anything other than
            // CONNECTED, such as CONNECTING.
            GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.networkConnectionError), false)
        }
    }
}
