/*
 * Blocks typed or pasted text that contains any whitespace. An empty result discards the whole
 * inserted chunk, and null accepts it unchanged.
 */
package com.galnerex.activity

import android.text.InputFilter
import android.text.Spanned

object NoWhitespaceInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        for (i in start until end) {
            if (Character.isWhitespace(source!![i])) {
                return ""
            }
        }
        return null
    }

}
