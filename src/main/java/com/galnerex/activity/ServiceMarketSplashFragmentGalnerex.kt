/*
 * A fragment that lists Play Store subscription products in a grid and starts a purchase once
 * billing data reports no purchases. onCreateView fetches services, registers with
 * BillingOperator, inflates the layout, sends signed-out users to the login activity, and makes
 * itself the only entry in the AppData observer lists. onViewCreated shows a spinner, gets the
 * billing operator and runs ServiceMarketProductListRunnable on a background executor. The handler
 * builds the grid adapter from a BillingProductSerializable in a Message and dismisses the
 * spinner. onDataChanged(billingProduct) shows its own spinner and runs
 * ServiceMarketBillingPurchaseRunnable off the main thread; both paths share the progressDialog
 * field.
 */
package com.galnerex.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.fragment.app.Fragment

import com.galnerex.R
import com.galnerex.adapter.ServiceGalneRexPlayStoreSubscriptionAdapter
import com.galnerex.adminobservers.ServiceActivityResultObserver
import com.galnerex.adminobservers.ServiceBillingObserver
import com.galnerex.adminobservers.ServiceMarketObserver
import com.galnerex.googlePlayBilling.service.BillingOperator
import com.galnerex.model.AppData
import com.galnerex.service.PlayStoreHistoryService
import com.galnerex.service.SettingsService
import com.galnerex.util.IOnBackPressed
import com.galnerex.util.firebase.LoginFirebaseSubscribeActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingProductSerializable

import java.util.concurrent.Executors

import org.slf4j.LoggerFactory

class ServiceMarketSplashFragmentGalnerex : Fragment(), ServiceMarketObserver, ServiceBillingObserver,
    ServiceActivityResultObserver, IOnBackPressed {
    val log = LoggerFactory.getLogger(ServiceMarketSplashFragmentGalnerex::class.java)
    lateinit var gridView: GridView
    lateinit var billingOperator: BillingOperator

    lateinit var servicePlayStorePurchaseAdapter: ServiceGalneRexPlayStoreSubscriptionAdapter

    /**
     * One field is shared by the product-list spinner and the purchase spinner, so the handler
     * dismisses whichever dialog was assigned last.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var auth: FirebaseAuth
    lateinit var playStoreHistoryService: PlayStoreHistoryService
    lateinit var settingsService: SettingsService
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The !! operators throw a NullPointerException if the application component or either
        // service has not been set up yet.
        settingsService =
            AppData.mainApplication.component!!.settingsService!!
        playStoreHistoryService =
            AppData.mainApplication.component!!.playStoreHistoryService!!

        // Called on the class rather than an instance, so this fragment is registered before any
        // BillingOperator instance is fetched in onViewCreated.
        BillingOperator.registerObserver(this)

        var root: View? = null
        val size: Double = AppData.screenSize.toDouble()

        // A size below 9, for example 7.0, inflates the layout named for tablets; 9 or more, for
        // example 10.0, inflates the other layout.
        if (size < 9) {
            root = inflater.inflate(R.layout.activity_admin_payment_activity_tablet_play, container, false)
        } else {
            root = inflater.inflate(R.layout.activity_admin_payment_activity_play, container, false)
        }

        auth = FirebaseAuth.getInstance()
        // The login activity is started on top, but view creation still continues and the view is
        // returned.
        if (auth.currentUser == null) {
            log.info("checkIsUserLogin -> User null -> startActivity -> LoginBuposFirebaseSubscribeActivity")
            startActivity(
                Intent(
                    context,
                    LoginFirebaseSubscribeActivity::class.java
                )
            )
        }

        // Both layouts need a GridView with id gridview, or the !! throws; the handler later
        // writes its adapter to this field.
        gridView = root!!.findViewById<GridView>(R.id.gridview)!!
        gridView.stretchMode = GridView.STRETCH_COLUMN_WIDTH

        ServiceGalneRexPlayStoreSubscriptionAdapter()

        // AppData mServiceMarketObserver list
        val mServiceMarketObserver = AppData.mServiceMarketObserver
        // Clearing before adding leaves this fragment as the only market observer, so a newer
        // fragment instance replaces an older one.
        mServiceMarketObserver.clear()
        mServiceMarketObserver.add(this)

        // ServiceManagerActivity result listener
        // AppData mServiceActivityResultObserver list
        val serviceManagerActivity = ServiceManagerActivity()
        // The same clear-then-add rule makes this fragment the only activity-result observer.
        AppData.mServiceActivityResultObserver.clear()
        AppData.mServiceActivityResultObserver.add(this)

        return root
    }

    override fun onDataChanged() { }


    /**
     * A purchase starts only when the purchase list is empty; a non-empty list does nothing. A
     * null list throws at the !!.
     */
    override fun onDataChanged(billingProduct: BillingProduct) {
        log.info("onDataChanged -> playStoreHistory getPurchasedStatus 1!")

        val purchaseList = billingProduct.productPurchaseList!!
        if(purchaseList.count() == 0) {

            log.info("onDataChanged -> playStoreHistory purchaseItem!")


            val mUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
            if (mUser != null) {
                // User is signed in
                progressDialog = ProgressDialog(context)

                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.setMessage(LoginActivity.getStringResources()
                    .getString(R.string.sub3))
                progressDialog!!.show()

                val bundle = Bundle()
                bundle.putBoolean("state", true);
                FirebaseAnalytics.getInstance(requireContext()).logEvent("installationRes_market_trial", bundle)


                // The purchase runnable gets its own single-thread executor, so the purchase runs
                // off the main thread.
                if(auth.currentUser != null) {
                    Executors.newSingleThreadExecutor().execute(
                        ServiceMarketBillingPurchaseRunnable(this, billingProduct)
                    )
                }
            }
            else {
                // User is signed out
                requireActivity().runOnUiThread(ShowLoginRunnable(this))
            }

        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        log.info("initiliazeInAppSubscribe")
        // This spinner stays up until the handler dismisses it, whether or not a product list
        // arrives.
        progressDialog = ProgressDialog(requireContext())
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setMessage(
            LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog)
        )
        progressDialog!!.show()
        progressDialog!!.show()


        // If the fragment has no context or activity, the let chain yields null and the !! throws.
        billingOperator = context?.let {
            activity?.let { it1 ->
                BillingOperator.getBillingOperatorInstance(
                    it,
                    it1
                )
            }
        }!!
        Executors.newSingleThreadExecutor().execute(
            ServiceMarketProductListRunnable(this)
        )
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val bundle = msg.data
            // A message without a serializableObj entry only dismisses the spinner and leaves the
            // grid's current adapter in place.
            if (bundle.getSerializable("serializableObj") != null) {
                val galneRexSubscribeModelSerializable =
                    bundle.getSerializable("serializableObj") as BillingProductSerializable

                // Each message builds a new adapter that replaces the previous one.
                servicePlayStorePurchaseAdapter =
                    ServiceGalneRexPlayStoreSubscriptionAdapter(
                        this@ServiceMarketSplashFragmentGalnerex.context,
                        galneRexSubscribeModelSerializable.billingProductList
                    )


                gridView.adapter = servicePlayStorePurchaseAdapter
                progressDialog?.dismiss()
            } else {
                progressDialog?.dismiss()
            }
        }
    }


}
