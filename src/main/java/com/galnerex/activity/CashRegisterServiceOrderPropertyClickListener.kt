/*
 * Toggles one property of a service line in the shared quick-order list when its button is tapped.
 * It keeps the line's property list, hasProperty flag and totalPrice in step with the button's
 * selected look. One of three paths is chosen from the line's quantity and whether the line
 * already has a property list. Select paths add the property only if its name is absent, and
 * deselect paths remove the first entry with that name. After a change it calls refresh on the
 * order, and every tap ends with refreshAfterAddOrder for the line.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.PropertyOfServices
import com.galnerex.model.ServicePropertyShow

/**
 * position indexes AppData.servicequicklist and propIndex indexes propList, and both must be in
 * range or the tap throws. Property state lives only in the shared line and in the button's
 * isSelected flag, so the two must agree.
 */
class CashRegisterServiceOrderPropertyClickListener(
    private val order: CashRegisterServiceOrder,
    private val position: Int,
    private val propButton: Button,
    private val baseMealName: String,
    private val propList: List<PropertyOfServices>,
    private val propIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterServiceOrder.log.info("CashRegisterQuickOrder-> showPropListInfo-> propButton.setOnClickListener")

        // The comparison is exact: only a quantity of exactly 0.0 takes this path, and any other
        // value goes to the later branch.
        if (AppData.servicequicklist[position].quantity == 0.0) {
            if (!propButton.isSelected) {
                propButton.setBackgroundResource(R.drawable.blue_checkbox)
                propButton.setTextColor(order.context.resources.getColor(R.color.White))
                propButton.isSelected = true

                // A null list is replaced by a new empty one, which is stored back on the line
                // further down.
                var mealPropertyShowsList: MutableList<ServicePropertyShow> =
                    AppData.servicequicklist[position].propertiesList ?: ArrayList()

                // For an empty list this adds the entry up front. The name check that follows then
                // finds it and skips a second add, so the property appears once. The stored price
                // is divided by 100.0, so 250 becomes 2.5.
                if (mealPropertyShowsList.size == 0) {
                    val propSh: ServicePropertyShow = ServicePropertyShow(
                        baseMealName, propList[propIndex].propName,
                        (propList[propIndex].price / 100.0)
                    )
                    mealPropertyShowsList.add(propSh)
                }
                // Adds the property only when no entry has the same name
                if (mealPropertyShowsList.none { element -> element.propName == propList[propIndex].propName }) {
                    val propSh: ServicePropertyShow = ServicePropertyShow(
                        baseMealName, propList[propIndex].propName,
                        (propList[propIndex].price / 100.0)
                    )
                    mealPropertyShowsList.add(propSh)
                }
                AppData.servicequicklist[position].hasProperty = 1
                AppData.servicequicklist[position].propertiesList = mealPropertyShowsList

                // hasProperty was just set to 1, so this block always runs. The total is mealPrice
                // times quantity plus each property price times quantity; with quantity 0 on this
                // path every term is zero, so totalPrice becomes 0.0.
                if (AppData.servicequicklist[position].hasProperty == 1) {
                    var priceProp = 0.0
                    AppData.servicequicklist[position].propertiesList!!
                        .forEach { servicePropertyShow: ServicePropertyShow ->
                            priceProp += servicePropertyShow.propPrice *
                                    AppData.servicequicklist[position].quantity
                        }
                    AppData.servicequicklist[position].totalPrice =
                        AppData.servicequicklist[position].mealPrice *
                                AppData.servicequicklist[position].quantity +
                                priceProp
                }
                order.refresh()
            } else {
                // Deselecting here needs the line to already hold a property list; a null list
                // throws.
                var mealPropertyShowsList: MutableList<ServicePropertyShow> =
                    AppData.servicequicklist[position].propertiesList!!
                propButton.setBackgroundResource(R.drawable.border_blue_checkbox)
                propButton.setTextColor(order.context.resources.getColor(R.color.login_text_color))
                propButton.isSelected = false
                if (mealPropertyShowsList.size > 0) {
                    // Only the first entry with the matching name is removed. The loop breaks at
                    // once, so iteration does not go on over the list it just changed.
                    for (sh: ServicePropertyShow in mealPropertyShowsList) {
                        if (sh.propName == propList[propIndex].propName) {
                            mealPropertyShowsList.remove(sh)
                            break
                        }
                    }
                }
                // An emptied list is stored as null with hasProperty 0, and totalPrice is left
                // unchanged on this path.
                if (mealPropertyShowsList.size == 0) {
                    AppData.servicequicklist[position].hasProperty = 0
                    AppData.servicequicklist[position].propertiesList = null
                    order.refresh()
                } else {
                    AppData.servicequicklist[position].hasProperty = 1
                    AppData.servicequicklist[position].propertiesList = mealPropertyShowsList

                    if (AppData.servicequicklist[position].hasProperty == 1) {
                        var priceProp = 0.0
                        mealPropertyShowsList.forEach { servicePropertyShow: ServicePropertyShow ->
                            priceProp += servicePropertyShow.propPrice *
                                    AppData.servicequicklist[position].quantity
                        }
                        AppData.servicequicklist[position].totalPrice =
                            AppData.servicequicklist[position].mealPrice *
                                    AppData.servicequicklist[position].quantity + priceProp
                    }
                    order.refresh()
                }
            }
        } else {
            // For a non-zero quantity with an existing list, the property can be added or removed.
            // With no list, only selection is handled: tapping a selected button changes nothing
            // but still reaches refreshAfterAddOrder.
            if (AppData.servicequicklist[position].propertiesList != null) {
                if (!propButton.isSelected) {
                    propButton.setBackgroundResource(R.drawable.blue_checkbox)
                    propButton.setTextColor(order.context.resources.getColor(R.color.White))
                    propButton.isSelected = true
                    // This edits the line's own list object in place, so the reassignment below
                    // stores the same list.
                    val mealPropertyShowsList: MutableList<ServicePropertyShow> =
                        AppData.servicequicklist[position].propertiesList!!
                    // isInsertItem ends false only when some entry already has the property's
                    // name, so an existing name is never added twice.
                    var isInsertItem = true
                    for (sh: ServicePropertyShow in mealPropertyShowsList) {
                        if (sh.propName == propList[propIndex].propName) {
                            isInsertItem = false
                            break
                        } else {
                            isInsertItem = true
                        }
                    }
                    if (isInsertItem) {
                        val propSh: ServicePropertyShow = ServicePropertyShow(
                            baseMealName, propList[propIndex].propName,
                            (propList[propIndex].price / 100.0)
                        )
                        mealPropertyShowsList.add(propSh)
                    }
                    AppData.servicequicklist[position].propertiesList = mealPropertyShowsList
                    AppData.servicequicklist[position].hasProperty = 1
                    if (AppData.servicequicklist[position].hasProperty == 1) {
                        var priceProp = 0.0
                        // Example: mealPrice 10.0, quantity 2 and property prices 1.5 and 0.5 give
                        // priceProp 1.5*2 + 0.5*2 = 4.0 and totalPrice 10.0*2 + 4.0 = 24.0.
                        for (sh: ServicePropertyShow in mealPropertyShowsList) {
                            priceProp += sh.propPrice *
                                    AppData.servicequicklist[position].quantity
                        }
                        AppData.servicequicklist[position].totalPrice =
                            AppData.servicequicklist[position].mealPrice *
                                    AppData.servicequicklist[position].quantity + priceProp
                    }
                    order.refresh()
                } else {
                    val mealPropertyShowsList: MutableList<ServicePropertyShow> =
                        AppData.servicequicklist[position].propertiesList!!
                    propButton.setBackgroundResource(R.drawable.border_blue_checkbox)
                    propButton.setTextColor(order.context.resources.getColor(R.color.login_text_color))
                    propButton.isSelected = false
                    if (AppData.servicequicklist[position].propertiesList!!.size > 0) {
                        for (sh: ServicePropertyShow in mealPropertyShowsList) {
                            if (sh.propName == propList[propIndex].propName) {
                                mealPropertyShowsList.remove(sh)
                                break
                            }
                        }
                    }
                    // propertiesList and mealPropertyShowsList are the same object, so this size
                    // check sees the list after the removal.
                    if (AppData.servicequicklist[position].propertiesList!!.size == 0) {
                        AppData.servicequicklist[position].hasProperty = 0
                        // With no properties left, the total falls back to mealPrice times
                        // quantity, so 10.0 and 2 give 20.0. The list is then cleared to null.
                        AppData.servicequicklist[position].totalPrice =
                            AppData.servicequicklist[position].mealPrice *
                                    AppData.servicequicklist[position].quantity

                        AppData.servicequicklist[position].propertiesList = null
                        order.refresh()
                    } else {
                        AppData.servicequicklist[position].hasProperty = 1
                        AppData.servicequicklist[position].propertiesList = mealPropertyShowsList

                        if (AppData.servicequicklist[position].hasProperty == 1) {
                            var priceProp = 0.0
                            for (sh: ServicePropertyShow in mealPropertyShowsList) {
                                priceProp += sh.propPrice *
                                        AppData.servicequicklist[position].quantity
                            }
                            AppData.servicequicklist[position].totalPrice =
                                AppData.servicequicklist[position].mealPrice *
                                        AppData.servicequicklist[position].quantity + priceProp
                        }
                        order.refresh()
                    }
                }
            } else {
                // With no list yet, the first selection builds a new list that holds only this
                // property and stores it on the line.
                if (!propButton.isSelected) {
                    propButton.background = order.context.resources.getDrawable(R.drawable.blue_checkbox)
                    propButton.setTextColor(
                        LoginActivity.getStringResources().getColor(R.color.White)
                    )
                    propButton.isSelected = true
                    val mealPropertyShowsList: MutableList<ServicePropertyShow> = ArrayList()
                    val propSh: ServicePropertyShow = ServicePropertyShow(
                        baseMealName, propList[propIndex].propName,
                        (propList[propIndex].price / 100.0)
                    )
                    mealPropertyShowsList.add(propSh)
                    AppData.servicequicklist[position].propertiesList = mealPropertyShowsList
                    AppData.servicequicklist[position].hasProperty = 1

                    if (AppData.servicequicklist[position].hasProperty == 1) {
                        var priceProp = 0.0
                        AppData.servicequicklist[position].propertiesList!!.forEach { servicePropertyShow: ServicePropertyShow ->
                            priceProp += servicePropertyShow.propPrice *
                                    AppData.servicequicklist[position].quantity
                        }
                        AppData.servicequicklist[position].totalPrice =
                            AppData.servicequicklist[position].mealPrice *
                                    AppData.servicequicklist[position].quantity + priceProp
                    }
                    order.refresh()
                }
            }
        }
        // Runs on every tap, whichever path was taken, with the line as it now stands.
        order.refreshAfterAddOrder(AppData.servicequicklist[position])
    }
}
