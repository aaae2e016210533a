/*
 * Runs when the admin-login button in a dialog is tapped. It takes the user list from the
 * activity's userService and drops users according to the running flavor. It then picks the first
 * remaining service or admin user and moves the login carousel to that user. Next it switches the
 * activity to that user, stores the user in AppData and opens AdminActivity. The dialog is
 * dismissed last.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.User

/**
 * The dialog passed in is not touched until the very end of onClick, after AdminActivity has been
 * started.
 */
class LoginAdminUserClickListener(private val activity: LoginActivity, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val backupFile = AppData.databasePath
        val users = ArrayList<String>()
        var userList: MutableList<User>? = null
        try {
            userList = activity.userService.userList
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val it = userList!!.iterator() // Removes the users whose roles do not fit the running flavor.
        // At most one branch runs, chosen by which flavor's description equals "galnerexPlayStore".
        // The first drops kitchen and admin users, the second kitchen and service users.
        if (Constants.FlavorType.GALNEREX_PLAYSTORE.description == "galnerexPlayStore" || Constants.FlavorType.SERVICEPOS.description == "galnerexPlayStore") {
            while (it.hasNext()) {
                val user = it.next()
                if (user.roleCode == Constants.RoleCode.KITCHEN.description) {
                    it.remove()
                } else if (user.roleCode == Constants.RoleCode.ADMIN.description) {
                    it.remove()
                }
            }
        } else if (Constants.FlavorType.GALNEREX.description == "galnerexPlayStore" || Constants.FlavorType.CAREPOS.description == "galnerexPlayStore" || Constants.FlavorType.TAILORPOS.description == "galnerexPlayStore") {
            while (it.hasNext()) {
                val user = it.next()
                if (user.roleCode == Constants.RoleCode.KITCHEN.description) {
                    it.remove()
                } else if (user.roleCode == Constants.RoleCode.SERVICE.description) {
                    it.remove()
                }
            }
        }

        // Stays empty when no user of the wanted role remains after filtering; index then stays 0
        // and changeUser and getUser both receive the empty name.
        var username = ""
        val iU = userList.iterator()
        while (iU.hasNext()) {
            val user = iU.next()
            // Uses the same flavor test as the filter above to pick the role to look for: service
            // users for the first group, admin users for the second. AppData.changeUser is cleared
            // only when a match is found, and if neither group matches the loop finds nothing.
            if (Constants.FlavorType.GALNEREX_PLAYSTORE.description == "galnerexPlayStore" || Constants.FlavorType.SERVICEPOS.description == "galnerexPlayStore") {
                if (user.roleCode == Constants.RoleCode.SERVICE.description) {
                    AppData.changeUser = false
                    username = user.username
                    break
                }
            } else if (Constants.FlavorType.GALNEREX.description == "galnerexPlayStore" || Constants.FlavorType.CAREPOS.description == "galnerexPlayStore" || Constants.FlavorType.TAILORPOS.description == "galnerexPlayStore") {
                if (user.roleCode == Constants.RoleCode.ADMIN.description) {
                    AppData.changeUser = false
                    username = user.username
                    break
                }
            }
        }
        // Position of the chosen name in the filtered list; for names [a, b, c] with b chosen the
        // result is 1, and a name not in the list leaves 0.
        var index = 0
        for (i in userList) {
            users.add(i.username)
        }

        for (i in users.indices) {
            if (users[i] == username) {
                index = i
                break
            }
        }

        // The carousel is moved by position, so index must come from the same filtered order the
        // names were collected in.
        activity.carouselPicker.setCurrentItem(index)

        activity.changeUser(username)
        // AppData.user is looked up again by name from the service rather than taken from the
        // filtered list.
        AppData.user = activity.userService.getUser(username)

        val startIntent = Intent(activity, AdminActivity::class.java)
        val bundle = Bundle()
        // The flag is stored as the string "true", not a boolean, so the receiving screen has to
        // read it with getString.
        bundle.putString("OrderSizeAlert", "true")
        startIntent.putExtras(bundle)

        activity.startActivity(startIntent)
        dialog.dismiss()
    }
}
