/*
 * Hides the revealed secret button again on a long press. It clears the showingSecretButton flag,
 * removes the button's click listener, sets the button GONE and then calls the fragment's
 * setRelativaLayoutListener.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button

class AboutFragmentSecretButtonLongClick(private val fragment: AboutFragment, private val button: Button) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        fragment.log.debug("Button.setOnLongClickListener:setSecretButtonListeners->secret_button")
        fragment.editor = fragment.sharedPreferences.edit()
        fragment.editor.putBoolean("showingSecretButton", false)
        fragment.editor.apply()
        button.setOnClickListener(null)
        button.visibility = View.GONE
        fragment.setRelativaLayoutListener()
        // Returning false reports the long press as not consumed.
        return false
    }
}
