/*
 * Starts a three-D card payment and must run off the main thread, because it sleeps and makes a
 * blocking network call. After a one-second pause it builds a dealer request for one of four
 * cases: debt payment, license refresh, SMS package or license purchase. Each case makes a new
 * transaction code, puts it in AppData.trxCode and the "trxCode" setting, and appends it to the
 * redirect URL; the refresh and purchase cases also leave a FirebaseModelPayment in
 * AppData.paymentModel. WebViewBackClickListener later reads these shared values to check the
 * payment. The request goes out as JSON through OkHttp, and a Success reply opens the web view;
 * any other outcome dismisses the progress dialog and shows a toast.
 */
package com.galnerex.activity

import android.os.Handler
import android.os.Looper

import com.galnerex.model.AppData
import com.galnerex.model.FirebaseModelPayment
import com.galnerex.util.FirebaseUtil
import com.galnerex.util.MokaJavaLib
import com.galnerex.util.MokaJavaLib.ApiResponse3D
import com.galnerex.util.MokaJavaLib.PaymentDealerAuthentication
import com.galnerex.util.MokaJavaLib.PaymentDealerRequest
import com.galnerex.util.MokaJavaLib.Values
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class PaymentDealerTask(private val fragment: PaymentFragment) : Runnable {
    override fun run() {
        val _fragment=fragment
        try {
            // An interrupt during the pause is only logged, and the payment still goes ahead.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val auth =
            PaymentDealerAuthentication("<dealer-code>", "<username>", "<password>")

        val request: PaymentDealerRequest
        // The debtor case charges debtModel.amount and leaves paymentModel untouched, so only the
        // transaction code is shared afterwards.
        if (AppData.isDebtor) {

            // This code is sent as otherTrxCode, added to the redirect URL as vpsoid, and saved so
            // the later status check can find the payment.
            val trxCode= PaymentFragment.generateRandomDigits(10).toString()
            val vpos_redirect_url="http://vendor.example/aypostest.php?vpsoid=${trxCode}"
            AppData.trxCode=trxCode
            _fragment.settingsService.insertOrUpdate(
                "trxCode",
                trxCode
            )

            request = PaymentDealerRequest(
                fragment.Name, fragment.CardNo, fragment.ExpireMonth,
                _fragment.ExpireYear, _fragment.Securtiy,
                _fragment.debtModel.amount, "TL",
                "0", AppData.localIPAddress,
                vpos_redirect_url,trxCode
            )

        } else if (_fragment.paymentAction == "Refresh") { // LISANS UZATMA FONKSIYONU

            // The loop keeps the values of the last payment whose active is 1, so with several
            // active entries the last one in the list wins.
            var lastMonthPaymentDate: Date? = null
            var refreshedMonths = 0
            AppData.firebaseModelPaymentsforUpdate.clear()
            for (payment in _fragment.paymentService.paymentList) {
                if (payment.active == 1) {
                    lastMonthPaymentDate = payment.purchasedDate
                    refreshedMonths = payment.refreshedMonths
                }
                // Every payment, active or not, is copied into firebaseModelPaymentsforUpdate,
                // which is cleared first so repeated refreshes do not pile up entries.
                AppData.firebaseModelPaymentsforUpdate.add(payment)
            }
            val cal = Calendar.getInstance()
            cal.time = lastMonthPaymentDate
            // The new end date is the active purchase date plus type + refreshedMonths months; for
            // example, type 3 with refreshedMonths 6 moves the date 9 months ahead.
            cal.add(Calendar.MONTH, fragment.paymentPackageSelected.type+refreshedMonths)

            val payment_productname = fragment.paymentPackageSelected.title
            val odate = cal.time
            val pattern: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            // purchasedDate keeps the active payment's original date, while
            // formattedValidationDate is the extended end.
            val purchasedDate = pattern.format(lastMonthPaymentDate)
            val formattedValidationDate = pattern.format(odate)
            val trxCode= PaymentFragment.generateRandomDigits(10).toString()

            val vpos_redirect_url="http://vendor.example/aypostest.php?vpsoid=${trxCode}"
            AppData.trxCode=trxCode

            _fragment.settingsService.insertOrUpdate(
                "trxCode",
                trxCode
            )

            //lisans bitişine 15 gün eklenir
            val cal1 = Calendar.getInstance()
            cal1.time = odate
            // The stored validation date is the new end plus 15 days, and it is written in the
            // same pattern to AppData, the VALIDATION_DATE setting and Firebase.
            cal1.add(Calendar.DATE, 15)
            AppData.licenseValidationDate=cal1.time
            val calValidationDate = AppData.licenseValidationDate

            _fragment.settingsService.insertOrUpdate(
                "VALIDATION_DATE",
                pattern.format(calValidationDate)
            )
            FirebaseUtil.addValidationDate(
                pattern.format(AppData.licenseValidationDate),
                _fragment.context
            )

            // The last argument carries the running total type + refreshedMonths, whereas the
            // purchase case passes type alone.
            AppData.paymentModel = FirebaseModelPayment(
                payment_productname, purchasedDate, formattedValidationDate,
                trxCode, 1, fragment.paymentPackageSelected.price,
                fragment.paymentPackageSelected.type, "Refreshed",fragment.paymentPackageSelected.type+refreshedMonths
            )

            request = PaymentDealerRequest(
                fragment.Name, fragment.CardNo, fragment.ExpireMonth,
                _fragment.ExpireYear, _fragment.Securtiy,
                _fragment.paymentPackageSelected.price, "TL",
                "0", AppData.localIPAddress,
                vpos_redirect_url,trxCode
            )
        } else if (_fragment.paymentAction == "PurchaseSms") {

            val trxCode= PaymentFragment.generateRandomDigits(10).toString()
            val vpos_redirect_url="http://vendor.example/aypostest.php?vpsoid=${trxCode}"
            AppData.trxCode=trxCode
            _fragment.settingsService.insertOrUpdate(
                "trxCode",
                trxCode
            )
            request = PaymentDealerRequest(
                fragment.Name, fragment.CardNo, fragment.ExpireMonth,
                _fragment.ExpireYear, _fragment.Securtiy,
                _fragment.smsPackageSelected.price, "TL", "0",
                AppData.localIPAddress, vpos_redirect_url,trxCode
            )
        }
        else { // LISANS SATIN ALMA FONKSIYONLARI

            FirebaseUtil.getFirebasePayments(
                    fragment.context,
                    fragment.paymentService,
                    fragment.settingsService
                )

            val payment_productname = fragment.paymentPackageSelected.title
            val cal = Calendar.getInstance()
            val calValidationDate = AppData.licenseValidationDate
            cal.time = calValidationDate
            // Subtracting 15 days mirrors the 15 days the refresh case adds. The purchase starts
            // 15 days before the current validation date and ends type months after that; for
            // example, type 12 gives an end of validation date minus 15 days plus 12 months.
            cal.add(Calendar.DATE, -15)
            val odate = cal.time
            val cal1 = Calendar.getInstance()
            cal1.time = odate
            cal1.add(Calendar.MONTH, fragment.paymentPackageSelected.type)
            val edate = cal1.time
            val pattern: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            val purchasedDate = pattern.format(odate)
            val formattedValidationDate = pattern.format(edate)

            val trxCode= PaymentFragment.generateRandomDigits(10).toString()
            val vpos_redirect_url="http://vendor.example/aypostest.php?vpsoid=${trxCode}"
            AppData.trxCode=trxCode

            _fragment.settingsService.insertOrUpdate(
                "trxCode",
                trxCode
            )
            AppData.paymentModel = FirebaseModelPayment(
                payment_productname, purchasedDate,
                formattedValidationDate, trxCode,
                1, fragment.paymentPackageSelected.price,
                fragment.paymentPackageSelected.type, "Purchased", fragment.paymentPackageSelected.type
            )
            request = PaymentDealerRequest(
                fragment.Name, fragment.CardNo, fragment.ExpireMonth,
                _fragment.ExpireYear, _fragment.Securtiy,
                _fragment.paymentPackageSelected.price, "TL", "0",
                AppData.localIPAddress, vpos_redirect_url,trxCode
            )
        }

        val dealerCode = auth.dealerCode
        val username = auth.username
        val password = auth.password
        val cardHolderFullName = request.cardHolderFullName
        val cardNumber = request.cardNumber
        val expMonth = request.expMonth
        val expYear = request.expYear
        val cvcNumber = request.cvcNumber
        val amount = request.amount
        val currency = request.currency
        val installmentNumber = request.installmentNumber
        val clientIP = request.clientIP
        val redirectUrl = request.redirectUrl
        val otherTrxCode = request.otherTrxCode

        // Values wraps the credentials and the request, so Jackson writes both into one JSON body.
        val values = Values()
        values.setPaymentDealerAuthentication(PaymentDealerAuthentication(
            dealerCode,
            username, password
        ))

        values.setPaymentDealerRequest(
            PaymentDealerRequest(
                cardHolderFullName, cardNumber, expMonth,
                expYear, cvcNumber, amount, currency,
                installmentNumber, clientIP, redirectUrl, otherTrxCode
            ))

        var jsonString = ""
        val mapper = ObjectMapper()
        try {
            // If serialisation fails, jsonString stays empty and the empty body is still posted.
            jsonString = mapper.writeValueAsString(values)
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }
        val client = OkHttpClient()
        val body = RequestBody.create(MokaJavaLib.JSON, jsonString)
        val builder = Request.Builder()
            // the MOKA_PAYMENT_URL setting (else the galnerex.moka.url property) can name another payment address
            .url(_fragment.settingsService.getValue("MOKA_PAYMENT_URL").let { if (it.isNullOrEmpty()) System.getProperty("galnerex.moka.url", "https://service.testmoka.com/PaymentDealer/DoDirectPaymentThreeD") else it })
            .post(body)
        val requestOKHTTP = builder.build()
        var response3DString = ""
        try {
            val call = client.newCall(requestOKHTTP)
            // execute() blocks until the reply arrives. On an IOException the string stays empty,
            // readValue below then throws, and response stays null.
            val response = call.execute()
            response3DString = response.body!!.string()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        println(response3DString)
        var response: ApiResponse3D? = null
        try {
            response = mapper.readValue(response3DString, ApiResponse3D::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A reply whose resultCode is not "Success" and a reply that could not be read both
        // dismiss the dialog and show the payment1 toast, through different task classes.
        if (response != null) {

            PaymentFragment.log.info("ApiResponse3D - >" + response.toString())
            if (response.resultCode != "Success"
            ) {

                _fragment.progressDialog.dismiss()

                fragment.requireActivity().runOnUiThread(PaymentToastTask(_fragment))

            } else {
                // On Success, ShowWebViewTask is posted to the main looper with the whole
                // response, and it loads the response data as a URL.
                val mainHandler = Handler(Looper.getMainLooper())

                val myRunnable = ShowWebViewTask(_fragment, response)
                mainHandler.post(myRunnable)
            }
        } else {
            _fragment.progressDialog.dismiss()
            fragment.requireActivity().runOnUiThread(PaymentToastTaskB(_fragment))
        }

    }
}
