/*
 * Runs process-wide startup. onCreate stores the application context and this instance for static
 * access, then builds the Dagger component. It then picks a database name from the build flavor
 * and puts the shared DatabaseHelper in AppData. Other code reaches these through get(), component
 * and AppData, so they can be used only after onCreate has run.
 */
package com.galnerex.util.dagger

import android.app.Application
import android.content.Context

import com.galnerex.BuildConfig
import com.galnerex.dao.DatabaseHelper
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class MainApplication : Application() {
    lateinit var component: AppComponent

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        // This must be set before get() is called anywhere, because get() force-unwraps it.
        appContext = applicationContext

        AppData.mainApplication = this

        val appModule = AppModule(this)

        // The component is lateinit, so reading it before this assignment throws.
        component = DaggerAppComponent.builder()
                .appModule(appModule)
                .build()

        // database name depends on the build flavor
        val databaseName: String =
                if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX.description || BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                    // GALNEREX and GALNEREX_PLAYSTORE flavors share one database name, so both builds
                    // open the same database file.
                    Constants.Database_Name.GALNEREX.description
                } else if (BuildConfig.FLAVOR == Constants.FlavorType.CAREPOS.description) {
                    Constants.Database_Name.CAREPOS.description
                } else if (BuildConfig.FLAVOR == Constants.FlavorType.SERVICEPOS.description) {
                    Constants.Database_Name.SERVICEPOS.description
                } else if (BuildConfig.FLAVOR == Constants.FlavorType.TAILORPOS.description) {
                    Constants.Database_Name.TAILORPOS.description
                } else {
                    ""
                }
        // initializing database helper instance
        AppData.dbHelper = DatabaseHelper(applicationContext, databaseName)

    }

    companion object {
        @JvmField
        var appContext: Context? = null

        //to get main application: as on app entry point
        @JvmStatic
        fun get(): MainApplication {
            // This throws if called before onCreate, while appContext is still null. The cast
            // succeeds only when MainApplication is the app's Application class.
            return appContext!!.applicationContext as MainApplication
        }
    }
}
