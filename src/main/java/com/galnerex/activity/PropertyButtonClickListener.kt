/*
 * Toggles one property of an order line in AppData.quicList when its button is pressed. It keeps
 * the button's look, the line's propertiesList, its hasProperty flag and its totalPrice in step.
 * The path splits first on whether the line's quantity is zero, then on whether propertiesList is
 * null, then on the button's isSelected, which serves as the on/off memory. Every branch that
 * changes the list recomputes totalPrice as productPrice times quantity plus each property price
 * times quantity, then calls order.refresh. refreshAfterAddOrder runs last on every click.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.ProductPropertyShow
import com.galnerex.model.Property

/**
 * productIndex indexes AppData.quicList, propertyIndex picks a Property out of propertyList, and
 * name becomes the first field of each ProductPropertyShow built here.
 */
internal class PropertyButtonClickListener(private val order: CashRegisterQuickOrder, private val productIndex: Int, private val button: Button, private val name: String, private val propertyList: MutableList<*>, private val propertyIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> showPropListInfo-> propButton.setOnClickListener")
        var totalPrice = 0.0
        // A missing line or a null quantity throws here; nothing in this method catches it.
        val prodQuantity: Double = AppData.quicList[productIndex]!!.quantity!!
        // With zero quantity every price is multiplied by 0, so the property is recorded but adds
        // nothing: productPrice 10.0 gives totalPrice 0.0.
        if (prodQuantity == 0.0) {
            if (!button.isSelected) {
                order.context.getDrawable(R.drawable.blue_checkbox).let {
                    button.background = it
                }
                button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White))
                button.isSelected = true
                val activePropertyList: MutableList<ProductPropertyShow>
                // A null list is replaced by a new one; otherwise the line's own list object is
                // edited in place.
                if (AppData.quicList[productIndex]!!.propertiesList == null) {
                    activePropertyList = ArrayList()
                } else {
                    activePropertyList = AppData.quicList[productIndex]!!.propertiesList
                }

                // EGER MODEL TAMAMEN BOS ISE
                if (activePropertyList.size == 0) {
                    // Property prices arrive in hundredths, so 150 becomes 1.5; after this first
                    // add the loop below finds only the same name and adds nothing more.
                    activePropertyList.add(ProductPropertyShow(name, (propertyList[propertyIndex] as Property)
                            .propName, (propertyList[propertyIndex] as Property).price!!.toDouble() / 100.0))
                }

                // Adds the clicked property once the first entry with another name is found
                for (pps in activePropertyList) {
                    // The break right after add stops iterating a list that has just changed,
                    // which would otherwise throw ConcurrentModificationException on the next
                    // step.
                    if (pps.propName != (propertyList[propertyIndex] as Property).propName) {
                        activePropertyList.add(ProductPropertyShow(name, (propertyList[propertyIndex] as Property)
                                .propName, (propertyList[propertyIndex] as Property).price!!.toDouble() / 100.0))
                        break
                    }
                }
                AppData.quicList[productIndex]!!.hasProperty = 1 // ARAYUZDEKI TIKLANAN BUTON SELECTED OLDUGUNDAN URUNUN PROPERTYSI VAR OLARAK AYARLANDI
                AppData.quicList[productIndex]!!.propertiesList = activePropertyList // MODELDEKI ARRAYLIST, LOKALDEKI ARRAYLIST ILE DOLDURLDU
                // hasProperty was just set to 1, so this always walks propertiesList; e.g.
                // quantity 2 with properties 1.5 and 0.5 gives 4.0, and productPrice 10.0 makes
                // totalPrice 24.0.
                for (ppx in if (AppData.quicList[productIndex]!!.hasProperty == 1) AppData.quicList[productIndex]!!.propertiesList else ArrayList()) {
                    totalPrice += ppx.propPrice * AppData.quicList[productIndex]!!.quantity
                }
                AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                        * AppData.quicList[productIndex]!!.quantity + totalPrice)
                order.refresh()
            } else {
                // Deselecting: the button goes back to the bordered look and the first entry with
                // this property's name is removed.
                val activePropertyList: MutableList<ProductPropertyShow> = AppData.quicList[productIndex]!!.propertiesList
                order.context.getDrawable(R.drawable.border_blue_checkbox).let {
                    button.background = it
                }
                button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
                button.isSelected = false
                if (activePropertyList.size > 0) {
                    for (pps in activePropertyList) {
                        if (pps.propName == (propertyList[propertyIndex] as Property).propName) {
                            // Breaking right after remove keeps the loop from stepping over a list
                            // that has just changed.
                            activePropertyList.remove(pps)
                            break
                        }
                    }
                }
                // An emptied list becomes null with hasProperty 0, so the line is treated as
                // having no properties from then on.
                if (activePropertyList.size == 0) {
                    AppData.quicList[productIndex]!!.hasProperty = 0
                    AppData.quicList[productIndex]!!.propertiesList = null
                    order.refresh()
                } else {
                    AppData.quicList[productIndex]!!.hasProperty = 1 // ARAYUZDEKI TIKLANAN BUTON SELECTED OLDUGUNDAN URUNUN PROPERTYSI VAR OLARAK AYARLANDI
                    AppData.quicList[productIndex]!!.propertiesList = activePropertyList // MODELDEKI ARRAYLIST, LOKALDEKI ARRAYLIST ILE DOLDURLDU
                    for (ppx in if (AppData.quicList[productIndex]!!.hasProperty == 1) AppData.quicList[productIndex]!!.propertiesList else ArrayList()) {
                        totalPrice += ppx.propPrice * AppData.quicList[productIndex]!!.quantity
                    }
                    AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                            * AppData.quicList[productIndex]!!.quantity + totalPrice)
                    order.refresh()
                }
            }
        } else {
            // For a nonzero quantity, the path depends on whether the line already has a property
            // list.
            if (AppData.quicList[productIndex]!!.propertiesList != null) {
                if (!button.isSelected) {
                    order.context.getDrawable(R.drawable.blue_checkbox).let {
                        button.background = it
                    }
                    button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White))
                    button.isSelected = true
                    val activePropertyList: MutableList<ProductPropertyShow> = AppData.quicList[productIndex]!!.propertiesList
                    // isAddable keeps a name already in the list from being added twice when the
                    // button is selected again.
                    var isAddable = true
                    for (pps in activePropertyList) {
                        if (pps.propName == (propertyList[propertyIndex] as Property).propName) {
                            isAddable = false
                            break
                        }
                    }
                    if (isAddable) {
                        activePropertyList.add(ProductPropertyShow(name, (propertyList[propertyIndex] as Property)
                                .propName, (propertyList[propertyIndex] as Property).price!!.toDouble() / 100.0))
                    }
                    AppData.quicList[productIndex]!!.propertiesList = activePropertyList
                    AppData.quicList[productIndex]!!.hasProperty = 1 // ARAYUZDEKI TIKLANAN BUTON SELECTED OLDUGUNDAN URUNUN PROPERTYSI VAR OLARAK AYARLANDI
                    // e.g. quantity 3 with one property at 2.0 gives 6.0, and productPrice 10.0
                    // makes totalPrice 36.0.
                    for (ppx in if (AppData.quicList[productIndex]!!.hasProperty == 1) activePropertyList else ArrayList()) {
                        totalPrice += ppx.propPrice * AppData.quicList[productIndex]!!.quantity
                    }
                    AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                            * AppData.quicList[productIndex]!!.quantity + totalPrice)
                    order.refresh()
                } else {
                    val activePropertyList: MutableList<ProductPropertyShow> = AppData.quicList[productIndex]!!.propertiesList
                    order.context.getDrawable(R.drawable.border_blue_checkbox).let {
                        button.background = it
                    }
                    button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
                    button.isSelected = false

                    if (AppData.quicList[productIndex]!!.propertiesList.size > 0) {
                        for (pps in activePropertyList) {
                            if (pps.propName == (propertyList[propertyIndex] as Property).propName) {
                                activePropertyList.remove(pps)
                                break
                            }
                        }
                    }
                    // Once the last property is removed, totalPrice falls back to productPrice
                    // times quantity, e.g. 10.0 * 3 = 30.0, and the list is set to null.
                    if (AppData.quicList[productIndex]!!.propertiesList.size == 0) {
                        AppData.quicList[productIndex]!!.hasProperty = 0
                        AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                                * AppData.quicList[productIndex]!!.quantity)
                        AppData.quicList[productIndex]!!.propertiesList = null
                        order.refresh()
                    } else {
                        AppData.quicList[productIndex]!!.hasProperty = 1 // ARAYUZDEKI TIKLANAN BUTON SELECTED OLDUGUNDAN URUNUN PROPERTYSI VAR OLARAK AYARLANDI
                        AppData.quicList[productIndex]!!.propertiesList = activePropertyList // MODELDEKI ARRAYLIST, LOKALDEKI ARRAYLIST ILE DOLDURLDU
                        for (ppx in if (AppData.quicList[productIndex]!!.hasProperty == 1) activePropertyList else ArrayList()) {
                            totalPrice += ppx.propPrice * AppData.quicList[productIndex]!!.quantity
                        }
                        AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                                * AppData.quicList[productIndex]!!.quantity + totalPrice)
                        order.refresh()
                    }
                }
            } else {
                // With no list yet, only selecting is handled; clicking an already selected button
                // here changes nothing before refreshAfterAddOrder.
                if (!button.isSelected) {
                    button.setBackground(order.context.getResources().getDrawable(R.drawable.blue_checkbox))
                    button.setTextColor(LoginActivity.getStringResources().getColor(R.color.White))
                    button.isSelected = true
                    // A fresh list holding just this property replaces the null one.
                    val activePropertyList: MutableList<ProductPropertyShow> = ArrayList()
                    activePropertyList.add(ProductPropertyShow(name, (propertyList[propertyIndex] as Property)
                            .propName, (propertyList[propertyIndex] as Property).price!!.toDouble() / 100.0))
                    AppData.quicList[productIndex]!!.propertiesList = activePropertyList
                    AppData.quicList[productIndex]!!.hasProperty = 1 // ARAYUZDEKI TIKLANAN BUTON SELECTED OLDUGUNDAN URUNUN PROPERTYSI VAR OLARAK AYARLANDI
                    for (ppx in if (AppData.quicList[productIndex]!!.hasProperty == 1) activePropertyList else ArrayList()) {
                        totalPrice += ppx.propPrice * AppData.quicList[productIndex]!!.quantity
                    }
                    AppData.quicList[productIndex]!!.totalPrice = (AppData.quicList[productIndex]!!.productPrice
                            * AppData.quicList[productIndex]!!.quantity + totalPrice)
                    order.refresh()
                }
            }
        }
        // Runs after every branch, including the ones that change nothing, with the current line
        // object.
        order.refreshAfterAddOrder(AppData.quicList[productIndex])
    }

}
