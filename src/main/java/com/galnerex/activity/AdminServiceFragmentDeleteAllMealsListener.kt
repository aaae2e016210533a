/*
 * Confirmation-dialog handler that dismisses the dialog and starts the fragment's bulk operation
 * with the delete service and the DELALLMEALS progress code.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class AdminServiceFragmentDeleteAllMealsListener(private val fragment: AdminServiceFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        try {
            // The dialog is dismissed before the operation starts, so it closes even if the
            // operation throws.
            dialog.dismiss()
            fragment.operationAllMeals(
                AppData.delOperationsService,
                Constants.ProgressType.DELALLMEALS.code
            )
        } catch (t: Throwable) {
            AdminServiceFragment.log.error("onCreateView error. ", t)
        }
    }
}
