package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

//when pick from gallery is clicked
class AdminMealFragmentAddImagePickGalleryClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
