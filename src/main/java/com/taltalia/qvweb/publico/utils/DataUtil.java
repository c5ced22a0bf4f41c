package com.taltalia.qvweb.publico.utils;

/** Bits of an int flag word, bit 0 being the lowest. */
public class DataUtil {

    /** Sets or clears one bit: setIntState(0, 4, true) is 16. */
    public static int setIntState(int value, int bit, boolean on) {
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }
}
