/*
 * Shows a multi-choice dialog of the selected user's authorizations and records each toggle in two
 * local lists of auth codes, one selected and one deselected. OK passes both lists to
 * AdminUserFragmentAuthUpdateListener. Nothing happens when no user is selected. Checked states
 * come from each authorization's enabled field. Labels are string resources chosen by auth code,
 * and both arrays follow the order of getUserAuthList. A toggle maps its label back to a code by
 * comparing the displayed text.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.galnerex.R
import com.galnerex.model.Constants

class ShowAuthDialogClickListener(private val fragment: AdminUserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val user = fragment.userSelected
        if (user != null) {
            val user_authList = fragment.userService!!.getUserAuthList(user)
            val builder = AlertDialog.Builder(fragment.requireContext(), R.style.Theme_AppCompat_DayNight_Dialog)
            val AuhorizationListSelected: MutableList<Int> = ArrayList()
            val AuhorizationListDeSelected: MutableList<Int> = ArrayList()
            val AuhCheckedList: MutableList<Boolean?> = ArrayList()
            var j = 0
            var i = 0
            for (usr_Auth in user_authList!!) {
                // Only authorizations whose code matches a Constants.UserAuthorizations entry get
                // a checked state; the rest are skipped.
                if (Constants.UserAuthorizations.values().none { it.code == usr_Auth!!.authCode }) continue
                // Only an enabled value of 1 gives a checked box; any other value, such as 0 or 2,
                // gives an unchecked one.
                j = (if (usr_Auth!!.enabled == 1) 1 else 0)
                AuhCheckedList.add(j != 0)
            }
            // The label array has one slot per checked state, and slots the loop below never fills
            // stay null.
            val items = arrayOfNulls<CharSequence>(AuhCheckedList.size)
            val AuhCheckedArr = BooleanArray(AuhCheckedList.size)
            var c = 0
            for (b in AuhCheckedList) {
                AuhCheckedArr[c++] = b!!
            }
            // i advances only when the code is one of the seven handled authorizations, so labels
            // fill items in list order. For example, codes for CANCEL_ORDERS, then an unknown
            // code, then DISCOUNT fill items[0] and items[1].
            for (usr_Auth in user_authList) {
                if (usr_Auth!!.authCode == Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.Can_Old_Orders))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.CANCEL_ORDERS.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.Can_Cancel_Order))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.EDIT_ORDERS.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.Can_Edit_Order))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.DISCOUNT.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.CashSettings_Discount))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.STOCK_REVIEW.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.cashAuthstock))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.REPORT_REVIEW.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.cashAuthreport))
                    i++
                } else if (usr_Auth.authCode == Constants.UserAuthorizations.EXPENSE_REVIEW.code) {
                    items[i] = (LoginActivity.getStringResources()!!.getString(R.string.cashAuthexpense))
                    i++
                }
            }
            builder.setMultiChoiceItems(items, AuhCheckedArr, DialogInterface.OnMultiChoiceClickListener { dialogInterface, which, isChecked ->
                AuhCheckedArr[which] = isChecked
                try {
                    // authCode stays 0 if the label matches none of the seven resource strings.
                    var authCode = 0
                    // Matching is on displayed text, so if two resources had the same text, the
                    // earlier branch would win.
                    if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.Can_Old_Orders)) authCode = Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.Can_Cancel_Order)) authCode = Constants.UserAuthorizations.CANCEL_ORDERS.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.Can_Edit_Order)) authCode = Constants.UserAuthorizations.EDIT_ORDERS.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.CashSettings_Discount)) authCode = Constants.UserAuthorizations.DISCOUNT.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.cashAuthstock)) authCode = Constants.UserAuthorizations.STOCK_REVIEW.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.cashAuthreport)) authCode = Constants.UserAuthorizations.REPORT_REVIEW.code else if (items[which].toString() == LoginActivity.getStringResources()!!.getString(R.string.cashAuthexpense)) authCode = Constants.UserAuthorizations.EXPENSE_REVIEW.code
                    val AuhCode = authCode
                    // Each toggle moves the code between the lists. Checking adds it to the
                    // selected list and removes every copy from the deselected list, and
                    // unchecking does the reverse. For example, checking, unchecking, then
                    // checking DISCOUNT leaves it once in the selected list and absent from the
                    // deselected list.
                    if (AuhCheckedArr[which]) {
                        AuhorizationListSelected.add(AuhCode)
                        val iterator = AuhorizationListDeSelected.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next() == AuhCode) {
                                iterator.remove()
                            }
                        }
                    } else {
                        AuhorizationListDeSelected.add(AuhCode)
                        val iterator = AuhorizationListSelected.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next() == AuhCode) {
                                iterator.remove()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A failure is only printed; the dialog stays open and the lists keep their
                    // earlier contents.
                    e.printStackTrace()
                }
            })
            // OK passes both lists to AdminUserFragmentAuthUpdateListener. The lists are local, so
            // Cancel discards every toggle.
            builder.setPositiveButton(fragment.getString(android.R.string.ok), AdminUserFragmentAuthUpdateListener(fragment,user_authList,AuhorizationListSelected,AuhorizationListDeSelected))
            // CancelDialogListener is referenced as a single object, not built per dialog.
            builder.setNegativeButton(fragment.getString(android.R.string.cancel), CancelDialogListener)
            val mAuthDialog: Dialog = builder.create()
            mAuthDialog.show()
        }
    }
}
