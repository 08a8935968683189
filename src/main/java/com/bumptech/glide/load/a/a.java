/*
 * Counterpart of the Uri fetcher for a path inside an AssetManager: loadData opens the asset
 * through the subclass's a(), stores it in c, and cleanup() closes it, logging any failure at
 * verbose level only.
 */
package com.bumptech.glide.load.a;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.IOException;

public abstract class a<T> implements c<T> {
    private final AssetManager b;
    private final String a;
    private T c;

    protected abstract void close(T t) throws IOException;

    protected abstract T a(AssetManager assetManager, String path) throws IOException;

    public a(AssetManager assetManager, String path) {
        this.b = assetManager;
        this.a = path;
    }

    public T loadData(Priority priority) throws IOException {
        // Priority is ignored; the open runs synchronously on the caller's thread, and cancel()
        // has nothing to stop.
        this.c = a(this.b, this.a);
        return this.c;
    }

    public void cleanup() {
        if (this.c != null) {
            try {
                close(this.c);
            } catch (IOException e) {
                if (Log.isLoggable("AssetUriFetcher", 2)) {
                    Log.v("AssetUriFetcher", "Failed to close data", e);
                }
            }
        }
    }

    public void cancel() {
    }

    public String getId() {
        return this.a;
    }
}
