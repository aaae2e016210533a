/*
 * Shows the signed-in Firebase user's name, email, login type and photo, and lets the user log
 * out. onCreate locks the orientation using a cached screen diagonal, fills the views from
 * FirebaseAuth's current user and builds a Google sign-in client. The logout handler signs out of
 * Firebase and Google, then returns to LoginActivity once the Google sign-out completes. Back
 * navigation opens a home screen chosen by the user's role in AppData. A user must already be
 * signed in, because onCreate force-unwraps currentUser.
 */
package com.galnerex.util.firebase

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galnerex.R
import com.galnerex.activity.AdminActivity
import com.galnerex.activity.CashRegisterActivity
import com.galnerex.activity.LoginActivity
import com.galnerex.activity.ServiceManagerActivity
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth

import kotlin.math.pow

class AccountProfileActivity : Activity() {
    lateinit var fireBaseAuth: FirebaseAuth
    lateinit var imgPhoto: ImageView
    lateinit var txtAccountName: TextView
    lateinit var txtAccountEmail: TextView
    lateinit var txtAccountType: TextView

    /**
     * This is assigned at the end of onCreate and read by the logout handler; since it is
     * lateinit, logout before that point would throw.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var gso: GoogleSignInOptions

    /**
     * This is assigned in onCreate and used for logout; it holds the same
     * FirebaseAuth.getInstance() result as fireBaseAuth.
     */
    lateinit var auth: FirebaseAuth

    /**
     * Callback when account toolbar logout is pressed: signs out of Firebase and Google
     *
     * @param view - clicked view
     */
    fun onAccountLogoutClick(view: View) {
        // Firebase sign-out happens at once, but navigation waits for the Google sign-out task to
        // complete, whether it succeeds or fails.
        auth.signOut()
        mGoogleSignInClient.signOut().addOnCompleteListener(this) {
            startActivity(Intent(this, LoginActivity::class.java))
            // finish() removes this screen, so pressing back from LoginActivity does not reopen
            // the profile of a signed-out user.
            finish()
        }
    }

    /**
     * super.onBackPressed() finishes this activity, then the matching role screen is started. The
     * first two branches test AppData.user.role and the service branch tests AppData.role; the
     * first match wins. A role that matches none of the three just closes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        when {
            AppData.user.role == Constants.Role.CASH_REGISTER.description -> {
                val intent = Intent(applicationContext, CashRegisterActivity::class.java)
                startActivity(intent)
            }
            AppData.user.role == Constants.Role.ADMIN.description -> {
                val intent = Intent(applicationContext, AdminActivity::class.java)
                startActivity(intent)
            }
            AppData.role.description == Constants.Role.SERVICE.description -> {
                val intent = Intent(applicationContext, ServiceManagerActivity::class.java)
                startActivity(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        // The diagonal is computed once and cached in AppData.screenSize. For example, 1080x1920
        // px at 400 dpi on both axes gives 2.7 by 4.8 inches, so the diagonal is about 5.5 and the
        // screen is locked to portrait.
        if (null == AppData.screenSize) {
            val dm = DisplayMetrics()
            // getRealMetrics includes the system bars, so the size covers the full physical
            // display.
            windowManager.defaultDisplay.getRealMetrics(dm)
            val widthInches = dm.widthPixels / dm.xdpi
            val heightInches = dm.heightPixels / dm.ydpi
            AppData.screenSize = Math.sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        }

        // Diagonals below 9 inches lock to portrait; 9 inches and up lock to landscape.
        if (AppData.screenSize!! < 9) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        imgPhoto = findViewById<ImageView>(R.id.img_account_image)!!
        txtAccountName = findViewById<TextView>(R.id.txt_account_name)!!
        txtAccountEmail = findViewById<TextView>(R.id.txt_account_email)!!
        txtAccountType = findViewById<TextView>(R.id.txt_account_type)!!

        auth = FirebaseAuth.getInstance()
        fireBaseAuth = FirebaseAuth.getInstance()
        // This throws if no Firebase user is signed in, so open this screen only after login.
        val currentUser = fireBaseAuth.currentUser!!

        txtAccountName.text = currentUser.displayName
        txtAccountEmail.text = currentUser.email

        // The login-type label always comes from LoginActivity's static resource accessor and is
        // always the Gmail login string.
        txtAccountType.text = LoginActivity.getStringResources().getString(com.galnerex.R.string.gmailLogin)

        // Glide loads photoUrl into imgPhoto asynchronously. Using the application context ties
        // the request to the app rather than to this activity's lifecycle.
        Glide.with(this.applicationContext)
                .load(currentUser.photoUrl)
                .into(imgPhoto)

        // Configure Google Sign In
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        // This client is kept only so onAccountLogoutClick can call signOut on it.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

    }

}
