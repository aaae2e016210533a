/*
 * Keeps the order's shared static mealPropertyShowsList in step with a property checkbox. Checking
 * appends a new entry for the property, and unchecking removes the first entry with the same name.
 * When an uncheck empties the list, the service line at position loses its property list and the
 * order's disadpt adapter is told to redraw.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import com.galnerex.model.AppData
import com.galnerex.model.PropertyOfServices
import com.galnerex.model.ServicePropertyShow

class CashRegisterServicePropertyCheckedChangeListener(
    private val order: CashRegisterServiceOrder,
    private val baseMealName: String,
    private val propList: List<PropertyOfServices>,
    private val propIndex: Int,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        CashRegisterServiceOrder.log.info("CashRegisterQuickOrder-> showPropListInfo-> checkBox.setOnCheckedChangeListener")
        if (!buttonView.isChecked) {

            // The loop breaks right after the removal, so it never iterates over the changed list;
            // the checked branch below appends with no name check.
            for (sh: ServicePropertyShow in CashRegisterServiceOrder.mealPropertyShowsList) {
                if (sh.propName == propList[propIndex].propName) {
                    CashRegisterServiceOrder.mealPropertyShowsList.remove(sh)
                    if (CashRegisterServiceOrder.mealPropertyShowsList.size == 0) {
                        AppData.servicequicklist[position].propertiesList = null
                        order.disadpt.notifyDataSetChanged()
                    }
                    break
                }
            }
            CashRegisterServiceOrder.mealPropertyShowsList.size
        } else {
            val propSh: ServicePropertyShow = ServicePropertyShow(
                baseMealName, propList[propIndex].propName,
                (propList[propIndex].price / 100.0)
            )
            CashRegisterServiceOrder.mealPropertyShowsList.add(propSh)
        }
    }
}
