/*
 * Offers the same Google-to-Firebase sign-in screen, but a signed-in user is sent to
 * ServiceManagerActivity and no account data is stored or fetched. onCreate first fills
 * AppData.screenSize with the display diagonal when it is unset, then uses it to pick the layout
 * and force portrait on small screens. It also prefills name and phone and builds the sign-in
 * client the button launches. The result reaches onActivityResult, firebaseAuthWithGoogle
 * exchanges it for a Firebase credential, and the flow ends in updateUI. onStart calls updateUI
 * only when a session exists, and serviceManagerOpened limits that redirect to one per instance.
 */
package com.galnerex.util.firebase

import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.galnerex.R
import com.galnerex.activity.LoginActivity
import com.galnerex.activity.ServiceManagerActivity
import com.galnerex.model.AppData
import com.galnerex.service.RestaurantDataService
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import org.slf4j.LoggerFactory

import kotlin.math.sqrt

class LoginFirebaseSubscribeActivity : FragmentActivity() {

    val log = LoggerFactory.getLogger(LoginFirebaseSubscribeActivity::class.java)

    lateinit var auth: FirebaseAuth

    lateinit var restaurantDataService: RestaurantDataService
    lateinit var gso: GoogleSignInOptions
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var btnSignIn: Button
    lateinit var edtRestaurantName: EditText
    lateinit var edtPhone: EditText

    var RC_SIGN_IN = 200

    /**
     * Set in updateUI once ServiceManagerActivity is started; onStart reads it so later starts
     * show a welcome toast instead of redirecting, and each new instance starts at false.
     */
    private var serviceManagerOpened = false

    /**
     * Signs in asynchronously with the Google ID token and passes the signed-in user, or null on
     * failure, to updateUI on this activity.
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
            // A failed or cancelled Google sign-in arrives as ApiException from getResult and is
            // only logged as a warning, leaving the screen unchanged.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                Toast.makeText(applicationContext, account!!.email.toString(), Toast.LENGTH_SHORT)
                    .show()
                firebaseAuthWithGoogle(account)

            } catch (e: ApiException) {
                // Google Sign In failed
                Log.w(ContentValues.TAG, "Google sign in failed", e)

            }

        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            // For request code 201 with RESULT_OK, both data and its Credential extra must be
            // present; the credential's id replaces the prefilled phone number.
            val credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
            edtPhone.setText(credential.id)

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

        // Throws if the component or service is absent; the service supplies the name and phone
        // prefilled below.
        restaurantDataService = AppData.mainApplication.component!!.restaurantDataService!!

        // Compute the screen diagonal in inches when it is not known yet
        if (AppData.screenSize == null) {
            val displayMetrics = DisplayMetrics()
            // getRealMetrics measures the full display, including areas such as the navigation
            // bar, so the diagonal reflects the whole panel.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            val wi = displayMetrics.xdpi.toDouble()
            val hi = displayMetrics.ydpi.toDouble()
            // Pixels divided by dots per inch give each side in inches, and Pythagoras gives the
            // diagonal: 1080 x 1920 at 420 dpi gives 2.571 and 4.571, squares 6.61 and 20.90, and
            // a diagonal of about 5.25.
            val x = Math.pow(width / wi, 2.0)
            val y = Math.pow(height / hi, 2.0)
            AppData.screenSize = sqrt(x + y)
        }

        // A diagonal of 5.25 picks the compact layout and portrait; 2560 x 1600 at 320 dpi gives 8
        // and 5 inches and about 9.43, so the big layout is used and the orientation is left
        // unforced.
        if (AppData.screenSize.toDouble() < 9) {
            setContentView(R.layout.activity_login_cloud)
        } else {
            setContentView(R.layout.activity_login_cloud_big)
        }

        if (AppData.screenSize.toDouble() < 9) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        auth = FirebaseAuth.getInstance()

        this.btnSignIn = this.findViewById<View>(R.id.google) as Button

        var subscribeView = findViewById<View>(R.id.txtSubscribeActiviy) as TextView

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
        // updateUI runs only with a session, so no login toast appears on start. A signed-in user
        // is sent to ServiceManagerActivity only until it has been opened once.
        if (currentUser != null) {
            if (!serviceManagerOpened) updateUI(currentUser)
            else Toast.makeText(
                applicationContext,
                LoginActivity.getStringResources().getString(R.string.cloudWelcome) + " " + currentUser.displayName,
                Toast.LENGTH_SHORT
            ).show()

        }
    }


    /**
     * A user gets a welcome toast and ServiceManagerActivity, marked opened; null gets only the
     * login toast.
     */
    fun updateUI(user: FirebaseUser?) {
        if (user != null) {

            Toast.makeText(
                applicationContext,
                LoginActivity.getStringResources().getString(R.string.cloudWelcome) + " " + user.displayName,
                Toast.LENGTH_SHORT
            ).show()

            val myIntent = Intent(applicationContext, ServiceManagerActivity::class.java)
            myIntent.putExtra("market", 1)
            // This activity is not finished, so backing out of ServiceManagerActivity returns here
            // and onStart shows the welcome toast instead.
            startActivity(myIntent)
            serviceManagerOpened = true

        } else {
            // Reached only from a failed Firebase sign-in, since onStart never calls updateUI with
            // null.
            Toast.makeText(
                applicationContext,
                LoginActivity.getStringResources().getString(R.string.cloudLoginToast),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


}
