package com.galnerex.dao

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.service.CustomerService
import com.galnerex.service.EmployeeService
import com.galnerex.util.Util
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class DatabaseHelper(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, DATABASE_VERSION) {

    lateinit var customerService: CustomerService

    lateinit var employeeService: EmployeeService

    companion object {
        @JvmField
        val log: Logger = LoggerFactory.getLogger(DatabaseHelper::class.java)
        /**
         * Raising this makes SQLiteOpenHelper run onUpgrade on databases created with a lower
         * version.
         */
        private const val DATABASE_VERSION = 16
    }

    /**
     * Registering this instance in AppData and fetching the services requires the app component to
     * be set; if it is null, construction throws.
     */
    init {
        AppData.dbHelper = this
        customerService = AppData.mainApplication.component!!.getCustomerService()
        employeeService = AppData.mainApplication.component!!.getEmployeeService()
    }

    /**
     * Backup db file
     *
     * @param backupPath directory the backup file is written to
     * @param type part of the backup file name
     * @return absolute path of the backup file, or null on failure
     */
    open fun backupDataBase(backupPath: String, type: String): String? {
        var src: FileChannel? = null
        var dst: FileChannel? = null
        var srcFis: FileInputStream? = null
        var dstFis: FileOutputStream? = null

        try {
            val base = Environment.getExternalStorageDirectory()

            if (!base.canWrite()) {
                log.error("External Storage(" + base.toString() + ") NOT be writeble!, backup ignored.")
                return null
            }

            val db: File = AppData.databasePath

            val apbc = File(backupPath)
            if (!apbc.exists()) {
                // A mkdirs failure is only logged. Opening the output file below then fails, and
                // the method returns null from the catch.
                if (!apbc.mkdirs()) {
                    log.error("backupPath(" + backupPath + ") can't be created.")
                }
            }

            if (!db.exists()) {
                log.error("Database(" + db.toString() + ") NOT be found!, backup ignored.")
                return null
            }

            val dateFmt = SimpleDateFormat("yyyyMMddHHmmss")
            // The yyyyMMddHHmmss stamp has one-second resolution. Two backups of the same type
            // within one second get the same name, and FileOutputStream overwrites the earlier
            // one.
            val bakFileName = "AYPOSv1.00.36_${type}_${dateFmt.format(Date())}.db"
            val dbb = File(backupPath, bakFileName)
            srcFis = FileInputStream(db)
            dstFis = FileOutputStream(dbb)

            src = srcFis.getChannel()
            dst = dstFis.getChannel()
            dst.transferFrom(src, 0, src.size())

            log.info("Database backup created ($bakFileName)")

            return dbb.getAbsolutePath() // Successful

        } catch (e: Exception) {

            log.error("backupDataBase error. " + Util.getErrorMsg(e))
        } finally {
            // Each close has its own try, so a failure closing one channel or stream still lets
            // the rest close. Channels are closed before their streams.
            if (src != null) {
                try {
                    src.close()
                } catch (e: IOException) {
                    log.error("src close error. " + e.message)
                }
            }

            if (dst != null) {
                try {
                    dst.close()
                } catch (e: IOException) {
                    log.error("dst close error. " + e.message)
                }
            }

            if (srcFis != null) {
                try {
                    srcFis.close()
                } catch (e: IOException) {
                    log.error("srcFis close error. " + e.message)
                }
            }

            if (dstFis != null) {
                try {
                    dstFis.close()
                } catch (e: IOException) {
                    log.error("dstFis close error. " + e.message)
                }
            }
        }

        // Reached only when an exception was caught. Every early failure returns null directly.
        return null // Error
    }

    override fun getDatabaseName(): String {
        // Only the literal "galnerexPlayStore" is matched against the flavor descriptions. If none
        // match, an empty name is returned.
        if ("galnerexPlayStore" == Constants.FlavorType.GALNEREX.getDescription() || ("galnerexPlayStore" == Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            return Constants.Database_Name.GALNEREX.getDescription()
        } else if ("galnerexPlayStore" == Constants.FlavorType.CAREPOS.getDescription()) {
            return Constants.Database_Name.CAREPOS.getDescription()
        } else if ("galnerexPlayStore" == Constants.FlavorType.SERVICEPOS.getDescription()) {
            return Constants.Database_Name.SERVICEPOS.getDescription()
        } else if ("galnerexPlayStore" == Constants.FlavorType.TAILORPOS.getDescription()) {
            return Constants.Database_Name.TAILORPOS.getDescription()
        } else {
            return ""
        }
    }

}
