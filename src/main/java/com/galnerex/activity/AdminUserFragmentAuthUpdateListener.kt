/*
 * When a dialog button is pressed, sets the enabled flag of each User_Auth in authList by its
 * authCode and saves each change through the fragment's userService. Codes in enableCodes set 1
 * and codes in disableCodes set 0, so a code listed in both is saved twice and ends at 0. Which
 * button was pressed is not read.
 */
package com.galnerex.activity

import android.content.DialogInterface

import com.galnerex.model.User_Auth

class AdminUserFragmentAuthUpdateListener(
    private val fragment: AdminUserFragment,
    private val authList: List<User_Auth>,
    private val enableCodes: List<Int>,
    private val disableCodes: List<Int>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        for (auth in authList) {
            for (code in enableCodes) {
                if (auth.authCode == code) {
                    auth.enabled = 1
                    // A failed save is only printed, so the remaining auths are still processed.
                    try {
                        fragment.userService.updateAuth(auth)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
            for (code in disableCodes) {
                if (auth.authCode == code) {
                    auth.enabled = 0
                    try {
                        fragment.userService.updateAuth(auth)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        }
    }
}
