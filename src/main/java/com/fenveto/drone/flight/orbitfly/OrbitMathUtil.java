/*
 * Static helpers that pack 0/1 flags into one byte, highest bit first, and that give a rounded
 * flat-earth distance in meters between two latitude/longitude points.
 */
package com.fenveto.drone.flight.orbitfly;

import java.math.BigDecimal;

public class OrbitMathUtil {
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;
    public static int width;
    public static int height;

    /**
     * a goes to bit 3 and d to bit 0, so (1,0,0,0) gives 8 and (0,1,0,0) gives 4; packBits8
     * likewise gives 0x10 for (0,0,0,1,0,0,0,0). Each argument is expected to be 0 or 1.
     */
    public static byte packBits4(int a, int b, int c, int d) {
        return (byte)((byte)d + (byte)(c << 1) + (byte)(b << 2) + (byte)(a << 3));
    }

    public static byte packBits5(int a, int b, int c, int d, int e) {
        return (byte)((byte)e + (byte)(d << 1) + (byte)(c << 2) + (byte)(b << 3) + (byte)(a << 4));
    }

    public static byte packBits8(int a, int b, int c, int d, int e, int f, int g, int h) {
        return (byte) ((byte)h + ((byte)g<<1) + ((byte)f<<2) + ((byte)e<<3) + ((byte)d<<4) + ((byte)c<<5) + ((byte)b<<6) + ((byte)a<<7));
    }

    /**
     * Scales the degree differences by 111199 m per degree, with longitude shrunk by cos(latB).
     * For example, a 0.001 degree latitude change gives about 111.199, which is returned as 111.2.
     */
    public static float distanceMeters(float latA, float lonA, float latB, float lonB) {
        float distLat = 111199.0F;
        float dy = (latA - latB) * distLat;
        double dx = (lonA - lonB) * distLat * Math.cos(latB * Math.PI / 180.0);

        return roundTo((float)Math.sqrt((float)(Math.pow(dy, 2.0D) + Math.pow(dx, 2.0D))), 1);
    }

    /**
     * Rounds half up, so 2.25 at one digit gives 2.3.
     */
    public static float roundTo(float number, int digits) {
        BigDecimal bd = new BigDecimal((double)number);
        bd = bd.setScale(digits, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
