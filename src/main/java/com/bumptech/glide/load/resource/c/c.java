package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.j;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source with either the GIF decoder or the bitmap decoder and wraps whichever result is
 * non-null.
 */
public class c implements com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, com.bumptech.glide.load.resource.c.a> {
    private static final b a_4 = new b();
    private static final a b = new a();
    private String h;
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> c;
    private final com.bumptech.glide.load.engine.a.c e;
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> d;
    private final b f;
    private final a g;

    static class b {
        b() {
        }

        public ImageHeaderParser.ImageType a(InputStream inputStream) throws IOException {
            return new ImageHeaderParser(inputStream).b();
        }
    }

    static class a {
        a() {
        }

        public InputStream a(InputStream inputStream, byte[] buffer) {
            return new j(inputStream, buffer);
        }
    }

    public c(com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
            com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
            com.bumptech.glide.load.engine.a.c bitmapPool) {
        // Uses the shared static parser and stream factory; the package-private constructor
        // accepts replacements.
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
            com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
            com.bumptech.glide.load.engine.a.c bitmapPool, b typeParser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = typeParser;
        this.g = streamFactory;
    }

    @Override
    public k<com.bumptech.glide.load.resource.c.a> a(com.bumptech.glide.load.model.f source, int width, int height)
            throws IOException {
        // The buffer goes back in finally, so it is returned even when decoding throws.
        com.bumptech.glide.g.a pool = com.bumptech.glide.g.a.a();
        byte[] buffer = pool.b();
        com.bumptech.glide.load.resource.c.a result;
        try {
            result = a(source, width, height, buffer);
        } finally {
            pool.a(buffer);
        }
        // Null when neither decoder produced anything.
        if (result != null) {
            return new com.bumptech.glide.load.resource.c.b(result);
        }
        return null;
    }

    private com.bumptech.glide.load.resource.c.a a(com.bumptech.glide.load.model.f source, int width, int height,
            byte[] buffer) throws IOException {
        // Only a source whose a() is non-null gets its header checked; otherwise it goes straight
        // to the bitmap decoder.
        if (source.a() != null) {
            return b(source, width, height, buffer);
        }
        return b(source, width, height);
    }

    private com.bumptech.glide.load.resource.c.a b(com.bumptech.glide.load.model.f source, int width, int height,
            byte[] buffer) throws IOException {
        InputStream stream = this.g.a(source.a(), buffer);
        // Header parsing must read no more than 2048 bytes, or the reset below may fail once the
        // mark limit is passed.
        stream.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(stream);
        // Rewind after reading the header so the decoders start at the beginning.
        stream.reset();
        com.bumptech.glide.load.resource.c.a result;
        // Only a GIF header tries the GIF decoder. Any other type, or a GIF that decodes to null,
        // falls through to the bitmap decoder.
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(stream, width, height);
        } else {
            result = null;
        }
        if (result != null) {
            return result;
        }
        // The fallback reuses the rewound stream and keeps source.b().
        return b(new com.bumptech.glide.load.model.f(stream, source.b()), width, height);
    }

    private com.bumptech.glide.load.resource.c.a a(InputStream stream, int width, int height) throws IOException {
        k<com.bumptech.glide.load.resource.gif.b> resource = this.d.a(stream, width, height);
        if (resource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.gif.b gif = resource.b();
        // When e() is more than 1 the GIF resource is kept. Otherwise only gif.b() is kept,
        // wrapped with the bitmap pool.
        if (gif.e() > 1) {
            return new com.bumptech.glide.load.resource.c.a(null, resource);
        }
        return new com.bumptech.glide.load.resource.c.a(
                new com.bumptech.glide.load.resource.bitmap.c(gif.b(), this.e), null);
    }

    private com.bumptech.glide.load.resource.c.a b(com.bumptech.glide.load.model.f source, int width, int height)
            throws IOException {
        k<Bitmap> resource = this.c.a(source, width, height);
        if (resource != null) {
            return new com.bumptech.glide.load.resource.c.a(resource, null);
        }
        return null;
    }

    @Override
    public String a() {
        // Built on first call and cached. It joins both decoder ids, so a change in either changes
        // this id.
        if (this.h == null) {
            this.h = this.d.a() + this.c.a();
        }
        return this.h;
    }
}
