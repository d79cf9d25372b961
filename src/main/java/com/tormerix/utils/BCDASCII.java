package com.tormerix.utils;

/**
 * Packs ASCII digits as BCD.
 */
public class BCDASCII {
    /**
     * Packs len characters of s from offset, two a byte, high nibble first. Digits and A-F keep
     * their value and '=' (the track separator) becomes D. An odd count gets a 0 nibble on the left
     * when padLeft, else on the right.
     */
    public static byte[] fromASCIIToBCD(String s, int offset, int len, boolean padLeft) {
        byte[] out = new byte[(len + 1) / 2];
        int start = (len % 2 == 1 && padLeft) ? 1 : 0;
        for (int i = 0; i < len; i++) {
            int pos = start + i;
            int nibble = nibble(s.charAt(offset + i));
            out[pos / 2] |= (pos % 2 == 0) ? nibble << 4 : nibble;
        }
        return out;
    }

    private static int nibble(char c) {
        if (c == '=') {
            return 0x0D;
        }
        int v = Character.digit(c, 16);
        if (v < 0 || c > 'f') {
            throw new IllegalArgumentException("Not a BCD digit: " + c);
        }
        return v;
    }
}
