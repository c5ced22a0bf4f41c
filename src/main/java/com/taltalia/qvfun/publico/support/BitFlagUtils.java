package com.taltalia.qvfun.publico.support;

/** The eight flags of a byte. */
public class BitFlagUtils {

    /** Index 0 is the lowest bit: 0x05 gives {1,0,1,0,0,0,0,0}. */
    public static byte[] toBits(byte value) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((value >> i) & 1);
        }
        return bits;
    }
}
