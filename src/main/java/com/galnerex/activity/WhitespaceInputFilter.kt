/*
 * Input filter that rejects a whole inserted chunk by returning an empty replacement if it holds
 * any whitespace; otherwise it returns null, which keeps the input as typed.
 */
package com.galnerex.activity

import android.text.InputFilter
import android.text.Spanned

object WhitespaceInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        for (i in start until end) {
            if (Character.isWhitespace(source[i])) {
                return ""
            }
        }
        return null
    }
}
