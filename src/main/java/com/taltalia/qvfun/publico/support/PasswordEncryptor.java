package com.taltalia.qvfun.publico.support;

import com.taltalia.publico.utils.QvEncrypt;

/**
 * The form in which passwords and auth codes leave the app: the lower-case hex SHA-256 of the
 * text, the SDK's digest. The same text always gives the same value, so a saved value can be sent again as it is.
 */
public class PasswordEncryptor {

    public static String encrypt(String text) {
        return QvEncrypt.sha256(text);
    }
}
