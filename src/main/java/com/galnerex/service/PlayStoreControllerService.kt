/*
 * Runs as a started Android service that checks for subscription purchases on a repeating
 * schedule: 5 seconds after creation, then every 30 seconds. Each run connects to the billing
 * client and fetches the product list. It then writes "true" or "false" under the
 * SUBSCRIBERS_PLAYSTORE setting, depending on whether any of the four subscription products has a
 * purchase. onCreate schedules the task on the shared executor and onDestroy cancels it. The
 * service cannot be bound, and START_STICKY asks the system to restart it.
 */
package com.galnerex.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.galnerex.googlePlayBilling.service.BillingOperator
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.fenmeria.googlePlayBilling.model.BillingProduct
import java.util.Date
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

class PlayStoreControllerService : Service() {
    private val log = LoggerFactory.getLogger(PlayStoreControllerService::class.java)

    /**
     * Stays null until onCreate schedules the task; onDestroy cancels the task through this
     * handle.
     */
    private  var futurePlaySubscriptionControllerService: ScheduledFuture<*>? = null
    private lateinit var billingOperator: BillingOperator
    lateinit var settingsService: SettingsService


    override fun onCreate() {
        super.onCreate()
        // Set before the task is scheduled, because every run writes through it.
        settingsService = AppData.mainApplication.component!!.settingsService!!
        futurePlaySubscriptionControllerService = AppData.galnerexExecutorScheduled.scheduleAtFixedRate({
            log.info(Thread.currentThread().name + " PlaySubscriptionControllerService  Start. Time = " + Date())
            val context = AppData.context
            val activity = AppData.activity
            // A fresh operator is taken on each run from the current AppData context and activity,
            // so both must be set by then.
            billingOperator = (if (context != null && activity != null) BillingOperator.getBillingOperatorInstance(context, activity) else null)!!
            val connection = billingOperator.startBillingClientConnection()
            // When errorOccured is set, only the message is printed; the product list is fetched
            // only when the connection result is true.
            if (!connection.get()!!.errorOccured!!) {
                if (connection.get()!!.result == true) {
                    val billingProductListCompletable = billingOperator.getBillingProductList()
                    // A null or failed product list leaves the stored setting unchanged for this
                    // run.
                    if (billingProductListCompletable.get() != null && !billingProductListCompletable.get()!!.errorOccured!!) {
                        // Only products whose id equals one of the four subscription descriptions
                        // count; other store products are ignored.
                        val listBillingProducts = billingProductListCompletable.get()!!.result!!
                        // GALNEREX products
                        val galnerexBillingProductLists = listBillingProducts.filter { billingProduct: BillingProduct? ->
                                    billingProduct!!.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY.description ||
                                            billingProduct.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY3X.description ||
                                            billingProduct.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY6X.description ||
                                            billingProduct.productDetails!!.productId == Constants.GalnerexSubScriptions.YEARLY.description
                                }
                        // GALNEREX SUB INFO EXIST
                        galnerexBillingProductLists.filter { billingProduct: BillingProduct? -> billingProduct!!.productPurchaseList!!.size > 0 }
                            .apply {
                                // One matching product with a purchase is enough; for example, a
                                // yearly product with one purchase and a monthly with none gives
                                // "true".
                                if (isNotEmpty()) {
                                    log.info(" PlaySubscriptionControllerService Sub info exist -> $size")
                                    settingsService.insertOrUpdate("SUBSCRIBERS_PLAYSTORE", "true")
                                } else {
                                    // Also reached when the store returns none of the four
                                    // subscription products.
                                    settingsService.insertOrUpdate("SUBSCRIBERS_PLAYSTORE", "false")
                                }
                            }
                    }
                }
            } else {
                println(connection.get()!!.message)
            }
            log.info(Thread.currentThread().name + " PlaySubscriptionControllerService  End. Time = " + Date())
        }, 5, 30, TimeUnit.SECONDS)
    }

    override fun onDestroy() {
        // Passing true interrupts a run that is in progress before the service goes away.
        futurePlaySubscriptionControllerService?.cancel(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }
}
