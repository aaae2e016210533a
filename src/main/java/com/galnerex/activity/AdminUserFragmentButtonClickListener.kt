/*
 * Handles the button whose tag picks the action. "Add User" validates the form, rejects a name
 * already taken, then inserts the user and seven enabled authorizations. "Delete User" deletes one
 * user, but only when the selected role has more than one user. "Delete Multi Users" deletes the
 * users in AppData.selectedUserOperations. Deleting the logged-in user is handed to
 * fragment.checkForUserProcess instead of being done here. Each successful path ends with
 * cleanScreen, a toast and a view pager refresh. Any other tag does nothing after the log line.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.User
import com.galnerex.model.User_Auth
import com.galnerex.util.GuiUtil

class AdminUserFragmentButtonClickListener(
    private val fragment: AdminUserFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> btnAddUser.setOnClickListener")
        // The branch is chosen by the tag, not the button text; the text is only logged.
        if (fragment.btnAddUser.tag == "Add User") {
            AdminUserFragment.log.info(
                "AdminUserFragment-> onCreateView -> btnAddUser.setOnClickListener ->" +
                    fragment.btnAddUser.text
            )
            // Both fields are checked before deciding, so each empty one shows its own error.
            // Errors are cleared first so that a field that is now valid loses its old message.
            var isValid = true
            fragment.txtUserName.error = null
            fragment.txtUserPassword.error = null
            if (fragment.txtUserName.text.toString() == "") {
                fragment.txtUserName.error = fragment.getString(R.string.UserManagement_Error1)
                isValid = false
            }
            // The password is required only while the no-password box is off;
            // AdminUserFragmentNoPasswordCheckListener sets isNoPass.
            if (!fragment.isNoPass && fragment.txtUserPassword.text.toString() == "") {
                fragment.txtUserPassword.error = fragment.getString(R.string.UserManagement_Error2)
                isValid = false
            }
            if (isValid) {
                try {
                    // The name match ignores case, so "Anna" counts as a duplicate of an existing
                    // "anna". The loop doesn't stop at the first match, so the alert appears once
                    // for each matching user.
                    var isDuplicate = false
                    for (user in fragment.userService.userList) {
                        if (fragment.txtUserName.text.toString()
                                .equals(user.username, ignoreCase = true)
                        ) {
                            GuiUtil.showAlert(
                                fragment.activity,
                                fragment.getString(R.string.UserManagement_Alert1),
                                false
                            )
                            isDuplicate = true
                        }
                    }
                    if (!isDuplicate) {
                        // Each branch inserts with id 0 and takes the role code from the spinner's
                        // display text via getRoleCode. Enabled is 1 when the checkbox is ticked,
                        // else 0. The first two branches store an empty password.
                        if (fragment.isNoPass) {
                            fragment.userService.insert(
                                User(
                                    0,
                                    fragment.txtUserName.text.toString(),
                                    "",
                                    fragment.userService.getRoleCode(
                                        fragment.spnRole.selectedItem.toString()
                                    ),
                                    if (fragment.cbxUserEnable.isChecked) 1 else 0
                                )
                            )
                        } else if (fragment.txtUserPassword.text.toString() == "") {
                            fragment.userService.insert(
                                User(
                                    0,
                                    fragment.txtUserName.text.toString(),
                                    "",
                                    fragment.userService.getRoleCode(
                                        fragment.spnRole.selectedItem.toString()
                                    ),
                                    if (fragment.cbxUserEnable.isChecked) 1 else 0
                                )
                            )
                        } else {
                            fragment.userService.insert(
                                User(
                                    0,
                                    fragment.txtUserName.text.toString(),
                                    fragment.txtUserPassword.text.toString(),
                                    fragment.userService.getRoleCode(
                                        fragment.spnRole.selectedItem.toString()
                                    ),
                                    if (fragment.cbxUserEnable.isChecked) 1 else 0
                                )
                            )
                        }
                        // The user is read back by name to get the id the insert assigned, since
                        // the auth rows below need it.
                        val user = fragment.userService.getUser(fragment.txtUserName.text.toString())
                        // Seven authorizations, each with id -1 and enabled 1, so a new user
                        // starts with all of them granted.
                        val authList = ArrayList<User_Auth>()
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.CANCEL_ORDERS.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.EDIT_ORDERS.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.DISCOUNT.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.STOCK_REVIEW.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.REPORT_REVIEW.code,
                                1
                            )
                        )
                        authList.add(
                            User_Auth(
                                -1,
                                user.id,
                                Constants.UserAuthorizations.EXPENSE_REVIEW.code,
                                1
                            )
                        )
                        // Inserted one at a time; an error stops the rest and jumps to the catch.
                        for (auth in authList) {
                            fragment.userService.insertAuth(auth)
                        }
                        fragment.cleanScreen()
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.UserManagement_Toast1),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The pager pages are refreshed so the lists show the change; this is
                        // skipped when no adapter is set.
                        if (fragment.mViewPager.adapter != null) {
                            fragment.mViewPager.adapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Throwable) {
                    // An error in the lookup, the insert or the auth inserts lands here and is
                    // only printed. The form is not cleared and no toast is shown.
                    e.printStackTrace()
                }
            }
        } else if (fragment.btnAddUser.tag == "Delete User") {
            AdminUserFragment.log.info(
                "AdminUserFragment-> onCreateView -> btnAddUser.setOnClickListener ->" +
                    fragment.btnAddUser.text
            )
            try {
                // userList is read once and used for both passes below.
                val users = fragment.userService.userList
                fragment.userRoleCount = 0
                // Counts the users holding fragment.selectedRole. Deletion goes ahead only when
                // this count is above 1: with 2 users in the role the count is 2 and the user is
                // deleted, with 1 user the Alert2 toast is shown instead.
                for (user in users) {
                    if (user.role == fragment.selectedRole) {
                        fragment.userRoleCount++
                    }
                }
                // This is an exact, case-sensitive name match, unlike the add check. The last
                // matching user wins, and with no match the id stays 0.
                var userToDelete = 0
                for (user in users) {
                    if (user.username == fragment.txtUserName.text.toString()) {
                        userToDelete = user.id
                    }
                }
                if (fragment.userRoleCount > 1) {
                    // Fetched by id so it can be compared with the logged-in AppData.user by
                    // username.
                    val user = fragment.userService.getUser(userToDelete)
                    // For one's own account nothing is deleted here; the user is passed to
                    // checkForUserProcess with "delete".
                    if (AppData.user.username == user.username) {
                        fragment.checkForUserProcess("delete", user)
                    } else {
                        // The user row is removed first, then its authorization rows by the same
                        // id.
                        fragment.userService.delete(userToDelete)
                        fragment.userService.deleteUserAuth(userToDelete)
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.UserManagement_Toast2),
                            Toast.LENGTH_SHORT
                        ).show()
                        fragment.cleanScreen()
                        if (fragment.mViewPager.adapter != null) {
                            fragment.mViewPager.adapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // Reached when the role has one user or none, so the last holder of a role
                    // can't be removed here.
                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.UserManagement_Alert2),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The count lives on the fragment and would add up across clicks without this
                // reset; it is also reset before counting in case a thrown error skips this one.
                fragment.userRoleCount = 0
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else if (fragment.btnAddUser.tag == "Delete Multi Users") {
            AdminUserFragment.log.info(
                "AdminUserFragment-> onCreateView -> btnAddUser.setOnClickListener ->" +
                    fragment.btnAddUser.text
            )
            try {
                // With select-all ticked nothing is deleted: only a toast naming the role of the
                // first selected user is shown, then the form is cleared. An empty selection makes
                // the [0] lookup throw, which the catch below only prints.
                if (fragment.chkBoxSelectAllUsers.isChecked) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.UserManagement_ContText1) +
                            "  " +
                            AppData.selectedUserOperations[0].role +
                            " " +
                            fragment.getString(R.string.UserManagement_ContText2),
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.txtUserName.error = null
                    fragment.txtUserPassword.error = null
                    fragment.cleanScreen()
                } else {
                    // True if any selected user has the logged-in username. In that case the whole
                    // batch goes to checkForUserProcess with "multidelete" and no user, and
                    // nothing is deleted here.
                    var isCurrentUserIncluded = false
                    for (user in AppData.selectedUserOperations) {
                        if (AppData.user.username == user.username) {
                            isCurrentUserIncluded = true
                        }
                    }
                    if (isCurrentUserIncluded) {
                        fragment.checkForUserProcess("multidelete", null)
                    } else {
                        // Each selected user and its authorizations are removed in turn; an error
                        // midway skips the rest and jumps to the catch.
                        for (user in AppData.selectedUserOperations) {
                            fragment.userService.delete(user.id)
                            fragment.userService.deleteUserAuth(user.id)
                        }
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.UserManagement_Toast3),
                            Toast.LENGTH_SHORT
                        ).show()
                        fragment.cleanScreen()
                        if (fragment.mViewPager.adapter != null) {
                            fragment.mViewPager.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
