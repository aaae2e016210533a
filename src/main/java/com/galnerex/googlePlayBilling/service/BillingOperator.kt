/*
 * Keeps one shared Google Play BillingClient behind a lazily built singleton and turns its
 * callback-based connection and product-detail queries into CompletableFutureCompat results that
 * carry a BillingResponse. Callers get the instance from getBillingOperatorInstance, call
 * startBillingClientConnection and wait on its future, then call getBillingProductList, whose
 * future is completed by ProductDetailsResponseListener. The client sits in a companion field, so
 * it is built once and reused by every instance. On an exception, both methods complete their
 * future before rethrowing it as BillingException.
 */
package com.galnerex.googlePlayBilling.service

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.galnerex.adminobservers.ServiceBillingObservable
import com.galnerex.adminobservers.ServiceBillingObserver
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.service.SettingsService
import com.google.common.collect.ImmutableList
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingException
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingResponse

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BillingOperator private constructor(context: Context, activity: Activity) {


    lateinit var settingsService: SettingsService


    // Initialize a BillingClient instance
    init {
        val component = AppData.mainApplication.component
        // If component or its settingsService is null, the !! throws NullPointerException and
        // construction fails.
        settingsService = component?.settingsService!!
        // Locking on the companion stops two constructions from both building a client. The elvis
        // keeps any existing client, so only the first build's activity reaches
        // PurchasesUpdateHandler.
        synchronized(Companion, { mBillingClient = mBillingClient ?: BillingClient.newBuilder(context).setListener(PurchasesUpdateHandler(activity, settingsService)).enablePendingPurchases().build() })
    }

    //getBillingProductList
    @Throws(BillingException::class)
    fun getBillingProductList(): CompletableFutureCompat<BillingResponse<List<BillingProduct>>> {
        val billingResponse: BillingResponse<List<BillingProduct>> = BillingResponse()
        val future: CompletableFutureCompat<BillingResponse<List<BillingProduct>>> = CompletableFutureCompat<BillingResponse<List<BillingProduct>>>()
        val productList = ArrayList<BillingProduct>()

        try {

            val monthly = QueryProductDetailsParams.Product.newBuilder().setProductId(Constants.GalnerexSubScriptions.MONTHLY.description ).setProductType(BillingClient.ProductType.SUBS).build()
            val monthly3x = QueryProductDetailsParams.Product.newBuilder().setProductId(Constants.GalnerexSubScriptions.MONTHLY3X.description ).setProductType(BillingClient.ProductType.SUBS).build()
            val monthly6x = QueryProductDetailsParams.Product.newBuilder().setProductId(Constants.GalnerexSubScriptions.MONTHLY6X.description ).setProductType(BillingClient.ProductType.SUBS).build()
            val yearly = QueryProductDetailsParams.Product.newBuilder().setProductId(Constants.GalnerexSubScriptions.YEARLY.description ).setProductType(BillingClient.ProductType.SUBS).build()

            // All four subscription ids go out in one query. The listener fills productList and
            // completes the future.
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(monthly, monthly3x, monthly6x, yearly)).build()

            // The call returns at once, so the returned future is still pending until the listener
            // callback runs.
            mBillingClient!!.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsResponseListener(billingResponse, this, productList, future
            ))
        } catch (e: Exception) {
            // The same response object is put in the completed future and in the thrown exception.
            billingResponse.result = null
            billingResponse.errorOccured = true
            billingResponse.message = e.message
            future.complete(billingResponse)
            throw BillingException(e.message.toString(), billingResponse)
        }
        return future
    }



    //Establish a connection to Google Play.
    @Throws(BillingException::class, InterruptedException::class)
    fun startBillingClientConnection( ): CompletableFutureCompat<BillingResponse<Boolean>> {

        val billingResponse: BillingResponse<Boolean> = BillingResponse()
        val future: CompletableFutureCompat<BillingResponse<Boolean>> = CompletableFutureCompat<BillingResponse<Boolean>>()

        try {

            // A connected client needs no new connection, so the future completes at once with
            // true. Otherwise BillingConnectionListener completes it from the setup or disconnect
            // callback.
            if (!mBillingClient!!.isReady) {
                mBillingClient!!.startConnection(BillingConnectionListener(billingResponse, future))
            } else {
                billingResponse.result = true
                billingResponse.message = "İşlem Başarılı"
                billingResponse.errorOccured = false
                future.complete(billingResponse)
            }
            return future

        } catch (e: Exception) {
            billingResponse.result = false
            billingResponse.message = "Hata : " + e.message
            // Only a false result marks this failure, as on the disconnect path in
            // BillingConnectionListener.
            billingResponse.errorOccured = false
            future.complete(billingResponse)
            throw BillingException(e.message.toString(), billingResponse)
        }
    }



    companion object : ServiceBillingObservable {

        /**
         * Volatile makes the client built under the lock in init visible to other threads.
         */
        @Volatile
        internal var mBillingClient: BillingClient? = null

        @Volatile
        private var mbillingOperator: BillingOperator? = null
        val log: Logger = LoggerFactory.getLogger(BillingOperator::class.java)!!

        @Synchronized
        fun getBillingOperatorInstance(context: Context, activity: Activity): BillingOperator {
            if (mbillingOperator == null) {
                mbillingOperator = BillingOperator(context, activity)
            }
            return mbillingOperator!!
        }

        override fun registerObserver(observer: ServiceBillingObserver) {
            // Clearing before adding keeps at most one observer, so a new registration replaces
            // the previous one.
            AppData.mServiceBillingObservers.apply { clear(); add(observer);   }
        }

        }




}
