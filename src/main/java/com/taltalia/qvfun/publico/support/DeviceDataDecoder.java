package com.taltalia.qvfun.publico.support;

import android.util.Base64;

/** The text form of binary camera data (capability blobs, Wi-Fi names and keys): Base64, no line breaks. */
public class DeviceDataDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
