/*
 * Encrypts short strings with AES-128 in CBC mode so that values such as tokens can be kept in
 * preferences. Each encryption puts a fresh 16-byte IV in front of the ciphertext and
 * Base64-encodes the result without line breaks, and decoding splits that same layout. Null, empty
 * input and any exception all become "".
 */
package com.taltalia.qvweb.publico.utils;

import android.util.Base64;

import com.taltalia.publico.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values the SDK keeps at rest (tokens): AES/CBC with a random IV in front of the cipher
 * text, Base64 encoded. null and "" stay "".
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encodeWithAes(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // A random IV one block long means two encryptions of the same text give different
            // output.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The result is the IV followed by the ciphertext: "hello" pads to 16 bytes, giving 32
            // bytes in all and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /** "" for a value that encodeWithAes did not write. */
    public static String decodeWithAes(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes, or with bad padding, throws; the exception is caught
            // and "" is returned.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    private static SecretKeySpec key() throws Exception {
        // The key is the first 16 bytes of a SHA-256 digest of a fixed string, so it is the same
        // on every call and decoding matches encoding.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("qvweb.sp".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
