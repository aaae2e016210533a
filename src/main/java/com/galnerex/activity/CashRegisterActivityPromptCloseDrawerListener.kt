/*
 * Moves the cash tutorial forward. On prompt state 3 it closes the navigation drawer, increments
 * promptCountCash, shows msCash entry 2 and dismisses this prompt. On state 8 it offers to cancel
 * the tutorial.
 */
package com.galnerex.activity

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class CashRegisterActivityPromptCloseDrawerListener(private val activity: CashRegisterActivity) : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == 3) {
            activity.mDrawerLayout.closeDrawer(activity.mDrawerList, true)
            activity.promptCountCash++
            activity.msCash.get(2).show()
            prompt.dismiss()
        } else if (state == 8) {
            activity.showTutorialCancelDialog()
        }
    }
}
