/*
 * Keeps a multi-choice service dialog's checked array and the caller's service list aligned. Each
 * toggle resolves the service by its displayed name, then adds it or drops it by id.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.Service

class ServiceChoiceListener(
    private val order: CashRegisterCarWashOrder,
    private val checked: BooleanArray,
    private val items: Array<CharSequence?>,
    private val list: MutableList<Service>
) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int, isChecked: Boolean) {
        checked[i] = isChecked
        try {
            // A null item becomes the string "null" before the lookup. A failed lookup is caught
            // and leaves the list as it was.
            val service = order.servicesService.getServiceFromName(items[i].toString())
            if (checked[i]) {
                list.add(service)
            } else {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.id == service.id) {
                        iterator.remove()
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
