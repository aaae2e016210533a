/*
 * Saves edits to an existing customer when the update button is clicked and its tag is "Update
 * Customer". The build flavor decides the validation: GALNEREX flavors need the first plate, while
 * the CAREPOS, SERVICEPOS and TAILORPOS flavors need a name and a first phone, and any other
 * flavor does nothing. Both branches build a Customer from the form, the stored AppData.customer
 * and management.customers, call customerService.updateCustomer and show a toast. On success they
 * clear the form and rebuild the list. A thrown error stops after its toast and leaves the form
 * and the list as they were.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.BuildConfig
import com.galnerex.R
import com.galnerex.adapter.CashRegisterAdressManagementAdapter
import com.galnerex.model.AppData
import com.galnerex.model.Constants.FlavorType
import com.galnerex.model.Customer

/**
 * Holds no state of its own. Every value it reads or writes lives on management or in AppData.
 */
class UpdateCustomerClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        // Any other tag value makes the click do nothing, so the button's tag must equal this
        // exact string for the save to run.
        if (management.btnUpdate.tag.equals("Update Customer")) {
            CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  btnUpdate.setOnClickListener ->" + management.btnUpdate)
            // Set only in the second flavor branch. The GALNEREX branch gates the save on plate
            // length alone.
            var errorOn = false

            // GALNEREX builds require the first plate. Name and phones may be empty.
            if (BuildConfig.FLAVOR == FlavorType.GALNEREX.description || BuildConfig.FLAVOR == FlavorType.GALNEREX_PLAYSTORE.description) {
                // Old markers are cleared first, so a field fixed since the last click loses its
                // error. Both phone errors are cleared as well, though this branch never sets
                // them.
                management.txtCustomerPlate1.error = null
                management.txtCustomerPhone1.error = null
                management.txtCustomerPhone2.error = null
                // Only a completely empty plate counts as missing. A plate of spaces passes both
                // this check and the length check below.
                if (management.txtCustomerPlate1.text.toString() == "") management.txtCustomerPlate1.error =
                        management.getString(R.string.plateerror)
                // With an empty plate the whole save block is skipped. The error marker is the
                // only feedback, and no toast appears.
                if (management.txtCustomerPlate1.length() > 0) {
                    try {
                        // A blank second phone and mail become null, while name, address and
                        // plates 2 and 3 are passed as typed, even when empty.
                        var customer2GSM: String? = null
                        var customerMail: String? = null
                        // The test is against the exact empty string, so a second phone of only
                        // spaces is stored as typed rather than as null.
                        if (management.txtCustomerPhone2.text.toString() != "") {
                            customer2GSM = management.txtCustomerPhone2.text.toString()
                        }
                        // Same rule for mail: an empty field becomes null, and any other text is
                        // kept verbatim.
                        if (management.txtCustomerMail.text.toString() != "") {
                            customerMail = management.txtCustomerMail.text.toString()
                        }

                        //Eğer ilgili kişi Tarih seçtiyse
                        var birthdate = management.birthdate

                        //Eğer ilgili kişi Tarih seçmediyse bir önceki datesini al.
                        if (birthdate == null) {
                            // A date picked on this screen wins, then the stored customer's date.
                            // For example, if the picker is untouched and a stored date exists,
                            // the stored date is sent, so an edit does not wipe it.
                            birthdate = AppData.customer.birthdate
                        }

                        //Eğer Bir önceki Date Null ise
                        if (birthdate == null) {

                            //Eğer ilgili kişinin Km Datası Boş ise
                            if (management.txtCustomerKm.text.toString() == "") {
                                // The four calls differ only in birthdate and km. Birthdate is
                                // null only when neither a picked nor a stored date exists. An
                                // empty km field is saved as 0. Non-numeric km makes parseInt
                                // throw, which lands in the catch below, so nothing is saved and
                                // an error toast appears. The join date always comes from
                                // AppData.customer, and 0.0 is passed in every case. The id comes
                                // from management.customers.
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, null,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, 0
                                        )
                                )
                            } else {
                                //E ğer kişinin Km  verisi Boş değil ise
                                //kişinin km kadar değerini set et
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, null,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, Integer.parseInt(
                                                        management.txtCustomerKm.text.toString()
                                        )
                                        )
                                )
                            }
                        } else {
                            //Eğer Date Boş Değilse
                            if (management.txtCustomerKm.text.toString() == "") {
                                //Girilen Birtdate değeri ile birlikte km değeri için default 0 ekle
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, birthdate,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, 0
                                        )
                                )

                            } else {
                                //Her ikisi de doluysa
                                //Girilen birthdate değeri ile birlikte km
                                //Değerini ekle
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, birthdate,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, Integer.parseInt(
                                                        management.txtCustomerKm.text.toString()
                                        )
                                        )
                                )
                            }
                        }
                        // Reached only when the chosen updateCustomer call returned normally. All
                        // four call variants fall through to this one success toast.
                        Toast.makeText(
                                management.activity,
                                management.getString(R.string.AddressToast4),
                                Toast.LENGTH_SHORT
                        ).show()
                    } catch (ex: Throwable) {
                        // Failures are shown to the user, and the form is kept so the edits
                        // remain.
                        ex.printStackTrace()
                        // ex.toString() gives the class and the message. For example, km text
                        // "12a", or "99999999999", which is beyond Int range, both end here as a
                        // NumberFormatException.
                        Toast.makeText(management.activity, ex.toString(), Toast.LENGTH_SHORT).show()
                        // Returning also skips the list rebuild, so after a failure the list keeps
                        // its pre-edit rows.
                        return
                    }

                    // The form is cleared only after the save succeeded.
                    management.cleanScreen()

                    // ListView içerisinde Customers List oluşturmaya yarıyor
                    try {
                        // A fresh customerListInfo fetch and a new adapter make the edited row
                        // show its saved values.
                        val customers = management.customerService.customerListInfo
                        management.cashRegisterAdressManagementAdapter =
                                CashRegisterAdressManagementAdapter(management.context, customers)
                        management.mListView.adapter = management.cashRegisterAdressManagementAdapter
                        management.cashRegisterAdressManagementAdapter.notifyDataSetChanged()
                    } catch (ex: Throwable) {
                        // A rebuild failure is only printed. The save and its success toast have
                        // already happened.
                        ex.printStackTrace()
                    }

                }
            } else if (BuildConfig.FLAVOR == FlavorType.CAREPOS.description || BuildConfig.FLAVOR == FlavorType.SERVICEPOS.description || BuildConfig.FLAVOR == FlavorType.TAILORPOS.description) {
                // This branch does not check the plate. It requires the name and the first phone
                // instead.
                management.txtCustomerName.error = null
                management.txtCustomerPhone1.error = null
                management.txtCustomerPhone2.error = null
                // An empty name gets only a marker. The save is then blocked by the name length
                // check below, not by errorOn.
                if (management.txtCustomerName.text.toString() == "") {
                    management.txtCustomerName.error =
                            management.getString(R.string.Hint_Customer_NameMain)
                }

                // Only this check sets errorOn. A phone of only spaces is not treated as empty.
                if (management.txtCustomerPhone1.text.toString() == "") {
                    management.txtCustomerPhone1.error =
                            management.getString(R.string.Hint_Customer_PhoneMain)
                    errorOn = true
                }

                // Both conditions must hold. For example, with the name filled and the first phone
                // empty, errorOn is true, the phone marker shows and nothing is saved. An empty
                // name with a filled phone also saves nothing.
                if (management.txtCustomerName.length() > 0 && errorOn == false) {
                    try {
                        // As in the GALNEREX branch, empty optional fields become null.
                        var customer2GSM: String? = null
                        var customerMail: String? = null
                        if (management.txtCustomerPhone2.text.toString() != "") {
                            customer2GSM = management.txtCustomerPhone2.text.toString()
                        }
                        if (management.txtCustomerMail.text.toString() != "") {
                            customerMail = management.txtCustomerMail.text.toString()
                        }

                        //Eğer ilgili kişi Tarih seçtiyse
                        var birthdate = management.birthdate

                        //Eğer ilgili kişi Tarih seçmediyse bir önceki datesini al.
                        if (birthdate == null) {
                            // Same order as in the GALNEREX branch: the picked date first, then
                            // the stored date, and null only when neither exists.
                            birthdate = AppData.customer.birthdate
                        }

                        //Eğer Bir önceki Date Null ise
                        if (birthdate == null) {

                            //Eğer ilgili kişinin Km Datası Boş ise
                            if (management.txtCustomerKm.text.toString() == "") {
                                // Same four-way split as the GALNEREX branch. Empty km becomes 0, and
                                // birthdate is null only when none is known. A non-numeric km
                                // throws and skips the save.
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, null,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, 0
                                        )
                                )
                            } else {
                                //E ğer kişinin Km  verisi Boş değil ise
                                //kişinin km kadar değerini set et
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, null,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, Integer.parseInt(
                                                        management.txtCustomerKm.text.toString()
                                        )
                                        )
                                )
                            }
                        } else {
                            //Eğer Date Boş Değilse
                            if (management.txtCustomerKm.text.toString() == "") {
                                //Girilen Birtdate değeri ile birlikte km değeri için default 0 ekle
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, birthdate,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, 0
                                        )
                                )

                            } else {
                                //Her ikisi de doluysa
                                //Girilen birthdate değeri ile birlikte km
                                //Değerini ekle
                                management.customerService.updateCustomer(
                                        Customer(
                                                management.customers.id,
                                                management.txtCustomerName.text.toString(),
                                                management.txtCustomerPhone1.text.toString(), customer2GSM,
                                                management.txtCustomerAddress1.text.toString(),
                                                management.txtCustomerPlate1.text.toString(),
                                                management.txtCustomerPlate2.text.toString(),
                                                management.txtCustomerPlate3.text.toString(), customerMail, null, birthdate,
                                                AppData.customer.joindate, 0.0, if (management.cbcSms.isChecked) 1 else 0, management.txtcarmodel.text.toString(), management.countryCodePicker.selectedCountryCode, Integer.parseInt(
                                                        management.txtCustomerKm.text.toString()
                                        )
                                        )
                                )
                            }
                        }
                        // This success toast is shown only after updateCustomer returned without
                        // throwing.
                        Toast.makeText(
                                management.activity,
                                management.getString(R.string.AddressToast4),
                                Toast.LENGTH_SHORT
                        ).show()
                    } catch (ex: Throwable) {
                        // The error is shown and the form is kept.
                        ex.printStackTrace()
                        // Same failure path as in the GALNEREX branch: a toast with the exception
                        // text, then an early return.
                        Toast.makeText(management.activity, ex.toString(), Toast.LENGTH_SHORT).show()
                        // After a failure the list is not rebuilt and the form is not cleared.
                        return
                    }

                    // The form is cleared only after a successful save.
                    management.cleanScreen()

                    // ListView içerisinde Customers List oluşturmaya yarıyor
                    try {
                        // Rebuilt the same way as after a GALNEREX save, from a fresh fetch into a
                        // new adapter.
                        val customers = management.customerService.customerListInfo
                        management.cashRegisterAdressManagementAdapter =
                                CashRegisterAdressManagementAdapter(management.context, customers)
                        management.mListView.adapter = management.cashRegisterAdressManagementAdapter
                        management.cashRegisterAdressManagementAdapter.notifyDataSetChanged()
                    } catch (ex: Throwable) {
                        // Printed only. The update itself has already succeeded.
                        ex.printStackTrace()
                    }

                }
            }
        }
    }
}
