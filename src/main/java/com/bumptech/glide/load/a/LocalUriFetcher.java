/*
 * Opens a Uri through the application's ContentResolver using the subclass's b() opener, keeps the
 * opened value in c, and closes it in cleanup(); loadData must run before cleanup() has anything
 * to close.
 */
package com.bumptech.glide.load.a;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements c<T> {
    private final Context b;
    private T c;
    private final Uri a;

    protected abstract void close(T t) throws IOException;

    protected abstract T b(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public LocalUriFetcher(Context context, Uri uri) {
        // Only the application context is kept, so the fetcher does not hold on to a shorter-lived
        // context passed in.
        this.b = context.getApplicationContext();
        this.a = uri;
    }

    public final T loadData(Priority priority) throws FileNotFoundException {
        ContentResolver contentResolver = this.b.getContentResolver();
        this.c = b(this.a, contentResolver);
        return this.c;
    }

    public void cleanup() {
        if (this.c != null) {
            try {
                close(this.c);
            } catch (IOException e) {
                // Close failures are swallowed; level 2 is Log.VERBOSE, so they are logged only
                // when verbose logging is on for this tag.
                if (Log.isLoggable("LocalUriFetcher", 2)) {
                    Log.v("LocalUriFetcher", "failed to close data", e);
                }
            }
        }
    }

    public void cancel() {
    }

    public String getId() {
        return this.a.toString();
    }
}
