/*
 * Handles the tutorial prompt that opens the options menu. State 3 opens the menu, counts the
 * step, shows prompt index 4, dismisses itself and attaches a menu-visibility listener to the
 * action bar. State 8 offers to cancel the tutorial.
 */
package com.galnerex.activity

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class CashRegisterOpenMenuPromptListener(
    private val activity: CashRegisterActivity
) : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == 3) {
            activity.openOptionsMenu()
            activity.promptCountCash++
            activity.msCash[4]!!.show()
            prompt.dismiss()
            // A new listener is added each time this prompt reaches state 3.
            activity.actionBar
                .addOnMenuVisibilityListener(CashRegisterActivityMenuVisibilityListener(activity))
        } else if (state == 8) {
            activity.showTutorialCancelDialog()
        }
    }
}
