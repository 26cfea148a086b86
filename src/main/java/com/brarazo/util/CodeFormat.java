package com.brarazo.util;

public class CodeFormat {

    /**
     * The first len bytes of buf as unsigned values 0..255.
     */
    public static int[] bytesToUnsignedInts(byte[] buf, int len) {
        int[] values = new int[len];
        for (int i = 0; i < len; i++) {
            values[i] = buf[i] & 0xff;
        }
        return values;
    }
}
