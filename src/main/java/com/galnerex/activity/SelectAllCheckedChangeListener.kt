/*
 * Keeps AppData.selectedUserOperations in step with the select-all checkbox. Checking it reloads
 * every user of the fragment's selected role into the list, opens the multi-user screen and
 * refreshes the pager. Unchecking empties the list and the form unless
 * AppData.selectedUserCheckedDelete is set. The checked path resets that flag to false.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import com.galnerex.model.AppData
import com.galnerex.model.User

class SelectAllCheckedChangeListener(private val fragment: AdminUserFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> chkBoxSelectAllUsers.setOnCheckedChangeListener")
        if (buttonView.isChecked) {
            AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> chkBoxSelectAllUsers.setOnCheckedChangeListener -> Checked")
            // Clearing first means checking the box again does not duplicate entries.
            AppData.selectedUserOperations!!.clear()
            fragment.chkBoxSelectAllUsers.setChecked(true)
            try {
                val userlist = fragment.userService!!.getUserList(fragment.userService!!.getRoleCode(fragment.selectedRole))
                for (user in userlist!!) {
                    // Each entry is a new User built from the loaded user's fields.
                    AppData.selectedUserOperations!!.add(User(user.id, user.username, user.password, user.roleCode, user.enabled))
                }
                fragment.openAllUserMultiOperationScreen()
                if (fragment.mViewPager.getAdapter() != null) {
                    fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                }
                AppData.selectedUserCheckedDelete = false
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> chkBoxSelectAllUsers.setOnCheckedChangeListener -> Unchecked")
            // While the flag is true, unchecking leaves the selection and the screen untouched.
            if (!AppData.selectedUserCheckedDelete) {
                AppData.selectedUserOperations!!.clear()
                if (fragment.mViewPager.getAdapter() != null) {
                    fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
                }
                fragment.cleanScreen()
            }
        }
    }
}
