package com.galnerex.adminobservers;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.hbb20.CountryCodePicker;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves the business data handed over by RestaurantDataUpdateObservable. A changed record means the
 * SMS number has to be verified again, so the SMS flags are reset after saving.
 */
public class AdminRestaurantDataUpdateObserver {

    public static final Logger log = LoggerFactory.getLogger(AdminRestaurantDataUpdateObserver.class);

    public final Context context;
    public final Activity activity;
    public final List<String> requestData;
    public final CountryCodePicker ccpPhone;
    public final String countryCode;

    public AdminRestaurantDataUpdateObserver(Context context, Activity activity, List<String> requestData, CountryCodePicker ccpPhone, String countryCode) {
        this.context = context;
        this.activity = activity;
        this.requestData = requestData;
        this.ccpPhone = ccpPhone;
        this.countryCode = countryCode;
    }

    /**
     * data is name, address, phone, website, working hours and country code, in that order.
     * Returns false when the record could not be saved; the error is shown and AppData keeps the
     * previous values.
     */
    public boolean onRestaurantDataUpdate(List<String> data) {
        BusinessData previousData = AppData.businessData;
        boolean saved = false;
        try {
            RestaurantDataService dataService = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataService();
            SettingsService settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();

            AppData.businessData = new BusinessData();
            AppData.businessData.name = data.get(0);
            AppData.businessData.adress = data.get(1);
            AppData.businessData.phoneNumber = data.get(2);
            AppData.businessData.webSite = data.get(3);
            AppData.businessData.workinghours = data.get(4);
            AppData.businessData.countryCode = countryCode;

            dataService.update(AppData.businessData.name, AppData.businessData.adress, AppData.businessData.phoneNumber,
                    AppData.businessData.workinghours, AppData.businessData.webSite, AppData.businessData.countryCode);
            saved = true;
            Toast.makeText(context, context.getString(R.string.Restaurant_Toast1), Toast.LENGTH_SHORT).show();

            // Each flag has its own try, so a failure in one never skips the other. Missing keys
            // are not created.
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS") != null) {
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS", String.valueOf(false));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_VERIFIED") != null) {
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", String.valueOf(false));
                    AppData.isCashRegisterSMSVerified = false;
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            log.info("Restaurant data update done");
        } catch (Throwable e) {
            e.printStackTrace();
            log.error("restaurant data update error " + e);
            if (!saved) {
                AppData.businessData = previousData;
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        return saved;
    }
}
