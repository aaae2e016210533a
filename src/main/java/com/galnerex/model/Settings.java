package com.galnerex.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings kept in the SETTINGS table that belong to this device.
 */
public class Settings {

    public DeviceSettings deviceSettings;

    public Settings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    /**
     * Device settings: the date the review prompt was first answered. An empty start date means
     * it was never set.
     */
    public static class DeviceSettings {
        public String startDate;

        public DeviceSettings(String startDate) {
            this.startDate = startDate == null ? "" : startDate;
        }

        public String getStartDate() {
            return startDate;
        }

        /**
         * Stored as "yyyy-MM-dd HH:mm:ss" local time, like the other dates in the database.
         */
        public void setStartDate(Date date) {
            this.startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
        }
    }

    /**
     * What a settings read hands to its listener.
     */
    public static class Report {
        public final Settings data;

        public Report(Settings data) {
            this.data = data;
        }

        public Settings getData() {
            return data;
        }
    }
}
