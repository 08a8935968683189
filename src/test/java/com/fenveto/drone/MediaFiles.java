/*
 * Writes real media to disk for tests. mp4 encodes solid grey frames with jcodec's
 * SequenceEncoder; jpeg paints one colour and writes it with ImageIO. Both create the parent
 * folders and return the File they were given.
 */
package com.fenveto.drone;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Real media files for the job tests: H.264 MP4s made with jcodec and JPEGs made with javax.imageio. */
public final class MediaFiles {

    private MediaFiles() {
    }

    /** A 64x48 H.264 MP4 of frames frames at fps a second, each frame a lighter grey than the one before. */
    public static File mp4(File file, int frames, int fps) throws IOException {
        file.getParentFile().mkdirs();
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, fps);
        for (int i = 0; i < frames; i++) {
            Picture picture = Picture.create(64, 48, ColorSpace.RGB);
            // RGB samples are stored shifted down by 128
            Arrays.fill(picture.getPlaneData(0), (byte) (i * 200 / Math.max(1, frames - 1) - 100));
            encoder.encodeNativeFrame(picture);
        }
        // finish completes the file, so it must come after the last frame.
        encoder.finish();
        return file;
    }

    /** A JPEG of one colour. */
    public static File jpeg(File file, int width, int height, Color color) throws IOException {
        file.getParentFile().mkdirs();
        // TYPE_INT_RGB has no alpha channel, which fits JPEG, as JPEG holds no alpha.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
