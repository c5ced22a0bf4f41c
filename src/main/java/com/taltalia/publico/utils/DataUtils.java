package com.taltalia.publico.utils;

/** Bits of a flag word, bit 0 being the lowest. */
public class DataUtils {

    public static boolean bitGet(long value, int bit) {
        return (value & (1L << bit)) != 0;
    }

    public static long bitSet(long value, int bit, boolean on) {
        return on ? value | (1L << bit) : value & ~(1L << bit);
    }
}
