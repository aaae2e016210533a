/*
 * Writes the checked feedback type into slot 0 of the shared array: 0 for problem, 1 for
 * suggestion.
 */
package com.galnerex.activity

import android.widget.RadioGroup

import com.galnerex.R

class FeedbackTypeCheckedListener internal constructor(private val selection: IntArray) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other checked id leaves the stored value unchanged.
        when (checkedId) {
            R.id.rbtnproblem -> selection[0] = 0
            R.id.rbtnsuggest -> selection[0] = 1
        }
    }

}
