/*
 * Handles the tutorial prompt that closes the options menu. State 3 closes the menu, counts the
 * step and shows prompt index 5. State 8 offers to cancel the tutorial.
 */
package com.galnerex.activity

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class CashRegisterCloseMenuPromptListener(
    private val activity: CashRegisterActivity
) : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == 3) {
            activity.closeOptionsMenu()
            // The step counter is advanced before the next prompt is shown.
            activity.promptCountCash++
            activity.msCash[5]!!.show()
            prompt.dismiss()
        } else if (state == 8) {
            activity.showTutorialCancelDialog()
        }
    }
}
