/*
 * Runs the confirmed action from a user-management dialog, with the action string selecting the
 * branch. "update" and "update2" save the edited form for fragment.userIdUpdate. "delete" removes
 * the given user, and "multidelete" removes every user in AppData.selectedUserOperations, each
 * together with its authorization rows. A successful branch clears the form and refreshes the view
 * pager; then the user list is refreshed 500 ms later and the dialog is closed. Any other action
 * only does that final refresh and dismissal.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.os.Handler
import android.view.View
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.User

/**
 * user is read by the update branches only when reset is unticked, and always by "delete", so it
 * must be non-null in those cases; "multidelete" ignores it.
 */
class AdminUserFragmentUserActionListener(
    private val fragment: AdminUserFragment,
    private val action: String,
    private val user: User?,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            "update" -> {
                // With reset ticked the password is saved empty and update gets true; otherwise
                // the stored password from user is kept and update gets false. The role code comes
                // from the spinner text via getRoleCode, and enabled is 1 or 0 from the checkbox.
                if (fragment.cbcResetPassword.isChecked) {
                    try {
                        fragment.userService.update(
                            User(
                                fragment.userIdUpdate,
                                fragment.txtUserName.text.toString(),
                                "",
                                fragment.userService.getRoleCode(
                                    fragment.spnRole.selectedItem.toString()
                                ),
                                if (fragment.cbxUserEnable.isChecked) 1 else 0
                            ),
                            true
                        )
                    } catch (e: Throwable) {
                        // A failed update is reported and the success steps below are skipped.
                        reportUpdateFailure(e)
                        return
                    }
                } else {
                    try {
                        fragment.userService.update(
                            User(
                                fragment.userIdUpdate,
                                fragment.txtUserName.text.toString(),
                                user!!.password,
                                fragment.userService.getRoleCode(
                                    fragment.spnRole.selectedItem.toString()
                                ),
                                if (fragment.cbxUserEnable.isChecked) 1 else 0
                            ),
                            false
                        )
                    } catch (e: Throwable) {
                        reportUpdateFailure(e)
                        return
                    }
                }
                Toast.makeText(
                    fragment.activity,
                    fragment.getString(R.string.UserManagement_Toast4),
                    Toast.LENGTH_SHORT
                ).show()
                // cleanScreen runs before the loop, which then reselects the first userRoleList
                // index equal to fragment.selectedRole. For example, ["Admin","Cashier"] with
                // "Cashier" selects index 1. With no match the spinner keeps whatever cleanScreen
                // left.
                fragment.cleanScreen()
                for (i in fragment.userRoleList.indices) {
                    if (fragment.userRoleList[i] == fragment.selectedRole) {
                        fragment.spnRole.setSelection(i)
                        break
                    }
                }
                fragment.txtUserPassword.error = null
                if (fragment.mViewPager.adapter != null) {
                    fragment.mViewPager.adapter!!.notifyDataSetChanged()
                }
            }
            "update2" -> {
                // Same steps as "update", except the password error is left as it is.
                if (fragment.cbcResetPassword.isChecked) {
                    try {
                        fragment.userService.update(
                            User(
                                fragment.userIdUpdate,
                                fragment.txtUserName.text.toString(),
                                "",
                                fragment.userService.getRoleCode(
                                    fragment.spnRole.selectedItem.toString()
                                ),
                                if (fragment.cbxUserEnable.isChecked) 1 else 0
                            ),
                            true
                        )
                    } catch (e: Throwable) {
                        reportUpdateFailure(e)
                        return
                    }
                } else {
                    try {
                        fragment.userService.update(
                            User(
                                fragment.userIdUpdate,
                                fragment.txtUserName.text.toString(),
                                user!!.password,
                                fragment.userService.getRoleCode(
                                    fragment.spnRole.selectedItem.toString()
                                ),
                                if (fragment.cbxUserEnable.isChecked) 1 else 0
                            ),
                            false
                        )
                    } catch (e: Throwable) {
                        reportUpdateFailure(e)
                        return
                    }
                }
                Toast.makeText(
                    fragment.activity,
                    fragment.getString(R.string.UserManagement_Toast4),
                    Toast.LENGTH_SHORT
                ).show()
                fragment.cleanScreen()
                for (i in fragment.userRoleList.indices) {
                    if (fragment.userRoleList[i] == fragment.selectedRole) {
                        fragment.spnRole.setSelection(i)
                        break
                    }
                }
                if (fragment.mViewPager.adapter != null) {
                    fragment.mViewPager.adapter!!.notifyDataSetChanged()
                }
            }
            "delete" -> {
                // The user row goes first, then its authorization rows by the same id.
                fragment.userService.delete(user!!.id)
                fragment.userService.deleteUserAuth(user.id)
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
            "multidelete" -> {
                // The ids come from AppData.selectedUserOperations, not from user. For example,
                // three selected users give three delete calls and three deleteUserAuth calls.
                for (u in AppData.selectedUserOperations) {
                    fragment.userService.delete(u.id)
                    fragment.userService.deleteUserAuth(u.id)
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
        // Handler() binds to the current thread's looper, so refreshScreenUsers runs on that
        // thread 500 ms after the click. This runs after every branch that completes, but not
        // after a failed update, which returns early.
        Handler().postDelayed({ fragment.refreshScreenUsers() }, 500)
        dialog.dismiss()
    }

    /**
     * Prints the error, shows its text in a short toast and closes the dialog. Callers return
     * right after, so no success toast, form reset or delayed refresh follows.
     */
    private fun reportUpdateFailure(e: Throwable) {
        e.printStackTrace()
        Toast.makeText(fragment.activity, e.toString(), Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }
}
