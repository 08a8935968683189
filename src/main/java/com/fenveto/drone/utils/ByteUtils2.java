/*
 * Converts bytes to a spaced hex dump, and converts a float to and from its four IEEE 754 bytes in
 * little-endian order.
 */
package com.fenveto.drone.utils;

public class ByteUtils2 {

    /**
     * Hexadecimal digit characters.
     */
    private static String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Binary strings of every 4-bit value.
     */
    private static String[] BINARY_NIBBLES = {"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * Each byte is masked to 0–255 and written as two lowercase hex digits, padded with a leading
     * zero and followed by a space; e.g. {0x0A, 0xFF} gives "0a ff ". Null or empty input returns
     * "".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return "";
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv + " ");
        }
        return sb.toString();
    }


    // 将float转换成byte数组
    public static byte[] floatToBytes(float x) {
        // The bits are first split most significant byte first, then the copy is reversed to
        // little-endian; e.g. 1.0f, bits 0x3F800000, becomes 00 00 80 3F.
        int i = Float.floatToIntBits(x);
        byte[] b = new byte[4];
        for (int m = 0; m < 4; m++) {
            b[m] = (byte) (i >> (24 - (m << 3)));
        }
        byte[] newBytes = new byte[4];
        System.arraycopy(b, 0, newBytes, 0, b.length);
        // 高低位交换
        for (int j = 0; j < newBytes.length / 2; j++) {
            byte temp = newBytes[j];
            newBytes[j] = newBytes[newBytes.length - j - 1];
            newBytes[newBytes.length - j - 1] = temp;
        }
        return newBytes;
    }

    // 把byte数组转换成float
    public static float bytesToFloat(byte[] b) {
        // Reads the first four bytes as little-endian with b[0] lowest, which matches
        // floatToBytes; an array shorter than four throws ArrayIndexOutOfBoundsException.
        int m = 0;
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n = b[i] & 0xFF;
            m |= n << (i << 3);
        }

        System.out.println(m);

        return Float.intBitsToFloat(m);
    }
}
