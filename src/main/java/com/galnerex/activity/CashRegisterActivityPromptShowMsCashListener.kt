/*
 * On prompt state 3, increments promptCountCash, shows msCash entry 3 and dismisses this prompt.
 * On state 8, shows the tutorial-cancel dialog.
 */
package com.galnerex.activity

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class CashRegisterActivityPromptShowMsCashListener(private val activity: CashRegisterActivity) : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == 3) {
            activity.promptCountCash++
            activity.msCash.get(3).show()
            prompt.dismiss()
        } else if (state == 8) {
            activity.showTutorialCancelDialog()
        }
    }
}
