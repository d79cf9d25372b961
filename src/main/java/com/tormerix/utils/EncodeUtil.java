package com.tormerix.utils;

/**
 * Padding and hex / bit-string forms of bytes.
 */
public class EncodeUtil {
    /** s with n copies of pad before it; n &lt;= 0 leaves s as it is. */
    public static String addBlankLeft(String s, int n, String pad) {
        return repeat(pad, n) + s;
    }

    /** s with n copies of pad after it; n &lt;= 0 leaves s as it is. */
    public static String addBlankRight(String s, int n, String pad) {
        return s + repeat(pad, n);
    }

    private static String repeat(String pad, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(pad);
        }
        return sb.toString();
    }

    /** Upper-case hex, two digits a byte. */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Bits of the bytes, most significant first, 8 a byte. */
    public static String binary(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            for (int i = 7; i >= 0; i--) {
                sb.append((b >> i) & 1);
            }
        }
        return sb.toString();
    }

    /** Bytes of a string of '0' and '1', most significant bit first, 8 a byte. */
    public static byte[] binary(String bits) {
        byte[] out = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            char c = bits.charAt(i);
            if (c != '0' && c != '1') {
                throw new IllegalArgumentException("Not a bit: " + c);
            }
            if (c == '1') {
                out[i / 8] |= 0x80 >> (i % 8);
            }
        }
        return out;
    }
}
