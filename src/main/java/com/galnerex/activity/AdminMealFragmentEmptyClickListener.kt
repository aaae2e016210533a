package com.galnerex.activity

import android.view.View

// does nothing on click
object AdminMealFragmentEmptyClickListener : View.OnClickListener  {
    /**
     * A single shared instance; attaching it makes a view clickable without any action.
     */
    override fun onClick(view: View?) {
    }
}
