package com.galnerex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha512Password {

    /**
     * SHA-512 of the UTF-8 password, as 128 lower-case hex digits.
     */
    public static String getSha512(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            return Util.byteArrayToHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-512.
            throw new IllegalStateException(e);
        }
    }
}
