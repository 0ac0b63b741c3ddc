package com.belravan.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA512Helper {

    /** The SHA-512 of the text as lower-case hex (the account hash "ah" the server checks); null for null. */
    public static String sha512Generator(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Helper.toHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
