package com.taltalia.publico.entity;

import android.util.Base64;

import java.util.Arrays;

/**
 * A device's abilities from its transparentBasedata: Base64 of [command, length, flag bytes...];
 * ability n is bit n % 8 (from the lowest) of flag byte n / 8.
 */
public class QvDeviceAbility {
    private final byte[] flags;

    public QvDeviceAbility(String uid, String transparentBasedata) {
        byte[] data = Base64.decode(transparentBasedata, Base64.NO_WRAP);
        flags = data.length > 2 ? Arrays.copyOfRange(data, 2, data.length) : new byte[0];
    }

    public boolean getSupportStatus(int bit) {
        return bit / 8 < flags.length && (flags[bit / 8] >> (bit % 8) & 1) == 1;
    }
}
