/*
 * Handles a click on the restaurant form. The restaurant name and phone fields must both be
 * non-empty. If either is empty, that field gets an inline error. Otherwise the two values are
 * written through restaurantDataService and Google sign-in is launched under RC_SIGN_IN.
 */
package com.galnerex.util.firebase

import android.view.View
import com.galnerex.R
import com.galnerex.activity.LoginActivity

class LoginFirebaseRestaurantClickListener(private val firebase: LoginFirebase) : View.OnClickListener {
    override fun onClick(v: View) {
        val restaurantNameInspection: Boolean
        val phoneInspection: Boolean
        restaurantNameInspection =
            firebase.edtRestaurantName.text == null || firebase.edtRestaurantName.text!!.length == 0
        phoneInspection = firebase.edtPhone.text == null || firebase.edtPhone.text!!.length == 0
        // Each field is checked again inside, so every empty field gets its own error; for
        // example, a filled name with an empty phone marks only edtPhone.
        if (restaurantNameInspection or phoneInspection) {
            if (firebase.edtRestaurantName.text == null || firebase.edtRestaurantName.text!!.length == 0) {
                firebase.edtRestaurantName.error = LoginActivity.getStringResources().getString(R.string.splashBusiniessNameHint)
            }
            if (firebase.edtPhone.text == null || firebase.edtPhone.text!!.length == 0) {
                firebase.edtPhone.error = LoginActivity.getStringResources().getString(R.string.businnessphone)
            }
        } else {
            // Only the name and phone come from the form; address, working hours, website and
            // country code are read back from getData(), so they are passed in unchanged.
            firebase.restaurantDataService.update(firebase.edtRestaurantName.text.toString(),
                    firebase.restaurantDataService.getData().adress,
                    firebase.edtPhone.text.toString(),
                    firebase.restaurantDataService.getData().workinghours,
                    firebase.restaurantDataService.getData().webSite,
                    firebase.restaurantDataService.getData().countryCode)
            val signInIntent = firebase.mGoogleSignInClient.signInIntent
            firebase.startActivityForResult(signInIntent, firebase.RC_SIGN_IN)
        }
    }
}
