/*
 * Packs and unpacks the numbers, strings and checksums of drone frames, and formats bytes for
 * logs. Every reader masks with 0xFF before shifting, so negative Java bytes never spread sign
 * bits. Most public names only forward to one worker such as combineBytes, bytesToInt(byte[], int)
 * or copyFrom, so changing a worker changes all its aliases. No method keeps state.
 */
package com.fenveto.drone.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte helpers of the drone protocol. Multi-byte fields are little-endian: two-byte readers take
 * (low, high), array readers take the low byte first. The one exception is the 2-byte command
 * sequence from toBytes(int), which goes high byte first into frame bytes [4],[5], so that
 * combineBytes(data[5], data[4]) gives it back from a reply.
 */
public class ByteUtils {

    /**
     * b & 0xFF turns a signed byte into 0..255, so (byte) 0xF0 reads as 240 and not -16.
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int toInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int combineBytes(byte low, byte high) {
        // Example: low 0x34 and high 0x12 give 0x1234 (4660). The result is always in 0..65535.
        return (low & 0xFF) | ((high & 0xFF) << 8);
    }

    public static int bytesToInt(byte low, byte high) {
        return combineBytes(low, high);
    }

    public static int toInt(byte low, byte high) {
        return combineBytes(low, high);
    }

    public static int toUnsignedShort(byte low, byte high) {
        return combineBytes(low, high);
    }

    /** The first four bytes as an int. */
    public static int bytesToInt(byte[] b) {
        // b must hold at least four bytes, or the loop throws ArrayIndexOutOfBoundsException.
        return bytesToInt(b, 4);
    }

    /** The first len bytes (at most 4) as an unsigned number. */
    public static int bytesToInt(byte[] b, int len) {
        int v = 0;
        // The loop walks from the highest index down, so the byte at index 0 ends up lowest:
        // {0x34, 0x12} with len 2 gives 0x12, then 0x1234. A len above 4 still reads only four
        // bytes, and four bytes with the top bit set give a negative int.
        for (int i = Math.min(len, 4) - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /** The first len bytes as a signed number. */
    public static int bytesToSignedInt(byte[] b, int len) {
        int shift = 32 - 8 * len;
        // Shifting the value to the top of the int and back with the arithmetic >> copies the top
        // byte's sign bit down. For example, {0xFF, 0xFF} with len 2 gives 0xFFFF, then
        // 0xFFFF0000, then -1.
        return (bytesToInt(b, len) << shift) >> shift;
    }

    public static short bytesToShort(byte[] b) {
        return (short) combineBytes(b[0], b[1]);
    }

    public static short reverseShort(byte[] b) {
        return bytesToShort(b);
    }

    public static int readInt(byte[] b, int offset) {
        // Arrays.copyOfRange pads with zero bytes past the end, so an offset fewer than 4 bytes
        // from the end reads the missing high bytes as 0. An offset beyond the length throws.
        return bytesToInt(subBytes(b, offset, 4), 4);
    }

    public static long bytesToLong(byte[] b) {
        long v = 0;
        // Only the first eight bytes are read, and an empty array gives 0.
        for (int i = Math.min(b.length, 8) - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /** The drone's clock: milliseconds since 1970 as 8 bytes. */
    public static long bytesToUavTime(byte[] b) {
        return bytesToLong(b);
    }

    public static float bytesToFloat(byte[] b) {
        return Float.intBitsToFloat(bytesToInt(b, 4));
    }

    /** Text up to the first 0 byte. */
    public static String bytesToString(byte[] b) {
        int end = 0;
        // When there is no 0 byte, the whole array becomes the text.
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, 0, end, StandardCharsets.UTF_8);
    }

    /** Two bytes, high byte first. */
    public static byte[] toBytes(int seq) {
        // Only the low 16 bits survive: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (seq >> 8), (byte) seq};
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static byte[] toLittleEndian(int v) {
        return intToBytes(v);
    }

    public static byte[] toShortBytes(short v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    public static byte[] shortToBytes(short v) {
        return toShortBytes(v);
    }

    public static byte[] toLittleEndian(short v) {
        return toShortBytes(v);
    }

    public static byte[] longToBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }

    public static byte[] floatToBytes(float f) {
        return intToBytes(Float.floatToIntBits(f));
    }

    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String s) {
        return stringToBytes(s);
    }

    public static byte[] encode(String s) {
        return stringToBytes(s);
    }

    /** Low 8 bits of the sum of every byte but the last, which is the checksum's place. */
    public static byte checksum(byte[] b) {
        byte sum = 0;
        // Byte addition wraps, so the result is the sum modulo 256. For example, 0x80 + 0x90 gives
        // 0x10. An array of zero or one byte gives 0.
        for (int i = 0; i < b.length - 1; i++) {
            sum += b[i];
        }
        return sum;
    }

    public static byte[] subBytes(byte[] src, int from, int len) {
        // As in readInt, a range that runs past the end is padded with zeros.
        return Arrays.copyOfRange(src, from, from + len);
    }

    public static byte[] copyRange(byte[] src, int from, int len) {
        return subBytes(src, from, len);
    }

    /** From index from to the end. */
    public static byte[] copyFrom(byte[] src, int from) {
        return Arrays.copyOfRange(src, from, src.length);
    }

    public static byte[] sliceBytes(byte[] src, int from) {
        return copyFrom(src, from);
    }

    public static byte[] readBytes(byte[] src, int from) {
        return copyFrom(src, from);
    }

    /** Bit i of value in element i, for the count lowest bits. */
    public static byte[] toBitArray(long value, int count) {
        byte[] bits = new byte[count];
        for (int i = 0; i < count; i++) {
            bits[i] = (byte) ((value >> i) & 1);
        }
        return bits;
    }

    /** Two upper-case hex digits a byte, separated by spaces. */
    public static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // A space goes before every byte except the first: {0x0A, 0xFF} gives "0A FF", and an
            // empty array gives "".
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] b) {
        return bytesToHex(b);
    }

    public static String toDebugString(byte[] b) {
        return bytesToHex(b);
    }
}
