/*
 * Decodes an ImageVideoWrapper into a GifBitmapWrapper that holds either an animated GIF or a
 * bitmap. When a stream is present, decode() wraps it in a buffered stream backed by a pooled byte
 * buffer, sniffs the header and rewinds; a GIF header tries the GIF decoder first. A GIF of more
 * than one frame stays animated and a one-frame GIF becomes a bitmap, while a non-GIF header or a
 * null GIF result falls through to the bitmap decoder.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class c implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    /**
     * Shared stateless defaults used by the public constructor; the package-private constructor
     * accepts other parser and stream-factory instances in their place.
     */
    private static final b a_4 = new b();
    private static final a b = new a();
    /**
     * Cached id, built on the first getId() call and reused after that.
     */
    private String h;
    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> c;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool e;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> d;
    private final b f;
    private final a g;

    static class b {
        b() {
        }

        public ImageHeaderParser.ImageType a(InputStream inputStream) throws IOException {
            return new ImageHeaderParser(inputStream).getType();
        }
    }

    static class a {
        a() {
        }

        /**
         * RecyclableBufferedInputStream uses the caller's buffer rather than allocating its own,
         * which is how the pooled buffer from decode() is put to use.
         */
        public InputStream a(InputStream inputStream, byte[] buffer) {
            return new RecyclableBufferedInputStream(inputStream, buffer);
        }
    }

    public c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
            com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
            com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, b typeParser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = typeParser;
        this.g = streamFactory;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        byte[] buffer = pool.getBytes();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        try {
            result = a(source, width, height, buffer);
        } finally {
            // Release happens in finally, so the buffer returns to the pool whether decoding
            // succeeds, yields null or throws; nothing may read the buffered stream after this
            // point.
            pool.releaseBytes(buffer);
        }
        // A null wrapper means neither decoder produced anything, and decode() reports that as
        // null instead of as an empty resource.
        if (result != null) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(result);
        }
        return null;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
            byte[] buffer) throws IOException {
        // Only a source whose getStream() is non-null gets its header checked; otherwise it goes straight
        // to the bitmap decoder.
        if (source.getStream() != null) {
            return b(source, width, height, buffer);
        }
        return b(source, width, height);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
            byte[] buffer) throws IOException {
        // The raw stream is wrapped so that mark and reset work even if the source stream itself
        // does not support them.
        InputStream stream = this.g.a(source.getStream(), buffer);
        // The mark must cover everything the header parser reads; reset() below only returns to
        // the start if the parser stays within 2048 bytes.
        stream.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(stream);
        // Rewind after reading the header so the decoders start at the beginning.
        stream.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        // Example: a stream beginning with a GIF header goes to the GIF decoder; a JPEG or PNG
        // header leaves result null and takes the bitmap fallback below.
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(stream, width, height);
        } else {
            result = null;
        }
        // A GIF for which the GIF decoder returns null also reaches the fallback, so a bad GIF
        // still gets a bitmap attempt.
        if (result != null) {
            return result;
        }
        // The fallback reuses the rewound stream and keeps source.getFileDescriptor().
        return b(new com.bumptech.glide.load.model.ImageVideoWrapper(stream, source.getFileDescriptor()), width, height);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(InputStream stream, int width, int height) throws IOException {
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> resource = this.d.decode(stream, width, height);
        if (resource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.gif.GifDrawable gif = resource.get();
        // When getFrameCount() is more than 1 the GIF resource is kept. Otherwise only gif.getFirstFrame() is kept,
        // wrapped with the bitmap pool.
        if (gif.getFrameCount() > 1) {
            // Example: a 12-frame GIF lands here, giving a wrapper whose bitmap side is null; a
            // 1-frame GIF takes the line below, whose GIF side is null.
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null, resource);
        }
        return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(
                new com.bumptech.glide.load.resource.bitmap.BitmapResource(gif.getFirstFrame(), this.e), null);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        Resource<Bitmap> resource = this.c.decode(source, width, height);
        if (resource != null) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(resource, null);
        }
        return null;
    }

    @Override
    public String getId() {
        if (this.h == null) {
            // The id joins the GIF decoder's id and then the bitmap decoder's, so swapping either
            // decoder changes it; ids "g" and "b" give "gb".
            this.h = this.d.getId() + this.c.getId();
        }
        return this.h;
    }
}
