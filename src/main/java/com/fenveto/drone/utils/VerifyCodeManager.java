/*
 * Generates a four-character captcha: each getCaptchaBitmap call picks new random characters,
 * stores them lower-cased as the current code, and draws them tilted and coloured on a 200 by 70
 * bitmap crossed by four noise lines. getCaptchaCode returns the code of the last bitmap drawn and
 * is null before the first, so a check must use the code of the image last shown.
 */
package com.fenveto.drone.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：每次取图生成新的 4 位码，getCaptchaCode 返回最近一张图上的码（小写）
 */
public class VerifyCodeManager {

    /**
     * Leaves out 0, 1, i, l, o, I, L and O, 54 characters in all.
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int LENGTH = 4;

    private static VerifyCodeManager instance;

    private final Random random = new Random();
    /**
     * Kept lower case; an upper-case character drawn is stored as its lower-case form.
     */
    private String code;

    public static synchronized VerifyCodeManager getInstance() {
        if (instance == null) {
            instance = new VerifyCodeManager();
        }
        return instance;
    }

    public Bitmap getCaptchaBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        String text = sb.toString();
        // Set before drawing, so the code always matches this bitmap.
        code = text.toLowerCase();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Glyphs 42 px tall (70 × 0.6).
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < text.length(); i++) {
            paint.setColor(randomColor());
            // Example: i = 0 gives x = 12, i = 3 gives 12 + 3 × 176 / 4 = 144; each character
            // starts 44 px after the previous one.
            float x = 12 + i * (WIDTH - 24) / (float) LENGTH;
            // Baseline 49 (70 × 0.7) plus nextInt(14) minus 7, so between 42 and 55.
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 5) - HEIGHT / 10f;
            canvas.save();
            // Tilts by -15 to 14 degrees about the glyph's start; save and restore keep the tilt
            // from reaching the next glyph.
            canvas.rotate(random.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(text.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCaptchaCode() {
        return code;
    }

    private int randomColor() {
        // Each channel 0 to 159, darker than the 0xee grey background so the text stays readable.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
