/*
 * Hashing helpers: getHash digests text plus salt as UTF-8 with the named MessageDigest algorithm
 * and returns Util.byteArrayToHex of the digest; getAndroidId builds a 12-character device id from
 * it.
 */
package com.galnerex.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityUtil {

    public static final Logger log = LoggerFactory.getLogger(SecurityUtil.class);

    public static String getHash(String txtPlain, String hashType, String salt) throws Throwable {
        try {
            MessageDigest md = MessageDigest.getInstance(hashType);

            byte[] byteData = md.digest(txtPlain.concat(salt)
                    .getBytes("UTF-8"));

            return Util.byteArrayToHex(byteData);

        } catch(Throwable t){

            log.error("getHash error. " + ExceptionUtils.getStackTrace(t));
            // An unknown algorithm or any other failure is logged and rethrown unchanged.
            throw t;
        }
    }

    public static String getAndroidId(Context context) throws Throwable {

        // Characters other than digits and dots in ANDROID_ID become 5 before MD5 hashing. If
        // fewer than 12 digits survive the second filter, the format pads with trailing spaces, so
        // 1234567 becomes 1234567 followed by five spaces.
        String identifierWithMD5hash = getHash(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).replaceAll("[^\\d.]", "5"), "MD5", "");

        //Takes only numbers (0-9) and format in an 12 digit string.
        return String.format("%-12s", identifierWithMD5hash.replaceAll("[^\\d.]", "")).substring(0,12);
    }
}
