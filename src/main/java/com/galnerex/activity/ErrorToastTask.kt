/*
 * Runnable that shows a fixed Turkish error toast, asking the user to check card details and
 * connection, on the fragment's activity; post it to the UI thread.
 */
package com.galnerex.activity

import android.widget.Toast

class ErrorToastTask(private val fragment: PaymentFragment) : Runnable {
    override fun run() {
        Toast.makeText(
                fragment.activity,
                "Bir Hata Oluştu! Kart Bilgilerinizi ve İnternet Bağlantınızı Kontrol Edip Yeniden Deneyiniz!",
                Toast.LENGTH_SHORT
        ).show()
    }
}
