/*
 * Serves a fixed byte array as an InputStream; each load wraps the same array in a fresh
 * ByteArrayInputStream, so there is nothing to close or cancel, and the id is whatever the caller
 * passed.
 */
package com.bumptech.glide.load.a;

import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class b implements c {
    private final byte[] a;
    private final String b;

    public b(byte[] bytes, String id) {
        this.a = bytes;
        this.b = id;
    }

    public Object loadData(Priority priority) {
        return a(priority);
    }

    public InputStream a(Priority priority) {
        return new ByteArrayInputStream(this.a);
    }

    public void cleanup() {
    }

    public void cancel() {
    }

    public String getId() {
        return this.b;
    }
}
