/*
 * Lets a user sign in to Firebase with a Google account, then opens AdminActivity and syncs
 * account data. onCreate takes the restaurant, payment and settings services from the application
 * component. It picks a layout and orientation by screen size, prefills name and phone, and builds
 * the Google sign-in client that the button launches. The result returns through onActivityResult,
 * firebaseAuthWithGoogle exchanges the account for a Firebase credential, and each outcome ends in
 * updateUI. onStart also calls updateUI, and adminOpened, shared by onStart and updateUI, stops a
 * signed-in user from being sent to AdminActivity again on each later start.
 */
package com.galnerex.util.firebase

import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.galnerex.R
import com.galnerex.activity.AdminActivity
import com.galnerex.activity.LoginActivity
import com.galnerex.activity.PaymentFragment
import com.galnerex.model.AppData
import com.galnerex.service.PaymentService
import com.galnerex.service.RestaurantDataService
import com.galnerex.service.SettingsService
import com.galnerex.util.FirebaseUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import org.slf4j.LoggerFactory

class LoginFirebase : FragmentActivity() {

    val log = LoggerFactory.getLogger(LoginFirebase::class.java)

    lateinit var auth: FirebaseAuth

    lateinit var restaurantDataService: RestaurantDataService
    lateinit var settingsService: SettingsService
    lateinit var paymentService: PaymentService
    lateinit var gso: GoogleSignInOptions
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var btnSignIn: Button
    lateinit var edtRestaurantName: EditText
    lateinit var edtPhone: EditText


    /**
     * Request code that ties the intent started by the button to the sign-in branch of
     * onActivityResult; both read this field, so any other request returning 200 would also be
     * treated as a sign-in result.
     */
    var RC_SIGN_IN = 200

    /**
     * Set only by updateUI after AdminActivity is started; it belongs to this instance, so a newly
     * created activity starts at false and a signed-in user is redirected once more.
     */
    private var adminOpened = false


    /**
     * Signs in asynchronously with the Google ID token; the listener is bound to this activity and
     * hands the signed-in user, or null on failure, to updateUI.
     */
    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {

        Log.d(ContentValues.TAG, "firebaseAuthWithGoogle:" + acct.id!!)
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    updateUI(auth.currentUser)
                } else {
                    updateUI(null)
                }
            }

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // A failed or cancelled Google sign-in surfaces as ApiException from getResult and is
            // only logged, so the user stays here with no toast; other request codes are ignored.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                // account is set whenever getResult returns without throwing; this email toast
                // appears before the Firebase sign-in has finished.
                Toast.makeText(applicationContext, account!!.email.toString(), Toast.LENGTH_SHORT)
                    .show()
                firebaseAuthWithGoogle(account)

            } catch (e: ApiException) {
                // Google Sign In failed
                log.info("Google sign in failed" + e)

            }

        }

    }

    /**
     * The default back handling finishes this activity, then LoginActivity is started in its
     * place.
     */
    override fun onBackPressed() {
        super.onBackPressed();
        val myIntent = Intent(applicationContext, LoginActivity::class.java)
        startActivity(myIntent);
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each lookup throws if the component or service is absent; updateUI later relies on
        // settingsService and paymentService being set here.
        restaurantDataService = AppData.mainApplication.component!!.restaurantDataService!!
        paymentService = AppData.mainApplication.component!!.paymentService!!
        settingsService = AppData.mainApplication.component!!.settingsService!!

        // A diagonal of, say, 5.2 picks the compact layout and portrait, while 9.4 picks the big
        // layout and landscape.
        if (AppData.screenSize.toDouble() < 9) {
            setContentView(R.layout.activity_login_cloud)
        } else {
            setContentView(R.layout.activity_login_cloud_big)
        }

        requestedOrientation = if (AppData.screenSize.toDouble() < 9) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        auth = FirebaseAuth.getInstance()

        this.btnSignIn = this.findViewById<View>(R.id.google) as Button

        var couponCodeView = findViewById<View>(R.id.txtSubscribeActiviy) as TextView

        this.edtRestaurantName =
                this.findViewById<View>(R.id.edt_firebase_login_restaurant_name) as EditText
        this.edtRestaurantName.setText(restaurantDataService.getData().name)

        this.edtPhone = this.findViewById<View>(R.id.edt_phone) as EditText
        this.edtPhone.setText(restaurantDataService.getData().phoneNumber)

        // The client is read only on click, after onCreate has assigned it below, so initializing
        // it later in this method is in time.
        this.btnSignIn.setOnClickListener {
            startActivityForResult(mGoogleSignInClient.signInIntent, RC_SIGN_IN)
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        // Configure Google Sign In
        this.gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(
                R.string.default_web_client_id
            ))
                .requestEmail().build()

        this.mGoogleSignInClient = GoogleSignIn.getClient(this, this.gso)

        // Build a GoogleSignInClient with the options specified by gso.

    }

    public override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val currentUser = auth.currentUser
        // Runs even with no session, so every start without a user shows the login toast.
        // A signed-in user is sent to AdminActivity only until it has been opened once.
        val reopen = currentUser == null || !adminOpened
        if (reopen) updateUI(currentUser)
        if (currentUser != null && !reopen) Toast.makeText(
            applicationContext,
            LoginActivity.getStringResources().getString(R.string.cloudWelcome) + " " + currentUser.displayName,
            Toast.LENGTH_SHORT
        ).show()

    }


    /**
     * Common end point of sign-in and onStart: a user gets a welcome toast and AdminActivity, then
     * the account email is stored and the Firebase fetches start; null gets only the login toast.
     */
    fun updateUI(user: FirebaseUser?) {
        if (user != null) {

            Toast.makeText(
                applicationContext,
                LoginActivity.getStringResources().getString(R.string.cloudWelcome) + " " + user.displayName,
                Toast.LENGTH_SHORT
            ).show()
            val myIntent = Intent(applicationContext, AdminActivity::class.java)
            myIntent.putExtra("market", 1)
            // This activity is not finished, so backing out of AdminActivity returns here and
            // onStart runs again, where adminOpened turns the redirect into a welcome toast.
            startActivity(myIntent)
            adminOpened = true

            // The user is read again from FirebaseAuth instead of the parameter; the email storage
            // and fetches run only if a session exists at this point.
            val currentUser = FirebaseAuth.getInstance().currentUser

            if (currentUser != null) {


                // Any throw while reading or storing the email is printed and swallowed, so the
                // package and payment fetches below still run.
                try {
                    val googleAccount = auth.currentUser!!.email
                    AppData.googleAccount = googleAccount
                    // The email is kept in AppData.googleAccount and also written through
                    // settingsService under the key GOOGLE_ACCOUNT.
                    settingsService.insertOrUpdate(
                        "GOOGLE_ACCOUNT",
                        googleAccount
                    )
                    PaymentFragment.log.info("updateUI GOOGLE_ACCOUNT ->" + AppData.googleAccount)

                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                FirebaseUtil.getPackagesFromFirebase()
                FirebaseUtil.getSmsPackagesFromFirebase()

                // The payment fetch receives this activity together with the payment and settings
                // services that onCreate must already have set.
                FirebaseUtil.getFirebasePayments(this, paymentService, settingsService)
            }
        } else {
            // Reached for a failed Firebase sign-in and, through onStart, for every start without
            // a session.
            Toast.makeText(
                applicationContext,
                LoginActivity.getStringResources().getString(R.string.cloudLoginToast),
                Toast.LENGTH_SHORT
            ).show()

        }
    }


}
