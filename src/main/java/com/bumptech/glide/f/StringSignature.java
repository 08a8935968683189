/*
 * Wraps a non-null string as a cache key: the string's UTF-8 bytes feed the disk-cache digest, and
 * equality and hash come from the string alone.
 */
package com.bumptech.glide.f;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class StringSignature implements com.bumptech.glide.load.Key {
    private final String signature;

    public StringSignature(String signature) {
        // Rejecting null here lets every other method dereference signature without checks.
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(this.signature.getBytes("UTF-8"));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain StringSignature,
        // even when both hold the same string.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.signature.equals(((StringSignature) obj).signature);
    }

    public int hashCode() {
        return this.signature.hashCode();
    }

    public String toString() {
        return "StringSignature{signature='" + this.signature + '\'' + '}';
    }
}
