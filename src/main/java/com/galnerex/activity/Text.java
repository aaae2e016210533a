package com.galnerex.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts built for database messages.
 */
public class Text {

    /**
     * The time as the database messages show it, e.g. "17/12/2026 02:40:05 (****)".
     */
    public static String getTextDbMessage(long timeMillis) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis)) + " (****)";
    }
}
