/*
 * Handles the last cash tutorial prompt. State 3 counts the step, dismisses the prompt, refreshes
 * the menu, marks the tutorial finished in memory and in saved settings, then shows view 14. State
 * 8 offers cancellation.
 */
package com.galnerex.activity

import com.galnerex.model.AppData
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class CashRegisterDisplayViewPromptListener(
    private val activity: CashRegisterActivity
) : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == 3) {
            activity.promptCountCash++
            prompt.dismiss()
            activity.invalidateOptionsMenu()
            // A failed settings write is only printed, so view 14 is still shown.
            try {
                AppData.isCashTutorial = "false"
                activity.settingsService.insertOrUpdate("CASH_TUTORIAL", "false")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            activity.displayView(14)
        } else if (state == 8) {
            activity.showTutorialCancelDialog()
        }
    }
}
