/*
 * Keeps named strings in the app's default SharedPreferences. When a key is given, the value is
 * encrypted with AES before storing and the ciphertext is Base64-encoded; get reverses both steps
 * with the same key.
 */
package com.galnerex.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceServiceImpl implements PreferenceService {
    public static final Logger log = LoggerFactory.getLogger(PreferenceServiceImpl.class);

    @Override
    public void put(Activity activity, String name, String value, byte[] password) throws Exception {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        // A null key stores the value as plain text. Otherwise the key bytes must have a valid AES
        // key length (16, 24 or 32 bytes), or cipher init throws and nothing is written.
        if (null != password) {
            // encrypt with AES and store as Base64
            SecretKeySpec keySpec = new SecretKeySpec(password, "AES");
            // get uses the same "AES" transformation string, so a value written here with a key
            // reads back with that key.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            value = Base64.encodeToString(cipher.doFinal(value.getBytes()), Base64.DEFAULT);
        }
        editor.putString(name, value);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following get sees the new value.
        editor.apply();
    }

    @Override
    public String get(Activity activity, String name, byte[] password) throws Exception {
        String value = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(name, null);
        // A missing preference skips decryption and comes back as an empty string, never null. A
        // value stored without a key but read with one fails Base64 decoding or decryption, and
        // the exception is thrown.
        if (null != password && null != value) {
            // decode Base64 and decrypt with AES
            SecretKeySpec keySpec = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            value = new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)));
        }
        return null != value ? value : "";
    }
}
