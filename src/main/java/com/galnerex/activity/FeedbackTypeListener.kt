/*
 * Records the chosen feedback type into slot 0 of a shared array that the caller reads afterwards.
 */
package com.galnerex.activity

import android.widget.RadioGroup

import com.galnerex.R

internal class FeedbackTypeListener(private val selected: IntArray) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int
    ) {
        // The problem button writes 0 and the suggestion button writes 1. Any other id leaves the
        // previous value unchanged.
        if (checkedId == R.id.rbtnproblem) {
            selected[0] = 0
        } else if (checkedId == R.id.rbtnsuggest) {
            selected[0] = 1
        }
    }
}
