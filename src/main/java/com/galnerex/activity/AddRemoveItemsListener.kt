/*
 * Handles the meal admin screen's single add/remove button, picking one of three modes from the
 * button's tag string. In "AddItem" mode it checks the name and price fields, looks up the name
 * and the scanned code through mealService, and inserts a new Product. It then refreshes the
 * drawer's meal count and hands the form to unSelect. The two delete modes only build a
 * non-cancelable two-button dialog and pass its confirm and cancel clicks to separate listener
 * objects. All state is read through the fragment and through static members of AdminMealFragment,
 * AdminActivity, ServiceManagerActivity and AppData.
 */
package com.galnerex.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Product
import com.galnerex.util.GuiUtil

import java.io.ByteArrayOutputStream

/**
 * Keeps only the fragment, and every view and service it uses is reached through it. Those views
 * and services must therefore be set up by the time a click arrives.
 */
class AddRemoveItemsListener (
    private val fragment: AdminMealFragment
) : View.OnClickListener {
    override fun onClick(arg0: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:showDialog->btnAddRemoveItems")
        // Focus moves to the name field in every mode, before the tag is checked. A tag that
        // matches none of the three strings does nothing else.
        fragment.txtMealName.requestFocus()
        if (fragment.btnAddRemoveItems.getTag().toString().equals("AddItem")) {
            // Old errors are cleared first, so only problems with the current input are marked.
            fragment.txtMealName.setError(null)
            fragment.txtMealPrice.setError(null)
            if (fragment.txtMealName.getText().toString().equals(""))
                fragment.txtMealName.setError(fragment.getString(R.string.MealManagement_Error1))
            if (fragment.txtMealPrice.getText().toString().equals(""))
                fragment.txtMealPrice.setError(fragment.getString(R.string.MealManagement_Error2))
            // Only whole-number price text passes: "12" is accepted, while "12.5" and "12,5" both
            // get the price error.
            if (fragment.txtMealPrice.getText().toString().contains(".") || fragment.txtMealPrice.getText().toString().contains(","))
                fragment.txtMealPrice.setError(fragment.getString(R.string.MealManagement_Error2))
            // Repeats the three checks above in positive form, so the lookups and the insert run
            // only when no error was set just now.
            if (fragment.txtMealName.getText().toString().length > 0 && fragment.txtMealPrice.getText().toString().length > 0 && !fragment.txtMealPrice.getText().toString().contains(".") && !fragment.txtMealPrice.getText().toString().contains(",")) {
                var value1 = false // Exist Meal control
                var value2 = false // Exist Barcode Meal control
                try {
                    // Any id other than -1 counts as a name that is already in use.
                    val productId = fragment.mealService.getProductId(fragment.txtMealName.getText().toString())
                    val productFromBarcode = fragment.mealService.getProductFromBarcode(AdminMealFragment.txtQrCode.getText().toString())
                    if(productId!=-1) {
                        value1 = true
                        GuiUtil.showAlert(
                            fragment.getActivity(),
                            fragment.getString(R.string.MealManagement_Alert1),
                            false
                        )
                    }
                    // An empty code field never counts as a duplicate, even if the lookup by empty
                    // text returns a product. Both alerts can appear for one click.
                    if(productFromBarcode!=null && !AdminMealFragment.txtQrCode.getText().toString().equals("")){
                        value2 = true
                        GuiUtil.showAlert(
                            fragment.getActivity(),
                            fragment.getString(R.string.MealManagement_Alert2),
                            false
                        )
                    }
                }catch (ex:Throwable){
                    // If a lookup throws, the flags keep the values they had at that point. With
                    // neither flag set, the insert below still runs.
                    ex.printStackTrace()
                }
                if(value1 == false && value2 == false) {
                    try {
                        val price = fragment.txtMealPrice.getText().toString().replace(",", ".").toDouble()
                        // Line breaks are removed from the code text, so "123\n" is stored as
                        // "123".
                        var qrc =
                            AdminMealFragment.txtQrCode.getText().toString()
                                .replace("\n", "")

                        // store the image as PNG bytes when one is set
                        if (fragment.mealImage.getDrawable() != null) {
                            // The cast expects a BitmapDrawable. Any other drawable type throws,
                            // lands in the catch below, and no product is inserted.
                            val bitmap = (fragment.mealImage.getDrawable() as BitmapDrawable).bitmap
                            if (bitmap != null) {
                                val stream = ByteArrayOutputStream()
                                // PNG is lossless, so Android ignores the quality value of 100
                                // here.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                val byteArray = stream.toByteArray()
                                // All three Product builds in this block are the same except for
                                // the image argument. Each gets id 0, the selected category and
                                // unit type, and the two check boxes stored as 1 or 0.
                                val m = Product(
                                    0, fragment.txtMealName.getText().toString(),
                                    price,
                                    fragment.childMealCategoryId,
                                    null,
                                    if (fragment.chkEnabled.isChecked()) 1 else 0,
                                    if (fragment.chkPrintable.isChecked()) 1 else 0,
                                    null,
                                    qrc,
                                    0.0,
                                    null,
                                    fragment.selectedUnitType,
                                    byteArray,
                                    0
                                )
                                fragment.mealService.insert(m)
                            } else {
                                // A drawable without a bitmap is stored the same way as having no
                                // image: the image bytes are null.
                                val m = Product(
                                    0, fragment.txtMealName.getText().toString(),
                                    price,
                                    fragment.childMealCategoryId,
                                    null,
                                    if (fragment.chkEnabled.isChecked()) 1 else 0,
                                    if (fragment.chkPrintable.isChecked()) 1 else 0,
                                    null,
                                    qrc,
                                    0.0,
                                    null,
                                    fragment.selectedUnitType,
                                    null,
                                    0
                                )

                                fragment.mealService.insert(m)
                            }
                        } else {
                            // No image set, so the product is stored with null image bytes.
                            val m = Product(
                                0, fragment.txtMealName.getText().toString(),
                                price,
                                fragment.childMealCategoryId,
                                null,
                                if (fragment.chkEnabled.isChecked()) 1 else 0,
                                if (fragment.chkPrintable.isChecked()) 1 else 0,
                                null,
                                qrc,
                                0.0,
                                null,
                                fragment.selectedUnitType,
                                null,
                                0
                            )
                            fragment.mealService.insert(m)
                        }
                        // Drawer entry 1 shows the meal count; whichever drawer list exists is
                        // refreshed.
                        if (AdminActivity.navDrawerItems != null) {
                            // Entry 1 of the drawer gets the total meal count again after the
                            // insert, stored as a string, e.g. "24".
                            AdminActivity.navDrawerItems.get(1).count =
                                fragment.mealService.getTableSize().toString()
                            AdminActivity.navDrawerAdapter.notifyDataSetChanged()
                        } else if (ServiceManagerActivity.navDrawerItems != null) {
                            ServiceManagerActivity.navDrawerItems.get(1).count =
                                fragment.mealService.getTableSize().toString()
                            ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged()
                        }
                        // The toast, the label update and unSelect run only if the insert and the
                        // count refresh did not throw.
                        Toast.makeText(
                            fragment.getContext(),
                            fragment.getString(R.string.MealManagement_Toast2),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The label shows the selected category name followed by the add string.
                        // When no category is selected, it falls back to the first tab's title.
                        if (fragment.selectedMealCategoryName == null) fragment.info.setText(
                            "${fragment.mTabs.get(0).mTitle} " + fragment.getString(
                                R.string.add
                            )
                        ) else fragment.info.setText(
                            fragment.selectedMealCategoryName + " " + fragment.getString(R.string.add)
                        )
                        fragment.unSelect()
                    } catch (ex: Throwable) {
                        // Failures here are only logged. The user sees no message, and the fields
                        // keep what was typed because unSelect is skipped.
                        AdminMealFragment.log.error("btnAddRemoveItems error. " + ex.message)
                    }
                }
            }
        }else if(fragment.btnAddRemoveItems.getTag().toString().equals("DeleteSelectedItem")){

            // Set up the alert builder
            val builder = android.app.AlertDialog.Builder(fragment.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)

            // Set design layout
            val layout =
                if (AppData.screenSize < 9)
                    (fragment.getLayoutInflater().inflate(R.layout.dialog_2button, null))
                else
                    (fragment.getLayoutInflater().inflate(R.layout.dialog_2button_big, null))

            // Devices with AppData.screenSize below 9 get the regular two-button layout, and the
            // rest get the big one.
            builder.setView(layout)

            val MsgText = layout.findViewById<TextView>(R.id.txtMessage)
            val ConfirmButton = layout.findViewById<Button>(R.id.confirm_button)
            val CancelButton = layout.findViewById<Button>(R.id.cancel_button)
            // Button labels come from LoginActivity's string resources, while the message text
            // comes from the fragment's own resources.
            ConfirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok))
            CancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel))
            // The message starts with whatever name is currently in the name field, which is the
            // meal being edited.
            MsgText.setText(fragment.txtMealName.getText().toString()+" " + fragment.getString(R.string.MealManagement_Alert3))
            val dialog = builder.create()
            // Back presses and outside taps cannot close the dialog. Only the two listeners below,
            // which receive the dialog, can dismiss it.
            dialog.setCancelable(false)

            // The confirm listener gets the fragment as well, so it can delete the meal at
            // fragment.mealIdUpdate and reset the form.
            ConfirmButton.setOnClickListener(ConfirmDeleteSelectedListener(fragment,dialog))
            CancelButton.setOnClickListener(CancelDeleteSelectedListener(dialog))
            dialog.show()

        }else if(fragment.btnAddRemoveItems.getTag().equals("DeleteCheckedItems")){
            val builder = android.app.AlertDialog.Builder(fragment.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val layout =
                if (AppData.screenSize < 9)
                    (fragment.getLayoutInflater().inflate(R.layout.dialog_2button, null))
                else
                    fragment.getLayoutInflater().inflate(R.layout.dialog_2button_big, null)
            builder.setView(layout)
            // The count in the message depends on the checked list. With no meals checked, it is
            // the number of meals in the category of the tab at pagerPosition, e.g. 7. With three
            // checked, it is 3.
            var size = 0
            if(AppData.delOperations.size==0) {
                try {
                    val id = fragment.mealCategoryService.getId(fragment.mTabs.get(AdminMealFragment.pagerPosition).mTitle.toString())
                    size = fragment.mealService.getTableSizeByCategory(id).toInt()
                }catch (ex:Throwable){
                    // If the category or count lookup throws, size stays 0, and the dialog still
                    // opens saying 0 meals.
                    ex.printStackTrace()
                }
            } else {
                size = AppData.delOperations.size
            }
            val MsgText = layout.findViewById<TextView>(R.id.txtMessage)
            val ConfirmButton = layout.findViewById<Button>(R.id.confirm_button)
            val CancelButton = layout.findViewById<Button>(R.id.cancel_button)
            ConfirmButton.setText(LoginActivity.getStringResources().getString(R.string.ok))
            CancelButton.setText(LoginActivity.getStringResources().getString(R.string.cancel))
            MsgText.setText(fragment.getString(R.string.Selected) + " " + size + " " + fragment.getString(R.string.Meal) + " " + fragment.getString(R.string.MealManagement_Alert3))
            val dialog = builder.create()
            dialog.setCancelable(false)
            // As in the single-delete dialog, the confirm listener gets the fragment and the
            // dialog, and the cancel listener gets only the dialog.
            ConfirmButton.setOnClickListener(ConfirmDeleteCheckedListener(fragment,dialog))
            CancelButton.setOnClickListener(CancelDeleteCheckedListener(dialog))
            dialog.show()
        }

    }

}
