/*
 * Handles the update button in two modes chosen by its tag. "Update User" checks the name field,
 * counts the users in the fragment's selected role, and saves the edited user through
 * userService.update. A role with only one user can be saved only with the same role and the user
 * enabled. Edits to the logged-in user go to checkForUserProcess instead. "Update Multi Users"
 * applies the spinner role and the enable checkbox, each only when activated, to every user in
 * AppData.selectedUserOperations, and stops at the first user whose role would change. Successful
 * saves clear the form, reselect or keep the role, and refresh the pager adapter.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.User

class UpdateUserClickListener(private val fragment: AdminUserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any tag other than the two compared strings makes the click do nothing.
        if (fragment.btnUpdate.tag == "Update User") {
            AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> btnUpdate.setOnClickListener ->" + fragment.btnUpdate.tag)
            val selectedRolUserList: MutableList<Any?>
            selectedRolUserList = ArrayList<Any?>()
            var isEmptyFieldUSerName = false
            fragment.txtUserName.error = null
            fragment.txtUserPassword.error = null
            if (fragment.txtUserName.text.toString() == "") {
                isEmptyFieldUSerName = true
                fragment.txtUserName.error = fragment.getString(R.string.UserManagement_Error1)
            }
            // An empty password only shows an error; only an empty name stops the update below.
            if (fragment.txtUserPassword.text.toString() == "") {
                fragment.txtUserPassword.error = fragment.getString(R.string.UserManagement_Error2)
            }
            if (!isEmptyFieldUSerName) {
                //Collect the users of the selected role
                try {
                    // A failure here is only printed, leaving the count at zero or partial, which
                    // sends the flow to the single-user branch.
                    val allUsers = fragment.userService!!.getUserList()
                    for (index in allUsers.indices) {
                        // Users are counted by comparing getRole() with the fragment's
                        // selectedRole string.
                        if (allUsers.get(index)!!.getRole() == fragment.selectedRole) {
                            selectedRolUserList.add(allUsers.get(index)!!.username)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                //If selected role has more than one user, it can be changed
                if (selectedRolUserList.size > 1) {
                    try {
                        val usr: User
                        usr = fragment.userService!!.getUser(fragment.userIdUpdate)
                        //current session?
                        if (AppData.user.username != usr.username) {
                            // With reset password checked, the user is saved with an empty
                            // password and flag true; otherwise it is saved with
                            // AppData.user.password and flag false.
                            if (fragment.cbcResetPassword.isChecked === true) {
                                val user = User(fragment.userIdUpdate,
                                        fragment.txtUserName.text.toString(),
                                        "",
                                        fragment.userService!!.getRoleCode(fragment.spnRole.selectedItem.toString()),
                                        if (fragment.cbxUserEnable.isChecked === true) 1 else 0)
                                // The role code comes from the spinner's current text, and enabled
                                // is 1 or 0 from the checkbox.
                                fragment.userService!!.update(user, true)
                            } else {
                                val user = User(fragment.userIdUpdate,
                                        fragment.txtUserName.text.toString(),
                                        AppData.user.password,
                                        fragment.userService!!.getRoleCode(fragment.spnRole.selectedItem.toString()),
                                        if (fragment.cbxUserEnable.isChecked === true) 1 else 0)
                                fragment.userService!!.update(user, false)
                            }
                            Toast.makeText(fragment.activity, fragment.getString(R.string.UserManagement_Toast4), Toast.LENGTH_SHORT).show()
                            fragment.cleanScreen()
                            // After cleanScreen, the spinner is set back to the previously
                            // selected role; the loop stops at the first match.
                            var i = 0
                            while (i < fragment.userRoleList!!.size) {
                                if (fragment.userRoleList!![i] == fragment.selectedRole) {
                                    fragment.spnRole.setSelection(i)
                                    break
                                }
                                i++
                            }
                            fragment.txtUserPassword.error = null
                            if (fragment.mViewPager.getAdapter() != null) {
                                fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                            }
                        } else {
                            // The "update" key tells checkForUserProcess that this came from the
                            // multi-user-role path.
                            fragment.checkForUserProcess("update", usr)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    // The only user of a role may be saved only if the spinner still shows that
                    // role and the user stays enabled.
                    if (fragment.selectedRole.equals(fragment.spnRole.selectedItem.toString()) && fragment.cbxUserEnable.isChecked === true) {
                        try {
                            val usr: User
                            usr = fragment.userService!!.getUser(fragment.userIdUpdate)
                            //current session?
                            if (AppData.user.username != usr.username) {
                                if (fragment.cbcResetPassword.isChecked === true) {
                                    val user = User(fragment.userIdUpdate,
                                            fragment.txtUserName.text.toString(),
                                            "",
                                            fragment.userService!!.getRoleCode(fragment.spnRole.selectedItem.toString()),
                                            if (fragment.cbxUserEnable.isChecked === true) 1 else 0)
                                    fragment.userService!!.update(user, true)
                                } else {
                                    val user = User(fragment.userIdUpdate,
                                            fragment.txtUserName.text.toString(),
                                            AppData.user.password,
                                            fragment.userService!!.getRoleCode(fragment.spnRole.selectedItem.toString()),
                                            if (fragment.cbxUserEnable.isChecked === true) 1 else 0)
                                    fragment.userService!!.update(user, false)
                                }
                                Toast.makeText(fragment.activity, fragment.getString(R.string.UserManagement_Toast4), Toast.LENGTH_SHORT).show()
                                fragment.cleanScreen()
                                var i = 0
                                while (i < fragment.userRoleList!!.size) {
                                    if (fragment.userRoleList!![i] == fragment.selectedRole) {
                                        fragment.spnRole.setSelection(i)
                                        break
                                    }
                                    i++
                                }
                                if (fragment.mViewPager.getAdapter() != null) {
                                    fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                                }
                            } else {
                                // "update2" marks the single-user-role path for
                                // checkForUserProcess.
                                fragment.checkForUserProcess("update2", usr)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    } else {
                        // The refusal toast names the selected role, and nothing is saved.
                        Toast.makeText(fragment.activity, fragment.getString(R.string.UserManagement_ContText1) + " " + fragment.selectedRole + " " + fragment.getString(R.string.UserManagement_ContText2), Toast.LENGTH_SHORT).show()
                        fragment.cleanScreen()
                        // This loop has no break, so it would select the last matching index.
                        for (i in fragment.userRoleList!!.indices) {
                            if (fragment.userRoleList!![i] == fragment.selectedRole) {
                                fragment.spnRole.setSelection(i)
                            }
                        }
                        if (fragment.mViewPager.getAdapter() != null) {
                            fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        } else if (fragment.btnUpdate.tag == "Update Multi Users") {
            AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> btnUpdate.setOnClickListener ->" + fragment.btnUpdate.tag)
            // Select-all with the enable box unchecked is refused at once; the message uses the
            // role of the first selected user.
            if (fragment.chkBoxSelectAllUsers.isChecked === true && fragment.cbxUserEnable.isChecked === false) {
                Toast.makeText(fragment.context, fragment.getString(R.string.UserManagement_ContText1).toString() + "  " + AppData.selectedUserOperations!!.get(0).getRole() + " " + fragment.getString(R.string.UserManagement_ContText2), Toast.LENGTH_SHORT).show()
                fragment.txtUserName.error = null
                fragment.txtUserPassword.error = null
                fragment.cleanScreen()
            } else {
                // Stays true only if every selected user was processed without a role change
                var isComepleted = true
                for (tempUser in AppData.selectedUserOperations!!) {
                    try {
                        // Each user starts from its stored role and enabled values, and a control
                        // overrides them only when it is activated, as EnableCheckboxClickListener
                        // does for the enable box.
                        var roleCode: Int = tempUser.roleCode
                        var enable: Int = tempUser.enabled
                        if (fragment.spnRole.isActivated) {
                            roleCode = fragment.userService!!.getRoleCode(fragment.spnRole.selectedItem.toString())
                        }
                        if (fragment.cbxUserEnable.isActivated) {
                            if (fragment.cbxUserEnable.isChecked) {
                                enable = 1
                            } else {
                                enable = 0
                            }
                        }
                        // The role differs only when the spinner is activated and shows another
                        // role. Users before this one stay updated, and the loop stops here.
                        if (tempUser.roleCode == roleCode) {
                            fragment.userService!!.update(User(tempUser.id, tempUser.username, tempUser.password, roleCode, enable), false)
                        } else {
                            Toast.makeText(fragment.context, fragment.getString(R.string.UserManagement_ContText1).toString() + "  " + AppData.selectedUserOperations!!.get(0).getRole() + " " + fragment.getString(R.string.UserManagement_ContText2), Toast.LENGTH_SHORT).show()
                            fragment.txtUserName.error = null
                            fragment.txtUserPassword.error = null
                            fragment.cleanScreen()
                            isComepleted = false
                            break
                        }
                    } catch (e: Throwable) {
                        // A failing user is only printed; the loop goes on to the next user and
                        // isComepleted stays unchanged.
                        e.printStackTrace()
                    }
                }
                // Success is reported only when the loop ended without a role change, even if some
                // updates threw.
                if (isComepleted) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.UserManagement_Toast5), Toast.LENGTH_SHORT).show()
                    fragment.cleanScreen()
                    if (fragment.mViewPager.getAdapter() != null) {
                        fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
