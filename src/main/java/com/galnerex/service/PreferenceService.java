/*
 * Stores and reads named string preferences, encrypted with caller-supplied key bytes when they
 * are given.
 */
package com.galnerex.service;

import android.app.Activity;

public interface PreferenceService {
    void put(Activity activity, String name, String value, byte[] password) throws Exception;
    String get(Activity activity, String name, byte[] password) throws Exception;
}
